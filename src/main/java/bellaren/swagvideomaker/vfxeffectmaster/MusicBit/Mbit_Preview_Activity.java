/*
 * Shows a template's sample video and lets the user pick and crop the photos that will go into it.
 * A gallery pick is decoded at reduced size and turned upright, then sent to ImageCrop_Activity.
 * The cropped path comes back and is stored at its slot in the static selectedImages list. The
 * done button then hands that list and the static folderPath to Mbit_VideoCreateActivity, which
 * reads both fields directly. SharedState.sharedPath holds the preview video path so it can be
 * played again when the crop screen returns.
 */
package bellaren.swagvideomaker.vfxeffectmaster.MusicBit;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ads.AdManager;
import app.video.ui.shared.SharedState;


import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import bellaren.swagvideomaker.vfxeffectmaster.R;

public class Mbit_Preview_Activity extends AppCompatActivity {

    /**
     * The user's chosen image paths in slot order, shared across activities;
     * Mbit_VideoCreateActivity copies it when it starts. An empty string marks a slot that has no
     * image yet.
     */
    public static ArrayList<String> selectedImages = new ArrayList<>();
    /**
     * The template folder, built in onCreate and read by Mbit_VideoCreateActivity; it stays null
     * until this activity has been created.
     */
    public static String folderPath;
    /**
     * The last gallery pick after downsampling and EXIF rotation, replaced on each pick.
     */
    public static Bitmap rotatedBitmap = null;
    public ImageView addImageButton, addImageBackView, doneButton;

