/*
 * Halts video push playback when audio is about to become noisy, as on headphone disconnect. It
 * resets the service's frame counters to the start, rewinds and pauses the MediaPlayer, and
 * re-posts the notification.
 */
package com.branoza.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;

import com.branoza.sdk.R;

class NoisyAudioReceiver extends BroadcastReceiver {

	final BranozaVideoPushService service;

	NoisyAudioReceiver(BranozaVideoPushService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
			// Pause the playback
			service.stopped = true;
			service.currentFrame = 0;
			service.lastFrame = 0;
			service.frameOffset = 0;
			service.sampleIndex = -1;
			service.lastTickTime = 0;
			if (service.mediaPlayer != null) {
				service.mediaPlayer.seekTo(0);
				service.mediaPlayer.pause();
			}
			// The play and close buttons are made visible only while playCount is below 5. The
			// notification is re-posted either way, so the RemoteViews change appears.
			if (service.playCount < 5) {
				service.remoteViews.setViewVisibility(R.id.iv_play, View.VISIBLE);
				service.remoteViews.setViewVisibility(R.id.iv_close, View.VISIBLE);
			}
			service.showNotification(service.notificationId);
		}
	}
}
