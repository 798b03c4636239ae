// Stand-in for the Facebook SDK (sign-in and ad service, not runnable here): tells subclasses when the current profile changes.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker {
    private static final List<ProfileTracker> sTrackers = new ArrayList<ProfileTracker>();

    public ProfileTracker() {
        startTracking();
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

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

    static void notifyAll(Profile oldProfile, Profile newProfile) {
        List<ProfileTracker> trackers;
        synchronized (sTrackers) {
            trackers = new ArrayList<ProfileTracker>(sTrackers);
        }
        for (ProfileTracker tracker : trackers) {
            tracker.onCurrentProfileChanged(oldProfile, newProfile);
        }
    }
}
