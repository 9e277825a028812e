/*
 * Builds transition frames for a video on a worker thread from the images in
 * AppController.selectedImages, then hands them to ffmpeg. For each neighbouring pair of images it
 * makes a 720x1280 blurred-background picture of each and renders one effect's frames between them
 * as numbered JPEGs in the ".Images" folder. Each frame path is appended to
 * AppController.imagePaths, and a progress update is posted to the main thread. At every step the
 * run checks that AppController.themePath still equals the theme it started with, so a newer
 * selection stops it early. When progress reaches exactly 100%, the main thread clears the shared
 * state and runs ffmpeg through the VideoCreatorActivity held by the progress callback.
 */
package bellaren.swagvideomaker.vfxeffectmaster.Service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.bumptech.glide.Glide;
import app.util.ActivityUtils;

import app.ui.FfmpegProgressHandler;
import app.gallery.EffectCatalog;
import app.gallery.ImageData;
import app.gallery.BitmapUtils;
import app.gallery.EmptyMarker;
import app.ui2.MusicStyle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import bellaren.swagvideomaker.vfxeffectmaster.Activity.VideoCreatorActivity;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.VideoCreatorCallbackImpl;
import bellaren.swagvideomaker.vfxeffectmaster.CommonData.AppController;
import bellaren.swagvideomaker.vfxeffectmaster.R;

public class ImageCreatorService extends IntentService {

    public android.app.Notification.Builder notificationBuilder;


    public AppController controller;
    public String selectedTheme;
    public ArrayList<ImageData> imageItems;
    public int itemCount;

    public ImageCreatorService() {
        super(ImageCreatorService.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The shared controller is captured once here because onHandleIntent and the posted
        // progress runnables both read its effect catalog and callback.
        controller = AppController.instance;
    }

    @Override
    public void onHandleIntent(Intent intent) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new android.app.Notification.Builder(this);
        notificationBuilder.setContentTitle("Preparing Video")
                .setContentText("Making in progress")
                .setSmallIcon(R.mipmap.ic_launcher);

        // Snapshot of the theme for this run; isThemeCurrent compares it against the shared
        // themePath.
        selectedTheme = intent.getStringExtra("selected_theme");

        imageItems = AppController.selectedImages;
        // itemCount is kept separately because updateProgress uses it for its denominator, even
        // after the shared list has been cleared.
        itemCount = imageItems.size();

        final File outputDir = new File(ActivityUtils.getFolderPath(".Images"));

        // Old frames are deleted first so that files from a longer earlier run do not remain in
        // the folder that ffmpeg reads by the img%02d.jpg pattern.
        if (outputDir.isDirectory()) {
            String[] children = outputDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(outputDir, children[i]).delete();
            }
        }

        Bitmap image1 = null;
        int frameNumber = 0;
        // Each pass handles the pair (i, i+1), so n images give n-1 transitions; with zero or one
        // image the loop body never runs.
        for (int i = 0; i < imageItems.size() - 1; i++) {

            if (!isThemeCurrent()) {
                Log.e("ImageCreatorService", selectedTheme + " break");
                break;
            }

            // Only the first pass loads the left image; later passes reuse the previous pass's
            // image2 and reload it only if it is missing or recycled.
            if (i == 0) {
                Bitmap orginalBM1 = BitmapUtils.loadOrientedBitmap(imageItems.get(i).imagePath);
                Bitmap croppedBM1 = BitmapUtils.centerCrop(orginalBM1, 720, 1280);
                image1 = BitmapUtils.createBlurredBackground(orginalBM1, croppedBM1, 720, 1280);
                croppedBM1.recycle();
                orginalBM1.recycle();
                System.gc();
            } else if (image1 == null || image1.isRecycled()) {
                Bitmap orginalBM1 = BitmapUtils.loadOrientedBitmap(imageItems.get(i).imagePath);
                Bitmap croppedBM1 = BitmapUtils.centerCrop(orginalBM1, 720, 1280);
                image1 = BitmapUtils.createBlurredBackground(orginalBM1, croppedBM1, 720, 1280);
                croppedBM1.recycle();
                orginalBM1.recycle();
            }

            Bitmap orginalBM2 = BitmapUtils.loadOrientedBitmap(imageItems.get(i + 1).imagePath);
            // Cropped to 720x1280 and drawn over a blurred copy of the same size; the intermediate
            // bitmaps are recycled right away to free memory before rendering.
            Bitmap croppedBM2 = BitmapUtils.centerCrop(orginalBM2, 720, 1280);
            Bitmap image2 = BitmapUtils.createBlurredBackground(orginalBM2, croppedBM2, 720, 1280);
            croppedBM2.recycle();
            orginalBM2.recycle();
            System.gc();

            // Effects rotate by transition index; for example, with 3 effects the fourth
            // transition (i = 3) uses effect 0 again.
            EffectCatalog.Effect effect = controller.effectCatalog.getEffects().get(i % controller.effectCatalog.getEffects().size());
            effect.setImages(image1, image2);
            // The bound is inclusive, so each transition renders LAST_FRAME + 1 frames.
            for (float progress = 0; progress <= EffectCatalog.LAST_FRAME; progress++) {
                if (!isThemeCurrent()) {
                    Log.e("ImageCreatorService", selectedTheme + " break");
                    break;
                }

                Bitmap frame = effect.render(image1, image2, (int) progress);

                // Checked again after the render so that a frame made while the theme changed is
                // not written.
                if (!isThemeCurrent()) {
                    break;
                }

                // frameNumber keeps counting across transitions, so the names form one continuous
                // sequence: frame 5 becomes img05.jpg and frame 123 becomes img123.jpg, matching
                // ffmpeg's input pattern.
                File frameFile = new File(outputDir, String.format("img%02d.jpg", frameNumber++));
                FileOutputStream fileOutputStream = null;
                try {
                    if (frameFile.exists()) {
                        frameFile.delete();
                    }
                    fileOutputStream = new FileOutputStream(frameFile);
                    // Errors are only printed; the loop goes on and still records this path.
                    frame.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (!isThemeCurrent()) {
                    Log.i("ImageCreatorService", selectedTheme + " :");
                    break;
                }

                AppController.imagePaths.add(frameFile.getAbsolutePath());
                updateProgress();
                // the last frame of each transition is repeated so it stays on screen longer
                if (progress == EffectCatalog.LAST_FRAME) {
                    // The eight extra entries reuse the same file path and count towards progress,
                    // but no new files are written.
                    for (int duplicateFrames = 0; duplicateFrames < 8 && isThemeCurrent(); duplicateFrames++) {
                        AppController.imagePaths.add(frameFile.getAbsolutePath());
                        updateProgress();
                    }
                }
            }
            Log.e("ImageCreatorService", selectedTheme + " break");
            // The right image becomes the next pass's left image, so each photo is decoded only
            // once in the normal case.
            image1 = image2;
        }
        Log.e("ImageCreatorService", selectedTheme + " break");

        // the disk cache may only be cleared off the main thread
        Glide.get(this).clearDiskCache();

        stopSelf();

        isThemeCurrent();
    }

