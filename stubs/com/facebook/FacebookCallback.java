// Stand-in for the Facebook SDK (sign-in and ad service, not runnable here): result callback.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
