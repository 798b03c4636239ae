package com.branoza.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * Holds one UUID for the whole process, shared by every instance. The first constructor call to
 * get past the checks fills it in.
 */
public class DeviceId {

	protected static UUID deviceUuid;

	/**
	 * Non-null here, because every path through the constructor that returns normally assigns
	 * deviceUuid.
	 */
	public String getDeviceUuid() {
		return deviceUuid.toString();
	}

	public DeviceId(Context context) {
		// The outer check skips locking once the id is set. The inner check stops a second thread
		// that passed the outer check from generating the id again.
		if (deviceUuid == null) {
			synchronized (DeviceId.class) {
				if (deviceUuid == null) {

					final String DEVICE_ID_FILENAME = "device_id.xml";
					String EVENTS_DEVICE_ID_KEY = "device_id";

					SharedPreferences preferences = context.getSharedPreferences(DEVICE_ID_FILENAME, 0);
					// An id already present in preferences takes precedence over any derived one.
					String storedId = preferences.getString(EVENTS_DEVICE_ID_KEY, null);

					// Generate the id
					if (storedId != null) {
						deviceUuid = UUID.fromString(storedId);
					} else {
						final String BLACKLISTED_ANDROID_ID = "9774d56d682e549c";
						String userPackage = AppUtils.getPackageName(context);
						// Appending char 239 and the package name makes the same device yield a
						// different id for each app.
						String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
						try {
							if (androidId != null && !BLACKLISTED_ANDROID_ID.equals(androidId)) {
								// nameUUIDFromBytes is deterministic, so the same input string
								// always gives the same UUID.
								deviceUuid = UUID.nameUUIDFromBytes((androidId + (char) 239 + userPackage).getBytes("utf8"));
							} else {
								TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
								String deviceId = null;
								if (telephonyManager != null && AppUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
									deviceId = telephonyManager.getDeviceId();
								}
								if (deviceId != null) {
									deviceUuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
								} else {
									// Random fallback, used only when neither the android id
									// branch nor a telephony device id applies.
									deviceUuid = UUID.randomUUID();
								}
							}

						} catch (UnsupportedEncodingException e) {
							// Rethrown unchecked so constructor callers need no checked-exception
							// handling.
							throw new RuntimeException(e);
						}
					}
				}
			}
		}
	}
}
