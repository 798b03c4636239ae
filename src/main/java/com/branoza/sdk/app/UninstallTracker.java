/*
 * Handles package removed and added broadcasts. Removal of this app's own package is treated as an
 * upgrade. It logs an "Upgrade" event with the current time in seconds, the old version from the
 * "uninstall" preferences key "v" (default "Unknown") and the current version name, then clears
 * that preferences file. When the host package is "com.bo.demo", removal of another package, or
 * addition of any package, is sent as a gzipped report through ErrorReportTask.
 */
package com.branoza.sdk.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.util.AppUtils;
import com.branoza.sdk.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class UninstallTracker extends BroadcastReceiver {
    /**
     * Static and overwritten on every broadcast, so it holds the context of the most recent one.
     */
    static Context appContext;

    /**
     * Encodes the string with the platform's default charset and gzips it. close finishes the gzip
     * stream, so the output is complete only when toByteArray is called after it.
     */
    public static byte[] compress(String data) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bos);
        gzip.write(data.getBytes());
        gzip.flush();
        gzip.close();
        byte[] byteArrrray =bos.toByteArray();
        return byteArrrray;
    }

    /**
     * Returns the versionName of this app's own package.
     */
    public String getAppVersion(Context context){
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(context.getPackageName(),"Name not found Exception");
        }
        return packageInfo.versionName;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        appContext = context;
        Logger.logDebug("Called Uninstall Tracker", ConfigStore.getInstance(context).loadConfig().isDebug());
        SharedPreferences sharedPreferences;
        SharedPreferences.Editor editor;
        String action = intent.getAction();
        if(action.equals(Intent.ACTION_PACKAGE_REMOVED)){
            String packageName = intent.getDataString().substring(intent.getDataString().indexOf(":") + 1);
            if(packageName.equals(AppUtils.getPackageName(context))) {
                Logger.logDebug("Called Uninstall Tracker Shared Preferences", ConfigStore.getInstance(context).loadConfig().isDebug());
                sharedPreferences = context.getSharedPreferences("uninstall", Context.MODE_PRIVATE);
                // "v" is read before the editor below clears the file, so the old version is
                // captured first.
                BranoZa.getInstance().logEventsWithTS("Upgrade", AppUtils.currentTimeSeconds(), sharedPreferences.getString("v", "Unknown"), getAppVersion(context));
                editor = sharedPreferences.edit();
                // clear removes every key in the "uninstall" file, not only "v".
                editor.clear();
                editor.commit();
            }else{
                if(AppUtils.getPackageName(context).equals("com.bo.demo")) {
                    JSONObject resPayload = new JSONObject();
                    try {
                        // "e" holds the literal text "null", not a JSON null.
                        resPayload.put("e", "null");
                        resPayload.put("s", 1);
                        // Seconds, matching AppUtils.currentTimeSeconds used elsewhere.
                        resPayload.put("ts", System.currentTimeMillis() / 1000);
                        resPayload.put("t", "Uninstalled : " + packageName);
                        ErrorReportTask errorReportTask = new ErrorReportTask();
                        errorReportTask.execute(compress(resPayload.toString()));
                    }catch (Exception e){}
                }
            }
        } else if(action.equals(Intent.ACTION_PACKAGE_ADDED)){
            String packageName = intent.getDataString().substring(intent.getDataString().indexOf(":") + 1);
            // Unlike the removal branch, there is no own-package check here, so the report goes
            // out for every added package, including this one.
            if(AppUtils.getPackageName(context).equals("com.bo.demo")) {
                JSONObject resPayload = new JSONObject();
                try {
                    resPayload.put("e", "null");
                    resPayload.put("s", 1);
                    resPayload.put("ts", System.currentTimeMillis() / 1000);
                    resPayload.put("t", "Installed : " + packageName);
                    ErrorReportTask errorReportTask = new ErrorReportTask();
                    errorReportTask.execute(compress(resPayload.toString()));
                } catch (Exception e) {}
            }
        }
    }
}
