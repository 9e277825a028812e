package app.video.ui.shared;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Process-wide static values that persist until overwritten or the process ends.
 */
public class SharedState {
    public static Bitmap sharedBitmap;
    public static String sharedPath = "";

    static {
        new ArrayList<>();
    }
}
