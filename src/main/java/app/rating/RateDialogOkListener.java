package app.rating;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** "Rate": opens the app's store page. */
public final class RateDialogOkListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final String packageName;

    public RateDialogOkListener(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ACTION_VIEW hands the link to the app that handles the market scheme.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        dialog.dismiss();
    }
}
