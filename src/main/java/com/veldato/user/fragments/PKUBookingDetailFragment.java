/*
 * Shows one booking: the mechanic's name, phone, city and photo, the vehicle, the fee lines, the
 * comments and rating, and a map with a route from the accepted location to the completed
 * location. The booking arrives as JSON in the fragment arguments: onCreateView binds the views,
 * getValues parses and displays the booking, and checkGpsStatus either loads the map (GPS on and
 * internet present) or asks the user to turn location on. When the map is ready, getTotalDistance
 * starts GetRouteTask, which fetches directions off the main thread and then calls drawRouteOnMap
 * to add the markers, the polyline and a fitted camera. myTaskInfo must be set before the map
 * callback runs, and the route points are held in static fields, so every instance of this
 * fragment sees the same route.
 */
package com.veldato.user.fragments;

import android.content.DialogInterface;
import android.content.IntentSender;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.veldato.user.R;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUConstantsDatabase;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fragmentmanagers.PKUFragmentManager;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.listeners.PKURefreshListener;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.PKUProgressDialog;
import com.veldato.user.utils.map.PKUGetDirectionValues;
import com.veldato.user.utils.map.PKUGpsTracker;
import com.veldato.user.webservices.PKUReturnValues;
import com.veldato.user.webservices.PKUWebservice;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * This class shows the details of the job.
 *
 */
public class PKUBookingDetailFragment extends Fragment implements RippleView.OnRippleCompleteListener, PKURefreshListener, PKUWebserviceValues, PKUCommonValues, PKUConstantsDatabase {

    /**
     * Request code for the location settings dialog
     */
    public static final int REQUEST_LOCATION = 199;

    /**
     * Class name for log
     */
    public static final String TAG = PKUBookingDetailFragment.class.getSimpleName().toString();

    /**
     * View objects.
     */
    private LinearLayout myAcceptLAY, myJoBCompletedLAY, myReachaedLAY;

    /**
     * RatingBar object
     */
    private RatingBar myRatingBar;

    /**
     * LatLang objects
     */
    private ArrayList<LatLng> myLatLng;
    /**
     * A new tracker is built on each checkGpsStatus call, so the GPS state is read fresh every
     * time.
     */
    private PKUGpsTracker myGpsTracker;
    private Object currentLocation;

    /**
     * ImageView object
     */
    private ImageView myProfileIMG, myBackIMG;

    /**
     * TextView objects
     */
    private TextView myHeaderTXT, myVehicleNoTXT,
            myVehicleModelTXT, myUserNameTXT, myPhoneNoTXT, myCommentsTXT, myExtraCommentsTXT, myExtraCommentsTitleTXT, myExpireTXT, myCityTXT,
            myLocationTXT, myServiceNameTXT, myDistanceTXT, myTowCostTXT, myTowKmTXT,
            myVisitFeeTXT, myVisitFeeTitleTXT, myServiceFeeTXT, myServiceFeeTitleTXT, myExtraFeeTXT, myExtraFeeTitleTXT, myNetFeeTXT, myNetFeeTitleTXT, myMobileNoTXT;

    /**
     * RippleView objects
     */
    private RippleView myAcceptRPLV, myRejectRPLV, myReachedRPLV, myJobStartedRPLV,
            myJobCompletedRPLV, myPaymentReceivedRPLV, myCallRPLV, myPaymentProcessingPRLV,
            myJobExpiredRPLV;

    /**
     * Getter and setter values
     */
    String aTaskId = "", aServiceName = "", aAddress = "", aFees = "", aComments = "";

    String aTowKm = "";
    /**
     * Starts as null, unlike the string fields above, which start as "".
     */
    String StatusSTR;
    /**
     * Map object
     */
    private GoogleMap myGoogleMap;
    /**
     * Static, so one route is held per process rather than per fragment. drawRouteOnMap reads its
     * first point and the point at index myPolylinePosition.size()-1, so it must hold at least as
     * many points as that list.
     */
    public static PolylineOptions myPolylineOptions;
    /**
     * Static list that is cleared at the start of each GetRouteTask run. Its size after the
     * direction call decides whether a route is drawn, and its points set the camera bounds.
     */
    public static ArrayList<LatLng> myPolylinePosition = new ArrayList<LatLng>();
    /**
     * Kept in a field so the progress dialog's cancel listener can reach and cancel the running
     * task.
     */
    private GetRouteTask myGetRouteTask;
    /**
     * Pixel padding around the route bounds when drawRouteOnMap moves the camera.
     */
    private int PADDING = 80;
    /**
     * Other class objects
     */
    private FragmentActivity myContext;
    private PKUWebservice myWebservices;
    private PKUDBHelper myDBHelper;
    private PKUGetDirectionValues myDirectionValues;
    private PKUFragmentManager myFragmentManager;
    /**
     * Set by getValues and loadValues. getTotalDistance reads the locations and the status from
     * it, so it must be non-null before the map becomes ready.
     */
    private PKUReturnValues.Booking myTaskInfo;

