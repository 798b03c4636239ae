// Stand-in for the Facebook SDK (sign-in and ad service, not runnable here): tells subclasses when the current token changes.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class AccessTokenTracker {
    private static final List<AccessTokenTracker> sTrackers = new ArrayList<AccessTokenTracker>();

    public AccessTokenTracker() {
        startTracking();
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void startTracking() {
        synchronized (sTrackers) {
            if (!sTrackers.contains(this)) {
                sTrackers.add(this);
            }
        }
    }

    public void stopTracking() {
        synchronized (sTrackers) {
            sTrackers.remove(this);
        }
    }

    static void notifyAll(AccessToken oldToken, AccessToken newToken) {
        List<AccessTokenTracker> trackers;
        synchronized (sTrackers) {
            trackers = new ArrayList<AccessTokenTracker>(sTrackers);
        }
        for (AccessTokenTracker tracker : trackers) {
            tracker.onCurrentAccessTokenChanged(oldToken, newToken);
        }
    }
}
