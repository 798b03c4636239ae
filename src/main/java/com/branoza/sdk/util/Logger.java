package com.branoza.sdk.util;

import android.util.Log;

/**
 * Every message goes to the BranoZaSDK tag, prefixed with BranoZaSDK.
 */
public class Logger {

	public static void logError(String message) {
		Log.e("BranoZaSDK", "BranoZaSDK:" + message);
	}

	public static void logDebug(String message, boolean isDebug) {
		if (isDebug){
			Log.d("BranoZaSDK", "BranoZaSDK:" + message);
		  }
	}
  
}
