/*
 * Launches the splash screen and follows its start intent. The splash must hand over to
 * FirstActivity and finish, and FirstActivity must then open with a dialog titled by the
 * rate_dialog_title string.
 */
package bellaren.swagvideomaker.vfxeffectmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import bellaren.swagvideomaker.vfxeffectmaster.Activity.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherReachesFirstScreenWithRateDialog() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building FirstActivity from the captured intent gives it whatever extras the splash put
        // there.
        Robolectric.buildActivity(FirstActivity.class, next).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title is found by the AppCompat alert title id, so this expects an AppCompat
        // AlertDialog.
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(splash.getString(R.string.rate_dialog_title), title.getText().toString());
    }
}
