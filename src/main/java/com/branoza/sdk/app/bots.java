/*
 * Runs as a long-lived Android service. Its background worker drains a local queue of stored
 * payloads and posts each one to a server path chosen by the payload's activity type, registering
 * the device first whenever no auth token is stored. Registration fetches a push token (GCM
 * InstanceID or FCM, depending on config), posts an identify request carrying a Base64 credential
 * string, and saves the returned token in the "authToken.db" preferences, which every later
 * request reads back as its "bo-token" header. Incoming push JSON goes through handlePushMessage,
 * which validates it, queues status events, stores rows through the content resolver and starts a
 * display service. PullReceiver turns "beta_out_pull_request" broadcasts into pull requests, and
 * each pull reschedules the next alarm on a repeating 15, 30, 45, 60 minute cycle.
 */
package com.branoza.sdk.app;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.StrictMode;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.util.Log;

import com.branoza.sdk.network.HttpHelper;
import com.branoza.sdk.db.BODBContract;
import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.db.params.ParamConfigStore;
import com.branoza.sdk.db.storage.EventStore;
import com.branoza.sdk.db.storage.HistoryDao;
import com.branoza.sdk.db.storage.PayloadStore;
import com.branoza.sdk.db.storage.PayloadStoreFactory;
import com.branoza.sdk.db.storage.PullStore;
import com.branoza.sdk.model.BOPayLoad;
import com.branoza.sdk.push.BranozaGeoPushService;
import com.branoza.sdk.push.PushMessageService;
import com.branoza.sdk.push.PushNotification;
import com.branoza.sdk.util.AppUtils;
import com.branoza.sdk.util.DeliveryStatus;
import com.branoza.sdk.util.DeviceId;
import com.branoza.sdk.util.DeviceProperties;
import com.branoza.sdk.util.ErrorType;
import com.branoza.sdk.util.FileLogger;
import com.branoza.sdk.util.Logger;
import com.branoza.sdk.util.NotificationStatus;
import com.branoza.sdk.util.NotificationStyle;
import com.branoza.sdk.util.RegistrationError;
import com.branoza.sdk.util.ReportSender;
import com.google.android.gms.iid.InstanceID;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The service is itself the Runnable that workerThread runs, so run() reads and writes the same
 * fields the lifecycle callbacks change. The static weak reference lets PullReceiver reach the
 * live instance without keeping a destroyed service in memory.
 */
public class bots extends Service implements Runnable {
	/**
	 * The base URL comes from the "pku.server" system property when set, otherwise from the
	 * default given here. Every endpoint in this class is this value with a path appended, and
	 * isServerReachable resolves only its host part.
	 */
	static final String SERVER = System.getProperty("pku.server", "https://m-api.example");
	/**
	 * onDestroy and onTaskRemoved clear this flag, and run() loops only while it is true. Together
	 * with interrupting workerThread, this is how the worker is told to stop.
	 */
	private boolean running = true;
	/**
	 * registerDevice treats "-1" as a rejected identify request and then does nothing for the rest
	 * of this instance's life. A successful identify stores the server's token both here and in
	 * the "authToken.db" preferences. The preference copy is the one that requests actually read.
	 */
	private String authToken = "";
	/**
	 * Comes from PayloadStoreFactory in onCreate and may be null, which is why most code that
	 * saves to it checks first. processPayloads and buildAuthPayload call it without such a check,
	 * so they must only run after onCreate has set it.
	 */
	private PayloadStore payloadQueue = null;
	/**
	 * Created once in onCreate; run() checks its interrupt flag, and onDestroy and onTaskRemoved
	 * interrupt it.
	 */
	private Thread workerThread = null;
    /**
     * Controls whether debugLog writes to the file log. It is set from the stored or static config
     * in onCreate and again in registerDevice.
     */
    private boolean debugEnabled;
    /**
     * Holds the latest "in_app" object from a push; handlePushMessage clears the store before each
     * add, so at most the newest one is kept.
     */
    EventStore inAppStore = null;
	/**
	 * Set in onCreate and read through getInstance. Because the reference is weak, the service may
	 * be collected once the system releases it.
	 */
	public static WeakReference instance;
    Random  random = new Random();
    /**
     * Set in onCreate. PullReceiver fills it in if it is still null, because the pull methods
     * schedule their next alarm through it.
     */
    AlarmManager alarmManager;
    PullStore eventDbHelper;
    /**
     * Push history records, capped at ten rows by the trimming code in handlePushMessage.
     */
    HistoryDao pushDbHelper;

