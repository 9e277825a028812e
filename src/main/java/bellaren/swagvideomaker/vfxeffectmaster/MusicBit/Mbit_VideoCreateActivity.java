/*
 * Builds the final video by running FFmpeg over a template folder and the user's chosen images.
 * onCreate copies the selection and folder path from Mbit_Preview_Activity's static fields, then
 * starts VideoBuildTask. The task finds the template's system_log JSON in the background. On the
 * main thread it turns that JSON into one FFmpeg argument list: image inputs, then the template's
 * own inputs, then filter arguments, then the output file. FFmpeg progress lines drive the
 * percentage text. Success opens VideoPlayerActivity with the output path, and failure closes this
 * screen with a message.
 */
package bellaren.swagvideomaker.vfxeffectmaster.MusicBit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.ads.AdManager;

import app.util.ActivityUtils;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

import java.io.File;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import bellaren.swagvideomaker.vfxeffectmaster.Activity.VideoPlayerActivity;
import bellaren.swagvideomaker.vfxeffectmaster.R;

public class Mbit_VideoCreateActivity extends AppCompatActivity {

    /**
     * Expected video length in seconds and the divisor for progress. It starts at 23, is set to 30
     * in the background task and is then replaced by element 2 of the template's "d" array. At 0,
     * progress updates are skipped.
     */
    public int totalDuration = 23;
    public String folderPath;
    public File inputFolder, outputFolder, appFolder;
    public File logFolder;

