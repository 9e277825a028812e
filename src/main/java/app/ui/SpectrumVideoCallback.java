/*
 * Receives the server's video list for one category and turns it into shuffled VideoRecord items
 * on SpectrumVideoActivity. onResponse parses the body as JSON, builds each record's URLs from
 * baseUrl, the activity's videoType, the category and the file name, appends them to videoItems
 * and installs a VideoAdapter on the activity's recycler view. A row click opens PreviewActivity
 * with two of the record's URLs. Both the failure path and any exception while parsing dismiss the
 * shared loading dialog and show the server-error toast.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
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
import common.text.FileUtils;
import app.video.adapter.VideoAdapter;
import app.video.model.VideoRecord;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.PreviewActivity;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.SpectrumVideoActivity;
import bellaren.swagvideomaker.vfxeffectmaster.CommonData.AppController;
import bellaren.swagvideomaker.vfxeffectmaster.R;

public class SpectrumVideoCallback implements Callback<ResponseBody>
{
  public final SpectrumVideoActivity activity;
  public final String category;

  @Override
  public void onFailure(Call<ResponseBody> call, Throwable t) {
    ActivityUtils.loadingDialog.dismiss();
    Toast.makeText(activity.activity,
        activity.getResources().getString(R.string.strServerError),
        Toast.LENGTH_SHORT).show();
    System.out.println(FileUtils.newStringBuilder("Errr...2-->").append(t.toString()).toString());
  }

  @Override
  public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
    try {
      // If body() is null or its text is not valid JSON, the exception goes to the catch below and
      // the list stays as it was.
      JSONObject jobj = new JSONObject(response.body().string());
      // A missing or non-array "data" key makes optJSONArray return null, so jarry.length() throws
      // into the same catch.
      JSONArray jarry = jobj.optJSONArray("data");

      for (int i = 0; i < jarry.length(); i++) {
            JSONObject jsonobject = jarry.optJSONObject(i);
            jsonobject.optString("id");
            String videoUrl = jsonobject.optString("videourl");
            String thumbUrl = jsonobject.optString("thumburl");
            String webm = jsonobject.optString("webm");
            jsonobject.optString("videosize");
            // Each single space becomes "%20", so "new song.webm" turns into "new%20song.webm"; no
            // other character is encoded.
            thumbUrl = thumbUrl.replaceAll(" ", "%20");
            videoUrl = videoUrl.replaceAll(" ", "%20");
            webm = webm.replaceAll(" ", "%20");
            VideoRecord record = new VideoRecord();
            // The thumbUrl field holds the videourl value and name holds thumburl, each prefixed
            // with baseUrl/videoType/category/.
            record.thumbUrl = AppController.baseUrl + "/" + activity.videoType + "/" + category + "/" + videoUrl;
            record.name = AppController.baseUrl + "/" + activity.videoType + "/" + category + "/" + thumbUrl;
            record.videoUrl = AppController.baseUrl + "/" + activity.videoType + "/" + category + "/" + webm;
            // New records are added to whatever videoItems already holds.
            activity.videoItems.add(record);
      }

      // The same shuffled list goes to the adapter, so click positions match the rows shown.
      Collections.shuffle(activity.videoItems);
      // Logs the whole list through its toString after shuffling.
      Log.d("SpectrumVideoCallback", "---" + activity.videoItems);
      activity.adapter =
          new VideoAdapter(activity.activity, activity.videoItems, "Facebook", new VideoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
              Intent intent = new Intent(activity.activity, PreviewActivity.class);
              intent.putExtra("videoUrl", activity.videoItems.get(position).thumbUrl);
              // "webmUrl" carries the URL built from the webm key, while "videoUrl" carries the
              // thumbUrl field filled from videourl.
              intent.putExtra("webmUrl", activity.videoItems.get(position).videoUrl);
              startActivitySafely(activity, intent);
            }

            // Logs the call and starts the activity unless the intent is null.
            public static void startActivitySafely(Activity activity, Intent intent) {
              Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
              if (intent == null) {
                return;
              }
              activity.startActivity(intent);
            }
          });
      activity.videoRecyclerView.setAdapter(activity.adapter);
      ActivityUtils.loadingDialog.dismiss();
    } catch (Exception e) {
      ActivityUtils.loadingDialog.dismiss();
      Toast.makeText(activity.activity,
          activity.getResources().getString(R.string.strServerError),
          Toast.LENGTH_SHORT).show();
      System.out.println(FileUtils.newStringBuilder("Errr...1-->").append(e.toString()).toString());
    }
  }

  public SpectrumVideoCallback(SpectrumVideoActivity activity, String category)
  {
    this.activity = activity;
    this.category = category;
  }
}
