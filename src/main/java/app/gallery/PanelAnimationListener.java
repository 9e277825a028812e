/*
 * Animation listener for a VerticalSlidingPanel. The target view becomes visible as the animation
 * starts. When the animation ends, the panel lays itself out again and its currentAnimation field
 * is cleared.
 */
package app.gallery;

import android.view.View;
import android.view.animation.Animation;

import bellaren.swagvideomaker.vfxeffectmaster.CommonData.ImageCreator.VerticalSlidingPanel;

public class PanelAnimationListener implements Animation.AnimationListener {
    public final VerticalSlidingPanel panel;
    public final View view;

    public PanelAnimationListener(VerticalSlidingPanel panelSlide, View view) {
        this.panel = panelSlide;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The layout pass runs after the animation so the panel measures its final state.
        this.panel.requestLayout();
        this.panel.currentAnimation = null;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
