/*
 * Prepares the GIF service's frame state and schedules a GifFrameTask on its timer. The frame
 * count comes from the carousel items when there are any, otherwise from imageCount, and frameIds
 * holds 1 to n. Before the ticks start, it broadcasts "sdk.branoza.push.GIF_STOP" with the id and
 * the package name.
 */
package com.branoza.sdk.push;

import android.content.Intent;
import android.os.AsyncTask;

import com.branoza.sdk.util.AppUtils;

import java.util.TimerTask;

public class GifStartTask extends AsyncTask {

	final BranozaGIFPushService service;

	public GifStartTask(BranozaGIFPushService service) {
		this.service = service;
	}

	protected Void scheduleFrames(Integer... params) {
		try {
			if (this.service.pushMessage.carouselItems != null && this.service.pushMessage.carouselItems.size() > 0) {
				this.service.totalFrames = this.service.pushMessage.carouselItems.size();
			} else if (this.service.pushMessage.imageCount > 0) {
				this.service.totalFrames = this.service.pushMessage.imageCount;
			}
			this.service.remainingFrames = this.service.totalFrames;
			this.service.frameIds = new int[this.service.totalFrames];
			for (int i = 0; i < this.service.frameIds.length; i++) {

				this.service.frameIds[i] = i + 1;
			}
			this.service.playing = true;
			Intent i = new Intent("sdk.branoza.push.GIF_STOP");
			i.putExtra("id", params[0]);
			i.putExtra("package", AppUtils.getPackageName(this.service));
			this.service.sendBroadcast(i);
			// Example: renderTime 500 and imageCount 6 give 3 seconds. Six frames then give
			// batchSize 2, so a tick runs every 500 ms. Both values are at least 1, so the period
			// calculation never divides by zero.
			this.service.delay = Math.max(1, (this.service.pushMessage.renderTime * this.service.pushMessage.imageCount) / 1000); // seconds
			this.service.batchSize = Math.max(1, (int) Math.ceil(this.service.totalFrames / this.service.delay));
			TimerTask task = new GifFrameTask(this, params);
			this.service.timer.scheduleAtFixedRate(task, 0, 1000 / this.service.batchSize);
		} catch (Exception e) {

		}
		// Any exception during setup leaves the timer unscheduled and still returns null.
		return null;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return this.scheduleFrames((Integer[]) params);
	}
}
