/*
 * Holds the photo-to-photo transitions, which the constructor fills with one cross-fade and two
 * slides. A caller picks an Effect and calls render with two bitmaps and a frame from 0 to
 * LAST_FRAME. render makes a new ARGB bitmap the size of the first bitmap and turns the frame into
 * a fraction t. It then passes both bitmaps, t and the output size to the subclass's draw, which
 * paints them onto that canvas.
 */
package app.gallery;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * The transitions between two photos. Each renders frame 0 to 21: frame 0 shows the first photo
 * and frame 21 the second.
 */
public class EffectCatalog {
    /**
     * Divisor that turns a frame into t: frame 21 gives 1.0 and frame 7 gives 7/21, about 0.333.
     */
    public static final int LAST_FRAME = 21;

    public abstract static class Effect {
        public Bitmap first, second;

        public void setImages(Bitmap first, Bitmap second) {
            this.first = first;
            this.second = second;
        }

        public Bitmap render(Bitmap a, Bitmap b, int frame) {
            Bitmap out = Bitmap.createBitmap(a.getWidth(), a.getHeight(), Bitmap.Config.ARGB_8888);
            // The float cast keeps the division from truncating: frame 10 gives 10/21, about
            // 0.476, not 0. The size comes from out, so b is drawn at its own size onto a canvas
            // sized by a.
            draw(new Canvas(out), a, b, (float) frame / LAST_FRAME, out.getWidth(), out.getHeight());
            return out;
        }

        /** Draws the transition at t, from 0 (all a) to 1 (all b). */
        public abstract void draw(Canvas canvas, Bitmap a, Bitmap b, float t, int width, int height);
    }

    public static class CrossFade extends Effect {
        @Override
        public void draw(Canvas canvas, Bitmap a, Bitmap b, float t, int width, int height) {
            canvas.drawBitmap(a, 0, 0, null);
            Paint paint = new Paint();
            // Only b's alpha changes over a, which is drawn opaque underneath; at t = 0.5, 255 ×
            // 0.5 = 127.5 rounds to 128.
            paint.setAlpha(Math.round(255 * t));
            canvas.drawBitmap(b, 0, 0, paint);
        }
    }

    /** The second photo pushes the first out, sideways or upwards. */
    public static class Slide extends Effect {
        public final boolean vertical;

        public Slide(boolean vertical) {
            this.vertical = vertical;
        }

        @Override
        public void draw(Canvas canvas, Bitmap a, Bitmap b, float t, int width, int height) {
            // With width 400 and t = 0.25, dx = 100, so a is drawn at x = -100 and b at 400 - 100
            // = 300; at t = 1, b sits at 0 and a is wholly off the left edge.
            float dx = vertical ? 0 : width * t;
            float dy = vertical ? height * t : 0;
            canvas.drawBitmap(a, -dx, -dy, null);
            canvas.drawBitmap(b, vertical ? 0 : width - dx, vertical ? height - dy : 0, null);
        }
    }

    /**
     * Insertion order fixes each index: 0 is the cross-fade, 1 the horizontal slide and 2 the
     * vertical slide.
     */
    public final List<Effect> effects = new ArrayList<>();

    public EffectCatalog() {
        effects.add(new CrossFade());
        effects.add(new Slide(false));
        effects.add(new Slide(true));
    }

    public List<Effect> getEffects() {
        return effects;
    }
}
