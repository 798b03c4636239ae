package com.branoza.sdk.util;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.branoza.sdk.db.ConfigStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Static helpers for device, app and file information. Several return placeholders such as "", "0"
 * or 50 instead of throwing.
 */
public class AppUtils {

    public static boolean hasPermission(Context context, String permission) {
        // Granted only if the calling process or this one holds the permission.
        int result = context.checkCallingOrSelfPermission(permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Seeded once with the current time when the class loads.
     */
    private static Random random = new Random(System.currentTimeMillis());

    public static int nextRandomInt() {
        // Non-negative except when nextInt returns Integer.MIN_VALUE, whose absolute value
        // overflows back to itself.
        return Math.abs(random.nextInt());
    }

    /**
     * Alpha is forced to 255, so 0x80FF0000 becomes 0xFFFF0000.
     */
    public static int stripAlpha(int argb) {
        int r = Color.red(argb);
        int g = Color.green(argb);
        int b = Color.blue(argb);
        return Color.rgb(r, g, b);
    }

    /*
     * Returns the height of the Navbar if present else returns 0.
     */
    @SuppressLint("NewApi")
    public static int getNavigationBarHeight(Activity activity) {
        // getRealMetrics needs API 17, so earlier versions report 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display d = activity.getWindowManager().getDefaultDisplay();

            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            d.getRealMetrics(realDisplayMetrics);

            int realHeight = realDisplayMetrics.heightPixels;

            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay()
                    .getMetrics(displayMetrics);

            int displayHeight = displayMetrics.heightPixels;
            // Real metrics include system decorations and getMetrics excludes them. For example,
            // 1920 - 1794 = 126. The result is clamped at 0.
            int softnavBarHeight = Math.max(0, realHeight - displayHeight);

            return softnavBarHeight;
        } else {
            return 0;
        }
    }

    /**
     * Returns <code>File</code> reference to a Branoza subfolder of the app's files directory,
     * creating it if missing.
     *
     * @param context Application context
     * @param packageName name of the subfolder
     * @return the Branoza subfolder
     */
    public static File getBranozaDir(Context context, String packageName) {
        // Layout is branoza/<packageName>/ under the app's internal files directory.
        // deleteBranozaDir builds the same path.
        File directory = new File(context.getFilesDir(), "branoza" + "/"
                + packageName + "/");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }

    public static String elapsedSecondsSince(long startTimeMillis) {
        // Both times are truncated to whole seconds before subtracting. For example, a start of
        // 1500 ms and a now of 3200 ms gives 3 - 1 = 2.
        return Long.toString(currentTimeSeconds()
                - (startTimeMillis / 1000));
    }

    public static long currentTimeSeconds() {
        return (System.currentTimeMillis() / 1000);
    }

    /**
     * gzips the given string
     *
     * @param body body content
     * @return gzipped byte array
     * @throws IOException if compression fails
     */
    public static byte[] gzip(String body) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(os);
        // Encodes with the platform default charset. gunzip decodes with the same default, so the
        // pair round-trips on one platform.
        gzip.write(body.getBytes());
        gzip.flush();
        // close writes the gzip trailer, so toByteArray must come after it or the output is
        // truncated.
        gzip.close();
        byte[] compressed = os.toByteArray();
        return compressed;
    }

