/*
 * Adjusts video push playback when audio focus changes. A transient loss that allows ducking
 * lowers the volume to 20%, and regaining focus restores full volume. A transient or permanent
 * loss resets playback to the first frame, pauses it and re-posts the notification.
 */
package com.branoza.sdk.push;

import android.media.AudioManager;
import android.view.View;

import com.branoza.sdk.R;

class VideoPushAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	final BranozaVideoPushService service;
	
	VideoPushAudioFocusListener(BranozaVideoPushService service) {
		this.service = service;
	}
	
	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
		
		case (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK):
			if (service.mediaPlayer != null)
				service.mediaPlayer.setVolume(0.2f, 0.2f); // Turn it down!
			break;
		
		// Regaining focus restores full volume.
		case (AudioManager.AUDIOFOCUS_GAIN):
			if (service.mediaPlayer != null)
				service.mediaPlayer.setVolume(1.0f, 1.0f);
			break;
		
		case (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT):
		case (AudioManager.AUDIOFOCUS_LOSS):
			// This reset matches NoisyAudioReceiver. Regaining focus later only restores volume
			// and does not resume playback.
			if (service.mediaPlayer != null) {
				service.stopped = true;
				service.currentFrame = 0;
	            service.lastFrame = 0;
	            service.frameOffset = 0;
	            service.sampleIndex = -1;
	            service.lastTickTime = 0;
				service.mediaPlayer.seekTo(0);
				service.mediaPlayer.pause();
				if (service.playCount < 5) {
					service.remoteViews.setViewVisibility(R.id.iv_play, View.VISIBLE);
					service.remoteViews.setViewVisibility(R.id.iv_close, View.VISIBLE);
				}
				service.showNotification(service.notificationId);
			}
			break;
		}
	}
}
