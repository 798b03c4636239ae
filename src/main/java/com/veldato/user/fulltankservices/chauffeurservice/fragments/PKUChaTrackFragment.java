/*
 * Shows a live map of a chauffeur's position as it arrives from a pushed location stream
 * (PKUStartReceiveLocation), and lets the user switch that stream on or off. onCreateView builds
 * the helpers, shows a loading dialog and, one second later, asks for location permission. Once
 * permission is granted and both GPS and internet are available, the map loads, centers on the
 * stored user coordinates and places a pickup marker; placing that marker then prompts the user to
 * enable or disable tracking, depending on the stream state and the battery level. Each received
 * point moves the chauffeur marker and camera and is appended to a list persisted in preferences.
 * Each point also starts a background request whose travel-time text becomes the marker title; the
 * list is written on the UI thread and read by that background task.
 */
package com.veldato.user.fulltankservices.chauffeurservice.fragments;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.andexert.library.RippleView;
import com.veldato.user.R;
import com.veldato.user.alerts.ProgressLoading;
import com.veldato.user.constants.PKUBundleTags;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUConstantsDatabase;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.listeners.PKURefreshListener;
import com.veldato.user.listeners.PKURoadstatusBackPress;
import com.veldato.user.maputilities.GpsTracker;
import com.veldato.user.maputilities.PKUGetDirectionValues;
import com.veldato.user.maputilities.PKUSupportMapFragment;
import com.veldato.user.maputilities.TouchableWrapper;
import com.veldato.user.models.UserInfo;
import com.veldato.user.sharedpreferences.PKUChauffeurLocationPreference;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.signalR.PKUStartReceiveLocation;
import com.veldato.user.utils.PKUHideSoftKeypad;
import com.veldato.user.utils.PKUNetworkUtil;
import com.veldato.user.utils.PKUNoInternetConnection;
import com.veldato.user.webservices.PKUReturnValues;
import com.veldato.user.webservices.PKUWebservice;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

