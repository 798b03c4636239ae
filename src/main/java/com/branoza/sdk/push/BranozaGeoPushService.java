/*
 * Keeps geofences from the SDK's content provider registered with Google Play services location
 * APIs, and also queues media download tasks for push notifications. onStartCommand publishes a
 * weak reference to the running service and connects a new GoogleApiClient. The asynchronous
 * onConnected callback then registers every loaded geofence in one request and starts periodic
 * location updates. Two static broadcast receivers reach the live service through getInstance: one
 * re-adds a single geofence by request id, the other reloads everything when GPS is on, or cancels
 * alarms and location updates when it is off. onDestroy schedules restarts of this service and
 * PushMessageService while any row with a positive radius remains.
 */
package com.branoza.sdk.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.branoza.sdk.db.BODBContract;
import com.branoza.sdk.util.AppUtils;
import com.branoza.sdk.util.Logger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("ALL")
public class BranozaGeoPushService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback ,LocationListener {
    /**
     * Weak reference to the running service, set in onStartCommand, so static receivers and
     * helpers can reach it without keeping it alive; it reads null before the first start or after
     * collection.
     */
    public static WeakReference instance;
    final String fineLocationPermission = "android.permission.ACCESS_FINE_LOCATION";
    final String coarseLocationPermission = "android.permission.ACCESS_COARSE_LOCATION";
    Random random = new Random();
    GoogleApiClient apiClient;
    LocationRequest locationRequest;
    BroadcastReceiver geofenceReceiver;
    /**
     * Geofence objects built by loadGeofencesFromDb and sent in one request by addGeofences2;
     * reloadGeofences and ReRegisterGeofences clear it first because loading only appends.
     */
    List geofences = new ArrayList();
    AlarmManager alarmManager;
    /**
     * String keys mapped to PendingIntents; ReRegisterGeofences cancels each value with
     * alarmManager when GPS is off.
     */
    HashMap pendingIntents = new HashMap();
    boolean registered = false;
    private JobQueue executor;
    /**
     * Static cache shared by all callers of isGpsEnabled, filled on first use from the running
     * instance.
     */
    static LocationManager locationManager = null;
    public BranozaGeoPushService() {
        executor = null;
        // The receiver is created here but registered for the status action only in onCreate.
        geofenceReceiver = new GeofenceStatusReceiver(this);
    }

