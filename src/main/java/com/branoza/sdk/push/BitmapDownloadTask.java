/*
 * Downloads a file into the SDK's temp directory on a background thread, then decodes it and shows
 * it in an ImageView on the UI thread. The params array holds the source URL at index 0, the
 * target file name at 1, the ImageView at 2 and an optional PlaybackControl at 3. doInBackground
 * passes the view, the target file and a success flag on as a three-element array, and
 * onPostExecute hands that array to showImage.
 */
package com.branoza.sdk.push;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.branoza.sdk.util.AppUtils;

import java.io.File;
import java.io.IOException;

public class BitmapDownloadTask extends AsyncTask {

final ResourceLoader downloader;
    
    public BitmapDownloadTask(ResourceLoader imageDownloader) {
        this.downloader = imageDownloader;
    }

    @Override
    protected Object[] doInBackground(Object... params) {
        File baseDir = AppUtils.getBranozaDir(this.downloader.context, "temp");

        File dest = new File(baseDir, (String) params[1]);

        boolean success = false;
        // Canonical paths are compared, so a name such as "../x" that resolves outside the temp
        // directory is refused and reported as a failed download.
        if (isInsideDir(baseDir, dest)) {
            success = this.downloader.downloadFile((String) params[0], dest, (PlaybackControl) params[3]);
            if (success) {
                if (params[3] != null) {
                    ((PlaybackControl) params[3]).isCompleted();
                }
            }
        }

        return new Object[]{params[2], dest, success};
    }

    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // The trailing separator stops a sibling such as ".../temp2/a" from matching the base
            // ".../temp". The base directory itself also fails the test.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        this.showImage((Object[]) result);
    }

    protected void showImage(Object[] results) {
        boolean success = (Boolean) results[2];
        if (success) {
            String targetPath = ((File) results[1]).getAbsolutePath();
            Bitmap bitmap = BitmapLoader.loadBitmap(targetPath);
            ImageView view = (ImageView) results[0];
            // The view gets an immutable copy, so the original bitmap can go back to BitmapPool
            // straight away.
            Bitmap shown = bitmap != null ? bitmap.copy(bitmap.getConfig(), false) : null;
            view.setImageBitmap(shown);
            BitmapPool.put(bitmap);
        }

        super.onPostExecute(results);
    }
}
