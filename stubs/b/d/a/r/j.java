// Stand-in for Glide's Util under its obfuscated name: only the background-thread check, handed
// on to the real com.bumptech.glide.util.Util.
package b.d.a.r;

import com.bumptech.glide.util.Util;

public final class j {
    private j() {
    }

    /** True when the calling thread is not the main thread. */
    public static boolean g() {
        return Util.isOnBackgroundThread();
    }
}
