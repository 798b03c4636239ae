// Stand-in for the Facebook SDK login (sign-in service, not runnable here): login answers cancelled unless a test set a user with setTestUser.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookTestUser;
import com.facebook.Profile;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    private static LoginManager sInstance;

    private CallbackManagerImpl myCallbackManager;

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    /** For tests only: the Facebook user the next logins sign in as (null id = none, logins are cancelled). */
    public static void setTestUser(String id, String name, String email) {
        FacebookTestUser.set(id, name, email);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        myCallbackManager = (CallbackManagerImpl) callbackManager;
        myCallbackManager.registerLoginCallback(callback);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // The login screen would answer later through onActivityResult; the answer comes on the main thread after this call returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                finishLogin();
            }
        });
    }

    private void finishLogin() {
        FacebookTestUser user = FacebookTestUser.get();
        LoginResult result = null;
        if (user != null) {
            AccessToken token = new AccessToken(UUID.randomUUID().toString(), user.id);
            AccessToken.setCurrentAccessToken(token);
            Profile.setCurrentProfile(new Profile(user.id, user.name));
            result = new LoginResult(token);
        }
        if (myCallbackManager != null) {
            myCallbackManager.deliverLogin(result);
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
