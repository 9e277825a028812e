/*
 * Bundles a started Volley request queue with an image loader that keeps decoded bitmaps in
 * memory. Nothing here assigns the static instance field; AppListAdapter fills it under a lock on
 * this class, and later calls reuse that object.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

public class VolleySingleton
{
    public static VolleySingleton instance;
    public static Context context;
    public RequestQueue requestQueue;
    public ImageLoader imageLoader;

    public VolleySingleton(Context context) {
        VolleySingleton.context = context;
        if (requestQueue == null)
        {
            // Responses are cached on disk in the app's cache directory, up to 10 × 1024 × 1024 =
            // 10,485,760 bytes.
            DiskBasedCache cache = new DiskBasedCache(context.getCacheDir(), 10 * 1024 * 1024);
            BasicNetwork network = new BasicNetwork(new HurlStack());
            requestQueue = new RequestQueue(cache, network);
            requestQueue.start();
        }
        this.requestQueue = requestQueue;
        imageLoader = new ImageLoader(this.requestQueue,
                new ImageLoader.ImageCache() {
                    public final LruCache<String, Bitmap>
                            cache = new LruCache<>(20);

                    @Override
                    public Bitmap getBitmap(String url) {
                        return cache.get(url);
                    }
                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        cache.put(url, bitmap);
                    }
                });
    }

}
