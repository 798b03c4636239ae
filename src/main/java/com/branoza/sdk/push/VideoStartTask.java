/*
 * Starts a video push in the background. It sets the music stream to 60% of its maximum volume,
 * takes the frame count from the payload and broadcasts a stop to other notifications. It then
 * prepares the MediaPlayer on the stored attachment and schedules a PlaybackTimerTask on the
 * service timer. params[0] is the payload id, used in both the stop broadcast and the file path.
 */
package com.branoza.sdk.push;

import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;

import com.branoza.sdk.util.AppUtils;
import com.branoza.sdk.util.Logger;

import java.io.IOException;
import java.util.TimerTask;

public class VideoStartTask extends AsyncTask {

	final BranozaVideoPushService service;

	public VideoStartTask(BranozaVideoPushService service) {
		this.service = service;
	}

	protected Void startPlayback(Integer... params) {
		service.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				(int) (service.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.6), 0);
		try {
			// Carousel items take priority over imageCount; when neither applies, frameCount keeps
			// its previous value.
			if (service.pushPayload
					.carouselItems != null && service.pushPayload
							.carouselItems.size() > 0) {
				service.frameCount = service.pushPayload
						.carouselItems.size();
			} else if (service.pushPayload.imageCount > 0) {
				service.frameCount = service.pushPayload.imageCount;
			}
			service.remainingFrames = service.frameCount;
			service.frameIds = new int[service.frameCount];
			// Frame ids run from 1 to frameCount, so 3 frames give 1, 2, 3.
			for (int k = 0; k < service.frameIds.length; k++) {
				service.frameIds[k] = k + 1;
			}
			service.playing = true;
			// Send broadcast to stop all other notifications
			Intent stopOthers = new Intent();
			stopOthers.setAction("sdk.branoza.push.STOP");
			stopOthers.putExtra("id", params[0]);
			stopOthers.putExtra("package", AppUtils.getPackageName(service));
			service.sendBroadcast(stopOthers);
			// Got the filepath
			if (service.mediaPlayer != null) {
				service.mediaPlayer.reset();
				service.mediaPlayer
						.setDataSource(service.getFilesDir() + "/branoza/"
								+ params[0] + "/" + service.pushPayload.attachmentUrl);
				service.mediaPlayer.prepare();
				// screenWakeDelay is the clip length in whole seconds, and stepSize is frames per
				// second. For example, 10 frames over a 5-second clip give 2, and the timer below
				// then fires every 1000/2 = 500 ms.
				service.screenWakeDelay = service.mediaPlayer
						.getDuration() / 1000;
				service.stepSize = (int) Math
						.ceil(service.frameCount / service.screenWakeDelay);
				service.mediaPlayer.setLooping(false);
			}
			TimerTask timerTask = new PlaybackTimerTask(this, params);
			service.timer.scheduleAtFixedRate(timerTask, 0,
					1000 / service.stepSize);
		} catch (IOException e) {
			Logger.logError("I/O Exception with music file");
		} catch (Exception e) {

		}

		return null;

	}

	@Override
	protected Object doInBackground(Object[] params) {
		return startPlayback((Integer[]) params);
	}

}
