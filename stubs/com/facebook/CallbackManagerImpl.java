// Stand-in for the Facebook SDK (sign-in and ad service, not runnable here): holds the login callback and the result waiting for it.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

public final class CallbackManagerImpl implements CallbackManager {
    public static final int LOGIN_REQUEST_CODE = 64206;

    private FacebookCallback<LoginResult> myLoginCallback;
    private LoginResult myPendingResult;
    private boolean myHasPending;

    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        myLoginCallback = callback;
    }

    /** Queues a login outcome (null = cancelled) and hands it over as the login activity result would. */
    public void deliverLogin(LoginResult result) {
        myPendingResult = result;
        myHasPending = true;
        onActivityResult(LOGIN_REQUEST_CODE, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, null);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || !myHasPending) {
            return false;
        }
        LoginResult result = myPendingResult;
        myPendingResult = null;
        myHasPending = false;
        if (myLoginCallback != null) {
            if (resultCode == Activity.RESULT_OK && result != null) {
                myLoginCallback.onSuccess(result);
            } else {
                myLoginCallback.onCancel();
            }
        }
        return true;
    }
}
