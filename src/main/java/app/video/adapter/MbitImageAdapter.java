/*
 * Fills a two-column grid with item thumbnails and puts an MREC ad cell at every position where
 * position % 7 == 6. onCreateViewHolder inflates the layout that getItemViewType picks, and
 * onBindViewHolder either loads a thumbnail with Glide or attaches an ad view once per ad cell.
 * Tapping a thumbnail opens a dialog that the user can't dismiss. The dialog downloads the
 * matching entry of the owning Mbit_VideoListActivity's videoList, shows its progress and carries
 * its own ad. The listener must be a VideoClickListener, because the click handler casts it to
 * reach that activity.
 */
package app.video.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;

import app.video.model.VideoItem;
import app.video.ui.AdViewListener;
import app.video.ui.PreviewDialogListener;
import app.video.ui.ProgressListener;
import app.video.ui.VideoClickListener;

import java.util.ArrayList;

import bellaren.swagvideomaker.vfxeffectmaster.CommonData.AppController;
import bellaren.swagvideomaker.vfxeffectmaster.MusicBit.Mbit_VideoListActivity;
import bellaren.swagvideomaker.vfxeffectmaster.R;

public class MbitImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list passed in, held by reference. An item's position maps to it through position -
     * position / 7.
     */
    public ArrayList<VideoItem> items;
    public Activity activity;
    /**
     * MbitClickListener declares no methods. The click handler uses this field only after casting
     * it to VideoClickListener.
     */
    public MbitClickListener listener;

    /**
     * View type of the ad cells; item cells use 0. getItemViewType returns this field and
     * onCreateViewHolder compares against it, so both stay in step.
     */
    public int viewType = 1;
    public MaxAdView adView;

    public MbitImageAdapter(Activity activity, ArrayList<VideoItem> items, String category, MbitClickListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getItemViewType returns only 0 or the ad type, so one of these two branches always runs
        // for the types this adapter produces.
        if (viewType == 0) {
            return new MbitImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mbitimage, parent, false));
        } else if (viewType == this.viewType) {
            return new AdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_ad, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 0) {
            MbitImageHolder imageHolder = (MbitImageHolder) holder;
            // Ad cells take positions 6, 13, …, so the item index skips the ads before this cell.
            // With 7 items, index 6 is shown at position 7.
            VideoItem record = items.get(position - position / 7);
            // centerCrop fills the cell. The loading gif shows while the image loads, and a failed
            // load shows the launcher icon.
            RequestBuilder<Drawable> request = Glide.with(activity)
                    .load(record.thumbUrl)
                    .apply(new RequestOptions().centerCrop()
                            .error(R.mipmap.ic_launcher));
            request = request.thumbnail(Glide.with(activity)
                    .load(R.drawable.ic_loading_gif));
            request.into(imageHolder.thumbnail);
            // Each bind sets a new click listener over the old one, so a recycled holder opens the
            // item it shows now.
            imageHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it stays current after the holder is
                    // rebound; the ad cells before it are taken off to index the items.
                    int itemIndex = imageHolder.getLayoutPosition() - imageHolder.getLayoutPosition() / 7;
                    // The cast throws ClassCastException for any other MbitClickListener. The
                    // activity it reaches supplies the dialog owner, the videoList and the
                    // download target.
                    Mbit_VideoListActivity listActivity = ((VideoClickListener) listener).responseListener.activity;

                    // Download dialog with a progress bar and an MREC ad
                    Dialog dialog = new Dialog(listActivity);
                    dialog.setContentView(R.layout.layout_dialog_download);
                    // The window's attributes are copied first so that only the width changes, to
                    // the full screen width.
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.copyFrom(dialog.getWindow().getAttributes());
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    dialog.getWindow().setAttributes(params);
                    TextView percentageText = dialog.findViewById(R.id.tvPercentage);
                    ProgressBar progressBar = dialog.findViewById(R.id.progressBar);
                    progressBar.setProgress(0);
                    progressBar.setMax(100);
                    // Makes the bar three times as tall as drawn. Its range 0 to 100 reads as a
                    // percentage.
                    progressBar.setScaleY(3.0F);
                    // itemIndex indexes listActivity.videoList, not items. The download therefore
                    // matches the tapped thumbnail only while both lists hold the same entries in
                    // the same order.
                    String downloadUrl = listActivity.videoList.get(itemIndex).videoUrl;
                    String downloadDir = Mbit_VideoListActivity.videoFolderPath;
                    // Each download uses the same folder and file name, read from static fields of
                    // Mbit_VideoListActivity.
                    String downloadName = Mbit_VideoListActivity.zipFileName;
                    DownloadRequestBuilder requestBuilder = new DownloadRequestBuilder(downloadUrl, downloadDir, downloadName);
                    DownloadRequest downloadRequest = new DownloadRequest(requestBuilder);
                    // The progress listener is set before start, so it is in place when the
                    // download begins. It gets the dialog's text and bar.
                    downloadRequest.onProgressListener = new ProgressListener(listActivity, percentageText, progressBar);
                    // PreviewDialogListener receives the dialog and itemIndex of this download.
                    downloadRequest.start(new PreviewDialogListener(listActivity, dialog, itemIndex));
                    // Any failure while building the ad is swallowed, so the dialog below still
                    // appears.
                    try {
                        RelativeLayout adContainer = dialog.findViewById(R.id.rlAdvertisement);
                        MaxAdView dialogAdView = new MaxAdView("YOUR_MREC_AD_UNIT_ID", MaxAdFormat.MREC, listActivity.activity);
                        dialogAdView.setListener(new AdViewListener(listActivity));
                        int width = AppLovinSdkUtils.dpToPx(listActivity.activity, 300);
                        int height = AppLovinSdkUtils.dpToPx(listActivity.activity, 250);
                        dialogAdView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
                        adContainer.addView(dialogAdView);
                        dialogAdView.loadAd();
                        dialogAdView.setVisibility(View.VISIBLE);
                        dialogAdView.startAutoRefresh();
                    } catch (Exception e) {
                        // the dialog is shown without the ad
                    }
                    // setCancelable(false) still applies after show: from then on the back key and
                    // outside taps don't close the dialog.
                    dialog.show();
                    dialog.setCancelable(false);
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
     * With no items, (0 - 1) / 6 truncates to 0 in Java, so the count is 0. With 13 items the
     * count is 13 + 2 = 15, with ads at positions 6 and 13.
     */
    @Override
    public int getItemCount() {
        // One ad cell after every six items, none after the last.
        return items.size() + (items.size() - 1) / 6;
    }

    @Override
    public int getItemViewType(int position) {
        // Counting from 0, positions 6, 13 and 20 are ads. Before position p there are p / 7 ad
        // cells, so p - p / 7 items.
        if ((position % 7) == 6) {
            return viewType;
        } else {
            return 0;
        }
    }

    public interface MbitClickListener {

    }

    public class MbitImageHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;


        public LinearLayout container;

        public MbitImageHolder(@NonNull View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.imgThumbnail);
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
