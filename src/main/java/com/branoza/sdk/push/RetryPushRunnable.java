/*
 * Retries a push's media step. It builds a PushMediaTask for the message with the service as its
 * listener and enqueues it on service.taskExecutor. It then writes retryCount minus one into the
 * row matching the notificationId, so a run created with retryCount 3 leaves retry at 2.
 */
package com.branoza.sdk.push;

import android.content.ContentValues;

import com.branoza.sdk.db.BODBContract;

class RetryPushRunnable implements Runnable {
    final PushMessageService service;
    final PushNotification message;
    final int retryCount;

    RetryPushRunnable(PushMessageService service, PushNotification message, int retryCount) {
        this.service=service;
        this.message=message;
        this.retryCount=retryCount;
    }

    @Override
    public void run() {
        PushMediaTask mediaTask = new PushMediaTask(service, message);
        mediaTask.setListener(service);
        //Enqueue task for execution
        service.taskExecutor.enqueue(mediaTask);
        //Update DB Retry Value
        ContentValues cv = new ContentValues();
        cv.put("retry", retryCount - 1);
        service.getContentResolver().update(BODBContract.baseUri, cv, "nid=?", new String[]{message.notificationId});
    }
}