    public final boolean isThemeCurrent() {
        // Once the finish step sets themePath to null, this returns false, which stops any loops
        // still running.
        return selectedTheme.equals(AppController.themePath);
    }

    public final void updateProgress() {
        // Each transition is expected to add 30 entries; with 4 images the denominator is 3 * 30 =
        // 90, so 45 entries give 50%. The finish step runs only when the count lands exactly on
        // that value.
        final float progress = AppController.imagePaths.size() * 100f / ((itemCount - 1) * 30);
        // Posted to the main looper because the runnable changes the activity's views and starts
        // ffmpeg from there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EmptyMarker listener = controller.progressCallback;
                if (listener != null) {
                    // The callback is assumed to be a VideoCreatorCallbackImpl; its activity field
                    // supplies the views, the video settings and the ffmpeg runner.
                    VideoCreatorCallbackImpl callback = (VideoCreatorCallbackImpl) listener;
                    VideoCreatorActivity activity = callback.activity;
                    activity.percentageText.setText("Photo Effect Applying " + (int) progress + "%");
                    activity.percentageText.setTextColor(Color.parseColor("#7E5CCC"));

                    if (progress == 100f){
                        // Shared lists and themePath are cleared before encoding, which also makes
                        // the worker's next theme check fail.
                        AppController appController = AppController.instance;
                        AppController.imagePaths.clear();
                        AppController.themePath = null;
                        AppController.selectedImages.clear();
                        System.gc();
                        appController.release();
                        // The SPECTRUM style uses VP9; every other style uses VP8 through libvpx.
                        String codec = AppController.musicStyle == MusicStyle.SPECTRUM ? "libvpx-vp9" : "libvpx";
                        String imagesFolder = ActivityUtils.getFolderPath(".Images");
                        // Milliseconds become a seconds field, so a videoDuration of 15000 gives
                        // "00:00:15".
                        StringBuilder duration = new StringBuilder().append("00:00:").append(activity.videoDuration / 1000);
                        StringBuilder outputFile = new StringBuilder().append(ActivityUtils.getFolderPath(".TempVideo")).append("TempVideo.mp4");
                        // The frames are read at 10 per second and looped, activity.videoUrl is
                        // laid over them with the overlay filter, the output is cut to the
                        // duration, and any old TempVideo.mp4 is overwritten.
                        activity.ffmpeg.execute(new String[]{"-r", "10", "-loop", "1", "-i", imagesFolder + "img%02d.jpg", "-vcodec", codec,
                                "-i", activity.videoUrl, "-filter_complex", "overlay", "-preset", "ultrafast", "-crf", "30",
                                "-t", duration.toString(), "-y", outputFile.toString()}, new FfmpegProgressHandler(callback));
                    }

                }
            }
        });
    }

    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

}
