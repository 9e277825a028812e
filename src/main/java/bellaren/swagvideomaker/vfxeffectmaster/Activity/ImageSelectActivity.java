/*
 * Image picker made of an album list, a three-column grid of the chosen album's images, and a
 * sliding panel holding the selected images, all reading shared state from AppController.instance.
 * Clicks in the adapters and on the clear button are handed to listener classes that receive this
 * activity. The done action needs at least three selected images, and then it either opens
 * VideoCreatorActivity or, when launched with "extra_from_preview", returns RESULT_OK to the
 * caller. Back first collapses an expanded panel; otherwise, outside preview mode, it clears the
 * shared selection and releases the controller. onPause and onResume work together to redraw
 * counts and grids after the user returns.
 */
package bellaren.swagvideomaker.vfxeffectmaster.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.AlbumAdapter;
import app.gallery.FolderAdapter;
import app.gallery.SelectedImageAdapter;

import app.ui.ImageCountNotifier;
import app.ui.ImageCountUpdater;
import app.ui.ImageSelectAdapterListener;
import app.ui.ImageSelectClickListener;
import app.video.maker.ui.InterstitialAdListener;

import app.util.ActivityUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import bellaren.swagvideomaker.vfxeffectmaster.CommonData.AppController;
import bellaren.swagvideomaker.vfxeffectmaster.CommonData.ImageCreator.EmptyRecyclerView;
import bellaren.swagvideomaker.vfxeffectmaster.CommonData.ImageCreator.ExpandIconView;
import bellaren.swagvideomaker.vfxeffectmaster.CommonData.ImageCreator.VerticalSlidingPanel;
import bellaren.swagvideomaker.vfxeffectmaster.R;

public class ImageSelectActivity extends AppCompatActivity implements VerticalSlidingPanel.PanelSlideListener {

