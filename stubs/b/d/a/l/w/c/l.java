// Stand-in for Glide's DownsampleStrategy constants under their obfuscated names: c is the real
// DownsampleStrategy.CENTER_OUTSIDE (the one centre crop uses).
package b.d.a.l.w.c;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class l {
    public static final DownsampleStrategy c = DownsampleStrategy.CENTER_OUTSIDE;

    private l() {
    }
}
