/*
 * Shows a grid of videos for one category fetched from the server. onCreate reads the category, ad
 * type and video type from the launch intent's extras and loads an interstitial ad. It then builds
 * the request URL from the video type and category, shows a loader, and posts the request through
 * SplashActivity.apiService. The response is handled by a VideoListCallback that is given this
 * activity and the category.
 */
package bellaren.swagvideomaker.vfxeffectmaster.Activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ActivityUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.video.maker.ui.InterstitialAdListener;
import app.ui.VideoListCallback;
import app.video.adapter.VideoAdapter;
import app.video.model.VideoRecord;

import java.util.ArrayList;

import bellaren.swagvideomaker.vfxeffectmaster.CommonData.AppController;
import bellaren.swagvideomaker.vfxeffectmaster.R;

/**
 * This activity is used to display video data
 * from url according to category and video type.
 */

public class VideoListActivity extends AppCompatActivity
{
    // ui variables
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public VideoAdapter adapter;
    public Activity activity;

    // data variables
    public ArrayList<VideoRecord> videos = new ArrayList<>();
    public String category, adType, videoType;

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        activity = VideoListActivity.this;
        // getExtras() must be non-null, so the launching intent has to carry the "category",
        // "adType" and "video_type" extras.
        category = getIntent().getExtras().getString("category");
        adType = getIntent().getExtras().getString("adType");
        videoType = getIntent().getExtras().getString("video_type");
        try
        {
            InterstitialAd interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(AppController.interstitialAdId);
            interstitialAd.loadAd(new AdRequest.Builder().build());
            interstitialAd.setAdListener(new InterstitialAdListener(this,interstitialAd));
        }
        catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
        ActivityUtils.setupToolbar(activity,category);
        recyclerView = findViewById(R.id.rvVideoData);
        // The grid has eight spans per row, and the lookup below decides how many each item takes.
        layoutManager = new GridLayoutManager(getApplicationContext(), 8);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                // Most items take four spans, which is half a row, and every seventh item takes
                // all eight. Positions 0 to 5 fill three rows of two, position 6 (6 % 7 == 6)
                // takes a whole row, then 7 to 12 pair up and 13 is full width.
                return (position % 7 == 6) ? 8 : 4;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        String category = this.category;
        // The list is emptied before the request, so only results of this call end up in it.
        videos.clear();
        ActivityUtils.showLoader(activity);
        String url;
        // Any videoType other than "spectrum" uses the lyrical path. For example, a spectrum
        // request for category X becomes baseUrl + "/" + spectrumVideoUrl + X, and X is also
        // passed to postCategory.
        if (videoType.equals("spectrum")) url = AppController.baseUrl + "/" +
                SplashActivity.spectrumVideoUrl + category;
        else url = AppController.baseUrl + "/" +
                SplashActivity.lyricalVideoUrl + category;
        SplashActivity.apiService.postCategory(url,category)
                .enqueue(new VideoListCallback(this,category));
    }
}
