/*
 * Shows the car wash services read from the local database in an animated list and passes the
 * chosen service on to the car wash request screen. onCreateView first sets up the views and
 * adapter, then attaches listeners, then loads data. That order matters because the listeners and
 * the loading step both use fields set during setup. Vehicle, model and service ids arrive in the
 * fragment arguments and are copied into fields and into preferences. Picking a row writes the
 * service and subscription details to preferences, then builds a bundle from the fields and opens
 * the request fragment.
 */
package com.veldato.user.fulltankservices.carwashservice.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.andexert.library.RippleView;
import com.veldato.user.R;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUConstantsDatabase;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.fulltankservices.carwashservice.adapters.PKUCarwashServiceListAdapter;
import com.veldato.user.fulltankservices.carwashservice.constants.PKUConstantValues;
import com.veldato.user.fulltankservices.carwashservice.models.CarwashServiceInfo;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.listeners.PKURefreshListener;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.OnItemClickListener;
import com.veldato.user.utils.PKUFragment;
import com.veldato.user.webservices.PKUWebservice;
import com.twotoasters.jazzylistview.JazzyListView;
import com.twotoasters.jazzylistview.effects.CurlEffect;

import java.util.ArrayList;

/**
 * Implements the constant interfaces so values such as ALERT_FAILURE can be used unqualified; the
 * refresh callback and onResumeFragment do no work here.
 */
public class PKUCarwashHomeFragment extends PKUFragment implements PKUCommonValues,PKUConstantValues,PKUWebserviceValues,PKUConstantsDatabase,PKURefreshListener {

    public static final String TAG = PKUCarwashHomeFragment.class.getSimpleName().toString();

    private RippleView myNotificationRV, myCallRV;

    private View myView;
    private FragmentActivity myContext;
    private PKUDBHelper myDBHelper;
    private RMFragmentManager myFragmentManager;
    private LinearLayout myNoInternetConnection;
    private RippleView myBackBtnRV;
    private PKUCarwashServiceListAdapter myPkuCarwashServiceListAdapter;
    private JazzyListView myRequestLV;
    /**
     * Holds the rows loaded by getValues; item clicks index into it by position, so it must be
     * filled before any click arrives.
     */
    private ArrayList<CarwashServiceInfo> myCarwashServiceInfoArrayList;
    private PKUPreference myPreference;
    /**
     * A second preference helper on the same activity: vehicle and model ids go through this one,
     * while service, subscription and request state go through myPreference.
     */
    private PKUPreference myPrefs;
    private PKUWebservice myWebservices;
    /**
     * These start as empty strings rather than null, so the request bundle still gets values when
     * no arguments or stored preferences supply them.
     */
    private String myServReqVehicleId = "";
    private String myServReqModelId = "";
    private String myServReqServiceId = "";

