/*
 * Static fields holding one bitmap and one path for the whole process.
 */
package app.video.ui.shared;

import android.graphics.Bitmap;

public class SharedState {
    public static Bitmap sharedBitmap;
    public static String sharedPath = "";
}
