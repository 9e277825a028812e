/*
 * Turns a server response that lists videos into grid records and shows them. onResponse reads the
 * JSON "data" array and builds three addresses per entry from AppController.baseUrl, the
 * activity's videoType, this callback's category and a file name. It appends the records to
 * activity.videos, shuffles that list and hands it to a new VideoAdapter on the activity's
 * RecyclerView. Tapping a cell opens PreviewActivity with two of the record's addresses. Success,
 * parse error and network failure all dismiss ActivityUtils.loadingDialog, so that dialog must be
 * set before the request is made.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.safedk.android.utils.Logger;

import java.util.Collections;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.ActivityUtils;
import app.video.adapter.VideoAdapter;
import app.video.model.VideoRecord;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.PreviewActivity;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.VideoListActivity;
import bellaren.swagvideomaker.vfxeffectmaster.CommonData.AppController;
import bellaren.swagvideomaker.vfxeffectmaster.R;

public class VideoListCallback implements Callback<ResponseBody> {

    /**
     * Supplies the videos list, adapter slot, RecyclerView and videoType that the response is
     * written into.
     */
    public final VideoListActivity activity;
    /**
     * Third path segment of every address built below; it is fixed when the callback is created.
     */
    public final String category;

    public VideoListCallback(VideoListActivity activity, String category) {
        this.activity = activity;

        this.category = category;
    }

    // Logs the call for SafeDK, then starts the activity if there is an intent.
    private static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // Retrofit gives a null body for an unsuccessful HTTP code, and optJSONArray returns
            // null when "data" is missing. Either way the NullPointerException lands in the catch
            // below, which shows the server error toast.
            JSONObject object = new JSONObject(response.body().string());
            JSONArray data = object.optJSONArray("data");
            for (int j = 0; j < data.length(); j++) {
                JSONObject videoObject = data.optJSONObject(j);
                String id = videoObject.optString("id");
                String videourl = videoObject.optString("videourl");
                String thumburl = videoObject.optString("thumburl");
                String webm = videoObject.optString("webm");
                String videosize = videoObject.optString("videosize");

                // Only spaces are encoded, because replaceAll gets a one-space pattern: "my
                // clip.mp4" becomes "my%20clip.mp4". A missing key gives "" from optString, so its
                // address ends in "/".
                String videourl2 = videourl.replaceAll(" ", "%20");
                String thumburl2 = thumburl.replaceAll(" ", "%20");
                String webm2 = webm.replaceAll(" ", "%20");

                VideoRecord record = new VideoRecord();
                // thumbUrl is built from videourl and name from thumburl. VideoAdapter loads name
                // as the image, and PreviewActivity receives thumbUrl as "videoUrl". For example,
                // videourl "a b.mp4" gives baseUrl + "/" + videoType + "/" + category +
                // "/a%20b.mp4".
                record.thumbUrl = AppController.baseUrl + "/" + activity.videoType + "/" + category + "/" + videourl2;
                record.name = AppController.baseUrl + "/" + activity.videoType + "/" + category + "/" + thumburl2;
                record.videoUrl = AppController.baseUrl + "/" + activity.videoType + "/" + category + "/" + webm2;
                activity.videos.add(record);
            }
            // The shuffle runs before the adapter is made, so cell positions and the click handler
            // below both index the same shuffled list.
            Collections.shuffle(activity.videos);
            activity.adapter = new VideoAdapter(activity.activity, activity.videos, activity.category, new VideoAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    Intent intent = new Intent(activity.activity, PreviewActivity.class);
                    // position comes from VideoAdapter with the ad cells already taken off, so it
                    // indexes activity.videos directly.
                    intent.putExtra("videoUrl", activity.videos.get(position).thumbUrl);
                    intent.putExtra("webmUrl", activity.videos.get(position).videoUrl);

                    startActivitySafely(activity, intent);
                }
            });
            activity.recyclerView.setAdapter(activity.adapter);
            // The loading dialog is dismissed only after the adapter is attached, so the grid is
            // ready when it goes away.
            ActivityUtils.loadingDialog.dismiss();
        } catch (Exception e) {

            ActivityUtils.loadingDialog.dismiss();
            Toast.makeText(activity.activity, activity.getResources().getString(R.string.strServerError), Toast.LENGTH_SHORT).show();
            System.out.println("Errr...1-->" + e.toString());
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Runs when no response came back at all. It ends the same way as the catch above.
        ActivityUtils.loadingDialog.dismiss();
        Toast.makeText(activity.activity, activity.getResources().getString(R.string.strServerError), Toast.LENGTH_SHORT).show();
        System.out.println("Errr...2-->" + t.toString());
    }
}
