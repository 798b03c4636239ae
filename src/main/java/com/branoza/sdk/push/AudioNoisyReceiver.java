/*
 * Pauses audio-template playback when Android broadcasts ACTION_AUDIO_BECOMING_NOISY, which it
 * sends when audio output is about to change. The service's payload stored under
 * audioNotificationId must exist, have enabled set to false and use the AUDIO template. Only then
 * is the service's pause PendingIntent for it sent, and a cancelled intent is just logged.
 */
package com.branoza.sdk.push;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.branoza.sdk.util.Logger;
import com.branoza.sdk.util.NotificationStyle;

class AudioNoisyReceiver extends BroadcastReceiver {
    final PushMessageService service;

    AudioNoisyReceiver(PushMessageService service) {
        super();
        this.service=service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            if (service.payloads.get(service.audioNotificationId) != null) {
                if (!service.payloads.get(service.audioNotificationId).enabled) {
                    if (service.payloads.get(service.audioNotificationId).templateType == NotificationStyle.AUDIO) {
                        try {
                            service.createPauseIntent(service.payloads.get(Integer.valueOf(service.audioNotificationId))).send();
                        } catch (PendingIntent.CanceledException e) {
                            Logger.logError(e.getMessage());
                        }
                    }
                }
            }
        }
    }
}
