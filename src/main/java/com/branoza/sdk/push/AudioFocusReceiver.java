/*
 * Resumes audio-template playback on a broadcast whose int extra state is non-zero. It requests
 * permanent music-stream focus with the service's shared audioFocusListener, and only when focus
 * is granted does it send the play PendingIntent for the payload under
 * service.audioNotificationId. Because the same listener is registered, AudioFocusListener can
 * pause that playback when focus is later lost.
 */
package com.branoza.sdk.push;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.branoza.sdk.util.Logger;
import com.branoza.sdk.util.NotificationStyle;

class AudioFocusReceiver extends BroadcastReceiver {
    final PushMessageService service;

    AudioFocusReceiver(PushMessageService service) {
        this.service = service;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing state extra reads as 0 and is ignored, the same as an explicit 0.
        int state = intent.getIntExtra("state", 0);
        if(state !=0) {
            //Request audio focus
            int result = service.audioManager.requestAudioFocus(service.audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                // This is the same payload test as in AudioFocusListener: a payload must exist,
                // enabled must be false and the template must be AUDIO.
                if (service.payloads.get(service.audioNotificationId) != null && !service.payloads.get(service.audioNotificationId).enabled && service.payloads.get(service.audioNotificationId).templateType == NotificationStyle.AUDIO) {
                    try {
                        service.createPlayIntent(service.payloads.get(service.audioNotificationId)).send();
                    } catch (PendingIntent.CanceledException e) {
                        Logger.logError(e.getMessage());
                    }
                }
            }
        }
    }

}
