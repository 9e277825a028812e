/*
 * Shows a download's progress as a whole-number percentage, both as "N %" text and on a progress
 * bar.
 */
package app.ui;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.downloader.Progress;
import com.downloader.OnProgressListener;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.PreviewActivity;

public class PreviewProgressListener implements OnProgressListener
{
  public final TextView textView;
  public final ProgressBar progressBar;

  @Override
  public void onProgress(Progress progressEvent) {
    // Multiplying before dividing keeps whole-number precision: 512 of 2048 bytes gives 51200 /
    // 2048 = 25, whereas dividing first would give 0.
    long downloadedPercent = progressEvent.currentBytes * 100L / progressEvent.totalBytes;
    System.out.println(downloadedPercent);
    StringBuilder sb = new StringBuilder();
    sb.append(downloadedPercent);
    sb.append(" %");
    textView.setText(sb.toString());
    progressBar.setProgress((int) downloadedPercent);
  }

  public PreviewProgressListener(PreviewActivity activity, TextView textView, ProgressBar progressBar)
  {
    this.textView = textView;
    this.progressBar = progressBar;
  }
}
