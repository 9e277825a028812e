/*
 * Runs the whole video pipeline with native graphics, so bitmaps hold real pixels. Three
 * solid-colour photos, plus an optional theme webm made with the ffmpeg command-line tool, feed
 * the creator screen; its dialog button queues ImageCreatorService, which is run here by hand. The
 * rendered frames, progress texts, the final mp4's duration and its pixel colours are checked with
 * ffmpeg and ffprobe, which must be on the PATH. Further tests cover the effect catalogue's end
 * frames, the player's playback and sharing, and the My Creations list.
 */
package bellaren.swagvideomaker.vfxeffectmaster;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.gallery.EffectCatalog;
import app.gallery.ImageData;
import app.ui2.MusicStyle;
import app.util.ActivityUtils;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.MyCreationActivity;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.VideoCreatorActivity;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.VideoPlayerActivity;
import bellaren.swagvideomaker.vfxeffectmaster.CommonData.AppController;
import bellaren.swagvideomaker.vfxeffectmaster.Service.ImageCreatorService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoCreationTest {
    /**
     * Photo i is filled with COLORS[i], so a frame's colour shows which photo it came from.
     */
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};
    /**
     * Every percentage text the creator shows, in order, collected by the watcher added in create.
     */
    final List<String> texts = new ArrayList<>();

    /** The photos and the theme chosen, the creator opened and the dialog button pressed; the service run. */
    VideoCreatorActivity create(int button, boolean withTheme) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        // selectedImages and musicStyle are static and outlive a test, so the list is cleared
        // before the three photos are added.
        AppController.selectedImages.clear();
        AppController.musicStyle = MusicStyle.LYRICAL;
        for (int i = 0; i < 3; i++) {
            Bitmap photo = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
            photo.eraseColor(COLORS[i]);
            ImageData image = new ImageData();
            image.imagePath = new File(dir, i + ".jpg").getPath();
            try (FileOutputStream out = new FileOutputStream(image.imagePath)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            AppController.selectedImages.add(image);
        }
        // themePath is set in both cases; without withTheme no file is written there, which the
        // failure test relies on.
        AppController.themePath = ActivityUtils.getFolderPath(".Themes") + "love.webm";
        if (withTheme) {
            run("ffmpeg", "-f", "lavfi", "-i", "color=c=yellow:s=64x64:d=3", "-c:v", "libvpx", AppController.themePath);
        }
        // the device's part: the theme's duration as MediaPlayer reports it
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppController.themePath), new ShadowMediaPlayer.MediaInfo(3000, 0));
        VideoCreatorActivity activity = Robolectric.buildActivity(VideoCreatorActivity.class).setup().get();
        // The watcher fires on each text change of the percentage view, so texts records every
        // progress step in order.
        activity.percentageText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            public void onTextChanged(CharSequence s, int a, int b, int c) {}
            public void afterTextChanged(Editable s) { texts.add(s.toString()); }
        });
        // The latest dialog is the one the creator shows on setup. Clicking the given button must
        // show the progress card and queue a service start carrying the theme path.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        assertEquals(View.VISIBLE, activity.progressCard.getVisibility());
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(AppController.themePath, service.getStringExtra("selected_theme"));
        // Robolectric only records startService, so the service is created and given one start
        // command here, with flags 0 and start id 1.
        Robolectric.buildService(ImageCreatorService.class, service).create().startCommand(0, 1);
        return activity;
    }

    /**
     * Runs posted main-thread work and sleeps 40 ms between checks, for up to 3000 passes (about
     * two minutes), then fails if the condition still does not hold.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
        assertTrue(done.getAsBoolean());
    }

    static String run(String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(args));
        // The -v error option is inserted right after the program name so the tool prints only
        // errors. With stderr merged into stdout, that output becomes the assertion message on a
        // non-zero exit.
        command.addAll(1, List.of("-v", "error"));
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(out, 0, p.waitFor());
        return out.trim();
    }

    /** The centre pixel of the video's frame at the given second. */
    static int pixelAt(String video, String second) throws Exception {
        // The PNG is written beside the video: for example x.mp4 at second 2.25 gives
        // x.mp42.25.png, so each second gets its own file.
        String png = video + second + ".png";
        run("ffmpeg", "-ss", second, "-i", video, "-frames:v", "1", png);
        Bitmap frame = BitmapFactory.decodeFile(png);
        return frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
    }

    static void assertColor(int expected, int actual) {
        // Checks the blue, green and red bytes (shifts 0, 8 and 16) each within 40, and ignores
        // alpha. For Color.RED the red byte may read 215 to 255 and the others 0 to 40, which
        // absorbs JPEG and video compression.
        for (int shift = 0; shift < 24; shift += 8)
            assertEquals(expected >> shift & 255, actual >> shift & 255, 40);
    }

    @Test
    public void skipRendersFramesThenFfmpegMakesTheVideoAndThePlayerOpens() throws Exception {
        VideoCreatorActivity activity = create(R.id.btnSkip, true);
        await(activity::isFinishing);

        // 2 transitions: 22 real JPEG frames each; progress counts 30 paths per transition
        File[] frames = new File(ActivityUtils.getFolderPath(".Images")).listFiles();
        assertEquals(44, frames.length);
        // Frames are 1280 high although the photos are only 160 high, so the renderer scales to
        // its own frame size.
        assertEquals(1280, BitmapFactory.decodeFile(frames[0].getPath()).getHeight());
        assertEquals("Photo Effect Applying 1%", texts.get(0));
        assertTrue(texts.contains("Photo Effect Applying 50%"));
        // Index 59 means that exactly 59 text changes come before the 100% one, one for each of
        // the 60 steps counted over two transitions.
        int end = texts.indexOf("Photo Effect Applying 100%");
        assertEquals(59, end);
        String last = texts.get(texts.size() - 1);
        // Rendering progress may stop short of 100, so any last value from 90 to 100 is accepted.
        assertTrue(last, last.matches("Video Rendering (9\\d|100)%"));
        assertTrue(new File(ActivityUtils.getFolderPath(".TempVideo") + "TempVideo.mp4").isFile());

        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        String video = player.getStringExtra("videoPath");
        assertTrue(video, video.startsWith(ActivityUtils.getFolderPath("Videos")) && video.endsWith(".mp4"));
        // ffprobe prints the container duration in seconds, which must be within 0.2 of the
        // 3-second theme.
        assertEquals(3.0, Double.parseDouble(run("ffprobe", "-show_entries", "format=duration", "-of", "csv=p=0", video)), 0.2);
        // At second 0 the first photo (red) must show, and at 2.25 the second (green), within
        // assertColor's tolerance.
        assertColor(Color.RED, pixelAt(video, "0"));
        assertColor(Color.GREEN, pixelAt(video, "2.25"));
    }

    @Test
    public void ffmpegFailureOnAMissingThemeTellsTheUserAndClosesTheScreen() throws Exception {
        VideoCreatorActivity activity = create(R.id.btnWatch, false);
        // Waits for the failure line under the FFmpeg log tag rather than for finishing. It then
        // idles once more so that work already posted to the main thread has run before the
        // checks.
        await(() -> ShadowLog.getLogsForTag("FFmpeg").stream().anyMatch(l -> l.msg.startsWith("ffmpeg failed")));
        shadowOf(Looper.getMainLooper()).idle();
        // The last text is still the photo stage's 100%, so no rendering percentage appeared
        // before the failure.
        assertEquals("Photo Effect Applying 100%", texts.get(texts.size() - 1));
        assertEquals("Video creation failed", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void everyEffectGoesFromTheFirstPhotoToTheSecond() {
        Bitmap a = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        a.eraseColor(Color.RED);
        b.eraseColor(Color.GREEN);
        // For every effect, frame 0 must equal the first image and frame LAST_FRAME the second.
        // The centre pixel is compared exactly, since no compression is involved.
        for (EffectCatalog.Effect effect : new EffectCatalog().getEffects()) {
            assertEquals(Color.RED, effect.render(a, b, 0).getPixel(8, 8));
            assertEquals(Color.GREEN, effect.render(a, b, EffectCatalog.LAST_FRAME).getPixel(8, 8));
        }
    }

    @Test
    public void playerPlaysThePathAndShares() throws Exception {
        String path = ActivityUtils.getFolderPath("Videos") + "a.mp4";
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent().putExtra("videoPath", path)).setup().get();
        ShadowVideoView video = shadowOf(player.videoView);
        assertEquals(path, video.getVideoURIString());
        // Calling the prepared listener by hand takes the place of media loading; the screen must
        // then start playback.
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // A fake activity with a SEND filter for video/mp4 is registered so that the share intent
        // aimed at that package can resolve.
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Send");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("video/mp4");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(player.getPackageManager()).addActivityIfNotPresent(whatsapp);
        shadowOf(player.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        // With activity checking on, starting an intent that nothing resolves fails. The second
        // share button therefore finds no app and only shows a toast, and checking is turned off
        // again before the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        player.whatsappButton.performClick();
        Intent send = shadowOf(player).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("video/mp4", send.getType());
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + player.getPackageName()));

        player.instagramButton.performClick();
        assertEquals("Instagram not installed.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(player).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        player.otherButton.performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("video/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void myCreationsListsEveryVideoAndOpensThePlayer() throws Exception {
        MyCreationActivity empty = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.emptyLayout.getVisibility());

        String videos = ActivityUtils.getFolderPath("Videos");
        new File(videos + "old").mkdirs();
        // One file sits in a subfolder and one is not a video. Both mp4 files must be listed and
        // the text file left out, in any order, since the paths are sorted before comparing.
        for (String name : new String[]{"a.mp4", "old/b.mp4", "notes.txt"})
            new File(videos + name).createNewFile();
        MyCreationActivity screen = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        // Idling runs main-thread work posted while the screen loads, before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.emptyLayout.getVisibility());
        assertEquals(List.of(videos + "a.mp4", videos + "old/b.mp4"), screen.filePaths.stream().sorted().toList());
        RecyclerView list = screen.videoRecycler;
        assertEquals(2, list.getAdapter().getItemCount());
        // Clicking row 1's llMain view must open the player with that item's videoUrl as
        // videoPath.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.llMain).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(screen.items.get(1).videoUrl, open.getStringExtra("videoPath"));
    }
}