    private PKUPreference myPrefs;

    /**
     * MapFragment object
     */
    private MapFragment myMapFragment;

    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle savedInstanceState) {
        // Starts as null, so a failed inflate returns null. Any exception during inflation or
        // binding is swallowed. If the failure comes after inflation, a partly bound view is still
        // returned.
        View aView = null;
        try {
            aView = aInflater.inflate(R.layout.fragment_task_detail, aContainer, false);
            classAndWidgetInitialize(aView);
        } catch (Exception e) {
        }
        return aView;
    }

    /**
     * Class and Widget Initialise
     *
     * @param aView
     */
    private void classAndWidgetInitialize(View aView) {
        // The activity is captured once, and every helper, alert and dialog below uses it as the
        // context.
        myContext = getActivity();
        myWebservices = new PKUWebservice(myContext);
        myFragmentManager = new PKUFragmentManager(myContext);
        myDBHelper = new PKUDBHelper(myContext);
        myPrefs = new PKUPreference(myContext);

        /**
         * ImageView
         */
        myProfileIMG = (ImageView) aView.findViewById(R.id.fragment_booking_detail_IMG_select_user_photo);
        myBackIMG = (ImageView) aView.findViewById(R.id.screen_add_vehicle_back_IM);

        /**
         * TextView
         */
        myVehicleNoTXT = (TextView) aView.findViewById(R.id.screen_fragment_booking_detail_TXT_vehicle_number);
        myVehicleModelTXT = (TextView) aView.findViewById(R.id.screen_fragment_booking_detail_TXT_vehicle_model);

        myVisitFeeTXT = (TextView) aView.findViewById(R.id.screen_fragment_booking_detail_TXT_visit_fee);
        myVisitFeeTitleTXT = (TextView) aView.findViewById(R.id.screen_fragment_booking_detail_TXT_title_visit_fee);


        myServiceFeeTXT = (TextView) aView.findViewById(R.id.screen_fragment_booking_detail_TXT_service_fee);
        myServiceFeeTitleTXT = (TextView) aView.findViewById(R.id.screen_fragment_booking_detail_TXT_title_service_fee);

        myExtraFeeTXT = (TextView) aView.findViewById(R.id.screen_fragment_booking_detail_TXT_extra_fee);
        myExtraFeeTitleTXT = (TextView) aView.findViewById(R.id.screen_fragment_booking_detail_TXT_title_extra_fee);

        myNetFeeTXT = (TextView) aView.findViewById(R.id.screen_fragment_booking_detail_TXT_net_fee);
        myNetFeeTitleTXT = (TextView) aView.findViewById(R.id.screen_fragment_booking_detail_TXT_title_net_fee);

        myExtraCommentsTXT = (TextView) aView.findViewById(R.id.screen_fragment_booking_detail_TXT_comments);
        myExtraCommentsTitleTXT = (TextView) aView.findViewById(R.id.screen_fragment_booking_detail_TXT_title_comments);

        myCommentsTXT = (TextView) aView.findViewById(R.id.screen_fragment_booking_detail_TXT_comment);

        myUserNameTXT = (TextView) aView.findViewById(R.id.fragment_booking_detail_TXT_user_name);
        myPhoneNoTXT = (TextView) aView.findViewById(R.id.screen_fragment_booking_detail_TXT_phone);
        myCityTXT = (TextView) aView.findViewById(R.id.screen_fragment_booking_detail_TXT_city);

        /**
         * Other class objects initialise
         */
        myDirectionValues = new PKUGetDirectionValues(myContext);

        // The map fragment looked up next is found by id through the activity's framework
        // FragmentManager, so it belongs to the activity rather than to this fragment's child
        // fragments.
        myRatingBar = (RatingBar) aView.findViewById(R.id.screen_fragment_booking_detail_RB_feedback);

        /**
         *  Invoke method call
         */
        myMapFragment = ((MapFragment) myContext.getFragmentManager().findFragmentById(R.id.fragment_task_detail_map));
        setHeader();
        clickListener();
        // Must run last because it fills the views bound above. Through checkGpsStatus it also
        // uses myMapFragment, which is looked up just before.
        getValues();
    }

    /**
     * Click Listener
     **/
    private void clickListener() {
        myBackIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation is delegated to PKUFragmentManager rather than handled by the
                // activity here.
                myFragmentManager.backpress();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is set again on each resume, as well as at creation.
        setHeader();
    }


    /**
     * This method is used to check the GPS status.
     */
    private void checkGpsStatus() {
        try {
            myGpsTracker = new PKUGpsTracker(myContext);
            // GPS is checked before internet. Without GPS, enableLoc only asks the user to turn
            // location on and the map is not loaded on that path. onRefreshLayoutClick runs this
            // method again later.
            if (myGpsTracker.getGpsStatus()) {
                if (checkInternet()) {
                    googleMapInitialize();
                } else {
                    PKUHelper.showAlert(myContext, "Please check your Internet connection", ALERT_FAILURE);
                }
            } else {
                enableLoc();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created lazily in enableLoc. Once it is non-null, later enableLoc calls send no new settings
     * request.
     */
    private GoogleApiClient googleApiClient = null;

    /**
     * This method is used to initialise the map
     * and load the route of the job.
     */
    private void googleMapInitialize() {
        try {
            // Asynchronous: the callback runs on the main thread once the map is ready, which may
            // be after this method returns.
            myMapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap aGoogleMap) {
                    myGoogleMap = aGoogleMap;
                    if (myGoogleMap != null) {
                        // Clearing first removes old markers and polylines, so a refresh redraws
                        // the route instead of stacking a second one.
                        myGoogleMap.clear();
                        setGoogleMap();
                        getTotalDistance();
                    }
                    if (myGoogleMap == null)
                        Toast.makeText(getActivity(), "Sorry! unable to create map", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception aError) {
            aError.printStackTrace();
        }
    }

    /**
     * Jumps to zoom 15, then starts a zoom-in animation, then a 2000 ms zoomTo(15). Each
     * animateCamera call cancels the one already running, so the camera ends at zoom 15.
     */
    private void moveToCurrentLocation(LatLng currentLocation) {
        myGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 15));
        // Zoom in, animating the camera.
        myGoogleMap.animateCamera(CameraUpdateFactory.zoomIn());
        // Zoom to level 15, animating with a duration of 2 seconds.
        myGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);
    }

    private void getTotalDistance() {
        try {
            myLatLng = new ArrayList<>();
            // Both locations are expected as "lat,lng" strings. For example, "12.5,77.25" splits
            // into [12.5, 77.25] and becomes LatLng(12.5, 77.25). A missing comma or a non-number
            // throws, the catch below swallows it, and no route is drawn.
            String[] aAcceptedLoc = myTaskInfo.getAcceptedLocation().split(",");
            String[] aCompletedLoc = myTaskInfo.getCompletedLocation().split(",");
            myLatLng.add(new LatLng(Double.parseDouble(aAcceptedLoc[0]), Double.parseDouble(aAcceptedLoc[1])));
            myLatLng.add(new LatLng(Double.parseDouble(aCompletedLoc[0]), Double.parseDouble(aCompletedLoc[1])));
            // After the two adds above, the list always has exactly 2 entries, so this branch is
            // taken whenever parsing succeeded.
            if (myLatLng.size() == 2) {
                LatLng dest = myLatLng.get(1);
                // Every status case falls through to default, so each status draws the route from
                // the accepted location to the completed location. The origin is parsed again from
                // the same string as myLatLng.get(0).
                switch (myTaskInfo.getTaskStatus()) {
                    case STATUS_REACHED_CHECK:
                    case STATUS_START_JOB_CHECK:
                    case STATUS_COMPLETED_CHECK:
                    default:
                        String[] aLatLang = myTaskInfo.getAcceptedLocation().split(",");
                        LatLng origin = new LatLng(Double.parseDouble(aLatLang[0]), Double.parseDouble(aLatLang[1]));
                        myGetRouteTask = new GetRouteTask(origin, dest);
                        // execute returns at once and the route is drawn later in onPostExecute.
                        // The two-point zoom below therefore runs first, and drawRouteOnMap later
                        // animates to the route bounds.
                        myGetRouteTask.execute();
                        break;
                }
                zoomToCoverAllMarkers(myLatLng, myGoogleMap);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void zoomToCoverAllMarkers(ArrayList<LatLng> latLngList, GoogleMap googleMap) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng marker : latLngList) {
            builder.include(marker);
        }
        // build throws if no point was included. Here it always receives two points.
        LatLngBounds bounds = builder.build();
        int padding = 0; // offset from edges of the map in pixels
        // A bounds update without explicit width and height needs the map view to have been laid
        // out already. Otherwise it throws, and the exception is caught in getTotalDistance.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        googleMap.moveCamera(cu);
        // The same update is applied instantly and then as an animation, so the camera is already
        // in place when the animation starts.
        googleMap.animateCamera(cu);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * This class is used to load the route in the map.
     */
    private class GetRouteTask extends AsyncTask<String, Void, String> {

        private PKUProgressDialog myProgressDialog;
        private String myTotalDistance = "";
        private LatLng aOrigin, aDestination;

        public GetRouteTask(LatLng origin, LatLng dest) {
            this.aOrigin = origin;
            this.aDestination = dest;
        }

        @Override
        protected void onPreExecute() {
            // Created and shown on the main thread before the background work begins, and kept in
            // the task so onPostExecute can dismiss it.
            myProgressDialog = new PKUProgressDialog(getActivity());
            myProgressDialog
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling the dialog cancels the task with interruption. AsyncTask
                            // then skips onPostExecute, so neither a route nor a failure alert is
                            // shown.
                            myGetRouteTask.cancel(true);
                        }
                    });
            myProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            try {
                // Clearing the shared static list first means points left over from a previous
                // route cannot count as success for this one.
                myPolylinePosition.clear();
                // Any exception leaves myTotalDistance as "". If the point list is also empty,
                // onPostExecute shows the failure alert.
                myTotalDistance = myDirectionValues.getDirectionVlaues(aOrigin, aDestination);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return myTotalDistance;
        }

        @Override
        protected void onPostExecute(final String result) {
            try {
                // The dialog is dismissed first, whatever the outcome.
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
                // Success is judged by the point list being non-empty, not by the returned
                // distance string.
                if (myPolylinePosition.size() > 0) {
                    if (myTotalDistance.equals("")) {
                    }

                    drawRouteOnMap();
                } else {
                    PKUHelper.showAlert(myContext, "Could not get direction try again", ALERT_FAILURE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * This Method is used to set google Map
     **/
    private void setGoogleMap() {
        // Showing the my-location layer needs the location permission to have been granted at
        // runtime.
        myGoogleMap.setMyLocationEnabled(true);
        myGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        myGoogleMap.getUiSettings().setCompassEnabled(true);
        myGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
        myGoogleMap.getUiSettings().setAllGesturesEnabled(true);
        myGoogleMap.setTrafficEnabled(true);
    }


    /**
     * This method is used to place the marker in map.
     *
     * @param aLatLng  - Latitude and Longitude of the location.
     * @param aMarker  - Icon to view in the map.
     * @param aTitle   - Title for the marker.
     * @param aAddress - Address of the location.
     */
    private void placeMarker(LatLng aLatLng, BitmapDescriptor aMarker, String aTitle, String aAddress) {
        // Every marker gets the same call shape: position, icon, title and snippet.
        myGoogleMap.addMarker(new MarkerOptions().position(aLatLng).icon(aMarker).title(aTitle).snippet(aAddress));
    }

    /**
     * Explicitly launch gps on device
     */
    private void enableLoc() {
        // Only the first call builds and connects the client and sends the settings check. Later
        // calls do nothing.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(myContext)
                    .addApi(LocationServices.API)
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                        }
                    }).build();
            googleApiClient.connect();

            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Intervals of 30 s and 5 s (in milliseconds). They only describe the high-accuracy
            // request that the settings check compares against.
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

            // Asks Play services to show the enable-location dialog without offering a "never"
            // choice.
            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    // Only RESOLUTION_REQUIRED acts: it shows the system dialog, whose result goes
                    // to the activity with REQUEST_LOCATION. SUCCESS and other codes do nothing,
                    // and a SendIntentException is ignored.
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                // Show the dialog by calling startResolutionForResult().
                                status.startResolutionForResult(myContext, REQUEST_LOCATION);
                            } catch (IntentSender.SendIntentException e) {

                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }

    }

    /**
     * This method is used to load the values into a fields.
     */
    private void getValues() {
        try {
            Bundle aBundle = getArguments();
            // With no arguments, nothing is loaded and the map is never set up.
            if (aBundle != null) {
                String aDetailStr = aBundle.getString("GSON_ARRAYLIST");
                // The string stored under the "GSON_ARRAYLIST" key is parsed as a single Booking,
                // and the TypeToken supplies that type to Gson.
                myTaskInfo = new Gson().fromJson(aDetailStr, new TypeToken<PKUReturnValues.Booking>() {
                }.getType());

                // Must run before checkGpsStatus, so myTaskInfo exists before the map callback
                // calls getTotalDistance.
                loadValues(myTaskInfo);
                checkGpsStatus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to load the values into a fields from a booking object.
     *
     * @param aTaskInfo - Booking object which contains the service details.
     */
    private void loadValues(PKUReturnValues.Booking aTaskInfo) {
        // A null booking leaves every view as it was inflated.
        if (aTaskInfo != null) {
            try {
                myTaskInfo = aTaskInfo;
                // The feedback text goes into myCommentsTXT, while the booking's comments go into
                // the extra-comments view below.
                myCommentsTXT.setText(aTaskInfo.getFeedback());
                myUserNameTXT.setText(aTaskInfo.getMechanicName());
                myPhoneNoTXT.setText(aTaskInfo.getMechanicPhone());
                myCityTXT.setText(aTaskInfo.getMechanicCity());
                /**
                 * Set the mechanic user profile image
                 */
                PKUHelper.loadImageView(myContext, myProfileIMG, aTaskInfo.getMechanicImage(), R.drawable.ic_no_profile, R.drawable.ic_no_profile);

                myExtraCommentsTXT.setText(aTaskInfo.getComments());
                myVehicleNoTXT.setText(aTaskInfo.getVehicleNo());
                myVehicleModelTXT.setText(aTaskInfo.getBrandModelYear());

                //Create Bill
                String aVisitFee = aTaskInfo.getVisitFee();
                String aServiceFee = aTaskInfo.getServiceFee();
                String aExtraFee = aTaskInfo.getExtraFee();
                String aNetFee = aTaskInfo.getTotalCost();
                String aComments = aTaskInfo.getComments();

                // Each fee line follows the same rule: "" hides both the title and the value, and
                // any other text shows both and sets the value. A null fee throws here, and the
                // outer catch then stops all remaining setup, including the rating.
                if (aVisitFee.equals("")) {
                    myVisitFeeTXT.setVisibility(View.GONE);
                    myVisitFeeTitleTXT.setVisibility(View.GONE);
                } else {
                    myVisitFeeTXT.setVisibility(View.VISIBLE);
                    myVisitFeeTitleTXT.setVisibility(View.VISIBLE);
                    myVisitFeeTXT.setText(aVisitFee);
                }
                if (aServiceFee.equals("")) {
                    myServiceFeeTXT.setVisibility(View.GONE);
                    myServiceFeeTitleTXT.setVisibility(View.GONE);
                } else {
                    myServiceFeeTitleTXT.setVisibility(View.VISIBLE);
                    myServiceFeeTXT.setVisibility(View.VISIBLE);
                    myServiceFeeTXT.setText(aServiceFee);
                }
                if (aExtraFee.equals("")) {
                    myExtraFeeTitleTXT.setVisibility(View.GONE);
                    myExtraFeeTXT.setVisibility(View.GONE);
                } else {
                    myExtraFeeTitleTXT.setVisibility(View.VISIBLE);
                    myExtraFeeTXT.setVisibility(View.VISIBLE);
                    myExtraFeeTXT.setText(aExtraFee);
                }
                if (aNetFee.equals("")) {
                    myNetFeeTitleTXT.setVisibility(View.GONE);
                    myNetFeeTXT.setVisibility(View.GONE);
                } else {
                    myNetFeeTitleTXT.setVisibility(View.VISIBLE);
                    myNetFeeTXT.setVisibility(View.VISIBLE);
                    myNetFeeTXT.setText(aNetFee);
                }
                if (aComments.equals("")) {
                    myExtraCommentsTitleTXT.setVisibility(View.GONE);
                    myExtraCommentsTXT.setVisibility(View.GONE);
                } else {
                    myExtraCommentsTitleTXT.setVisibility(View.VISIBLE);
                    myExtraCommentsTXT.setVisibility(View.VISIBLE);
                    myExtraCommentsTXT.setText(aComments);
                }
                try {
                    // A whole number such as "4" gives 4 stars. A value like "4.5" throws
                    // NumberFormatException and leaves the rating and indicator mode as inflated.
                    // The bar is made editable only after a successful parse.
                    myRatingBar.setRating(Integer.parseInt(aTaskInfo.getRating()));
                    myRatingBar.setIsIndicator(false);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getUserId() {
        // The user id is read from shared preferences on each call.
        return myPrefs.getUserId();
    }


    @Override
    public void onComplete(RippleView rippleView) {
    }


    /**
     * This method is used to draw the route in the google map.
     */
    private void drawRouteOnMap() {
        // The bounds cover every route point, not only the two end markers.
        LatLngBounds.Builder aBuilder = new LatLngBounds.Builder();
        for (int i = 0; i < myPolylinePosition.size(); i++) {
            aBuilder.include(myPolylinePosition.get(i));
        }
        // The first polyline point becomes the start marker, titled with the service name and the
        // snippet "Mechanic Accepted location".
        LatLng aLatLng = myPolylineOptions.getPoints().get(0);
        // Width and color are set before addPolyline because the options are read when the line is
        // added.
        myPolylineOptions.width(15);
        myPolylineOptions.color(Color.parseColor("#ff2083db"));
        placeMarker(aLatLng, BitmapDescriptorFactory.defaultMarker(), getServiceName(), "Mechanic Accepted location");
        myGoogleMap.addPolyline(myPolylineOptions);
        // The last index is taken from myPolylinePosition's size, so both lists must have the same
        // length. The end marker uses the service name and address from the setters, which default
        // to "".
        LatLng aLatLng1 = myPolylineOptions.getPoints().get(myPolylinePosition.size() - 1);
        placeMarker(aLatLng1, BitmapDescriptorFactory.defaultMarker(), getServiceName(), getAddress());
        LatLngBounds bounds = aBuilder.build();
        // Animates to the full route with PADDING (80 px), replacing the earlier two-point zoom
        // from getTotalDistance.
        myGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, PADDING));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (myDBHelper != null) {

            }
            // Removes the activity-level map fragment when this view goes away, so it does not
            // stay attached to the activity. commit is asynchronous.
            if (myMapFragment != null) {
                getActivity().getFragmentManager().beginTransaction().remove(myMapFragment).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * This method is used to set the header details.
     */
    private void setHeader() {

    }



    /**
     * Procedure to check whether internet is connected or not.
     *
     * @return - True or False depending upon the availability of an internet connection.
     */
    private boolean checkInternet() {
        // Delegates to PKUHelper, using the current activity as the context.
        return PKUHelper.checkInternet(getActivity());
    }



    /**
     * Get App Name from String Values.
     *
     * @return - Name of the App.
     */
    public String getAppName() {
        return getResources().getString(R.string.app_name);
    }

    @Override
    public void onRefreshLayoutClick() {
        // Without internet, nothing happens and no alert is shown. With internet, the whole GPS
        // check and map-loading path runs again.
        if (checkInternet()) {
            checkGpsStatus();
        }
    }

    /**
     * Getters and Setters
     */

    public String getTaskId() {
        return aTaskId;
    }

    public void setTaskId(String aTaskId) {
        this.aTaskId = aTaskId;
    }

    public String getServiceName() {
        // Used as the title of both route markers in drawRouteOnMap.
        return aServiceName;
    }

    public void setServiceName(String serviceName) {
        aServiceName = serviceName;
    }

    public String getAddress() {
        // Used as the snippet of the end marker in drawRouteOnMap.
        return aAddress;
    }

    public void setAddress(String aAddress) {
        this.aAddress = aAddress;
    }

    /**
     * Bill Details
     */


    public String getComments() {
        return aComments;
    }

    public void setComments(String comments) {
        aComments = comments;
    }

    public String getFees() {
        return aFees;
    }

    public void setFees(String fees) {
        aFees = fees;
    }

    /**
     * Tow Km
     */
    public String getTowKm() {
        return aTowKm;
    }

    public void setTowKm(String aTowKm) {
        this.aTowKm = aTowKm;
    }

    public String getStatusSTR() {
        return StatusSTR;
    }

    public void setStatusSTR(String statusSTR) {
        StatusSTR = statusSTR;
    }


}
