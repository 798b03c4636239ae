package com.branoza.sdk.push;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.branoza.sdk.util.AppUtils;
import com.branoza.sdk.util.FileUtils;
import com.branoza.sdk.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads images and raw resources from app resources, from files in the SDK directory, or by
 * download.
 */
public class ResourceLoader {

    Context context = null;

    /**
     * Constructor to create a instance of Resource Loader
     * @param context : Mandatory
     */
    public ResourceLoader(Context context) {
        this.context = context;
    }

    /**
     * Get resource id of an image file placed in drawable resource folder
     * @param stringValue : If full name is passed, it will extract the name of image
     * @return : resource id
     */
    public int getDrawableId(String stringValue) {
        // Strips the part after the last dot: "icon.png" gives "icon", "a.b.png" gives "a.b", and
        // a name with no dot is kept.
        int extensionIndex = stringValue.lastIndexOf(".");
        String imageName = (extensionIndex != -1) ? stringValue.substring(0, extensionIndex) : stringValue;
        Resources resources = context.getApplicationContext().getResources();
        // Looks in the app's own package. getIdentifier returns 0 when there is no such drawable.
        return resources.getIdentifier(imageName, "drawable", context.getPackageName());
    }

    /**
     * Load image from a file stored in the SDK directory
     */
    public void setImageFromFile(RemoteViews remoteViews, int id, String fileName, int bitmapType) {
        try {
            // The file is read from getBranozaDir with bitmapType as a string. Any exception, such
            // as a missing file, is logged and the view is left unchanged.
            remoteViews
                    .setImageViewBitmap(
                            id,
                            BitmapFactory.decodeStream(new FileInputStream(new File(AppUtils.getBranozaDir(context, bitmapType+""), fileName))));
        } catch (Exception ex) {
            Logger.logError("ResourceManager. unable to create image:"+ex.toString());
        }
    }

    /**
     * Load an image without a download callback.
     * @param stringValue : URL of an image or name of an image
     * @param imageView
     */
    public void loadImage(String stringValue, ImageView imageView){
        loadImage(stringValue, imageView, null);
    }

    /**
     * Load an image from
     * @param stringValue : URL of an image or name of an image
     * @param imageView : reference to imageview where the the image would be loaded.
     * @param downloadImageCallback : callback is called, if an image is to be downloaded. It can be null, in this case, it will not be called.
     */
    public void loadImage(String stringValue, ImageView imageView, PlaybackControl downloadImageCallback) {
        // Only the exact prefixes "http:" and "https:" count as URLs. The check is case-sensitive,
        // and anything else is treated as a resource name.
        if (stringValue.startsWith("http:") || stringValue.startsWith("https:")) {
            String fileName = stringValue;
            // The file name is the text after the last slash, for example "a/b/c.png" gives
            // "c.png". A query string stays part of the name.
            int extensionIndex = stringValue.lastIndexOf("/");
            if (extensionIndex != -1) {
                fileName = stringValue.substring(extensionIndex + 1);
            }
            BitmapDownloadTask asyncTask = new BitmapDownloadTask(this);
            // The download runs in BitmapDownloadTask. The callback may be null.
            asyncTask.execute(stringValue, fileName, imageView, downloadImageCallback);
        } else {
            int drawableId = getDrawableId(stringValue);
            Bitmap bitmap = BitmapLoader.loadBitmap(context.getResources(), drawableId);
            Bitmap shown = bitmap != null ? bitmap.copy(bitmap.getConfig(), false) : null;
            imageView.setImageBitmap(shown);
            BitmapPool.put(bitmap);
        }
    }

    /**
     * Download a file from a remote server. The callback, if any, is notified on failure.
     * @return Returns whether the download was success or not.
     */
    public boolean downloadFile(String url, File fileLocation, PlaybackControl downloadImageCallback) {
        // Returns true only when the stream copy ends without an IOException.
        HttpURLConnection httpClient = null;
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        if (fileLocation == null) {
            Logger.logError("File location null for file to be downloaded");
            if (downloadImageCallback != null)
                downloadImageCallback.isReady();
            return false;
        }
        try {
            httpClient = (HttpURLConnection) new URL(url).openConnection();
            // 8 * 1024 = 8192-byte read buffer.
            bis = new BufferedInputStream(httpClient.getInputStream(), 8 *1024);
            FileUtils.copyStreamToFile(fileLocation, bis);
            return true;
        } catch (IOException e) {
            // The callback is optional on failure.
            if (downloadImageCallback != null)
                downloadImageCallback.isReady();
            Logger.logError("I/O Exception downloading the file. Check if the path for file is valid");
        } finally {
            // The connection and streams are released in finally on both the success and failure
            // paths.
            if (httpClient != null) {
                httpClient.disconnect();
                httpClient = null;
            }
            try {
                if (bos != null)
                    bos.close();
                if (bis != null) {
                    bis.close();
                    bis = null;
                }
            } catch (IOException e2) {
                Logger.logError("I/O Exception closing the input or output stream");
            }
        }
        // Reached only after an IOException, which includes a malformed URL.
        return false;
    }

    /**
     * Return resource id of raw,
     * Extract the extension from the string passed
     */
    public int getRawId(String stringValue) {
        // Same suffix stripping as getDrawableId, but in "raw": "chime.mp3" gives "chime". Returns
        // 0 when not found.
        int extensionIndex = stringValue.lastIndexOf(".");
        String imageName = (extensionIndex != -1) ? stringValue.substring(0, extensionIndex) : stringValue;
        Resources resources = context.getApplicationContext().getResources();
        return resources.getIdentifier(imageName, "raw", context.getPackageName());
    }

}// end class