    public String backgroundVideoPath = "";
    public JSONObject system;
    public FFmpeg ffmpeg;
    public int imageWidth;
    /**
     * Starts with the user's selection. The background task then appends one empty entry per
     * template image, so index i holds the user's image i when the selection is long enough.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Set once FFmpeg succeeds; while it is set, onPostExecute builds no command.
     */
    public boolean videoCreated = false;
    public String outputPath = "";
    public TextView progressText;
    public String extraPath = "";
    public DisplayMetrics displayMetrics;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbit_activity_videocreate);

        AdManager.getInstance();
        AdManager.showAd();

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        if (isConnected) {
            try {
                RelativeLayout adContainerView = findViewById(R.id.adLayout);
                CardView adsRoot = findViewById(R.id.adsroot);
                ActivityUtils.loadBannerAd(this, adContainerView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        displayMetrics = getResources().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;
        appFolder = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name));
        if (!appFolder.exists()) {
            appFolder.mkdirs();
        }

        outputFolder = new File(appFolder, getResources().getString(R.string.output));
        if (!outputFolder.exists()) {
            outputFolder.mkdirs();
        }

        // Copied before the task runs, so the selected paths come ahead of the blank entries the
        // task appends.
        imagePaths.addAll(Mbit_Preview_Activity.selectedImages);

        ffmpeg = FFmpeg.getInstance(this);

        ffmpeg.isSupported();

        folderPath = Mbit_Preview_Activity.folderPath;


        if (folderPath != null) {
            inputFolder = new File(folderPath);
        } else {
            // No template folder, e.g. after the process was restored: nothing to build from.
            Toast.makeText(getApplicationContext(), "Video creation failed", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // progressText can be assigned after execute, because onPostExecute and the FFmpeg
        // callbacks that use it run on the main thread, which is still busy in this method.
        new VideoBuildTask().execute();


        progressText = findViewById(R.id.tvPercentage);
    }

    /**
     * Logs each argument, then starts FFmpeg asynchronously; the result arrives only through the
     * handler callbacks below.
     */
    public void runFfmpegCommand(String[] command) {
        for (String commandStr : command) {
            Log.e("execFFmpegBinary: ", commandStr + "");
        }


        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {

                @Override
                public void onFailure(String s) {
                    Log.e(" FFMPEG Failed :", s);
                    Toast.makeText(getApplicationContext(), "Video creation failed", Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onSuccess(String s) {
                    Log.d("Success", "Video completed");
                    videoCreated = true;

                    Toast.makeText(getApplicationContext(), "VIDEO CREATED...", Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(Mbit_VideoCreateActivity.this, VideoPlayerActivity.class);
                    intent.putExtra("videoPath", outputPath);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onProgress(String s) {
                    try {

                        Log.e(" FFMPEG onProgress :", s);
                        float totalSec;

                        float percent = 0;


                        // The lookbehind matches only the digits, colons and dots after "time=",
                        // so "time=00:01:02.30" yields "00:01:02.30".
                        String hhmmss = new Scanner(s).findWithinHorizon(Pattern.compile("(?<=time=)[\\d:.]*"), 0);

                        if (hhmmss == null) return;

                        try {
                            String[] hhmmssParts = hhmmss.split(":");
                            if (totalDuration == 0) {
                                return;
                            }
                            try {
                                totalSec = (Integer.parseInt(hhmmssParts[0]) * 60 * 60)
                                        + (Integer.parseInt(hhmmssParts[1]) * 60) +
                                        Float.parseFloat(hhmmssParts[2]);

                                percent = totalSec / totalDuration;
                                percent *= 100;
                                if (percent > 100) percent = 100;


                                String st = "" + percent;
                                // Everything from the decimal point on is cut off, so 100.0 shows
                                // as "100 %".
                                progressText.setText(st.substring(0, st.indexOf(".")) + " %");
                                Log.d("FFMPEG_PROGRESS: ", "=======PROGRESS======== " + percent);

                            } catch (Exception e) {
                                Log.e("=))=11:", e.getMessage());
                            }

                        } catch (Exception e) {
                            Log.e("=))=22:", e.getMessage());
                        }

                    } catch (Exception e) {

                        Log.e("=))=33:", e.getMessage());
                    }
                }

                @Override
                public void onStart() {
                    Log.e("strt", "");
                }

                @Override
                public void onFinish() {
                    Log.d("Finish", "Video finished");
                }
            });
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

    }

    /**
     * Replaces the template's placeholder tokens with FFmpeg filter and option names. For example,
     * "{system}" becomes "-filter_complex" and "[0]{pythonf}=t=in" becomes "[0]fade=t=in".
     * "{system}" keeps its closing brace, so it never matches inside "{systembeta}".
     */
    public String convertFilterArg(String str) {
        return str.replace("{pythoncomplex}", "filter_complex").replace("{pythonmerge}", "alphamerge").replace("{pythono}", "overlay").replace("{pythonz}", "zoom").replace("{pythonf}", "fade").replace("{system}", "-filter_complex").replace("{systembeta}", "alphamerge").replace("{sarlog}", "setsar").replace("{alphaversion}", "zoompan").replace("{scancode}", "fade").replace("{syscon}", "concat").replace("{logdash}", "overlay").replace("{dashcode}", "-map");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class VideoBuildTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        public Void doInBackground(Void... voids) {
            if (inputFolder.exists()) {
                for (File file : inputFolder.listFiles()) {
                    if (file.getName().contains("background_video")) {
                        backgroundVideoPath = file.getAbsolutePath();

                    }
                }
            }
            // A fallback length, used when no system_log is found or it has no "d" entry.
            totalDuration = 30;
            Log.e("back", backgroundVideoPath + "");


            logFolder = new File(inputFolder.getAbsolutePath());

            if (logFolder.exists()) {
                for (File file : logFolder.listFiles()) {
                    if (file.getName().contains("system_log")) {

                        try {
                            system = new JSONObject(ActivityUtils.readFile(file.getAbsolutePath()));

                            if (system != null) {

                                JSONArray imageArray = system.getJSONArray("images");
                                // Element 2 of "d" is read as the length in seconds, and the same
                                // "d" array also ends up among the filter arguments.
                                totalDuration = system.getJSONArray("d").getInt(2);

                                for (int i = 0; i < imageArray.length(); i++) {
                                    imagePaths.add("");
                                    JSONObject object = imageArray.getJSONObject(i);
                                    // Each pass overwrites imageWidth, so only the last image's
                                    // width is kept.
                                    imageWidth = object.getInt("w");
                                }
                            }

                        } catch (Throwable throwable) {
                            // Logged; a template that can't be read fails when the command is
                            // built, which tells the user.
                            throwable.printStackTrace();
                        }
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void voids) {
            int w = imageWidth;
            if (!videoCreated) {

                ArrayList<String> parameter = new ArrayList<>();

                // The millisecond timestamp gives each run its own output name, such as
                // Video_<millis>.mp4, in the output folder.
                File outputFile = new File(outputFolder, "Video_" + System.currentTimeMillis() + ".mp4");

                if (outputFile.exists()) outputFile.delete();

                outputPath = outputFile.getAbsolutePath();
                try {
                    // Argument order: for each template image its prefix, the chosen image path,
                    // then its postfix. Next come the template's own inputs in the same form, then
                    // the "a", "b", "c" and "d" filter arguments, then the preset and the output
                    // path.
                    JSONArray imageArray = system.getJSONArray("images");
                    for (int i = 0; i < imageArray.length(); i++) {
                        JSONObject imageObj = imageArray.getJSONObject(i);
                        JSONArray prefixArray = imageObj.getJSONArray("prefix");

                        if (prefixArray.length() > 0) {
                            for (int j = 0; j < prefixArray.length(); j++) {
                                parameter.add(prefixArray.getString(j));
                            }
                        }

                        // Image i of the template takes imagePaths entry i. The user's selection
                        // fills the first entries, and a shorter selection leaves blank paths.
                        parameter.add(imagePaths.get(i));


                        JSONArray postfixArray = imageObj.getJSONArray("postfix");

                        if (postfixArray.length() > 0) {
                            for (int j = 0; j < postfixArray.length(); j++) {
                                parameter.add(postfixArray.getString(j));
                            }
                        }

                    }
                    JSONArray initialInputsArray = system.getJSONArray("initial_inputs");
                    for (int i = 0; i < initialInputsArray.length(); i++) {
                        JSONObject initialInputsObj = initialInputsArray.getJSONObject(i);
                        JSONArray prefixArray = initialInputsObj.getJSONArray("prefix");

                        if (prefixArray.length() > 0) {
                            for (int j = 0; j < prefixArray.length(); j++) {
                                parameter.add(prefixArray.getString(j));
                            }
                        }

                        // Template inputs are resolved by name inside the template folder.
                        parameter.add(inputFolder.getAbsolutePath() + File.separator + initialInputsObj.getString("name"));


                        JSONArray postfixArray = initialInputsObj.getJSONArray("postfix");

                        if (postfixArray.length() > 0) {
                            for (int j = 0; j < postfixArray.length(); j++) {
                                parameter.add(postfixArray.getString(j));
                            }
                        }

                    }
                    JSONArray a_array = system.getJSONArray("a");
                    if (a_array.length() > 0) {
                        for (int j = 0; j < a_array.length(); j++) {
                            // Only these four arrays pass through placeholder replacement; the
                            // prefix and postfix strings are used as written.
                            parameter.add(convertFilterArg(a_array.getString(j)));
                        }
                    }
                    JSONArray b_array = system.getJSONArray("b");
                    if (b_array.length() > 0) {
                        for (int j = 0; j < b_array.length(); j++) {
                            parameter.add(convertFilterArg(b_array.getString(j)));
                        }
                    }
                    JSONArray c_array = system.getJSONArray("c");
                    if (c_array.length() > 0) {
                        for (int j = 0; j < c_array.length(); j++) {
                            parameter.add(convertFilterArg(c_array.getString(j)));
                        }
                    }
                    JSONArray d_array = system.getJSONArray("d");
                    if (d_array.length() > 0) {
                        for (int j = 0; j < d_array.length(); j++) {
                            parameter.add(convertFilterArg(d_array.getString(j)));
                        }
                    }

                    // The ultrafast x264 preset encodes fastest, at the cost of larger files.
                    parameter.add("-preset");
                    parameter.add("ultrafast");

                    parameter.add(outputPath);


                    runFfmpegCommand(parameter.toArray(new String[parameter.size()]));


                } catch (Throwable throwable) {
                    // No template, or one that lacks a part of the command: nothing to run.
                    throwable.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Video creation failed", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    }


}
