/*
 * Robolectric run that starts a ContentServer as proxy over a local folder and builds
 * SplashActivity. It builds the screen that the splash's started intent names, then prints the
 * visible texts and clickable views of that screen and of any dialog still showing. Nothing is
 * asserted; the printed tree is the output.
 */
package bellaren.swagvideomaker.vfxeffectmaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import bellaren.swagvideomaker.vfxeffectmaster.Activity.SplashActivity;
import contentserver.ContentServer;

/**
 * Starts the app as the launcher does (README: "start"): the LAUNCHER activity, then the screen it
 * goes on to, and prints that screen's texts and buttons and any dialog on it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        // The folder comes from the content.dir system property, or target/content when it is
        // unset, and is made if missing.
        File content = new File(System.getProperty("content.dir", "target/content"));
        content.mkdirs();
        ContentServer server = new ContentServer(content, 0).useAsProxy();
        System.out.println("Content server over " + content.getAbsolutePath());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Returns null when the splash started nothing, as happens when isOnline is false, and
        // next.getComponent below would then throw.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Started " + splash.getClass().getSimpleName() + ", which opens " + next.getComponent().getShortClassName());
        Activity first = Robolectric.buildActivity(FirstActivity.class, next).setup().get();
        System.out.println("== " + first.getClass().getSimpleName());
        print(first.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing is printed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        server.stop();
    }

    static void print(View view, String indent) {
        // A hidden view skips its whole subtree, so children of a GONE or INVISIBLE parent never
        // print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An id of 0 or below gives an empty name; otherwise the id's resource entry name is used,
        // such as btnExit.
        String id = view.getId() > 0 && view.getResources() != null ? view.getResources().getResourceEntryName(view.getId()) : "";
        // A view with text prints that text, marked [button] when clickable. A clickable view
        // without text needs an id and prints its content description, or else the id name.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + (view.isClickable() ? "[button] " : "") + ((TextView) view).getText());
        } else if (view.isClickable() && !id.isEmpty()) {
            CharSequence label = view.getContentDescription();
            System.out.println(indent + "[button] " + (label != null ? label : id));
        }
        if (view instanceof ViewGroup) {
            // Children keep the same indent, so the output is a flat list in tree order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
