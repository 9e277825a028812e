/*
 * Bitmap helpers for building frames. One blurs a background bitmap with RenderScript and draws a
 * photo fitted and centred over it. One decodes a file and rotates it upright from its EXIF
 * orientation tag. One scales a bitmap to cover a target size and crops the overflow equally from
 * both sides. Each returns a new bitmap, except centerCrop, which returns its input unchanged when
 * the size already matches.
 */
package app.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import java.io.IOException;

import bellaren.swagvideomaker.vfxeffectmaster.CommonData.AppController;

public class BitmapUtils {

    // Blurs inputBitmap and draws image scaled to fit width x height on top of it
    public static Bitmap createBlurredBackground(Bitmap image, Bitmap inputBitmap, int width, int height) {
        AppController appController = AppController.instance;
        // The output takes inputBitmap's size, not width by height. The blur therefore fills the
        // whole input, while width and height only control how the photo is fitted on top.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap.getWidth(),
                inputBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // A RenderScript context is created from the application singleton on every call and
        // destroyed once the blurred pixels have been copied back.
        RenderScript rs = RenderScript.create(appController);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        // 25 is the largest radius ScriptIntrinsicBlur accepts.
        theIntrinsic.setRadius(25);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        rs.destroy();
        Canvas canvas = new Canvas(outputBitmap);
        Paint paint = new Paint();
        float photoWidth = image.getWidth();
        float photoHeight = image.getHeight();
        float ratioW = width/photoWidth;
        float ratioH = height/photoHeight;
        // The photo is first fitted to the width. Example: a 1000x500 photo into 800x800 gives
        // ratioW 0.8, a scaled height of 400 and translateY 200. If the scaled height overflows,
        // the negative translateY switches to fitting the height instead.
        float translateY = (height - photoHeight * ratioW) / 2.0f;
        float translateX = 0.0f;
        if (translateY < 0.0f) {
            translateY = 0.0f;
            // Example: a 500x1000 photo into 800x800 gives translateY (800-1600)/2 = -400, so the
            // scale becomes ratioH 0.8 and translateX = (800-400)/2 = 200.
            translateX = (width - photoWidth * ratioH) / 2.0f;
        } else {
            // In the width-fit case the uniform scale used below must be ratioW, so it is copied
            // into ratioH.
            ratioH = ratioW;
        }

        Matrix transformation = new Matrix();
        transformation.postTranslate(translateX, translateY);
        // preScale puts the scale before the translation, so the photo is scaled about the origin
        // first and then moved to its centred offset.
        transformation.preScale(ratioH, ratioH);

        canvas.drawBitmap(image, transformation, paint);

        return outputBitmap;
    }

    public static Bitmap loadOrientedBitmap(String input) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        int exifOrientation = 1;
        // This bounds-only decode fills outWidth and outHeight without allocating pixels. Those
        // sizes become the crop region passed to createBitmap below.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(input, options);
        Bitmap bitmap = BitmapFactory.decodeFile(input, new BitmapFactory.Options());
        try {
            ExifInterface exif = new ExifInterface(input);
            String orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            if (orientation != null) {
                exifOrientation = Integer.parseInt(orientation);
            }
            int rotationAngle = 0;
            // Orientation 8 maps to 270 degrees, 3 to 180 and 6 to 90. Any other value, including
            // a missing tag (left at 1), gives no rotation and so an unrotated copy.
            if (exifOrientation == 8) {
                rotationAngle = 270;
            } else if (exifOrientation == 3) {
                rotationAngle = 180;
            } else if (exifOrientation == 6) {
                rotationAngle = 90;
            }
            Matrix matrix = new Matrix();
            // The rotation pivots on the bitmap's centre, and the filter flag in createBitmap
            // smooths the resampled pixels.
            matrix.setRotate(rotationAngle, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
            return Bitmap.createBitmap(bitmap, 0, 0, options.outWidth, options.outHeight, matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
            // Returns null when reading the EXIF data throws an IOException.
            return null;
        }
    }


    // Scales srcBmp to cover width x height, centred and cropped
    public static Bitmap centerCrop(Bitmap srcBmp, int width, int height) {
        int srcWidth = srcBmp.getWidth();
        int srcHeight = srcBmp.getHeight();
        // When the size already matches, the input object itself is returned, not a copy.
        if (srcWidth == width && srcHeight == height) {
            return srcBmp;
        }
        // Taking the larger ratio makes the scaled image cover both dimensions. Example: a 400x200
        // source into 100x100 gives scale 0.5, so 200x100 scaled, dx -50 and dy 0, and 50 pixels
        // are cut from each side.
        float scale = Math.max((float) width / (float) srcWidth, (float) height / (float) srcHeight);
        float scaledWidth = srcWidth * scale;
        float scaledHeight = scale * srcHeight;
        float dx = (width - scaledWidth) / 2.0f;
        float dy = (height - scaledHeight) / 2.0f;
        RectF rectF = new RectF(dx, dy, scaledWidth + dx, scaledHeight + dy);
        Bitmap dstBmp = Bitmap.createBitmap(width, height, srcBmp.getConfig());
        Canvas canvas = new Canvas(dstBmp);
        // A null source rect draws the whole source into rectF, and the parts outside the canvas
        // are clipped.
        canvas.drawBitmap(srcBmp, null, rectF, null);
        return dstBmp;
    }

}
