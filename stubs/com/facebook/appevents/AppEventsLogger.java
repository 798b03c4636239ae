// Stand-in for the Facebook SDK app events (ad service, not runnable here): logs the events and keeps them in memory.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";
    private static final List<String> sEvents = new ArrayList<String>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void activateApp(Context context) {
        record("fb_mobile_activate_app", null);
    }

    public void logEvent(String eventName) {
        record(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        record(eventName, parameters);
    }

    private static void record(String eventName, Bundle parameters) {
        StringBuilder event = new StringBuilder(eventName);
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                event.append(' ').append(key).append('=').append(parameters.get(key));
            }
        }
        if (FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.APP_EVENTS)) {
            Log.i(TAG, event.toString());
        }
        synchronized (sEvents) {
            sEvents.add(event.toString());
        }
    }

    /** The events logged so far ("name key=value ..."). */
    public static List<String> getLoggedEvents() {
        synchronized (sEvents) {
            return new ArrayList<String>(sEvents);
        }
    }
}
