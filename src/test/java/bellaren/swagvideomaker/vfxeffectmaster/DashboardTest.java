/*
 * Checks, under Robolectric, which screen each dashboard button opens. The view id at each index
 * of CHECKED is tapped, and the class of the next started intent is compared with the class at the
 * same index of SCREENS. With write access to storage granted, each of those buttons opens its
 * screen. With it denied, each button only starts a request for read and write storage. The
 * Musical Bit button opens its list in both cases.
 */
package bellaren.swagvideomaker.vfxeffectmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import bellaren.swagvideomaker.vfxeffectmaster.Activity.DashboardActivity;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.LyricalVideoActivity;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.MyCreationActivity;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.SettingsActivity;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.SpectrumVideoActivity;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.SuggestSongActivity;
import bellaren.swagvideomaker.vfxeffectmaster.MusicBit.Mbit_VideoListActivity;

/** The dashboard's buttons with and without the storage permission. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * CHECKED and SCREENS are parallel arrays: the id at index i must open the class at index i,
     * so both need the same length and order.
     */
    static final int[] CHECKED = {R.id.img_spectrum, R.id.img_lyrical, R.id.img_setting, R.id.img_suggetion, R.id.my_creaion};
    static final Class<?>[] SCREENS = {SpectrumVideoActivity.class, LyricalVideoActivity.class, SettingsActivity.class,
            SuggestSongActivity.class, MyCreationActivity.class};

    /**
     * Reads back the intent the click started; if nothing was started, or the intent has no
     * component, the chained calls throw a NullPointerException.
     */
    static String clickOpens(Activity dashboard, int id) {
        dashboard.findViewById(id).performClick();
        return shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * setup() runs create, start and resume, so the views and their click listeners exist before
     * any tap.
     */
    static DashboardActivity open() {
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    @Test
    public void buttonsOpenTheirScreensWithStoragePermission() {
        // The permission is granted on the application before the dashboard is built, so every
        // check the dashboard makes sees it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DashboardActivity dashboard = open();
        for (int i = 0; i < CHECKED.length; i++) {
            assertEquals(SCREENS[i].getName(), clickOpens(dashboard, CHECKED[i]));
        }
        assertEquals(Mbit_VideoListActivity.class.getName(), clickOpens(dashboard, R.id.img_mbit));
    }

    @Test
    public void withoutPermissionItIsAskedAndOnlyMusicalBitOpens() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each button gets a new dashboard, so the intents one pass records are never mixed with
        // those of another.
        for (int id : CHECKED) {
            DashboardActivity dashboard = open();
            dashboard.findViewById(id).performClick();
            // the permission request is the only thing started
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(dashboard).getNextStartedActivity().getAction());
            assertNull(shadowOf(dashboard).getNextStartedActivity());
            // The two lists are compared in order, so the request must name read before write.
            assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    Arrays.asList(shadowOf(dashboard).getLastRequestedPermission().requestedPermissions));
        }
        assertEquals(Mbit_VideoListActivity.class.getName(), clickOpens(open(), R.id.img_mbit));
    }
}
