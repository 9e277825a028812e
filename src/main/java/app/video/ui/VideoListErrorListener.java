/*
 * Handles a failed video list request by closing the shared loading dialog and showing a short
 * server error toast.
 */
package app.video.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.util.ActivityUtils;
import bellaren.swagvideomaker.vfxeffectmaster.MusicBit.Mbit_VideoListActivity;
import bellaren.swagvideomaker.vfxeffectmaster.R;

public class VideoListErrorListener implements Response.ErrorListener {

    public final Mbit_VideoListActivity activity;


    public VideoListErrorListener(Mbit_VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The loading dialog is a static field held by ActivityUtils, so it must have been created
        // before this callback runs.
        ActivityUtils.loadingDialog.dismiss();
        Toast.makeText(activity.activity, activity.getResources().getString(R.string.strServerError), Toast.LENGTH_SHORT).show();

    }
}
