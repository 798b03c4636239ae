// Stand-in for Google Play services common (not runnable here): the host always answers available; connect() reports onConnected on the main looper.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
