// Stand-in for Glide's entry class (com.bumptech.glide.Glide) under its obfuscated name: hands
// every call on to the real Glide 4.16.
package b.d.a;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;

public final class b_2 {
    /** The engine side: reaches the disk cache as {@code a.f.a().clear()}. */
    public final Engine a;
    /** Hands out request managers bound to an activity's lifecycle. */
    public final Retriever g;

    private final Glide glide;

    private b_2(Glide glide) {
        this.glide = glide;
        this.a = new Engine();
        this.g = new Retriever();
    }

    /** Glide.get(context): the process-wide Glide. */
    public static b_2 b(Context context) {
        return new b_2(Glide.get(context));
    }

    /** Glide.with(activity): a request manager following the activity's lifecycle. */
    public static h_2 d(Activity activity) {
        return new h_2(Glide.with((Context) activity));
    }

    /** Glide.with(context). */
    public static h_2 e(Context context) {
        return new h_2(Glide.with(context));
    }

    public final class Retriever {
        /** getRequestManagerRetriever().get(activity). */
        public h_2 d(Activity activity) {
            return new h_2(glide.getRequestManagerRetriever().get((Context) activity));
        }
    }

    public final class Engine {
        public final DiskCacheProvider f = new DiskCacheProvider();
    }

    public final class DiskCacheProvider {
        /** The disk cache. */
        public DiskCache a() {
            return new DiskCache();
        }
    }

    public final class DiskCache {
        /** Empties Glide's disk cache; must run off the main thread (Glide checks). */
        public void clear() {
            glide.clearDiskCache();
        }
    }
}