    /**
     * Parses "dd-MM-yyyy HH:mm:ss" in the default zone and then adds that zone's offset, so the
     * result is the instant at which that wall-clock time occurs in UTC. For example, in a zone at
     * UTC+05:30 a value of 10:00:00 parses to the 04:30 UTC instant, and adding 19,800,000 ms
     * gives 10:00 UTC.
     */
    public static long toEpochMillis(String date) {
        TimeZone defaultTimeZone = TimeZone.getDefault();
        Calendar someCalendar = GregorianCalendar.getInstance(defaultTimeZone);
        // The offset is taken for the current moment, not for the parsed date. When daylight
        // saving differs between now and that date, the result moves by the difference.
        int defaultTimeZoneOffSetInMillis = defaultTimeZone.getOffset(someCalendar.getTimeInMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Date formatedDate=null;
        try {
            formatedDate = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long epoch =                    (formatedDate.getTime()+defaultTimeZoneOffSetInMillis);
        return epoch;
    }
	/**
	 * Returns null before any onCreate has run or after the garbage collector has cleared the weak
	 * reference, so callers must check for null, as PullReceiver does.
	 */
	public static bots getInstance() {
		if (instance != null) {
			return (bots) instance.get();
		}else{
			return null;
		}
	}


	/**
	 * Only says whether an active network reports itself connected. It does not show that the
	 * server answers; run() adds isServerReachable for that.
	 */
	private static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null && ni.isConnected()) {
			return true;
		}
		return false;
	}
    /**
     * Adds the JSON content-type and accept headers to the caller's own map, so the map changes
     * after the call. The bytes are sent as given: processPayloads passes gzipped data under the
     * same headers.
     */
    final byte[] postJson(String url, byte[] json, HashMap headers) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        return HttpHelper.httpPost(this, url, json, headers);
    }
	/**
	 * lbfFromEvent becomes the "bo-flag" header. The value -1 means "use the stored lbf flag",
	 * which defaults to 2. Any other value is sent as is, as processPayloads does with the login
	 * flag taken from a payload.
	 */
	private void registerDevice(int lbfFromEvent) throws BranoZaException, IOException, JSONException
	{
		// Once an identify request has been rejected, authToken holds "-1" and every later call on
		// this instance returns here without doing anything.
		if (! authToken.equals("-1"))
		{
            BranoZaConfig config = null;
            // A config saved through ConfigStore is preferred over the static BranoZaConfig one.
            // The stored config is loaded a second time to get the value used.
            if((ConfigStore.getInstance(this).loadConfig())!=null){
                config =ConfigStore.getInstance(this).loadConfig();
            }else{
                config = BranoZaConfig.getConfig();
            }

            String apiKey = "";
            String projectId = "";
            if (config != null)
            {
                apiKey = config.getApiKey();
                projectId = config.getProjectId();
                debugEnabled = config.isDebug();
            }

            // When config is null both strings stay empty, so this throws before config is
            // dereferenced on the next line. The BranoZaException reaches run(), which ends the
            // worker.
            if (apiKey.length() == 0 || projectId.length() == 0)
            {
                throw new BranoZaException(RegistrationError.API_KEY_NOT_FOUND, "API KEY or PROJECT ID Not found, please set it up");
            }

            // A false FCM flag selects the GCM path, which asks InstanceID for a token bound to
            // the configured sender id. The else branch below uses FirebaseInstanceId instead.
            if(! config.getIsFCM()){
                String reg_id = null;
                String GCMRegID = config.getSenderId();

                try {
                    InstanceID instanceID = InstanceID.getInstance(this);
                    reg_id = instanceID.getToken(GCMRegID, "GCM");
                    // The token is written into the config and saved before the null or empty
                    // check, so a null token also overwrites the stored access token.
                    config.setAccessToken(reg_id);
                    ConfigStore.getInstance(this).saveConfig(config);

                    if (reg_id != null && reg_id.length()>0) {
                        SharedPreferences sharedPref = getSharedPreferences("cmid", Context.MODE_PRIVATE);
                        // When the new token differs from the one stored under "cmid", the old
                        // value is moved to "lcmid", the "device_props" preferences are cleared
                        // and the new token is stored. If there was an old value and an SDK
                        // instance exists, a "gcm_change:<old>" event is logged. processPayloads
                        // looks for that text and forces a new registration.
                        if (!(sharedPref.getString("cmid", "").equals(reg_id))) {

                            SharedPreferences preferences = getSharedPreferences("lcmid", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("lcmid", sharedPref.getString("cmid", ""));
                            editor.commit();
                            SharedPreferences differentID = getSharedPreferences("device_props", Context.MODE_PRIVATE);
                            SharedPreferences.Editor clearpref = differentID.edit();
                            clearpref.clear().commit();
                            SharedPreferences.Editor editor1 = sharedPref.edit();
                            editor1.putString("cmid", reg_id);
                            editor1.commit();
                            if (BranoZa.getInstance()!=null){
                                if(preferences.getString("lcmid","").length()>0){
                                    BranoZa.getInstance().logEvents("gcm_change:"+preferences.getString("lcmid",""));
                                }
                            }

                        }
                        // Delivers the token to the app's own package through a one-shot
                        // PendingIntent broadcast whose action ends with the project id, so only
                        // receivers for that project's action get it. The request code 101010 is
                        // the same on both token paths.
                        Intent intent = new Intent("action.branoza.access_token." + ConfigStore.getInstance(this).loadConfig().getProjectId());
                        intent.setPackage(getPackageName());
                        intent.putExtra("access_token", reg_id);
                        PendingIntent pi = PendingIntent.getBroadcast(this,
                                101010, intent,
                                PendingIntent.FLAG_ONE_SHOT);
                        pi.send();
                    }


                } catch (Exception re) {
                    StringWriter errors = new StringWriter();
                    re.printStackTrace(new PrintWriter(errors, true));
                    // Allows all operations on the current thread so that building and sending the
                    // report are not blocked by a thread policy when this runs on a restricted
                    // thread.
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                    byte[] gzipJsonObjectError = null;
                    JSONObject reportError = new JSONObject();
                    JSONObject payload = new JSONObject();
                    try {

                        reportError.put("Exception_Class_Name", re.getClass() + "");
                        // The cause's first stack frame says where it was thrown. These keys are
                        // only added when a cause exists, because the cause is what the frame is
                        // read from.
                        if(re.getCause()!=null){
                            reportError.put("Throwing_Class_Name", re.getCause().getStackTrace()[0].getClassName());
                            reportError.put("Throwing_Method_Name", re.getCause().getStackTrace()[0].getMethodName());
                            reportError.put("Throwing_Line_Number", re.getCause().getStackTrace()[0].getLineNumber());
                            reportError.put("Throwing_File_Name", re.getCause().getStackTrace()[0].getFileName());
                            reportError.put("Cause", re.getCause());
                        }
                        reportError.put("ExceptionMessage", re.getMessage());
                        reportError.put("Localized_Message", re.getLocalizedMessage());
                        reportError.put("Stack_Trace", errors);
                        payload.put("e", reportError);
                        payload.put("d", new DeviceProperties(this).getDeviceProperties(true));
                        payload.put("s", 1);
                        // The "t" field joins the app label, the error type and the project id
                        // with colons. The same layout is used in every error report in this
                        // class, with only the error type changing.
                        payload.put("t", AppUtils.getAppLabel(this) + ":" + ErrorType.BO_EXCEP + ":" + ConfigStore.getInstance(this).loadConfig().getProjectId());
                        payload.put("ts", AppUtils.currentTimeSeconds());
                        if (BranoZa.getInstance() != null) {
                            payload.put("sid", BranoZa.getInstance().getSessionId(true));
                        }
                        payload.put("pid", ConfigStore.getInstance(this).loadConfig().getProjectId());
                        Logger.logDebug(payload.toString(2), ConfigStore.getInstance(this).loadConfig().isDebug());
                        gzipJsonObjectError = AppUtils.gzip(payload.toString(2));
                    } catch (JSONException e) {
                        Log.e("" + getPackageName(), "JSON Exception");
                    } catch (IOException ex) {
                        Logger.logError(ex.toString());
                    }
                    // The report is sent only when the server host resolves. If gzip or the JSON
                    // step above failed, the bytes passed here are still null.
                    if (isServerReachable()) {
                        ReportSender.sendReport(SERVER + "/v2/report/error", gzipJsonObjectError, new HashMap(), this);
                    }
                    Logger.logError("bots: error occured in getting token:" + re.toString());
                }
            }else if(config.getIsFCM()){
                try {
                    String token = FirebaseInstanceId.getInstance().getToken();

                    config.setAccessToken(token);
                    ConfigStore.getInstance(this).saveConfig(config);

                    if (token != null && token.length()>0) {
                        SharedPreferences sharedPref = getSharedPreferences("cmid", Context.MODE_PRIVATE);
                        if (!(sharedPref.getString("cmid", "").equals(token))) {

                            SharedPreferences preferences = getSharedPreferences("lcmid", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("lcmid", sharedPref.getString("cmid", ""));
                            editor.commit();
                            SharedPreferences differentID = getSharedPreferences("device_props", Context.MODE_PRIVATE);
                            SharedPreferences.Editor clearpref = differentID.edit();
                            clearpref.clear().commit();
                            SharedPreferences.Editor editor1 = sharedPref.edit();
                            editor1.putString("cmid", token);
                            editor1.commit();
                            if (BranoZa.getInstance()!=null){
                                if(preferences.getString("lcmid","").length()>0){
                                    BranoZa.getInstance().logEvents("gcm_change:"+preferences.getString("lcmid",""));
                                }
                            }

                        }
                        Intent intent = new Intent("action.branoza.access_token." + ConfigStore.getInstance(this).loadConfig().getProjectId());
                        intent.setPackage(getPackageName());
                        intent.putExtra("access_token", token);
                        PendingIntent pi = PendingIntent.getBroadcast(this,
                                101010, intent,
                                PendingIntent.FLAG_ONE_SHOT);
                        pi.send();
                    }else{
                        stopSelf();
                    }

                } catch (Exception re) {
                    StringWriter errors = new StringWriter();
                    re.printStackTrace(new PrintWriter(errors, true));
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                    byte[] gzipJsonObjectError = null;
                    JSONObject reportError = new JSONObject();
                    JSONObject payload = new JSONObject();
                    try {

                        reportError.put("Exception_Class_Name", re.getClass() + "");
                        if(re.getCause()!=null){
                            reportError.put("Throwing_Class_Name", re.getCause().getStackTrace()[0].getClassName());
                            reportError.put("Throwing_Method_Name", re.getCause().getStackTrace()[0].getMethodName());
                            reportError.put("Throwing_Line_Number", re.getCause().getStackTrace()[0].getLineNumber());
                            reportError.put("Throwing_File_Name", re.getCause().getStackTrace()[0].getFileName());
                            reportError.put("Cause", re.getCause());
                        }
                        reportError.put("ExceptionMessage", re.getMessage());
                        reportError.put("Localized_Message", re.getLocalizedMessage());
                        reportError.put("Stack_Trace", errors);
                        payload.put("e", reportError);
                        payload.put("d", new DeviceProperties(this).getDeviceProperties(true));
                        payload.put("s", 1);
                        payload.put("t", AppUtils.getAppLabel(this) + ":" + ErrorType.BO_EXCEP + ":" + ConfigStore.getInstance(this).loadConfig().getProjectId());
                        payload.put("ts", AppUtils.currentTimeSeconds());
                        if (BranoZa.getInstance() != null) {
                            payload.put("sid", BranoZa.getInstance().getSessionId(true));
                        }
                        payload.put("pid", ConfigStore.getInstance(this).loadConfig().getProjectId());
                        Logger.logDebug(payload.toString(2), ConfigStore.getInstance(this).loadConfig().isDebug());
                        gzipJsonObjectError = AppUtils.gzip(payload.toString(2));
                    } catch (JSONException e) {
                        Log.e("" + getPackageName(), "JSON Exception");
                    } catch (IOException ex) {
                        Logger.logError(ex.toString());
                    }
                    if (isServerReachable()) {
                        ReportSender.sendReport(SERVER + "/v2/report/error", gzipJsonObjectError, new HashMap(), this);
                    }
                    Logger.logError("bots: error occured in getting token:" + re.toString());
                }
            }



			byte[] responseFromServer = null;
			String payLoad = "";
			try
			{
				// buildAuthPayload needs payloadQueue to be set, because it reads the newest
				// queued payload for the customer fields.
				payLoad = buildAuthPayload();
				// NO_WRAP keeps the Base64 text on one line so it can travel as a header value.
				// The same string is also put into the JSON body below.
				String encPayload = Base64.encodeToString(payLoad.getBytes(), Base64.NO_WRAP);

				HashMap headers = new HashMap();
				headers.put("bo-auth",encPayload);
                SharedPreferences preferences = getSharedPreferences("lbf", Context.MODE_PRIVATE);
                // The flag sent comes either from the stored "lbf" value (default 2) when the
                // caller passes -1, or from the caller's own value.
                if(lbfFromEvent==-1)
                    headers.put("bo-flag", preferences.getInt("lbf",2)+"");
                 else{
                    headers.put("bo-flag", lbfFromEvent+"");
                 }
                // The flag just sent is saved under "lsbo". processPayloads compares the last
                // segment of each payload's customer details with it, and a mismatch clears the
                // auth token so the next payload registers again with its own flag.
                SharedPreferences sharedPreferences = getSharedPreferences("lsbo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("lsbo", (String) headers.get("bo-flag"));
                    editor.commit();


                final JSONObject json = new JSONObject();
				json.put("bo-auth", encPayload);

                // header values carry credentials, so only the header names are logged
                Logger.logDebug("Before sending registration request : Headers : "+headers.keySet().toString(), ConfigStore.getInstance(this).loadConfig().isDebug());
                responseFromServer = postJson(SERVER + "/v2/user/identify", json.toString().getBytes(),headers);
				Logger.logDebug(new String(responseFromServer), ConfigStore.getInstance(this).loadConfig().isDebug());
				JSONObject jsonResp = new JSONObject(new String(responseFromServer));

				debugLog("Registration Response: " + jsonResp);

				// Response codes 200 and 500 are both handled as success here. getString throws a
				// JSONException when the "token" key is missing; the catch below then reports it
				// as a token failure without rethrowing.
				if (jsonResp.optInt("responseCode")==200 || jsonResp.optInt("responseCode")==500) {
					authToken = jsonResp.getString("token");
					SharedPreferences sharedPref = getSharedPreferences("authToken.db", Context.MODE_PRIVATE);
					SharedPreferences.Editor tokenEditor = sharedPref.edit();
					tokenEditor.putString("authToken", authToken);
					tokenEditor.commit();

                    // Without a queue the token is still saved, but no device-properties payload
                    // is queued.
                    if (payloadQueue == null) {
                        return;
                    }

                    BOPayLoad boPayLoadDevice = null;
                    BranoZaConfig configCMID = ConfigStore.getInstance(this).loadConfig();
                    String accessTokenDevice=null;
                    if ((configCMID != null)){
                        accessTokenDevice =  configCMID.getAccessToken();
                    }

                    DeviceProperties deviceProperties = new DeviceProperties(this);
                        // Queues a device event that carries the device properties and the current
                        // access token, so the server gets them right after each successful
                        // identify.
                        boPayLoadDevice = ObjectFormatter.buildDeviceEventPayload(deviceProperties.getDeviceProperties(false), accessTokenDevice);

                    if (boPayLoadDevice != null)
                    {
                        payloadQueue.savePayload(boPayLoadDevice);
                    }


				}else{
					JSONObject errorJson = new JSONObject();
					JSONObject errorReport = new JSONObject();

					errorJson.put("Request", payLoad);
					errorJson.put("Response", jsonResp);
					errorJson.put("Headers", headers);
					Logger.logError(errorJson.toString());
					errorReport.put("e", errorJson);
					errorReport.put("d", new DeviceProperties(this).getDeviceProperties(true));
					errorReport.put("s", 1);

					errorReport.put("t", AppUtils.getAppLabel(this) + ":" + ErrorType.TOKEN_FAILURE + ":" + ConfigStore.getInstance(this).loadConfig().getProjectId());
                    // From here on, registerDevice on this instance returns at its first check.
                    // isRegistered stays false, because only the field changes and not the stored
                    // preference.
                    authToken = "-1";
                    errorReport.put("ts", AppUtils.currentTimeSeconds());
					if (BranoZa.getInstance() != null)
					{
						errorReport.put("sid", BranoZa.getInstance().getSessionId(true));
					}
					errorReport.put("pid", ConfigStore.getInstance(this).loadConfig().getProjectId());
					Logger.logDebug(errorReport.toString(2), ConfigStore.getInstance(this).loadConfig().isDebug());
					byte[] gzipJsonObjectError = AppUtils.gzip(errorReport.toString(2));
					if (isServerReachable()){
						ReportSender.sendReport(SERVER + "/v2/report/error", gzipJsonObjectError, new HashMap(), this);
					}
					throw new BranoZaException(RegistrationError.REGISTRATION_FAILURE, "Please provide the valid keys to get the token");
                }
			}
			catch (Exception ex)
			{
				// BranoZaException passes through unchanged. From run() it ends the worker loop;
				// from PullReceiver it is caught and logged there.
				if (ex instanceof BranoZaException) {
					throw (BranoZaException) ex;
				}
				// Other failures, such as network or parse errors, are reported and then
				// swallowed. The stored token stays empty, so the next processPayloads call tries
				// to register again.
				StringWriter errors = new StringWriter();
				ex.printStackTrace(new PrintWriter(errors, true));

				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);

				byte[] gzipJsonObjectError = null;
				JSONObject reportError = new JSONObject();
				JSONObject payload = new JSONObject();
				try
				{
					reportError.put("Request", payLoad);
					reportError.put("Response", responseFromServer != null ? new String(responseFromServer) : null);
					reportError.put("Exception_Class_Name", ex.getClass() + "");
					if(ex.getCause()!=null){
						reportError.put("Throwing_Class_Name", ex.getCause().getStackTrace()[0].getClassName());
						reportError.put("Throwing_Method_Name", ex.getCause().getStackTrace()[0].getMethodName());
						reportError.put("Throwing_Line_Number", ex.getCause().getStackTrace()[0].getLineNumber());
						reportError.put("Throwing_File_Name", ex.getCause().getStackTrace()[0].getFileName());
						reportError.put("Cause", ex.getCause());
					}
					reportError.put("ExceptionMessage", ex.getMessage());
					reportError.put("Localized_Message", ex.getLocalizedMessage());
					reportError.put("Stack_Trace", errors);

				}
				catch (JSONException ee) {
					Log.e(getPackageName() + "", "JSON Exception");
				}
				Logger.logError("bots: error in registration:" + ex.toString());
				// These puts are outside the inner try, so a JSONException here, or an IOException
				// from gzip, leaves the method through its throws clause and reaches the caller.
				payload.put("e", reportError);
				payload.put("d", new DeviceProperties(this).getDeviceProperties(true));
				payload.put("s", 1);

				payload.put("t", AppUtils.getAppLabel(this) + ":" + ErrorType.TOKEN_FAILURE + ":" + ConfigStore.getInstance(this).loadConfig().getProjectId());
				payload.put("ts", AppUtils.currentTimeSeconds());
				if (BranoZa.getInstance() != null)
				{
					payload.put("sid", BranoZa.getInstance().getSessionId(true));
				}
				payload.put("pid", ConfigStore.getInstance(this).loadConfig().getProjectId());
				Logger.logDebug(payload.toString(2), ConfigStore.getInstance(this).loadConfig().isDebug());
				gzipJsonObjectError = AppUtils.gzip(payload.toString(2));



				if (isServerReachable()){
					ReportSender.sendReport(SERVER + "/v2/report/error", gzipJsonObjectError, new HashMap(), this);
				}
			}
		}

	}

	/**
	 * Writes to the file log only when debugEnabled is set, so nothing is written otherwise.
	 */
	private void debugLog(String msg)
	{
		if (debugEnabled)
		{
			FileLogger.writeLog(this, msg);
		}
	}

	/**
	 * Registered with the local broadcast manager for "BranoZa_token_reset" in onCreate and
	 * unregistered in onDestroy. It is given this service so it can act on it.
	 */
	private AuthTokenResetReceiver tokenResetReceiver = new AuthTokenResetReceiver(this);

	/**
	 * Sets a one-shot alarm that starts this service again. The ELAPSED_REALTIME clock counts from
	 * boot, and set takes an absolute trigger time on that clock, here 1000 * 60 * 10 = 600,000
	 * ms. Request code 10 keeps this PendingIntent apart from the one onDestroy creates with code
	 * 1.
	 */
	private void scheduleRestart(){
		try {
			int id = 10;
			Intent intent = new Intent(getApplicationContext(), this.getClass());
			intent.setPackage(getPackageName());

			//PendingIntent action : 4 Actions -> 1. FLAG_CANCEL_CURRENT, 2. FLAG_NO_CREATE, 3. FLAG_ONE_SHOT, 4. FLAG_UPDATE_CURRENT
			PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), id, intent, PendingIntent.FLAG_ONE_SHOT);
			AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
			alarmService.set(AlarmManager.ELAPSED_REALTIME,
					1000L * 60 * 10, pendingIntent);
		}catch (Exception e){
			// If scheduling fails, the failure is reported as BO_EXCEP, provided the host
			// resolves.
			byte[] gzipJsonObjectError = null;
			JSONObject payload = new JSONObject();
			try{
				payload.put("e", "Restart Service in onDestroy throw Exception");
				payload.put("d", new DeviceProperties(this).getDeviceProperties(true));
				payload.put("s", 1);
				payload.put("t", AppUtils.getAppLabel(this) + ":" + ErrorType.BO_EXCEP + ":" + ConfigStore.getInstance(this).loadConfig().getProjectId());
				payload.put("ts", AppUtils.currentTimeSeconds());
				if (BranoZa.getInstance() != null)
				{
					payload.put("sid", BranoZa.getInstance().getSessionId(true));
				}
				payload.put("pid", ConfigStore.getInstance(this).loadConfig().getProjectId());
				Logger.logDebug(payload.toString(2), ConfigStore.getInstance(this).loadConfig().isDebug());
				gzipJsonObjectError = AppUtils.gzip(payload.toString(2));
			}catch (JSONException e1) {
				Log.e(getPackageName() + "", "JSON Exception");
			} catch (IOException ex) {
				Logger.logError(ex.toString());
			}
			if (isServerReachable()) {
				ReportSender.sendReport(SERVER + "/v2/report/error", gzipJsonObjectError, new HashMap(), this);
			}
		}
	}

	/**
	 * Registered means a non-empty token is stored. processPayloads, onCreate and the 500 response
	 * path write an empty token to force a new identify before the next send.
	 */
	final boolean isRegistered() {
		String token = getSharedPreferences("authToken.db", Context.MODE_PRIVATE).getString("authToken", "");
		return token.length() > 0;
	}

	/**
	 * Handles at most one queued payload per call and returns true when one was found, which lets
	 * run() loop again without sleeping. Before sending, three checks can clear the token so the
	 * payload triggers a new registration first.
	 */
	private boolean processPayloads() throws BranoZaException, IOException, JSONException
	{
        // The newest payload is taken, so when many are queued the latest is sent first.
        BOPayLoad boPayLoad = payloadQueue.getLatest();


        SharedPreferences preferences = getSharedPreferences("lse", Context.MODE_PRIVATE);
        SharedPreferences sharedPreferences = getSharedPreferences("lsbo", Context.MODE_PRIVATE);


        if(boPayLoad!=null){
            // A "gcm_change:" event means the push token changed. The cached device properties and
            // the auth token are cleared so the device registers again with the new token.
            if(boPayLoad.getPayLoad().contains("gcm_change:")){
                SharedPreferences differentID = getSharedPreferences("device_props", Context.MODE_PRIVATE);
                SharedPreferences.Editor clearpref = differentID.edit();
                clearpref.clear().commit();
                SharedPreferences.Editor editor = getSharedPreferences("authToken.db", Context.MODE_PRIVATE).edit();
                editor.putString("authToken","");
                editor.commit();
            }
        }

        if (boPayLoad != null) {

            // Customer details are "|"-separated, and the last segment is the login flag. For
            // "c1|x|y|1" the segment is "1"; if "lsbo" holds "2" from the last identify, the token
            // is cleared and registration repeats with flag 1.
            String laststring = boPayLoad.getCustomerDetails();
            String lastLoginId = laststring.substring(laststring.lastIndexOf("|") + 1);


            if(! lastLoginId.equals(sharedPreferences.getString("lsbo", ""))){
                SharedPreferences differentID = getSharedPreferences("device_props", Context.MODE_PRIVATE);
                SharedPreferences.Editor clearpref = differentID.edit();
                clearpref.clear().commit();
                SharedPreferences.Editor editor = getSharedPreferences("authToken.db", Context.MODE_PRIVATE).edit();
                editor.putString("authToken","");
                editor.commit();
            }
        }



        if (boPayLoad != null) {
           // "lse" holds the customer details of the last payload sent (written further down). A
           // different customer therefore clears the token and forces a new identify for that
           // customer.
           if(! boPayLoad.getCustomerDetails().equals(preferences.getString("lse", ""))){
                    SharedPreferences differentID = getSharedPreferences("device_props", Context.MODE_PRIVATE);
                    SharedPreferences.Editor clearpref = differentID.edit();
                    clearpref.clear().commit();

                    SharedPreferences.Editor editor = getSharedPreferences("authToken.db", Context.MODE_PRIVATE).edit();
                    editor.putString("authToken","");
                    editor.commit();
                }
            }


		if (boPayLoad != null) {
			if (! isRegistered())
			{
                String laststring = boPayLoad.getCustomerDetails();
                String lastLoginId = laststring.substring(laststring.lastIndexOf("|") + 1);
                // The last segment is parsed as the bo-flag. A non-numeric segment throws
                // NumberFormatException before the payload is sent or deleted, and run() then
                // handles it as a generic failure with backoff.
                registerDevice(Integer.parseInt(lastLoginId));
                Logger.logDebug("Registration from event", ConfigStore.getInstance(this).loadConfig().isDebug());
            }
				String url = "";

				// Maps the activity type to an endpoint: 1 properties, 2 activities, 3 events, 4
				// notify, 5 device properties, 6 orders, 7 campaign, 8 error report, 10 end
				// session. Any other type leaves url empty.
				if (boPayLoad.getActivityType() == 6)
				{
					url = SERVER + "/v2/ecommerce/orders";
				}
				else if (boPayLoad.getActivityType() == 2)
				{
					url = SERVER + "/v2/ecommerce/activities";
				}
				else if (boPayLoad.getActivityType() == 1)
				{
					url = SERVER + "/v2/user/properties";
				}
				else if (boPayLoad.getActivityType() == 3)
				{
					url = SERVER + "/v2/user/events";
				}
				else if (boPayLoad.getActivityType() == 4)
				{
					url = SERVER + "/v2/user/notify";
				}
				else if (boPayLoad.getActivityType() == 5)
				{
					url = SERVER + "/v2/user/deviceproperties";
				}
				else if (boPayLoad.getActivityType() == 7){
					url = SERVER + "/v2/user/campaign";
				}
				else if (boPayLoad.getActivityType() == 8){
					url = SERVER + "/v2/error/report";
				}else if(boPayLoad.getActivityType() == 10){
					url = SERVER + "/v2/user/endsession";
				}


			byte[] data = null;
				// Campaign payloads (type 7) are sent as raw bytes; every other type is gzipped
				// before posting.
				if (boPayLoad.getActivityType() == 7) {
					data = (boPayLoad.getPayLoad()).getBytes();
				} else {
					data = AppUtils.gzip(boPayLoad.getPayLoad());
				}
				HashMap headers = new HashMap();
				// The token is read again from preferences rather than from the field, so a token
				// stored by the registerDevice call above is used right away. This local variable
				// hides the authToken field.
				SharedPreferences sharedPref = getSharedPreferences("authToken.db", Context.MODE_PRIVATE);
				String authToken = sharedPref.getString("authToken", "");
				headers.put("bo-token", authToken);
				// Only the device-properties endpoint also gets the project id as a "pid" header.
				if (url.equals(SERVER + "/v2/user/deviceproperties"))
				{
					headers.put("pid", ConfigStore.getInstance(this).loadConfig().getProjectId());
				}
			debugLog(boPayLoad.getPayLoad());
			byte[] respfromserver = null;
			try {
				// "lse" is updated before the send, so a payload whose send fails still counts as
				// the last customer for the check at the top of this method.
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("lse",boPayLoad.getCustomerDetails());
				editor.commit();

					// Type 8 error payloads go through ReportSender, and only when the host
					// resolves. They get no response bytes, and the finally block deletes them
					// even when nothing was sent.
					if(! url.equals(SERVER + "/v2/error/report")){
                        respfromserver = postJson(url, data, headers);
                    } else {
                        if (isServerReachable()) {
							Logger.logDebug("Reached 2"+url + ", Payload : "+boPayLoad.getPayLoad(), ConfigStore.getInstance(this).loadConfig().isDebug());
                            ReportSender.sendReport(SERVER + "/v2/report/error", data, new HashMap(), this);
                        }
					}
					if(! url.equals(SERVER + "/v2/error/report")){
						debugLog("Event Response: " + new String(respfromserver));
						Logger.logDebug("Reached 2"+url + ", Payload : "+boPayLoad.getPayLoad() + " : Response : " + new String(respfromserver), ConfigStore.getInstance(this).loadConfig().isDebug());
					}
				}
                catch(Exception ex){

				StringWriter errors = new StringWriter();
					if (payloadQueue != null){
						JSONObject jsonObject = new JSONObject();
						BOPayLoad payLoad1 = null;
						if(respfromserver!=null){
							jsonObject = new JSONObject(new String(respfromserver));
							payLoad1 = ObjectFormatter.buildErrorReportPayload(this,ex, errors, boPayLoad.getPayLoad(),jsonObject,0,ErrorType.EVENT_FAILURE);
						}else{
							payLoad1 = ObjectFormatter.buildErrorReportPayload(this,ex, errors, boPayLoad.getPayLoad(),null,0,ErrorType.EVENT_FAILURE);
						}
						if (payLoad1 != null){
							payloadQueue.savePayload(payLoad1);
						}
					}
			}finally {

					// Only real responses are checked, and error reports are skipped. A 500 clears
					// the token and returns true before the delete, so the payload stays queued
					// and is sent again after a new identify. As a return from finally, it also
					// drops any exception that is propagating.
					Logger.logDebug("Finally Getting Called", ConfigStore.getInstance(this).loadConfig().isDebug());

					if(! url.equals(SERVER + "/v2/error/report")){
						if(respfromserver!=null) {
                            JSONObject jsonResp = new JSONObject(new String(respfromserver));
							if (jsonResp.optInt("responseCode") != 200) {
								if (jsonResp.optInt("responseCode")==500){
									SharedPreferences authTokenPreferences = getSharedPreferences("authToken.db", Context.MODE_PRIVATE);
									SharedPreferences.Editor editor1 = authTokenPreferences.edit();
									editor1.putString("authToken", "");
									editor1.commit();
									return true;
								}
								// Any other non-200 code queues an error payload and then deletes
								// the original, so such payloads are not retried.
								debugLog("Server responded with different code:" + jsonResp.optInt("responseCode") + " : deleting the record anyway");

								if (payloadQueue != null) {

									BOPayLoad payLoad1 = null;
									if (respfromserver != null) {
										payLoad1 = ObjectFormatter.buildErrorReportPayload(this, null, null, boPayLoad.getPayLoad(), new JSONObject(new String(respfromserver)), 0, ErrorType.EVENT_FAILURE);
									} else {
										payLoad1 = ObjectFormatter.buildErrorReportPayload(this, null, null, boPayLoad.getPayLoad(), null, 0, ErrorType.EVENT_FAILURE);
									}
									if (payLoad1 != null) {
										payloadQueue.savePayload(payLoad1);
									}
								}
							}
						}
					}
					// Reached on success, on codes other than 500, after exceptions and for error
					// reports, so each payload is removed after a single attempt unless the server
					// answered 500.
					payloadQueue.deletePayload(boPayLoad);
                }
			}

		return (boPayLoad != null);
	}

	private String buildAuthPayload() {
        BranoZaConfig configCMID = null;
        if((ConfigStore.getInstance(this).loadConfig())!=null){
            configCMID =ConfigStore.getInstance(this).loadConfig();
        }else{
            configCMID = BranoZaConfig.getConfig();
        }
        String apiKey = "";
        String projectId = "";

        if (configCMID != null)
        {
            apiKey = configCMID.getApiKey();
            projectId = configCMID.getProjectId();
        }
		StringBuilder sb = new StringBuilder();
		// payloadQueue is used without a null check here, so the method must only run after
		// onCreate has set it.
		BOPayLoad boPayLoadCMID = payloadQueue.getLatest();
		sb.append(apiKey + "\u00ef");
		sb.append(projectId + "\u00ef");
		sb.append(AppUtils.getIpAddress2(this) + "\u00ef");
		sb.append(AppUtils.getPackageName(this) + "\u00ef");
		sb.append(AppUtils.currentTimeSeconds() + "\u00ef");
		if (boPayLoadCMID != null && (boPayLoadCMID.getCustomerDetails() != null && boPayLoadCMID.getCustomerDetails().length()>0))
		{
			String upd = boPayLoadCMID.getCustomerDetails().replace("|","\u00ef");
			sb.append(upd.substring(0,upd.lastIndexOf("\u00ef"))+"\u00ef");
		}
		else
		{	if (configCMID.getCustomerID().length() == 0)
		{
			sb.append(getSharedPreferences("id_ph_em", Context.MODE_PRIVATE).getString("id","") + "\u00ef");
		}
		else
		{
			sb.append(configCMID.getCustomerID() + "\u00ef");
		}

		if (configCMID.getCustomerEmail().length() == 0)
		{

			sb.append(getSharedPreferences("id_ph_em", Context.MODE_PRIVATE).getString("em", "") + "\u00ef");
		}
		else
		{

			sb.append(configCMID.getCustomerEmail() + "\u00ef");
		}

		if (configCMID.getCustomerPhone().length() == 0)
		{
			sb.append(getSharedPreferences("id_ph_em", Context.MODE_PRIVATE).getString("ph", "") + "\u00ef");
		}
		else
		{
			sb.append(configCMID.getCustomerPhone() + "\u00ef");
		}
        }

        // The device uuid is also written into the config and saved, so the stored config carries
        // the id that was sent.
        sb.append(new DeviceId(this).getDeviceUuid() + "\u00ef");
        configCMID.setDeviceId(new DeviceId(this).getDeviceUuid());
        ConfigStore.getInstance(this).saveConfig(configCMID);


		sb.append(configCMID.getAccessToken() + "\u00ef");
        String latitude = "";
        String longitude = "";
        // With no last known location both coordinates are empty, but their separators are still
        // appended.
        Location lastLoc = AppUtils.getLastLocation(this);
        if (lastLoc != null)
        {
            latitude = String.valueOf(lastLoc.getLatitude());
            longitude = String.valueOf(lastLoc.getLongitude());
        }
		sb.append(latitude + "\u00ef");
		sb.append(longitude + "\u00ef");
		sb.append("android" + "\u00ef");
        sb.append("v");
		return sb.toString();
	}

	/**
	 * Starts an asynchronous pull through MessagePullTask with the stored token and the "x" value
	 * as headers, then schedules the next pull alarm. respfromserver is not assigned in this
	 * method, so the return value is null and the catch takes its no-response branch.
	 */
	public String sendPullRequest(int lastx) {
		Random random = new Random();

		HashMap headers = new HashMap();
		SharedPreferences sharedPref = getSharedPreferences("authToken.db", Context.MODE_PRIVATE);
		String authToken = sharedPref.getString("authToken", "");
		headers.put("bo-token", authToken);
        headers.put("x", lastx+"");

		byte[] respfromserver = null;
		try
		{

            // Without a network no request is made, but the finally block still schedules the next
            // alarm, so pulling resumes later.
            if (isNetworkAvailable(this)) {

				Logger.logDebug("Before Request", ConfigStore.getInstance(this).loadConfig().isDebug());
                new MessagePullTask(this).execute(headers);
                Logger.logDebug(headers.keySet().toString(), ConfigStore.getInstance(this).loadConfig().isDebug());

			}



		}
		catch (Exception ex)
		{
           StringWriter errors = new StringWriter();
                if (payloadQueue != null){
                    JSONObject jsonObject = new JSONObject();
                    BOPayLoad payLoad1 = null;
                    if(respfromserver!=null){
                        try { jsonObject = new JSONObject(new String(respfromserver)); } catch (JSONException e) { Logger.logError(e.toString()); }
                        payLoad1 = ObjectFormatter.buildErrorReportPayload(this,ex, errors, headers.toString(),jsonObject,0,ErrorType.EVENT_FAILURE);
                    }else{
                        payLoad1 = ObjectFormatter.buildErrorReportPayload(this,ex, errors, headers.toString(),null,0,ErrorType.EVENT_FAILURE);
                    }
                    if (payLoad1 != null){
                        payloadQueue.savePayload(payLoad1);
                    }
                }
		}finally {
            // Schedules the next pull broadcast. A random request code below 1000 makes each alarm
            // its own PendingIntent, so earlier alarms are not replaced unless two codes match.
            // The delay is the stored "retry" step times 15 minutes; the largest step, 4, gives
            // 3,600,000 ms, which fits in an int.
            Intent intent = new Intent("beta_out_pull_request");
            intent.putExtra("package",AppUtils.getPackageName(this));
            SharedPreferences preferences= getSharedPreferences("retry", Context.MODE_PRIVATE);
            int retryInterval = preferences.getInt("retry", 1);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, random.nextInt(1000), intent, PendingIntent.FLAG_ONE_SHOT);
            alarmManager.set(AlarmManager.RTC_WAKEUP,System.currentTimeMillis()+ (retryInterval * 15*60*1000), pendingIntent);
            SharedPreferences.Editor editor = null;
            editor = preferences.edit();
            // Advances the step: 1 goes to 2, 2 to 3, 3 to 4, and 4 wraps to 0 and then goes to 1.
            // The delays therefore run 15, 30, 45, 60, 15 minutes and so on.
            if((retryInterval+1)>4){
                retryInterval = 0;
            }
            retryInterval++;
            editor.putInt("retry",retryInterval);
            editor.commit();
        }

		return respfromserver!=null?new String(respfromserver):null;
	}
    /**
     * Rewrites the stored rows matching the notification id. Each geofence item's update applies
     * to the row with that id and the item's name. Without geofences, expiry_time is written only when the push
     * carries one, so the stored value is kept otherwise.
     */
    public void storePushMessage(PushNotification notification,String payload) {

        ContentValues values = new ContentValues();
        values.put("payload", payload);
        // The wifi_enabled column takes notification.width, the same field handlePushMessage
        // writes when it inserts.
        values.put("wifi_enabled", notification.width);
        if (notification.groupItems != null && notification.groupItems.size() > 0) {
            values.put("geofence_enabled", 1);
            for (int i = 0; i < notification.groupItems.size(); i++) {
                // The row name is built the same way as in handlePushMessage (nid, item id,
                // index), so this update reaches the rows inserted there for the same item.
                values.put("name", notification.notificationId + "_" + notification.groupItems.get(i).id + "_" + i);
                // Each item's title and outMessage are read as "dd-MM-yyyy HH:mm:ss" times for the
                // tracking window.
                values.put("start_tracking_time", toEpochMillis(notification.groupItems.get(i).title) );
                values.put("end_tracking_time", toEpochMillis(notification.groupItems.get(i).outMessage));
                values.put("registered_time", AppUtils.currentTimeSeconds() * 1000L);

                // Expiry values are in seconds and are stored as milliseconds. Because values is
                // reused across items, an item with no expiry of its own, when the push has none
                // either, keeps the expiry_time written for the item before it.
                if (notification.groupItems.get(i).expiry!= null) {
                    values.put("expiry_time", Long.parseLong(notification.groupItems.get(i).expiry) * 1000L);
                }else{
                    if (notification.expiryTime!=null) {
                        values.put("expiry_time", Long.parseLong(notification.expiryTime) * 1000L);
                    }
                }
                values.put("lat", (float) notification.groupItems.get(i).latitude);
                values.put("lng", (float) notification.groupItems.get(i).longitude);
                values.put("radius", notification.groupItems.get(i).radius);
                // Rows are matched on both nid and name, so each item updates only its own
                // geofence row.
                getContentResolver().update(BODBContract.baseUri, values,"nid=? AND name=?",new String[]{notification.notificationId, values.getAsString("name")});
            }
        }else{
            values.put("geofence_enabled", 0);
            values.putNull("name");
            values.putNull("start_tracking_time");
            values.putNull("end_tracking_time");
            values.putNull("registered_time");
            if (notification.expiryTime!=null) {
                values.put("expiry_time", Long.parseLong(notification.expiryTime) * 1000L);
            }
            values.putNull("lat");
            values.putNull("lng");
            values.putNull("radius");
            getContentResolver().update(BODBContract.baseUri, values,"nid=?",new String[]{notification.notificationId});
        }
    }

    /**
     * receivedAt is in milliseconds and is only used for the default expiry: one day after it for
     * geofence pushes, seven days for others. The push is checked in stages, and each rejection
     * queues a FAILED event and returns.
     */
    public void handlePushMessage(JSONObject JSONNotification, long receivedAt) {

        try {

            // While unsubscribed, every push is dropped here before any timestamp, history or
            // event is recorded.
            SharedPreferences preferences_subscribe = getSharedPreferences("unsubscribePushMessages", Context.MODE_PRIVATE);
            if (preferences_subscribe.getBoolean("unsubscribePushMessages", false)) {
                return;
            }
            // The last push time is saved before any checks, so rejected pushes also update it.
            PushTimestamps timeStamps = ParamConfigStore.getInstance(this).loadParams();
            timeStamps.setLastPushTimeStamp(AppUtils.currentTimeSeconds());

            ParamConfigStore.getInstance(this).saveParams(timeStamps);
            if(JSONNotification.has("in_app")){
                // Only the latest in-app object is kept; any earlier one is cleared first.
                inAppStore.clearEvents();
                inAppStore.addEvent(JSONNotification.getJSONObject("in_app").toString());
            }

            // A payload without "type" is handled as in-app only: the in_app nid goes into history
            // and a RECEIVED_VIA_PULL event is queued, then the method returns. When "in_app" is
            // missing, getJSONObject throws and the catch queues a FAILED event instead.
            if (! JSONNotification.has("type")){

                try {
                    if( payloadQueue!=null)
                        if(JSONNotification.getJSONObject("in_app").has("nid") ){
                            // Keeps history at ten rows. With 12 stored, 12 - 9 = 3 of the oldest
                            // are removed, leaving 9, and the add brings it back to 10.
                            if(pushDbHelper.getCount()>=10) {
                                pushDbHelper.deleteOldest(pushDbHelper.getCount() - 9);
                                pushDbHelper.addHistory("1|0", JSONNotification.getJSONObject("in_app").optString("nid"));
                            }else{
                                pushDbHelper.addHistory("1|0", JSONNotification.getJSONObject("in_app").optString("nid"));
                            }

                            BOPayLoad payLoad = ObjectFormatter.buildPushEventPayload(NotificationStatus.RECEIVED_VIA_PULL, JSONNotification.getJSONObject("in_app").optString("nid"),null,null);
                            if (payLoad != null) {
                                payloadQueue.savePayload(payLoad);
                            }
                        }
                    return;

                } catch (Exception e) {
                    Logger.logError(e.toString());
                    BOPayLoad payLoad = ObjectFormatter.buildPushEventPayload(NotificationStatus.FAILED, JSONNotification.optString("nid"), null, "Payload Format Exception : " + JSONNotification.toString());
                    if (payLoad != null) {
                        payloadQueue.savePayload(payLoad);
                    }
                    return;
                }
            }
        } catch (JSONException je) {
            Logger.logError(je.toString());

        }

        if(JSONNotification.has("type")){
            String type = JSONNotification.optString("type");
            boolean isSupported = false;
            // Only these template types are accepted, compared without regard to case. An
            // unsupported type queues a FAILED event and stops here.
            if("basic".equalsIgnoreCase(type) ||
                    "animation".equalsIgnoreCase(type) ||
                    "carousel".equalsIgnoreCase(type) ||
                    "video".equalsIgnoreCase(type) ||
                    "audio".equalsIgnoreCase(type) ||
                    "carousel_text".equalsIgnoreCase(type) ||
                    "grid".equalsIgnoreCase(type) ||
                    "countdown".equalsIgnoreCase(type) ||
                    "gif".equalsIgnoreCase(type)){
                isSupported = true;
            }
            if(!isSupported)
            {
                if(payloadQueue!=null) {
                    BOPayLoad payLoad = ObjectFormatter.buildPushEventPayload(NotificationStatus.FAILED, JSONNotification.optString("nid"), null, "Push Type not Supported : " + JSONNotification.toString());
                    if(payLoad!=null)
                    {
                        payloadQueue.savePayload(payLoad);
                    }
                }
                return;
            }
        }

        // Receipt is recorded before the image, grid and expiry checks, so a push rejected later
        // still has a RECEIVED_VIA_PULL event ahead of its FAILED one.
        if(payloadQueue!=null &&  JSONNotification.has("nid")) {
            if(pushDbHelper.getCount()>=10) {
                pushDbHelper.deleteOldest(pushDbHelper.getCount() - 9);
                pushDbHelper.addHistory("1|0", JSONNotification.optString("nid"));
            }else{
                pushDbHelper.addHistory("1|0", JSONNotification.optString("nid"));
            }

            BOPayLoad payLoad = ObjectFormatter.buildPushEventPayload(NotificationStatus.RECEIVED_VIA_PULL, JSONNotification.optString("nid"), null, null);
            if (payLoad != null) {
                payloadQueue.savePayload(payLoad);
            }
        }

        // With notifications turned off, a FAILED event is queued but handling goes on. Rows are
        // still stored, and the display service is not started because the same check is repeated
        // before each startService call.
        if(!NotificationManagerCompat.from(this).areNotificationsEnabled()){
            BOPayLoad payLoad = null;
            payLoad = ObjectFormatter.buildPushEventPayload(NotificationStatus.FAILED, JSONNotification.optString("nid"), null, "Push Notification Disabled");
            if (payLoad != null) {
                if(payloadQueue!=null) {
                    payloadQueue.savePayload(payLoad);
                }
            }
        }

        try {

            PushNotification pushNotification = PushNotification.fromJson(JSONNotification);
            // Non-GIF templates with an image URL ending in ".gif" are rejected. The carousel
            // check below also requires at least four characters before it compares the last four.
            if (pushNotification.templateType != NotificationStyle.GIF) {
                if (pushNotification.imageUrl != null && pushNotification.imageUrl.length() > 0) {
                    if (pushNotification.imageUrl.substring(pushNotification.imageUrl.length() - 4, pushNotification.imageUrl.length()).equalsIgnoreCase(".gif")) {

                        BOPayLoad payLoad = ObjectFormatter.buildPushEventPayload(NotificationStatus.FAILED, JSONNotification.optString("nid"), null, "Push Image is of Gif Type : " + pushNotification.imageUrl);
                        if (payLoad != null) {
                            if(payloadQueue!=null) {
                                payloadQueue.savePayload(payLoad);
                            }
                        }
                        return;
                    }
                }
            }

            if (pushNotification.templateType != NotificationStyle.GIF) {
                if (pushNotification.carouselItems != null && pushNotification.carouselItems.size() > 0) {
                    for (int i = 0; i < pushNotification.carouselItems.size(); i++) {
                        if (pushNotification.carouselItems.get(i).imageUrl != null && pushNotification.carouselItems.get(i).imageUrl.length() >= 4 &&
                                pushNotification.carouselItems.get(i).imageUrl.substring(pushNotification.carouselItems.get(i).imageUrl.length() - 4, pushNotification.carouselItems.get(i).imageUrl.length()).equalsIgnoreCase(".gif")) {
                            BOPayLoad payLoad = ObjectFormatter.buildPushEventPayload(NotificationStatus.FAILED, JSONNotification.optString("nid"), null, "Push Image is of Gif Type : " + pushNotification.carouselItems.get(i).imageUrl);
                            if (payLoad != null) {
                                if (payloadQueue != null) {
                                    payloadQueue.savePayload(payLoad);
                                }
                            }
                            return;
                        }
                    }
                }
            }

            // Grid templates need a non-empty title and message on every item. The first item that
            // lacks one rejects the whole push.
            if (pushNotification.templateType == NotificationStyle.GRID) {
                if (pushNotification.carouselItems != null) {
                    for (int itemnumber = 0; itemnumber < pushNotification.carouselItems.size(); itemnumber++) {
                        if (pushNotification.carouselItems.get(itemnumber).title == null || pushNotification.carouselItems.get(itemnumber).title.length() == 0 ||
                                pushNotification.carouselItems.get(itemnumber).message == null || pushNotification.carouselItems.get(itemnumber).message.length() == 0) {
                            BOPayLoad payLoad = ObjectFormatter.buildPushEventPayload(NotificationStatus.FAILED, JSONNotification.optString("nid"), null, "Payload Format Exception : " + JSONNotification.toString());
                            if (payLoad != null) {
                                if(payloadQueue!=null) {
                                    payloadQueue.savePayload(payLoad);
                                }
                            }
                            return;
                        }
                    }
                }
            }
            // "delay.db" holds only the most recently accepted push: its nid, the time it was
            // accepted in milliseconds, and the DELIVERED_VIA_PULL code. Each accepted push
            // overwrites it.
            SharedPreferences sharedPreferences = getSharedPreferences("delay.db", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("nid", pushNotification.notificationId);
            editor.putLong("ts",System.currentTimeMillis());
            editor.putInt("status", DeliveryStatus.DELIVERED_VIA_PULL.getCode());
            editor.commit();

            // Non-geofence BASIC pushes may sync at once. Other non-geofence templates need
            // canSyncNow(false), the device-condition checks, and geofence pushes need
            // canSyncNow(true), which checks battery only.
            boolean canSync;
            if (pushNotification.groupItems == null) {
                if (pushNotification.templateType == NotificationStyle.BASIC) {
                    canSync = true;
                } else {
                    canSync = canSyncNow(false);
                }
            } else {
                canSync = canSyncNow(true);
            }

            ContentValues values = new ContentValues();
            values.put("payload", JSONNotification.toString());
            values.put("retry", 100);
            values.put("wifi_enabled", pushNotification.width);
            values.put("nid", pushNotification.notificationId);
            values.put("payload_id", pushNotification.appId);
            values.put("could_be_shown", 1);
            values.put("downloaded", 0);
            values.put("currently_shown", 0);
            // sent_to_queue stores the sync decision, so rows for pushes that were not synced can
            // be told apart later.
            values.put("sent_to_queue",canSync?1:0);


            long ExpiryTime = 0;
            // A geofence push inserts one row per item, named nid_itemId_index. A non-null but
            // empty groupItems list takes the else branch below and is stored as a non-geofence
            // row, yet it is later routed to the geofence service because groupItems is not null.
            if (pushNotification.groupItems != null && pushNotification.groupItems.size() > 0) {
                values.put("download_now", 0);
                values.put("geofence_enabled", 1);
                for (int i = 0; i < pushNotification.groupItems.size(); i++) {
                    values.put("name", pushNotification.notificationId + "_" + pushNotification.groupItems.get(i).id + "_" + i);
                    values.put("start_tracking_time", toEpochMillis(pushNotification.groupItems.get(i).title) );
                    values.put("end_tracking_time", toEpochMillis(pushNotification.groupItems.get(i).outMessage));
                    values.put("registered_time", AppUtils.currentTimeSeconds() * 1000L);

                    if (pushNotification.groupItems.get(i).expiry!= null) {
                        values.put("expiry_time", Long.parseLong(pushNotification.groupItems.get(i).expiry) * 1000L);
                        ExpiryTime = Long.parseLong(pushNotification.groupItems.get(i).expiry) * 1000L;
                    }else{
                        if (pushNotification.expiryTime!=null) {
                            values.put("expiry_time", Long.parseLong(pushNotification.expiryTime) * 1000L);
                            ExpiryTime = Long.parseLong(pushNotification.expiryTime) * 1000L;
                        }else{
                            // With no expiry on the item or on the push, the row expires one day
                            // (86,400,000 ms) after receivedAt. ExpiryTime keeps the last item's
                            // value, and that value decides the check below.
                            values.put("expiry_time", (24*60*60*1000)+receivedAt);
                            ExpiryTime = (24*60*60*1000)+receivedAt;
                        }
                    }
                    values.put("lat", (float) pushNotification.groupItems.get(i).latitude);
                    values.put("lng", (float) pushNotification.groupItems.get(i).longitude);
                    values.put("radius", pushNotification.groupItems.get(i).radius);
                    getContentResolver().insert(BODBContract.baseUri, values);
                }
            } else {
                values.put("download_now",1);
                values.put("geofence_enabled", 0);
                values.putNull("name");
                values.putNull("start_tracking_time");
                values.putNull("end_tracking_time");
                values.putNull("registered_time");
                if (pushNotification.expiryTime != null) {
                    values.put("expiry_time", Long.parseLong(pushNotification.expiryTime) * 1000L);
                    ExpiryTime = Long.parseLong(pushNotification.expiryTime) * 1000L;
                }else{
                    // A non-geofence push with no expiry lasts seven days: 7*24*60*60*1000 =
                    // 604,800,000 ms, which still fits in an int before it is added to receivedAt.
                    values.put("expiry_time", (7*24*60*60*1000)+receivedAt);
                    ExpiryTime = (7*24*60*60*1000)+receivedAt;
                }
                values.putNull("lat");
                values.putNull("lng");
                values.putNull("radius");

                getContentResolver().insert(BODBContract.baseUri, values);
            }
            // A synced, unexpired push starts the display service only while notifications are
            // enabled. An expired one has its download retry entry removed, a FAILED event queued
            // and its rows deleted. Pushes that were not synced keep their rows with sent_to_queue
            // = 0.
            if (pushNotification.groupItems == null) {
                if(canSync) {
                    // Explicit expiries were converted from seconds to milliseconds above, so both
                    // sides of this comparison are in milliseconds.
                    if (ExpiryTime > System.currentTimeMillis()) {
                        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                            Intent pushIntentService = new Intent((Context) this, PushMessageService.class);
                            pushIntentService.putExtra("model", pushNotification);
                            pushIntentService.putExtra("type", 1);
                            startService(pushIntentService);
                        }
                    } else {
                        BOPayLoad payLoad = null;
                        SharedPreferences sharedPref = getSharedPreferences("downloadRetryInterval", Context.MODE_PRIVATE);
                        if (sharedPref.contains(pushNotification.notificationId)) {
                            SharedPreferences.Editor editor1 = sharedPref.edit();
                            editor1.remove(pushNotification.notificationId);
                            editor1.commit();
                        }
                        payLoad = ObjectFormatter.buildPushEventPayload(NotificationStatus.FAILED, pushNotification.notificationId, null, "Push Expired : NID -> " + pushNotification.notificationId + ", Expiry Time -> " + ExpiryTime);
                        if (payLoad != null) {
                            if (payloadQueue != null) {
                                payloadQueue.savePayload(payLoad);
                            }
                        }
                        getContentResolver().delete(BODBContract.baseUri, "nid=?", new String[]{pushNotification.notificationId});
                    }
                }
            } else {
                if(canSync) {

                    if (ExpiryTime > System.currentTimeMillis()) {
                        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                            // Pushes with a groupItems list go to the geofence display service
                            // instead of PushMessageService, with the same extras.
                            Intent pushIntentService = new Intent((Context) this, BranozaGeoPushService.class);
                            pushIntentService.putExtra("model", pushNotification);
                            pushIntentService.putExtra("type", 1);
                            startService(pushIntentService);
                        }

                    } else {
                        SharedPreferences sharedPref = getSharedPreferences("downloadRetryInterval", Context.MODE_PRIVATE);
                        if (sharedPref.contains(pushNotification.notificationId)) {
                            SharedPreferences.Editor editor1 = sharedPref.edit();
                            editor1.remove(pushNotification.notificationId);
                            editor1.commit();
                        }
                        BOPayLoad payLoad = ObjectFormatter.buildPushEventPayload(NotificationStatus.FAILED, pushNotification.notificationId, null, "Push Expired : NID -> " + pushNotification.notificationId + ", Expiry Time -> " + ExpiryTime);
                        if (payLoad != null) {
                            if (payloadQueue != null) {
                                payloadQueue.savePayload(payLoad);
                            }
                        }
                        getContentResolver().delete(BODBContract.baseUri, "nid=?", new String[]{pushNotification.notificationId});
                    }
                }
            }
        }catch(Exception e){
            Logger.logError(e.toString());
        }
	}

	/**
	 * Decides whether work may run now, using the static flags below. With the default flags it
	 * returns true.
	 */
	public boolean canSyncNow(boolean downloadNow) {
		// Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky battery
		// broadcast without subscribing to updates.
		Intent batteryStatus = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

		boolean isPlugged = false;
		boolean acCharge = plugged == BatteryManager.BATTERY_PLUGGED_AC;
		boolean usbCharge = plugged == BatteryManager.BATTERY_PLUGGED_USB;
		isPlugged = acCharge || usbCharge;

		// BATTERY_PLUGGED_WIRELESS exists from API 17 on, which is why it is only checked above
		// JELLY_BEAN (API 16).
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			boolean wirelessCharge = plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;
			isPlugged = isPlugged || wirelessCharge;
		}

		int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		// Level 45 with scale 50 gives 90%. If both extras are missing, -1 / -1 gives 100%, so
		// missing data never blocks on battery.
		float batteryPct = (((float) level / (float) scale) * 100.0f);

		// The downloadNow path checks only lowBatteryLevel, and only when checkBatteryLevel is
		// set. Plug state and memory are ignored on this path.
		if (downloadNow){
			if(checkBatteryLevel){

                if (batteryPct < lowBatteryLevel){
                    return false;
                }else{
                    return true;
                }
            }else{
                return true;
            }

		}else {
			ActivityManager.MemoryInfo memoryInfo = null;
			ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			memoryInfo = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(memoryInfo);
			boolean lowMemory = memoryInfo.lowMemory;

			// The chain goes from the widest flag combination to single flags, so the first branch
			// that matches returns the AND of exactly the enabled conditions. For example, with
			// only requireUnplugged and checkLowMemory set, it returns true when the device is
			// unplugged and memory is not low.
			if (checkBatteryLevel && requireUnplugged && checkLowMemory) {
				return (!isPlugged && !lowMemory && batteryPct >= minBatteryLevel);
			}
			if (checkBatteryLevel && requireUnplugged) {
				return (!isPlugged && batteryPct >= minBatteryLevel);
			}
			if (checkBatteryLevel && checkLowMemory) {
				return (!lowMemory && batteryPct >= minBatteryLevel);
			}
			if (requireUnplugged && checkLowMemory) {
				return (!lowMemory && !isPlugged);
			}
			if (checkBatteryLevel) {
				return (batteryPct >= minBatteryLevel);
			}
			if (requireUnplugged) {
				return (!isPlugged);
			}
			if (checkLowMemory) {
				return (!lowMemory);
			}
		}

		return true;
	}
    /**
     * These settings are static and mutable and shared by the whole process. With the defaults
     * every check is off, so canSyncNow returns true.
     */
    public static int minBatteryLevel = 10;
    public static int lowBatteryLevel = 5;
    public static boolean requireUnplugged = false;
    public static boolean checkBatteryLevel = false;
    public static boolean checkLowMemory = false;

	/**
	 * Same flow as sendPullRequest, without the "x" header. It also logs when no network is
	 * available, and it schedules the next alarm in every case. respfromserver is not assigned
	 * here either, so the method returns null.
	 */
	public String sendPullRequestNow() {
		Random random = new Random();

		HashMap headers = new HashMap();
		SharedPreferences sharedPref = getSharedPreferences("authToken.db", Context.MODE_PRIVATE);
		String authToken = sharedPref.getString("authToken", "");
		headers.put("bo-token", authToken);
		byte[] respfromserver = null;
		try
		{

			if (isNetworkAvailable(this)) {

				Logger.logDebug("Before Request", ConfigStore.getInstance(this).loadConfig().isDebug());
				new MessagePullTask(this).execute(headers);
				Logger.logDebug(headers.keySet().toString(), ConfigStore.getInstance(this).loadConfig().isDebug());

			}else{
                Logger.logDebug("Net not available : AlarmSet", ConfigStore.getInstance(this).loadConfig().isDebug());
			}



		}
		catch (Exception ex)
		{
			Logger.logError(ex.toString());
			StringWriter errors = new StringWriter();
				if (payloadQueue != null){
					JSONObject jsonObject = new JSONObject();
					BOPayLoad payLoad1 = null;
					if(respfromserver!=null){
						try { jsonObject = new JSONObject(new String(respfromserver)); } catch (JSONException e) { Logger.logError(e.toString()); }
						payLoad1 = ObjectFormatter.buildErrorReportPayload(this,ex, errors, headers.toString(),jsonObject,0,ErrorType.EVENT_FAILURE);
					}else{
						payLoad1 = ObjectFormatter.buildErrorReportPayload(this,ex, errors, headers.toString(),null,0,ErrorType.EVENT_FAILURE);
					}
					if (payLoad1 != null){
						payloadQueue.savePayload(payLoad1);
					}
				}
		}finally {
            Logger.logDebug("Finally Block : AlarmSet", ConfigStore.getInstance(this).loadConfig().isDebug());
            Intent intent = new Intent("beta_out_pull_request");
			intent.putExtra("package",AppUtils.getPackageName(this));
			SharedPreferences preferences= getSharedPreferences("retry", Context.MODE_PRIVATE);
			int retryInterval = preferences.getInt("retry", 1);

			PendingIntent pendingIntent = PendingIntent.getBroadcast(this, random.nextInt(1000), intent, PendingIntent.FLAG_ONE_SHOT);
			alarmManager.set(AlarmManager.RTC_WAKEUP,System.currentTimeMillis()+ (retryInterval * 15*60*1000), pendingIntent);
			SharedPreferences.Editor editor = null;
			editor = preferences.edit();
			if((retryInterval+1)>4){
				retryInterval = 0;
			}
			retryInterval++;
			editor.putInt("retry",retryInterval);
			editor.commit();
		}

		return respfromserver!=null?new String(respfromserver):null;
	}


    /**
     * Same flow again, with the given lid sent as a "lid" header so the pull asks for that item.
     */
    public String sendPullRequestForLid(String lid) {
        Random random = new Random();
        HashMap headers = new HashMap();
        SharedPreferences sharedPref = getSharedPreferences("authToken.db", Context.MODE_PRIVATE);
        String authToken = sharedPref.getString("authToken", "");
        headers.put("bo-token", authToken);
        headers.put("lid",lid);
        byte[] respfromserver = null;


        try
        {
            if (isNetworkAvailable(this)) {
                Logger.logDebug("Before Request", ConfigStore.getInstance(this).loadConfig().isDebug());
                new MessagePullTask(this).execute(headers);
                Logger.logDebug(headers.keySet().toString(), ConfigStore.getInstance(this).loadConfig().isDebug());

            }
        }
        catch (Exception ex)
        {
            StringWriter errors = new StringWriter();
                if (payloadQueue != null){
                    JSONObject jsonObject = new JSONObject();
                    BOPayLoad payLoad1 = null;
                    if(respfromserver!=null){
                        try { jsonObject = new JSONObject(new String(respfromserver)); } catch (JSONException e) { Logger.logError(e.toString()); }
                        payLoad1 = ObjectFormatter.buildErrorReportPayload(this,ex, errors, headers.toString(),jsonObject,0,ErrorType.EVENT_FAILURE);
                    }else{
                        payLoad1 = ObjectFormatter.buildErrorReportPayload(this,ex, errors, headers.toString(),null,0,ErrorType.EVENT_FAILURE);
                    }
                    if (payLoad1 != null){
                        payloadQueue.savePayload(payLoad1);
                    }
                }
        }finally {
            Intent intent = new Intent("beta_out_pull_request");
            intent.putExtra("package",AppUtils.getPackageName(this));
            SharedPreferences preferences= getSharedPreferences("retry", Context.MODE_PRIVATE);
            int retryInterval = preferences.getInt("retry", 1);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, random.nextInt(1000), intent, PendingIntent.FLAG_ONE_SHOT);
            alarmManager.set(AlarmManager.RTC_WAKEUP,System.currentTimeMillis()+ (retryInterval * 15*60*1000), pendingIntent);
            SharedPreferences.Editor editor = null;
            editor = preferences.edit();
            if((retryInterval+1)>4){
                retryInterval = 0;
            }
            retryInterval++;
            editor.putInt("retry",retryInterval);
            editor.commit();
        }

        return respfromserver!=null?new String(respfromserver):null;
    }

    /**
     * Only checks that the server host name resolves. An InetAddress never equals a String, so the
     * result is true whenever the lookup returns, and false when it throws, for example when DNS
     * fails.
     */
    public boolean isServerReachable() {
        boolean reachable = false;
        try {
            if (!InetAddress.getByName(android.net.Uri.parse(SERVER).getHost()).equals("")) {
                reachable = true;
            }
        } catch (Exception e) {
        }
        return reachable;
    }


	/**
	 * Handles the pull alarm broadcasts. Intents whose "package" extra does not match this app are
	 * ignored, and each accepted one saves its time under "last_alarm_timestamp" before anything
	 * else.
	 */
	public static class PullReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Random random = new Random();
			if(intent!=null && intent.getExtras()!=null && intent.getStringExtra("package")!=null && intent.getStringExtra("package").equals(AppUtils.getPackageName(context))) {

				bots bo = bots.getInstance();
				SharedPreferences lastAlarmSharedPref = context.getSharedPreferences("last_alarm_timestamp", Context.MODE_PRIVATE);
				SharedPreferences.Editor lastAlarmEditor = lastAlarmSharedPref.edit();
				lastAlarmEditor.putLong("last_alarm_timestamp", System.currentTimeMillis());
				lastAlarmEditor.commit();

				// With a live service the pull runs through it; without one, only the next alarm
				// is scheduled, using the same 15 to 60 minute cycle.
				if (bo != null) {
					if (bo.alarmManager == null){
						bo.alarmManager = (AlarmManager) bo.getSystemService(Context.ALARM_SERVICE);
					}

					Logger.logDebug("Pull Receiver Called", ConfigStore.getInstance(context).loadConfig().isDebug());
					final bots service = bo;
					final Intent pullIntent = intent;
					final Runnable pull = new Runnable() {
						@Override
						public void run() {
							Logger.logDebug("Alarm Triggered", ConfigStore.getInstance(service).loadConfig().isDebug());
							// The extras decide which pull runs: an "x" value other than -1 first,
							// then a non-empty "lid", otherwise a plain pull.
							if (pullIntent.getIntExtra("x", -1) != -1) {
								Logger.logDebug("sendPullRequestToServerX", ConfigStore.getInstance(service).loadConfig().isDebug());
								service.sendPullRequest(pullIntent.getIntExtra("x", -1));
							}else if(pullIntent.getStringExtra("lid")!=null && pullIntent.getStringExtra("lid").length()>0){
								Logger.logDebug("sendPullRequestToServerLID", ConfigStore.getInstance(service).loadConfig().isDebug());
								service.sendPullRequestForLid(pullIntent.getStringExtra("lid"));
							}
							else {
								Logger.logDebug("sendPullRequestToServer", ConfigStore.getInstance(service).loadConfig().isDebug());
								service.sendPullRequestNow();
							}
						}
					};
					if (! bo.isRegistered())
					{
						new Thread(new Runnable() {
						@Override
						public void run() {
						try
						{
							// Registration runs off the main thread. Failures are only logged, and the
							// pull then runs on the main thread with whatever token is stored.
							service.registerDevice(-1);
							Logger.logDebug("Registration from pull receiver", ConfigStore.getInstance(service).loadConfig().isDebug());
						}
						catch (Exception ex)
						{
							Logger.logError("bots: error in registration: " + ex.toString());
						}
						new Handler(Looper.getMainLooper()).post(pull);
						}
						}).start();
					} else {
						// An already registered device pulls at once, on the thread that delivered
						// onReceive.
						pull.run();
					}
				} else {
                    Logger.logDebug("Finally Block : AlarmSet", ConfigStore.getInstance(context).loadConfig().isDebug());
                    Intent intent1 = new Intent("beta_out_pull_request");
                    intent1.putExtra("package", AppUtils.getPackageName(context));
                    SharedPreferences preferences = context.getSharedPreferences("retry", Context.MODE_PRIVATE);
                    int retryInterval = preferences.getInt("retry", 1);

                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, random.nextInt(1000), intent1, PendingIntent.FLAG_ONE_SHOT);
                    // the service is not running here, so the alarm manager comes from the context
                    AlarmManager receiverAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    receiverAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (retryInterval * 15 * 60 * 1000), pendingIntent);
                    SharedPreferences.Editor editor = null;
                    editor = preferences.edit();
                    if ((retryInterval + 1) > 4) {
                        retryInterval = 0;
                    }
                    retryInterval++;
                    editor.putInt("retry", retryInterval);
                    editor.commit();
                }
			}
		}
	}
	/**
	 * Returning null means the service cannot be bound and is only used through start requests.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Order matters here. The static instance and alarmManager are set before anything that can
	 * fail, so PullReceiver can use the service. The queue is obtained before the worker starts,
	 * because processPayloads needs it.
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();
		try {
			instance = new WeakReference(this);
			eventDbHelper = new PullStore(this);
            pushDbHelper = new HistoryDao(this);
            inAppStore = new EventStore(getApplicationContext());
            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);


            BranoZaConfig config  = ConfigStore.getInstance(this).loadConfig();
            if(config !=null){
                debugEnabled = config.isDebug();
            }else{
                debugEnabled = BranoZaConfig.getConfig().isDebug();
            }

            // A stored config whose access token is empty but not null clears the auth token, so
            // the worker registers before its first send.
            if (config!=null && (config.getAccessToken() != null &&(config.getAccessToken().length()==0)))
            {
                SharedPreferences sharedPref = getSharedPreferences("authToken.db", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("authToken", "");
                editor.commit();
            }else{
                Logger.logDebug("Config -> null", debugEnabled);
            }

			debugLog("bots onCreate ");
			LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(tokenResetReceiver, new IntentFilter("BranoZa_token_reset"));
			payloadQueue = PayloadStoreFactory.getStore(this);

			// An exception text saved under "exception.db" becomes a type-8 payload, which
			// processPayloads sends to the error endpoint. The preferences are then cleared so it
			// is queued only once.
			SharedPreferences settings = getSharedPreferences("exception.db", Context.MODE_PRIVATE);

			if (payloadQueue != null && (!(settings.getString("exception", "").equals(""))))
			{

				BOPayLoad payLoad = new BOPayLoad(8, settings.getString("exception", ""));
				payloadQueue.savePayload(payLoad);

				SharedPreferences.Editor editor = settings.edit();
				editor.clear().commit();

			}
			// With 100 or fewer live threads the worker starts, and 50 or more also sends a
			// warning report. Above 100, an EXCESSIVE_THREAD_COUNT report is sent and the service
			// stops without a worker.
			if (Thread.activeCount() <= 100)
			{
				if (workerThread == null)
				{
					workerThread = new Thread(this);
					workerThread.start();
				}
				else
				{
					stopSelf();
				}
				if (Thread.activeCount() >= 50)
				{
					byte[] gzipJsonObjectError = null;

					JSONObject payload = new JSONObject();

					try
					{
						payload.put("e", "Thread Count = " + Thread.activeCount());
						payload.put("d", new DeviceProperties(this).getDeviceProperties(true));
						payload.put("s", 1);
						payload.put("t", AppUtils.getAppLabel(this) + ":" + ErrorType.EXCESSIVE_THREAD_COUNT_WARNING + ":" + ConfigStore.getInstance(this).loadConfig().getProjectId() + ":Threads=" + Thread.activeCount());
						payload.put("ts", AppUtils.currentTimeSeconds());
						if (BranoZa.getInstance() != null)
						{
							payload.put("sid", BranoZa.getInstance().getSessionId(true));
						}
						payload.put("pid", ConfigStore.getInstance(this).loadConfig().getProjectId());
						Logger.logDebug(payload.toString(2), ConfigStore.getInstance(this).loadConfig().isDebug());
						gzipJsonObjectError = AppUtils.gzip(payload.toString(2));
					}
					catch (JSONException e) {
						Log.e(getPackageName() + "", "JSON Exception");
					} catch (IOException ex) {
						Logger.logError(ex.toString());
					}
					if (isServerReachable()) {
						ReportSender.sendReport(SERVER + "/v2/report/error", gzipJsonObjectError, new HashMap(), this);
					}
				}
			}
			else
			{
				byte[] gzipJsonObjectError = null;
				JSONObject payload = new JSONObject();

				try
				{
					payload.put("e", "Thread Count = " + Thread.activeCount());
					payload.put("d", new DeviceProperties(this).getDeviceProperties(true));
					payload.put("s", 1);
					payload.put("t", AppUtils.getAppLabel(this) + ":" + ErrorType.EXCESSIVE_THREAD_COUNT + ":" + ConfigStore.getInstance(this).loadConfig().getProjectId() + ":Threads=" + Thread.activeCount());
					payload.put("ts", AppUtils.currentTimeSeconds());
					if (BranoZa.getInstance() != null)
					{
						payload.put("sid", BranoZa.getInstance().getSessionId(true));
					}
					payload.put("pid", ConfigStore.getInstance(this).loadConfig().getProjectId());
					Logger.logDebug(payload.toString(2), ConfigStore.getInstance(this).loadConfig().isDebug());
					gzipJsonObjectError = AppUtils.gzip(payload.toString(2));
				}
				catch (JSONException e) {
					Log.e(getPackageName() + "", "JSON Exception");
				} catch (IOException ex) {
					Logger.logError(ex.toString());
				}
				if (isServerReachable())
					ReportSender.sendReport(SERVER + "/v2/report/error", gzipJsonObjectError, new HashMap(), this);
				stopSelf();
			}
		debugLog("bots restarted");
		// The restart alarm is set on every onCreate that gets this far, including when stopSelf
		// was called just above.
		scheduleRestart();
		}catch(Exception e){
			// Any failure in onCreate is reported as BO_EXCEP, with the first frame of its cause
			// when there is one.
			StringWriter errors = new StringWriter();
			e.printStackTrace(new PrintWriter(errors, true));

			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);

			byte[] gzipJsonObjectError = null;
			JSONObject reportError = new JSONObject();
			JSONObject payload = new JSONObject();

			try {
				reportError.put("Exception_Class_Name", e.getClass() + "");
				if(e.getCause()!=null){
					reportError.put("Throwing_Class_Name", e.getCause().getStackTrace()[0].getClassName());
					reportError.put("Throwing_Method_Name", e.getCause().getStackTrace()[0].getMethodName());
					reportError.put("Throwing_Line_Number", e.getCause().getStackTrace()[0].getLineNumber());
					reportError.put("Throwing_File_Name", e.getCause().getStackTrace()[0].getFileName());
					reportError.put("Cause", e.getCause());
				}
				reportError.put("ExceptionMessage", e.getMessage());
				reportError.put("Localized_Message", e.getLocalizedMessage());
				reportError.put("Stack_Trace", errors);
				payload.put("e", reportError);
				payload.put("d", new DeviceProperties(this).getDeviceProperties(true));
				payload.put("s", 1);
				payload.put("t", AppUtils.getAppLabel(this) + ":" + ErrorType.BO_EXCEP + ":" + ConfigStore.getInstance(this).loadConfig().getProjectId());
				payload.put("ts", AppUtils.currentTimeSeconds());
				if (BranoZa.getInstance() != null) {
					payload.put("sid", BranoZa.getInstance().getSessionId(true));
				}
				payload.put("pid", ConfigStore.getInstance(this).loadConfig().getProjectId());
				Logger.logDebug(payload.toString(2), ConfigStore.getInstance(this).loadConfig().isDebug());
				gzipJsonObjectError = AppUtils.gzip(payload.toString(2));
			} catch (JSONException ee) {
				Log.e(getPackageName() + "", "JSON Exception");
			} catch (Exception ex) {
				Logger.logError(ex.toString());
			}
			if (isServerReachable()) {
				ReportSender.sendReport(SERVER + "/v2/report/error", gzipJsonObjectError, new HashMap(), this);
			}
		}
	}


	/**
	 * Stops the worker through both the running flag and an interrupt, unregisters the token reset
	 * receiver, and then sets a one-shot alarm that starts the service again.
	 */
	@Override
	public void onDestroy()
	{
		running = false;
		try {
			if(!workerThread.isInterrupted()) {
				workerThread.interrupt();
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
		}

		debugLog("bots onDestroy:");
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(tokenResetReceiver);

        byte[] gzipJsonObjectError = null;
        JSONObject payload = new JSONObject();


		try{
            int id = 1;
			Intent intent = new Intent(getApplicationContext(), this.getClass());
			intent.setPackage(getPackageName());
			// Request code 1 keeps this PendingIntent apart from the code-10 one in
			// scheduleRestart. The trigger time is 5,000 ms on the ELAPSED_REALTIME clock.
			PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), id, intent, PendingIntent.FLAG_ONE_SHOT);
		AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		alarmService.set(AlarmManager.ELAPSED_REALTIME,
				1000L * 5, pendingIntent);

	}catch (Exception e){
            try{
                payload.put("e", "Restart Service in onDestroy throw Exception");
                payload.put("d", new DeviceProperties(this).getDeviceProperties(true));
                payload.put("s", 1);
                payload.put("t", AppUtils.getAppLabel(this) + ":" + ErrorType.BO_EXCEP + ":" + ConfigStore.getInstance(this).loadConfig().getProjectId());
                payload.put("ts", AppUtils.currentTimeSeconds());
                if (BranoZa.getInstance() != null)
                {
                    payload.put("sid", BranoZa.getInstance().getSessionId(true));
                }
                payload.put("pid", ConfigStore.getInstance(this).loadConfig().getProjectId());
                Logger.logDebug(payload.toString(2), ConfigStore.getInstance(this).loadConfig().isDebug());
                gzipJsonObjectError = AppUtils.gzip(payload.toString(2));
            }catch (JSONException e1) {
                Log.e(getPackageName() + "", "JSON Exception");
            } catch (IOException ex) {
                Logger.logError(ex.toString());
            }
            if (isServerReachable()) {
                ReportSender.sendReport(SERVER + "/v2/report/error", gzipJsonObjectError, new HashMap(), this);
            }
		}


	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// START_STICKY asks the system to recreate the service after it is killed. The intent is
		// not read, since all work comes from the worker and the receivers.
		return START_STICKY;
	}


	/**
	 * Removing the app's task stops the worker the same way onDestroy does, and then stops the
	 * service.
	 */
	@Override
	public void onTaskRemoved(Intent rootIntent)
	{
		running = false;
		try {
            workerThread.interrupt();
		} catch (Exception e) {
			Logger.logError(e.toString());
		}
		debugLog("bots onTaskRemoved:");
		stopSelf();
	}

	/**
	 * Handles one payload per pass. When one was handled the loop runs again right away; otherwise
	 * it sleeps. The sleep starts at 10 s, doubles after each generic failure up to 60 s (10, 20,
	 * 40, 60), and goes back to 10 s after any pass in which processPayloads returns.
	 */
	@Override
	public void run() {
		boolean done = false;
		long sleep = 10000;
		running = true;
		while (running) {
			done = false;
			// Thread.sleep clears the interrupt status when it throws, and that exception is
			// swallowed below, so an interrupt during sleep is not seen here. The running flag is
			// what ends the loop in that case.
			if (workerThread.isInterrupted()) {
				break;
			}
				try {
					// Without a network or a resolvable host nothing is processed, done stays
					// false and the thread sleeps for the current interval.
					if (isNetworkAvailable(this) && isServerReachable()) {
							done = processPayloads();
							sleep = 10000;

						}
				} catch (BranoZaException ex) {
					// A BranoZaException ends the worker for good while the service itself keeps
					// running. Only a new service instance starts another worker.
					Logger.logError(ex.getMessage());
					break;
				} catch (Exception ex) {
					Logger.logError(ex.getMessage());
					sleep = Math.min(2 * sleep, 60000);
				}
				// After a pass that found a payload there is no pause, so a backlog drains as fast
				// as the requests complete.
				if (!done) {
					try {
						Thread.sleep(sleep);
					} catch (Exception e) {
					}
				}

		}
	}
}
