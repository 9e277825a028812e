/*
 * Click listener that passes a view tap to the activity's onBackPressed, so it runs the same back
 * handling the activity defines.
 */
package app.ui2;

import android.app.Activity;
import android.view.View;

public final class BackPressListener implements View.OnClickListener {
    public final Activity activity;
    public BackPressListener(Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
