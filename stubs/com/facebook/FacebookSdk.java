// Stand-in for the Facebook SDK (sign-in and ad service, not runnable here): keeps the init state and logging flags.
package com.facebook;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class FacebookSdk {
    private static Context sContext;
    private static boolean sDebugEnabled;
    private static final Set<LoggingBehavior> sBehaviors = new HashSet<LoggingBehavior>();

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static synchronized void setIsDebugEnabled(boolean enabled) {
        sDebugEnabled = enabled;
    }

    public static synchronized void addLoggingBehavior(LoggingBehavior behavior) {
        sBehaviors.add(behavior);
    }

    public static synchronized boolean isLoggingBehaviorEnabled(LoggingBehavior behavior) {
        return sDebugEnabled && sBehaviors.contains(behavior);
    }
}
