/*
 * Shows the Musical Bit video list: a toolbar with back navigation, a grid of items, and a POST
 * request whose success and error results go to listener objects built with this activity.
 * onCreate also marks AppController.musicStyle as MUSICBIT, which ImageCreatorService later reads
 * to pick its video codec. It also fills the static storage paths and makes sure the ZIP folder
 * exists before any list item is used. onCreateDialog builds the percent download dialog for id 0
 * and keeps it in a public field so that other code can update it.
 */
package bellaren.swagvideomaker.vfxeffectmaster.MusicBit;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import app.video.adapter.MbitImageAdapter;
import app.ui2.MusicStyle;
import app.video.ui.VideoListResponseListener;
import app.video.ui.VideoListErrorListener;
import app.video.model.VideoItem;
import app.util.ActivityUtils;

import java.io.File;
import java.util.ArrayList;

import bellaren.swagvideomaker.vfxeffectmaster.Activity.SplashActivity;
import bellaren.swagvideomaker.vfxeffectmaster.CommonData.AppController;
import bellaren.swagvideomaker.vfxeffectmaster.R;

public class Mbit_VideoListActivity extends AppCompatActivity {

    public Activity activity;
    /**
     * Static so other classes can read these paths without holding this activity; they are only
     * set once onCreate has run.
     */
    public static String videoFolderPath;
    public static String zipFilePath;
    public static String zipFileName;
    public static String appFolderPath;

    public File videoFolder ;
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public ArrayList<VideoItem> videoList = new ArrayList<>();
    public MbitImageAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mbit_video_list);

        activity = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Musical Bit Videos");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Shared global state: other screens and the image service branch on this value, so
        // opening this screen switches the whole app to the Musical Bit style.
        AppController.musicStyle = MusicStyle.MUSICBIT;

        // All three paths sit under <external storage>/<app_name>/, where the other screens keep
        // their folders. zipFilePath must stay equal to videoFolderPath plus zipFileName.
        videoFolderPath = new StringBuilder(Environment.getExternalStorageDirectory() + "/").append(getResources().getString(R.string.app_name)).append("/ZIP/").toString();
        zipFileName = "video.zip";
        zipFilePath = new StringBuilder(Environment.getExternalStorageDirectory() + "/").append(getResources().getString(R.string.app_name)).append("/ZIP/video.zip").toString();
        // Parent of the ZIP folder above, with a trailing slash so callers can append a file name
        // directly.
        appFolderPath = new StringBuilder(Environment.getExternalStorageDirectory() + "/").append(getResources().getString(R.string.app_name)).append("/").toString();

        videoFolder = new File(videoFolderPath);
        // Creates the ZIP folder and any missing parent folders, but only when they are absent.
        if (!videoFolder.exists()) {
            videoFolder.mkdirs();
        }

        recyclerView = findViewById(R.id.rv_musicbit_videos);
        // Eight spans per row let a normal cell take half a row and a wide cell take all of it.
        layoutManager = new GridLayoutManager(getApplicationContext(),4*2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The cycle repeats every seven items: positions 0 to 5 span 4, so two fit per
                // row, and position 6 spans 8 and fills a row alone. Likewise 13 gives 13 % 7 ==
                // 6, so it is wide.
                return position % 7 == 6 ? 8 : 4;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        videoList.clear();
        // The loader is shown before the request is queued so that it covers the whole network
        // wait.
        ActivityUtils.showLoader(activity);
        // POST with a null body to the base URL plus the page name held by SplashActivity; both
        // listeners receive this activity as their only argument.
        JsonObjectRequest videoListRequest = new JsonObjectRequest(
                Request.Method.POST,
                AppController.apiBaseUrl + "/" + SplashActivity.videoListPhpPage,
                null,
                new VideoListResponseListener(this),
                new VideoListErrorListener(this));

        // Volley.newRequestQueue creates and starts a new queue, so each onCreate gets its own
        // dispatcher.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(videoListRequest);
    }

    public ProgressDialog progressDialog;

    @Override
    public Dialog onCreateDialog(int id) {
        // Only id 0 is known; any other id returns null and no dialog is created.
        switch (id) {
            case 0:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Downloading file. Please wait...");
                progressDialog.setIndeterminate(false);
                // A maximum of 100 means the progress values set on this dialog are percentages.
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Not cancelable, so the user cannot dismiss the dialog while a download is still
                // reporting progress.
                progressDialog.setCancelable(false);
                progressDialog.show();
                return progressDialog;
            default:
                return null;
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
