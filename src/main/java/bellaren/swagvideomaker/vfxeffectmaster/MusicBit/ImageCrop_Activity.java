/*
 * Lets the user rotate and crop a bitmap handed over through a static field, inside an
 * ImageCropView locked to 9:16, and sends the saved file back to the caller. onCreate blocks the
 * screen with a non-cancelable dialog and posts ImageFitRunnable after 500 ms; that runnable
 * scales the bitmap to fit the laid-out view, closes the dialog and shows the image. The bitmap
 * field is shared state that the runnable and the rotate handler each replace and push into the
 * crop view. Cropping stores the result in SharedState.sharedBitmap and writes it to disk before
 * returning RESULT_OK; toolbar navigation, back and a missing bitmap return RESULT_CANCELED.
 */
package bellaren.swagvideomaker.vfxeffectmaster.MusicBit;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import app.video.ui.shared.SharedState;

import app.util.ActivityUtils;

import com.naver.android.helloyako.imagecrop.view.ImageCropView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import bellaren.swagvideomaker.vfxeffectmaster.R;

/**
 * Crops the bitmap from Mbit_Preview_Activity.rotatedBitmap, saves it as a JPEG and returns its
 * path as the result.
 */
public class ImageCrop_Activity extends AppCompatActivity {
    public DisplayMetrics displayMetrics;
    public ProgressDialog progressDialog;
    public ImageCropView cropView;
    public ImageView cropButton, rotateButton;

