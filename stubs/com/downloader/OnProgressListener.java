// Stand-in for PRDownloader's OnProgressListener: told on the main thread as a download advances.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
