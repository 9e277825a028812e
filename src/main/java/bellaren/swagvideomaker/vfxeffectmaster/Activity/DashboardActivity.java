/*
 * Home screen with six image buttons, each leading to a feature screen. At creation it loads a
 * banner ad when a network is connected, registers a low-importance notification channel on
 * Android 8.0 and later, and logs every extra in the launching intent. Most buttons first ask
 * ActivityUtils.canOpenScreen() and otherwise hand the case to handleBlockedScreen, but the mbit
 * button starts its screen with no such check. Pressing back and opening the suggestion screen
 * both call AdManager.loadAd followed by showAd.
 */
package bellaren.swagvideomaker.vfxeffectmaster.Activity;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.util.ActivityUtils;

import app.ads.AdManager;

import bellaren.swagvideomaker.vfxeffectmaster.MusicBit.Mbit_VideoListActivity;
import bellaren.swagvideomaker.vfxeffectmaster.R;

public class DashboardActivity extends AppCompatActivity implements View.OnClickListener {
    public Activity activity;
    public ImageView spectrumButton, lyricalButton, suggestionButton, mbitButton, creationButton, settingsButton;

    @Override
    public void onBackPressed() {
        // The superclass call finishes the activity first, and the ad calls run afterwards.
        super.onBackPressed();

        AdManager.loadAd();
        AdManager.showAd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        activity = this;
        boolean isConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null result means no active network, and in that case the banner ad is skipped.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            isConnected = false;
        } else {
            isConnected = true;
        }

        if (isConnected == true) {
            // An exception while loading the banner is only printed, so the channel setup and
            // button wiring still happen.
            try {

                RelativeLayout mainLayout = findViewById(R.id.adLayout);

                CardView root = findViewById(R.id.adsroot);

                ActivityUtils.loadBannerAd(this, mainLayout);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // NotificationChannel exists only from API 26, hence the version check, and creating a
        // channel again with an existing id on later launches does not reset the user's settings
        // for it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Create channel to show notifications.
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // IMPORTANCE_LOW makes notifications on this channel appear without sound.
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW));
        }

        // Each extra of the launching intent is written to the debug log as key and value, and
        // nothing else reads them here.
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                Log.d("DashboardActivity", "Key: " + key + " Value: " + value);
            }
        }

        spectrumButton = findViewById(R.id.img_spectrum);
        lyricalButton = findViewById(R.id.img_lyrical);
        settingsButton = findViewById(R.id.img_setting);
        suggestionButton = findViewById(R.id.img_suggetion);
        mbitButton = findViewById(R.id.img_mbit);
        creationButton = findViewById(R.id.my_creaion);

        // All six buttons share this activity as listener, and onClick dispatches on the view id.
        spectrumButton.setOnClickListener(this);
        lyricalButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        mbitButton.setOnClickListener(this);
        suggestionButton.setOnClickListener(this);
        creationButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_spectrum:
                // When the gate refuses, handleBlockedScreen receives the activity instead of
                // starting the screen.
                if (ActivityUtils.canOpenScreen()) {
                    Intent spectrumIntent = new Intent(activity, SpectrumVideoActivity.class);
                    // The "video_type" extra carries "spectrum" here and "lyrical" for the lyrical
                    // button, so the target screen can tell which kind of video was requested.
                    spectrumIntent.putExtra("video_type", "spectrum");
                    startActivity(spectrumIntent);
                } else {
                    ActivityUtils.handleBlockedScreen(activity);
                }
                break;
            case R.id.img_lyrical:
                if (ActivityUtils.canOpenScreen()) {
                    Intent lyricalIntent = new Intent(activity, LyricalVideoActivity.class);
                    lyricalIntent.putExtra("video_type", "lyrical");
                    startActivity(lyricalIntent);
                } else {
                    ActivityUtils.handleBlockedScreen(activity);
                }
                break;
            case R.id.img_setting:
                if (ActivityUtils.canOpenScreen()) {
                    Intent settingIntent = new Intent(activity, SettingsActivity.class);
                    startActivity(settingIntent);
                } else {
                    ActivityUtils.handleBlockedScreen(activity);
                }
                break;

            case R.id.img_mbit:
                // This is the only button without the canOpenScreen gate, and it builds its intent
                // from the application context rather than the activity.
                Intent mbitIntent = new Intent(getApplicationContext(), Mbit_VideoListActivity.class);
                startActivity(mbitIntent);
                break;
            case R.id.img_suggetion:
                if (ActivityUtils.canOpenScreen()) {
                    Intent suggestSongIntent = new Intent(activity, SuggestSongActivity.class);
                    startActivity(suggestSongIntent);


                    // The ad is requested right after the suggestion screen is started, not
                    // before.
                    AdManager.loadAd();
                    AdManager.showAd();
                } else {
                    ActivityUtils.handleBlockedScreen(activity);
                }
                break;
            case R.id.my_creaion:
                if (ActivityUtils.canOpenScreen()) {
                    Intent creationIntent = new Intent(activity, MyCreationActivity.class);
                    startActivity(creationIntent);
                } else {
                    ActivityUtils.handleBlockedScreen(activity);
                }
                break;
        }
    }
}
