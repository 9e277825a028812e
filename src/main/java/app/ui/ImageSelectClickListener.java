package app.ui;

import android.view.View;

import bellaren.swagvideomaker.vfxeffectmaster.Activity.ImageSelectActivity;

/**
 * Forwards a click on its view to the activity's clearAllImages and keeps no state of its own.
 */
public class ImageSelectClickListener implements View.OnClickListener
{
  public final ImageSelectActivity activity;

  @Override
  public void onClick(View v) {
    activity.clearAllImages();
  }

  public ImageSelectClickListener(ImageSelectActivity activity)
  {
    this.activity = activity;
  }
}
