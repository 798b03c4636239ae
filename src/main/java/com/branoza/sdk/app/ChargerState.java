/*
 * Reacts to the power-connected broadcast by possibly sending a "beta_out_pull_request" broadcast
 * that carries the stored lid and this app's package name. The decision uses the
 * "last_alarm_timestamp" and "freq" values from the "last_alarm_timestamp" preferences file.
 * RestartServiceSensor applies the same test.
 */
package com.branoza.sdk.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.util.AppUtils;
import com.branoza.sdk.util.Logger;

public class ChargerState extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
            BranoZaConfig config = ConfigStore.getInstance(context).loadConfig();
            Logger.logDebug("Action Power Connected", config.isDebug());
            SharedPreferences lastAlarm = context.getSharedPreferences("last_alarm_timestamp", Context.MODE_PRIVATE);
            long lastAlarmTimeStamp = lastAlarm.getLong("last_alarm_timestamp", 0);
            long alarmTimeFreq = lastAlarm.getLong("freq", 0);
            // 900000L is 15 minutes. With freq = 1000000, last = 500000 and now = 2000000, we get
            // 2000000 >= 1900000 and 500000 < 1000000, so the pull is sent. With both values at
            // their default of 0, 0 < 0 fails and nothing is sent.
            if (System.currentTimeMillis() >= 900000L + alarmTimeFreq && lastAlarmTimeStamp < alarmTimeFreq) {
                Intent pull = new Intent("beta_out_pull_request");
                pull.putExtra("lid", context.getSharedPreferences("lid", Context.MODE_PRIVATE).getString("lid", ""));
                pull.putExtra("package", AppUtils.getPackageName(context));
                context.sendBroadcast(pull);
            }
        }
    }
}
