/*
 * Settings screen whose four rows are handled by one onClick switch: a cache row, a privacy-policy
 * page opened in an external viewer, a contact screen and the developer's page in the app store.
 * onCreate loads a banner ad only when a network is connected and writes a fixed version string
 * into the version label. Leaving with back triggers an ad through AdManager.
 */
package bellaren.swagvideomaker.vfxeffectmaster.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.util.ActivityUtils;

import app.ads.AdManager;

import bellaren.swagvideomaker.vfxeffectmaster.R;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    public Activity activity;
    public Intent intent;
    public LinearLayout clearCacheLayout, contactUsLayout, moreAppsLayout, privacyPolicyLayout;
    public TextView versionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        activity = this;
        ActivityUtils.setupToolbar(this, getResources().getString(R.string.settings));

        // The banner is attempted only when an active network exists and reports connected; any
        // failure is printed and the rest of setup continues.
        boolean isConnected = false;
        final ConnectivityManager connectivityManager = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE));
        final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null) {

            if (activeNetwork.isConnected()) {

                isConnected = true;
            }
        }
        if (isConnected) {
            try {
                RelativeLayout container = findViewById(R.id.adLayout);
                CardView adsroot = findViewById(R.id.adsroot);
                ActivityUtils.loadBannerAd(this, container);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        versionText = findViewById(R.id.version_setting);

        clearCacheLayout = findViewById(R.id.llClearCache);
        privacyPolicyLayout = findViewById(R.id.llPrivacyPolicy);
        contactUsLayout = findViewById(R.id.llContactUs);
        moreAppsLayout = findViewById(R.id.llMoreApps);

        // All four rows share this activity as their listener, and onClick picks the action by
        // view id.
        clearCacheLayout.setOnClickListener(this);

        privacyPolicyLayout.setOnClickListener(this);

        contactUsLayout.setOnClickListener(this);

        moreAppsLayout.setOnClickListener(this);

        versionText.setText("1.2");


    }

    @Override
    public void onBackPressed() {
        // Back finishes the screen first, then shows an ad and calls loadAd.
        super.onBackPressed();
        AdManager.showAd();
        AdManager.loadAd();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llClearCache: {
                // This case shows a short confirmation toast and runs nothing else.
                Toast.makeText(getApplicationContext(), "Cleared", Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.llPrivacyPolicy: {
                // ACTION_VIEW leaves the choice of app for the policy page to the system.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/privacy-policy.html")));
                break;
            }
            case R.id.llContactUs: {
                // The intent is also kept in the intent field before the contact screen is
                // started.
                startActivity(intent = new Intent(getApplicationContext(), ContactUsActivity.class));
                break;
            }
            case R.id.llMoreApps: {
                Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer");

                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                // NO_HISTORY keeps the store screen out of the history stack, and NEW_DOCUMENT
                // together with MULTIPLE_TASK opens it as its own task instead of on top of this
                // one.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // When no app can handle the developer URI, the fallback opens this app's own
                // details page, built from the package name, in whatever app handles web links.
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
                break;
            }
        }
    }

}
