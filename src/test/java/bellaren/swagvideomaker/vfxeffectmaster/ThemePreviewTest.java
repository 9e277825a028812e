/*
 * Serves a theme file from a temporary folder through ContentServer and checks how the preview's
 * create button fetches a theme. Each test presses create and then waits on the main looper for
 * the progress dialog to close. A downloaded or already cached webm ends in the image picker with
 * the preview finishing, while a failed download only closes the dialog.
 */
package bellaren.swagvideomaker.vfxeffectmaster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import app.util.ActivityUtils;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.ImageSelectActivity;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.PreviewActivity;
import bellaren.swagvideomaker.vfxeffectmaster.CommonData.AppController;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ThemePreviewTest {
    /**
     * The path part of this URL matches the vfx/lyrical/love folders made in serve, so a name here
     * maps to a file in that folder.
     */
    static final String LOVE = "http://content.example/vfx/lyrical/love/";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    ContentServer server;
    byte[] webm = new byte[300_000];

    @Before
    public void serve() throws Exception {
        // A fixed seed gives the same content on every run; these bytes are compared with the
        // downloaded file.
        new Random(1).nextBytes(webm);
        File love = tmp.newFolder("vfx", "lyrical", "love");
        Files.write(new File(love, "x.webm").toPath(), webm);
        server = new ContentServer(tmp.getRoot(), 0).useAsProxy();
        // themePath is static, so it is reset here to stop one test's theme from leaking into the
        // next.
        AppController.themePath = null;
    }

    @After
    public void stop() {
        server.stop();
    }

    PreviewActivity open(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("videoUrl", LOVE + name + ".mp4").putExtra("webmUrl", LOVE + name + ".webm");
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        preview.createVideoButton.performClick();
        return preview;
    }

    /**
     * Polls for about 10 seconds at most (500 passes of 20 ms), running main-thread work on each
     * pass so the download's callbacks can close the dialog. It does not fail on timeout; the
     * caller's later assertions do.
     */
    static void waitUntilClosed(Dialog dialog) throws InterruptedException {
        for (int i = 0; i < 500 && dialog.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void createDownloadsThemeWithProgressThenOpensPicker() throws Exception {
        PreviewActivity preview = open("x");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        waitUntilClosed(dialog);

        assertEquals("100 %", ((TextView) dialog.findViewById(R.id.tvPercentage)).getText().toString());
        // The theme is stored in the .Themes folder under the file name taken from the webm URL.
        File theme = new File(ActivityUtils.getFolderPath(".Themes"), "x.webm");
        assertEquals(theme.getAbsolutePath(), AppController.themePath);
        assertArrayEquals(webm, Files.readAllBytes(theme.toPath()));
        assertEquals(ImageSelectActivity.class.getName(),
                shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void failedDownloadOnlyClosesDialogAndCachedThemeOpensPickerAtOnce() throws Exception {
        // missing.webm is not in the served folder, so this download fails.
        PreviewActivity preview = open("missing");
        waitUntilClosed(ShadowDialog.getLatestDialog());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(preview).getNextStartedActivity());
        assertFalse(preview.isFinishing());
        // themePath is still set after the failed download, but no file is left at that path.
        assertFalse(new File(AppController.themePath).exists());

        // y.webm is placed only in .Themes and not on the server, so the direct jump to the picker
        // shows the cached file is used without a download.
        Files.write(new File(ActivityUtils.getFolderPath(".Themes"), "y.webm").toPath(), webm);
        // Resetting drops the first open's dialog, so the null check below sees only dialogs
        // raised by opening y.
        ShadowDialog.reset();
        preview = open("y");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(ImageSelectActivity.class.getName(),
                shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preview.isFinishing());
        assertTrue(AppController.themePath.endsWith("/.Themes/y.webm"));
    }
}
