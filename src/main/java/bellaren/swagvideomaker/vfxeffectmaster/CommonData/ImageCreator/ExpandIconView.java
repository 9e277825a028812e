/*
 * Draws a two-arm chevron as one stroked path whose arm angle moves between -45 and 45 degrees as
 * progress goes from 0 to 1, optionally blending its colour along the way. The constructor reads
 * styling by array index, prepares the paint and the animation rate, and applies progress 0
 * without animation; onSizeChanged then places two endpoints on a horizontal line through the
 * centre. rebuildPath rotates those endpoints in opposite directions by the current angle and
 * joins them through the centre, and onDraw shifts the result down by offsetY. applyProgress
 * either snaps to the target angle or starts a ValueAnimator whose per-frame listener is given
 * this view.
 */
package bellaren.swagvideomaker.vfxeffectmaster.CommonData.ImageCreator;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import app.res.AppStyleIds;
import app.gallery.ExpandIconAnimator;

public class ExpandIconView extends View {

    /**
     * At -45 the arms rise from the centre, at 45 they fall, and at 0 they form a flat line.
     */
    private static final float ANGLE_FULL = -45.0F;
    private static final float ANGLE_SLANT = 45.0F;
    /**
     * Share of the shorter side used as inset when none is styled: 120 px gives 20 px.
     */
    private static final float LINE_STROKE_WIDTH_HINT = 0.16666667f;

    public float angle = ANGLE_FULL;
    public float offsetY = 0;
    public float progress = 0.0f;
    public boolean animateColor = false;
    public int currentColor = Color.BLACK;

    public final Paint paint;
    public final Point leftPoint = new Point();
    public final Point rightPoint = new Point();
    public final Point center = new Point();
    public final Point rotatedLeft = new Point();
    public final Point rotatedRight = new Point();
    public final Path path = new Path();
    public int inset;
    public ValueAnimator animator;
    /**
     * Degrees per millisecond of animation, 90 degrees over the styled duration, e.g. 0.6 for the
     * default 150 ms.
     */
    public float degreesPerUnit;
    public final boolean autoInset;

    public final int startColor, endColor, midColor;

