/*
 * Turns download progress events into a whole percentage shown in a text view and a progress bar.
 */
package app.video.ui;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

import bellaren.swagvideomaker.vfxeffectmaster.MusicBit.Mbit_VideoListActivity;

public class ProgressListener implements OnProgressListener {
    public final ProgressBar progressBar;
    public final TextView progressText;

    public ProgressListener(Mbit_VideoListActivity activity, TextView progressText, ProgressBar progressBar) {
        this.progressText = progressText;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgress(Progress event) {

        // Integer math truncates: 512 of 2048 bytes gives 512*100/2048 = 25, shown as "25 %".
        // Multiplying before dividing keeps the result from collapsing to zero.
        long val = (event.currentBytes * 100 / event.totalBytes);
        System.out.println(val);
        progressText.setText(val + " %");
        progressBar.setProgress((int) val);
    }
}
