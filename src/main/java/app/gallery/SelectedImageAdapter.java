/*
 * Lists AppController.selectedImages as square thumbnails, three per screen width, each with a
 * remove button wired to RemoveImageListener. Unless showAll is set, it reports 20 extra rows of
 * view type 1, which bind as invisible cells after the real images; view type 0 marks real images.
 * In preview mode with three or fewer images, needsMoreImages hides the remove buttons.
 */
package app.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.ImageSelectActivity;
import bellaren.swagvideomaker.vfxeffectmaster.CommonData.AppController;
import bellaren.swagvideomaker.vfxeffectmaster.R;

public class SelectedImageAdapter extends RecyclerView.Adapter {
    public ImageSelectActivity activity;
    public AppController appController;
    public LayoutInflater inflater;
    public OnItemClickListener<Object> itemClickListener;
    public RequestManager imageRequests;
    public boolean showAll = false;

    public class SelectedViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView thumbImage;
        public ImageView removeButton;
        /**
         * Field initialisers run after the superclass constructor, so itemView is already set. For
         * example, a screen 1080 pixels wide gives 360-pixel thumbnails.
         */
        public final int thumbSize = (itemView.getResources().getDisplayMetrics().widthPixels) / 3;

        public SelectedViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            thumbImage = this.rootView.findViewById(R.id.ivThumb);
            removeButton = this.rootView.findViewById(R.id.ivRemove);
            ViewGroup.LayoutParams params = thumbImage.getLayoutParams();
            params.height = thumbSize;
            params.width = thumbSize;
            thumbImage.setLayoutParams(params);
        }
    }

    public SelectedImageAdapter(ImageSelectActivity activity) {
        this.activity = activity;
        this.appController = AppController.instance;
        this.inflater = LayoutInflater.from(this.activity);
        // The Glide request manager is tied to the activity, so image loads follow the activity's
        // lifecycle.
        this.imageRequests = Glide.get(this.activity).getRequestManagerRetriever().get(this.activity);
    }

    public boolean needsMoreImages() {
        Objects.requireNonNull(this.appController);
        // True only in preview mode with at most 3 images. With 4 images the buttons show; after
        // one removal, 3 remain and they hide.
        return AppController.selectedImages.size() <= 3 && this.activity.fromPreview;
    }

    @Override
    public int getItemCount() {
        Objects.requireNonNull(this.appController);
        // 20 extra invisible placeholder cells unless all are shown
        return this.showAll ? AppController.selectedImages.size() : AppController.selectedImages.size() + 20;
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        if (this.showAll) {
            return 0;
        }
        Objects.requireNonNull(this.appController);
        // Example: with 5 images and showAll false there are 25 rows; positions 0 to 4 are type 0
        // and positions 5 to 24 are type 1.
        if (position < AppController.selectedImages.size()) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SelectedViewHolder selectedViewHolder = (SelectedViewHolder) holder;
        // Placeholder rows keep their space but draw nothing, and return before any image load or
        // listener setup.
        if (getItemViewType(position) == 1) {
            selectedViewHolder.rootView.setVisibility(View.INVISIBLE);
            return;
        }
        ImageData imageData;
        // Visibility must be reset because a recycled holder may have been made invisible as a
        // placeholder.
        selectedViewHolder.rootView.setVisibility(View.VISIBLE);
        Objects.requireNonNull(this.appController);
        // Positions past the list fall back to an empty ImageData with no path.
        if (AppController.selectedImages.size() <= position) {
            imageData = new ImageData();
        } else {
            imageData = AppController.selectedImages.get(position);
        }
        this.imageRequests.load(imageData.imagePath).into(selectedViewHolder.thumbImage);
        // Hiding the buttons stops removals while needsMoreImages holds.
        if (needsMoreImages()) {
            selectedViewHolder.removeButton.setVisibility(View.GONE);
        } else {
            selectedViewHolder.removeButton.setVisibility(View.VISIBLE);
        }
        // The bind position is captured so the removal targets this row's index.
        selectedViewHolder.removeButton.setOnClickListener(new RemoveImageListener(this, position, imageData));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = this.inflater.inflate(R.layout.item_selected_image, parent, false);
        SelectedViewHolder vh = new SelectedViewHolder(v);
        if (getItemViewType(viewType) == 1) {
            v.setVisibility(View.INVISIBLE);
        } else {
            v.setVisibility(View.VISIBLE);
        }
        return vh;
    }
}
