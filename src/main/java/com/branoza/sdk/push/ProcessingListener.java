/*
 * Callbacks a media job uses to report success, failure, or completion of a grouped message.
 */
package com.branoza.sdk.push;

/**
 * Defines how to inform a listener about processing of message object.
 * 
 */
public interface ProcessingListener {

    public void onProcessingComplete(PushNotification message);

    public void onProcessingFailed(PushNotification message, Exception e);
    
    public void onGroupProcessingComplete(PushNotification message);
}
