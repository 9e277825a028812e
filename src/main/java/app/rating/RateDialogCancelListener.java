package app.rating;

import android.content.DialogInterface;

/** "Later": only closes the rate dialog, so it shows again on the next launch. */
public final class RateDialogCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
