// Stand-in for PRDownloader's OnDownloadListener: told on the main thread when a download has
// finished (the file is in place) or failed.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
