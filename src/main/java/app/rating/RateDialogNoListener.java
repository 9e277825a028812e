/*
 * Dialog button handler that stores a true "dontshowagain" flag through the caller's preferences
 * editor and then closes the dialog.
 */
package app.rating;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/** "No, thanks": the rate dialog is never shown again. */
public final class RateDialogNoListener implements DialogInterface.OnClickListener {
    public final SharedPreferences.Editor editor;

    public RateDialogNoListener(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        editor.putBoolean("dontshowagain", true);
        // commit writes synchronously, so the flag is saved before the dialog goes away.
        editor.commit();
        dialog.dismiss();
    }
}
