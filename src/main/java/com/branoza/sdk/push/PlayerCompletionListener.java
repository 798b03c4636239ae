/*
 * Resets an audio notification when its MediaPlayer finishes. It drops the noisy-audio receiver,
 * switches the expanded view back to the play button, gives up audio focus and reposts the
 * notification as the foreground one under the message's appId.
 */
package com.branoza.sdk.push;

import android.app.Notification;
import android.media.MediaPlayer;
import android.view.View;

import com.branoza.sdk.R;

//Media playback complete
class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    final PushMessageService service;

    /**
     * This notification's bigContentView is edited in place, and pushMessage.appId identifies the
     * notification when it is reposted.
     */
    final Notification notification;

    final PushNotification pushMessage;

    PlayerCompletionListener(PushMessageService service, Notification notification,PushNotification message){
        this.service = service;

        this.notification = notification;

        this.pushMessage = message;
    }

    /**
     * unregisterReceiver throws IllegalArgumentException if audioNoisyReceiver is not registered,
     * so it must still be registered when playback completes.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        //Playback complete.
        //It is necessary to remove the noise receiver registered dynamically
        service.unregisterReceiver(service.audioNoisyReceiver);
        //update UI. Hide the pause and show play button
        notification.bigContentView.setViewVisibility(R.id.playAudio, View.VISIBLE);
        // Editing the RemoteViews changes nothing on screen by itself; the startForeground call
        // below reposts the notification so the change becomes visible.
        notification.bigContentView.setViewVisibility(R.id.pauseAudio, View.GONE);
        //Release audio focus. Do not let another app think that media is still playing here
        if (service.audioManager != null)
            service.audioManager.abandonAudioFocus(service.audioFocusListener);
        //modify notification
        service.startForeground(pushMessage.appId, notification);
    }
}
