/*
 * After an item click it rewrites the counter label from the size of the shared static
 * AppController.selectedImages list, so three selected images give "Image(3)". It then redraws the
 * rows of the activity's imageAdapter; the clicked view and item are ignored.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import app.gallery.OnItemClickListener;
import common.text.FileUtils;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.ImageSelectActivity;
import bellaren.swagvideomaker.vfxeffectmaster.CommonData.AppController;

public class ImageCountNotifier implements OnItemClickListener<Object>
{
  public final ImageSelectActivity activity;

  @Override
  public void onItemClick(View v, Object obj) {
    TextView countView = activity.imageCountText;
    StringBuilder sb = FileUtils.newStringBuilder("Image(");
    sb.append(AppController.selectedImages.size()).append(")");
    countView.setText(sb.toString());
    activity.imageAdapter.notifyDataSetChanged();
  }

  public ImageCountNotifier(ImageSelectActivity activity)
  {
    this.activity = activity;
  }
}
