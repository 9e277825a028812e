/*
 * Start screen. On each creation it updates the rating-prompt counters in shared preferences and
 * may show the rate dialog, loads a banner when a network is connected, registers the notification
 * channel on Android 8.0 and later, and wires five image buttons to one click handler. A click
 * either opens an external page, opens the store or starts another screen; the dashboard start
 * also calls the ad manager. Back opens the exit screen instead of leaving directly.
 */
package bellaren.swagvideomaker.vfxeffectmaster;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.util.ActivityUtils;
import app.rating.RateDialogCancelListener;
import app.rating.RateDialogNoListener;
import app.rating.RateDialogOkListener;
import app.ads.AdManager;

import bellaren.swagvideomaker.vfxeffectmaster.Activity.DashboardActivity;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.Exit_Activity;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.ShareActivity;

public class FirstActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set by the share and start branches; only the share branch relies on the startActivity call
     * after the switch.
     */
    public Intent launchIntent;
    public ImageView moreAppsView, startView;
    public ImageView shareView;
    public ImageView privacyPolicyView;
    public ImageView rateAppView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_first);
        final String appPackageName = getPackageName();

        final SharedPreferences prefs = getSharedPreferences("apprater", MODE_PRIVATE);
        // The whole prompt block, counters included, is skipped once dontshowagain is stored as
        // true.
        if (!(prefs.getBoolean("dontshowagain", false))) {
            final SharedPreferences.Editor editor = prefs.edit();
            // The counter grows by one per creation, so the first run stores 0 + 1 = 1.
            long launch_count = prefs.getLong("launch_count", 0) + 1;
            editor.putLong("launch_count", launch_count);

            Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0L);
            // Zero marks an unset first-launch time, so the time is recorded once and kept on
            // later runs.
            if (date_firstLaunch == 0) {
                date_firstLaunch = System.currentTimeMillis();
                editor.putLong("date_firstlaunch", date_firstLaunch);
            }

            if (launch_count >= 0) {
                if (System.currentTimeMillis() >= (date_firstLaunch + (0))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppRate_Theme);
                    builder.setTitle(getResources().getString(R.string.rate_dialog_title));
                    // The dialog cannot be dismissed by back or by an outside touch. Button slots
                    // and labels differ: the positive slot carries the no label and listener, and
                    // the neutral slot carries the ok ones.
                    builder.setMessage(getResources().getString(R.string.rate_dialog_message))
                            .setCancelable(false)
                            .setPositiveButton(getResources().getString(R.string.rate_dialog_no), new RateDialogNoListener(editor))
                            .setNegativeButton(getResources().getString(R.string.rate_dialog_cancel), new RateDialogCancelListener())
                            .setNeutralButton(getResources().getString(R.string.rate_dialog_ok), new RateDialogOkListener(this, appPackageName));
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
            // commit writes synchronously and runs after show() but still inside onCreate, so the
            // updated counters are saved before any dialog button can be handled.
            editor.commit();
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means offline, and the banner is skipped.
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();

        if (isConnected) {

            // Banner errors are caught so a failed ad load cannot stop the rest of onCreate.
            try {
                RelativeLayout mbannerAdContainer = findViewById(R.id.adLayout);
                CardView mbannerCardRoot = findViewById(R.id.adsroot);
                ActivityUtils.loadBannerAd(FirstActivity.this,mbannerAdContainer);

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        // Notification channels exist only from API 26; creating one with an existing id does not
        // add a duplicate, so this can run on every launch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW));
        }


        //Initializing ImageViews

        privacyPolicyView = findViewById(R.id.img_privacy_policy);
        shareView = findViewById(R.id.img_share);
        rateAppView = findViewById(R.id.img_rate_app);
        moreAppsView = findViewById(R.id.img_more_apps);
        startView = findViewById(R.id.img_start);

        // Set OnClick Listeners to ImageView
        privacyPolicyView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        rateAppView.setOnClickListener(this);
        moreAppsView.setOnClickListener(this);
        startView.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        // Finishing removes this screen from the back stack, so returning from the exit screen
        // does not land here.
        Intent in = new Intent(FirstActivity.this, Exit_Activity.class);
        startActivity(in);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Branches that launch their own intent return; only img_share breaks to reach the shared
        // startActivity at the end.
        switch (v.getId()) {
            case R.id.img_privacy_policy:
                Uri policyUri = Uri.parse("https://info.example/notice.html");
                Intent policyIntent = new Intent(Intent.ACTION_VIEW, policyUri);
                startActivity(policyIntent);

                return;
            case R.id.img_share:
                launchIntent = new Intent(getApplicationContext(), ShareActivity.class);
                break;
            case R.id.img_rate_app:
                if (ActivityUtils.isOnline()) {
                    final String appPackageName = getApplicationContext().getPackageName();
                    // Tries the store app's market scheme first and falls back to the web store
                    // page when no app can handle it.
                    Uri uri = Uri.parse("market://details?id=" + appPackageName);
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the store page out of the history stack, and NEW_DOCUMENT
                    // with MULTIPLE_TASK opens it in its own task.
                    rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(rateIntent);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                    }

                } else {
                    ActivityUtils.showOfflineMessage(null);
                }
                return;
            case R.id.img_more_apps:
                // Connectivity is checked before the intent is built, so an offline tap only shows
                // the offline message.
                if (ActivityUtils.isOnline()) {
                    final String developerId = "Sample+Studio";
                    Uri developerUri = Uri.parse("https://play.google.com/store/apps/developer?id=" + developerId);
                    Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW, developerUri);
                    moreAppsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(moreAppsIntent);
                    } catch (ActivityNotFoundException e) {
                        // The fallback opens this app's market details, not the developer page.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                    }

                } else {
                    ActivityUtils.showOfflineMessage(null);
                }
                return;
            case R.id.img_start:
                // The dashboard is started before the ad manager's load and show calls run.
                launchIntent = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(launchIntent);
                AdManager.loadAd();
                AdManager.showAd();

                return;
            default:
                return;
        }
        startActivity(launchIntent);
    }
}