    private String myCarWashServiceId ="";
    /**
     * Vehicle number passed to the request screen, taken from the arguments or from preferences.
     */
    String VehicleNo = "";
    /**
     * Because the return sits in finally, any exception from setup is printed and swallowed, and
     * the possibly half-built view is still returned; if inflation itself throws, myView keeps its
     * earlier value, which is null on first creation.
     */
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle savedInstanceState) {

        try {
            myView = aInflater.inflate(R.layout.layout_inflate_carwash_home_screen, aContainer, false);
            classAndWidgetInitialize(myView);
            clickListener();
            getValues();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            return myView;
        }
    }
    private void classAndWidgetInitialize(View aView) {

        try {

            myContext = getActivity();
            myFragmentManager = new RMFragmentManager(myContext);
            myPrefs = new PKUPreference(myContext);
            // The adapter starts with an empty list; getValues later pushes the database rows into
            // it.
            myPkuCarwashServiceListAdapter = new PKUCarwashServiceListAdapter(myContext, new ArrayList<CarwashServiceInfo>());
            myDBHelper = new PKUDBHelper(myContext);
            myRequestLV = (JazzyListView) aView.findViewById(R.id.layout_inflate_carwash_home_items_LV);
            myRequestLV.setTransitionEffect(new CurlEffect());
            // Only rows newly scrolled into view play the curl animation, not rows already shown.
            myRequestLV.setShouldOnlyAnimateNewItems(true);
            myPreference = new PKUPreference(myContext);
            myWebservices = new PKUWebservice(myContext);

            myNoInternetConnection = (LinearLayout) aView.findViewById(R.id.layout_inflate_carwash_home_no_net_LAY);

            myBackBtnRV = (RippleView) aView.findViewById(R.id.layout_inflate_carwash_home_BTN_back_RV);
            myNotificationRV = (RippleView) aView.findViewById(R.id.layout_inflate_carwash_home_IMG_notification_RV);
            myCallRV = (RippleView) aView.findViewById(R.id.layout_inflate_carwash_home_IMG_call_RV);


            myRequestLV.setAdapter(myPkuCarwashServiceListAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void clickListener() {
        try {
            myNoInternetConnection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the no-connection layout goes back only once a connection is
                    // available; otherwise the tap does nothing.
                    if (checkInternet()) {
                        myFragmentManager.onBackPress();
                    }
                }
            });

            myPkuCarwashServiceListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view, String aTag) {

                    // The position is looked up in the fragment's own list, not the adapter's, so
                    // both must hold the same rows in the same order.
                    CarwashServiceInfo aCarwashServiceInfo = myCarwashServiceInfoArrayList.get(position);
                    // For a subscribed row (flag "1"), the subscription details are stored. The
                    // second washes call below replaces the total count with the remaining count,
                    // so the stored value ends up as the remaining washes. Any other flag sets the
                    // subscription id to "0" and blanks the washes, savings text and amount.
                    if(aCarwashServiceInfo.getSubscribed().equalsIgnoreCase("1")) {
                        myPreference.setCarwashServiceSubscribed("1");
                        myPreference.setCarwashSubscribedWashes(aCarwashServiceInfo.getTotalService());
                        myPreference.setCarwashSubscribedSave(aCarwashServiceInfo.getSubscriptionDescription());
                        myPreference.setCarwashSubscribedAmt(aCarwashServiceInfo.getPrice());
                        myPreference.setSubscriptionId(aCarwashServiceInfo.getSubscriptionId());
                        myPreference.setCarwashSubscribedWashes(aCarwashServiceInfo.getRemainingService());
                    }else  {
                        myPreference.setSubscriptionId("0");
                        myPreference.setCarwashServiceSubscribed("0");
                        myPreference.setCarwashSubscribedWashes("");
                        myPreference.setCarwashSubscribedSave("");
                        myPreference.setCarwashSubscribedAmt("");
                    }
                    setMyCarWashServiceId(aCarwashServiceInfo.getId());
                    myPreference.setCarwashServiceId(aCarwashServiceInfo.getId());
                    myPreference.setCarwashServiceName(aCarwashServiceInfo.getDisplayName());
                    myPreference.setCarwashServiceImage(aCarwashServiceInfo.getImage());
                    // The same color resource is stored whichever service was picked.
                    myPreference.setCarwashServiceColor(ContextCompat.getColor(myContext, R.color.color_quickwash));
                    callWashRequestScreen();
                }
            });

            myBackBtnRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                public void onComplete(RippleView rippleView) {
                    myContext.onBackPressed();

                }
            });

            myNotificationRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                public void onComplete(RippleView rippleView) {

                }
            });

            myCallRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                public void onComplete(RippleView rippleView) {
                    // The call confirmation is shown in this layout's alert area, found through
                    // getAlertID.
                    PKUHelper.showCallAlert(myContext, getResources().getString(R.string.app_name), "Do you want to call\n5550-100100", "5550100100", getAlertID());
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void callWashRequestScreen() {
        try{
            Bundle aBundle = new Bundle();

            // A non-empty preference value overrides the field. For example, arguments with
            // vehicle_id "V1" are stored by getBundleValues and read back here, so "V1" is sent as
            // CarWashVehicleId. Stored values also reach the request screen when this opening had
            // no arguments.
            if (!myPrefs.getCarwashVehicleId().equals("")) {
                setServReqVehicleId(myPrefs.getCarwashVehicleId());
            }
            if (!myPrefs.getCarwashModelId().equals("")) {
                setServReqModelId(myPrefs.getCarwashModelId());
            }
            if (!myPrefs.getCarwashVehicleNo().equals("")) {
                setVehicleNo(myPrefs.getCarwashVehicleNo());
            }

            aBundle.putString("CarWashServiceId",getMyCarWashServiceId());
            aBundle.putString("CarWashVehicleId", getServReqVehicleId());
            aBundle.putString("CarWashModelId",getServReqModelId());
            aBundle.putString("CarWashVehicleNo",getVehicleNo());
            // Clears any earlier request's reschedule flag, progress flag, status and request id
            // before the request fragment is shown.
            myPreference.setCarwashRescheduled(false);
            myPreference.setCarwashProgress(false);
            myPreference.setCurrentCarwashStatus("0");
            myPreference.setCarwashRequestId("");
            myPreference.setFromSubscriptionScreen(false);
            // Hands the bundle to the fragment manager, which replaces this screen with the
            // request fragment under its tag.
            myFragmentManager.updateContent(new PKUCarwashRequestFragment(), PKUCarwashRequestFragment.TAG, aBundle);

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getValues() {
        try {

            getBundleValues();

            // Each load copies the default vehicle into the chosen-vehicle preference.
            myPrefs.setChosenUserVehicleInfo(myPrefs.getChosenDefaultUserVehicleInfo());

            // The raw database rows are used directly here, without the icon and status filtering
            // done in getCarWashServiceList.
            myCarwashServiceInfoArrayList = getServiceInfoList();

            // An empty database result is treated as a lost connection: the error layout and
            // failure alert are shown, and the adapter keeps its empty list.
            if(myCarwashServiceInfoArrayList.size() > 0) {
                updateServiceMenuList(myCarwashServiceInfoArrayList);
            } else {
                PKUHelper.showErrorLayout(myContext, myView, "It seems you're not connected to the \ninternet!",
                        "gif_no_internet.gif", true, R.id.fragment_booking_LAY_inflate_no_net);
                PKUHelper.showAlert(myContext, "Please check your Internet connection", ALERT_FAILURE, R.id.fragment_booking_LAY_alert);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateServiceMenuList(ArrayList<CarwashServiceInfo> aCarwashServiceInfoArrayList) {

        try{
            // A null or empty list leaves the adapter's current rows untouched.
            if((aCarwashServiceInfoArrayList != null) && (aCarwashServiceInfoArrayList.size() > 0)) {
                myPkuCarwashServiceListAdapter.updateServiceList(aCarwashServiceInfoArrayList);
            }

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a filtered list. Ids 8, 9, 10 and 11 each get their matching drawable, and only rows
     * whose service status is "1" are kept. For example, rows with id 8 at status "1" and id 10 at
     * status "0" give a one-row list holding the quickwash row. An exception part way through
     * stops the loop and returns the rows gathered so far.
     */
    private ArrayList<CarwashServiceInfo> getCarWashServiceList() {

        ArrayList<CarwashServiceInfo> aCarwashServiceInfoArrayList = new ArrayList<>();

        try {
            ArrayList<CarwashServiceInfo> aServiceInfoArrayList = getServiceInfoList();
            for (int i = 0; i < aServiceInfoArrayList.size(); i++) {

                CarwashServiceInfo aCarwashServiceInfo = aServiceInfoArrayList.get(i);
                if (aCarwashServiceInfo.getId().equalsIgnoreCase("8")) {
                    aCarwashServiceInfo.setDisplayImage(R.drawable.icon_quickwash);
                } else if (aCarwashServiceInfo.getId().equalsIgnoreCase("9")) {
                    aCarwashServiceInfo.setDisplayImage(R.drawable.icon_fullwash);
                } else if (aCarwashServiceInfo.getId().equalsIgnoreCase("10")) {
                    aCarwashServiceInfo.setDisplayImage(R.drawable.icon_interior);
                } else if (aCarwashServiceInfo.getId().equalsIgnoreCase("11")) {
                    aCarwashServiceInfo.setDisplayImage(R.drawable.icon_exterior);
                }
                if (aCarwashServiceInfo.getServiceStatus().equalsIgnoreCase("1")) {
                    aCarwashServiceInfoArrayList.add(aCarwashServiceInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aCarwashServiceInfoArrayList;
    }

    private void getBundleValues() {
        try {
            // Without arguments, nothing is changed and earlier preference values stay. When a key
            // is missing, getString gives null, which is stored in the field and handed to the
            // preference setter.
            Bundle aBundle = getArguments();

            if(aBundle != null) {
                setServReqServiceId(aBundle.getString("service_id"));
                setServReqModelId(aBundle.getString("model_id"));
                setServReqVehicleId(aBundle.getString("vehicle_id"));
                setVehicleNo(aBundle.getString("vehicle_no"));
                // Writing these to preferences is what lets callWashRequestScreen read them back
                // later.
                myPrefs.setCWServiceId(getServReqServiceId());
                myPrefs.setCarwashVehicleId(getServReqVehicleId());
                myPrefs.setCarwashModelId(getServReqModelId());
                myPrefs.setCarwashVehicleNo(getVehicleNo());

            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries the database helper on every call; nothing is cached here, so each caller gets a
     * freshly read list.
     */
    private ArrayList<CarwashServiceInfo> getServiceInfoList() {
        return myDBHelper.getCarwashServiceDetails("6");
    }

    /**
     * Reads the user id from preferences rather than from a field, so it reflects the current
     * stored value.
     */
    public String getUserId() {
        return myPreference.getUserId();
    }

    @Override
    public boolean onResumeFragment() {
        return false;
    }


    @Override
    public void onRefreshLayoutClick() {

    }

    /**
     * Returns an empty string if the database lookup throws.
     */
    private String getLastUpdatedTime(){

        String aLastUpdatedTime = "";

        try{
            aLastUpdatedTime = myDBHelper.getModuleLastUpdatedTime("pku_booking_info");
        }catch (Exception e){
            e.printStackTrace();
        }
        return aLastUpdatedTime;
    }


    /**
     * Delegates the connectivity check to the shared helper using the activity context set during
     * setup.
     */
    private boolean checkInternet() {
        return PKUHelper.checkInternet(myContext);
    }

    /**
     * Alert area in this fragment's layout, used by the call confirmation dialog.
     */
    private int getAlertID() {
        return R.id.layout_inflate_carwash_home__LAY_alert;
    }

    /**
     * Needs myContext, so it only works after classAndWidgetInitialize has run.
     */
    public String getAppName() {
        return myContext.getResources().getString(R.string.app_name);
    }

    public String getServReqVehicleId() {
        return myServReqVehicleId;
    }

    public void setServReqVehicleId(String aServReqVehicleId) {
        myServReqVehicleId = aServReqVehicleId;
    }

    public String getServReqModelId() {
        return myServReqModelId;
    }

    public void setServReqModelId(String aServReqModelId) {
        myServReqModelId = aServReqModelId;
    }

    public String getServReqServiceId() {
        return myServReqServiceId;
    }

    public void setServReqServiceId(String myServReqServiceId) {
        this.myServReqServiceId = myServReqServiceId;
    }

    /**
     * The id of the row last picked, set by the item click before the request bundle is built.
     */
    public String getMyCarWashServiceId() {
        return myCarWashServiceId;
    }

    public void setMyCarWashServiceId(String myCarWashServiceId) {
        this.myCarWashServiceId = myCarWashServiceId;
    }

    public String getVehicleNo() {
        return VehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        VehicleNo = vehicleNo;
    }
}
