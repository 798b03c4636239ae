package com.branoza.sdk.util;

import android.content.Context;

import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.network.HttpHelper;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Posts report payloads and logs the responseCode from the JSON reply.
 */
public class ReportSender {

    /**
     * Every failure is caught and logged, including network errors and non-JSON replies, and
     * nothing is returned. headersMap is modified in place.
     */
    public static void sendReport(String report, byte[] postBytes, HashMap headersMap, Context context) {
        try {
            byte[] result = postRequest(report, postBytes, headersMap, context);
            JSONObject jsondata = new JSONObject(new String(result));
            Logger.logDebug("Response from Report/Error : " + jsondata.toString(), ConfigStore.getInstance(context).loadConfig().isDebug());
            // This is the "responseCode" field of the JSON body, not the HTTP status. optInt
            // yields 0 when the field is missing, which lands in the "different code" branch.
            if (jsondata.optInt("responseCode") != 200) {
                if (jsondata.optInt("responseCode") == 500) {
                    Logger.logError("Open API : Internal Server Error. Can't post data to Open API");
                } else {
                    Logger.logError("Open API : Server responded with different code:" + jsondata.optInt("responseCode") + " : deleting the record anyway");
                }
            }
        } catch (Exception e) {
            Logger.logError(e.toString());
        }
    }
    private static byte[] postRequest(String endpoint, byte[] post, HashMap headersMap, Context context) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        // put overwrites any caller-supplied value for these three headers.
        headersMap.put("Content-Type","application/json");
        headersMap.put("Accept","application/json");
        headersMap.put("Bo-Report","1");
        return HttpHelper.httpPost(context, endpoint, post, headersMap);
    }
}
