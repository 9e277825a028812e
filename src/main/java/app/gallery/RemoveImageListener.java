/*
 * Handles a tap on an image's remove button. It removes that image from the selection by position,
 * notifies the item listener, warns when needsMoreImages holds, and rebinds all rows so the later
 * images shift down.
 */
package app.gallery;

import android.view.View;
import android.widget.Toast;

public class RemoveImageListener implements View.OnClickListener {
    public final SelectedImageAdapter adapter;
    public final int position;
    public final ImageData imageData;

    public RemoveImageListener(SelectedImageAdapter adapter, int position, ImageData imageData) {
        this.adapter = adapter;
        this.position = position;
        this.imageData = imageData;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.activity.fromPreview) {
            // In preview mode minPosition is lowered to the slot before the removed one, clamped
            // at 0. Example: minPosition 5 and position 3 give 2; position 0 gives 0.
            this.adapter.appController.minPosition = Math.min(this.adapter.appController.minPosition, Math.max(0, this.position - 1));
        }
        this.adapter.appController.removeSelectedImage(this.position);
        if (this.adapter.itemClickListener != null) {
            this.adapter.itemClickListener.onItemClick(v, this.imageData);
        }
        // Checked after the removal, so it reflects the new, smaller count.
        if (this.adapter.needsMoreImages()) {
            Toast.makeText( this.adapter.activity, "At least 3 images require \nif you want to remove this images than add more images.", Toast.LENGTH_SHORT).show();
        }
        // Every RemoveImageListener captured its position at bind time, so all rows are rebound to
        // replace positions that are now out of date.
        this.adapter.notifyDataSetChanged();
    }
}
