/*
 * Robolectric tests of the screens that fill lists from a ContentServer. Before each test,
 * serveContent writes sample files under a temporary folder: eight songs in each of three
 * categories, one Musical Bit template and one app icon. It then starts the server as proxy and
 * builds SplashActivity so the shared API client exists. Each test builds a screen and waits with
 * waitFor while the main looper and background threads run. It then checks grid cells, loaded
 * images, started intents and toasts, and stopServer shuts the server afterwards.
 */
package bellaren.swagvideomaker.vfxeffectmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import app.util.ActivityUtils;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.Exit_Activity;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.LyricalVideoActivity;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.PreviewActivity;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.SpectrumVideoActivity;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.SplashActivity;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.VideoListActivity;
import bellaren.swagvideomaker.vfxeffectmaster.MusicBit.Mbit_VideoListActivity;
import contentserver.ContentServer;

/** The lists read from the content server stand-in: theme videos, Musical Bit templates, apps. */
@RunWith(RobolectricTestRunner.class)
public class ContentListsTest {
    /**
     * A new temporary root for each test, deleted afterwards, so file changes made by one test
     * never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Set in serveContent and stopped in stopServer; the error-toast test also stops its inner
     * server itself.
     */
    ContentServer server;

    @Before
    public void serveContent() throws Exception {
        // Each category gets Song 1 to Song 8, each with .mp4, .webm and .jpg files, which is why
        // filledGrid expects eight titles.
        for (String category : new String[]{"vfx/lyrical/love", "vfx/spectrum/love", "vfx/lyrical/sad"}) {
            for (int i = 1; i <= 8; i++) {
                media(category + "/Song " + i, ".mp4", ".webm", ".jpg");
            }
        }
        // One template, matching the single item that musicalBitListShowsTemplateThumbnails
        // expects.
        media("vfx/mbit/template", ".zip", ".png");
        media("nbapps/com.example.editor", ".png");
        server = new ContentServer(folder.getRoot(), 0).useAsProxy();
        // Building the splash runs its onCreate, which creates SplashActivity.apiService for the
        // list screens; the screen the splash opens next is never built.
        Robolectric.buildActivity(SplashActivity.class).setup();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    void media(String base, String... extensions) throws Exception {
        // base holds a folder path and a file stem, so its parent folder is made first: for
        // "vfx/mbit/template" that folder is vfx/mbit.
        File dir = new File(folder.getRoot(), base).getParentFile();
        dir.mkdirs();
        for (String extension : extensions) {
            File file = new File(folder.getRoot(), base + extension);
            if (extension.equals(".jpg") || extension.equals(".png")) {
                // Images are 40 by 20, not square, which is what isServedImage looks for.
                // substring(1) turns ".jpg" into ImageIO's format name "jpg".
                ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), extension.substring(1), file);
            } else {
                // Other extensions get three bytes of content.
                Files.write(file.toPath(), new byte[]{1, 2, 3});
            }
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms of looper time plus a real 10 ms sleep. The sleep lets
        // background threads finish, so the wait totals about 5 s of sleep at most.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so a result that arrives in the last
        // round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    static void layOut(RecyclerView grid) {
        // An exact 320 by 4000 pass makes the RecyclerView bind cells for all nine positions, so
        // findViewHolderForAdapterPosition finds each one.
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 4000);
    }

    /**
     * Waits for the grid's cells and checks the loaded thumbnail, that the ad cell at 6 hides no
     * video and keeps one ad view when rebound; returns the last cell.
     */
    static RecyclerView.ViewHolder filledGrid(RecyclerView grid, int thumbnailId) throws InterruptedException {
        waitFor(() -> grid.getAdapter() != null);
        layOut(grid);
        // Eight videos plus one ad cell at position 6 make nine items.
        assertEquals(9, grid.getAdapter().getItemCount());
        Set<String> titles = new TreeSet<>();
        // Position 6 is skipped as the ad cell, and the TreeSet sorts the titles so the check
        // ignores their order.
        for (int position : new int[]{0, 1, 2, 3, 4, 5, 7, 8}) {
            titles.add(((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvTitle)).getText().toString());
        }
        assertEquals("[Song 1, Song 2, Song 3, Song 4, Song 5, Song 6, Song 7, Song 8]", titles.toString());
        // Rebinding every cell checks that the reused ad cell does not gain a second ad view.
        grid.getAdapter().notifyDataSetChanged();
        layOut(grid);
        ViewGroup ad = grid.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.rlAdvertisement);
        assertEquals(1, ad.getChildCount());
        ImageView thumbnail = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(thumbnailId);
        // Waits until the first cell's thumbnail shows a served image instead of a square
        // placeholder.
        waitFor(() -> isServedImage(thumbnail.getDrawable()));
        // By this point the loader must be gone, whether it was dismissed or never shown.
        assertFalse(ActivityUtils.loadingDialog != null && ActivityUtils.loadingDialog.isShowing());
        return grid.findViewHolderForAdapterPosition(8);
    }

    /** The placeholder and error images are square; the served ones (or their crops) are not. */
    static boolean isServedImage(Drawable drawable) {
        // Drawables that are not bitmaps, such as a color or vector placeholder, return false
        // whatever their size.
        return drawable instanceof BitmapDrawable && drawable.getIntrinsicWidth() != drawable.getIntrinsicHeight();
    }

    static void assertOpensPreview(Activity activity, RecyclerView.ViewHolder cell, String folder) {
        TextView title = cell.itemView.findViewById(R.id.tvTitle);
        // Only single-digit song titles match, which covers Song 1 to Song 8.
        assertTrue(title.getText().toString().matches("Song \\d"));
        cell.itemView.findViewById(R.id.llMain).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        String video = "http://content.example/vfx/" + folder + "/" + title.getText().toString().replace(" ", "%20");
        assertEquals(video + ".mp4", preview.getStringExtra("videoUrl"));
        assertEquals(video + ".webm", preview.getStringExtra("webmUrl"));
    }

    static Intent start(String type) {
        // Each list screen reads video_type from its starting intent.
        return new Intent().putExtra("video_type", type);
    }

    @Test
    public void lyricalShowsLoveVideosAndOpensPreviewAndCategories() throws Exception {
        LyricalVideoActivity activity = Robolectric.buildActivity(LyricalVideoActivity.class, start("lyrical")).setup().get();
        assertOpensPreview(activity, filledGrid(activity.videoDataList, R.id.imgThumbnail), "lyrical/love");

        // The sad tile must open VideoListActivity with category "sad" and type "lyrical".
        activity.findViewById(R.id.llSad).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("sad", list.getStringExtra("category"));
        assertEquals("lyrical", list.getStringExtra("video_type"));
    }

    @Test
    public void spectrumShowsLoveVideosAndOpensPreviewAndCategories() throws Exception {
        SpectrumVideoActivity activity = Robolectric.buildActivity(SpectrumVideoActivity.class, start("spectrum")).setup().get();
        // Same checks as the lyrical test, against the spectrum/love files.
        assertOpensPreview(activity, filledGrid(activity.videoRecyclerView, R.id.imgThumbnail), "spectrum/love");

        // llDevotional is the last tile, and its index 9 pairs with "devotional" in
        // SpectrumVideoActivity.
        activity.findViewById(R.id.llDevotional).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals("devotional", list.getStringExtra("category"));
        assertEquals("spectrum", list.getStringExtra("video_type"));
    }

    @Test
    public void videoListShowsItsCategoryAndOpensPreview() throws Exception {
        // The sad category was also filled with eight songs in serveContent.
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class,
                start("lyrical").putExtra("category", "sad")).setup().get();
        assertOpensPreview(activity, filledGrid(activity.recyclerView, R.id.imgThumbnail), "lyrical/sad");
    }

    @Test
    public void musicalBitListShowsTemplateThumbnails() throws Exception {
        Mbit_VideoListActivity activity = Robolectric.buildActivity(Mbit_VideoListActivity.class).setup().get();
        // Waits until the list shows a row, then checks that the row is the one served template.
        waitFor(() -> activity.recyclerView.getChildCount() > 0);
        assertEquals(1, activity.adapter.getItemCount());
        // The item's address points at the served .zip file under vfx/mbit.
        assertEquals("http://content.example/vfx/mbit/template.zip", activity.videoList.get(0).videoUrl);
        ImageView thumbnail = activity.recyclerView.getChildAt(0).findViewById(R.id.imgThumbnail);
        waitFor(() -> isServedImage(thumbnail.getDrawable()));
    }

    @Test
    public void exitScreenListsAppsAndItsButtonsWork() throws Exception {
        Exit_Activity activity = Robolectric.buildActivity(Exit_Activity.class).setup().get();
        GridView grid = activity.gridView;
        // Exactly one app icon was served, so one cell is expected.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 1);
        View cell = grid.getChildAt(0);
        // The cell's name text must equal the served app folder's name, com.example.editor.
        assertEquals("com.example.editor", ((TextView) cell.findViewById(R.id.app_name)).getText().toString());
        ImageView icon = cell.findViewById(R.id.iv_app_icon);
        waitFor(() -> isServedImage(icon.getDrawable()));

        grid.performItemClick(cell, 0, 0);
        // Tapping the cell must open the Play store details page for that package.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.editor",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // A back press must leave the exit screen open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // iv_no must start FirstActivity and finish this screen; a fresh screen then checks that
        // iv_exit finishes too.
        activity.findViewById(R.id.iv_no).performClick();
        assertEquals(FirstActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        Exit_Activity other = Robolectric.buildActivity(Exit_Activity.class).setup().get();
        other.findViewById(R.id.iv_exit).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void exitScreenKeepsAppFieldsTogetherWhenAnEntryLacksOne() throws Exception {
        // The list has three entries: two copies of this complete app and, between them, one
        // without "name". The screen must show one cell with the complete app's name and path.
        String app = "{\"image\":\"http://apps-list.example/nbapps/com.example.editor.png\",\"name\":\"Editor\",\"path\":\"market://editor\"}";
        // The file is written into the served nbapps folder before the exit screen is built, so
        // the screen reads this list.
        Files.write(new File(folder.getRoot(), "nbapps/apps_list.php").toPath(),
                ("{\"api\":[" + app + ",{\"image\":\"http://apps-list.example/nbapps/x.png\",\"path\":\"market://x\"}," + app + "]}").getBytes());
        Exit_Activity activity = Robolectric.buildActivity(Exit_Activity.class).setup().get();
        waitFor(() -> activity.gridView.getAdapter() != null && activity.gridView.getChildCount() == 1);
        assertEquals(1, activity.gridView.getAdapter().getCount());
        View cell = activity.gridView.getChildAt(0);
        assertEquals("Editor", ((TextView) cell.findViewById(R.id.app_name)).getText().toString());
        activity.gridView.performItemClick(cell, 0, 0);
        assertEquals("market://editor", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void anAnswerWithoutDataOrNoServerShowsTheErrorToast() throws Exception {
        // The love folder is replaced by a file of the same name holding a JSON status with no
        // video data.
        File love = new File(folder.getRoot(), "vfx/lyrical/love");
        // Its files are deleted first because File.delete removes a folder only when it is empty.
        for (File file : love.listFiles()) {
            file.delete();
        }
        love.delete();
        Files.write(love.toPath(), "{\"status\":\"empty\"}".getBytes());
        LyricalVideoActivity lyrical = Robolectric.buildActivity(LyricalVideoActivity.class, start("lyrical")).setup().get();
        // Waits for the loader to close before reading the toast.
        waitFor(() -> !ActivityUtils.loadingDialog.isShowing());
        assertEquals(lyrical.getString(R.string.strServerError), ShadowToast.getTextOfLatestToast());

        // Stopping the inner server makes the spectrum request fail to connect, which must give
        // the same server-error toast.
        server.server.stop(0);
        // Clearing the earlier toast keeps the next check from passing on the lyrical screen's
        // toast.
        ShadowToast.reset();
        Robolectric.buildActivity(SpectrumVideoActivity.class, start("spectrum")).setup();
        waitFor(() -> !ActivityUtils.loadingDialog.isShowing());
        assertEquals(lyrical.getString(R.string.strServerError), ShadowToast.getTextOfLatestToast());

        Robolectric.buildActivity(Exit_Activity.class).setup();
        // With the server down, the exit screen's list must end in the "No Internet Connection"
        // toast.
        waitFor(() -> "No Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
    }
}
