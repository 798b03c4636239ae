/*
 * Runs once per second on the service's countdown timer. Each tick splits service.remainingSeconds
 * into hours, minutes and seconds and writes them into the hours, minutes and seconds views of
 * contentViews. It then reposts the foreground notification with args[0]. The three parts are
 * stored in the service fields startTime, endTime and elapsedTime, in that order. The service's
 * cancelled flag records whether the first tick has already run.
 */
package com.branoza.sdk.push;

import android.app.PendingIntent;
import android.text.SpannableString;

import com.branoza.sdk.R;

import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

class CountdownTickTask extends TimerTask {
	final CountdownTask owner;
	final Integer[] args;

	CountdownTickTask(CountdownTask countdownTask, Integer[] params) {
		this.owner = countdownTask;
		this.args = params;
	}

	@Override
	public void run() {
		int remainingSeconds = this.owner.service.remainingSeconds;
		// Example: 3725 seconds gives 1 hour, leaving 125 seconds, which gives 2 minutes and 5
		// seconds, shown as 1h, 2m and 5s.
		this.owner.service.startTime = TimeUnit.SECONDS.toHours(remainingSeconds);
		remainingSeconds -= TimeUnit.HOURS.toSeconds((long) this.owner.service.startTime);
		this.owner.service.endTime = TimeUnit.SECONDS.toMinutes((long) remainingSeconds);
		remainingSeconds -= TimeUnit.MINUTES.toSeconds((long) this.owner.service.endTime);
		this.owner.service.elapsedTime = TimeUnit.SECONDS.toSeconds((long) remainingSeconds);
		// The result of styleFooter is used when it is non-empty; otherwise the plain text is set.
		SpannableString counterText = this.owner.service.styleFooter("" + this.owner.service.startTime + "h");
		if (counterText != null && counterText.length() > 0) {
			this.owner.service.contentViews.setTextViewText(R.id.hours, counterText);
		} else {
			this.owner.service.contentViews.setTextViewText(R.id.hours, "" + this.owner.service.startTime + "h");
		}
		SpannableString endCounterText = this.owner.service.styleFooter("" + this.owner.service.endTime + "m");
		if (endCounterText != null && endCounterText.length() > 0) {
			this.owner.service.contentViews.setTextViewText(R.id.minutes, endCounterText);
		} else {
			this.owner.service.contentViews.setTextViewText(R.id.minutes, "" + this.owner.service.endTime + "m");
		}
		SpannableString elapsedTimeText = this.owner.service.styleFooter("" + this.owner.service.elapsedTime + "s");
		if (elapsedTimeText != null && elapsedTimeText.length() > 0) {
			this.owner.service.contentViews.setTextViewText(R.id.seconds, elapsedTimeText);
		} else {
			this.owner.service.contentViews.setTextViewText(R.id.seconds, "" + this.owner.service.elapsedTime + "s");
		}
		// the first tick only shows the initial value; later ticks count down
		if (this.owner.service.cancelled) {

			this.owner.service.remainingSeconds--;
			// Once the count goes below zero, the dismiss intent is sent and the tick returns
			// without reposting. If sending throws, the notification is reposted as usual.
			if (this.owner.service.remainingSeconds < 0) {
				try {
					this.owner.service.createDismissIntent(this.owner.service, this.args[0]).send();
					return;
				} catch (PendingIntent.CanceledException e) {
					e.printStackTrace();
				}
			}
		} else {
			this.owner.service.cancelled = true;
		}
		this.owner.service.startForegroundNotification(this.args[0]);

	}
}
