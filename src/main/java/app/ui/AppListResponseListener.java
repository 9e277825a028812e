/*
 * Handles a successful Volley response for the app list. It reads the "api" array, appends each
 * entry's image, name and path to three parallel lists on the activity, shuffles them together and
 * shows them in the activity's grid. The response must be a JSONObject, because it is cast without
 * a check.
 */
package app.ui;

import android.app.ProgressDialog;

import com.android.volley.Response;

import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import bellaren.swagvideomaker.vfxeffectmaster.Activity.Exit_Activity;

public class AppListResponseListener implements Response.Listener
{
  public final Exit_Activity activity;
  public final ProgressDialog progressDialog;

  @Override
  public void onResponse(Object response) {
    JSONObject jobj = (JSONObject) response;
    progressDialog.dismiss();

    JSONArray jarry;
    try {
      jarry = jobj.getJSONArray("api");
      JSONObject jsonobject;
      // A JSONException ends the whole loop: entries read before the bad one stay, later ones are
      // dropped, and the grid is still built below.
      for (int i = 0; i < jarry.length(); i++)
      {
        jsonobject = jarry.getJSONObject(i);
        // All three fields are read before any list grows, so an entry missing one adds nothing
        // and the lists keep the same length.
        String image = jsonobject.getString("image"), name = jsonobject.getString("name"), path = jsonobject.getString("path");
        // The lists are appended to and are not cleared here, so a second response adds its
        // entries to the first one's.
        activity.appImages.add(image);
        activity.appNames.add(name);
        activity.appUrls.add(path);
      }
    } catch (JSONException e) { e.printStackTrace(); }

    // Same seed for all lists keeps their entries aligned.
    long seed = System.nanoTime();
    Collections.shuffle(activity.appImages, new Random(seed));
    Collections.shuffle(activity.appNames, new Random(seed));
    Collections.shuffle(activity.appUrls, new Random(seed));
    AppListAdapter appListAdapter = new AppListAdapter(activity, activity.appImages, activity.appNames);
    activity.gridView.setAdapter(appListAdapter);
    activity.gridView.setOnItemClickListener(new AppItemClickListener(activity));
  }

  public AppListResponseListener(Exit_Activity activity, ProgressDialog progressDialog)
  {
    this.activity = activity;
    this.progressDialog = progressDialog;
  }
}