public class PKUChaTrackFragment extends PKURoadstatusBackPress implements PermissionResult,
        PKUCommonValues, PKUBundleTags, PKUWebserviceValues, PKUConstantsDatabase,
        PKURefreshListener, PKUStartReceiveLocation.LocationListener
{

    /**
     * Used as the log tag and as the prefix for marker log lines.
     */
    public static String TAG = PKUChaTrackFragment.class.getSimpleName().toString();

    private View myRootView;
    private FragmentActivity myContext;
    private GpsTracker myGpsTracker;
    private PKUWebservice myWebservice;

    /**
     * Holds only the most recently started distance task; calculatedElapsedTime replaces it on
     * every update and onDestroy can cancel it. It must be created in classAndWidgetInitialise,
     * because calculatedElapsedTime starts a task only while this field is non-null.
     */
    private getDistanceFromGoogleAsync myDistanceFromGoogleAsync;

    /**
     * Geocoded "address, city" text of the pickup point, or an empty string when the lookup fails.
     */
    private String myCurrentMapAddressStr = "";
    /**
     * Pickup coordinates kept as strings, built by concatenating each double with an empty string
     * in plotLocation.
     */
    private String myLatitude = "", myLongitude = "";

    private PKUPreference myPrefs;
    private PKUSupportMapFragment myMapFragment;
    private GoogleMap myGoogleMap;
    private Marker myLocMarker;
    /**
     * Null until the first received location makes placeMarker create it; after that the same
     * marker is moved instead of re-added.
     */
    private Marker myChauffeurMarker = null;
    private RippleView myCloseBTN;

    private ProgressLoading myMapLoadDialog;

    private RMFragmentManager myFragmentManager;
    private PKUGetDirectionValues myDirectionValues;
    private PKUDBHelper myDBHelper;
    private PKUNoInternetConnection myNoInternetConnection;
    private PKUStartReceiveLocation mySignalRLocation;


    private TouchableWrapper.OnTouchListener myMapTouchListener;

    private PolylineOptions myMechLineOptions;
    /**
     * Starts at (0,0), so the first distance measured in drawCurrentMechanicLocation runs from
     * that origin and is usually far more than 40 m.
     */
    private LatLng myLastMechanicPosition = new LatLng(0,0);
    private long myElapsedStartTime;
    private PKUChauffeurLocationPreference myLocationPrefs;

    /**
     * Every received chauffeur point in arrival order; the whole list is written to preferences
     * after each append, and its last element is the destination of the distance request.
     */
    private ArrayList<LatLng> myChauffeurLocationArrayList = new ArrayList<>();
    /**
     * Holds a wall-clock timestamp in milliseconds from System.currentTimeMillis, set after each
     * processed location; it starts at 0, so the first elapsed value is measured from the epoch.
     */
    private long myElapsedSeconds;
    private boolean BATTER_STATUS = false;
    String IconColor="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myRootView = inflater.inflate(R.layout.fragment_chauffeur_live_track, container, false);
        PKUHideSoftKeypad.setupUI(myRootView.findViewById(R.id.screen_fragment_live_track_main_LAYOUT), getActivity());
        classAndWidgetInitialise(myRootView);
        BATTER_STATUS =false;
        createListeners();
        setListeners();
        // The dialog shown here is dismissed in onMapReady, in permissionDenied, or when
        // permissionGranted finds location unavailable.
        setUpMapDialog();
        SetUpMap();
        return myRootView;
    }

    private void setUpMapDialog(){
        try{
            myMapLoadDialog = new ProgressLoading(myContext);
            myMapLoadDialog.show();
            // The dialog can be cancelled, so the user can close it while waiting for permission
            // or for the map.
            myMapLoadDialog.setCancellable(true);
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment returns to the foreground and hides the permission error
        // layout if both location permissions are now held; it does not load the map itself.
        checkPermissionGranted();
    }

    private void classAndWidgetInitialise(View rootView){
        // Every helper is built from the host activity; if any constructor throws, the fields
        // after it stay null and the catch only logs.
        try {
            myContext = getActivity();
            myGpsTracker = new GpsTracker(myContext);
            myPrefs = new PKUPreference(myContext);
            myWebservice = new PKUWebservice(myContext);
            myDistanceFromGoogleAsync  = new getDistanceFromGoogleAsync();
            myLocationPrefs = new PKUChauffeurLocationPreference(myContext);
            myFragmentManager = new RMFragmentManager(myContext);
            myDirectionValues = new PKUGetDirectionValues(myContext);
            myDBHelper = new PKUDBHelper(myContext);
            myNoInternetConnection = new PKUNoInternetConnection(myContext);
            // Registers this fragment as the tap listener of the no-internet view and as the
            // receiver of pushed locations through onLocationReceive.
            myNoInternetConnection.setTapListener(this);
            mySignalRLocation = new PKUStartReceiveLocation(myContext);
            mySignalRLocation.setOnLocationListener(this);
            myMechLineOptions = new PolylineOptions();
            // The close button must be found here, before createListeners attaches its ripple
            // callback.
            myCloseBTN = (RippleView)rootView.findViewById(R.id.screen_fragment_chauffeur_live_status_close_BTN_RV);
        }catch (Exception aError){
            Log.e(TAG, aError.getMessage().toString());
            aError.printStackTrace();
        }
    }


    private void setListeners(){
        // The map is a child fragment declared in the layout, so it is found through the child
        // fragment manager; its touch and release events go to a listener that takes no action.
        myMapFragment =  (PKUSupportMapFragment)getChildFragmentManager().findFragmentById(R.id.screen_fragment_chauffeur_live_status_result_MAP);
        myMapFragment.setTouchListener(myMapTouchListener);
    }

    private void createListeners(){
        try{
            myMapTouchListener = new TouchableWrapper.OnTouchListener() {
                @Override
                public void onTouch() {

                }

                @Override
                public void onRelease() {

                }
            };

            // The back navigation runs only after the ripple animation finishes, through the app's
            // own fragment manager.
            myCloseBTN.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    myFragmentManager.backPress();
                }
            });


        }catch(Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void backPress() {

    }

    @Override
    public void onRefreshLayoutClick() {

    }

    private void onBackPressed(){
        myContext.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Removes a MapFragment with this id from the activity's fragment manager when one
            // exists, then stops tracking so the stream does not keep running after the view is
            // gone.
            MapFragment aMapFragment = ((MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.screen_fragment_roadside_status_result_MAP));
            if (aMapFragment != null)
                getActivity().getFragmentManager().beginTransaction().remove(aMapFragment).commit();
            stopLocationUpdates();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void SetUpMap() {
        try {
            // The handler is bound to the looper of the thread that runs onCreateView, the UI
            // thread, so the permission request runs there one second later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkGpsStatus();
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private UserInfo getUserInfo(){
        return myDBHelper.getUserDetail();
    }

    private int getAlertID(){
        return R.id.screen_fragment_chauffeur_live_status_LAY_alert;
    }



    private void checkGpsStatus(){
        try{
            // The outcome comes back through the PermissionResult callbacks, permissionGranted or
            // permissionDenied.
            askPermission();
        }catch(Exception e){
            e.printStackTrace();
        }
    }



    private void googleMapInitialize() {
        try {
            Log.e("Google Map", "Initializing");
            // onMapReady runs on the UI thread once the map is ready; the loading dialog is
            // dismissed there whether or not a map was obtained.
            myMapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    myGoogleMap = googleMap;
                    myMapLoadDialog.dismiss();
                    if (myGoogleMap != null) {
                        myGoogleMap.clear();
                        // The stored user coordinates are strings and must parse as doubles;
                        // plotLocation then ignores a point with 0 in either coordinate.
                        double aLatitude = Double.parseDouble(myPrefs.getChauffeurUserCurrentLat());
                        double aLongitude = Double.parseDouble(myPrefs.getChauffeurUserCurrentLon());
                        plotLocation(aLatitude, aLongitude);
                        // Applied after plotting, so the camera zoom set in plotLocation comes
                        // before the UI and traffic settings.
                        setGoogleMapSettings();
                    } else {
                        Toast.makeText(myContext, "Sorry! unable to create map", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception aError) {
            Log.e("Map", aError.getMessage().toString());
            aError.printStackTrace();
        }
    }


    /**
     * Treats 0 in either coordinate as no location and returns without drawing, which also means
     * the tracking prompt never appears. Otherwise it zooms to level 18 on the point, geocodes it,
     * records the coordinate strings, adds the pickup marker and then asks about tracking.
     */
    private void plotLocation(double aLatitude, double aLongitude){
        if(aLatitude == 0  ||  aLongitude == 0)
            return;
        try{
            myGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aLatitude, aLongitude), 18));
            myCurrentMapAddressStr = getAddress(new LatLng(aLatitude, aLongitude));
            Log.e("Address Mapping", myCurrentMapAddressStr);
            setMyLatitude(aLatitude+"");
            setMyLongitude(aLongitude+"");
            myLocMarker = myGoogleMap.addMarker(new MarkerOptions().position(new LatLng(aLatitude, aLongitude))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mech_marker_pink))
                            .title("Pickup location")
            );
            // Centers the icon on the point instead of the default bottom-center anchor.
            myLocMarker.setAnchor(0.5f, 0.5f);
            // The tracking prompt is tied to a successful pickup plot, so it appears each time the
            // map is initialized with a valid location.
            startTrackingEvent();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Measures the jump from the previous point and the seconds since the previous update, then
     * records the new point and time before deciding whether to show it. A 0 coordinate is
     * ignored, like in plotLocation.
     */
    private void drawCurrentMechanicLocation(double aLatitude, double aLongitude , float aBearing){
        if(aLatitude == 0 || aLongitude ==0)
            return;
        try{
            LatLng aLatLng = new LatLng(aLatitude, aLongitude);
            double aDistance = distInMeters(aLatitude, aLongitude, getLastMechanicPosition().latitude,getLastMechanicPosition().longitude);
            int aElapsedSeconds = calculatedElapsedSeconds();
            setLastMechanicPosition(aLatLng);
            myElapsedSeconds = System.currentTimeMillis();
            // The marker moves when at least 5 seconds (modulo 60) have passed or the jump is 40 m
            // or less. For example, a point 100 m away arriving 2 s after the last is recorded but
            // not shown, and the next point is then measured from it.
            if(aElapsedSeconds>=5 || (int)aDistance <= 40) {
                if (myChauffeurMarker != null ) {
                    Log.e(TAG+":Mechanic Marker:",myChauffeurMarker+"");
                    animateCamera(aLatLng, aBearing);
                    myChauffeurMarker.setPosition(aLatLng);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Follows the chauffeur over 300 ms, keeping the current zoom while turning the camera to the
     * reported bearing; the finish and cancel callbacks take no action.
     */
    private void animateCamera(LatLng aLatLng,float aBearing){
        int ANIMATE_SPEED_TURN =300;
        try{
            CameraPosition aCameraPosition = new CameraPosition.Builder().target(aLatLng).bearing(aBearing).tilt(90).zoom(myGoogleMap.getCameraPosition().zoom).build();
            myGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(aCameraPosition),
                    ANIMATE_SPEED_TURN,
                    new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {}

                        @Override
                        public void onCancel() {}
                    }
            );

        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Returns only the seconds part of the elapsed time: 65,000 ms gives 65 % 60 = 5 and 59,000 ms
     * gives 59, so gaps of 60 to 64 seconds count as 0 to 4.
     */
    private int calculatedElapsedSeconds(){
        int aEstimatedSecs =0;
        try{
            long millis = (System.currentTimeMillis() - myElapsedSeconds);
            aEstimatedSecs =(int) ((millis/1000)%60);
        }catch(Exception aError){
            aError.printStackTrace();
        }
        return aEstimatedSecs;
    }

    private void drawPolyLine(LatLng aLatLng){
        myMechLineOptions.add(aLatLng);
        myMechLineOptions.width(15);
        myMechLineOptions.color(Color.RED);
        myGoogleMap.addPolyline(myMechLineOptions);
    }

    private double getDistance(double lat1, double lon1, double lat2, double lon2, String unit){
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515;
        if (unit == "K") {
            dist = dist * 1.609344;
        } else if (unit == "N") {
            dist = dist * 0.8684;
        }
        return (dist);
    }

    /**
     * Haversine great-circle distance using a mean Earth radius of 6,371,000 m. For example, a
     * latitude change of 0.001 degrees is about 1.745e-5 rad, giving roughly 111 m.
     */
    public double distInMeters(double lat1, double lng1, double lat2, double lng2) {
        double earthRadius = 6371000; //meters
        double dLat = Math.toRadians(lat2-lat1);
        double dLng = Math.toRadians(lng2-lng1);
        double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                        Math.sin(dLng/2) * Math.sin(dLng/2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        // Narrowing to float keeps about seven significant digits, which is ample for the 40 m
        // comparison the caller makes.
        float dist = (float) (earthRadius * c);

        return dist;
    }

    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }


    /**
     * Turning on the my-location layer requires location permission; this is reached only through
     * permissionGranted, via googleMapInitialize and onMapReady. The built-in location button is
     * hidden and the traffic layer is shown.
     */
    private void setGoogleMapSettings() {
        myGoogleMap.setMyLocationEnabled(true);
        myGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        myGoogleMap.getUiSettings().setCompassEnabled(true);
        myGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
        myGoogleMap.getUiSettings().setAllGesturesEnabled(true);
        myGoogleMap.setTrafficEnabled(true);
    }



    /**
     * Asks Geocoder for one result and joins its first two address lines with a comma. An I/O
     * error leaves addresses null, and an empty result list has no element 0; both end in the
     * outer catch, so the method returns an empty string.
     */
    private String getAddress(LatLng latLng) {
        String aAddress ="";
        try {
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            List<Address> addresses = null;

            try {
                addresses = geocoder.getFromLocation(latLng.latitude,latLng.longitude,1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            String address = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getAddressLine(1);
            String country = addresses.get(0).getAddressLine(2);
            aAddress = address+", "+city;
        }catch(Exception e){
            aAddress = "";
            e.printStackTrace();
        }
        return aAddress;
    }

    private double getFromLatitude(){
        return myGpsTracker.getLatitude();
    }

    private double getFromLongitude(){
        return myGpsTracker.getLongitude();
    }

    /**
     * Expects a payload of the form "latitude#longitude#bearing", so "12.97#77.59#45" gives
     * bearing 45. Parsing happens on the calling thread and all map work is posted to the UI
     * thread. A payload with fewer than three parts, or with a non-numeric part, is caught and
     * that update is dropped.
     */
    @Override
    public void onLocationReceive(String aLocation) {
        Log.e("Location updates", aLocation);
        try{
            String[] aLocationList = aLocation.split("#");
            final double aLatitude = Double.parseDouble(aLocationList[0]);
            final double aLongitude = Double.parseDouble(aLocationList[1]);
            final float aBearing = Float.parseFloat(aLocationList[2]);

            // placeMarker runs first so the chauffeur marker exists before
            // drawCurrentMechanicLocation moves it. The point is saved before the distance task
            // starts, because that task reads the last list element as its destination.
            myContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LatLng aLatLng = new LatLng(aLatitude, aLongitude);
                    // Drawing mechanic location in map
                    placeMarker(aLatLng, BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_grey),
                            myLocationPrefs.getLocationDistanceInTime(), "", true);
                    drawCurrentMechanicLocation(aLatitude, aLongitude,aBearing);
                    // saving mechanic location histories
                    saveChauffeurLocationsInArray(aLatLng);
                    // getting elapsed time
                    calculatedElapsedTime();
                }
            });
        }catch(NumberFormatException e){
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Starts a fresh task for every received location. An earlier task still running is not
     * cancelled; only the newest one is referenced, so only it can be cancelled by onDestroy.
     */
    private void calculatedElapsedTime(){
        if(myDistanceFromGoogleAsync != null){
            myDistanceFromGoogleAsync = new getDistanceFromGoogleAsync();
            myDistanceFromGoogleAsync.execute();
        }
    }


    /**
     * For the chauffeur, creates the marker once, with the last stored travel-time text as its
     * title, and opens its info window; later calls do nothing, and movement happens in
     * drawCurrentMechanicLocation. For any other marker, a new marker with the address as its
     * snippet is added on each call.
     */
    private void placeMarker(LatLng aLatLng, BitmapDescriptor aMarker, String aTitle, String aAddress, boolean IsMechanic){
        try {
            if(IsMechanic){
                // marker for showing driving currently
                if(myChauffeurMarker == null){
                    myChauffeurMarker = myGoogleMap.addMarker(new MarkerOptions().position(aLatLng).icon(aMarker).title(aTitle));
                    myChauffeurMarker.showInfoWindow();
                }
            }else{
                myGoogleMap.addMarker(new MarkerOptions().position(aLatLng).icon(aMarker).title(aTitle).snippet(aAddress));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Chooses one prompt: if the stream reports an active state, the user is offered to disable
     * it. Otherwise tracking is offered only when the battery is strictly above 30 percent. At
     * exactly 30 percent, the low-battery popup appears instead.
     */
    private void startTrackingEvent(){
        if(mySignalRLocation.getState()){
            loadDisableAlert(myContext, "Do you want disable Location tracking?");
        }else{
            if(getBatteryLevel()>30){
                loadEnableAlert(myContext, "Do you want enable Location tracking?");
            }
            else{
                showPopupAlert(myContext, "Fulltank", "Location tracking is not enabled when battery is low");
            }
        }
    }

    /**
     * Enable dialog; the positive button calls startLocationUpdates, which checks the battery
     * again, and cancel only closes the dialog.
     */
    public void loadEnableAlert(FragmentActivity activity, String aMessage) {
        new MaterialDialog.Builder(activity)
                .content(aMessage)
                .backgroundColorRes(R.color.white)
                .positiveColorRes(R.color.book_btn_color)
                .negativeColorRes(R.color.book_btn_color)
                .contentColorRes(R.color.dark_grey)
                .positiveText("Enable")
                .negativeText("cancel")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        startLocationUpdates();
                    }
                })
                .show();
    }

    /**
     * Disable dialog; the positive button goes through the guarded stopLocationUpdates, and cancel
     * leaves tracking running.
     */
    public void loadDisableAlert(FragmentActivity activity, String aMessage) {
        new MaterialDialog.Builder(activity)
                .content(aMessage)
                .backgroundColorRes(R.color.white)
                .positiveColorRes(R.color.book_btn_color)
                .negativeColorRes(R.color.book_btn_color)
                .contentColorRes(R.color.dark_grey)
                .negativeText("cancel")
                .positiveText("Disable")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                       stopLocationUpdates();
                    }
                })
                .show();
    }


    /**
     * Starts the stream only when the battery is above 30 percent and the stream is not already
     * connected; at 30 percent or below this method does nothing.
     */
    private void startLocationUpdates(){
        if(getBatteryLevel()>30){
            if (mySignalRLocation != null) {
                if (!mySignalRLocation.isConnection()) {
                    mySignalRLocation.start();
                }
            }else{
                showPopupAlert(myContext, "Fulltank", "Location tracking is not enabled when battery is low");
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must tap OK, which also stops tracking if it is
     * running.
     */
    private void showPopupAlert(FragmentActivity aContext, String aTitle, String aMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage)
                .setTitle(aTitle)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        stopLocationUpdates();
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }



    /**
     * Stops the stream only when it exists, is connected and reports an active state; if any check
     * fails, nothing happens.
     */
    private void stopLocationUpdates(){
        if(mySignalRLocation !=null){
            if(mySignalRLocation.isConnection()){
                if(mySignalRLocation.getState()){
                    mySignalRLocation.stop();
                }
            }
        }
    }

    /**
     * The whole list is rewritten to preferences on each append, so each write grows with the
     * number of received points.
     */
    private void saveChauffeurLocationsInArray(LatLng aLatLng){
        myChauffeurLocationArrayList.add(aLatLng);
        myLocationPrefs.putChauffeurLocations(myChauffeurLocationArrayList);
    }

    private void drawChauffeurRouteHistory(){
        myChauffeurLocationArrayList = getChauffeurLocationsInArray();
        if(myChauffeurLocationArrayList != null && myChauffeurLocationArrayList.size() > 0){
            for(int aCount = 0; aCount < myChauffeurLocationArrayList.size() ; aCount++){
                final  LatLng aLatLng = myChauffeurLocationArrayList.get(aCount);
                myContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Drawing mechanic location in map
                        drawPolyLine(aLatLng);
                        myChauffeurMarker.setPosition(aLatLng);
                    }
                });

            }
        }
    }

    private ArrayList<LatLng> getChauffeurLocationsInArray(){
        return myLocationPrefs.getChauffeurLocations();
    }

    private void clearChauffeurMechanicLocations(){
        myLocationPrefs.clear();
    }

    public String getMyLatitude() {
        return myLatitude;
    }

    public void setMyLatitude(String myLatitude) {
        this.myLatitude = myLatitude;
    }

    public String getMyLongitude() {
        return myLongitude;
    }

    public void setMyLongitude(String myLongitude) {
        this.myLongitude = myLongitude;
    }

    public LatLng getLastMechanicPosition() {
        return myLastMechanicPosition;
    }

    public void setLastMechanicPosition(LatLng myLastMechanicPosition) {
        this.myLastMechanicPosition = myLastMechanicPosition;
    }

    public String getIconColor() {
        return IconColor;
    }

    public void setIconColor(String iconColor) {
        IconColor = iconColor;
    }

    /**
     * Registering a null receiver returns the sticky ACTION_BATTERY_CHANGED intent without keeping
     * a registration. The percentage is level/scale*100, truncated, so level 45 of scale 50 gives
     * 90.
     */
    public int getBatteryLevel() {
        Intent batteryIntent = myContext.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Fall back to a middle value when the battery level is unknown
        if (level == -1 || scale == -1) {
            // An unknown level counts as 50, which passes the greater-than-30 checks in
            // startTrackingEvent and startLocationUpdates.
            return 50;
        }
        float aBatteryLevel =((float) level / (float) scale) * 100.0f;
        return (int)aBatteryLevel;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a task still running is cancelled, with interruption allowed; a cancelled AsyncTask
        // skips onPostExecute, so the marker title is not touched afterwards.
        if(myDistanceFromGoogleAsync != null
                && myDistanceFromGoogleAsync.getStatus()== AsyncTask.Status.RUNNING){
            myDistanceFromGoogleAsync.cancel(true);
        }
    }

    @Override
    public void permissionGranted() {
        PKUHelper.showPermissionErrorLayout(myContext, myContext.getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission, false);
        myGpsTracker = new GpsTracker(myContext);
        if(myGpsTracker.canGetLocation()){
            if(PKUNetworkUtil.isInternetOn(myContext))
                googleMapInitialize();
        }else{
            if(myMapLoadDialog != null)
                myMapLoadDialog.dismiss();
            // With location off, the loading dialog is closed first so the settings prompt is not
            // hidden behind it.
            myGpsTracker.showSettingsAlert();
        }
    }

    @Override
    public void permissionDenied() {
        try {
            if(myMapLoadDialog != null)
                myMapLoadDialog.dismiss();
            PKUHelper.showPermissionErrorLayout(myContext, myContext.getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission, true);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void permissionForeverDenied() {
    }

    /**
     * Requests fine and coarse location together; the library reports the combined result through
     * the PermissionResult callbacks.
     */
    public void askPermission() {
        try{
            askCompactPermissions( new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            }, this);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * If the permissions are missing, the early return still runs the finally block, but isGranted
     * is false so nothing is shown. If the check throws, isGranted stays false and the layout is
     * left as it is.
     */
    public void checkPermissionGranted() {
        boolean isGranted = false;
        try {
            isGranted = isPermissionsGranted( myContext, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            } );
            if(!isGranted)
                return;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(isGranted){
                PKUHelper.showPermissionErrorLayout(myContext, myContext.getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission, false);
            }
        }
    }


    /**
     * Fetches driving travel time from the stored user coordinates to the latest chauffeur point,
     * and writes the result onto the chauffeur marker. It uses its own webservice instance,
     * created in onPreExecute on the UI thread.
     */
    private class getDistanceFromGoogleAsync extends AsyncTask<Void, Void, Void>{

        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;
        private LatLng myDestinationLatLng;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myWebservice = new PKUWebservice(myContext);
        }


        @Override
        protected Void doInBackground(Void... params) {
            try{
                if(myChauffeurLocationArrayList != null && myChauffeurLocationArrayList.size() > 0){
                    // With an empty list the destination stays null, and reading its latitude
                    // throws; the catch leaves myReturnValues null, so onPostExecute returns
                    // early.
                    myDestinationLatLng = myChauffeurLocationArrayList.get(myChauffeurLocationArrayList.size()-1);
                }
                myReturnValues = myWebservice.getDistanceFromAPI(myPrefs.getChauffeurUserCurrentLat(), myPrefs.getChauffeurUserCurrentLon(),
                        myDestinationLatLng.latitude + "", myDestinationLatLng.longitude + "", "driving", "en-EN", "false");
            }catch(Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void avoid) {
            super.onPostExecute(avoid);
            if (myReturnValues == null)
                return;
            // Response code "1" means success: the text is stored in preferences first, then read
            // back as the marker title, so a marker created later starts with the same text. Any
            // other code shows the server's message in an alert.
            if(myReturnValues.getResponseCode().equals("1")) {
                myLocationPrefs.setLocationDistanceInTime(myReturnValues.getDistanceInTimeAPI());
                myChauffeurMarker.setTitle(myLocationPrefs.getLocationDistanceInTime());
                myChauffeurMarker.showInfoWindow();
            }else{
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(),myContext);
            }
        }
    }


    /**
     * Reacts to connectivity broadcasts by trying to start tracking when an active network exists,
     * and again when mobile network info is present. startLocationUpdates skips the start while
     * the stream is connected, so the second call adds no new connection once the first has
     * connected. It is a non-static inner class, so it needs a fragment instance to exist.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive( Context context, Intent intent )
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo( ConnectivityManager.TYPE_MOBILE );
            if ( activeNetInfo != null )
            {
                startLocationUpdates();
            }
            if ( mobNetInfo != null )
            {
                startLocationUpdates();
            }
        }
    }

}
