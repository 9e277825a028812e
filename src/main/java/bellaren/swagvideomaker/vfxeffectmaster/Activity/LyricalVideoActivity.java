/*
 * Shows ten lyrical-video category rows above a grid of video records, and opens a category's list
 * screen when a row is tapped. onCreate sets the shared AppController.musicStyle to LYRICAL,
 * registers every row with onClick and builds the eight-span grid. It then shows a loader and
 * posts a request for the "love" category, whose response LyricalVideoCallback handles. onClick
 * passes the chosen category, an ad-type name and "lyrical" to VideoListActivity.
 */
package bellaren.swagvideomaker.vfxeffectmaster.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ActivityUtils;

import app.ads.AdManager;
import app.ui.LyricalVideoCallback;
import app.ui2.CategoryApi;
import app.ui2.MusicStyle;
import app.ui2.RetrofitClient;
import app.video.adapter.VideoAdapter;
import app.video.model.VideoRecord;

import java.util.ArrayList;

import bellaren.swagvideomaker.vfxeffectmaster.CommonData.AppController;
import bellaren.swagvideomaker.vfxeffectmaster.R;

public class LyricalVideoActivity extends AppCompatActivity implements View.OnClickListener {

    public Activity activity;
    public Intent intent;
    public RecyclerView videoDataList;
    /**
     * Static, so each onCreate replaces the service built by any earlier instance of this screen.
     */
    public static CategoryApi apiService;
    public LinearLayout loveLayout, birthdayLayout, punjabiLayout, englishLayout, gujaratiLayout , tamilLayout, sadLayout, festivalLayout, hindiLayout, devotionalLayout;



