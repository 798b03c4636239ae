// Stand-in for the Facebook SDK (sign-in and ad service, not runnable here): error passed to callbacks.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