    public File outputFolder;
    public String videoPath;
    public VideoView videoView;
    public DisplayMetrics displayMetrics;
    /**
     * Screen size in pixels, set in onCreate and used as the target size when a picked image is
     * downsampled.
     */
    public int screenWidth, screenHeight;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 123) {

        } else if (requestCode == 456) {
            // The preview restarts for every crop result, a cancelled crop included.
            playVideo(SharedState.sharedPath);
            if (resultCode == RESULT_OK) {

                String path = data.getStringExtra("crop_image");
                int pos = data.getIntExtra("position", 0);
                // add inserts at pos and shifts later entries right rather than replacing; a pos
                // larger than the list size makes add throw IndexOutOfBoundsException.
                selectedImages.add(pos, path);

                Bitmap croppedImage = BitmapFactory.decodeFile(path);

                addImageBackView.setImageBitmap(croppedImage);
            }
        } else if (requestCode == 678) {
            if (resultCode == RESULT_OK) {
                Uri selectedImage = data.getData();
                // The MediaStore DATA column gives the picked image's file system path.
                String[] filePath = {MediaStore.Images.Media.DATA};

                Cursor cursor = getContentResolver().query(selectedImage, filePath, null, null, null);

                // No cursor, no row or no data column gives no path.
                int columnIndex = cursor != null && cursor.moveToFirst() ? cursor.getColumnIndex(filePath[0]) : -1;
                String picturePath = columnIndex < 0 ? null : cursor.getString(columnIndex);
                String path = picturePath;
                if (cursor != null) {
                    cursor.close();
                }
                if (path == null) {
                    Toast.makeText(getApplicationContext(), "This image can't be opened", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The rotation is read from the file first, because BitmapFactory does not apply
                // EXIF orientation itself.
                int rotateValue = getExifRotation(path);
                System.gc();
                File curFile = new File(path);

                Bitmap scaledBitmap = null;

                int requiredWidth = screenWidth;
                int requiredHeight = screenHeight;

                try {
                    int insampleSize = 1;
                    BitmapFactory.Options outputImage = new BitmapFactory.Options();
                    // A bounds-only decode fills outWidth and outHeight without allocating pixels,
                    // so the sample size is picked before any large allocation.
                    outputImage.inJustDecodeBounds = true;
                    FileInputStream boundsStream = new FileInputStream(curFile);
                    BitmapFactory.decodeStream(boundsStream, null, outputImage);
                    boundsStream.close();
                    // Double the sample size while the halved image still covers the screen
                    while (true) {
                        // Width is checked against screen height and height against screen width.
                        // Example: a 4000x3000 file on a 1080x1920 screen gives 2000>=1920 and
                        // 1500>=1080, so the size becomes 2. Then 1000<1920 stops the loop, and
                        // the image is decoded at 2000x1500.
                        if (outputImage.outWidth / insampleSize / 2 >= requiredHeight && outputImage.outHeight / insampleSize / 2 >= requiredWidth) {
                            insampleSize *= 2;
                        } else {
                            BitmapFactory.Options option = new BitmapFactory.Options();
                            // inSampleSize 2 keeps every second pixel in each direction, so memory
                            // drops by four.
                            option.inSampleSize = insampleSize;
                            FileInputStream imageStream = new FileInputStream(curFile);
                            scaledBitmap = BitmapFactory.decodeStream(imageStream, null, option);
                            imageStream.close();
                            break;
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A file that can't be read or isn't an image gives no bitmap.
                if (scaledBitmap == null) {
                    Toast.makeText(getApplicationContext(), "This image can't be opened", Toast.LENGTH_SHORT).show();
                    return;
                }
                int width = scaledBitmap.getWidth();
                int height = scaledBitmap.getHeight();
                Matrix rotateMat = new Matrix();
                rotateMat.setRotate(rotateValue);
                // For 90 or 270 degrees the result has width and height swapped; filtering is on
                // to smooth the turned pixels.
                rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, width, height, rotateMat, true);

                Intent myIntent = new Intent(Mbit_Preview_Activity.this, ImageCrop_Activity.class);
                // The cropper gets the original file path, not the bitmap, and its result returns
                // under request code 456.
                myIntent.putExtra("image_path", picturePath);
                startActivityForResult(myIntent, 456);
            }
        }
    }


    /**
     * Points the video view at the path and starts playback only once the player reports it is
     * prepared.
     */
    public final void playVideo(String path) {
        videoView.setVideoURI(Uri.parse(path));
        videoView.setRepeatMode(1);
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                videoView.start();
            }
        });

    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees. Normal, flipped, transposed and untagged
     * images all give 0.
     */
    public int getExifRotation(String imageFullPath) {
        int rotate = 0;
        try {
            File imageFile = new File(imageFullPath);
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
            Log.i("RotateImage", "Exif orientation: " + orientation);
            Log.i("RotateImage", "Rotate value: " + rotate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbit_activity_video_play);

        Toolbar actionBarToolbar = findViewById(R.id.toolbar);
        actionBarToolbar.setTitle("Musical Bit Videos");
        setSupportActionBar(actionBarToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        doneButton = actionBarToolbar.findViewById(R.id.img_done);

        actionBarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        videoView = findViewById(R.id.videoview);
        addImageButton = findViewById(R.id.iv_add_img);
        addImageBackView = findViewById(R.id.iv_add_img_back);

        // No separator is inserted, so this is a valid folder only when appFolderPath already ends
        // with one.
        folderPath = Mbit_VideoListActivity.appFolderPath + getIntent().getStringExtra("video_name");

        Bitmap img = SharedState.sharedBitmap;

        outputFolder = new File(folderPath);

        displayMetrics = getResources().getDisplayMetrics();
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        Log.d("Mbit_Preview_Activity", "INTENT URI--" + folderPath);

        if (!outputFolder.exists()) {
            Log.d("Mbit_Preview_Activity", "FOLDER NOT EXIST--" + folderPath);
        } else {
            Log.d("Mbit_Preview_Activity", "FOLDER EXIST--" + folderPath);
        }

        if (outputFolder.exists()) {
            // Each .png name is turned into a .mp4 path by replacing every ".png" in it. Each
            // match restarts playback, so the last match listed is the one that plays and stays in
            // sharedPath.
            for (File file : outputFolder.listFiles()) {
                if (file.getName().contains(".png")) {
                    videoPath = file.getAbsolutePath().replace(".png", ".mp4");
                    Log.d("Mbit_Preview_Activity", "INTENT URI--" + videoPath);

                    SharedState.sharedPath = videoPath;
                    playVideo(SharedState.sharedPath);

                }
            }
        }

        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pick returns to onActivityResult under request code 678.
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryIntent, 678);
            }
        });


        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens while the list is empty. A blank entry means a slot still lacks
                // an image, and the user is asked to fill it first.
                if (selectedImages != null && selectedImages.size() > 0) {
                    if (selectedImages.contains("")) {

                        Log.e("blank", "");
                        Toast.makeText(getApplicationContext(), "Please Select All Images First", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Intent myIntent = new Intent(Mbit_Preview_Activity.this, Mbit_VideoCreateActivity.class);
                    myIntent.putExtra("folder_path", folderPath);
                    Log.e("fol", "" + folderPath);
                    startActivity(myIntent);
                    // The next activity is started before this one finishes; the preview is then
                    // stopped and an ad is shown.
                    finish();

                    videoView.stopPlayback();

                    AdManager.getInstance();
                    AdManager.showAd();

                }
            }
        });
    }
}
