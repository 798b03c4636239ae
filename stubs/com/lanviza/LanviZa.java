// Stand-in for the LanviZa feedback SDK (not served): logs each feedback report and keeps it in memory for tests to read.
package com.lanviza;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LanviZa {
    private static final String TAG = "LanviZa";
    private static final List<String> reports = new ArrayList<String>();
    private static String appToken;

    private LanviZa() {
    }

    public static synchronized void begin(Context context, String token) {
        appToken = token;
        Log.i(TAG, "begin: " + context.getPackageName());
    }

    public static synchronized void sendUserFeedback(String feedback) {
        reports.add(feedback);
        Log.i(TAG, "feedback" + (appToken == null ? " (before begin)" : "") + ": " + feedback);
    }

    public static synchronized List<String> getReports() {
        return Collections.unmodifiableList(new ArrayList<String>(reports));
    }

    public static synchronized String getAppToken() {
        return appToken;
    }
}
