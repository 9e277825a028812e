/*
 * Handles a tap on an album cell. It makes that album the selected one in AppController, forwards
 * the album's first image to the adapter's item listener if one is set, and rebinds every row.
 */
package app.gallery;

import android.view.View;

public class AlbumClickListener implements View.OnClickListener {
    public final AlbumAdapter adapter;
    public final String folderName;
    public final ImageData albumData;
    public AlbumClickListener(AlbumAdapter adapter, String folderName, ImageData album) {
        this.adapter = adapter;
        this.folderName = folderName;
        this.albumData = album;
    }
    @Override
    public void onClick(View v) {
        this.adapter.appController.selectedAlbum = this.folderName;
        if (this.adapter.itemClickListener != null) {
            this.adapter.itemClickListener.onItemClick(v, this.albumData);
        }
        // A full rebind is needed because the row that was ticked before also changes, not only
        // the row that was tapped.
        this.adapter.notifyDataSetChanged();
    }
}
