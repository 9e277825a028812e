package bellaren.swagvideomaker.vfxeffectmaster.CommonData;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import app.gallery.EffectCatalog;
import app.gallery.EmptyMarker;
import app.gallery.ImageData;
import app.ui2.MusicStyle;

/**
 * The Application: the content server's addresses and the state that the screens share (the
 * photo albums, the chosen photos and theme, the rendered frames and the creator's callback).
 */
public class AppController extends Application {
    public static AppController instance;
    public static Context appContext;

    public static String baseUrl = "http://content.example/vfx";
    public static String baseFolderUrl = baseUrl + "/";
    public static String apiBaseUrl = baseUrl;
    public static String interstitialAdId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    public static MusicStyle musicStyle = MusicStyle.LYRICAL;
    /** The chosen theme video (.webm). */
    public static String themePath;

    public static String selectedAlbum;
    public static ArrayList<ImageData> selectedImages = new ArrayList<>();
    public static ArrayList<ImageData> pendingImages = new ArrayList<>();
    /** Paths of the rendered frames, in video order. */
    public static ArrayList<String> imagePaths = new ArrayList<>();

    public HashMap<String, ArrayList<ImageData>> albumMap = new HashMap<>();
    public EffectCatalog effectCatalog = new EffectCatalog();
    public EmptyMarker progressCallback;
    public Activity currentActivity;
    public int minPosition = Integer.MAX_VALUE;
    public int progress;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
    }

    /** Groups the image files found under external storage, hidden folders aside, by folder name. */
    public void loadAlbums() {
        albumMap.clear();
        collectImages(Environment.getExternalStorageDirectory());
    }

    private void collectImages(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                if (!name.startsWith(".")) {
                    collectImages(file);
                }
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                ImageData image = new ImageData();
                image.folderName = dir.getName();
                image.imagePath = file.getAbsolutePath();
                if (!albumMap.containsKey(image.folderName)) {
                    albumMap.put(image.folderName, new ArrayList<>());
                }
                albumMap.get(image.folderName).add(image);
            }
        }
    }

    public ArrayList<ImageData> getImagesOfAlbum(String album) {
        ArrayList<ImageData> images = albumMap.get(album);
        return images != null ? images : new ArrayList<>();
    }

    public void removeSelectedImage(int index) {
        selectedImages.remove(index).imageCount--;
    }

    /** Drops the album lists; the next picker loads them again. */
    public void release() {
        albumMap.clear();
    }
}
