// Stand-in for PRDownloader's DownloadRequest: start(listener) fetches the URL with an HTTP GET on a
// background thread into dir/name, reporting progress (onProgressListener) and the end on the main
// thread.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class DownloadRequest {
    private static final String TAG = "Downloader";
    private static final int TIMEOUT_MS = 30_000;

    /** Progress listener; read each time progress is reported, so it may be set before start(). */
    public OnProgressListener onProgressListener;

    private final DownloadRequestBuilder request;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadRequest(DownloadRequestBuilder request) {
        this.request = request;
    }

    /** Starts the download on a background thread. */
    public void start(final OnDownloadListener listener) {
        // In this stub start returns nothing and the download cannot be paused, resumed or
        // cancelled, whereas PRDownloader's start returns a download id that PRDownloader.pause,
        // resume and cancel take.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                download(listener);
            }
        }, "download " + request.fileName);
        worker.setDaemon(true);
        worker.start();
    }

    private void download(final OnDownloadListener listener) {
        File dir = new File(request.dirPath);
        File target = new File(dir, request.fileName);
        // Written under a temporary name and renamed at the end, so a half-done file never
        // looks finished.
        File part = new File(dir, request.fileName + ".part");
        HttpURLConnection http = null;
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create folder " + dir);
            }
            URLConnection connection = new URL(request.url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection instanceof HttpURLConnection) {
                http = (HttpURLConnection) connection;
                http.setRequestMethod("GET");
                int status = http.getResponseCode();
                if (status < 200 || status >= 300) {
                    throw new IOException("HTTP " + status + " for " + request.url);
                }
            }
            long total = connection.getContentLengthLong();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            postProgress(done, total);
                        }
                    }
                }
            }
            if (total > 0 && done != total) {
                throw new IOException("got " + done + " of " + total + " bytes");
            }
            if (target.exists() && !target.delete()) {
                throw new IOException("cannot replace " + target);
            }
            if (!part.renameTo(target)) {
                throw new IOException("cannot rename " + part + " to " + target);
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onDownloadComplete();
                    }
                }
            });
        } catch (final IOException | RuntimeException e) {
            Log.w(TAG, "download failed: " + request.url, e);
            part.delete();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(new Error(String.valueOf(e.getMessage())));
                    }
                }
            });
        } finally {
            if (http != null) {
                http.disconnect();
            }
        }
    }

    private void postProgress(long done, long total) {
        final Progress progress = new Progress(done, total);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnProgressListener listener = onProgressListener;
                if (listener != null) {
                    listener.onProgress(progress);
                }
            }
        });
    }
}