    public Activity activity;
    public TextView imageCountText;
    public RecyclerView albumRecycler, imageRecycler;
    public EmptyRecyclerView selectedImagesList;
    public Button clearButton;
    public FolderAdapter imageAdapter;
    public AlbumAdapter albumAdapter;
    public SelectedImageAdapter selectedAdapter;
    public AppController appController;
    public VerticalSlidingPanel slidingPanel;
    public ExpandIconView expandIconView;
    /**
     * True when the launching intent carries "extra_from_preview", which switches done and back to
     * returning a result instead of moving forward or clearing state.
     */
    public boolean fromPreview = false;
    public View defaultPanel;
    /**
     * Set in every onPause and consumed in onResume, so a refresh happens only after the screen
     * has actually been paused.
     */
    public boolean needsRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_select);
        activity = this;

        // Only Resources.NotFoundException is caught here, so any other exception thrown while
        // setting up the ad still propagates out of onCreate.
        try {
            InterstitialAd interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(AppController.interstitialAdId);
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new InterstitialAdListener(this, interstitialAd));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        ActivityUtils.setupToolbar(activity, getResources().getString(R.string.selectImage));
        appController = AppController.instance;
        // Albums are loaded into the shared controller before the adapters that read from it are
        // created below.
        appController.loadAlbums();
        // Only the presence of the extra matters, and its value is ignored.
        fromPreview = getIntent().hasExtra("extra_from_preview");

        imageCountText = findViewById(R.id.tvImageCount);
        expandIconView = findViewById(R.id.mExpandIconView);
        albumRecycler = findViewById(R.id.mRecyclerViewAlbum);
        imageRecycler = findViewById(R.id.mRecyclerViewImageAlbum);
        selectedImagesList = findViewById(R.id.rvSelectedImagesList);
        slidingPanel = findViewById(R.id.overview_panel);

        slidingPanel.setEnableDragViewTouchEvents(true);
        // The panel is dragged only by its header view.
        slidingPanel.setDragView(findViewById(R.id.mRelativeLayout_panle_header));
        slidingPanel.setPanelSlideListener(this);
        defaultPanel = findViewById(R.id.mLinearLayoutDefault_Panel);
        clearButton = findViewById(R.id.btnClear);

        albumAdapter = new AlbumAdapter(this);
        imageAdapter = new FolderAdapter(this);
        selectedAdapter = new SelectedImageAdapter(this);

        albumRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        albumRecycler.setItemAnimator(new DefaultItemAnimator());
        albumRecycler.setAdapter(albumAdapter);

        // Both image grids use three columns.
        imageRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        imageRecycler.setItemAnimator(new DefaultItemAnimator());
        imageRecycler.setAdapter(imageAdapter);

        selectedImagesList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        selectedImagesList.setItemAnimator(new DefaultItemAnimator());
        selectedImagesList.setAdapter(selectedAdapter);
        // The empty view takes the place of the selected-images list while it has no items.
        selectedImagesList.setEmptyView(findViewById(R.id.mLinearLayoutList_Empty));

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The label shows the shared selection size, for example "Image(2)" when two images are
        // already selected on entry.
        imageCountText.setText("Image(" + String.valueOf(appController.selectedImages.size()) + ")");

        clearButton.setOnClickListener(new ImageSelectClickListener(this));

        albumAdapter.itemClickListener = new ImageSelectAdapterListener(this);

        imageAdapter.itemClickListener = new ImageCountUpdater(this);

        selectedAdapter.itemClickListener = new ImageCountNotifier(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_imagselection, menu);
        // In preview mode the clear item is removed, so the existing selection cannot be wiped
        // from the menu.
        if (fromPreview) {
            menu.removeItem(R.id.menu_clear);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.menu_clear:
                clearAllImages();
                break;

            case R.id.menu_done:
                // The minimum is inclusive: with 2 selected a toast appears and the screen stays,
                // and with 3 it proceeds.
                if (appController.selectedImages.size() >= 3) {
                    if (!fromPreview) {
                        startActivity(new Intent(this, VideoCreatorActivity.class));
                        finish();
                    } else {
                        setResult(RESULT_OK);
                        finish();
                        // Returning false here skips the superclass call, whereas the other
                        // branches fall through to it.
                        return false;
                    }
                } else {
                    Toast.makeText(this, "Select atleast 3 images to create video.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // When the panel is expanded, the first back press only slides it to 0, and a second press
        // then takes the other path.
        if (slidingPanel.slideState == VerticalSlidingPanel.SlideState.EXPANDED) {
            slidingPanel.slideTo(0);
        } else {
            if (fromPreview) {
                setResult(RESULT_OK);
                finish();
            } else {
                // Clear pendingImages
                AppController.pendingImages.clear();
                // The order matters: pending images, the current activity reference and the
                // selection are cleared before release() and before the superclass finishes the
                // screen.
                appController.pendingImages.clear();
                appController.currentActivity = null;
                appController.selectedImages.clear();
                System.gc();
                appController.release();
                super.onBackPressed();
            }
        }
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume after onCreate the flag is still false, so the initial setup is not
        // repeated.
        if (needsRefresh) {
            needsRefresh = false;
            imageCountText.setText("Image(" + String.valueOf(appController.selectedImages.size()) + ")");
            imageAdapter.notifyDataSetChanged();
            selectedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        needsRefresh = true;
    }

    @Override
    public void onPanelCollapsed(View panel) {
        // Collapsing shows the default panel again and turns off showAll, so the selected adapter
        // shows its reduced view.
        if (defaultPanel != null)
            defaultPanel.setVisibility(View.VISIBLE);
        selectedAdapter.showAll = false;
        selectedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPanelExpanded(View panel) {
        if (defaultPanel != null)
            defaultPanel.setVisibility(View.GONE);
        // Expanding hides the default panel and sets showAll so the adapter lists every selected
        // image.
        selectedAdapter.showAll = true;
        selectedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPanelAnchored(View panel) {

    }

    @Override
    public void onPanelShown(View panel) {

    }

    public void clearAllImages() {
        // Removing from the last index down keeps the indices still to be visited valid; with 3
        // images it removes 2, then 1, then 0.
        for (int i = appController.selectedImages.size() - 1; i >= 0; i--) {
            appController.removeSelectedImage(i);
        }
        // The count is written as zero directly, because the loop above has emptied the selection.
        imageCountText.setText("Image(0)");

        selectedAdapter.notifyDataSetChanged();
        imageAdapter.notifyDataSetChanged();
    }

}
