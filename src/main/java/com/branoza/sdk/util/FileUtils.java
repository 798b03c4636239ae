package com.branoza.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

/**
 * Static helpers for writing, stamping and deleting files.
 */
public class FileUtils {

    /**
     * Closes inputStream as well as the file on success, so the caller must not read from it
     * afterwards.
     */
    public static File copyStreamToFile(File file, InputStream inputStream)
            throws IOException {

        final int BUFFER_SIZE = 4096;
        byte[] buf = new byte[BUFFER_SIZE];
        int n;

        FileOutputStream fileOutputStream = new FileOutputStream(file);
        BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream,
                BUFFER_SIZE);
        // read returns -1 only at end of stream, and each chunk of n bytes is written exactly as
        // read.
        while ((n = inputStream.read(buf, 0, BUFFER_SIZE)) != -1) {
            bos.write(buf, 0, n);
        }
        bos.flush();
        bos.close();
        inputStream.close();

        return file;
    }

    // Returns the current date as ddMMyyyy.
    public static String getDateStamp(){
        StringBuilder builder = new StringBuilder();
        Calendar c = Calendar.getInstance();
        int y = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January is 0. Adding 1 gives 1..12.
        int m = c.get(Calendar.MONTH) + 1;
        int d = c.get(Calendar.DAY_OF_MONTH);
        // Day and month are zero-padded to two digits. Day 5 of month 3 gives "0503" followed by
        // the year.
        String dd = d + "";
        if (dd.length() == 1) {
            builder.append("0");
        }
        builder.append(dd);
        String mm = m + "";
        if (mm.length() == 1) {
            builder.append("0");
        }
        builder.append(mm).append(y);
        return builder.toString();
    }


    public static void createLogFile(Context context) {
        // The file is named after the package, in the external storage root. An existing file is
        // left untouched.
        String path = Environment.getExternalStorageDirectory()+ File.separator + AppUtils.getPackageName(context) + ".txt";
        File logFile = new File(path);
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                Logger.logError(e.toString());
            }
        }
    }
    /**
     * The whole PNG is built in memory before writing. PNG is lossless, so the quality value 100
     * has no effect.
     */
    public static void saveBitmapAsPng(Bitmap source, File dest) throws IOException {
        ByteArrayOutputStream pngByteArray = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, pngByteArray);
        // createNewFile returns false if the file exists. writeBytes then overwrites it anyway.
        dest.createNewFile();
        writeBytes(dest, pngByteArray.toByteArray());
    }
    public static void writeBytes(File file, byte[] bytes) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.flush();
        out.close();
    }

    /**
     * For a directory, only its contents are removed and the result is always true. For a plain
     * file, the result is that of File.delete.
     */
    public static boolean deleteRecursively (File fileOrDirectory) {
        boolean success = true;
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                if (child.isDirectory()) {
                    deleteRecursively(child);
                } else {
                    child.delete();
                }
            }
        } else {
            success = fileOrDirectory.delete();
        }
        return success;
    }
}
