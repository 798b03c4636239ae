// Stand-in for the Facebook SDK (sign-in and ad service, not runnable here): outcome of a successful login.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken myAccessToken;

    public LoginResult(AccessToken accessToken) {
        myAccessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return myAccessToken;
    }
}
