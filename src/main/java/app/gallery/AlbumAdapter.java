/*
 * Lists image albums as a grid of square cells. At construction the album names are copied from
 * AppController's album map, sorted case-insensitively, and the first name becomes the selected
 * album. Each cell shows its album's first image through Glide and ticks the box of the currently
 * selected album. Taps go to AlbumClickListener, which updates the shared selection and rebinds
 * the list.
 */
package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import bellaren.swagvideomaker.vfxeffectmaster.CommonData.AppController;
import bellaren.swagvideomaker.vfxeffectmaster.R;

public class AlbumAdapter extends RecyclerView.Adapter {
    public AppController appController = AppController.instance;
    /**
     * This snapshot is taken when the adapter is created, so albums added to the map later appear
     * only in a newly built adapter.
     */
    public ArrayList<String> albumNames = new ArrayList<>(appController.albumMap.keySet());
    public RequestManager imageRequests;
    public OnItemClickListener<Object> itemClickListener;
    public LayoutInflater inflater;

    public AlbumAdapter(Context context) {
        imageRequests = Glide.with(context);
        // Ordering ignores case; for example "beach", "Camera", "alps" sort to alps, beach,
        // Camera.
        Collections.sort(albumNames, new Comparator<String>() {
            public int compare(String o1, String o2) {
                return o1.compareToIgnoreCase(o2);
            }
        });
        // With no albums, get(0) throws. The catch still creates the inflater, so the adapter
        // works with zero rows, and selectedAlbum keeps its previous value.
        try {
            appController.selectedAlbum = albumNames.get(0);
            this.inflater = LayoutInflater.from(context);
        } catch (Exception e) {
            this.inflater = LayoutInflater.from(context);
            System.out.println(e.toString());
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
        String folderName = albumNames.get(position);
        // Requires every listed album to hold at least one image, because get(0) throws on an
        // empty list. That first image supplies both the title and the thumbnail.
        ImageData album = appController.getImagesOfAlbum(folderName).get(0);

        albumViewHolder.titleText.setSelected(true);
        albumViewHolder.titleText.setText(album.folderName);

        this.imageRequests.load(album.imagePath).into(albumViewHolder.thumbImage);

        // Recomputed on every bind. When a click changes selectedAlbum and the whole list is
        // rebound, the tick moves to the new album.
        albumViewHolder.selectCheckBox.setChecked(folderName.equals(appController.selectedAlbum));
        // A new listener is made on every bind and captures this row's folder and image, so a
        // recycled holder never acts on a stale album.
        albumViewHolder.clickableView.setOnClickListener(new AlbumClickListener(this, folderName, album));
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new AlbumViewHolder(this.inflater.inflate(R.layout.item_album, parent, false));
    }

    @Override
    public int getItemCount() {
        return albumNames.size();
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public final int thumbSize;
        public RelativeLayout mainLayout;
        public CheckBox selectCheckBox;
        public ImageView thumbImage;
        public TextView titleText;
        public View clickableView;

        public AlbumViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            mainLayout = rootView.findViewById(R.id.rlMain);
            selectCheckBox = rootView.findViewById(R.id.mSelectCheckBox);
            thumbImage = rootView.findViewById(R.id.imgThumbAlbum);
            titleText = rootView.findViewById(R.id.tvTitle);
            clickableView = rootView.findViewById(R.id.clickableView);
            // Square cells, four per screen width
            thumbSize = (itemView.getResources().getDisplayMetrics().widthPixels) / 4;
            // For example, on a screen 1080 pixels wide each cell is 270 by 270 pixels.
            mainLayout.getLayoutParams().width = thumbSize;
            mainLayout.getLayoutParams().height = thumbSize;
        }
    }
}
