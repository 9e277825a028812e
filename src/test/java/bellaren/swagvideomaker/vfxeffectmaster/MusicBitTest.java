/*
 * Tests, under Robolectric with native graphics, the Musical Bit flow: the template list, download
 * and extraction of a template, the preview, photo picking and cropping, and rendering with
 * ffmpeg. Templates are served from a TemporaryFolder through a ContentServer. ffmpeg and ffprobe
 * run as external processes, so they must be on the PATH. Static fields of Mbit_Preview_Activity
 * (selectedImages, rotatedBitmap, folderPath) are shared by the screens, so each test resets or
 * sets them itself. idleUntil advances the main looper while background work runs. All output is
 * expected under the "VFX Video Maker" folder on external storage.
 */
package bellaren.swagvideomaker.vfxeffectmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.Function;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import bellaren.swagvideomaker.vfxeffectmaster.Activity.VideoPlayerActivity;
import bellaren.swagvideomaker.vfxeffectmaster.MusicBit.ImageCrop_Activity;
import bellaren.swagvideomaker.vfxeffectmaster.MusicBit.Mbit_Preview_Activity;
import bellaren.swagvideomaker.vfxeffectmaster.MusicBit.Mbit_VideoCreateActivity;
import bellaren.swagvideomaker.vfxeffectmaster.MusicBit.Mbit_VideoListActivity;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicBitTest {
    /**
     * A fresh TemporaryFolder is created before each test and deleted after it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    ContentServer server;
    File app;

    @Before
    public void setUp() {
        app = new File(Environment.getExternalStorageDirectory(), "VFX Video Maker");
        // These static fields keep their values between tests in the same JVM, so they are reset
        // here.
        Mbit_Preview_Activity.selectedImages.clear();
        Mbit_Preview_Activity.rotatedBitmap = null;
    }

    @After
    public void tearDown() {
        // server is set only by tests that call tapTemplate, so it is null in the others.
        if (server != null) server.stop();
    }

    /**
     * Each round advances the main looper clock by 20 ms and sleeps 20 ms of real time, so posted
     * main-thread work and background threads both progress. It returns as soon as done holds and
     * throws once the given seconds pass.
     */
    static void idleUntil(long seconds, BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + seconds * 1000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return;
        }
        throw new AssertionError("timed out");
    }

    /**
     * Standard error is merged into the output, and all of it is read before waitFor, so the
     * process cannot stall on a full pipe. A nonzero exit fails with that output as the message.
     */
    static String run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(out, 0, p.waitFor());
        return out.trim();
    }

    /**
     * The lavfi input makes ffmpeg synthesize the source from the filter string; -y overwrites any
     * existing file.
     */
    static void ffmpeg(String input, File out) throws Exception {
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", input, "-pix_fmt", "yuv420p", out.getPath());
    }

    /**
     * The arguments alternate entry name and text: ("a/x", "1") makes one entry a/x holding the
     * bytes of "1". An odd count throws ArrayIndexOutOfBoundsException on the last name.
     */
    static byte[] zip(String... namesAndTexts) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes());
            }
        }
        return bytes.toByteArray();
    }

    /**
     * Serves seven template zips, each made of zipOf(name)'s entries and texts, opens the Musical Bit
     * list and taps the cell after the ad: the seventh template. Waits for the download's end.
     */
    Mbit_VideoListActivity tapTemplate(Function<String, String[]> zipOf) throws Exception {
        // Each template name gets a zip and a one-byte png thumbnail under vfx/mbit in the
        // temporary root.
        File mbit = tmp.newFolder("vfx", "mbit");
        for (String name : new String[]{"a", "b", "c", "d", "e", "f", "tpl"}) {
            Files.write(new File(mbit, name + ".zip").toPath(), zip(zipOf.apply(name)));
            Files.write(new File(mbit, name + ".png").toPath(), new byte[]{1});
        }
        server = new ContentServer(tmp.getRoot(), 0).useAsProxy();
        Mbit_VideoListActivity list = Robolectric.buildActivity(Mbit_VideoListActivity.class).setup().get();
        // The list loads in the background, so the test waits up to 20 s for the first row.
        idleUntil(20, () -> list.recyclerView.getChildCount() > 0);
        // Eight items are seven templates plus one ad cell, which puts the seventh template at
        // adapter position 7 and at videoList index 6.
        assertEquals(8, list.adapter.getItemCount());
        // A tall exact layout binds all 8 rows, so position 7 has a view holder to click.
        list.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.recyclerView.layout(0, 0, 320, 4000);
        list.recyclerView.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.llMain).performClick();
        // The tap opens a progress dialog, which closes when the download ends.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        idleUntil(20, () -> !dialog.isShowing());
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.progressBar)).getProgress());
        assertEquals("100 %", ((TextView) dialog.findViewById(R.id.tvPercentage)).getText().toString());
        // The downloaded zip is deleted once it has been extracted.
        assertFalse(new File(app, "ZIP/video.zip").exists());
        return list;
    }

    @Test
    public void tappedTemplateIsDownloadedExtractedAndPreviewed() throws Exception {
        // Each zip holds a folder named after its template with a png, an mp4 and a system_log of
        // "{}"; the media entries are only short texts.
        Mbit_VideoListActivity list = tapTemplate(n -> new String[]{n + "/" + n + ".png", "png", n + "/" + n + ".mp4", "mp4", n + "/system_log", "{}"});
        assertTrue(list.isFinishing());
        Intent preview = shadowOf(list).getNextStartedActivity();
        String name = list.videoList.get(6).name;
        assertEquals(Mbit_Preview_Activity.class.getName(), preview.getComponent().getClassName());
        assertEquals(name, preview.getStringExtra("video_name"));
        // The extracted system_log matches the zip's text, so entries were written under the app
        // folder by template name.
        assertEquals("{}", new String(Files.readAllBytes(new File(app, name + "/system_log").toPath())));

        Mbit_Preview_Activity activity = Robolectric.buildActivity(Mbit_Preview_Activity.class, preview).setup().get();
        ShadowVideoView video = shadowOf(activity.videoView);
        assertEquals(new File(app, name + "/" + name + ".mp4").getPath(), video.getVideoURIString());
        // Firing the prepared callback by hand must start playback.
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void zipWithEntryOutsideAppFolderIsRefusedWholeAndNotPreviewed() throws Exception {
        // Besides one normal entry, the zip holds an entry whose name climbs one level with "..".
        Mbit_VideoListActivity list = tapTemplate(n -> new String[]{n + "/system_log", "{}", "../evil.txt", "x"});
        // The whole zip is refused: even the normal entry is not written, nothing appears next to
        // the app folder, and the list neither finishes nor opens the preview.
        assertFalse(new File(app, list.videoList.get(6).name + "/system_log").exists());
        assertFalse(new File(app.getParentFile(), "evil.txt").exists());
        assertFalse(list.isFinishing());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void pickedPhotoIsTurnedCroppedToNineBySixteenAndLeadsToCreate() throws Exception {
        // A 1000x700 JPEG whose EXIF tag says it must be turned 90 degrees.
        File photo = tmp.newFile("photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(1000, 700, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        Mbit_Preview_Activity preview = Robolectric.buildActivity(Mbit_Preview_Activity.class).setup().get();
        preview.doneButton.performClick(); // nothing chosen yet: stays
        assertNull(shadowOf(preview).getNextStartedActivity());

        preview.addImageButton.performClick();
        // The add button starts a pick for a result.
        Intent pick = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery's part: a MediaStore row whose file is the photo
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.jpg");
        // The inserted row's DATA column names a path, and the photo is copied there so the app
        // can open the picked file.
        Uri picked = preview.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        try (Cursor c = preview.getContentResolver().query(picked, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            File stored = new File(c.getString(0));
            stored.getParentFile().mkdirs();
            Files.copy(photo.toPath(), stored.toPath());
        }
        shadowOf(preview).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // 1000x700 halves once to cover the 320x470 screen, then turns a quarter
        assertEquals(350, Mbit_Preview_Activity.rotatedBitmap.getWidth());
        assertEquals(500, Mbit_Preview_Activity.rotatedBitmap.getHeight());

        // Once decoded, the turned bitmap is handed to the crop screen, which is started for a
        // result.
        Intent cropIntent = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(ImageCrop_Activity.class.getName(), cropIntent.getComponent().getClassName());
        ImageCrop_Activity crop = Robolectric.buildActivity(ImageCrop_Activity.class, cropIntent).setup().get();
        // The crop screen loads its bitmap behind a progress dialog, so the test waits up to 5 s
        // for the image to appear.
        idleUntil(5, () -> crop.cropView.getDrawable() != null);
        assertFalse(crop.progressDialog.isShowing());
        int width = crop.bitmap.getWidth(), height = crop.bitmap.getHeight();
        // Rotating swaps the bitmap's width and height.
        crop.rotateButton.performClick();
        assertEquals(height, crop.bitmap.getWidth());
        assertEquals(width, crop.bitmap.getHeight());

        // Cropping saves .Images/IMG_0.jpg under the app folder, returns its path as "crop_image",
        // and the saved image has a 9:16 ratio within 0.02.
        crop.cropButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        String saved = result.getStringExtra("crop_image");
        assertEquals(new File(app, ".Images/IMG_0.jpg").getPath(), saved);
        Bitmap image = BitmapFactory.decodeFile(saved);
        assertEquals(9f / 16, (float) image.getWidth() / image.getHeight(), 0.02);

        // Feeding the crop result back adds the path to selectedImages, which lets done proceed.
        shadowOf(preview).receiveResult(cropIntent, Activity.RESULT_OK, result);
        assertEquals(saved, Mbit_Preview_Activity.selectedImages.get(0));
        preview.doneButton.performClick();
        Intent create = shadowOf(preview).getNextStartedActivity();
        assertEquals(Mbit_VideoCreateActivity.class.getName(), create.getComponent().getClassName());
    }

    @Test
    public void aPickThatCantBeOpenedShowsAToastAndCropWithoutAnImageCloses() throws Exception {
        Mbit_Preview_Activity preview = Robolectric.buildActivity(Mbit_Preview_Activity.class).setup().get();
        preview.addImageButton.performClick();
        Intent pick = shadowOf(preview).getNextStartedActivityForResult().intent;
        // Row 999 was never inserted, so its query finds nothing; noFile is a row that has no file
        // behind it.
        Uri noRow = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "999");
        // a row whose file is not there
        Uri noFile = preview.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        for (Uri picked : new Uri[]{noRow, noFile}) {
            ShadowToast.reset();
            shadowOf(preview).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
            assertEquals("This image can't be opened", ShadowToast.getTextOfLatestToast());
            // Either failure starts no crop and leaves rotatedBitmap null.
            assertNull(shadowOf(preview).getNextStartedActivityForResult());
            assertNull(Mbit_Preview_Activity.rotatedBitmap);
        }

        // Built with no intent extras, the crop screen finishes cancelled and does not leave its
        // progress dialog showing.
        ImageCrop_Activity crop = Robolectric.buildActivity(ImageCrop_Activity.class).setup().get();
        assertFalse(crop.progressDialog.isShowing());
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }

    @Test
    public void createFailuresTellTheUserAndClose() throws Exception {
        File tpl = new File(app, "tpl");
        tpl.mkdirs();
        Mbit_Preview_Activity.selectedImages.add(new File(app, "missing.jpg").getPath());
        // A log that parses but whose only image input points at a file that is not there.
        String missingImage = "{\"images\":[{\"w\":90,\"prefix\":[\"-i\"],\"postfix\":[]}],\"initial_inputs\":[],\"a\":[],\"b\":[],\"c\":[],\"d\":[\"-y\",\"-t\",\"1\"]}";
        // no template folder, a log that is no JSON, and a command ffmpeg refuses
        for (String log : new String[]{null, "{", missingImage}) {
            // A null folderPath is the case with no template folder.
            Mbit_Preview_Activity.folderPath = log == null ? null : tpl.getPath();
            if (log != null) Files.write(new File(tpl, "system_log").toPath(), log.getBytes());
            ShadowToast.reset();
            Mbit_VideoCreateActivity create = Robolectric.buildActivity(Mbit_VideoCreateActivity.class).setup().get();
            // Each failure must end with the create screen finishing itself, showing the toast and
            // starting nothing.
            idleUntil(30, create::isFinishing);
            assertEquals("Video creation failed", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(create).getNextStartedActivity());
        }
    }

    @Test
    public void createRendersTemplateCommandIntoVideoAndOpensPlayer() throws Exception {
        File tpl = new File(app, "tpl");
        tpl.mkdirs();
        // A 1-second blue 180x320 background video.
        ffmpeg("color=c=blue:s=180x320:d=1", new File(tpl, "background_video.mp4"));
        File photo = new File(app, "IMG_0.jpg");
        // A single 90x160 frame used as the photo.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=s=90x160", "-frames:v", "1", photo.getPath());
        // The photo is looped for 1 s and the background video is an initial input. In the a to c
        // lists, {system}, {sarlog}, {logdash} and {dashcode} become -filter_complex, setsar,
        // overlay and -map, as the last test shows, so the filter overlays input 0 on input 1 at
        // 45:80 and maps [v].
        Files.write(new File(tpl, "system_log").toPath(), ("{\"images\":[{\"w\":90,\"prefix\":[\"-loop\",\"1\",\"-t\",\"1\",\"-i\"],"
                + "\"postfix\":[]}],\"initial_inputs\":[{\"name\":\"background_video.mp4\",\"prefix\":[\"-i\"],\"postfix\":[]}],"
                + "\"a\":[\"{system}\"],\"b\":[\"[0:v]{sarlog}=1[i];[1:v][i]{logdash}=45:80[v]\"],\"c\":[\"{dashcode}\",\"[v]\"],"
                + "\"d\":[\"-y\",\"-t\",\"1\",\"-pix_fmt\",\"yuv420p\"]}").getBytes());
        Mbit_Preview_Activity.folderPath = tpl.getPath();
        Mbit_Preview_Activity.selectedImages.add(photo.getPath());

        Mbit_VideoCreateActivity create = Robolectric.buildActivity(Mbit_VideoCreateActivity.class).setup().get();
        // Rendering runs in the background, so the test waits up to 60 s for the player to be
        // started.
        idleUntil(60, () -> shadowOf(create).peekNextStartedActivity() != null);
        // The progress text must show a positive percentage, such as "37 %".
        assertTrue(create.progressText.getText().toString().matches("[1-9]\\d* %"));
        Intent player = shadowOf(create).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        File video = new File(player.getStringExtra("videoPath"));
        assertEquals(new File(app, "Videos"), video.getParentFile());
        assertTrue(video.getName().matches("Video_\\d+\\.mp4"));
        // ffprobe reports one video stream at 180x320, the background's size, so the overlay kept
        // the base frame's dimensions.
        assertEquals("video,180,320", run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height",
                "-of", "csv=p=0", video.getPath()));
    }

    @Test
    public void filterPlaceholdersBecomeFfmpegWords() {
        // Only built, never set up, since convertFilterArg needs no lifecycle state.
        Mbit_VideoCreateActivity create = Robolectric.buildActivity(Mbit_VideoCreateActivity.class).get();
        // Each of the 13 placeholders maps to one word in order: for example, {system} becomes
        // -filter_complex and {systembeta} becomes alphamerge.
        assertEquals("filter_complex alphamerge overlay zoom fade -filter_complex alphamerge setsar zoompan fade concat overlay -map",
                create.convertFilterArg("{pythoncomplex} {pythonmerge} {pythono} {pythonz} {pythonf} {system} {systembeta}"
                        + " {sarlog} {alphaversion} {scancode} {syscon} {logdash} {dashcode}"));
    }
}
