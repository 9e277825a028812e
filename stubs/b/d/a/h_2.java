// Stand-in for Glide's RequestManager under its obfuscated name: wraps a real
// com.bumptech.glide.RequestManager and starts image requests.
package b.d.a;

import com.bumptech.glide.RequestManager;

public final class h_2 {
    private final RequestManager manager;

    h_2(RequestManager manager) {
        this.manager = manager;
    }

    /** load(String): a path or URL. */
    public g_2 k(String model) {
        return new g_2(manager.load(model));
    }

    /** load(Integer): a drawable resource id (an animated GIF resource plays). */
    public g_2 j(int resourceId) {
        return new g_2(manager.load(Integer.valueOf(resourceId)));
    }
}
