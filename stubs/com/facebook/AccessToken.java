// Stand-in for the Facebook SDK (sign-in and ad service, not runnable here): the signed-in token, kept in memory.
package com.facebook;

public final class AccessToken {
    private static AccessToken sCurrent;

    private final String myToken;
    private final String myUserId;

    public AccessToken(String token, String userId) {
        myToken = token;
        myUserId = userId;
    }

    public String getToken() {
        return myToken;
    }

    public String getUserId() {
        return myUserId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old;
        synchronized (AccessToken.class) {
            old = sCurrent;
            sCurrent = token;
        }
        if (old != token) {
            AccessTokenTracker.notifyAll(old, token);
        }
    }

    @Override
    public String toString() {
        return "{AccessToken userId:" + myUserId + "}";
    }
}
