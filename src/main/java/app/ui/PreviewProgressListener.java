package app.ui;

import android.widget.ProgressBar;
import android.widget.TextView;

import common.download.ProgressEvent;
import common.download.ProgressListener;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.PreviewActivity;

public class PreviewProgressListener implements ProgressListener
{
  public final TextView textView;
  public final ProgressBar progressBar;

  @Override
  public void onProgress(ProgressEvent progressEvent) {
    // Multiplying first keeps integer precision: 512 of 2048 bytes gives 51200 / 2048 = 25. A
    // totalBytes of 0 throws ArithmeticException.
    long downloadedPercent = progressEvent.bytesDone * 100L / progressEvent.totalBytes;
    System.out.println(downloadedPercent);
    TextView textView2 = textView;
    StringBuilder sb = new StringBuilder();
    sb.append(downloadedPercent);
    sb.append(" %");
    textView2.setText(sb.toString());
    progressBar.setProgress((int) downloadedPercent);
  }

  /**
   * The activity argument is not kept.
   */
  public PreviewProgressListener(PreviewActivity activity, TextView textView, ProgressBar progressBar)
  {
    this.textView = textView;
    this.progressBar = progressBar;
  }
}
