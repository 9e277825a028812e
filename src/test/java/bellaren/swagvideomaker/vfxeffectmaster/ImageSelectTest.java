/*
 * Tests, under Robolectric, the image picker. Albums come from folders on external storage.
 * Tapping thumbnails adds images to the shared static AppController.selectedImages list, a sliding
 * panel lists what is selected, and done and clear menu items act on it. Before each test the list
 * is emptied and eight 8x8 PNGs are written across three folders, one of them hidden. The tests
 * read the activity's adapters, recyclers and panel fields directly. They check the lower bound of
 * 3 and upper bound of 10 selected images, both in normal mode and in edit mode opened from the
 * preview.
 */
package bellaren.swagvideomaker.vfxeffectmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import app.gallery.ImageData;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.ImageSelectActivity;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.VideoCreatorActivity;
import bellaren.swagvideomaker.vfxeffectmaster.CommonData.AppController;
import bellaren.swagvideomaker.vfxeffectmaster.CommonData.ImageCreator.VerticalSlidingPanel.SlideState;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectTest {
    @Before
    public void photos() throws Exception {
        // selectedImages is static, so without this clear it would carry selections from one test
        // into the next.
        AppController.selectedImages.clear();
        // Beach gets 3 images and apple 4, and the dot-prefixed folder must not show up as an
        // album.
        File root = Environment.getExternalStorageDirectory();
        for (String path : new String[]{"Beach/1.png", "Beach/2.png", "Beach/3.png",
                "apple/1.png", "apple/2.png", "apple/3.png", "apple/4.png", ".hidden/1.png"}) {
            File file = new File(root, path);
            file.getParentFile().mkdirs();
            // Real PNGs, written without Android's graphics, so Glide decodes them in the
            // default (legacy) graphics mode, which unlike NATIVE runs on Linux Arm too.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        }
    }

    /**
     * The extra starts the picker in edit mode from the preview; without it the picker runs its
     * normal create flow.
     */
    static ImageSelectActivity open(boolean fromPreview) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSelectActivity.class);
        if (fromPreview) {
            intent.putExtra("extra_from_preview", true);
        }
        return Robolectric.buildActivity(ImageSelectActivity.class, intent).setup().get();
    }

    static View cell(RecyclerView list, int position, int id) {
        // Idles the main looper first so the adapter has bound the row; for an unbound position
        // findViewHolderForAdapterPosition returns null and the chained call throws.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Taps an image once Glide has put its thumbnail in place (a tap is refused before that). */
    static void tapImage(ImageSelectActivity activity, int position) throws InterruptedException {
        // Polls up to 200 times, 20 ms apart, which is about 4 seconds, idling the main looper
        // each round so Glide's result is delivered. If no thumbnail arrives, the click is still
        // sent and refused.
        for (int i = 0; i < 200 && ((ImageView) cell(activity.imageRecycler, position, R.id.imgThumb)).getDrawable() == null; i++) {
            Thread.sleep(20);
        }
        cell(activity.imageRecycler, position, R.id.clickableView).performClick();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void albumsImagesSelectionAndDone() throws Exception {
        ImageSelectActivity activity = open(false);
        // apple comes before Beach, although plain case-sensitive String order would put 'B'
        // first; the hidden folder is absent.
        assertEquals(Arrays.asList("apple", "Beach"), activity.albumAdapter.albumNames);
        // The first album starts checked and its 4 images fill the grid.
        assertTrue(((CheckBox) cell(activity.albumRecycler, 0, R.id.mSelectCheckBox)).isChecked());
        assertEquals(4, activity.imageAdapter.getItemCount());

        // Tapping the second album switches the shared selectedAlbum and the grid to Beach's 3
        // images.
        cell(activity.albumRecycler, 1, R.id.clickableView).performClick();
        assertEquals("Beach", AppController.selectedAlbum);
        assertEquals(3, activity.imageAdapter.getItemCount());
        tapImage(activity, 0);
        tapImage(activity, 1);
        // The count label reads Image(n) for n selected images.
        assertEquals("Image(2)", text(activity.imageCountText));
        // A selected cell's title shows a check mark on black, while an unselected cell's title
        // stays empty.
        assertEquals("\u2713", text(cell(activity.imageRecycler, 0, R.id.tvTitle)));
        assertEquals(Color.BLACK, ((ColorDrawable) cell(activity.imageRecycler, 0, R.id.tvTitle).getBackground()).getColor());
        assertEquals("", text(cell(activity.imageRecycler, 2, R.id.tvTitle)));

        // With only 2 selected, done shows a toast and the screen stays open.
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        assertEquals("Select atleast 3 images to create video.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The third image reaches the minimum, so done now starts the video creator and finishes
        // the picker.
        tapImage(activity, 2);
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        assertEquals(VideoCreatorActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void panelListsSelectionRemoveAndClear() throws Exception {
        ImageSelectActivity activity = open(false);
        for (int i = 0; i < 4; i++) {
            tapImage(activity, i);
        }
        // After the entry at panel position 1 is removed, the first entry is still the same
        // object, so removal does not reorder what comes before it.
        ImageData kept = AppController.selectedImages.get(0);
        cell(activity.selectedImagesList, 1, R.id.ivRemove).performClick();
        assertEquals(3, AppController.selectedImages.size());
        assertEquals("Image(3)", text(activity.imageCountText));
        assertEquals(kept, AppController.selectedImages.get(0));

        // The clear button and the clear menu item both empty the selection; the menu path must
        // also wipe the grid's check mark.
        activity.clearButton.performClick();
        assertTrue(AppController.selectedImages.isEmpty());
        tapImage(activity, 0);
        shadowOf(activity).clickMenuItem(R.id.menu_clear);
        assertTrue(AppController.selectedImages.isEmpty());
        assertEquals("", text(cell(activity.imageRecycler, 0, R.id.tvTitle)));
    }

    @Test
    public void panelSlidesByDragViewAndBackCollapsesBeforeLeaving() throws Exception {
        ImageSelectActivity activity = open(false);
        tapImage(activity, 0);
        View header = activity.findViewById(R.id.mRelativeLayout_panle_header);
        // The album list's parent is the view that is hidden while the panel is open.
        View albums = (View) activity.albumRecycler.getParent();

        // Each tap on the header toggles the panel: expanded hides the album list and the default
        // panel and shows the 1 selected image; collapsed shows them again.
        header.performClick();
        assertEquals(SlideState.EXPANDED, activity.slidingPanel.slideState);
        assertEquals(View.GONE, albums.getVisibility());
        assertEquals(View.GONE, activity.defaultPanel.getVisibility());
        assertEquals(1, activity.selectedAdapter.getItemCount());
        header.performClick();
        assertEquals(SlideState.COLLAPSED, activity.slidingPanel.slideState);
        assertEquals(View.VISIBLE, albums.getVisibility());
        assertEquals(View.VISIBLE, activity.defaultPanel.getVisibility());

        // The panel is opened again, so the first back press only collapses it; the second leaves
        // the screen and empties the selection.
        header.performClick();
        activity.onBackPressed();
        assertEquals(SlideState.COLLAPSED, activity.slidingPanel.slideState);
        assertEquals(View.VISIBLE, albums.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(AppController.selectedImages.isEmpty());
    }

    @Test
    public void atMostTenAndARepeatedTapAddsNothing() throws Exception {
        ImageSelectActivity activity = open(false);
        tapImage(activity, 0);
        // A second tap on an already selected image adds no duplicate, so the size stays 1.
        tapImage(activity, 0);
        assertEquals(1, AppController.selectedImages.size());
        // Pads the list with blank entries up to 10 without using the UI, so the next tap runs
        // into the cap.
        while (AppController.selectedImages.size() < 10) {
            AppController.selectedImages.add(new ImageData());
        }
        tapImage(activity, 1);
        assertEquals(10, AppController.selectedImages.size());
        assertEquals("Select maximum 10 images to create video.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editModeKeepsThreeAndReturnsItsResult() throws Exception {
        // In edit mode the selection is filled directly with apple's four images before the panel
        // is opened.
        ImageSelectActivity activity = open(true);
        AppController.selectedImages.addAll(activity.appController.getImagesOfAlbum("apple"));
        activity.findViewById(R.id.mRelativeLayout_panle_header).performClick();
        // Remove buttons show while more than 3 images are selected.
        assertEquals(View.VISIBLE, cell(activity.selectedImagesList, 0, R.id.ivRemove).getVisibility());

        // Removing the third of four leaves 3, the minimum for edit mode.
        cell(activity.selectedImagesList, 2, R.id.ivRemove).performClick();
        assertEquals(3, AppController.selectedImages.size());
        assertEquals(1, activity.appController.minPosition);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("At least 3 images require"));
        // At the minimum the remove buttons are hidden, so the count cannot drop below 3.
        assertEquals(View.GONE, cell(activity.selectedImagesList, 0, R.id.ivRemove).getVisibility());

        // In edit mode, done returns RESULT_OK to the caller instead of starting the video
        // creator.
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
