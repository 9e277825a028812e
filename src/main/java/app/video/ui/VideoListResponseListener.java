/*
 * Parses the video list response into VideoItem objects, appends them to the activity's list,
 * shuffles it and installs a fresh adapter on the recycler view. Any exception during parsing
 * dismisses the shared loading dialog and shows the server error toast instead.
 */
package app.video.ui;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.ActivityUtils;
import app.video.adapter.MbitImageAdapter;
import app.video.model.VideoItem;
import bellaren.swagvideomaker.vfxeffectmaster.CommonData.AppController;
import bellaren.swagvideomaker.vfxeffectmaster.MusicBit.Mbit_VideoListActivity;
import bellaren.swagvideomaker.vfxeffectmaster.R;

public class VideoListResponseListener implements Response.Listener {
    public final Mbit_VideoListActivity activity;

    public VideoListResponseListener(Mbit_VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jObj = (JSONObject) response;
        Log.d(Mbit_VideoListActivity.class.getSimpleName(), "DATA IS = " + jObj.toString());
        try {
            // A missing or non-array data key throws here and goes straight to the catch.
            JSONArray jsonArray = jObj.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObject = jsonArray.optJSONObject(i);
                String id = jObject.optString("id");
                String thumburl = jObject.optString("thumburl");
                String videourl = jObject.optString("videourl");
                // Spaces are percent-encoded, so "my clip.zip" becomes "my%20clip.zip"; optString
                // returns an empty string for a missing key, not null.
                thumburl = thumburl.replaceAll(" ", "%20");
                videourl = videourl.replaceAll(" ", "%20");
                String path = Mbit_VideoListActivity.videoFolderPath;
                String name = null;
                if (thumburl != null && thumburl.length() > 0) {
                    // Drops the last four characters, so "party.jpg" gives "party"; an empty
                    // thumbnail leaves name null.
                    name = thumburl.substring(0, thumburl.length() - 4);
                }

                Log.d(Mbit_VideoListActivity.class.getSimpleName(), "Video name  = " + name);
                VideoItem item = new VideoItem();
                item.videoUrl = AppController.baseFolderUrl +"mbit/"+ videourl;
                item.thumbUrl = AppController.baseFolderUrl +"mbit/"+ thumburl;
                item.name = name;
                // Items are appended without clearing videoList, so earlier entries remain.
                this.activity.videoList.add(item);
            }
            // The adapter receives this same shuffled list, so adapter positions match videoList
            // indexes, which the download listener later reads by position.
            Collections.shuffle(this.activity.videoList);
            this.activity.adapter = new MbitImageAdapter(this.activity.activity, this.activity.videoList, "Facebook", new VideoClickListener(this));
            this.activity.recyclerView.setAdapter(this.activity.adapter);
            ActivityUtils.loadingDialog.dismiss();
        } catch (Exception e) {
            // Items added before the failure stay in videoList, but no adapter is installed for
            // them.
            ActivityUtils.loadingDialog.dismiss();
            Toast.makeText(activity.activity, activity.getResources().getString(R.string.strServerError), Toast.LENGTH_SHORT).show();
        }
    }
}
