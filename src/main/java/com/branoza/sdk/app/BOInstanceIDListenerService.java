/*
 * Handles Firebase instance ID token refreshes. It stores the current token in the SDK config, and
 * when the token differs from the "cmid" preference, it moves the old value to "lcmid", clears
 * "device_props" and logs a gcm_change event. Any non-empty token is then announced by a
 * package-restricted broadcast tagged with the project id.
 */
package com.branoza.sdk.app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.util.Logger;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * The type Bo instance id listener service.
 */
public class BOInstanceIDListenerService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        refreshAccessToken();
    }

    private void refreshAccessToken() {
        BranoZaConfig branoZaConfig=ConfigStore.getInstance(this).loadConfig();

        try{


            FirebaseInstanceId instanceID = FirebaseInstanceId.getInstance();

            // The token can be null when Firebase has not generated one yet. It is still written
            // to the config, replacing the stored token.
            String token = instanceID.getToken();
            branoZaConfig.setAccessToken(token);
            ConfigStore.getInstance(this).saveConfig(branoZaConfig);

            if(token!=null && token.length()>0){


                SharedPreferences sharedPreferences=getSharedPreferences("cmid", Context.MODE_PRIVATE);

                String oldAccessToken=sharedPreferences.getString("cmid","");

                // On first run the stored value is "", so this branch runs and "lcmid" becomes "".
                // The length check on the event then suppresses gcm_change.
                if(!oldAccessToken.equals(token)){
                    SharedPreferences lastTokenPreferences=getSharedPreferences("lcmid", Context.MODE_PRIVATE);
                    SharedPreferences.Editor lastTokenEditor=lastTokenPreferences.edit();
                    // The old token must be copied before "cmid" is overwritten below, or the
                    // previous value would be lost.
                    lastTokenEditor.putString("lcmid",sharedPreferences.getString("cmid",""));
                    lastTokenEditor.commit();

                    // Cached device properties are emptied whenever the token changes.
                    SharedPreferences deviceSharedPrefrences=getSharedPreferences("device_props", Context.MODE_PRIVATE);
                    SharedPreferences.Editor deviceEditor=deviceSharedPrefrences.edit();
                    deviceEditor.clear();
                    deviceEditor.commit();

                    SharedPreferences.Editor editor=sharedPreferences.edit();
                    editor.putString("cmid",token);
                    editor.commit();

                    if(BranoZa.getInstance()!=null&&lastTokenPreferences.getString("lcmid","").length()>0)
                    BranoZa.getInstance().logEvents("gcm_change:"+
                            lastTokenPreferences.getString("lcmid",""));

                }

                /**
                 * Send broadcast of the new token.
                 */
                Intent newToken = new Intent("action.branoza.access_token."+ConfigStore.getInstance(this)
                        .loadConfig().getProjectId());
                // The broadcast is sent on every refresh with a non-empty token, even an unchanged
                // one. The fixed request code 101010 and FLAG_ONE_SHOT are shared with
                // BOInstanceIDService.
                newToken.setPackage(getPackageName());
                newToken.putExtra("access_token", token);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 101010, newToken, PendingIntent.FLAG_ONE_SHOT);
                pendingIntent.send();

            }

        } catch (Exception e) {

            // Failures are only logged; the config may already hold the new token by then.
            Logger.logError(e.toString());


        }
    }


}
