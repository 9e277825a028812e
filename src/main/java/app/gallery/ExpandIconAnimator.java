/*
 * Per-frame update for an ExpandIconView animation. Each animated value becomes the view's angle
 * and the arrow path is rebuilt from it. The colour is refreshed only when the view's animateColor
 * flag is set, and a redraw is then posted for the next frame.
 */
package app.gallery;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

import bellaren.swagvideomaker.vfxeffectmaster.CommonData.ImageCreator.ExpandIconView;

public class ExpandIconAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final ExpandIconView expandIconView;
    public final ArgbEvaluator argbEvaluator;

    public ExpandIconAnimator(ExpandIconView view) {
        this.expandIconView = view;
        // One evaluator is created here and reused for every frame.
        this.argbEvaluator = new ArgbEvaluator();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires the animator to produce float values; an animator that produces
        // integers would throw ClassCastException here.
        this.expandIconView.angle = (float) animation.getAnimatedValue();
        this.expandIconView.rebuildPath();
        if (this.expandIconView.animateColor) {
            this.expandIconView.updateColor(this.argbEvaluator);
        }
        this.expandIconView.postInvalidateOnAnimation();
    }
}
