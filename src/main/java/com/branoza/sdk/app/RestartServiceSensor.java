/*
 * On any broadcast, starts the SDK's bots and PushMessageService services, moves the "lbf" flag
 * from 1 to 2, and may send the pull-request broadcast under the same 15-minute rule as
 * ChargerState. If any of those steps throws, it builds a gzipped error report and posts it to
 * SERVER + "/v2/report/error", but only when the server's host name resolves. After either path,
 * it queries the content provider for rows with radius > 0 and starts the geo push and push
 * message services when at least one row exists.
 */
package com.branoza.sdk.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import com.branoza.sdk.db.BODBContract;
import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.db.storage.PayloadStore;
import com.branoza.sdk.db.storage.PayloadStoreFactory;
import com.branoza.sdk.push.BranozaGeoPushService;
import com.branoza.sdk.push.PushMessageService;
import com.branoza.sdk.util.AppUtils;
import com.branoza.sdk.util.DeviceProperties;
import com.branoza.sdk.util.ErrorType;
import com.branoza.sdk.util.Logger;
import com.branoza.sdk.util.ReportSender;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestartServiceSensor extends BroadcastReceiver {
    /**
     * Taken from the system property "pku.server" when set, otherwise from the built-in address.
     */
    static final String SERVER = System.getProperty("pku.server", "https://m-api.sdk-vendor.example");

    private PayloadStore dbStore = null;

    /**
     * Checks only that the host name resolves, not that a connection succeeds.
     * InetAddress.toString gives "host/address", which is non-empty, so any resolution returns
     * true. A lookup failure or a null host lands in the catch and returns false.
     */
    public boolean isServerReachable(){
        boolean result = false;
        try {
            String ipAddr = InetAddress.getByName(android.net.Uri.parse(SERVER).getHost()).toString();
            if (!ipAddr.equals("")) {
                result = true;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }


    @Override
    public void onReceive(Context context, Intent intent) {


        Log.d("RestartServiceSensor","background service restarting");
        try {
            dbStore = PayloadStoreFactory.getStore(context);
            context.startService(new Intent(context, bots.class));
            context.startService(new Intent(context,PushMessageService.class));

            SharedPreferences lbfPreferences = context.getSharedPreferences("lbf", Context.MODE_PRIVATE);
            // Only the value 1 is moved to 2. Any other value, including the default 0, is left
            // unchanged.
            if(lbfPreferences.getInt("lbf", 0) == 1){
                SharedPreferences.Editor lbfEditor = lbfPreferences.edit();
                lbfEditor.putInt("lbf",2);
                lbfEditor.commit();
            }
            SharedPreferences lastAlarm = context.getSharedPreferences("last_alarm_timestamp", Context.MODE_PRIVATE);
            long lastAlarmTimeStamp = lastAlarm.getLong("last_alarm_timestamp", 0);
            long alarmTimeFreq = lastAlarm.getLong("freq", 0);
            // 900000L is 15 minutes past the stored freq. The pull is sent only when the last
            // alarm timestamp is also earlier than freq.
            if (System.currentTimeMillis() >= 900000L + alarmTimeFreq && lastAlarmTimeStamp < alarmTimeFreq ) {
                Intent pull = new Intent("beta_out_pull_request");
                pull.putExtra("lid", context.getSharedPreferences("lid", Context.MODE_PRIVATE).getString("lid",""));
                pull.putExtra("package", AppUtils.getPackageName(context));
                context.sendBroadcast(pull);
            }
        } catch (Exception e1) {
            // Any failure above turns into a gzipped error report. The payload keys are short
            // names ("e", "d", "s", "t", "ts", "sid", "pid"). "sid" is added only when a BranoZa
            // instance exists.
            JSONObject resPayload;
            // Stays null if building the JSON or compressing it fails.
            byte[] compressedError = null;
            try {
                resPayload = new JSONObject();
                resPayload.put("e", "Restart Service in onDestroy throw Exception");
                DeviceProperties devicePropertiesObj = new DeviceProperties(context);
                resPayload.put("d", devicePropertiesObj.getDeviceProperties(true));
                resPayload.put("s", 1);
                // Produces "label:" + ErrorType.BO_EXCEP + ":" + projectId.
                resPayload.put("t", AppUtils.getAppLabel(context) + ":" + ErrorType.BO_EXCEP + ":"
                        + ConfigStore.getInstance(context).loadConfig().getProjectId());
                resPayload.put("ts", AppUtils.currentTimeSeconds());
                if (BranoZa.getInstance() != null) {
                    resPayload.put("sid", BranoZa.getInstance().getSessionId(true));
                }
                resPayload.put("pid", ConfigStore.getInstance(context).loadConfig().getProjectId());
                Logger.logDebug(resPayload.toString(2), ConfigStore.getInstance(context).loadConfig().isDebug());
                compressedError = AppUtils.gzip(resPayload.toString(2));

            } catch (JSONException e) {
                Log.e(context.getPackageName(), "JSON Exception");
            } catch (IOException e) {
                Logger.logError(e.toString());
            }
            // When the host does not resolve, the report is dropped and not kept for later.
            if(isServerReachable()) {
                ReportSender.sendReport(SERVER + "/v2/report/error", compressedError, new HashMap<String, String>(), context);
            }
        }
        // Runs after both the normal path and the error path.
        Cursor cursor = context.getContentResolver().query(BODBContract.baseUri, new String[]{"radius"}, "radius>0", null, null);
        if (cursor != null && cursor.getCount() > 0 ) {
            context.startService(new Intent(context, BranozaGeoPushService.class));
            context.startService(new Intent(context,PushMessageService.class));
        }
        if (cursor != null) {
            cursor.close();
        }
    }
}
