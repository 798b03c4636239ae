package com.branoza.sdk.push;

/**
 * Queue Callback executed for every queue object.
 */
public interface QueueCallback {

    /**
     * Handle the object
     *
     * @param o
     *            the object to be processed
     */
    public boolean handle(Object o);

}
