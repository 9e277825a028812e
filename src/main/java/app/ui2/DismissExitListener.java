/*
 * Click handler that closes the given dialog and then finishes the activity. Dismissing first
 * keeps the dialog from outliving the activity's window.
 */
package app.ui2;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DismissExitListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final Activity activity;
    public DismissExitListener(AlertDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.finish();
    }
}
