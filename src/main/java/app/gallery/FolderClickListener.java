/*
 * Adds a tapped thumbnail to the shared AppController.selectedImages list after three guards,
 * checked in order. Guard one stops the tap when the list already holds 10 images, guard two when
 * this image is already in it, and guard three when the thumbnail view holds no drawable. The
 * first guard that fails returns, two of them after a toast. On success the image's imageCount is
 * raised so its cell shows the mark, that row is rebound and the item listener is notified.
 */
package app.gallery;

import android.view.View;
import android.widget.Toast;

import java.util.Objects;

import bellaren.swagvideomaker.vfxeffectmaster.CommonData.AppController;

public class FolderClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final ImageData image;
    public final FolderAdapter.FolderViewHolder holder;
    public final int position;

    public FolderClickListener(FolderAdapter adapter, ImageData image, FolderAdapter.FolderViewHolder holder, int position) {
        this.adapter = adapter;
        this.image = image;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Throws NullPointerException if the adapter has no controller, before the static list is
        // read.
        Objects.requireNonNull(this.adapter.appController);
        // With 10 images already selected, an eleventh tap only shows the toast.
        if (AppController.selectedImages.size() >= 10) {
            Toast.makeText(this.adapter.appController, "Select maximum 10 images to create video.", Toast.LENGTH_SHORT).show();
            return;
        }
        Objects.requireNonNull(this.adapter.appController);
        // contains compares by identity because ImageData does not override equals, so the same
        // path held in a different ImageData object would pass this check.
        if (AppController.selectedImages.contains(this.image)) {
            return;
        }
        // Refuses images whose thumbnail never produced a drawable, because the list should only
        // get images that display.
        if (this.holder.thumbImage.getDrawable() == null) {
            Toast.makeText(this.adapter.appController, "Image currpted or not support.", Toast.LENGTH_SHORT).show();
            return;
        }
        AppController.selectedImages.add(this.image);
        this.image.imageCount++;
        // Rebinds only this row, at the position captured when it was bound.
        this.adapter.notifyItemChanged(this.position);
        if (this.adapter.itemClickListener != null) {
            this.adapter.itemClickListener.onItemClick(v, this.image);
        }
    }
}
