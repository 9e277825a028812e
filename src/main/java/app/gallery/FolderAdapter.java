/*
 * Shows the images of AppController's selected album as a grid of square thumbnails, four per
 * screen width. Both the row count and each row's content are looked up again on every call, so
 * changing selectedAlbum and notifying the adapter switches albums. A picked image shows a mark on
 * a black strip, and taps go to FolderClickListener, which applies the selection rules.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import bellaren.swagvideomaker.vfxeffectmaster.CommonData.AppController;
import bellaren.swagvideomaker.vfxeffectmaster.R;

public class FolderAdapter extends RecyclerView.Adapter {
    public AppController appController = AppController.instance;
    public LayoutInflater inflater;
    public OnItemClickListener<Object> itemClickListener;
    public RequestManager imageRequests;

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public final int thumbSize;
        public FrameLayout frameLayout;
        public View rootView;
        public ImageView thumbImage;
        public TextView titleText;
        public View clickableView;

        public FolderViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            frameLayout = rootView.findViewById(R.id.flMain);
            thumbImage = rootView.findViewById(R.id.imgThumb);
            titleText = rootView.findViewById(R.id.tvTitle);
            clickableView = rootView.findViewById(R.id.clickableView);
            // Square cells, four per screen width
            thumbSize = (itemView.getResources().getDisplayMetrics().widthPixels) / 4;
            // For example, on a screen 1080 pixels wide each cell is 270 by 270 pixels.
            frameLayout.getLayoutParams().width = thumbSize;
            frameLayout.getLayoutParams().height = thumbSize;
        }
    }

    public FolderAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.imageRequests = Glide.with(context);
    }

    @Override
    public int getItemCount() {
        // The album is looked up on every call, so the row count always follows the current
        // selectedAlbum.
        return this.appController.getImagesOfAlbum(this.appController.selectedAlbum).size();
    }

    @Override
    @SuppressLint({"ResourceAsColor"})
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
        ImageData image = this.appController.getImagesOfAlbum(this.appController.selectedAlbum).get(position);
        folderViewHolder.titleText.setSelected(true);
        // A nonzero imageCount shows a single mark character; zero shows empty text, which clears
        // the mark on recycled cells.
        folderViewHolder.titleText.setText(image.imageCount == 0 ? "" : ((char) 10003) + "");
        this.imageRequests.load(image.imagePath).into(folderViewHolder.thumbImage);
        // The black strip appears only behind a mark and is transparent otherwise, so a reused
        // holder never keeps a previous row's background.
        folderViewHolder.titleText.setBackgroundColor(image.imageCount == 0 ? Color.TRANSPARENT : ContextCompat.getColor(folderViewHolder.titleText.getContext(), R.color.black));
        // The bind position is captured so the click handler can rebind just this row.
        folderViewHolder.clickableView.setOnClickListener(new FolderClickListener(this, image, folderViewHolder, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(this.inflater.inflate(R.layout.items_folder, parent, false));
    }
}
