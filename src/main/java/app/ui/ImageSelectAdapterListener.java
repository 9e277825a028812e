/*
 * On each item click it redraws the rows of the activity's imageAdapter, ignoring the clicked view
 * and item, so the rows show whatever state they read at that moment.
 */
package app.ui;

import android.view.View;

import app.gallery.OnItemClickListener;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.ImageSelectActivity;

public class ImageSelectAdapterListener implements OnItemClickListener<Object>
{
  public final ImageSelectActivity activity;

  @Override
  public void onItemClick(View v, Object obj) {
    activity.imageAdapter.notifyDataSetChanged();
  }

  public ImageSelectAdapterListener(ImageSelectActivity activity)
  {
    this.activity = activity;
  }
}
