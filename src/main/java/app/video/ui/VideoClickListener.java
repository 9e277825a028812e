/*
 * Adapter click callback that keeps a reference to the response listener that built the adapter.
 */
package app.video.ui;

import app.video.adapter.MbitImageAdapter;

public class VideoClickListener implements MbitImageAdapter.MbitClickListener {
    public final VideoListResponseListener responseListener;

    public VideoClickListener(VideoListResponseListener responseListener) {
        this.responseListener = responseListener;
    }
}
