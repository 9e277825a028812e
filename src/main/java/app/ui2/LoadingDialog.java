/*
 * ProgressDialog that swaps its default content for a custom progress layout when it is created.
 */
package app.ui2;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import bellaren.swagvideomaker.vfxeffectmaster.R;

public final class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This runs after super.onCreate so the custom layout replaces the content ProgressDialog
        // builds for itself.
        setContentView(R.layout.layout_progress_dialog);
        // The layout fills the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
