package app.video.status.ui;

import android.app.Dialog;
import android.content.Intent;

import com.downloader.Error;
import com.downloader.OnDownloadListener;

import bellaren.swagvideomaker.vfxeffectmaster.Activity.ImageSelectActivity;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.PreviewActivity;

/**
 * After the theme download the dialog closes and the image picker opens in place of the preview;
 * a failed download only closes the dialog.
 */
public class DownloadDialogListener implements OnDownloadListener {
    public final PreviewActivity activity;
    public final Dialog dialog;

    public DownloadDialogListener(PreviewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onDownloadComplete() {
        dialog.dismiss();
        activity.startActivity(new Intent(activity, ImageSelectActivity.class));
        activity.finish();
    }

    @Override
    public void onError(Error error) {
        dialog.dismiss();
    }
}
