// Stand-in for Google Play services common (not runnable here): the host always answers available; connect() reports onConnected on the main looper.
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
