/*
 * On a click it closes the dialog, shows the progress card and starts the image creator service.
 * It then shows the rewarded ad only if one is ready; the service starts either way.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import bellaren.swagvideomaker.vfxeffectmaster.Activity.VideoCreatorActivity;

public class DialogAdClickListener implements View.OnClickListener
{
  public final VideoCreatorActivity activity;
  public final Dialog dialog;

  @Override
  public void onClick(View v) {
    dialog.dismiss();
    activity.progressCard.setVisibility(View.VISIBLE);
    activity.startImageCreatorService();

    if (activity.rewardedAd.isReady()) {
      activity.rewardedAd.showAd();
    }
  }

  public DialogAdClickListener(VideoCreatorActivity activity, Dialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }
}
