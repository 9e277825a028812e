// Stand-in for Glide's RequestOptions under its obfuscated name: builds a real
// com.bumptech.glide.request.RequestOptions.
package b.d.a.p;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public class e_2 {
    private RequestOptions options = new RequestOptions();

    /** Downsample with the strategy, then apply the transformation (e.g. centre crop). */
    public e_2 p(DownsampleStrategy strategy, Transformation<Bitmap> transformation) {
        options = options.downsample(strategy).transform(transformation);
        return this;
    }

    /** error(resourceId): the drawable shown when loading fails. */
    public e_2 f(int resourceId) {
        options = options.error(resourceId);
        return this;
    }

    /** The real options, for the request builder. */
    public RequestOptions options() {
        return options;
    }
}
