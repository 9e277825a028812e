/*
 * Vertical layout whose last child is a panel that expands over its siblings and collapses again.
 * slideTo records the state and hides or shows every other child. It starts a 300 ms translate
 * animation on the panel with a PanelAnimationListener and then tells any PanelSlideListener. A
 * tap on the drag view toggles the panel only after setEnableDragViewTouchEvents(true).
 */
package bellaren.swagvideomaker.vfxeffectmaster.CommonData.ImageCreator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import app.gallery.PanelAnimationListener;

/**
 * A vertical layout whose last child is a panel that expands over the other children and
 * collapses again: by a tap on its drag view, or by slideTo (0 collapses, above 0 expands).
 */
public class VerticalSlidingPanel extends LinearLayout {
    public interface PanelSlideListener {
        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);

        void onPanelShown(View panel);
    }

    public enum SlideState {EXPANDED, COLLAPSED}

    /**
     * Starts COLLAPSED, so the first enabled tap on the drag view expands.
     */
    public SlideState slideState = SlideState.COLLAPSED;
    public Animation currentAnimation;
    public PanelSlideListener panelSlideListener;
    /**
     * False by default, so taps on the drag view do nothing until enabled.
     */
    public boolean dragViewTouchEvents;

    public VerticalSlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        panelSlideListener = listener;
    }

    public void setEnableDragViewTouchEvents(boolean enabled) {
        dragViewTouchEvents = enabled;
    }

    public void setDragView(View dragView) {
        dragView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dragViewTouchEvents) {
                    // Taps pass only 0 or 1, flipping whatever state slideTo last recorded.
                    slideTo(slideState == SlideState.EXPANDED ? 0 : 1);
                }
            }
        });
    }

    public void slideTo(float offset) {
        // Needs at least one child: the last is the panel, and every earlier child is hidden or
        // shown with it.
        View panel = getChildAt(getChildCount() - 1);
        // Any positive offset expands and 0 or a negative one collapses, so a fraction such as 0.5
        // also expands fully.
        boolean expand = offset > 0;
        slideState = expand ? SlideState.EXPANDED : SlideState.COLLAPSED;
        for (int i = 0; i < getChildCount() - 1; i++) {
            getChildAt(i).setVisibility(expand ? GONE : VISIBLE);
        }
        // Heights are read before the relayout that the visibility change causes. When expanding a
        // layout 800 tall with a 200-tall panel, the panel animates from y offset 600 up to 0.
        // When collapsing, the animation runs from 0 to 0 and shows no movement.
        currentAnimation = new TranslateAnimation(0, 0, expand ? getHeight() - panel.getHeight() : 0, 0);
        currentAnimation.setDuration(300);
        currentAnimation.setAnimationListener(new PanelAnimationListener(this, panel));
        panel.startAnimation(currentAnimation);
        // Listeners are told at once, before the 300 ms animation ends.
        if (panelSlideListener != null) {
            if (expand) {
                panelSlideListener.onPanelExpanded(panel);
            } else {
                panelSlideListener.onPanelCollapsed(panel);
            }
        }
    }
}
