/*
 * Shows the saved videos in a grid and plays one when it is tapped. onCreate scans the "Videos"
 * folder through collectVideos and wraps each path in a VideoRecord. It reverses the list and
 * attaches the adapter, or switches to the empty view when nothing was found. Leaving with back
 * triggers an ad through AdManager.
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
import app.video.adapter.VideoAdapter;
import app.video.model.VideoRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import bellaren.swagvideomaker.vfxeffectmaster.R;

public class MyCreationActivity extends AppCompatActivity {

    public ArrayList<VideoRecord> items = new ArrayList<>();
    public LinearLayout emptyLayout;
    public RecyclerView videoRecycler;
    public VideoAdapter adapter;
    public GridLayoutManager gridLayoutManager;

    public Activity activity;
    public ArrayList<String> filePaths = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        activity = this;
        ActivityUtils.setupToolbar(this, getResources().getString(R.string.myCreation));


        emptyLayout = findViewById(R.id.llEmpty);
        videoRecycler = findViewById(R.id.rvVideoData);

        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 8);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position % 7 == 6 ? 8 : 4;// every seventh item spans the whole row, the others take half
            }
        });
        videoRecycler.setLayoutManager(gridLayoutManager);

        // The click listener looks up the tapped position in items, the same list that was handed
        // to the adapter, and sends that record's path as the "videoPath" extra.
        adapter = new VideoAdapter(activity, items, "Facebook", new VideoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(activity, VideoPlayerActivity.class);
                intent.putExtra("videoPath", items.get(position).videoUrl);
                startActivity(intent);
            }
        });

        // An exception in this block is swallowed, and the steps after the failing one, including
        // attaching the adapter and the empty check, are skipped.
        try {

            File file = new File(ActivityUtils.getFolderPath("Videos"));

            collectVideos(file, filePaths);

            for (int i = 0; i < filePaths.size(); i++) {
                String filePath = filePaths.get(i);
                VideoRecord record = new VideoRecord();
                // The same absolute path serves as the playback URL, the display name and the
                // thumbnail source.
                record.videoUrl = filePath;
                record.name = filePath;
                record.thumbUrl = filePath;
                items.add(record);
            }
            // Reverses the scan order, which comes from File.listFiles and has no guaranteed
            // order, so this is not a sort by date. For example, paths found as a, b, c appear as
            // c, b, a.
            Collections.reverse(items);
            videoRecycler.setAdapter(adapter);

            // With no records, the empty layout takes the grid's place; the adapter stays attached
            // to the hidden list.
            if(items.size() == 0) {
                emptyLayout.setVisibility(LinearLayout.VISIBLE);
                videoRecycler.setVisibility(RecyclerView.GONE);
            }

        } catch (Exception e) {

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

    /**
     * Depth-first scan that appends to filePaths. A path is kept when it ends with ".mp4", so
     * "clip.mp4.part" does not match. An exception inside one subfolder is caught by that
     * call, and the parent goes on with its remaining entries.
     */
    public void collectVideos(File dir, ArrayList<String> filePaths) {
        // For a path that is not a readable folder, listFiles returns null and the for-each throws
        // NullPointerException, which this catch absorbs, so that folder contributes nothing.
        try {
            for (File item : dir.listFiles()) {
                if (item.isDirectory())
                    collectVideos(item, filePaths);
                else if (item.getAbsolutePath().endsWith(".mp4")) {
                    filePaths.add(item.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The activity finishes first, then AdManager shows an ad and requests the next one.
        super.onBackPressed();
        AdManager.showAd();
        AdManager.loadAd();
    }
}
