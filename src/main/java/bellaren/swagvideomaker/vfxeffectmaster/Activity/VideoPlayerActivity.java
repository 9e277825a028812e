/*
 * Plays one saved video and lets the user share it. onCreate loads a banner ad when a network
 * connection is active, reads the video path from the "videoPath" extra, and starts playback once
 * the view reports that it is prepared. It also registers this activity as the click listener for
 * four share buttons. onClick builds an ACTION_SEND intent that carries the file as EXTRA_STREAM
 * plus a promotional text; three buttons target a single app package and the fourth opens a system
 * chooser. Every launch in onClick goes through startActivitySafely.
 */
package bellaren.swagvideomaker.vfxeffectmaster.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.util.ActivityUtils;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.safedk.android.utils.Logger;

import java.io.File;

import bellaren.swagvideomaker.vfxeffectmaster.R;

/**
 * This activity is used to display selected video
 * in video view so that user can play video
 * and if they like then they can share with their
 * friend or family.
 * Various source available for share video like
 * facebook, whatsapp, instagram.
 */

public class VideoPlayerActivity extends AppCompatActivity implements View.OnClickListener
{
    // ui variables
    public VideoView videoView;
    public Activity activity;
    /**
     * shareIntent is rebuilt on each click, so it always holds the intent of the latest share.
     */
    public Intent shareIntent;
    // data variables
    public String videoPath;
    // app ui buttons
    public LinearLayout whatsappButton, instagramButton, facebookButton, otherButton;

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        activity = VideoPlayerActivity.this;
        ConnectivityManager cm = (ConnectivityManager)getSystemService
                (Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo() returns null when no network is active, so the null check must
        // come before isConnected().
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        if (isConnected)
        {
            try {
                RelativeLayout adLayout = findViewById(R.id.adLayout);
                CardView adsRoot = findViewById(R.id.adsroot);
                ActivityUtils.loadBannerAd(this,adLayout);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ActivityUtils.setupToolbar(activity, getResources()
                .getString(R.string.videoPlayer));
        // The launching intent must carry a "videoPath" string. Sharing treats it as a local file
        // path through Uri.fromFile, while playback parses it as a URI.
        videoPath = getIntent().getExtras()
                .getString("videoPath");
        videoView = findViewById(R.id.videoView);
        whatsappButton = findViewById(R.id.llWhatsapp);
        instagramButton = findViewById(R.id.llInstagram);
        facebookButton = findViewById(R.id.llFacebook);
        otherButton = findViewById(R.id.llOther);
        videoView.setVideoURI(Uri.parse(videoPath));
        videoView.setRepeatMode(1);
        // Playback waits for the prepared event, so start() is not called before the media is
        // ready.
        videoView.setOnPreparedListener(new OnPreparedListener()
        {
            @Override
            public void onPrepared ()
            {
                videoView.start();
            }
        });
        whatsappButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        otherButton.setOnClickListener(this);
    }

    @SuppressLint ("WrongConstant")
    @Override
    public void onClick (View v)
    {
        // Each case matches one of the four buttons registered in onCreate; a click on any other
        // view id does nothing.
        switch (v.getId())
        {
            case R.id.llWhatsapp:
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/mp4");
                // Setting the package limits delivery to that one app. If the app is not
                // installed, startActivity throws ActivityNotFoundException, and the catch turns
                // that into a toast.
                shareIntent.setPackage ("com.whatsapp");
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.fromFile(new File(videoPath)));
                // The text holds the app name and a store link built from this app's own package
                // name.
                shareIntent.putExtra(Intent.EXTRA_TEXT ,
                        "My First App " + getResources().getString(R.string.app_name) + " Download Now:\n" +
                                "https://play.google.com/store/apps/details?id=" + getPackageName());
                try
                {
                    startActivitySafely(VideoPlayerActivity.this, shareIntent);
                }
                catch(android.content.ActivityNotFoundException ex)
                {
                    Toast.makeText(getApplicationContext(),"Whatsapp not installed."
                            ,Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.llInstagram:
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/mp4");
                // Same send intent as the first case, aimed at a different app package and with
                // its own not-installed toast.
                shareIntent.setPackage ("com.instagram.android");
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.fromFile(new File(videoPath)));
                shareIntent.putExtra(Intent.EXTRA_TEXT ,
                        "My First App " + getResources().getString(R.string.app_name) + " Download Now:\n" +
                                "https://play.google.com/store/apps/details?id=" + getPackageName());
                try
                {
                    startActivitySafely(VideoPlayerActivity.this, shareIntent);
                }
                catch(android.content.ActivityNotFoundException ex)
                {
                    Toast.makeText(getApplicationContext(),"Instagram not installed."
                            ,Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.llFacebook:
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/mp4");
                // Same send intent again, aimed at a third package.
                shareIntent.setPackage ("com.facebook.katana");
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.fromFile(new File(videoPath)));
                shareIntent.putExtra(Intent.EXTRA_TEXT ,
                        "My First App " + getResources().getString(R.string.app_name) + " Download Now:\n" +
                                "https://play.google.com/store/apps/details?id=" + getPackageName());
                try {
                    startActivitySafely(VideoPlayerActivity.this, shareIntent);
                }
                catch(android.content.ActivityNotFoundException ex)
                {
                    Toast.makeText(getApplicationContext(),"Facebook not installed."
                            ,Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.llOther:
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                // This branch sets no package, so the send intent can match any app that accepts a
                // video type.
                shareIntent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.fromFile(new File(videoPath)));
                shareIntent.putExtra(Intent.EXTRA_TEXT ,
                        "My First App " + getResources().getString(R.string.app_name) + " Download Now:\n" +
                                "https://play.google.com/store/apps/details?id=" + getPackageName());
                // The intent is wrapped in a chooser titled "Share to", and unlike the other three
                // cases this call has no catch around it.
                startActivitySafely(VideoPlayerActivity.this,
                        Intent.createChooser(shareIntent,"Share to"));
                break;
        }
    }

    public static void startActivitySafely(Activity activity, Intent intent) {
        // The log line is written on every call, before the null check, so a call with a null
        // intent is logged as well.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent is skipped silently; otherwise any exception from startActivity, such as
        // ActivityNotFoundException, goes back to the caller, which the catches in onClick rely
        // on.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed ()
    {
        super.onBackPressed();
    }
}