    private GeofencingRequest buildGeofencingRequest(Geofence geofence) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // INITIAL_TRIGGER_ENTER makes a device already inside the region fire an enter event as
        // soon as the geofence is added.
        builder.addGeofence(geofence).setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        return builder.build();
    }

    /**
     * Undoes the shift applied by getAdjustedTimeMillis: in a UTC+2 zone, subtracting 7,200,000 ms
     * from an adjusted value gives the real instant, which the formatter, using the default zone,
     * prints as local wall-clock time.
     */
    public static String formatLocalTime(long time, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        TimeZone tz = TimeZone.getDefault();
        Calendar localCalendar = GregorianCalendar.getInstance(tz);
        int currentOffsetFromUTC = tz.getOffset(localCalendar.getTimeInMillis());
        localCalendar.setTimeInMillis(time - currentOffsetFromUTC);
        return sdf.format(localCalendar.getTime());
    }

    /**
     * Requires a running instance the first time, because the LocationManager is fetched through
     * it; both receivers check getInstance before calling this.
     */
    public static boolean isGpsEnabled(){
        if (locationManager == null){
            locationManager = (LocationManager) getInstance().getSystemService(Context.LOCATION_SERVICE);
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static BranozaGeoPushService getInstance() {
        return instance != null?(BranozaGeoPushService)instance.get():null;
    }

    /**
     * Current time in milliseconds shifted by the local timezone offset.
     */
    public static long getAdjustedTimeMillis() {
        TimeZone tz = TimeZone.getDefault();
        Calendar localCalendar = GregorianCalendar.getInstance(tz);
        int currentOffsetFromUTC = tz.getOffset(localCalendar.getTimeInMillis());
      // Seconds are multiplied back to milliseconds, so the sub-second part is dropped; for
      // example 1,000 seconds in a UTC+1 zone gives 1,000,000 + 3,600,000 = 4,600,000. getOffset
      // includes daylight saving at the current instant.
      return currentOffsetFromUTC + AppUtils.currentTimeSeconds()*1000L;
    }

    final PendingIntent createGeofencePendingIntent() {
        Intent intent = new Intent(this, GeofencingIntentService.class);
        intent.putExtra("package", AppUtils.getPackageName(this));
        // Request code 0 with FLAG_UPDATE_CURRENT returns the same PendingIntent on each call,
        // refreshing its package extra, so batch and single-geofence registrations share one
        // target.
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private GeofencingRequest buildAllGeofencesRequest() {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        builder.addGeofences(geofences).setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        return builder.build();
    }

    /**
     * Gets the next start time (i.e first occurrence from present time) which the campaign condition would be valid for.
     * @return -1 if no valid start time found
     */

    public long nextValidWindowStart(long start, long end, long activeDays, long expiryTime){
        // Shifts the whole window forward one day at a time until it contains the adjusted current
        // time; activeDays plays no part in the result.
        long newstartTime = start;
        long newEndTime = end;
        // A window that starts later than now only moves further away when shifted, so for it the
        // loop stops through the expiry check and returns -1. Example with a day of 86,400,000 ms:
        // start 10,000,000, end 20,000,000, now 100,000,000 gives one shift to
        // 96,400,000..106,400,000, which contains now, so 96,400,000 is returned; with expiryTime
        // 50,000,000 the shifted start exceeds it and -1 is returned.
        while (getAdjustedTimeMillis() < newstartTime || getAdjustedTimeMillis() > newEndTime){
            newstartTime += TimeUnit.DAYS.toMillis(1);
            newEndTime  += TimeUnit.DAYS.toMillis(1);
            if (newstartTime > expiryTime){
                newstartTime = -1;
                break;
            }
        }
        return newstartTime;
    }

    public void handleStatus(@NonNull Status status) {
        if(status.isSuccess()) {

        }
    }

    /**
     * Gets the end time of the next window (i.e first occurrence from present time) which the campaign condition would be valid for.
     * @return the window end, capped at expiryTime once a window containing the present time is found
     */

    public long nextWindowEnd(long start, long end, long activeDays, long expiryTime){
        long newstartTime = start;
        long newEndTime = end;
        // Same day-by-day search as nextValidWindowStart, but it reports the end of the window.
        while (getAdjustedTimeMillis() < newstartTime || getAdjustedTimeMillis() > newEndTime){
            newstartTime += TimeUnit.DAYS.toMillis(1);
            newEndTime  += TimeUnit.DAYS.toMillis(1);
            if (newstartTime > expiryTime){
                // When the start passes expiryTime, the shifted end is returned without the cap
                // applied below.
                return newEndTime;
            }
        }
        // A matching window that runs past expiry is cut off: end 106,400,000 with expiryTime
        // 100,500,000 returns 100,500,000.
        return newEndTime > expiryTime? expiryTime: newEndTime;
    }


    protected void createLocationRequest() {
        locationRequest = new LocationRequest();
        // Asks for a fix every 15 minutes and accepts them no faster than every 13 minutes plus 20
        // seconds, which is 800,000 ms; onCreate must run this before requestLocationUpdates uses
        // the request.
        locationRequest.setInterval(TimeUnit.MINUTES.toMillis(15));
        locationRequest.setFastestInterval(TimeUnit.MINUTES.toMillis(13) + 20000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    protected void requestLocationUpdates() {
        try {
            // Updates go to this service's LocationListener and are requested only while the
            // client is connected; any exception is logged instead of thrown.
            if (apiClient.isConnected()) {
                LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
            }
        }catch (Exception e){
            Logger.logError(e.toString());
        }
    }

    protected void removeLocationUpdates() {
        try {
            // Removal is skipped when the client is not connected; errors are only logged.
            if (apiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            }
        }catch (Exception e){
            Logger.logError(e.toString());
        }

    }

    public void refreshGeofences(){
        reloadGeofences();
    }

    public void addGeofences2() {
        // Nothing happens while disconnected; onConnected calls this again once the connection
        // completes.
        if (apiClient.isConnected()) {
            try {
                // An empty list is skipped so that no request without geofences is built.
                if (!geofences.isEmpty()){
                    // Result statuses come back through onResult, which forwards them to
                    // handleStatus.
                    LocationServices.GeofencingApi.addGeofences(apiClient, buildAllGeofencesRequest(), createGeofencePendingIntent()).setResultCallback(this);
                }

            } catch (SecurityException securityException) {
                Logger.logError(securityException.getMessage() + " Security Exception");
            }
        }
    }

    public boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.getApplicationContext());
        if(resultCode != ConnectionResult.SUCCESS && GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
        }

        return true;
    }

    public void buildApiClient() {
        // The client built here reports to this service's onConnected and onConnectionFailed; a
        // new client replaces any previous one in the field.
        apiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
    }

    public void loadGeofencesFromDb() {

        // Rows whose expiry_time is earlier than the adjusted current time are read first so their
        // stored data can be cleaned up before the rows are deleted.
        Cursor expiredGeofencesCursor = getContentResolver().query(
                BODBContract.baseUri,
                new String[]{
                        "payload_id",
                        "nid"
                },
                "expiry_time<"+getAdjustedTimeMillis(),null,
                null);
        if (expiredGeofencesCursor != null && expiredGeofencesCursor.getCount() >0){
            while (expiredGeofencesCursor.moveToNext()){
                SharedPreferences preferences = getSharedPreferences("geo_listing", MODE_PRIVATE);
                // The nid value is a key in the geo_listing preferences; it is removed only if
                // present, and each removal is committed synchronously.
                if (preferences.contains(expiredGeofencesCursor.getString(expiredGeofencesCursor.getColumnIndex("nid")))){
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.remove(expiredGeofencesCursor.getString(expiredGeofencesCursor.getColumnIndex("nid")));
                    editor.commit();
                }
                // Deletes the stored files that belong to each expired payload_id.
                AppUtils.deleteBranozaDir(this,expiredGeofencesCursor.getString(expiredGeofencesCursor.getColumnIndex("payload_id")));
            }
        }
        if (expiredGeofencesCursor != null) {
            expiredGeofencesCursor.close();
        }
        // The expired rows are removed after their cleanup, using the same expiry test.
        getContentResolver().delete(
                BODBContract.baseUri,
                "expiry_time<"+getAdjustedTimeMillis(),null);
        Cursor cur = getContentResolver().query(
                BODBContract.baseUri,
                new String[]{
                        "name",
                        "lat",
                        "lng",
                        "radius",
                        "registered_time",
                        "expiry_time",
                        "start_tracking_time",
                        "end_tracking_time"
                },
                "radius>0 AND downloaded=1"
                ,null,
                null);

        if (cur != null && cur.getCount() > 0) {
            while (cur.moveToNext()) {
                Geofence.Builder builder = new Geofence.Builder();
                // The row's name becomes the request id, which GeoAlarmRestarter later uses to
                // find the same row again.
                builder.setRequestId(
                        cur.getString(cur.getColumnIndex("name"))
                );
                builder.setCircularRegion(
                        cur.getFloat(cur.getColumnIndex("lat")),
                        cur.getFloat(cur.getColumnIndex("lng")),
                        cur.getFloat(cur.getColumnIndex("radius"))
                );
                // Remaining lifetime is expiry_time minus the time elapsed since registered_time:
                // registered 1,000,000, expiry 5,000,000 and now 3,000,000 give 5,000,000 -
                // 2,000,000 = 3,000,000 ms.
                builder.setExpirationDuration(
                        cur.getLong(cur.getColumnIndex("expiry_time"))
                                - (getAdjustedTimeMillis()-cur.getLong(cur.getColumnIndex("registered_time")))
                );
                builder.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT);
                // Appends to the list without clearing it, so callers must clear it first to avoid
                // duplicate request ids.
                geofences.add(builder.build());
            }

        }
        if (cur != null) {
            cur.close();
        }
    }

    public void reloadGeofences() {
        // Clearing before loading keeps each database row to a single entry in the list.
        geofences.clear();
        loadGeofencesFromDb();
        if (apiClient.isConnected()) {
            addGeofences2();
        }
    }

    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onConnected(@Nullable Bundle bundle) {
     // The instance is set in onStartCommand before connect is called, so getInstance returns this
     // service when the callback comes from that connection.
     addGeofences2();
      getInstance().requestLocationUpdates();
    }

    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    public void onConnectionSuspended(int i) {
    }

    public void onCreate() {
        super.onCreate();
        // JobQueue runs the PushMediaTask jobs queued by onStartCommand.
        this.executor = JobQueue.getInstance();
        this.alarmManager = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
        IntentFilter filter = new IntentFilter("branoza.action.GEOFENCE_STATUS");
        // Registered in onCreate so that the receiver is listening before any start command
        // arrives.
        this.registerReceiver(this.geofenceReceiver, filter);
        createLocationRequest();
    }

    public void onDestroy() {
        super.onDestroy();
        // The client is disconnected before removeLocationUpdates runs, and that method acts only
        // on a connected client.
        this.apiClient.disconnect();
        removeLocationUpdates();
        if(this.registered) {
            this.unregisterReceiver(this.geofenceReceiver);
        }

        // A remaining row with a positive radius means geofences are still wanted, so restarts are
        // scheduled for this service and PushMessageService.
        Cursor cursor = this.getContentResolver().query(BODBContract.baseUri, new String[]{"radius"}, "radius>0", null, null);
        if(cursor != null && cursor.getCount() > 0) {
            Intent geoServiceRestarter = new Intent(this.getApplicationContext(), this.getClass());
            geoServiceRestarter.setPackage(this.getPackageName());
            // Request codes 1 and 2 keep the two one-shot PendingIntents separate from each other
            // and from the geofence intent, which uses code 0.
            PendingIntent pendingIntentGeo = PendingIntent.getService(this.getApplicationContext(), 1, geoServiceRestarter, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager geoServiceAlarm = (AlarmManager)this.getApplicationContext().getSystemService(ALARM_SERVICE);
            // The trigger is an absolute elapsed-realtime value of 5000 ms since boot, not a delay
            // from now.
            geoServiceAlarm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 5000L, pendingIntentGeo);
            Intent pushServiceRestarter = new Intent(this.getApplicationContext(), PushMessageService.class);
            pushServiceRestarter.setPackage(this.getPackageName());
            PendingIntent pendingIntentPush = PendingIntent.getService(this.getApplicationContext(), 2, pushServiceRestarter, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager pushServiceAlarm = (AlarmManager)this.getApplicationContext().getSystemService(ALARM_SERVICE);
            pushServiceAlarm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 5000L, pendingIntentPush);
        }

        if(cursor != null) {
            cursor.close();
        }
    }

    public void onLocationChanged(Location location) {
    }

    public void onResult(@NonNull Result result) {
        handleStatus((Status) result);
    }

    public int onStartCommand(Intent restartIntent, int flags, int startId) {
        // Published before connecting, so that onConnected and the static receivers can find this
        // service.
        instance = new WeakReference<>(this);
      if(this.checkPlayServices()) {
          if (this.apiClient != null) {
              // Any earlier client is disconnected before a new one replaces it, so repeated start
              // commands leave one active connection.
              this.apiClient.disconnect();
          }
          buildApiClient();
          this.apiClient.connect();
        }
        PushNotification model = null;
        int type = -1;
        if(restartIntent != null) {
            if (restartIntent.hasExtra("model")) {
                model = (PushNotification)restartIntent.getSerializableExtra("model");
            }
            // Type stays -1 for a null intent, which is the case when the system restarts the
            // service after returning 1 (START_STICKY).
            type = restartIntent.getIntExtra("type", -1);
        }
        if(type == 1) {
            // Type 1 queues a media task for the notification model; PushMessageService's instance
            // listens for its completion.
            PushMediaTask task = new PushMediaTask(this, model);
            task.setListener(PushMessageService.getInstance());
            executor.enqueue(task);
        }
        return 1;
    }

    /**
     * Receives requests to re-add one geofence, identified by the requestId extra, to the running
     * service.
     */
    public static class GeoAlarmRestarter extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            try{
                BranozaGeoPushService serviceInstance = getInstance();
                // Acts only when the package extra matches this app's package name; any exception,
                // including missing extras, is caught and logged below.
                if(serviceInstance != null && intent.getExtras().get("package").equals(AppUtils.getPackageName(serviceInstance))) {
                    if(intent != null && intent.getExtras() != null && intent.getExtras().get("requestId") != null) {
                        String requestId = (String)intent.getExtras().get("requestId");

                        Geofence.Builder builder;
                        // Looks up the row whose name equals the request id, the same value
                        // loadGeofencesFromDb uses as the geofence id.
                        Cursor cur = serviceInstance.getContentResolver().query(
                                BODBContract.baseUri,
                                new String[]{
                                        "expiry_time",
                                        "lat",
                                        "lng",
                                        "radius",
                                        "registered_time"
                                },
                                "name=?",
                                new String[]{requestId},
                                null);
                        if (cur != null && cur.getCount() > 0) {
                            cur.moveToNext();
                            builder = new Geofence.Builder().setRequestId(requestId);
                            builder.setCircularRegion(
                                    cur.getFloat(cur.getColumnIndex("lat")),
                                    cur.getFloat(cur.getColumnIndex("lng")),
                                    cur.getFloat(cur.getColumnIndex("radius"))
                            );
                            // Times are read as strings and parsed, then the same
                            // remaining-lifetime formula as loadGeofencesFromDb is applied.
                            builder.setExpirationDuration(
                                    Long.parseLong(cur.getString(cur.getColumnIndex("expiry_time"))) -
                                            (  getAdjustedTimeMillis()-Long.parseLong(cur.getString(cur.getColumnIndex("registered_time")))   )
                            );
                            cur.close();
                            builder.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT);

                            if(!serviceInstance.apiClient.isConnected()) {
                                Logger.logError("Client not connected");
                            } else {
                                try {
                                    // Registers just this one geofence, using the shared
                                    // PendingIntent so that events reach the same
                                    // GeofencingIntentService.
                                    com.google.android.gms.common.api.PendingResult pendingResult = LocationServices.GeofencingApi.addGeofences(serviceInstance.apiClient, serviceInstance.buildGeofencingRequest(builder.build()), serviceInstance.createGeofencePendingIntent());
                                    pendingResult.setResultCallback(serviceInstance);
                                } catch (SecurityException securityException) {
                                    Logger.logError(securityException.getMessage() + " Security Exception");
                                }
                            }
                        }

                    }

                }
            }catch (Exception e){
                Logger.logError(e.toString());
            }

        }
    }

    /**
     * Reacts to a broadcast by rebuilding geofence tracking when GPS is on, or stopping it when
     * GPS is off.
     */
    public static class ReRegisterGeofences extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {

            try{
                if (BranozaGeoPushService.getInstance() != null && isGpsEnabled()){
                    // connect is asynchronous, so the isConnected check below is normally false
                    // after a fresh connect; onConnected then performs the registration.
                    if (!getInstance().apiClient.isConnected()){
                        if(getInstance().checkPlayServices()) {
                            getInstance().buildApiClient();
                            getInstance().apiClient.connect();
                        }
                    }
                        getInstance().geofences.clear();
                        getInstance().loadGeofencesFromDb();
                        if (getInstance().apiClient.isConnected()) {
                            getInstance().addGeofences2();
                            getInstance().requestLocationUpdates();
                        }
                    }
                // The GPS state is read again, so only one of the two branches runs unless it
                // changes in between.
                if (BranozaGeoPushService.getInstance() != null && !isGpsEnabled()){
                    if (getInstance().alarmManager != null){
                        Set keyset = getInstance().pendingIntents.keySet();
                        Iterator it = keyset.iterator();
                        while(it.hasNext()) {
                            String key = (String)it.next();
                            // Each stored alarm PendingIntent is cancelled; the map itself is not
                            // emptied.
                            getInstance().alarmManager.cancel((PendingIntent)getInstance().pendingIntents.get(key));
                        }
                    }
                    getInstance().removeLocationUpdates();
                    ContentValues values = new ContentValues();
                    values.put("could_be_shown",1);
                   // A null selection updates every row, setting could_be_shown to 1.
                   getInstance().getContentResolver().update(BODBContract.baseUri,values,null,null);
                }

            }catch (Exception e){
                Logger.logError(e.toString());
            }
        }
    }
}
