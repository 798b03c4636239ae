// Stand-in for the Facebook SDK (sign-in and ad service, not runnable here): logging categories.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
