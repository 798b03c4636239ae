/*
 * Each tick on the GIF service's timer advances frameIndex and calls advanceFrame with args[0],
 * unless the service is cancelled or stopped. Once cancelled, the tick also cancels the whole
 * timer.
 */
package com.branoza.sdk.push;

import java.util.TimerTask;

class GifFrameTask extends TimerTask {
	final GifStartTask owner;
	final Integer[] args;

	GifFrameTask(GifStartTask gifStartTask, Integer[] params) {
		this.owner = gifStartTask;
		this.args = params;
	}

	@Override
	public void run() {
		if (!this.owner.service.cancelled && !this.owner.service.stopped) {
			this.owner.service.frameIndex++;
			this.owner.service.advanceFrame(this.args[0]);

		} else if (this.owner.service.cancelled) {
			this.owner.service.timer.cancel();
		}
	}
}
