/*
 * Plays a remote preview video on a loop. On the create button it makes sure the matching theme
 * file is on disk before moving on to image selection. The theme's file name comes from the
 * preview URL, while its content is downloaded from the separate "webmUrl" extra into the
 * ".Themes" folder. If the file already exists, the screen goes straight to ImageSelectActivity
 * and closes; otherwise a non-cancelable dialog shows download progress and an ad.
 */
package bellaren.swagvideomaker.vfxeffectmaster.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.util.ActivityUtils;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;

import app.video.status.ui.DownloadDialogListener;
import app.ui.EmptyMaxAdListener;
import app.ui.PreviewProgressListener;

import java.io.File;

import bellaren.swagvideomaker.vfxeffectmaster.CommonData.AppController;
import bellaren.swagvideomaker.vfxeffectmaster.R;

public class PreviewActivity extends AppCompatActivity {

    public Activity activity;
    public VideoView videoView;
    public ImageView createVideoButton;
    public String videoUrl;
    public String webmUrl;
    public String fileName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        activity = this;

        // getActiveNetworkInfo returns null when no network is active, so the banner is loaded
        // only when a network exists and reports connected; a load failure is printed and setup
        // continues.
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


        ActivityUtils.setupToolbar(activity, getResources().getString(R.string.previewVideo));
        // getExtras is null when the caller sent no extras, which would throw here, so callers
        // must supply both "videoUrl" and "webmUrl".
        videoUrl = getIntent().getExtras().getString("videoUrl");
        webmUrl = getIntent().getExtras().getString("webmUrl");
        // The cached theme is keyed by the preview URL's file name, so two previews whose URLs
        // share a file name map to the same theme file.
        fileName = ActivityUtils.getFileName(videoUrl);

        videoView = findViewById(R.id.videoView);

        createVideoButton = findViewById(R.id.btnCreateVideo);
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.setRepeatMode(1);
        // Playback starts as soon as the player reports it is prepared.
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                videoView.start();
            }
        });
        createVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("PreviewActivity","0");

                videoView.stopPlayback();
                // The chained assignment stores the path in AppController.themePath even when the
                // file still has to be downloaded. This check matches the download target below
                // only if getFolderPath(".Themes") ends with a separator, because here the name is
                // appended directly, while the downloader receives folder and file name
                // separately.
                String path = AppController.themePath = ActivityUtils.getFolderPath(".Themes") + fileName + ".webm";
                Log.d("PreviewActivity","00");
                if (new File(path).exists()) {
                    Log.d("PreviewActivity","000");
                    startActivity(new Intent(activity, ImageSelectActivity.class));
                    // finish removes the preview from the back stack, so pressing back from image
                    // selection does not return here.
                    finish();
                } else {
                    final Dialog dialog = new Dialog(PreviewActivity.this);
                    dialog.setContentView(R.layout.layout_dialog_download);
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(dialog.getWindow().getAttributes());
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    dialog.getWindow().setAttributes(layoutParams);

                    TextView percentageText = dialog.findViewById(R.id.tvPercentage);
                    ProgressBar progressBar = dialog.findViewById(R.id.progressBar);

                    // With a maximum of 100, the progress value reads directly as a percentage; a
                    // vertical scale of 3 makes the bar three times as tall.
                    progressBar.setProgress(0);
                    progressBar.setMax(100);
                    progressBar.setScaleY(3f);

                    // The file is written as fileName + ".webm" into the folder the existence
                    // check looks in, so after a completed download the next tap skips straight to
                    // image selection.
                    DownloadRequestBuilder requestBuilder = new DownloadRequestBuilder(webmUrl, ActivityUtils.getFolderPath(".Themes"), fileName + ".webm");
                    DownloadRequest downloadRequest = new DownloadRequest(requestBuilder);
                    // Progress updates go to a listener that holds the percentage text and the
                    // bar, and start receives a DownloadDialogListener that holds the dialog.
                    downloadRequest.onProgressListener = new PreviewProgressListener(PreviewActivity.this, percentageText, progressBar);
                    downloadRequest.start(new DownloadDialogListener(PreviewActivity.this, dialog));

                    // The ad is optional: any failure while building or loading it is ignored, so
                    // the dialog still appears. Its size, 300 by 250 dp, is converted to pixels
                    // for the screen's density.
                    try {
                        RelativeLayout container = dialog.findViewById(R.id.rlAdvertisement);
                        MaxAdView adView = new MaxAdView("YOUR_MAX_AD_UNIT_ID", MaxAdFormat.MREC, PreviewActivity.this.activity);
                        adView.setListener(new EmptyMaxAdListener(PreviewActivity.this));
                        int widthPx = AppLovinSdkUtils.dpToPx(PreviewActivity.this.activity, 300);
                        int heightPx = AppLovinSdkUtils.dpToPx(PreviewActivity.this.activity, 250);
                        adView.setLayoutParams(new FrameLayout.LayoutParams(widthPx, heightPx));

                        container.addView(adView);

//            Load the ad
                        adView.loadAd();
                        adView.setVisibility(View.VISIBLE);
                        adView.startAutoRefresh();
                    } catch (Exception ignored) {

                    }

                    dialog.show();
                    // Non-cancelable, so back presses and taps outside leave the dialog open while
                    // the download runs.
                    dialog.setCancelable(false);

                }
            }
        });
    }
}
