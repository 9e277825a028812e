// Stand-in for Glide's RequestBuilder under its obfuscated name: wraps a real
// com.bumptech.glide.RequestBuilder<Drawable>; H is the thumbnail request shown while loading.
package b.d.a;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;

public final class g_2 {
    /** Thumbnail request, shown until this one finishes (thumbnail(H) at into time). */
    public g_2 H;

    private RequestBuilder<Drawable> builder;

    g_2(RequestBuilder<Drawable> builder) {
        this.builder = builder;
    }

    /** apply(options). */
    public g_2 a(b.d.a.p.e_2 options) {
        builder = builder.apply(options.options());
        return this;
    }

    /** into(view): starts loading into the ImageView. */
    public void w(ImageView view) {
        RequestBuilder<Drawable> request = builder;
        if (H != null) {
            request = request.thumbnail(H.builder);
        }
        request.into(view);
    }
}
