/*
 * Shows VideoRecord entries as a two-column grid of thumbnails with a title and two counts, with
 * an MREC ad cell at every position where position % 7 == 6. onBindViewHolder maps a cell position
 * back to its record by taking off the ad cells before it. It loads record.name as the image with
 * Glide and passes taps, with the same ad-free index, to the ItemClickListener. Ad cells build,
 * attach and auto-refresh one ad view on their first bind.
 */
package app.video.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

import app.video.model.VideoRecord;

import java.util.ArrayList;
import java.util.Random;

import bellaren.swagvideomaker.vfxeffectmaster.CommonData.AppController;
import bellaren.swagvideomaker.vfxeffectmaster.R;

import app.util.ActivityUtils;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference. VideoListCallback's click handler reads the same list by the index this
     * adapter passes.
     */
    public ArrayList<VideoRecord> items;
    public Activity activity;
    /**
     * Receives every tap with the record index, not the adapter position.
     */
    public ItemClickListener listener;
    public MaxAdView adView;

    /**
     * View type of the ad cells; video cells use 0. getItemViewType returns this field and
     * onCreateViewHolder compares against it.
     */
    public int viewType = 1;

    public VideoAdapter(Activity activity, ArrayList<VideoRecord> items, String category, ItemClickListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getItemViewType returns only 0 or the ad type, so one of these branches always runs for
        // the types this adapter produces.
        if (viewType == 0) {
            return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false));
        } else if (viewType == this.viewType) {
            return new AdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_ad, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 0) {
            VideoHolder videoHolder = (VideoHolder) holder;
            // Ad cells take positions 6, 13, …, so the record index skips the ads before this cell.
            VideoRecord record = items.get(position - position / 7);
            // The image comes from record.name, not thumbUrl. The loading gif shows while it
            // loads, and a failed load shows the launcher icon.
            RequestBuilder<Drawable> request = Glide.with(activity)
                    .load(record.name)
                    .apply(new RequestOptions().centerCrop()
                            .error(R.mipmap.ic_launcher));
            request = request.thumbnail(Glide.with(activity)
                    .load(R.drawable.ic_loading_gif));
            request.into(videoHolder.thumbnail);

            // The title is derived from thumbUrl by ActivityUtils.getTitleFromUrl.
            videoHolder.title.setText(ActivityUtils.getTitleFromUrl(record.thumbUrl));
            // nextInt(9001) gives 0 to 9000, so views range from 1000 to 10000 and downloads from
            // 1000 to 5000. New numbers are drawn on every bind, so a cell scrolled away and back
            // may show different values.
            videoHolder.views.setText(String.valueOf(new Random().nextInt(9001) + 1000));
            videoHolder.download.setText(String.valueOf(new Random().nextInt(4001) + 1000));

            // Each bind sets a new click listener over the old one, so a recycled holder reports
            // the record it shows now.
            videoHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The listener indexes activity.videos, so the ad slots before the cell are
                    // taken off.
                    int layoutPosition = videoHolder.getLayoutPosition();
                    listener.onItemClick(view, layoutPosition - layoutPosition / 7);
                }
            });
        } else if (type == viewType) {
            AdHolder adHolder = (AdHolder) holder;
            // A rebound ad cell keeps the auto-refreshing ad view it already holds.
            if (adHolder.adContainer.getChildCount() > 0) {
                return;
            }
            // If building fails before addView, the container stays empty, so the next bind of
            // this cell tries again.
            try {
                // A new ad view is built on the first bind of each ad cell. The field keeps only
                // the latest one.
                adView = new MaxAdView(
                        "YOUR_MREC_AD_UNIT_ID",
                        MaxAdFormat.MREC,
                        activity);
                // Every callback is empty, so ad events change nothing in the cell.
                adView.setListener(new MaxAdViewAdListener() {
                    @Override
                    public void onAdExpanded(MaxAd ad) {
                    }

                    @Override
                    public void onAdCollapsed(MaxAd ad) {
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, int errorCode) {
                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {
                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {
                    }

                    @Override
                    public void onAdLoaded(MaxAd ad) {
                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, int errorCode) {
                    }
                });

                // MREC width and height are 300 and 250 dp
                int width = AppLovinSdkUtils.dpToPx(AppController.appContext, 300);
                int height = AppLovinSdkUtils.dpToPx(AppController.appContext, 250);
                adView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
                adHolder.adContainer.addView(adView);
                adView.loadAd();
                adView.setVisibility(View.VISIBLE);
                adView.startAutoRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With no records, (0 - 1) / 6 truncates to 0 in Java, so the count is 0. With 7 records it is
     * 7 + 1 = 8: position 6 is an ad and position 7 shows record 6.
     */
    @Override
    public int getItemCount() {
        // One ad cell after every six records, none after the last.
        return items.size() + (items.size() - 1) / 6;
    }

    @Override
    public int getItemViewType(int position) {
        // Counting from 0, positions 6, 13 and 20 are ads. Before position p there are p / 7 ad
        // cells.
        if ((position % 7) == 6) {
            return viewType;
        } else {
            return 0;
        }
    }

    /**
     * position is the record index with the ad cells already removed.
     */
    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }

    public class VideoHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public LinearLayout container;
        public TextView title;
        public TextView views;
        public TextView download;

        public VideoHolder(@NonNull View itemView) {
            super(itemView);
            TextView share = itemView.findViewById(R.id.tvShare);
            thumbnail = itemView.findViewById(R.id.imgThumbnail);
            title = itemView.findViewById(R.id.tvTitle);
            views = itemView.findViewById(R.id.tvView);
            download = itemView.findViewById(R.id.tvDownload);
            container = itemView.findViewById(R.id.llMain);

            // The cell is half the screen width wide and the screen height divided by 2.5 tall: on
            // a 1080 by 2400 pixel screen, 540 by 960.
            int width = itemView.getResources().getDisplayMetrics().widthPixels / 2;
            double height = itemView.getResources().getDisplayMetrics().heightPixels / 2.5;

            container.getLayoutParams().width = width;
            container.getLayoutParams().height = (int) height;
        }
    }

    public class AdHolder extends RecyclerView.ViewHolder {
        /**
         * The ad view is added to this container. A child here marks the cell as already filled.
         */
        public RelativeLayout adContainer;

        public AdHolder(@NonNull View itemView) {
            super(itemView);
            TextView label = itemView.findViewById(R.id.tvLabel);
            adContainer = itemView.findViewById(R.id.rlAdvertisement);
        }
    }

}
