/*
 * Advances the video push one frame per timer run by incrementing currentFrame and calling
 * advanceFrame with the first id.
 */
package com.branoza.sdk.push;

import java.util.TimerTask;

class PlaybackTimerTask extends TimerTask {

	final VideoStartTask owner;
	final Integer[] ids;

	PlaybackTimerTask(VideoStartTask owner, Integer[] params) {
		this.owner = owner;
		this.ids = params;
	}

	@Override
	public void run() {
		// Do a move to next image.
		if (!owner.service.cancelled && !owner.service.stopped) {
			owner.service.currentFrame = owner.service.currentFrame + 1;
			owner.service.advanceFrame(ids[0]);
		} else {
			if (owner.service.cancelled) {
				owner.service.timer.cancel();
			}
		}

	}
}
