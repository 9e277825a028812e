package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Toast;

import com.safedk.android.utils.Logger;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import app.util.ActivityUtils;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.VideoCreatorCallbackImpl;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.VideoPlayerActivity;

/**
 * Callback for the first ffmpeg job. On success it starts a second job that overlays the watermark
 * on the temp video, then opens the player with the result. Progress lines update the activity's
 * percentage text. A failure of either job closes the creator screen with a toast.
 */
public class FfmpegProgressHandler extends ExecuteBinaryResponseHandler {

    public final VideoCreatorCallbackImpl host;

    public FfmpegProgressHandler(VideoCreatorCallbackImpl host) {
        this.host = host;
    }

    // Logs the call for SafeDK, then starts the activity if there is an intent.
    private static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String message) {

        // "kk" counts hours 1–24, so midnight prints as 24. The name changes once per second, so
        // two renders in the same second get the same output path.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy-kkmmss");
        String currentDateandTime = sdf.format(new Date());

        String outputPath = ActivityUtils.getFolderPath("Videos") + currentDateandTime + ".mp4";

        String inputVideoPath = ActivityUtils.getFolderPath(".TempVideo") + "TempVideo.mp4";

        // The watermark file must be written before the command below reads watermarkPath.
        ActivityUtils.saveWatermark(host.activity.activity);

        String watermarkPath = ActivityUtils.getFolderPath(".TempVideo") + "watermark.png";

        // The first input is the base layer. The watermark's top-left corner sits 10 px right and
        // 10 px down. "ultrafast" trades file size for encoding speed.
        String[] command = new String[]{"-i", inputVideoPath,
                "-i", watermarkPath, "-filter_complex", "overlay=10:10",
                "-preset", "ultrafast", outputPath};

        host.activity.ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
            @Override
            public void onProgress(String line) {
                int frame = message.indexOf("frame=");
                int fps = message.indexOf("fps=");
                int size = message.indexOf("size=");
                int time = message.indexOf("time=");
                int bitrate = message.indexOf("bitrate=");
                int speed = message.indexOf("speed=");
            }

            @Override
            public void onSuccess(String message) {
                // The player gets the watermarked file, and finish() takes the creator screen off
                // the back stack.
                Intent playerIntent = new Intent(host.activity.activity, VideoPlayerActivity.class);
                playerIntent.putExtra("videoPath", outputPath);
                startActivitySafely(host.activity, playerIntent);
                host.activity.finish();
            }

            @Override
            public void onFailure(String output) {
                FfmpegProgressHandler.this.onFailure(output);
            }

            @Override
            public void onStart() {

            }
        });

    }

    // Reads the "time=" value of an ffmpeg progress line and shows it as a percentage of the total duration.
    @Override
    public void onProgress(String message) {

        System.out.println("videoConverttttt...".concat(message));
        String time = "";
        int first_index = 0;
        int last_index = 0;
        // A line such as "time=00:01:30.00 bitrate=..." yields "00:01:30.00". Lines that lack
        // either marker are skipped.
        first_index = message.indexOf("time=");
        last_index = message.indexOf(" bitrate");

        if (first_index != -1 && last_index != -1) {
            // 5 is the length of "time=".
            first_index = first_index + 5;
            time = message.substring(first_index, last_index);
            if (time != "") {
                try {


                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    // Parsing on the epoch date in UTC makes getTime() equal the elapsed time,
                    // e.g. 90000 ms for "00:01:30.00". In a local zone the offset would be added.
                    df.setTimeZone(TimeZone.getTimeZone("UTC"));  // crucial line


                    int totalSize = host.activity.videoDuration;
                    // ffmpeg prints hundredths ("02.90"); the added 0 makes them the SSS milliseconds.
                    Date d = df.parse("1970-01-01 " + time + "0");
                    long currentDuration = d.getTime();
                    // Integer arithmetic truncates, e.g. 89999 * 100 / 180000 = 49.
                    host.activity.progress = Math.round((int) currentDuration * 100 / totalSize);

                    host.activity.percentageText.setText("Video Rendering " + String.valueOf(host.activity.progress) + "%");
                    host.activity.percentageText.setTextColor(Color.parseColor("#FB0B49"));

                } catch (ParseException e) {
                    // Unparseable time text is only logged, and the progress text keeps its last
                    // value.
                    e.printStackTrace();
                }
            }

        }

    }

    @Override
    public void onFailure(String message) {
        System.out.println(message);
        // Back is disabled on the creator screen, so a failure tells the user and closes it.
        Toast.makeText(host.activity, "Video creation failed", Toast.LENGTH_SHORT).show();
        host.activity.finish();
    }

    @Override
    public void onFinish() {

    }

}
