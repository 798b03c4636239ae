package com.branoza.sdk.util;

import android.content.Context;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogger {

    /**
     * Builds a new formatter per call, so concurrent writers never share SimpleDateFormat state.
     */
    private static String timestamp() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
    }

    public static void writeLog(Context context, String logEntry){

        try {

            // One file per date stamp in app-private storage, appended to across calls.
            String filename = FileUtils.getDateStamp() + ".log";

            FileOutputStream outputStream = context.openFileOutput(filename, Context.MODE_APPEND);

            String log = timestamp();
            log += ": " + logEntry;

            outputStream.write(log.getBytes());
            // A blank line separates entries. Any exception is swallowed, so logging never throws.
            outputStream.write("\n\n".getBytes());

            outputStream.close();

        } catch (Exception e) {
        }
    }
}
