/*
 * Static helpers for common screen chores: attaching a banner ad view, installing a toolbar with a
 * back arrow and showing a non-cancelable loader. They also make folders under external storage,
 * check connectivity and the write-storage permission, and derive names from URLs. The static
 * loadingDialog field shares the current loader between screens: showLoader sets it and other code
 * dismisses it through it. The folder, network and permission helpers read
 * AppController.appContext, so the Application's onCreate must have run first.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.applovin.mediation.ads.MaxAdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.ads.BannerAdListener;
import app.ui2.BackPressListener;
import app.ui2.LoadingDialog;
import bellaren.swagvideomaker.vfxeffectmaster.CommonData.AppController;
import bellaren.swagvideomaker.vfxeffectmaster.R;

/**
 * Screen helpers shared by every activity: banner, toolbar, loader, app folders, network and
 * storage-permission checks, and small file and name helpers.
 */
public final class ActivityUtils {
    /**
     * Holds the loader from the latest showLoader call; a new call replaces the reference.
     */
    public static LoadingDialog loadingDialog;

    public static void loadBannerAd(Activity activity, RelativeLayout container) {
        // The banner view is added to the container before loadAd, and the listener receives its
        // load callbacks.
        MaxAdView adView = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", activity);
        adView.setListener(new BannerAdListener());
        container.addView(adView);
        adView.loadAd();
    }

    public static void setupToolbar(Activity activity, String title) {
        // The activity must be an AppCompatActivity whose layout has a view with id toolbar, or
        // the cast and the calls on the result fail.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The back arrow enabled just above is tied to a BackPressListener for this activity.
        toolbar.setNavigationOnClickListener(new BackPressListener(activity));
    }

    public static void showLoader(Activity activity) {
        loadingDialog = new LoadingDialog(activity, 0);
        // Not cancelable, so a back press cannot close it; only a dismiss call through
        // loadingDialog does.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /** {@code <external storage>/<app_name>/<name>/}, made when missing. */
    public static String getFolderPath(String name) {
        // mkdirs also makes the app folder above it and does nothing when both exist. The returned
        // path ends in a separator, so callers append a file name directly, as saveWatermark does.
        File folder = new File(new File(Environment.getExternalStorageDirectory(),
                AppController.appContext.getString(R.string.app_name)), name);
        folder.mkdirs();
        return folder.getAbsolutePath() + File.separator;
    }

    public static boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) AppController.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network gives null and counts as offline, as does a network that exists but is
        // not yet connected.
        return network != null && network.isConnected();
    }

    public static void showOfflineMessage(Context context) {
        // A null context falls back to the application context, so the toast can be shown from
        // code without an activity.
        Toast.makeText(context != null ? context : AppController.appContext, "No Internet Connection", Toast.LENGTH_SHORT).show();
    }

    public static boolean canOpenScreen() {
        // Checks only the write permission, while handleBlockedScreen asks for read and write
        // together.
        return AppController.appContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void handleBlockedScreen(Activity activity) {
        // Request code 1 is passed back to the activity's permission result callback.
        activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    public static void animateClick(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in));
    }

    /** The last path segment without its extension: ".../love/My%20Song.mp4" gives "My%20Song". */
    public static String getFileName(String url) {
        // Without a slash, lastIndexOf gives -1 and +1 gives 0, so the whole string is kept:
        // "clip.mp4" gives "clip".
        String name = url.substring(url.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that starts with a dot whole: ".hidden" stays ".hidden". A name
        // with no dot comes back unchanged.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The file name as a title: ".../love/My%20Song.mp4" gives "My Song". */
    public static String getTitleFromUrl(String url) {
        // Uri.decode turns %20 into a space and decodes other percent escapes the same way.
        return Uri.decode(getFileName(url));
    }

    /** Writes the watermark drawable as {@code .TempVideo/watermark.png}. */
    public static void saveWatermark(Context context) {
        Bitmap watermark = BitmapFactory.decodeResource(context.getResources(), R.drawable.watermark);
        // try-with-resources closes the stream even if compress throws, and getFolderPath makes
        // .TempVideo first.
        try (FileOutputStream out = new FileOutputStream(getFolderPath(".TempVideo") + "watermark.png")) {
            watermark.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String readFile(String path) throws IOException {
        // Reads the whole file into memory and decodes it as UTF-8; a missing file throws an
        // IOException to the caller.
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }
}
