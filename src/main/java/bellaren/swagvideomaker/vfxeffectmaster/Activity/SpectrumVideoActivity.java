/*
 * Sets the shared musicStyle to SPECTRUM, wires every category tile to onClick and sets up an
 * 8-column grid. It then shows the loader and queues the request for the love list, whose result
 * goes to SpectrumVideoCallback. TILES and CATEGORIES are parallel arrays: onClick finds the
 * tapped id's index in TILES and sends the category at the same index to VideoListActivity.
 */
package bellaren.swagvideomaker.vfxeffectmaster.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.SpectrumVideoCallback;
import app.ui2.MusicStyle;
import app.util.ActivityUtils;
import app.video.adapter.VideoAdapter;
import app.video.model.VideoRecord;
import bellaren.swagvideomaker.vfxeffectmaster.CommonData.AppController;
import bellaren.swagvideomaker.vfxeffectmaster.R;

/**
 * Category picker for spectrum videos, the twin of LyricalVideoActivity: the "love" list is
 * requested on open and each tile opens VideoListActivity with its category.
 */
public class SpectrumVideoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Must keep the same length and order as CATEGORIES: index 9 pairs llDevotional with
     * "devotional".
     */
    public static final int[] TILES = {R.id.llLove, R.id.llBirthday, R.id.llPunjabi, R.id.llEnglish, R.id.llGujarati,
            R.id.llTamil, R.id.llSad, R.id.llFestival, R.id.llHindi, R.id.llDevotional};
    public static final String[] CATEGORIES = {"love", "birthday", "punjabi", "english", "gujarati",
            "tamil", "sad", "festival", "hindi", "devotional"};

    public Activity activity;
    public RecyclerView videoRecyclerView;
    public ArrayList<VideoRecord> videoItems = new ArrayList<>();
    public VideoAdapter adapter;
    public String videoType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrical_video);
        activity = this;
        videoType = getIntent().getStringExtra("video_type");
        ActivityUtils.setupToolbar(activity, getResources().getString(R.string.spectrumVideos));
        // Stored on the static AppController field, so the value outlasts this screen.
        AppController.musicStyle = MusicStyle.SPECTRUM;
        for (int id : TILES) {
            findViewById(id).setOnClickListener(this);
        }
        videoRecyclerView = findViewById(R.id.rvVideoData);
        // Eight spans per row let a cell be either half width (4) or full width (8).
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 8);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every seventh position (6, 13, 20…) takes all 8 spans as a full-width row, and
                // the rest take 4, two per row. With nine items the rows are 0-1, 2-3, 4-5, then 6
                // alone, then 7-8.
                return position % 7 == 6 ? 8 : 4;
            }
        });
        videoRecyclerView.setLayoutManager(gridLayoutManager);
        // The loader is shown before the request is queued and cannot be cancelled by the user.
        ActivityUtils.showLoader(activity);
        SplashActivity.apiService.postCategory(AppController.baseUrl + "/" + SplashActivity.spectrumVideoUrl + "love", "love")
                .enqueue(new SpectrumVideoCallback(this, "love"));
    }

    @Override
    public void onClick(View v) {
        // The loop does not stop at a match, but the ids in TILES are distinct, so at most one
        // entry matches.
        for (int i = 0; i < TILES.length; i++) {
            if (TILES[i] == v.getId()) {
                ActivityUtils.animateClick(v);
                // video_type is always "spectrum" here, whatever this screen's own intent carried.
                startActivity(new Intent(activity, VideoListActivity.class)
                        .putExtra("category", CATEGORIES[i]).putExtra("video_type", "spectrum"));
            }
        }
    }
}
