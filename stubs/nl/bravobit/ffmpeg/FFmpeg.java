// Stand-in for the FFmpeg wrapper's FFmpeg class: runs the system's ffmpeg binary (/usr/bin/ffmpeg)
// with the given arguments and reports through ExecuteBinaryResponseHandler on the main thread.
package nl.bravobit.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static final String TAG = "FFmpeg";
    private static final String SYSTEM_BINARY = "/usr/bin/ffmpeg";
    private static FFmpeg instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String binary = SYSTEM_BINARY;

    private FFmpeg() {
    }

    /** The single instance. */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** Picks the binary: /usr/bin/ffmpeg, or plain "ffmpeg" from PATH when it is absent. */
    public boolean isSupported() {
        // This stub's isSupported always returns true, unlike the FFmpeg wrapper, which returns
        // false when its bundled binary cannot run on the device's CPU.
        File system = new File(SYSTEM_BINARY);
        binary = system.canExecute() ? SYSTEM_BINARY : "ffmpeg";
        Log.d(TAG, "using " + binary);
        return true;
    }

    /** Runs ffmpeg with these arguments on a background thread. */
    public void execute(String[] args, final ExecuteBinaryResponseHandler handler) {
        // In this stub execute returns nothing, so a running ffmpeg cannot be stopped, whereas the
        // wrapper's execute returns a task handle that can end the run.
        final List<String> command = new ArrayList<>();
        command.add(binary);
        command.addAll(Arrays.asList(args));
        post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                runProcess(command, handler);
            }
        }, "ffmpeg");
        worker.setDaemon(true);
        worker.start();
    }

    private void runProcess(List<String> command, final ExecuteBinaryResponseHandler handler) {
        final StringBuilder output = new StringBuilder();
        boolean ok;
        try {
            ProcessBuilder builder = new ProcessBuilder(command);
            builder.redirectErrorStream(true);
            Process process = builder.start();
            // No input: a question such as "overwrite? [y/N]" reads end of input, not a hang.
            process.getOutputStream().close();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                // readLine also ends a line at '\r', which ends ffmpeg's progress lines.
                while ((line = reader.readLine()) != null) {
                    if (line.isEmpty()) {
                        continue;
                    }
                    output.append(line).append('\n');
                    final String current = line;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onProgress(current);
                        }
                    });
                }
            }
            int status = process.waitFor();
            ok = status == 0;
            if (!ok) {
                output.append("ffmpeg exited with status ").append(status).append('\n');
            }
        } catch (IOException e) {
            ok = false;
            output.append("cannot run ").append(command.get(0)).append(": ").append(e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            ok = false;
            output.append("interrupted");
        }
        final boolean success = ok;
        final String text = output.toString();
        if (!success) {
            Log.w(TAG, "ffmpeg failed: " + command + "\n" + text);
        }
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (success) {
                        handler.onSuccess(text);
                    } else {
                        handler.onFailure(text);
                    }
                } finally {
                    handler.onFinish();
                }
            }
        });
    }

    private void post(Runnable callback) {
        mainHandler.post(callback);
    }
}
