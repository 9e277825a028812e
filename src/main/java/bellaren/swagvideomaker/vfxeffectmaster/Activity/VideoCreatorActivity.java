/*
 * Prepares the video-creation screen and starts the work that builds images from the chosen theme.
 * onCreate loads a rewarded ad and, when online, a banner ad. It then reads the theme's duration
 * from AppController.themePath and shows a dialog that cannot be cancelled, with a watch-ad button
 * and a skip button whose listeners receive this activity and the dialog. startImageCreatorService
 * resets the shared progress and image path list in AppController, starts ImageCreatorService with
 * the theme path, and installs a VideoCreatorCallbackImpl on the shared AppController instance.
 * Back presses are ignored for the whole life of the screen.
 */
package bellaren.swagvideomaker.vfxeffectmaster.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.util.ActivityUtils;

import com.airbnb.lottie.LottieAnimationView;
import nl.bravobit.ffmpeg.FFmpeg;
import com.applovin.mediation.ads.MaxRewardedAd;

import app.ads.AdManager;

import app.ui.DialogAdClickListener;
import app.ui.DialogCloseClickListener;
import app.ui.RewardedAdListener;

import bellaren.swagvideomaker.vfxeffectmaster.CommonData.AppController;
import bellaren.swagvideomaker.vfxeffectmaster.R;
import bellaren.swagvideomaker.vfxeffectmaster.Service.ImageCreatorService;

/**
 * This Activity is used to create video
 * from the selected theme.
 */

public class VideoCreatorActivity extends AppCompatActivity
{
    // ui variables
    public Activity activity;
    public TextView percentageText;
    public CardView progressCard;
    // data variables
    public AdManager adManager;
    public String videoUrl;
    public int videoDuration, pendingCount, retryCount, progress;
    public FFmpeg ffmpeg;
    // ads variable
    public MaxRewardedAd rewardedAd;

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_creator);
        activity = VideoCreatorActivity.this;
        // The ad unit id comes from a string resource, and loading starts in onCreate, before the
        // dialog that offers the ad is shown.
        rewardedAd = MaxRewardedAd.getInstance("" + getResources()
                .getString(R.string.applovin_rewarded_video_ad), this);
        rewardedAd.setListener(new RewardedAdListener(this));
        rewardedAd.loadAd();
        // The banner is requested only when ActivityUtils.isOnline() reports a connection; any
        // exception from finding the views or loading the ad is printed and setup of the screen
        // goes on.
        if (ActivityUtils.isOnline()) try
        {
            RelativeLayout adLayout = findViewById(R.id.adLayout);
            CardView adsRoot = findViewById(R.id.adsroot);
            ActivityUtils.loadBannerAd(this,adLayout);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        ActivityUtils.setupToolbar(activity, getResources()
                .getString(R.string.videoCreator));
        progressCard = findViewById(R.id.cvProgress);
        percentageText = findViewById(R.id.tvPercentage);
        LottieAnimationView animationView = findViewById(R.id.animation_video_create);
        // The progress card starts hidden.
        progressCard.setVisibility(View.GONE);
        adManager = AdManager.getInstance(this);
        AdManager.getInstance(this).init();
        ffmpeg = FFmpeg.getInstance(this);
        ffmpeg.isSupported();
        videoUrl = AppController.themePath;
        // Duration, in milliseconds, comes from the media at AppController.themePath, so that path must
        // be set and playable before this screen opens.
        MediaPlayer themePlayer = MediaPlayer.create(this, Uri.parse(videoUrl));
        // getDuration() returns milliseconds; the player is released right after, because it is
        // used here only to read this one value.
        videoDuration = themePlayer.getDuration();
        themePlayer.release();
        final Dialog picker = new Dialog(this);
        picker.getWindow().setBackgroundDrawable (new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copying the current window attributes first keeps every other window setting and changes
        // only the width, so the dialog spans the screen.
        params.copyFrom(picker.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        picker.getWindow().setAttributes (params);
        picker.setContentView(R.layout.layout_dialog_video_create);
        // With cancel turned off, a back press or a touch outside does not close the dialog, so it
        // is left through one of the two buttons below.
        picker.setCancelable(false);
        ImageView watchAd = picker.findViewById(R.id.btnWatch);
        ImageView skip = picker.findViewById(R.id.btnSkip);
        skip.setOnClickListener(new DialogCloseClickListener(this,picker));
        watchAd.setOnClickListener(new DialogAdClickListener(this,picker));
        picker.show();
    }

    /**
     * This method to stop user for onback click
     * button during video creation. No one
     * can cancel video creation this time.
     */
    @Override
    public void onBackPressed ()
    {
    }

    /**
     * This method starts the image creator service
     * with the selected theme and registers the
     * callback listener.
     */
    public void startImageCreatorService ()
    {
        // Both shared values are reset before the service starts; clearing imagePaths drops any
        // paths left over from an earlier run.
        AppController.instance.progress = Integer.MAX_VALUE;
        AppController.imagePaths.clear();
        Intent serviceIntent = new Intent(activity, ImageCreatorService.class)
                .putExtra("selected_theme", AppController.themePath);
        startService(serviceIntent);
        // The callback is stored on the shared AppController instance after startService returns,
        // and it holds a reference to this activity.
        AppController.instance.progressCallback = new VideoCreatorCallbackImpl(this);
    }
}
