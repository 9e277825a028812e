// Stand-in for the helloyako ImageCropView: an ImageView showing its bitmap fitted and centred,
// with a fixed width:height crop frame drawn over it; getCroppedImage() cuts that frame out of the bitmap.
package com.naver.android.helloyako.imagecrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageCropView extends ImageView {
    /** Crop frame aspect ratio, width part (9 in 9:16). */
    public int aspectRatioWidth = 1;
    /** Crop frame aspect ratio, height part (16 in 9:16). */
    public int aspectRatioHeight = 1;
    /** Frame height per width (16/9 for 9:16); used when a ratio part is not positive. */
    public float targetAspectRatio = 1f;
    /** True: the frame keeps the width:height ratio; false: the frame is the whole image. */
    public boolean keepAspectRatio;
    /** Base matrix: fits the image centred in the view (recomputed when the image or size changes). */
    public Matrix baseMatrix = new Matrix();

    private float zoom = 1f;
    private final Paint shade = new Paint();
    private final Paint border = new Paint();

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        shade.setColor(0x99000000);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2f * context.getResources().getDisplayMetrics().density);
    }

    /** The matrix the image is drawn with: the base matrix, then the zoom about the view centre. */
    public Matrix getImageViewMatrix() {
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postScale(zoom, zoom, contentWidth() / 2f, contentHeight() / 2f);
        return matrix;
    }

    /** Zooms to this scale (at least 1 = the whole frame), about the centre. */
    public void zoomTo(float scale) {
        zoom = Math.max(1f, scale);
        setImageMatrix(getImageViewMatrix());
        invalidate();
    }

    /** The part of the current bitmap inside the crop frame, or null with no image. */
    public Bitmap getCroppedImage() {
        Bitmap source = currentBitmap();
        if (source == null) {
            return null;
        }
        RectF frame = cropFrame(source.getWidth(), source.getHeight());
        int left = Math.max(0, Math.round(frame.left));
        int top = Math.max(0, Math.round(frame.top));
        int width = Math.max(1, Math.min(source.getWidth() - left, Math.round(frame.width())));
        int height = Math.max(1, Math.min(source.getHeight() - top, Math.round(frame.height())));
        return Bitmap.createBitmap(source, left, top, width, height);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (baseMatrix != null) { // null only while the ImageView constructor runs
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        fitImage();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF frame = cropFrame(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        float right = getWidth();
        float bottom = getHeight();
        canvas.drawRect(0, 0, right, frame.top, shade);
        canvas.drawRect(0, frame.bottom, right, bottom, shade);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shade);
        canvas.drawRect(frame.right, frame.top, right, frame.bottom, shade);
        canvas.drawRect(frame, border);
    }

    /** Largest centred width:height rectangle of an image of this size, shrunk by the zoom. */
    private RectF cropFrame(float imageWidth, float imageHeight) {
        float frameWidth = imageWidth;
        float frameHeight = imageHeight;
        if (keepAspectRatio) {
            float heightPerWidth = aspectRatioWidth > 0 && aspectRatioHeight > 0
                    ? (float) aspectRatioHeight / aspectRatioWidth : targetAspectRatio;
            if (imageHeight / imageWidth > heightPerWidth) {
                frameHeight = imageWidth * heightPerWidth; // image taller than the frame
            } else {
                frameWidth = imageHeight / heightPerWidth; // image wider than the frame
            }
        }
        frameWidth /= zoom;
        frameHeight /= zoom;
        float left = (imageWidth - frameWidth) / 2f;
        float top = (imageHeight - frameHeight) / 2f;
        return new RectF(left, top, left + frameWidth, top + frameHeight);
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        baseMatrix = new Matrix();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && contentWidth() > 0 && contentHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, contentWidth(), contentHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(getImageViewMatrix());
    }

    private Bitmap currentBitmap() {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private int contentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int contentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }
}
