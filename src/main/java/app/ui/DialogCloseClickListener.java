/*
 * On a click it closes the dialog, shows the activity's progress card and starts the image creator
 * service, with no ad involved.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import bellaren.swagvideomaker.vfxeffectmaster.Activity.VideoCreatorActivity;

public class DialogCloseClickListener implements View.OnClickListener
{
  public final VideoCreatorActivity activity;
  public final Dialog dialog;

  @Override
  public void onClick(View v) {
    dialog.dismiss();
    activity.progressCard.setVisibility(View.VISIBLE);
    activity.startImageCreatorService();
  }

  public DialogCloseClickListener(VideoCreatorActivity activity, Dialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }
}
