package com.veldato.user.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network availability check.
 */
public class PKUNetworkUtil {

	public PKUNetworkUtil() {
	}

	/**
	 * True when the active network is connected or connecting.
	 */
	public static boolean isInternetOn(Context aContext) {
		ConnectivityManager aManager = (ConnectivityManager) aContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo aNetworkInfo = aManager.getActiveNetworkInfo();
		return aNetworkInfo != null && aNetworkInfo.isConnectedOrConnecting();
	}
}
