/*
 * Pauses audio-template notification playback whenever the app loses audio focus, whether the loss
 * is permanent, transient or allows ducking. It reads the payload stored under
 * service.audioNotificationId and sends the service's pause PendingIntent for it.
 */
package com.branoza.sdk.push;

import android.app.PendingIntent;
import android.media.AudioManager;

import com.branoza.sdk.util.Logger;
import com.branoza.sdk.util.NotificationStyle;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener{
    final PushMessageService service;

    AudioFocusListener(PushMessageService service) {
        this.service = service;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
                //Pause player
                if(service.payloads.get(service.audioNotificationId) != null && !service.payloads.get(service.audioNotificationId).enabled && service.payloads.get(service.audioNotificationId).templateType == NotificationStyle.AUDIO) {
                    try {
                        // The pause is sent only when a payload exists for the current audio id,
                        // its enabled flag is false and its template is AUDIO; a cancelled
                        // PendingIntent is only logged.
                        service.createPauseIntent(service.payloads.get(service.audioNotificationId)).send();
                    } catch (PendingIntent.CanceledException e) {
                        Logger.logError(e.getMessage());
                    }
                }
                break;
        }
    }
}