    public static String gunzip(byte[] gzip) throws IOException {
        GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(gzip));
        byte[] bytes = readStream(gis);
        return new String(bytes);
    }
    public static byte[] readStream(InputStream input) throws IOException {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int bytesRead;
        // With a non-empty buffer, read blocks until at least one byte arrives or returns -1 at
        // end. So "> 0" stops only at end of stream. The input is not closed.
        while ((bytesRead = input.read(buffer)) > 0) {
            output.write(buffer, 0, bytesRead);
        }
        output.flush();
        return output.toByteArray();
    }

    public static Point getScreenSize(Context context) {
        Point size = new Point();

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics excludes system decoration areas, unlike getRealMetrics.
        wm.getDefaultDisplay().getMetrics(metrics);

        size.x = metrics.widthPixels;
        size.y = metrics.heightPixels;

        return size;
    }

    public static String getIpAddress2(Context context) {
        String ip_address = "";
        // Returns "" without ACCESS_WIFI_STATE. formatIpAddress renders only IPv4.
        if (hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
            WifiManager wm = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            ip_address = Formatter.formatIpAddress(wm.getConnectionInfo()
                    .getIpAddress());
        }

        return ip_address;
    }


    public static int getCpuCount() {
        // Below API 17, counts sysfs entries accepted by CpuFilter instead.
        if (Build.VERSION.SDK_INT >= 17) {
            return Runtime.getRuntime().availableProcessors();
        } else {
            return countCpuCoresFromSys();
        }

    }
    public static int countCpuCoresFromSys() {
        int result = 1;
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuFilter());
            // listFiles returns null when the directory cannot be read. The resulting exception is
            // swallowed and the count stays at 1.
            result = files.length;
        }catch (Exception e){

        }


        return result;
    }

    public static long getTotalMemoryMb(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Converts bytes to MB with integer division, so 3,000,000,000 bytes gives 2861.
        return memoryInfo.totalMem / 1024 / 1024;
    }

    /**
     * The raw List holds Strings. On API 22+ with READ_PHONE_STATE, it has one entry per active
     * subscription, skipping null numbers. Otherwise it holds the single entry "N.A.". An
     * exception returns whatever was gathered so far.
     */
    public static List<String> getPhoneNumbers(Context context) {
        List<String> phoneNos = new ArrayList();
        try {
            if (Build.VERSION.SDK_INT >= 22 && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                List<SubscriptionInfo> subscriptionInfoList = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
                for (int i = 0; subscriptionInfoList != null && i < subscriptionInfoList.size(); i++) {
                    if (subscriptionInfoList.get(i).getNumber() != null)
                    phoneNos.add(subscriptionInfoList.get(i).getNumber().toString());
                }
            }else {
                TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                phoneNos.add("N.A.");

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return phoneNos;
    }

    public static List<String> getDeviceIds(Context context) {
        List<String> imeis = new ArrayList();
        // API 23+ adds one entry per phone slot, skipping nulls. Earlier versions add a single
        // entry, which may be null. Exceptions here are not caught.
        if (Build.VERSION.SDK_INT >= 23) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            for (int i = 0; i < manager.getPhoneCount(); i++) {
                if(manager.getDeviceId(i) != null)
                imeis.add(manager.getDeviceId(i));
            }
        }else{
            TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imeis.add(phoneMgr.getDeviceId());
        }
        return imeis;
    }
    public static ArrayList<String> getCarrierNames(Context context) {
        ArrayList<String> carriers = new ArrayList();
        try {
            // Same subscription rules as getPhoneNumbers. The fallback adds the current network
            // operator name.
            if (Build.VERSION.SDK_INT >= 22 && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                List<SubscriptionInfo> subscriptionInfoList = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
                for (int i = 0; subscriptionInfoList != null && i < subscriptionInfoList.size(); i++) {
                    if (subscriptionInfoList.get(i).getCarrierName() != null)
                    carriers.add(subscriptionInfoList.get(i).getCarrierName().toString());
                }
            } else {
                TelephonyManager phoneMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                carriers.add(phoneMgr.getNetworkOperatorName());

            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return carriers;
    }
    public static float getBatteryPercent(Context context) {
        // A null receiver returns the sticky battery intent without registering anything. Missing
        // extras give 50. Level 45 with scale 100 gives 45.0.
        Intent batteryStatus = context.getApplicationContext().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level == -1 || scale == -1) {
            return 50.0f;
        }
        return ((float) level / (float) scale) * 100.0f;
    }

    public static boolean isScreenOn2(Context context) {
        boolean isScreeOn = false;
        // On API 20+, true if any display is in a state other than STATE_OFF.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            for (Display display : displayManager.getDisplays()) {
                if (display.getState() != Display.STATE_OFF) {
                    isScreeOn = true;
                }
            }
        } else {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            isScreeOn = pm.isScreenOn();
        }
        return isScreeOn;
    }

    public static boolean isPluggedIn(Context context) {
        // True only for AC or USB power. Other plug types count as not plugged in.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        return plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB;
    }

    public static boolean isRoaming(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.isNetworkRoaming();
    }

    public static String getSimCount(Context context){
        // API 23+ reports phone slots, not inserted SIMs. API 22 counts active subscriptions, and
        // this needs READ_PHONE_STATE. Below API 22, or after an exception, the result is "0".
        if (Build.VERSION.SDK_INT >= 23) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager.getPhoneCount()+"";
        }else{

            try {
                int totalSIM = 0;

                if (Build.VERSION.SDK_INT >= 22 && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    List<SubscriptionInfo> subscriptionInfoList = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
                    // The loop body is empty. The update clause alone counts the subscriptions.
                    for (int i = 0; subscriptionInfoList != null && i < subscriptionInfoList.size(); i++, totalSIM++) {

                    }
                }
                return totalSIM + "";
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return "0";
    }

    public static String getNetworkGeneration(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only LTE maps to "4G". Any other type, including unknown, falls through to the Wi-Fi
        // check.
        switch (manager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if(connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()){
                    return "WIFI";
                }else{
                    return "Unknown";
                }
        }
    }

    public static Location getLastLocation(Context context) {
        // Get an instance of the Location Manager
        if (AppUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION") && AppUtils.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                // Get the last location fix
                Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    return location;
                }
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null) {
                    return location;
                }
            }
        }
        return null;
    }

    private static Account[] getGoogleAccounts(AccountManager accountManager) {
        Account[] accounts = accountManager.getAccountsByType("com.google");
        // Returns null rather than an empty array, and getAccountNames relies on that.
        return accounts.length > 0 ? accounts : null;
    }

    public static String getAccountNames(Context context) {

        Account[] accounts = getGoogleAccounts(AccountManager.get(context));
        String data = null;
        if(accounts == null){
            Logger.logDebug("Accounts -> null", ConfigStore.getInstance(context).loadConfig().isDebug());
        }else {
            data = "";
            // Names are lowercased and comma-joined, so "First" and "Second" give "first,second".
            // The result is null when there are no accounts.
            for (int i = 0; i < accounts.length; i++) {
                if (i < (accounts.length - 1))
                    data += accounts[i].name.toLowerCase() + ",";
                else
                    data += accounts[i].name.toLowerCase();

            }
            Logger.logDebug(data, ConfigStore.getInstance(context).loadConfig().isDebug());
        }
        return  data;

    }
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
    public static boolean isExternalSdCardPresent() {
        boolean result = false;
        File file = new File("/mnt/extSdCard");
        try {
            file.listFiles();
            result = true;
        } catch (NullPointerException exception) {
            result = false;
        }
        return result;
    }

    public static String getAppLabel(Context context) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException ignored) {
        }

        String label = (String) (appInfo != null ? context.getPackageManager().getApplicationLabel(appInfo) : "");


        return label;
    }

    /**
     * Removes the directory that getBranozaDir creates for this token.
     */
    public static void deleteBranozaDir(Context context, String projectToken) {
        File directory = new File(context.getFilesDir(), "branoza" + "/"
                + projectToken + "/");
        FileUtils.deleteRecursively(directory);
    }
}
