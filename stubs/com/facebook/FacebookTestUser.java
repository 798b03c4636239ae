// Stand-in for the Facebook SDK (sign-in and ad service, not runnable here): the user a test may set; without one, login is cancelled.
package com.facebook;

public final class FacebookTestUser {
    private static FacebookTestUser sCurrent;

    public final String id;
    public final String name;
    public final String email;

    private FacebookTestUser(String id, String name, String email) {
        this.id = id;
        this.name = name;
        this.email = email;
    }

    /** For tests only; null id clears the user. */
    public static synchronized void set(String id, String name, String email) {
        sCurrent = id == null ? null : new FacebookTestUser(id, name, email);
    }

    public static synchronized FacebookTestUser get() {
        return sCurrent;
    }

    public String firstName() {
        int space = name == null ? -1 : name.indexOf(' ');
        return space < 0 ? name : name.substring(0, space);
    }

    public String lastName() {
        int space = name == null ? -1 : name.indexOf(' ');
        return space < 0 ? "" : name.substring(space + 1);
    }
}
