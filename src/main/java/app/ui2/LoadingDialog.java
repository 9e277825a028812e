package app.ui2;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import bellaren.swagvideomaker.vfxeffectmaster.R;

public final class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context, int i) {
        super(context, i);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Replaces the default progress layout, so it must follow super.onCreate.
        setContentView(R.layout.layout_progress_dialog);
        // -1 is MATCH_PARENT for both sides, so the layout fills the screen.
        getWindow().setLayout(-1, -1);
    }
}
