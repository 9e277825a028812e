/*
 * Runs on the downloader's completion or error callback for one template download. The zip path
 * and the target folder come from static fields of the list activity and are read at completion
 * time, so they must still name this download's files then. Entries are checked against the target
 * folder before anything is unpacked, and the progress dialog closes on every outcome.
 */
package app.video.ui;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import com.downloader.Error;
import com.downloader.OnDownloadListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import bellaren.swagvideomaker.vfxeffectmaster.MusicBit.Mbit_Preview_Activity;
import bellaren.swagvideomaker.vfxeffectmaster.MusicBit.Mbit_VideoListActivity;

/**
 * After the download, this checks and extracts the zip into the app folder and deletes the zip. Once
 * extracted, it opens the preview for the item at position and finishes the list screen.
 */
public class PreviewDialogListener implements OnDownloadListener {
    public final Mbit_VideoListActivity activity;
    /**
     * Index into the activity's videoList, which is shuffled when it loads; it must still point at
     * the downloaded item when completion arrives.
     */
    public final int position;
    public final Dialog progressDialog;

    public PreviewDialogListener(Mbit_VideoListActivity activity, Dialog progressDialog, int position) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.position = position;
    }



    @Override
    public void onDownloadComplete() {
        // Closing the dialog first means it is gone on every later path, including a failed
        // extraction.
        progressDialog.dismiss();



        String sourcePath = Mbit_VideoListActivity.zipFilePath;
        String targetPath = Mbit_VideoListActivity.appFolderPath;

        boolean extracted = false;
        try {
            ZipFile zipFile = new ZipFile(sourcePath);
            if (zipFile.isEncrypted()) {
                zipFile.setPassword("");
            }
            // Validation runs before extractAll, so an entry that resolves outside the folder
            // throws before any file is written and leaves extracted false.
            checkEntries(zipFile, targetPath);
            zipFile.extractAll(targetPath);
            extracted = true;
        } catch (Exception e) {
            // Extraction errors are logged; the zip is still deleted, but no preview opens and
            // this screen stays, as after a failed download.
            e.printStackTrace();
        }
        File newFile = new File(Mbit_VideoListActivity.zipFilePath);
        boolean exists = newFile.exists();
        if (exists) {
            if (newFile.delete())
                Log.d("PreviewDialogListener", "File deleted" + Mbit_VideoListActivity.zipFilePath);
            else
                Log.d("PreviewDialogListener", "File NOT deleted" + Mbit_VideoListActivity.zipFilePath);
        }
        if (!extracted) {
            return;
        }
        String name = activity.videoList.get(position).name;
        Intent in = new Intent(activity.getApplicationContext(), Mbit_Preview_Activity.class);
        in.putExtra("video_name", name);
        activity.startActivity(in);
        activity.finish();
    }
    /**
     * Resolves each entry name against the canonical target folder and throws unless the result
     * lies inside it. A separator is appended so that a sibling such as /data/app2 does not pass
     * as inside /data/app; for base /data/app, entry ../x resolves to /data/x and throws.
     */
    private static void checkEntries(ZipFile zipFile, String targetPath) throws Exception {
        File base = new File(targetPath).getCanonicalFile();
        String basePath = base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath() + File.separator;
        List headers = zipFile.getFileHeaders();
        if (headers == null) {
            return;
        }
        for (Object header : headers) {
            String entryName = ((FileHeader) header).getFileName();
            String entryPath = new File(base, entryName).getCanonicalPath();
            // Equality with the base is accepted, so an entry like ./ that resolves to the folder
            // itself passes.
            if (!entryPath.startsWith(basePath) && !entryPath.equals(base.getPath())) {
                throw new IOException("Zip entry outside target folder: " + entryName);
            }
        }
    }

    @Override
    public void onError(Error errorEvent) {

        // A download error only closes the dialog; no extraction or preview follows.
        progressDialog.dismiss();

    }
}
