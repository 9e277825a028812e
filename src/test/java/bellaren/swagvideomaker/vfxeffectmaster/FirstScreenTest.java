/*
 * Tests, under Robolectric, the start screen, the share screen it opens and the splash screen's
 * offline dialog. The helpers build an activity through its whole startup, tap a view and drain
 * the main looper before reading the next started intent, answer the latest rate dialog by button,
 * and remove the active network to act as offline. The rate dialog's 'later' and 'no thanks'
 * answers are checked across three launches inside one test, so the stored choice has to persist
 * between launches.
 */
package bellaren.swagvideomaker.vfxeffectmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import bellaren.swagvideomaker.vfxeffectmaster.Activity.DashboardActivity;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.Exit_Activity;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.ShareActivity;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.SplashActivity;

/** The start screen, its rate dialog, share, and the launcher's offline dialog. */
@RunWith(RobolectricTestRunner.class)
public class FirstScreenTest {
    /**
     * The market link expected both from the rate dialog and from the rate button; it carries the
     * app's package name.
     */
    static final String STORE = "market://details?id=bellaren.swagvideomaker.vfxeffectmaster";

    static FirstActivity launch() {
        return Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    /**
     * Idling the main looper runs any work the click posted before the started intent is read; the
     * result is null when the click started nothing.
     */
    static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Assumes the newest dialog is the androidx rate dialog, since the cast fails on any other
     * type, and checks that the chosen button dismisses it.
     */
    static void answerRateDialog(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * Replaces the connected network that Robolectric reports by default with none, which the
     * screens under test treat as offline.
     */
    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void rateButtonOpensStorePage() {
        FirstActivity first = launch();
        // The rate dialog is already showing after launch; its neutral button is the one that
        // opens the store page.
        answerRateDialog(DialogInterface.BUTTON_NEUTRAL);
        Intent store = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
    }

    @Test
    public void laterShowsTheDialogAgainAndNoThanksStopsIt() {
        launch();
        // The negative answer ('later') starts nothing, yet the dialog must come back on the next
        // launch.
        answerRateDialog(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Kept so the next launch can be shown to build a new dialog rather than leave this one
        // up.
        Dialog first = ShadowDialog.getLatestDialog();

        launch();
        assertTrue(ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        // The positive answer is the one that stops the dialog for good.
        answerRateDialog(DialogInterface.BUTTON_POSITIVE);
        Dialog second = ShadowDialog.getLatestDialog();

        launch();
        // The latest dialog is still the second one, so the third launch created no dialog at all.
        assertTrue(ShadowDialog.getLatestDialog() == second);
    }

    @Test
    public void privacyPolicyOpensItsUrl() {
        Intent view = click(launch(), R.id.img_privacy_policy);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://info.example/notice.html", view.getDataString());
    }

    @Test
    public void shareSendsTextWithStoreLink() {
        Intent open = click(launch(), R.id.img_share);
        assertEquals(ShareActivity.class.getName(), open.getComponent().getClassName());
        // The share screen is built from the exact intent the start screen sent, so any extras it
        // carried reach it.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT; this typed getter needs API 33 or
        // later.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The expected text is the share string followed directly by the store details link for
        // the package, with no separator between them.
        assertEquals(share.getString(R.string.share_text)
                + "https://play.google.com/store/apps/details?id=" + share.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
        // The share screen finishes itself once the chooser has started.
        assertTrue(share.isFinishing());
    }

    @Test
    public void rateAppAndMoreAppsOpenStorePagesOnline() {
        FirstActivity first = launch();
        assertEquals(STORE, click(first, R.id.img_rate_app).getDataString());
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", click(first, R.id.img_more_apps).getDataString());
    }

    @Test
    public void rateAppAndMoreAppsToastOffline() {
        goOffline();
        FirstActivity first = launch();
        // Both ids are tapped on one activity, and the toast record is reset before each tap so
        // the message read comes from that tap.
        for (int id : new int[]{R.id.img_rate_app, R.id.img_more_apps}) {
            ShadowToast.reset();
            assertNull(click(first, id));
            assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void startOpensDashboard() {
        FirstActivity first = launch();
        assertEquals(DashboardActivity.class.getName(), click(first, R.id.img_start).getComponent().getClassName());
        // Start leaves the first screen running, unlike back, which finishes it.
        assertFalse(first.isFinishing());
    }

    @Test
    public void backOpensExitScreen() {
        FirstActivity first = launch();
        first.onBackPressed();
        assertEquals(Exit_Activity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
    }

    @Test
    public void splashOfflineDialogClosesTheApp() {
        goOffline();
        // Offline is set before the splash is built, so its network check at creation already sees
        // no connection.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The exit button must both dismiss the dialog and finish the splash.
        dialog.findViewById(R.id.btnExit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
    }
}