    public ExpandIconView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The indices below are positions in AppStyleIds.primaryAttrs, so reordering that array
        // changes which value each read gets.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(
                attrs, AppStyleIds.primaryAttrs, 0, 0);

        boolean roundCaptions;
        long duration;
        try {
            roundCaptions = typedArray.getBoolean(6, false);
            animateColor = typedArray.getBoolean(7, false);

            currentColor = typedArray.getColor(1, Color.WHITE);
            startColor = typedArray.getColor(4, Color.WHITE);
            endColor = typedArray.getColor(3, Color.WHITE);
            midColor = typedArray.getColor(2, Color.WHITE);

            duration = typedArray.getInteger(0, 150);

            // -1 marks an unstyled inset, switching on autoInset so onSizeChanged derives it from
            // the view size.
            inset = typedArray.getDimensionPixelSize(5, -1);
            autoInset = inset == -1;
        } finally {
            typedArray.recycle();
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(currentColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setDither(true);
        if (roundCaptions) {
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        // The long is promoted to float, so a duration of 0 gives Infinity and later animations
        // get length 0.
        degreesPerUnit = (ANGLE_SLANT - ANGLE_FULL) / duration;
        progress = 0f;
        // Runs before any size is known, so the endpoints and centre are still (0,0) and the path
        // collapses to a point until onSizeChanged rebuilds it.
        applyProgress(false);
    }

    public final void applyProgress(boolean withAnimation) {
        // Linear map of progress to angle: 0 gives -45, 0.5 gives 0, 1 gives 45.
        float desiredAngle = ANGLE_FULL + (ANGLE_SLANT - ANGLE_FULL) * progress;
        if (withAnimation) {
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            // Starts from the current angle, so a reversal mid-animation continues from where the
            // arms are.
            animator = ValueAnimator.ofFloat(angle, desiredAngle);
            animator.addUpdateListener(new ExpandIconAnimator(this));
            animator.setInterpolator(new DecelerateInterpolator());
            // Keeps a constant angular speed: at 0.6 degrees per ms, -45 to 45 takes 150 ms and 0
            // to 45 takes 75 ms.
            animator.setDuration((long) (Math.abs(desiredAngle - angle) / degreesPerUnit));
            animator.start();
        } else {
            // A running animator is cancelled first so its next frame cannot overwrite the snapped
            // angle.
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            angle = desiredAngle;
            if(animateColor) {
                updateColor(new ArgbEvaluator());
            }
            rebuildPath();
            invalidate();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int min;
        if (h < w) {
            min = h;
        } else {
            min = w;
        }

        if (autoInset) {
            // For example w=h=120 gives inset 20, innerDim 80, stroke width 11 and endpoints 40 px
            // either side of the centre (60,60).
            inset = (int) (min * LINE_STROKE_WIDTH_HINT);
        }

        int innerDim = min - inset * 2;

        // Setting proper stroke width
        paint.setStrokeWidth((int) (innerDim * 0.1388889f));

        center.set(w / 2, h / 2);

        int halfWidth = innerDim / 2;
        leftPoint.set(center.x - halfWidth, center.y);
        rightPoint.set(center.x + halfWidth, center.y);

        rebuildPath();
    }

    private int getFinalStateByFraction() {
        return progress <= 0.5f ? 0 : 1;
    }

    /**
     * 2D rotation about center; with the y axis pointing down, positive degrees turn clockwise on
     * screen, and coordinates are truncated to int.
     */
    public final void rotatePoint(final Point point, double degrees, final Point result) {
        double radians = Math.toRadians(degrees);
        result.set(
                (int) (Math.cos(radians) * (point.x - center.x) + center.x - Math.sin(radians) * (point.y - center.y)),
                (int) (Math.cos(radians) * (point.y - center.y) + (Math.sin(radians) * (point.x - center.x) + center.y))
        );
    }

    public void rebuildPath() {
        path.reset();
        if(leftPoint == null || rightPoint == null) {
            return;
        }
        // Opposite rotations keep the two arms mirror images about the vertical line through the
        // centre.
        rotatePoint(leftPoint, -angle, rotatedLeft);
        rotatePoint(rightPoint, angle, rotatedRight);

        // Offset y to center align after rotation
        offsetY = (int) ((center.y-rotatedLeft.y)/2);

        // With the 120 px example at -45 degrees, rotatedLeft is (31,31), so offsetY is (60-31)/2
        // = 14 in integer division and the shape is drawn 14 px lower.
        path.moveTo(rotatedLeft.x, rotatedLeft.y);
        path.lineTo(center.x, center.y);
        path.lineTo(rotatedRight.x, rotatedRight.y);

    }

    public void updateColor(ArgbEvaluator argbEvaluator) {
        int fromColor, toColor;
        float fraction;
        // -1 is also the Color.WHITE default read in the constructor, so an unstyled mid colour
        // selects the two-stop blend.
        if (midColor == -1) {
            fromColor = startColor;
            toColor = endColor;
            // Maps -45..45 to 0..1 from startColor to endColor.
            fraction = (angle + 45)/90f;
        } else {
            fromColor = angle <= 0 ? startColor : midColor;
            toColor = angle <= 0 ? midColor : endColor;
            // Each half of the range blends on its own: -22.5 gives 0.5 between start and mid,
            // 22.5 gives 0.5 between mid and end.
            fraction = angle <= 0 ? (1 + angle / ANGLE_SLANT) : angle / ANGLE_SLANT;
        }
        currentColor = (int) argbEvaluator.evaluate(fraction, fromColor, toColor);
        paint.setColor(currentColor);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(0, offsetY);
        canvas.drawPath(path, paint);
    }

    /**
     * Only changes the rate used by later applyProgress calls; an animation already running keeps
     * its length.
     */
    public void setAnimationDuration(long duration){
        degreesPerUnit = (ANGLE_SLANT - ANGLE_FULL) / duration;
    }
}
