package com.branoza.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.location.Location;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.branoza.sdk.app.BranoZa;
import com.branoza.sdk.app.BranoZaConfig;
import com.branoza.sdk.app.PushTimestamps;
import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.db.params.ParamConfigStore;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Builds the device-properties JSON and keeps last call's output in the "device_props" preferences
 * so unchanged values can be held back.
 */
public class DeviceProperties {
	private Context context = null;
	/**
	 * Joins Build fields in SHORT_KEY and LONG_KEY. Changing it changes both keys, so they stop
	 * matching the stored text.
	 */
	String separator = "\u00EF";

	/**
	 * Most methods here read preferences, config and resources through this context.
	 */
	public DeviceProperties(Context context) {
		this.context = context;

	}

	// for get free internal memory...

	@SuppressWarnings("deprecation")
	public String getFreeInternalMemory() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		// The block size is widened to long before multiplying, so large partitions do not
		// overflow int.
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Free bytes on the data partition, returned in megabytes by formatSize.
		return formatSize(availableBlocks * blockSize);
	}

	/*
	 * formats a byte count as megabytes
	 */
	public String formatSize(long size) {
		// Always divides by 1024² and keeps one decimal, e.g. 1,572,864 bytes gives "1.5". Zero or
		// negative sizes give "0". Callers pass the result to Float.parseFloat.
		String formattedValue = null;

		if (size <= 0) {
			formattedValue = "0";
		} else {
			final String[] units = new String[] { "B", "kB", "MB", "GB", "TB" };
			int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
			formattedValue = new DecimalFormat("###0.#", new DecimalFormatSymbols(Locale.US)).format(size
					/ Math.pow(1024, 2));
		}
		return formattedValue;
	}

	public String getAppVersion(Context context1) {
		PackageManager manager = context1.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(context1.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("" + context.getPackageName(), "Name not found Exception");
		}
		return info.versionName;
	}

	// values already sent at least 5 times go into a separate object that is only stored, not returned
	public JSONObject getDeviceProperties(boolean forcefullySend) {
		// A field is held back only when three things hold: sent is at least 5, forcefullySend is
		// false, and the current value occurs in last call's stored text. With forcefullySend
		// true, every field is returned.
		Logger.logDebug("Called Device Properties from error Reporting : " + forcefullySend, ConfigStore.getInstance(context).loadConfig().isDebug());
		JSONObject deviceProperties = null;
		try {
			deviceProperties = new JSONObject();
			JSONObject oldDeviceProperties = new JSONObject();
			// The same file holds the stored text under "device_props" and a call counter under
			// "sent".
			SharedPreferences mPrefs = context.getSharedPreferences("device_props", 0);
			String last_deviceProperties = mPrefs.getString("device_props", "");
			// Reaches at most 5 (see the update below), so the hold-back rule applies from the
			// sixth call on.
			int sent = mPrefs.getInt("sent", 0);
			// The match is a plain substring search over the whole stored text, not a lookup of
			// the "did" field.
			if (last_deviceProperties.contains(new DeviceId(context).getDeviceUuid()) && sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("did", new DeviceId(context).getDeviceUuid());
			} else {
				deviceProperties.put("did", new DeviceId(context).getDeviceUuid());
			}
			// With no BranoZa instance, sid is left out of both objects.
			if (BranoZa.getInstance() != null) {
				if (last_deviceProperties.contains(BranoZa.getInstance().getSessionId(true) + "") && sent >= 5 && !forcefullySend) {
					oldDeviceProperties.put("sid", BranoZa.getInstance().getSessionId(true));
				} else {
					deviceProperties.put("sid", BranoZa.getInstance().getSessionId(true));
				}
			}
			if (Build.MANUFACTURER != null && Build.MANUFACTURER.length() > 0) {
				if (last_deviceProperties.contains(Build.MANUFACTURER) && sent >= 5 && !forcefullySend) {
					oldDeviceProperties.put("hm", Build.MANUFACTURER);
				} else {
					deviceProperties.put("hm", Build.MANUFACTURER);
				}
			}
			if (Build.MODEL != null && Build.MODEL.length() > 0) {
				if (last_deviceProperties.contains(Build.MODEL) && sent >= 5 && !forcefullySend) {
					oldDeviceProperties.put("m", Build.MODEL);
				} else {
					deviceProperties.put("m", Build.MODEL);
				}
			}
			// This literal pattern relies on org.json writing compact output with no spaces after
			// colons or commas.
			if (last_deviceProperties.contains("\"os\":\"android\"") && sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("os", "android");
			} else {
				deviceProperties.put("os", "android");
			}
			if (last_deviceProperties.contains(Long.toString(AppUtils.getTotalMemoryMb(context))) && sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("ram", Long.toString(AppUtils.getTotalMemoryMb(context)));
			} else {
				deviceProperties.put("ram", Long.toString(AppUtils.getTotalMemoryMb(context)));
			}
			Point size = AppUtils.getScreenSize(context);
			if (last_deviceProperties.contains(Integer.toString(size.x)) && sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("w", Integer.toString(size.x));
			} else {
				deviceProperties.put("w", Integer.toString(size.x));
			}

			if (last_deviceProperties.contains(Integer.toString(size.y)) && sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("h", Integer.toString(size.y));
			} else {
				deviceProperties.put("h", Integer.toString(size.y));
			}
			if (last_deviceProperties.contains(Float.toString(AppUtils.getBatteryPercent(context))) && sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("bt", Float.toString(AppUtils.getBatteryPercent(context)));
			} else {
				deviceProperties.put("bt", Float.toString(AppUtils.getBatteryPercent(context)));
			}
			if (last_deviceProperties.contains(AppUtils.getNetworkGeneration(context)) && sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("nt", AppUtils.getNetworkGeneration(context));
			} else {
				deviceProperties.put("nt", AppUtils.getNetworkGeneration(context));
			}
			// bs and ds are stored as strings, so their patterns include the quotes, e.g.
			// "bs":"1".
			if (last_deviceProperties.contains("\"bs\":\"" + Integer.toString(AppUtils.isPluggedIn(context) ? 1 : 0) + "\"") && sent >= 5
					&& !forcefullySend) {
				oldDeviceProperties.put("bs", Integer.toString(AppUtils.isPluggedIn(context) ? 1 : 0));
			} else {
				deviceProperties.put("bs", Integer.toString(AppUtils.isPluggedIn(context) ? 1 : 0));
			}
			if (last_deviceProperties.contains("\"ds\":\"" + Integer.toString(AppUtils.isScreenOn2(context) ? 1 : 0) + "\"") && sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("ds", Integer.toString(AppUtils.isScreenOn2(context) ? 1 : 0));
			} else {
				deviceProperties.put("ds", Integer.toString(AppUtils.isScreenOn2(context) ? 1 : 0));
			}

			// rm is stored as an int, so its pattern has no quotes, e.g. "rm":0.
			if (last_deviceProperties.contains("\"rm\":" + (AppUtils.isRoaming(context) ? 1 : 0)) && sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("rm", AppUtils.isRoaming(context) ? 1 : 0);
			} else {
				deviceProperties.put("rm", AppUtils.isRoaming(context) ? 1 : 0);
			}
			if (Build.VERSION.RELEASE != null && Build.VERSION.RELEASE.length() > 0) {
				if (last_deviceProperties.contains(Build.VERSION.RELEASE) && sent >= 5 && !forcefullySend) {
					oldDeviceProperties.put("osv", Build.VERSION.RELEASE);
				} else {
					deviceProperties.put("osv", Build.VERSION.RELEASE);
				}
			}
			// Without a last known location, both lat and lng are omitted.
			Location currentBestLocation = AppUtils.getLastLocation(context);
			if (currentBestLocation != null) {

				String lastKnownLat, lastKnownLng;

				lastKnownLat = String.valueOf(currentBestLocation.getLatitude());
				lastKnownLng = String.valueOf(currentBestLocation.getLongitude());

				if (last_deviceProperties.contains(lastKnownLat) && sent >= 5 && !forcefullySend) {
					oldDeviceProperties.put("lat", lastKnownLat);
				} else {
					deviceProperties.put("lat", lastKnownLat);
				}

				if (last_deviceProperties.contains(lastKnownLng) && sent >= 5 && !forcefullySend) {
					oldDeviceProperties.put("lng", lastKnownLng);
				} else {
					deviceProperties.put("lng", lastKnownLng);
				}

			}

			BranoZaConfig config = ConfigStore.getInstance(context).loadConfig();
			// for adding prog id/contact id & email in device properties
			SharedPreferences pref = context.getSharedPreferences("id_ph_em", Context.MODE_PRIVATE);

			// cid, ce and cph come from the "id_ph_em" preferences, defaulting to an empty string.
			if (last_deviceProperties.contains(pref.getString("id", "")) && sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("cid", pref.getString("id", ""));
			} else {
				deviceProperties.put("cid", pref.getString("id", ""));
			}

			if (last_deviceProperties.contains(pref.getString("em", "")) && sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("ce", pref.getString("em", ""));
			} else {
				deviceProperties.put("ce", pref.getString("em", ""));
			}

			// Carrier names are only read with READ_PHONE_STATE; otherwise opr is omitted.
			if (AppUtils.hasPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
				ArrayList<String> operator = AppUtils.getCarrierNames(context);
				String opr = "";
				boolean first = true;
				// Names are joined with ", ", e.g. ["A", "B"] gives "A, B". An empty list gives
				// "".
				for (String op : operator) {
					if (!first)
						opr += ", ";

					opr += op;
					first = false;
				}
				if (last_deviceProperties.contains(opr) && sent >= 5 && !forcefullySend) {
					oldDeviceProperties.put("opr", opr);
				} else {
					deviceProperties.put("opr", opr);
				}
			}

			// device account names
			if (AppUtils.hasPermission(context, android.Manifest.permission.GET_ACCOUNTS)) {
				// Account names are only read with GET_ACCOUNTS; otherwise demail is omitted.
				if (last_deviceProperties.contains(AppUtils.getAccountNames(context)) && sent >= 5 && !forcefullySend) {
					oldDeviceProperties.put("demail", AppUtils.getAccountNames(context));
				} else {
					deviceProperties.put("demail", AppUtils.getAccountNames(context));
				}
			}
			// api level
			if (last_deviceProperties.contains("" + Build.VERSION.SDK_INT) && sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("api", Build.VERSION.SDK_INT);
			} else {
				deviceProperties.put("api", Build.VERSION.SDK_INT);
			}
			// phone no
			if (last_deviceProperties.contains(pref.getString("ph", "")) && sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("cph", pref.getString("ph", ""));
			} else {
				deviceProperties.put("cph", pref.getString("ph", ""));
			}

			// additional phone numbers
			if (AppUtils.getPhoneNumbers(context) != null && AppUtils.getPhoneNumbers(context).size() > 0) {
				if (last_deviceProperties.contains(AppUtils.getPhoneNumbers(context).get(0)) && sent >= 5 && !forcefullySend) {
					oldDeviceProperties.put("ph1", AppUtils.getPhoneNumbers(context).get(0));
				} else {
					deviceProperties.put("ph1", AppUtils.getPhoneNumbers(context).get(0));
				}
			}
			if (AppUtils.getPhoneNumbers(context) != null && AppUtils.getPhoneNumbers(context).size() > 1) {
				if (last_deviceProperties.contains(AppUtils.getPhoneNumbers(context).get(1)) && sent >= 5 && !forcefullySend) {
					oldDeviceProperties.put("ph2", AppUtils.getPhoneNumbers(context).get(1));
				} else {
					deviceProperties.put("ph2", AppUtils.getPhoneNumbers(context).get(1));
				}
			}
			// total SIM COUNT
			if (AppUtils.hasPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
				// A non-numeric sim count throws here. The catch below then returns an empty
				// object.
				if (last_deviceProperties.contains(Integer.parseInt(AppUtils.getSimCount(context)) + "") && sent >= 5 && !forcefullySend) {
					oldDeviceProperties.put("sim_cnt", Integer.parseInt(AppUtils.getSimCount(context)));
				} else {
					deviceProperties.put("sim_cnt", Integer.parseInt(AppUtils.getSimCount(context)));
				}
			}
			// app version name
			if (last_deviceProperties.contains("" + getAppVersion(context)) && sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("App_Version", getAppVersion(context));
			} else {
				deviceProperties.put("App_Version", getAppVersion(context));
			}

			// internalStorageFree
			if (last_deviceProperties.contains(Float.parseFloat(getFreeInternalMemory()) + "") && sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("int_free", Float.parseFloat(getFreeInternalMemory()));
			} else {
				deviceProperties.put("int_free", Float.parseFloat(getFreeInternalMemory()));
			}
			// osuptime
			if (last_deviceProperties.contains(AppUtils.elapsedSecondsSince(SystemClock.uptimeMillis())) && sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("up", AppUtils.elapsedSecondsSince(SystemClock.uptimeMillis()));
			} else {
				deviceProperties.put("up", AppUtils.elapsedSecondsSince(SystemClock.uptimeMillis()));
			}

			// IMEI

			if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				// imei needs READ_PHONE_STATE granted and at least one id. imei2 below needs a
				// second id.
				if (AppUtils.getDeviceIds(context) != null && AppUtils.getDeviceIds(context).size() > 0) {
					if (last_deviceProperties.contains(AppUtils.getDeviceIds(context).get(0)) && sent >= 5 && !forcefullySend) {
						oldDeviceProperties.put("imei", AppUtils.getDeviceIds(context).get(0));
					} else {
						deviceProperties.put("imei", AppUtils.getDeviceIds(context).get(0));
					}
				}
			}
			// sc is always "1".
			if (last_deviceProperties.contains("\"sc\":\"1\"") && sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("sc", "1");
			} else {
				deviceProperties.put("sc", "1");
			}
			if (last_deviceProperties.contains("\"root\":" + (isRooted() ? 1 : 0)) && sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("root", (isRooted() ? 1 : 0));
			} else {
				deviceProperties.put("root", (isRooted() ? 1 : 0));
			}
			if (last_deviceProperties.contains("\"tb\":" + (isTablet(context) ? 1 : 0)) && sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("tb", (isTablet(context) ? 1 : 0));
			} else {
				deviceProperties.put("tb", (isTablet(context) ? 1 : 0));
			}
			String pid = config.getProjectId();
			if (pid != null) {
				if (last_deviceProperties.contains(pid) && sent >= 5 && !forcefullySend) {
					oldDeviceProperties.put("pid", pid);
				} else {
					deviceProperties.put("pid", pid);
				}
			}
			if (last_deviceProperties.contains(AppUtils.getIpAddress2(context)) && sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("ip", AppUtils.getIpAddress2(context));
			} else {
				deviceProperties.put("ip", AppUtils.getIpAddress2(context));
			}
			if (last_deviceProperties.contains(AppUtils.getPackageName(context)) && sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("app_pkg", AppUtils.getPackageName(context));
			} else {
				deviceProperties.put("app_pkg", AppUtils.getPackageName(context));
			}

			if (last_deviceProperties.contains("\"sd_c\":" + (AppUtils.isExternalSdCardPresent() ? 1 : 0)) && sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("sd_c", (AppUtils.isExternalSdCardPresent() ? 1 : 0));
			} else {
				deviceProperties.put("sd_c", (AppUtils.isExternalSdCardPresent() ? 1 : 0));
			}

			// number of processor...

			if (last_deviceProperties.contains("\"cores\":" + AppUtils.getCpuCount()) && sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("cores", AppUtils.getCpuCount());
			} else {
				deviceProperties.put("cores", AppUtils.getCpuCount());
			}

			// second IMEI

			if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				if (AppUtils.getDeviceIds(context) != null && AppUtils.getDeviceIds(context).size() > 1) {
					if (last_deviceProperties.contains(AppUtils.getDeviceIds(context).get(1)) && sent >= 5 && !forcefullySend) {
						oldDeviceProperties.put("imei2", AppUtils.getDeviceIds(context).get(1));
					} else {
						deviceProperties.put("imei2", AppUtils.getDeviceIds(context).get(1));
					}
				}
			}

			// SDK version name and code

			if (last_deviceProperties.contains("1.0.1713") && sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("bo_v", "1.0.1713");
			} else {
				deviceProperties.put("bo_v", "1.0.1713");
			}

			if (last_deviceProperties.contains("101713") && sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("bo_vc", 101713);
			} else {
				deviceProperties.put("bo_vc", 101713);
			}

			// The four VM heap values come from Runtime and are sent in megabytes via formatSize.
			if (last_deviceProperties.contains("" + Float.parseFloat(formatSize(Runtime.getRuntime().totalMemory()))) && sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("vm_heap", Float.parseFloat(formatSize(Runtime.getRuntime().totalMemory())));
			} else {
				deviceProperties.put("vm_heap", Float.parseFloat(formatSize(Runtime.getRuntime().totalMemory())));
			}

			// Allocated heap is total minus free.
			if (last_deviceProperties.contains("" + Float.parseFloat(formatSize(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory())))
					&& sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("alloc_vm", Float.parseFloat(formatSize(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory())));
			} else {
				deviceProperties.put("alloc_vm", Float.parseFloat(formatSize(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory())));
			}

			if (last_deviceProperties.contains("" + Float.parseFloat(formatSize(Runtime.getRuntime().maxMemory()))) && sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("vm_heap_max", Float.parseFloat(formatSize(Runtime.getRuntime().maxMemory())));
			} else {
				deviceProperties.put("vm_heap_max", Float.parseFloat(formatSize(Runtime.getRuntime().maxMemory())));
			}

			if (last_deviceProperties.contains("" + Float.parseFloat(formatSize(Runtime.getRuntime().freeMemory()))) && sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("vm_heap_free", Float.parseFloat(formatSize(Runtime.getRuntime().freeMemory())));
			} else {
				deviceProperties.put("vm_heap_free", Float.parseFloat(formatSize(Runtime.getRuntime().freeMemory())));
			}

			if (last_deviceProperties.contains("" + Float.parseFloat(formatSize(Debug.getNativeHeapAllocatedSize()))) && sent >= 5
					&& !forcefullySend) {
				oldDeviceProperties.put("alloc_native", Float.parseFloat(formatSize(Debug.getNativeHeapAllocatedSize())));
			} else {
				deviceProperties.put("alloc_native", Float.parseFloat(formatSize(Debug.getNativeHeapAllocatedSize())));
			}

			// SHORT_KEY is DEVICE, BOARD, MANUFACTURER and MODEL, joined by the separator.
			if (last_deviceProperties
					.contains("" + (Build.DEVICE + separator + Build.BOARD + separator + Build.MANUFACTURER + separator + Build.MODEL))
					&& sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("SHORT_KEY", (Build.DEVICE + separator + Build.BOARD + separator + Build.MANUFACTURER + separator + Build.MODEL));
			} else {
				deviceProperties.put("SHORT_KEY", (Build.DEVICE + separator + Build.BOARD + separator + Build.MANUFACTURER + separator + Build.MODEL));
			}

			// Field order is fixed. Fields added in API 23 leave an empty slot on older devices,
			// so later fields keep their positions.
			String LONG_KEY;
			LONG_KEY = Build.DEVICE + separator;
			LONG_KEY += Build.HARDWARE + separator;
			LONG_KEY += Build.BOARD + separator;
			LONG_KEY += Build.BOOTLOADER + separator;
			LONG_KEY += Build.BRAND + separator;
			LONG_KEY += Build.FINGERPRINT + separator;
			LONG_KEY += Build.DISPLAY + separator;
			LONG_KEY += Build.getRadioVersion() + separator;
			LONG_KEY += Build.HOST + separator;
			LONG_KEY += Build.ID + separator;
			LONG_KEY += Build.MANUFACTURER + separator;
			LONG_KEY += Build.MODEL + separator;
			LONG_KEY += Build.PRODUCT + separator;
			LONG_KEY += Build.SERIAL + separator;
			LONG_KEY += Build.TAGS + separator;
			LONG_KEY += Build.TIME + separator;
			LONG_KEY += Build.TYPE + separator;

			// The fixed "unknown" slot still takes a position in the key.
			LONG_KEY += "unknown" + separator;
			LONG_KEY += Build.USER + separator;
			// fields available from API 23 only
			if (Build.VERSION.SDK_INT >= 23) {
				LONG_KEY += Build.VERSION.BASE_OS + separator;
			} else {
				LONG_KEY += separator;
			}
			LONG_KEY += Build.VERSION.CODENAME + separator;
			LONG_KEY += Build.VERSION.INCREMENTAL + separator;
			if (Build.VERSION.SDK_INT >= 23) {
				LONG_KEY += Build.VERSION.PREVIEW_SDK_INT + separator;
			} else {
				LONG_KEY += separator;
			}
			LONG_KEY += Build.VERSION.RELEASE + separator;
			LONG_KEY += Build.VERSION.SDK_INT + separator;
			if (Build.VERSION.SDK_INT >= 23) {
				LONG_KEY += Build.VERSION.SECURITY_PATCH;
			} else {
				LONG_KEY += separator;
			}
			if (last_deviceProperties.contains("" + LONG_KEY) && sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("LONG_KEY", LONG_KEY);
			} else {
				deviceProperties.put("LONG_KEY", LONG_KEY);
			}

			if (last_deviceProperties.contains("" + Float.parseFloat(getTotalInternalMemory())) && sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("int_mem", Float.parseFloat(getTotalInternalMemory()));
			} else {
				deviceProperties.put("int_mem", Float.parseFloat(getTotalInternalMemory()));
			}

			if (last_deviceProperties.contains("" + Float.parseFloat(getTotalExternalMemory())) && sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("ext_mem", Float.parseFloat(getTotalExternalMemory()));
			} else {
				deviceProperties.put("ext_mem", Float.parseFloat(getTotalExternalMemory()));
			}

			if (last_deviceProperties.contains("" + Float.parseFloat(getFreeExternalMemory())) && sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("ext_free", Float.parseFloat(getFreeExternalMemory()));
			} else {
				deviceProperties.put("ext_free", Float.parseFloat(getFreeExternalMemory()));
			}

			// rt and ct are the last push-received and push-clicked timestamps kept by
			// ParamConfigStore.
			PushTimestamps pushTimestamps = ParamConfigStore.getInstance(context).loadParams();
			if (last_deviceProperties.contains("" + pushTimestamps.getLastPushTimeStamp()) && sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("rt", pushTimestamps.getLastPushTimeStamp());
			} else {
				deviceProperties.put("rt", pushTimestamps.getLastPushTimeStamp());
			}

			if (last_deviceProperties.contains("" + pushTimestamps.getLastClickPushTimestamp()) && sent >= 5 && !forcefullySend) {
				oldDeviceProperties.put("ct", pushTimestamps.getLastClickPushTimestamp());
			} else {
				deviceProperties.put("ct", pushTimestamps.getLastClickPushTimestamp());
			}

			// Saving comes last, so an exception above leaves the stored text and counter
			// unchanged.
			SharedPreferences mPrefs2 = context.getSharedPreferences("device_props", 0);
			SharedPreferences.Editor mprefsEditor2 = mPrefs2.edit();
			// The stored text is two JSON objects placed side by side, not one valid document. It
			// is only searched by substring. Both objects are saved, so every current value is
			// there for the next call.
			mprefsEditor2.putString("device_props", (deviceProperties.toString() + oldDeviceProperties.toString()));
			// Counts every successful call, forced ones included, and stops at 5.
			mprefsEditor2.putInt("sent", (sent < 5 ? (sent + 1) : sent));
			// commit() writes synchronously. Its boolean result is not checked.
			mprefsEditor2.commit();

		} catch (Exception e) {
			Logger.logError("Unable to get the device properties:" + e.toString());
			// On any failure callers get an empty object, never null.
			deviceProperties = new JSONObject();
		}
		return deviceProperties;
	}

	// for total internal Meemory....
	@SuppressWarnings("deprecation")
	public String getTotalInternalMemory() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		// Total bytes on the data partition, in megabytes via formatSize.
		return formatSize(totalBlocks * blockSize);
	}

	// for check is device is tab

	public boolean isTablet(Context context1) {
		// Tablet means the screen-size bits equal 4 or SCREENLAYOUT_SIZE_LARGE. Every other size
		// returns false.
		boolean xlarge = ((context1.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
		boolean large = ((context1.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}

	// for get free external memory..
	@SuppressWarnings("deprecation")
	public String getFreeExternalMemory() {
		String free_externalMemory;
		// Unless external storage is MEDIA_MOUNTED, the result is "0", which still parses as a
		// float.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			free_externalMemory = formatSize(availableBlocks * blockSize);
		} else {
			free_externalMemory = "0";
		}
		return free_externalMemory;

	}

	// for total external memory...
	@SuppressWarnings("deprecation")
	public String getTotalExternalMemory() {
		String total_externalMemory;
		// Unless external storage is MEDIA_MOUNTED, the result is "0", which still parses as a
		// float.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			total_externalMemory = formatSize(totalBlocks * blockSize);
		} else {
			total_externalMemory = "0";
		}
		return total_externalMemory;

	}

	// looks for an su binary in the usual locations
	public boolean isRooted() {
		String[] paths = new String[] { "/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/",
				"/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/" };
		// Only checks whether a file named su exists in each directory. Nothing is run. The first
		// hit returns true.
		for (String path : paths) {
			if (new File(path + "su").exists()) {
				return true;
			}
		}
		return false;
	}
}
