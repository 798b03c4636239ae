// Stand-in for the Facebook SDK (sign-in and ad service, not runnable here): the signed-in user's public profile, kept in memory.
package com.facebook;

public final class Profile {
    private static Profile sCurrent;

    private final String myId;
    private final String myName;

    public Profile(String id, String name) {
        myId = id;
        myName = name;
    }

    public String getId() {
        return myId;
    }

    public String getName() {
        return myName;
    }

    public static synchronized Profile getCurrentProfile() {
        return sCurrent;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old;
        synchronized (Profile.class) {
            old = sCurrent;
            sCurrent = profile;
        }
        if (old != profile) {
            ProfileTracker.notifyAll(old, profile);
        }
    }
}
