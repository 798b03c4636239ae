package com.branoza.sdk.util;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds at most one wake lock per process.
 */
public abstract class WakeLockHelper {

	private static PowerManager.WakeLock wakeLock;

	@SuppressWarnings("deprecation")
	public static void releaseWakeLock() {
		// Does nothing when no lock is held.
		if (wakeLock != null) {
			wakeLock.release();
		}
		wakeLock = null;
	}

	public static void acquireWakeLock(final Context context) {
		// Releases the previous lock so that re-acquiring does not leave it held with no reference
		// to it.
		if (wakeLock != null) {
			wakeLock.release();
		}
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		// full wake lock that turns the screen on and keeps it on for a
		// short while after release
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "branoza");
		// No timeout is given, so the lock is held until releaseWakeLock is called.
		wakeLock.acquire();
	}
}
