/*
 * Handles a failed Volley request for the app list by closing the progress dialog and showing a
 * long "No Internet Connection" toast, whatever the error passed in says.
 */
package app.ui;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import bellaren.swagvideomaker.vfxeffectmaster.Activity.Exit_Activity;

public class AppListErrorListener implements Response.ErrorListener
{
  public final Exit_Activity activity;
  public final ProgressDialog progressDialog;

  @Override
  public void onErrorResponse(VolleyError error) {
    progressDialog.dismiss();
    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_LONG).show();
  }

  public AppListErrorListener(Exit_Activity activity, ProgressDialog progressDialog)
  {
    this.activity = activity;
    this.progressDialog = progressDialog;
  }
}