    /**
     * Working image, replaced by the fitted copy in ImageFitRunnable and by each rotation; the
     * crop view shows whichever was set last.
     */
    public Bitmap bitmap = null;
    public Handler handler;

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // No title; it has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mbit_activity_crop);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The dialog stays up until the fit runs, so leaving early must close it to keep
                // its window from leaking.
                if (ImageCrop_Activity.this.progressDialog != null) {
                    ImageCrop_Activity.this.progressDialog.dismiss();
                }
                ImageCrop_Activity.this.setResult(RESULT_CANCELED);
                ImageCrop_Activity.this.finish();
            }
        });

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();

        // The banner ad is tried only with an active connection, and any failure is printed and
        // ignored so the crop screen works whether or not the ad loads.
        if (netInfo != null && netInfo.isConnected()) {
            try {
                RelativeLayout root = findViewById(R.id.adLayout);
                CardView cardView = findViewById(R.id.adsroot);
                ActivityUtils.loadBannerAd(this, root);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.displayMetrics = getResources().getDisplayMetrics();
        int heightPixels = this.displayMetrics.heightPixels;
        int widthPixels = this.displayMetrics.widthPixels;
        this.cropButton = findViewById(R.id.btn_crop);
        this.rotateButton = findViewById(R.id.btn_rotate);
        this.cropView = findViewById(R.id.image_cropview);
        // Lock the crop frame to a fixed aspect ratio
        this.cropView.aspectRatioWidth = 9;
        this.cropView.aspectRatioHeight = 16;
        this.cropView.targetAspectRatio = (float) 16 / 9;
        this.cropView.keepAspectRatio = true;
        // Identity base matrix and zoom 1 are set before any bitmap; the image itself arrives
        // later from ImageFitRunnable.
        this.cropView.baseMatrix = new Matrix();
        this.cropView.setImageMatrix(this.cropView.getImageViewMatrix());
        this.cropView.zoomTo(1.0F);
        this.cropView.postInvalidate();
        this.cropView.requestLayout();
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Please Wait");
        this.progressDialog.setCancelable(false);
        // Only ImageFitRunnable, a missing bitmap, onBackPressed, the toolbar navigation and
        // onDestroy dismiss this dialog.
        this.progressDialog.show();
        getIntent().getExtras();
        // Static field that can be null, e.g. after the process was restored; there is then
        // nothing to crop, so the dialog closes and the screen returns cancelled.
        this.bitmap = Mbit_Preview_Activity.rotatedBitmap;
        if (this.bitmap != null) {
            this.handler = new Handler();
            // Measured sizes are 0 during onCreate; the 500 ms delay gives layout time to run
            // before ImageFitRunnable reads the crop view's width and height.
            this.handler.postDelayed(new ImageFitRunnable(), 500);
        } else {
            this.progressDialog.dismiss();
            setResult(RESULT_CANCELED);
            finish();
        }

        this.rotateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                Matrix matrix = new Matrix();
                // -90 is a counter-clockwise quarter turn, so width and height swap: 1080×1920
                // becomes 1920×1080.
                matrix.postRotate(-90f);
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(ImageCrop_Activity.this.bitmap, ImageCrop_Activity.this.bitmap.getWidth(), ImageCrop_Activity.this.bitmap.getHeight(), true);
                ImageCrop_Activity.this.bitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
                // The rotated bitmap goes to the view at its new size without passing through the
                // fit step again.
                ImageCrop_Activity.this.cropView.setImageBitmap(ImageCrop_Activity.this.bitmap);

            }
        });
        this.cropButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Bitmap croppedImage = ImageCrop_Activity.this.cropView.getCroppedImage();
                // Set before saving, so the shared bitmap holds the crop even when writing the
                // file fails.
                SharedState.sharedBitmap = croppedImage;
                ImageCrop_Activity.this.saveBitmap(croppedImage);

            }
        });
    }

    public void onBackPressed() {
        super.onBackPressed();
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        // Same cancelled exit as the toolbar navigation.
        setResult(RESULT_CANCELED);
        finish();
    }

    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a still-showing dialog from leaking its window when the activity
        // is destroyed.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Writes to <external storage>/<app_name>/<temp_images>/IMG_0.jpg at JPEG quality 100; mkdirs
     * results are not checked, so a failed folder creation shows up only as the
     * FileNotFoundException below.
     */
    public void saveBitmap(Bitmap bitmap) {
        File appFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), getResources().getString(R.string.app_name));
        if (!appFolder.exists()) {
            appFolder.mkdirs();
        }
        File imagesFolder = new File(appFolder, getResources().getString(R.string.temp_images));
        if (!imagesFolder.exists()) {
            imagesFolder.mkdirs();
        }
        // Fixed name, so each crop deletes and replaces the previous file.
        File imageFile = new File(imagesFolder, "IMG_" + 0 + ".jpg");
        if (imageFile.exists()) {
            imageFile.delete();
        }
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(imageFile);
            boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            // The media scan request is sent whether or not compress succeeded.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
            // The caller gets the file path and position 0 only when
            // compression succeeded.
            if (success) {
                Intent intent = new Intent(this, Mbit_Preview_Activity.class);
                intent.putExtra("crop_image", imageFile.getAbsolutePath());
                intent.putExtra("position", 0);
                setResult(RESULT_OK, intent);
                finish();
            }
        } catch (FileNotFoundException e) {
            // When the file cannot be opened the method returns with no result set and the
            // activity stays open.
            e.printStackTrace();
            return;
        }

        try {
            // finish() only schedules the close, so after a successful save execution still
            // reaches this flush and close.
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Fits the working bitmap inside the crop view's current size, keeping its proportions, then
     * shows it and closes the dialog.
     */
    public class ImageFitRunnable implements Runnable {

        public void run() {

            try {
                Bitmap source = ImageCrop_Activity.this.bitmap;
                if (source != null) {
                    int width = ImageCrop_Activity.this.cropView.getWidth();
                    int height = ImageCrop_Activity.this.cropView.getHeight();
                    int bitmapWidth = source.getWidth();
                    int bitmapHeight = source.getHeight();
                    // Fit the bitmap inside the crop view while keeping its proportions
                    if (bitmapWidth >= bitmapHeight) {
                        // Landscape or square: match the view width, e.g. 1920×1080 in a 1080×1500
                        // view gives height 1080×1080/1920 = 607, so the result is 1080×607.
                        int fittedHeight = (bitmapHeight * width) / bitmapWidth;
                        if (fittedHeight > height) {
                            // Too tall: shrink the width instead, e.g. a 1000×1000 bitmap in a
                            // 500×400 view gives fittedHeight 500 > 400, so width becomes
                            // 500×400/500 = 400 and the result is 400×400.
                            width = (width * height) / fittedHeight;
                        } else {
                            height = fittedHeight;
                        }
                    } else {
                        // Portrait: match the view height, e.g. 1080×1920 in a 1080×1500 view
                        // gives width 1080×1500/1920 = 843, so the result is 843×1500.
                        int fittedWidth = (bitmapWidth * height) / bitmapHeight;
                        if (fittedWidth > width) {
                            height = (height * width) / fittedWidth;
                        } else {
                            width = fittedWidth;
                        }
                    }
                    ImageCrop_Activity.this.bitmap = Bitmap.createScaledBitmap(source, width, height, true);
                    // The dialog is closed here only once the scaled bitmap exists.
                    ImageCrop_Activity.this.progressDialog.dismiss();
                    // Pins the view to its current pixel size; the cast requires a LinearLayout
                    // parent, and a ClassCastException would land in the empty catch below.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ImageCrop_Activity.this.cropView.getLayoutParams();
                    layoutParams.width = ImageCrop_Activity.this.cropView.getWidth();
                    layoutParams.height = ImageCrop_Activity.this.cropView.getHeight();
                    ImageCrop_Activity.this.cropView.setLayoutParams(layoutParams);
                    ImageCrop_Activity.this.cropView.setImageBitmap(ImageCrop_Activity.this.bitmap);
                    return;
                }
            }catch (Exception e){}
        }
    }
}