    /**
     * Emptied in onCreate before the request is sent; nothing in this class adds to it.
     */
    public ArrayList<VideoRecord> items = new ArrayList<>();
    public VideoAdapter adapter;
    public String videoType;
    public GridLayoutManager gridLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrical_video);
        activity = this;
        apiService = RetrofitClient.getClient().create(CategoryApi.class);
        // Null when the launching intent carried no "video_type" extra.
        videoType = getIntent().getStringExtra("video_type");


        ActivityUtils.setupToolbar(activity, getResources().getString(R.string.lyricalVideos));
        // This is an app-wide static, so code that reads AppController.musicStyle afterwards sees
        // LYRICAL until another screen changes it.
        AppController.musicStyle = MusicStyle.LYRICAL;
        loveLayout = findViewById(R.id.llLove);
        birthdayLayout = findViewById(R.id.llBirthday);
        punjabiLayout = findViewById(R.id.llPunjabi);
        englishLayout = findViewById(R.id.llEnglish);
        gujaratiLayout = findViewById(R.id.llGujarati);
        tamilLayout = findViewById(R.id.llTamil);
        sadLayout = findViewById(R.id.llSad);
        festivalLayout = findViewById(R.id.llFestival);
        hindiLayout = findViewById(R.id.llHindi);
        devotionalLayout = findViewById(R.id.llDevotional);

        videoDataList = findViewById(R.id.rvVideoData);

        // All ten rows share one listener, this activity, and onClick tells them apart by view id;
        // a row not registered here does nothing when tapped.
        loveLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        punjabiLayout.setOnClickListener(this);
        englishLayout.setOnClickListener(this);
        gujaratiLayout.setOnClickListener(this);
        tamilLayout.setOnClickListener(this);
        sadLayout.setOnClickListener(this);
        festivalLayout.setOnClickListener(this);
        hindiLayout.setOnClickListener(this);
        devotionalLayout.setOnClickListener(this);

        // Eight spans per row, so a span size of 4 fits two tiles side by side and 8 fills the
        // row. Trace: positions 0–5 form three rows of two, position 6 (6 % 7 == 6) takes a whole
        // row, then 7–12 pair up again and 13 is full width.
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 8);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position % 7 == 6 ? 8 : 4;// every seventh item spans the whole row, the others take half
            }
        });
        videoDataList.setLayoutManager(gridLayoutManager);

        // Earlier records are cleared and the loader is shown before the call, so the indicator is
        // visible while the request is in flight.
        items.clear();
        ActivityUtils.showLoader(activity);
        // The request URL is the shared base URL, a slash, SplashActivity.lyricalVideoUrl and
        // "love", and the same name is sent as the second argument. enqueue returns at once, and
        // LyricalVideoCallback receives this activity and the category when the call completes.
        // This relies on SplashActivity having already set its static apiService and
        // lyricalVideoUrl.
        SplashActivity.apiService.postCategoryAlt(AppController.baseUrl + "/" + SplashActivity.lyricalVideoUrl + "love", "love").enqueue(new LyricalVideoCallback(LyricalVideoActivity.this,"love"));
    }

    @Override
    public void onClick(View v) {
        // Every branch follows one pattern: animate the tapped row, fill the intent field with the
        // category, an ad-type name and "lyrical", then start VideoListActivity. Birthday,
        // English, Gujarati, Love and Sad also call AdManager.showAd and then loadAd after
        // starting the screen; the other five categories do not.
        switch (v.getId()) {
            case R.id.llBirthday:
                ActivityUtils.animateClick(birthdayLayout);
                // The intent field is overwritten on each tap, so it holds only the most recent
                // request.
                intent = new Intent(activity, VideoListActivity.class);
                intent.putExtra("category", "birthday");
                intent.putExtra("adType", "AdMob");
                intent.putExtra("video_type", "lyrical");
                this.startActivity(intent);
                // The ad is shown after the new screen has been started, and loadAd follows it;
                // every ad branch here uses this order.
                AdManager.showAd();
                AdManager.loadAd();
                break;
            case R.id.llDevotional:
                ActivityUtils.animateClick(devotionalLayout);
                intent = new Intent(activity, VideoListActivity.class);
                intent.putExtra("category", "devotional");
                intent.putExtra("adType", "AdMob");
                intent.putExtra("video_type", "lyrical");
                this.startActivity(intent);
                break;
            case R.id.llEnglish:
                ActivityUtils.animateClick(englishLayout);
                intent = new Intent(activity, VideoListActivity.class);
                intent.putExtra("category", "english");
                intent.putExtra("adType", "AdMob");
                intent.putExtra("video_type", "lyrical");
                this.startActivity(intent);
                AdManager.showAd();
                AdManager.loadAd();
                break;
            case R.id.llFestival:
                ActivityUtils.animateClick(festivalLayout);
                intent = new Intent(activity, VideoListActivity.class);
                intent.putExtra("category", "festival");
                intent.putExtra("adType", "AdMob");
                intent.putExtra("video_type", "lyrical");
                this.startActivity(intent);
                break;
            case R.id.llGujarati:
                ActivityUtils.animateClick(gujaratiLayout);
                intent = new Intent(activity, VideoListActivity.class);
                intent.putExtra("category", "gujarati");
                intent.putExtra("adType", "Facebook");
                intent.putExtra("video_type", "lyrical");
                this.startActivity(intent);
                AdManager.showAd();
                AdManager.loadAd();
                break;
            case R.id.llHindi:
                ActivityUtils.animateClick(hindiLayout);
                intent = new Intent(activity, VideoListActivity.class);
                intent.putExtra("category", "hindi");
                intent.putExtra("adType", "Facebook");
                intent.putExtra("video_type", "lyrical");
                this.startActivity(intent);
                break;
            case R.id.llLove:
                ActivityUtils.animateClick(loveLayout);
                intent = new Intent(activity, VideoListActivity.class);
                intent.putExtra("category", "love");
                intent.putExtra("adType", "Facebook");
                intent.putExtra("video_type", "lyrical");
                this.startActivity(intent);
                AdManager.showAd();
                AdManager.loadAd();
                break;
            case R.id.llPunjabi:
                ActivityUtils.animateClick(punjabiLayout);
                intent = new Intent(activity, VideoListActivity.class);
                intent.putExtra("category", "punjabi");
                intent.putExtra("adType", "Facebook");
                intent.putExtra("video_type", "lyrical");
                this.startActivity(intent);
                break;
            case R.id.llSad:
                ActivityUtils.animateClick(sadLayout);
                intent = new Intent(activity, VideoListActivity.class);
                intent.putExtra("category", "sad");
                intent.putExtra("adType", "Facebook");
                intent.putExtra("video_type", "lyrical");
                this.startActivity(intent);
                AdManager.showAd();
                AdManager.loadAd();
                break;
            case R.id.llTamil:
                ActivityUtils.animateClick(tamilLayout);
                intent = new Intent(activity, VideoListActivity.class);
                intent.putExtra("category", "tamil");
                intent.putExtra("adType", "AdMob");
                intent.putExtra("video_type", "lyrical");
                this.startActivity(intent);
                break;
            // Taps from any view that is not one of the ten rows end here and are ignored.
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
