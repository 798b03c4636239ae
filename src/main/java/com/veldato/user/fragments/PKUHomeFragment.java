/*
 * Runs the home screen: it builds a side menu, an auto-scrolling banner pager, a grid of service
 * tiles, a card for the chosen vehicle and a roadside-assistance status board with a floating menu
 * of sub-services. Screens first draw from the local database and preferences. AsyncTasks then
 * call the web service, rewrite the database tables on the main thread in onPostExecute, and
 * redraw the banners, the grid or the bottom-sheet adapters. Breakdown progress lives in
 * preferences; a broadcast receiver registered in onResume replays the stored request details
 * through loadData(status, pojo), which updates the board icons and texts. Service taps first
 * record which tap was made, then call askPermission, and permissionGranted routes by those
 * recorded flags.
 */
package com.veldato.user.fragments;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.andexert.library.RippleView;
import com.angler.autoscrollviewpager.AutoScrollViewPager;
import com.branoza.sdk.app.BranoZa;
import com.branoza.sdk.app.BranoZaConfig;
import com.cjj.PerseiLayout;
import com.facebook.login.LoginManager;
import com.veldato.user.PKUBreakdownService;
import com.veldato.user.R;
import com.veldato.user.activities.PKUApptourActivity;
import com.veldato.user.adapters.PKUBottomSheetCityListAdapter;
import com.veldato.user.adapters.PKUNotificationHubAdapter;
import com.veldato.user.adapters.PKUServiceMenuListAdapter;
import com.veldato.user.adapters.RMMenuListAdapter;
import com.veldato.user.alerts.ProgressLoading;
import com.veldato.user.constants.PKUBundleTags;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUConstantsDatabase;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.customviews.ViewPagerIndicator;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.fulltankservices.batteryservice.fragments.PKUBatteryStatusFragment;
import com.veldato.user.fulltankservices.batteryservice.fragments.PKUSelectBatteryFragment;
import com.veldato.user.fulltankservices.batteryservice.models.BatteryCancelInfo;
import com.veldato.user.fulltankservices.breakdownservice.fragments.PKUBreakdownInvoiceFragment;
import com.veldato.user.fulltankservices.breakdownservice.fragments.PKURoadsideStatusFragment;
import com.veldato.user.fulltankservices.breakdownservice.fragments.PKUSendHelpFragment;
import com.veldato.user.fulltankservices.breakdownservice.models.BreakdownCancelInfo;
import com.veldato.user.fulltankservices.breakdownservice.models.CommentsInfo;
import com.veldato.user.fulltankservices.breakdownservice.models.SearchProviderPojo;
import com.veldato.user.fulltankservices.carinsurance.fragments.PKUCarInsuranceFragment;
import com.veldato.user.fulltankservices.carwashservice.fragments.PKUCarwashHomeFragment;
import com.veldato.user.fulltankservices.carwashservice.fragments.PKUCarwashStatusFragment;
import com.veldato.user.fulltankservices.chauffeurservice.fragments.PKUChaInvoiceFragment;
import com.veldato.user.fulltankservices.chauffeurservice.fragments.PKUChauffeurDetailsFragment;
import com.veldato.user.fulltankservices.chauffeurservice.fragments.PKUChauffeurServiceFragment;
import com.veldato.user.fulltankservices.chauffeurservice.fragments.PKURefreshService;
import com.veldato.user.fulltankservices.maintenanceservice.adapter.PKUMaintenanceKilometerAdapter;
import com.veldato.user.fulltankservices.maintenanceservice.fragments.PKUMaintenanceStatusFragment;
import com.veldato.user.fulltankservices.maintenanceservice.fragments.PKUSelectServiceFragment;
import com.veldato.user.fulltankservices.maintenanceservice.models.MaintenanceCancelInfo;
import com.veldato.user.fulltankservices.tyreservice.fragments.PKUSelectTyreFragment;
import com.veldato.user.fulltankservices.tyreservice.fragments.PKUTyreStatusFragment;
import com.veldato.user.fulltankservices.tyreservice.models.TyreCancelInfo;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.listeners.PKURefreshListener;
import com.veldato.user.maputilities.GpsTracker;
import com.veldato.user.models.AddVehicleInfo;
import com.veldato.user.models.BannerInfo;
import com.veldato.user.models.LoginInfo;
import com.veldato.user.models.Registration;
import com.veldato.user.models.ServiceInfo;
import com.veldato.user.models.UserInfo;
import com.veldato.user.models.VehicleServiceModels;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.ExpandableHeightGridView;
import com.veldato.user.utils.OnItemClickListener;
import com.veldato.user.utils.PKUNoInternetConnection;
import com.veldato.user.webservices.PKUReturnValues;
import com.veldato.user.webservices.PKUWebservice;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.hanks.htextview.HTextView;
import com.pkmmte.view.CircularImageView;
import com.special.ResideMenu.ResideMenu;

import java.util.ArrayList;

import permission.auron.com.marshmallowpermissionhelper.FragmentManagePermission;
import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

/**
 * The constants used without qualification, such as ALERT_FAILURE, come from the implemented
 * constant interfaces or the superclass. The fragment also serves as its own click, item-click and
 * refresh listener, and as the permission callback.
 */
public class PKUHomeFragment extends FragmentManagePermission implements PermissionResult, PKUWebserviceValues, PKUBundleTags, PKUCommonValues, PKUConstantsDatabase, View.OnClickListener, AdapterView.OnItemClickListener, PKURefreshListener {

    public final static String TAG = PKUHomeFragment.class.getSimpleName().toString();
    /**
     * These menu widgets are static, so they always point to the menu built by the most recent
     * setUpMenu call, across every instance of this fragment.
     */
    public static CircularImageView myImage;
    public static TextView myUserNameTXT;
    public static TextView myPhoneTXT;
    public static RMMenuListAdapter myAdapter;
    public static ListView myMenuLV;
    /**
     * dispatchTouchEvent and getResideMenu read this shared menu. It stays null until setUpMenu
     * has run once.
     */
    private static ResideMenu myResideMenu;
    /**
     * onRefreshLayoutClick reloads only while this is empty. The failure branches of
     * getPitkrewInformationTask reset it to empty, so a later tap retries the load.
     */
    String aDataCheck = "";
    /**
     * This is the kilometre value committed through setMyKmsSTR, and getBundleDetailsMaintenance
     * reads it. It is a different field from myKmsStr, which differs only in letter case.
     */
    String myKmsSTR = "";
    private View myView;
    private RippleView.OnRippleCompleteListener myMenuRippleCompleteListener;
    private ArrayList<Boolean> mySelectedPosition;
    private String[] myMenuTitles;
    private RippleView myMenuOptionRippleView;
    private HTextView myAnimateTXT;
    private AppBarLayout myAppBarLayout;

    private RelativeLayout myProfileLAY;
    private PKUPreference myPrefs;
    private PKUDBHelper myDBHelper;
    private TextView myHelpNoTXT;
    private ProgressLoading myDialog;
    private TextView myVehicleModelTXT;
    private TextView myVehicleNoTXT;
    /**
     * Task handles are kept so that destroyNetworkCall can cancel those still running when the
     * view is destroyed.
     */
    private VehicleServiceModelAsync myVehicleServiceModelAsync;
    private AsynTaskGetTasktList myAsynTaskGetTasktList;
    private ProgressLoading myProgressDialog;
    private RippleView myCallRPLV;
    private PKUWebservice myWebservices;
    private FragmentActivity myContext;
    private GetKMsAsynTask myGetKMsAsynTask;
    private ListView myNotificationListView;
    private ImageView myNotificationIMG;
    private ImageView myEmergencyIMG;
    private ImageView myLocationIMG;
    private Dialog myNotificationBSheet;
    private PKUNotificationHubAdapter myPkuNotificationHubAdapter;
    private getCityTask myGetCityTask;
    private ListView myCityListView;
    private PKUBottomSheetCityListAdapter myPkuChooseCityListAdapter;
    private getPitkrewInformationTask myPitkrewDetailsTask;
    private AutoScrollViewPager myMainViewPager;
    private ViewPagerIndicator myPagerIndicator;
    private IncomingDetailReciever myIncomingReciever;
    /**
     * Set by the first status "7" update, so repeated "7" updates start the blinking payment text
     * only once for each fragment instance.
     */
    private boolean myPaymentShown = false;
    private PKUNoInternetConnection myNoInternetConnection;
    private RippleView myChangeCarRPLV;
    private HTextView mysearchProviderTXT;
    private Dialog myChooseCityBSheet;
    private ImageView myCarModelIMG;
    private RelativeLayout myPagerLAY;
    private RelativeLayout myVehicleLAY;
    private FloatingActionMenu myFloatingActionMenu;
    private FloatingActionButton myFloatingActionBtn;

    private ImageView myRequestImg;
    private ImageView myWorkProgressImg;
    private ImageView myProviderRouteImg;
    private TextView myRequestTxt;
    private TextView myWorkProgressTxt;
    private TextView myProviderRouteTxt;
    private RelativeLayout myNotificationNotFoundLAY;
    private RelativeLayout myProcessingPaymentLAY;
    private TextView myProcessingPaymentTXT;
    private RMFragmentManager myFragmentManager;
    /**
     * Holds the response for breakdown status "3" or "4". Case "5" of loadData reads it to copy
     * the mechanic location.
     */
    private SearchProviderPojo mySearchProviderResponse;
    /**
     * Holds the response for status "5" or "8". setServiceCostInfo reads the fees and distances
     * from it.
     */
    private SearchProviderPojo myJobCompleteResponse;
    private RippleView myMechanicRPLV;
    private float mCurrentRotation = 360f;
    private LinearLayout myRoadsideStatusLay;
    /**
     * Stamped when status "3" arrives, and read at status "8" by calculatedElapsedTime.
     */
    private long myElapsedStartTime;
    ArrayList<ServiceInfo> myServiceList;
    private PKUServiceMenuListAdapter myPkuServiceMenuListAdapter;
    private GpsTracker myGpsTracker;
    private ExpandableHeightGridView myServicesGV;
    /**
     * Guards the mandatory update dialog so it opens once per response "3". launchMarket clears it
     * again.
     */
    private boolean isAppUpdateShown = false;
    /**
     * This is the row picked in the maintenance kilometre dialog before it is committed. Proceed
     * and Cancel both reset it to empty.
     */
    private String myKmsStr = "";
    private PKUMaintenanceKilometerAdapter myMaintenanceAdapter;
    /**
     * Holds the service id of the last tapped grid tile. callServiceMenuPackage switches on it
     * after the permissions are granted.
     */
    private String myMenuServiceId = "";
    /**
     * Exactly one of this flag and the next one is set before askPermission. permissionGranted
     * uses them to decide whether the grid tile or the roadside mechanic button started the
     * request.
     */
    private boolean isMenuItemSelected = false;
    private boolean isGetMechanicSelected = false;
    /**
     * Holds the service id sent as "service_id" in the bundles for the next screen. Grid taps and
     * floating sub-service buttons both set it.
     */
    private String ServReqServiceId = "";

    private PerseiLayout mySwipeVehicleLayout;


    /**
     * Forwards touch events to the shared side menu. If no menu has been set up yet, the null
     * access throws, the exception is caught, and false is returned.
     */
    public static boolean dispatchTouchEvent(MotionEvent ev) {

        boolean aReturnEvent = false;
        try {
            aReturnEvent = myResideMenu.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aReturnEvent;
    }

    /**
     * Returns the static menu, which is null before any view of this fragment has been created.
     */
    public static ResideMenu getResideMenu() {
        return myResideMenu;
    }

    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle savedInstanceState) {

        // The setup calls below depend on their order. classAndWidgetInitialize sets myContext and
        // every widget field first. createListeners builds the ripple listener that setListeners
        // then attaches. setUpMenu creates the menu that setIgnoredView and clickListener use. Any
        // exception ends the setup early, but the view that was already inflated is still
        // returned.
        myView = aInflater.inflate(R.layout.fragment_home_collapse, aContainer, false);
        try {

            classAndWidgetInitialize(myView);

            createListeners();

            setListeners();

            setUpMenu();

            setIgnoredView();

            clickListener();

            // Draws the service tiles from the database cache and installs the tile click handler.
            // It works before any network load has finished.
            updateMenuList();

            updateBanners();

            loadVehicleDetails();

            setView();

            // If a breakdown request is stored as in progress, the board is shown and the last
            // known status is replayed. The background service is then started for a stored
            // request id. onResume repeats both steps.
            checkBreakdownStatus();

            startBreakDownService();

        } catch (Exception e) {

            e.printStackTrace();
        }
        return myView;
    }

    /**
     * myContext has to be assigned first, because the preferences, database helper, web service,
     * GPS tracker and fragment manager are all built from it.
     */
    private void classAndWidgetInitialize(View aView) {

        try {

            myContext = getActivity();

            myPrefs = new PKUPreference(myContext);

            myDBHelper = new PKUDBHelper(myContext);

            myWebservices = new PKUWebservice(myContext);

            myGpsTracker = new GpsTracker(myContext);

            // Requests a first location fix early, so that the later GPS checks in the service
            // routing have a tracker ready.
            myGpsTracker.getLocation();

            // setUpMenu reassigns this field with the list found in the side menu's layout, and
            // that list is the one clickListener wires.
            myMenuLV = (ListView) aView.findViewById(R.id.layout_inflate_reside_menu_left_LV_menu_items);

            myRoadsideStatusLay = (LinearLayout) aView.findViewById(R.id.fragment_home_breakdown_status_board_LAY);

            myRequestTxt = (TextView) aView.findViewById(R.id.screen_fragment_roadside_status_request_confirm_TextView);
            myRequestImg = (ImageView) aView.findViewById(R.id.screen_fragment_roadside_status_request_confirm_IMG);

            myProviderRouteTxt = (TextView) aView.findViewById(R.id.screen_fragment_roadside_status_provider_inroute_TextView);
            myProviderRouteImg = (ImageView) aView.findViewById(R.id.screen_fragment_roadside_status_provider_inroute_IMG);

            myWorkProgressTxt = (TextView) aView.findViewById(R.id.screen_fragment_roadside_status_work_progress_TextView);
            myWorkProgressImg = (ImageView) aView.findViewById(R.id.screen_fragment_roadside_status_work_progress_IMG);

            myProcessingPaymentLAY = (RelativeLayout) aView.findViewById(R.id.fragment_home_breakdown_payment_board_LAY);
            myProcessingPaymentTXT = (TextView) aView.findViewById(R.id.fragment_home_breakdown_payment_progress_TXT);

            myFragmentManager = new RMFragmentManager(myContext);

            myFloatingActionMenu = (FloatingActionMenu) aView.findViewById(R.id.screen_fragment_roadside_send_help_FLT_Menu);

            myCallRPLV = (RippleView) aView.findViewById(R.id.screen_add_vehicle_add_RV_call);

            myVehicleNoTXT = (TextView) aView.findViewById(R.id.screen_add_vehicle_back_TXT_vehicle_no);

            myVehicleModelTXT = (TextView) aView.findViewById(R.id.screen_add_vehicle_back_TXT_vehicle_model);

            myMechanicRPLV = (RippleView) aView.findViewById(R.id.screen_fragment_home_RPLV_breakdown_content);

            myMainViewPager = (AutoScrollViewPager) aView.findViewById(R.id.fragment_home_ASVP_image_gallery);

            mysearchProviderTXT = (HTextView) aView.findViewById(R.id.fragment_home_breakdown_status_board_TXT_search_provider);
            mysearchProviderTXT.setText("Search Provider");
            // The board starts with the "Search Provider" text. showBreakdownStatus and loadData
            // replace it as the status changes.
            mysearchProviderTXT.animateText("Search Provider");

            myCarModelIMG = (ImageView) aView.findViewById(R.id.screen_add_vehicle_add_IMG_car_model);

            myPagerIndicator = (ViewPagerIndicator) aView.findViewById(R.id.fragment_home_viewpagerIndicator);

            myVehicleLAY = (RelativeLayout) aView.findViewById(R.id.screen_add_vehicle);

            myPagerLAY = (RelativeLayout) aView.findViewById(R.id.fragment_home_Lay_viewpager);

            myChangeCarRPLV = (RippleView) aView.findViewById(R.id.screen_add_vehicle_add_RPV_change_car);

            myServicesGV = (ExpandableHeightGridView) aView.findViewById(R.id.fragment_home_LV_services);

            myServiceList = new ArrayList<>();

            // Both adapters start from the lists cached in the database. The bottom sheets and the
            // fetch tasks refresh them in place later, so the same adapter objects stay in use.
            myPkuChooseCityListAdapter = new PKUBottomSheetCityListAdapter(myContext, getCityList());

            myPkuNotificationHubAdapter = new PKUNotificationHubAdapter(myContext, getNotificationInfo());

            // The grid adapter starts empty. updateMenuList, and getPitkrewInformationTask after a
            // successful load, fill it with updateServiceList.
            myPkuServiceMenuListAdapter = new PKUServiceMenuListAdapter(myContext, new ArrayList<ServiceInfo>());

            myServicesGV.setAdapter(myPkuServiceMenuListAdapter);

            myServicesGV.setExpanded(true);

            myHelpNoTXT = (TextView) aView.findViewById(R.id.screen_add_vehicle_add_TXT_phone_no);

            myMenuOptionRippleView = (RippleView) aView.findViewById(R.id.screen_main_home_BTN_RV);

            myLocationIMG = (ImageView) aView.findViewById(R.id.screen_main_IMG_location);

            myEmergencyIMG = (ImageView) aView.findViewById(R.id.screen_main_IMG_emergency);

            myNotificationIMG = (ImageView) aView.findViewById(R.id.screen_main_IMG_notification);

            // Auto-scrolling starts before the pager has an adapter. updateBanners attaches the
            // adapter later, once banners exist.
            startAutoScroll();

            // The titles must be loaded before setUpMenu runs, because loadMenu calls
            // setListSelection, which sizes the selection list from this array.
            myMenuTitles = myContext.getResources().getStringArray(R.array.menu_items);

            myNoInternetConnection = new PKUNoInternetConnection(myContext);

            // The fragment is passed as the tap listener, and its onRefreshLayoutClick retries the
            // load when the device is online.
            myNoInternetConnection.setTapListener(this);

            // When online, the error layout call is made with false and fresh data is requested.
            // When offline, the full-screen error is shown only if no services are cached;
            // otherwise a failure alert appears and the cached grid stays usable.
            if (checkInternet()) {

                PKUHelper.showErrorLayout(getActivity(), "It seems you're not connected to the \ninternet!", "gif_no_internet.gif", false);

                loadData();

            } else {

                if (getServiceList().size() == 0) {

                    PKUHelper.showErrorLayout(getActivity(), "It seems you're not connected to the \ninternet!", "gif_no_internet.gif", true);

                } else {

                    PKUHelper.showAlert(myContext, "Network unavailable, Kindly check your internet connection.", ALERT_FAILURE);
                }
            }

        } catch (Resources.NotFoundException e) {

            e.printStackTrace();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Loads the vehicle card layout and sets it as the header view of the swipe layout found in
     * the given view.
     */
    private void setSwipeView(View aView) {

        mySwipeVehicleLayout = (PerseiLayout) aView.findViewById(R.id.screen_home_main_LAY);

        View aVehiceleView = myContext.getLayoutInflater().inflate(R.layout.layout_inflate_add_vehicle_lay, null);

        mySwipeVehicleLayout.setHeaderView(aVehiceleView);

        mySwipeVehicleLayout.canChildScrollUp();


    }

    /**
     * Interpolates each ARGB byte separately and truncates toward zero. For example, a start of
     * 0xFF000000, an end of 0xFFFFFFFF and a fraction of 0.5 give 255 for alpha and 0 + (int)(255
     * × 0.5) = 127 for each colour channel, so the result is 0xFF7F7F7F, returned boxed as an
     * Integer.
     */
    public Object evaluate(float fraction, Object startValue, Object endValue) {

        int startInt = (Integer) startValue;

        int startA = (startInt >> 24) & 0xff;

        int startR = (startInt >> 16) & 0xff;

        int startG = (startInt >> 8) & 0xff;

        int startB = startInt & 0xff;

        int endInt = (Integer) endValue;

        int endA = (endInt >> 24) & 0xff;

        int endR = (endInt >> 16) & 0xff;

        int endG = (endInt >> 8) & 0xff;

        int endB = endInt & 0xff;

        return ((int) ((endA - startA) * fraction) + startA) << 24 |
                ((int) ((endR - startR) * fraction) + startR) << 16 |
                ((int) ((endG - startG) * fraction) + startG) << 8 |
                ((int) ((endB - startB) * fraction) + startB);
    }

    /**
     * Nothing runs when offline. When online, the service and banner details load and the vehicle
     * service models load in parallel, each through its own AsyncTask.
     */
    private void loadData() {

        if (checkInternet()) {

            PKUHelper.showErrorLayout(getActivity(), "It seems you're not connected to the \ninternet!", "gif_no_internet.gif", false);

            myPitkrewDetailsTask = new getPitkrewInformationTask();

            myPitkrewDetailsTask.execute();

            myVehicleServiceModelAsync = new VehicleServiceModelAsync();

            myVehicleServiceModelAsync.execute();
        }

    }

    /**
     * Removes the receiver that onResume registered and stops the breakdown polling service. A
     * failure, such as the receiver not being registered, is caught and only logged.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {

            myContext.unregisterReceiver(myIncomingReciever);

            stopBreakDownService();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * The service starts only while a breakdown request id is stored, so it does not run when
     * there is no request.
     */
    public void startBreakDownService() {

        if (!myPrefs.getBreakdownRequestId().equals("")) {

            getActivity().startService(new Intent(getActivity(), PKUBreakdownService.class));
        }
    }

    /**
     * stopService is called even when the service is not running, which Android ignores.
     */
    public void stopBreakDownService() {

        myContext.stopService(new Intent(getActivity(), PKUBreakdownService.class));
    }


    /**
     * A new receiver object is created for each call. It reacts to the "BreakdownFilter" action by
     * replaying the stored breakdown details.
     */
    public void registerReceiver() {
        myIncomingReciever = new IncomingDetailReciever();
        IntentFilter aIncomingcallfilter=new IntentFilter();
        aIncomingcallfilter.addAction("BreakdownFilter");
        myContext.registerReceiver(myIncomingReciever,aIncomingcallfilter);
    }

    /**
     * Invoked from the no-internet layout. A reload happens only when no earlier load has left a
     * non-empty data-check value and the device is online.
     */
    @Override
    public void onRefreshLayoutClick() {

        if (getDataCheck().equals("")) {

            if (checkInternet()) {

                loadData();
            }
        }
    }

    /**
     * Parses the breakdown details stored as JSON in preferences, then calls loadData with the
     * status they contain, so the board matches the last known state. Nothing happens when the
     * fragment is detached or no details are stored.
     */
    private void refersh() {
        if (getActivity() != null){

            String aDetailStr = myPrefs.getCurrentBreakdownDetails();

            if (!aDetailStr.equals("")) {

                SearchProviderPojo aSearchProviderPojo = new Gson().fromJson(aDetailStr, new TypeToken<SearchProviderPojo>(){}.getType());

                loadData(aSearchProviderPojo.getStatus(), aSearchProviderPojo);
            }
        }
    }

    /**
     * The card is shown only when a vehicle has been chosen. For a stored make "M", model "N" and
     * number "K1", the model text reads "M N" on one line and "K1" on the next, and the number
     * text reads "K1".
     */
    private void loadVehicleDetails() {
        if (!myPrefs.getChosenUserVehicleId().equals("")) {

            myVehicleLAY.setVisibility(View.VISIBLE);

            String aDetailStr = myPrefs.getChosenDefaultUserVehicleInfo();

            AddVehicleInfo aVehicleInfo = new Gson().fromJson(aDetailStr, new TypeToken<AddVehicleInfo>(){}.getType());

            myVehicleModelTXT.setText(aVehicleInfo.getVehicleMake() + " " + aVehicleInfo.getVehicleModel() + "\n" + aVehicleInfo.getVehicleNumber());
            myVehicleNoTXT.setText(aVehicleInfo.getVehicleNumber());
            PKUHelper.loadImageView(myContext, myCarModelIMG, aVehicleInfo.getBrandModelImage(), R.drawable.icn_car_placeholder, R.drawable.icn_car_placeholder);

        } else {

            myVehicleLAY.setVisibility(View.GONE);
        }
    }


    /**
     * The pager adapter and the indicator are replaced only when the database holds at least one
     * banner, so an empty table leaves the current pager as it is. getPitkrewInformationTask calls
     * this again after it stores new banners.
     */
    private void updateBanners() {

        if (getBannerItemsList() != null) {

            if (getBannerItemsList().size() > 0) {

                myMainViewPager.setAdapter(new HomePagerAdapter(myContext, getBannerItemsList()));

                // The new indicator is built from the previous indicator view, and the field now
                // refers to the new one.
                myPagerIndicator = new ViewPagerIndicator(myContext, myMainViewPager, myPagerIndicator);
            }
        }
    }

    /**
     * Breakdown progress is stored as the string "1". Any other value leaves the board hidden and
     * the service stopped.
     */
    private void checkBreakdownStatus() {

        try {

            if (myPrefs.isBreakDownProgress().equals("1")) {

                showBreakdownStatus();

                refersh();

                startSearchProvider();
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Shows the board. Only the stored current status "1" sets the "Allocating Provider" text and
     * icons here, matching case "1" of loadData. Other statuses are drawn when refersh replays the
     * stored details.
     */
    private void showBreakdownStatus() {

        myRoadsideStatusLay.setVisibility(View.VISIBLE);

        if(myPrefs.getCurrentBreakDownStatus().equals("1")){
            mysearchProviderTXT.setVisibility(View.VISIBLE);
            mysearchProviderTXT.animateText("Allocating Provider");
            mysearchProviderTXT.setText("Allocating Provider");

            myRequestImg.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_arriving));
            myWorkProgressImg.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_job_completed));
            myProviderRouteImg.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_progress));
        }


    }

    /**
     * Fills the side-menu header from the database. When no user id is stored, the "Guest" texts
     * replace the name and phone even if a user row exists.
     */
    public void setView() {

        try {
            if (myPrefs.getHelpPhoneNumber().length() > 0) {

                myHelpNoTXT.setText(myPrefs.getHelpPhoneNumber());
            }

            UserInfo aUserInfo = getUserInfo();

            if (aUserInfo != null) {

                // These are the static text views that setUpMenu finds in the side menu, so
                // setUpMenu must have run before this.
                myUserNameTXT.setText(aUserInfo.getName());

                myPhoneTXT.setText(aUserInfo.getPhoneNo());

                try {

                    PKUHelper.loadImageView(myContext, myImage, aUserInfo.getProfileImage(), R.drawable.icon_profile, R.drawable.icon_profile);

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            if (myPrefs.getUserId().equals("")) {

                myUserNameTXT.setText("Guest");
                myPhoneTXT.setText("Tap to Login or Signup");
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Builds the ripple listener that setListeners attaches later, and wires the header icons and
     * the status board.
     */
    private void createListeners() {

        try {

            myMenuRippleCompleteListener = new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {

                    openResideMenu();
                }
            };

            myNotificationIMG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNotificationBottomSheet();
                }
            });

            myLocationIMG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseCityBottomSheet();
                }
            });

            myPkuChooseCityListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view, String aTag) {

                    // Here the chosen city only closes the sheet. This listener does nothing else
                    // with the selected row.
                    myChooseCityBSheet.dismiss();

                }
            });

            myEmergencyIMG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                }
            });

            // Polling stops before navigating. A current status of "8" opens the invoice. If the
            // current status is not "1" and the separately stored breakdown status is not "0",
            // "-1" or empty, the status screen opens. For example, "4" and "4" open the status
            // screen, while a current status of "1" opens the send-help screen.
            myRoadsideStatusLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    stopSearchProviderProcess();

                    if(myPrefs.getCurrentBreakDownStatus().equalsIgnoreCase("8")){

                        myFragmentManager.clearAllFragments();

                        myFragmentManager.updateContent(new PKUBreakdownInvoiceFragment(), PKUBreakdownInvoiceFragment.TAG, null);

                    }else if(!myPrefs.getCurrentBreakDownStatus().equalsIgnoreCase("1") && !myPrefs.getBreakDownStatus().equalsIgnoreCase("0") && !myPrefs.getBreakDownStatus().equalsIgnoreCase("-1") && !myPrefs.getBreakDownStatus().equalsIgnoreCase("")){

                        myFragmentManager.clearAllFragments();
                        myFragmentManager.updateContent(new PKURoadsideStatusFragment(), PKURoadsideStatusFragment.TAG,null);

                    }else{

                        myFragmentManager.updateContent(new PKUSendHelpFragment(), PKUSendHelpFragment.TAG, null);
                    }

                }
            });


        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Tears down in this order: the refresh service, the receiver, the breakdown service, then
        // the open dialogs and running tasks. Each group has its own try block, so one failure
        // does not skip the next.
        super.onDestroyView();
        stopService();
        try {
            LocalBroadcastManager.getInstance(myContext).unregisterReceiver(myIncomingReciever);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            stopBreakDownService();
            destroyNetworkCall();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void startService() {
        getActivity().startService(new Intent(getActivity(), PKURefreshService.class));
    }

    public void stopService() {
        getActivity().stopService(new Intent(getActivity(), PKURefreshService.class));
    }

    private void setListeners() {
        myMenuOptionRippleView.setOnRippleCompleteListener(myMenuRippleCompleteListener);
    }

    /**
     * A new dialog is built on each tap. It is pinned to the bottom through its window attributes,
     * has no title, and gets a transparent background. The gravity is written back to the window
     * after show().
     */
    private void chooseCityBottomSheet() {

        try {
            myChooseCityBSheet = new Dialog(myContext, R.style.MyBottomSheetTheme);
            Window aWindow = myChooseCityBSheet.getWindow();
            WindowManager.LayoutParams aWlp = aWindow.getAttributes();
            aWlp.gravity = Gravity.BOTTOM;
            myChooseCityBSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            myChooseCityBSheet.setContentView(R.layout.bottom_sheet_choose_city_details);

            TextView aIntimationTXT = (TextView) myChooseCityBSheet.findViewById(R.id.bottom_sheet_choose_city_intimation_TXT);
            RelativeLayout aBottomSheetLAY = (RelativeLayout) myChooseCityBSheet.findViewById(R.id.bottom_sheet_choose_city_details_outside_LAY);
            myCityListView = (ListView) myChooseCityBSheet.findViewById(R.id.bottom_sheet_choose_city_details_LV);
            aIntimationTXT.setText(Html.fromHtml(myContext.getString(R.string.choose_city_intimation_txt)));

            myCityListView.setAdapter(myPkuChooseCityListAdapter);


            // A non-empty city cache fills the adapter directly. A null or empty cache starts
            // getCityTask, which stores the fetched cities and refreshes this same adapter.
            if (getCityList() != null) {

                if (getCityList().size() > 0) {

                    myPkuChooseCityListAdapter.updateCityList(getCityList());

                } else {

                    updateCityList();
                }

            } else {

                updateCityList();
            }


            aBottomSheetLAY.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    myChooseCityBSheet.cancel();
                }
            });

            myChooseCityBSheet.setCanceledOnTouchOutside(true);
            myChooseCityBSheet.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            myChooseCityBSheet.show();
            aWindow.setAttributes(aWlp);

        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    /**
     * Built the same way as the city sheet. It also looks up the no-record layout that
     * AsynTaskGetTasktList toggles, so a fetch must only start after this sheet has opened.
     */
    private void showNotificationBottomSheet() {
        try {
            myNotificationBSheet = new Dialog(myContext, R.style.MyBottomSheetTheme);
            Window aWindow = myNotificationBSheet.getWindow();
            WindowManager.LayoutParams aWlp = aWindow.getAttributes();
            aWlp.gravity = Gravity.BOTTOM;
            myNotificationBSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            myNotificationBSheet.setContentView(R.layout.bottom_sheet_notifications_details);

            RelativeLayout aBottomSheetLAY = (RelativeLayout) myNotificationBSheet.findViewById(R.id.bottom_sheet_notifications_details_outside_LAY);
            myNotificationNotFoundLAY = (RelativeLayout) myNotificationBSheet.findViewById(R.id.bottom_sheet_notification_LAY_no_record);
            myNotificationListView = (ListView) myNotificationBSheet.findViewById(R.id.bottom_sheet_notifications_details_LV);


            myNotificationListView.setAdapter(myPkuNotificationHubAdapter);


            // With cached notifications, the list is shown and no fetch runs. Otherwise the
            // no-record layout is shown while the server fetch runs, and the task hides it if
            // results arrive.
            if (getNotificationInfo() != null) {

                if (getNotificationInfo().size() > 0) {

                    myPkuNotificationHubAdapter.updateData(getNotificationInfo());

                } else {

                    myNotificationNotFoundLAY.setVisibility(View.VISIBLE);

                    getNotificationInfoFromServer();
                }

            } else {

                myNotificationNotFoundLAY.setVisibility(View.VISIBLE);

                getNotificationInfoFromServer();
            }


            aBottomSheetLAY.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    myNotificationBSheet.cancel();
                }
            });

            myNotificationBSheet.setCanceledOnTouchOutside(true);
            myNotificationBSheet.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            myNotificationBSheet.show();
            aWindow.setAttributes(aWlp);

        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    /**
     * When offline, a dialog asks the user to check the connection and no request is made.
     */
    private void updateCityList() {

        try {
            if (PKUHelper.checkInternet(myContext)) {

                myGetCityTask = new getCityTask();
                myGetCityTask.execute();

            } else {

                PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the notification fetch only when online. When offline, nothing happens and the
     * no-record layout stays visible.
     */
    private void getNotificationInfoFromServer() {
        try {

            if (checkInternet()) {

                myAsynTaskGetTasktList = new AsynTaskGetTasktList();
                myAsynTaskGetTasktList.execute();
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private boolean checkInternet() {

        return PKUHelper.checkInternet(getActivity());
    }

    /**
     * Returns the last update time stored for the notification module, or an empty string if the
     * lookup throws. The value is sent with the notification request.
     */
    private String getLastUpdatedTime() {
        String aLastUpdatedTime = "";

        try {

            aLastUpdatedTime = myDBHelper.getModuleLastUpdatedTime("pitkrew_notification_info");

        } catch (Exception e) {

            e.printStackTrace();
        }
        return aLastUpdatedTime;
    }

    private ArrayList<Registration> getCityList() {
        ArrayList<Registration> myCityList;
        myCityList = myDBHelper.getCityInfoList();

        return myCityList;
    }

    private String getUserID() {
        String myUserIDStr;
        myUserIDStr = myDBHelper.getUserId();

        return myUserIDStr;
    }

    /**
     * The side menu is built here, and its header views are found inside it. Later calls rely on
     * it: setView writes to the static header views, and setIgnoredView and clickListener use the
     * menu and its profile layout.
     */
    private void setUpMenu() {

        try {

            myResideMenu = new ResideMenu(myContext, R.layout.layout_inflate_reside_menu_left, R.layout.layout_inflate_reside_menu_left);
            myUserNameTXT = (TextView) myResideMenu.findViewById(R.id.layout_inflate_reside_menu_left_TXT_username);
            myImage = (CircularImageView) myResideMenu.findViewById(R.id.layout_inflate_reside_menu_left_IMG_profile);
            myPhoneTXT = (TextView) myResideMenu.findViewById(R.id.layout_inflate_reside_menu_left_TXT_mobile);
            myProfileLAY = (RelativeLayout) myResideMenu.findViewById(R.id.layout_inflate_reside_menu_left_LAY_profile);
            // loadMenu replaces the list and adapter fields and marks row 0 as selected.
            loadMenu();
            myResideMenu.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
            myResideMenu.attachToActivity(myContext);
            // The content is scaled to half size while the menu is open.
            myResideMenu.setScaleValue(0.5f);

            myResideMenu.setSwipeDirectionDisable(1);
            myNotificationIMG.setImageDrawable((PKUHelper.changeIconColor(myContext, R.color.white, R.drawable.icon_notifications)));
            myEmergencyIMG.setImageDrawable((PKUHelper.changeIconColor(myContext, R.color.white, R.drawable.icon_emergency)));

        } catch (Resources.NotFoundException e) {

            e.printStackTrace();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * The column count depends on the number of cached services. For example, 5 or 6 services give
     * 3 columns, while 1 to 4 services, or 7 or more, give 2. With an empty or null list the grid
     * keeps its adapter contents, but the click listener below is still installed.
     */
    private void updateMenuList() {

        try {

            ArrayList<ServiceInfo> aServiceInfos = getServiceList();

            if (aServiceInfos != null) {

                int aSize = aServiceInfos.size();

                if (aSize > 0) {

                    switch (aSize) {
                        case 1:
                            myServicesGV.setNumColumns(2);
                            break;
                        case 2:
                            myServicesGV.setNumColumns(2);
                            break;
                        case 3:
                            myServicesGV.setNumColumns(2);
                            break;
                        case 4:
                            myServicesGV.setNumColumns(2);
                            break;
                        case 5:
                            myServicesGV.setNumColumns(3);
                            break;
                        case 6:
                            myServicesGV.setNumColumns(3);
                            break;
                        default:
                            myServicesGV.setNumColumns(2);
                    }

                    myPkuServiceMenuListAdapter.updateServiceList(aServiceInfos);

                }
            }

            // A tile tap only records which service was chosen and which flag is set, then asks
            // for permissions. The navigation happens in callServiceMenuPackage, which
            // permissionGranted calls.
            myPkuServiceMenuListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view, String aServiceId) {

                    setMenuServiceId(aServiceId);

                    setMenuItemSelected(true);

                    setGetMechanicSelected(false);

                    Log.e(TAG, "Menu Service Id"+aServiceId);

                    askPermission();



                }
            });

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Every tile needs GPS enabled; otherwise the settings alert is shown and nothing opens.
     * Services with a stored in-progress flag open their status screens instead of the start
     * screens. Id "1" only records the service id, and ids outside the cases do nothing.
     */
    private void callServiceMenuPackage() {

        if (!myGpsTracker.getGpsStatus()) {

            myGpsTracker.showSettingsAlert();

        } else {

            switch (getMenuServiceId()) {

                case "1":

                    setServReqServiceId("1");

                    break;

                case "2":

                    setServReqServiceId("2");

                    if (myPrefs.isMaintenanceProgress()) {

                        callMaintenanceProgressScreen();

                    } else {

                        callMaintenanceHomeScreen();
                    }

                    break;

                case "3":

                    setServReqServiceId("3");

                    callChauffeurScreen();

                    break;

                case "4":

                    setServReqServiceId("4");

                    if (myPrefs.isTyreServiceProgress()) {

                        callTyreProgressScreen();

                    } else {

                        callTyreHomeScreen();
                    }

                    break;

                case "5":

                    setServReqServiceId("5");

                    if (myPrefs.isBatteryServiceProgress()) {

                        callBatteryProgressScreen();

                    } else {

                        callBatteryHomeScreen();
                    }

                    break;

                case "6":

                    setServReqServiceId("6");

                    if(myPrefs.isCarwashProgress()){

                        callCarwashProgressScreen();

                    }else{

                        callCarwashHomeScreen();

                    }

                    break;

                case "8":

                    setServReqServiceId("8");

                    callCarInsuranceScreen();

                    break;

                default:
                    break;
            }
        }
    }

    private void callCarwashProgressScreen() {

        myFragmentManager.updateContent(new PKUCarwashStatusFragment(), PKUCarwashStatusFragment.TAG, null);
    }

    /**
     * Car wash, tyre, battery, maintenance, chauffeur and insurance all follow the same gate.
     * Nothing happens offline, a guest goes to the get-started screen, and a user with no chosen
     * vehicle goes to the vehicle list. Because the two length checks cover every case, the last
     * branch always runs when reached.
     */
    private void callCarwashHomeScreen() {

        try {

            if (PKUHelper.CheckInternet(myContext)) {

                String aUserId = myPrefs.getUserId();

                if (aUserId.isEmpty()) {

                    callGetStartedHomeScreen();

                } else if (myPrefs.getChosenUserVehicleId().length() == 0) {

                    callMyVehicleScreen();

                } else if (myPrefs.getChosenUserVehicleId().length() > 0) {

                    myVehicleLAY.setVisibility(View.VISIBLE);

                    // getBundleDetails parses the stored vehicle JSON. If that JSON is invalid,
                    // the JsonSyntaxException is caught below and no screen opens.
                    myFragmentManager.updateContent(new PKUCarwashHomeFragment(), PKUCarwashHomeFragment.TAG, getBundleDetails());

                }
            }

        } catch (JsonSyntaxException e) {

            e.printStackTrace();

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    private void callTyreProgressScreen() {

        myFragmentManager.updateContent(new PKUTyreStatusFragment(), PKUTyreStatusFragment.TAG, null);
    }

    /**
     * The tyre start screen opens only after every stored tyre request field has been reset. This
     * means a new selection never carries over the location, request id, details, status or
     * reschedule flag of an earlier request.
     */
    private void callTyreHomeScreen() {

        try {

            if (PKUHelper.CheckInternet(myContext)) {

                String aUserId = myPrefs.getUserId();

                if (aUserId.isEmpty()) {

                    callGetStartedHomeScreen();

                } else if (myPrefs.getChosenUserVehicleId().length() == 0) {

                    callMyVehicleScreen();

                } else if (myPrefs.getChosenUserVehicleId().length() > 0) {

                    myVehicleLAY.setVisibility(View.VISIBLE);

                    myPrefs.setTyreCarChangeService(false);
                    myPrefs.setTyreServiceProgress(false);
                    myPrefs.setTyreUserCurrentLat("");
                    myPrefs.setTyreUserCurrentLon("");
                    myPrefs.setTyreRequestId("");
                    myPrefs.setCurrentTyreDetails("");
                    // The status is reset to the string "0", not to an empty string.
                    myPrefs.setCurrentTyreStatus("0");
                    myPrefs.setTyreRescheduled(false);


                    myFragmentManager.updateContent(new PKUSelectTyreFragment(), PKUSelectTyreFragment.TAG, getBundleDetails());


                }
            }

        } catch (JsonSyntaxException e) {

            e.printStackTrace();

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    private void callBatteryProgressScreen() {

        myFragmentManager.updateContent(new PKUBatteryStatusFragment(), PKUBatteryStatusFragment.TAG, null);
    }

    /**
     * Resets the stored battery request fields in the same way before it opens the battery
     * selection screen.
     */
    private void callBatteryHomeScreen() {

        try {

            if (PKUHelper.CheckInternet(myContext)) {

                String aUserId = myPrefs.getUserId();

                if (aUserId.isEmpty()) {

                    callGetStartedHomeScreen();

                } else if (myPrefs.getChosenUserVehicleId().length() == 0) {

                    callMyVehicleScreen();

                } else if (myPrefs.getChosenUserVehicleId().length() > 0) {

                    myVehicleLAY.setVisibility(View.VISIBLE);

                    myPrefs.setBatteryCarChangeService(false);
                    myPrefs.setBatteryServiceProgress(false);
                    myPrefs.setBatteryUserCurrentLat("");
                    myPrefs.setBatteryUserCurrentLon("");
                    myPrefs.setBatteryRequestId("");
                    myPrefs.setCurrentBatteryDetails("");
                    myPrefs.setCurrentBatteryStatus("0");
                    myPrefs.setBatteryRescheduled(false);


                    myFragmentManager.updateContent(new PKUSelectBatteryFragment(), PKUSelectBatteryFragment.TAG, getBundleDetails());


                }
            }

        } catch (JsonSyntaxException e) {

            e.printStackTrace();

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    private void callMaintenanceProgressScreen() {

        myFragmentManager.updateContent(new PKUMaintenanceStatusFragment(), PKUMaintenanceStatusFragment.TAG, null);
    }

    /**
     * For a user with a chosen vehicle, the maintenance start screen is reached only through the
     * kilometre fetch and the dialog that follows. Nothing opens directly from here.
     */
    private void callMaintenanceHomeScreen() {

        try {

            if (PKUHelper.CheckInternet(myContext)) {

                String aUserId = myPrefs.getUserId();

                if (aUserId.isEmpty()) {

                    callGetStartedHomeScreen();

                } else if (myPrefs.getChosenUserVehicleId().length() == 0) {

                    callMyVehicleScreen();

                } else if (myPrefs.getChosenUserVehicleId().length() > 0) {

                    startAsynForKMs();
                }
            }

        } catch (JsonSyntaxException e) {

            e.printStackTrace();

        } catch (Exception e) {

            e.printStackTrace();
        }

    }


    /**
     * When offline, this behaves like startup: a full-screen error is shown if no services are
     * cached, and a failure alert otherwise.
     */
    private void startAsynForKMs() {

        if (checkInternet()) {

            myGetKMsAsynTask = new GetKMsAsynTask();

            myGetKMsAsynTask.execute();

        } else {

            if (getServiceList().size() == 0) {

                PKUHelper.showErrorLayout(getActivity(), "It seems you're not connected to the \ninternet!", "gif_no_internet.gif", true);

            } else {

                PKUHelper.showAlert(myContext, "Network unavailable, Kindly check your internet connection.", ALERT_FAILURE);
            }
        }

    }


    /**
     * The dialog cannot be dismissed by the back key or by touching outside it, so the user has to
     * press Proceed or Cancel. A row tap marks one row in the adapter and keeps its kilometre
     * string until one of those buttons is pressed.
     */
    private void AlertForMaintenance(final ArrayList<PKUReturnValues.Maintenance> myKiloMetersList) {

        final Dialog aDlg = new Dialog(myContext);

        aDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);

        aDlg.setContentView(R.layout.custom_dialog_for_maintenance);

        aDlg.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        ListView aKMSLV = (ListView) aDlg.findViewById(R.id.custom_dialog_for_maintenance_Kms_LV);

        RippleView aCancelRV = (RippleView) aDlg.findViewById(R.id.custom_dialog_for_maintenance_cancel_RV);

        RippleView aProceedRV = (RippleView) aDlg.findViewById(R.id.custom_dialog_for_maintenance_proceed_RV);

        aDlg.show();

        aDlg.setCancelable(false);

        myMaintenanceAdapter = new PKUMaintenanceKilometerAdapter(myContext,myKiloMetersList);

        aKMSLV.setAdapter(myMaintenanceAdapter);

        aKMSLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                myMaintenanceAdapter.setItemChecked(position);

                String aKmsSTR = myKiloMetersList.get(position).getKMs();

                myKmsStr = aKmsSTR;
            }
        });

        aKMSLV.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        aProceedRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {



                // The selection is committed before the empty check, so pressing Proceed with
                // nothing selected stores an empty string and leaves the dialog open with a
                // prompt.
                setMyKmsSTR(myKmsStr);

                if(myKmsStr.isEmpty()){

                    PKUHelper.showAlertDialog("Please select KM\u2019s run",myContext);

                }else{

                    // The fetch-kilometres flag is set and the car-change flag cleared before the
                    // service selection screen opens. getBundleDetailsMaintenance reads the
                    // committed kilometres while it builds the bundle.
                    myPrefs.putMaintenanceFetchKMS(true);

                    myPrefs.setMaintenanceCarChangeService(false);

                    myFragmentManager.updateContent(new PKUSelectServiceFragment(), PKUSelectServiceFragment.TAG, getBundleDetailsMaintenance());

                    aDlg.cancel();

                    // The pending choice is cleared, so a dialog opened later starts with no
                    // selection.
                    myKmsStr = "";
                }


            }
        });

        aCancelRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                myKmsStr = "";

                setMyKmsSTR(myKmsStr);

                aDlg.cancel();
            }
        });

    }

    /**
     * Keys match those of getBundleDetails, with "kms" in place of the insurance URL. The
     * "vehicle_no" value is only make and model separated by a space, such as "M N", without the
     * plate number. It also clears the show-service-detail flag.
     */
    private Bundle getBundleDetailsMaintenance() {

        String aDetailStr = myPrefs.getChosenDefaultUserVehicleInfo();

        AddVehicleInfo aVehicleInfo = new Gson().fromJson(aDetailStr, new TypeToken<AddVehicleInfo>(){}.getType());

        myPrefs.setShowServcieDetail(false);

        Bundle aBundle = new Bundle();
        aBundle.putString("vehicle_id", myPrefs.getChosenUserVehicleId());
        aBundle.putString("service_id", getServReqServiceId());
        aBundle.putString("model_id", myPrefs.getChosenUserModelId());
        aBundle.putString("vehicle_no", aVehicleInfo.getVehicleMake()+" "+aVehicleInfo.getVehicleModel());
        aBundle.putString("kms", getMyKmsSTR());
        aBundle.putString("city", myPrefs.getCityName());
        return aBundle;

    }


    /**
     * While a chauffeur request is stored as "1", status "9" opens the invoice and any other
     * status opens the live details screen. Both are opened without a bundle. Only a new booking
     * gets the vehicle bundle.
     */
    private void callChauffeurScreen() {


        try {

            if (PKUHelper.CheckInternet(myContext)) {

                String aUserId = myPrefs.getUserId();

                if (aUserId.isEmpty()) {

                    callGetStartedHomeScreen();

                } else if (myPrefs.getChosenUserVehicleId().length() == 0) {

                    callMyVehicleScreen();

                } else if (myPrefs.getChosenUserVehicleId().length() > 0) {

                    myVehicleLAY.setVisibility(View.VISIBLE);

                    if (myPrefs.isChauffeurProgress().equalsIgnoreCase("1")) {

                        if (myPrefs.getCurrentChauffeurStatus().equals("9")) {

                            myFragmentManager.updateContent(new PKUChaInvoiceFragment(), PKUChaInvoiceFragment.TAG, null);

                        } else {

                            myFragmentManager.updateContent(new PKUChauffeurDetailsFragment(), PKUChauffeurDetailsFragment.TAG, null);
                        }


                    } else {

                        myFragmentManager.updateContent(new PKUChauffeurServiceFragment(), PKUChauffeurServiceFragment.TAG, getBundleDetails());

                    }
                }
            }

        } catch (JsonSyntaxException e) {

            e.printStackTrace();

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    private void callCarInsuranceScreen() {

        try {

            if (PKUHelper.CheckInternet(myContext)) {

                String aUserId = myPrefs.getUserId();

                if (aUserId.isEmpty()) {

                    callGetStartedHomeScreen();

                } else if (myPrefs.getChosenUserVehicleId().length() == 0) {

                    callMyVehicleScreen();

                } else if (myPrefs.getChosenUserVehicleId().length() > 0) {

                    myVehicleLAY.setVisibility(View.VISIBLE);

                    myFragmentManager.updateContent(new PKUCarInsuranceFragment(), PKUCarInsuranceFragment.TAG, getBundleDetails());

                }
            }

        } catch (JsonSyntaxException e) {

            e.printStackTrace();

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Routes a guest to the get-started screen, tagged "HOME_SCREEN", and clears the
     * show-service-detail flag first.
     */
    private void callGetStartedHomeScreen() {

        Bundle aBundle = new Bundle();
        aBundle.putString("name", "HOME_SCREEN");
        myPrefs.setShowServcieDetail(false);
        myFragmentManager.updateContent(new PKUGetStartedHomeFragment(), PKUGetStartedHomeFragment.TAG, aBundle);

    }

    /**
     * Opens the vehicle list with the "BACK_BUTTON" marker and clears the show-service-detail flag
     * first.
     */
    private void callMyVehicleScreen() {

        Bundle aBundle = new Bundle();
        aBundle.putString("BACK_BUTTON", "BACK_BUTTON");
        myPrefs.setShowServcieDetail(false);
        myFragmentManager.updateContent(new PKUMyVehiclesFragment(), PKUMyVehiclesFragment.TAG, aBundle);
    }

    /**
     * Builds the bundle shared by several service start screens from the chosen vehicle stored in
     * preferences. It clears the show-service-detail flag as a side effect, and it throws if the
     * stored vehicle JSON cannot be parsed.
     */
    private Bundle getBundleDetails() {

        String aDetailStr = myPrefs.getChosenDefaultUserVehicleInfo();

        AddVehicleInfo aVehicleInfo = new Gson().fromJson(aDetailStr, new TypeToken<AddVehicleInfo>(){}.getType());

        myPrefs.setShowServcieDetail(false);

        Bundle aBundle = new Bundle();
        aBundle.putString("vehicle_id", myPrefs.getChosenUserVehicleId());
        aBundle.putString("service_id", getServReqServiceId());
        aBundle.putString("model_id", myPrefs.getChosenUserModelId());
        aBundle.putString("vehicle_no", aVehicleInfo.getVehicleMake()+" "+aVehicleInfo.getVehicleModel());
        aBundle.putString("city", myPrefs.getCityName());
        aBundle.putString("CAR_INSURANCE_URL", "http://www.myinsuranceclub.com/car-insurance?utm_source=ft&header=no");
        return aBundle;

    }

    private ArrayList<ServiceInfo> getServiceList() {
        ArrayList<ServiceInfo> myServiceInfoList;
        myServiceInfoList = myDBHelper.getServiceDetails();

        return myServiceInfoList;
    }

    private ArrayList<BannerInfo> getBannerItemsList() {
        ArrayList<BannerInfo> myBannerInfoList;
        myBannerInfoList = myDBHelper.getBannerInfo();

        return myBannerInfoList;
    }

    /**
     * Reads the roadside child services that the database helper returns for the argument "1". The
     * floating menu builder and each floating button's click both read this list.
     */
    private ArrayList<ServiceInfo> getServiceInfoList() {
        ArrayList<ServiceInfo> myServiceInfoList;
        myServiceInfoList = myDBHelper.getRoadsideServiceDetails("1");

        return myServiceInfoList;
    }

    /**
     * The banner pager is excluded from the side menu's gesture handling.
     */
    private void setIgnoredView() {
        myResideMenu.addIgnoredView(myMainViewPager);
    }

    public void openResideMenu() {
        myResideMenu.openMenu(0);
    }

    private void clickListener() {

        myProfileLAY.setOnClickListener(this);

        myMenuLV.setOnItemClickListener(this);
        // The listener returns false, so touches on the pager still reach its own handling.
        myMainViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });

        // For a guest, the fragment back stack is cleared only when online, and then the
        // get-started screen opens. For a signed-in user, the vehicle list opens, with the
        // "BACK_BUTTON" marker added only when online.
        myChangeCarRPLV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {



                String aUserId = myPrefs.getUserId();

                Bundle aBundle = new Bundle();

                myPrefs.setShowServcieDetail(false);

                aBundle.putString("name", "HOME_SCREEN");

                if (aUserId.equals("")) {

                    if (PKUHelper.CheckInternet(myContext)) {

                        myFragmentManager.clearAllFragments();
                    }

                    myFragmentManager.updateContent(new PKUGetStartedHomeFragment(), PKUGetStartedHomeFragment.TAG, aBundle);

                } else {

                    if (PKUHelper.CheckInternet(myContext)) {

                        aBundle.putString("BACK_BUTTON", "BACK_BUTTON");
                    }

                    myFragmentManager.updateContent(new PKUMyVehiclesFragment(), PKUMyVehiclesFragment.TAG, aBundle);
                }


            }
        });

        myCallRPLV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                // The stored help number is used both in the prompt and as the number to call.
                PKUHelper.showCallAlert(myContext, "Do you want to call " + myPrefs.getHelpPhoneNumber(), myPrefs.getHelpPhoneNumber());
            }
        });

        // When the menu is visible, the menu button closes it with animation and then hides the
        // whole menu half a second later.
        myFloatingActionMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (myFloatingActionMenu.getVisibility() == View.VISIBLE) {

                    myFloatingActionMenu.toggle(true);
                    closeFloatMenuActionButtonSmoothly();
                }
            }
        });

        // Offline taps do nothing. When online, the mechanic flag is recorded and permissions are
        // requested; permissionGranted then calls getAMechanic.
        myMechanicRPLV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                if (PKUHelper.CheckInternet(myContext)) {

                    setMenuItemSelected(false);

                    setGetMechanicSelected(true);

                    askPermission();


                }
            }
        });
    }

    /**
     * An ongoing breakdown takes priority. A current status of "8" opens the invoice, "1" reopens
     * send-help when GPS is on, and any other status opens the status screen. Without a breakdown,
     * a guest or a user with no vehicle is routed as in callServiceMenuPackage, but the
     * show-service-detail flag is set to true here.
     */
    private void getAMechanic() {

        if (myPrefs.isBreakDownProgress().equals("1")) {

            if(myPrefs.getCurrentBreakDownStatus().equalsIgnoreCase("8")){

                myFragmentManager.clearAllFragments();

                myFragmentManager.updateContent(new PKUBreakdownInvoiceFragment(), PKUBreakdownInvoiceFragment.TAG, null);

            }else if(myPrefs.getCurrentBreakDownStatus().equalsIgnoreCase("1")){

                if(myGpsTracker.getGpsStatus()){

                    myFragmentManager.updateContent(new PKUSendHelpFragment(), PKUSendHelpFragment.TAG, null);

                }else{

                    myGpsTracker.showSettingsAlert();

                }

            }else{

                myFragmentManager.clearAllFragments();
                myFragmentManager.updateContent(new PKURoadsideStatusFragment(), PKURoadsideStatusFragment.TAG, null);
            }

        } else if (myPrefs.getUserId().equals("")) {

            Bundle aBundle = new Bundle();
            aBundle.putString("name", "HOME_SCREEN");
            myPrefs.setShowServcieDetail(true);
            myFragmentManager.updateContent(new PKUGetStartedHomeFragment(), PKUGetStartedHomeFragment.TAG, aBundle);

        } else if (myPrefs.getChosenUserVehicleId().equals("")) {

            Bundle aBundle = new Bundle();
            aBundle.putString("BACK_BUTTON", "BACK_BUTTON");
            myPrefs.setShowServcieDetail(true);
            myFragmentManager.updateContent(new PKUMyVehiclesFragment(), PKUMyVehiclesFragment.TAG, aBundle);

        } else {

            // The first tap shows the floating menu, applies its colours and fills its sub-service
            // buttons. A tap while the menu is already visible does nothing here.
            if (myFloatingActionMenu.getVisibility() != View.VISIBLE) {

                myFloatingActionMenu.setVisibility(View.VISIBLE);
                myFloatingActionMenu.setMenuButtonColorNormal(getResources().getColor(R.color.floating_menu_normal));
                myFloatingActionMenu.setMenuButtonColorPressed(getResources().getColor(R.color.floating_menu_pressed));
                myFloatingActionMenu.setMenuButtonColorRipple(getResources().getColor(R.color.floating_menu_ripple));

                createFloatingActionMenuItems(getServiceInfoList());
            }
        }
    }

    /**
     * Each button stores the child service id as its tag. On click, the id is matched against the
     * cached roadside list by integer value, so "07" matches "7". A matched id becomes the
     * requested service id. A tag or id that is not numeric throws, and the exception is caught,
     * so nothing opens.
     */
    private void createFloatingButton(int aColorNormal, int aColorPressed, String aLabel, final String aServiceId, Drawable aIcon) {

        myFloatingActionBtn = new FloatingActionButton(myContext);
        myFloatingActionBtn.setLabelText(aLabel);
        myFloatingActionBtn.setImageDrawable(aIcon);
        myFloatingActionBtn.setColorNormalResId(aColorNormal);
        myFloatingActionBtn.setColorPressedResId(aColorPressed);
        myFloatingActionBtn.setButtonSize(FloatingActionButton.SIZE_MINI);
        myFloatingActionBtn.setTag(aServiceId);
        myFloatingActionMenu.addMenuButton(myFloatingActionBtn);

        myFloatingActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aView) {

                if (!myGpsTracker.getGpsStatus()) {

                    myGpsTracker.showSettingsAlert();

                } else {

                    try {

                        // The shared button field is overwritten each time a button is made, so
                        // the tag is read from the clicked view and not from the field.
                        String aServiceIdStr = ((FloatingActionButton) aView).getTag().toString();
                        ArrayList<ServiceInfo> aServiceInfoArrayList = getServiceInfoList();

                        if (aServiceInfoArrayList != null && aServiceInfoArrayList.size() > 0) {

                            String aServiceTextStr = "";

                            for (int i = 0; i < aServiceInfoArrayList.size(); i++) {

                                ServiceInfo aServiceInfo = aServiceInfoArrayList.get(i);

                                if (Integer.parseInt(aServiceInfo.getChildServiceId()) == Integer.parseInt(aServiceIdStr)) {

                                    aServiceTextStr = aServiceInfo.getChildServiceDisplayName();

                                    setServReqServiceId(aServiceIdStr);
                                }
                            }

                            // Service id "7" is the tow service
                            if (aServiceIdStr.equalsIgnoreCase("7")) {
                                setChosenServiceText(aServiceTextStr, true);

                                myPrefs.setIsTow("7");
                            } else {

                                setChosenServiceText(aServiceTextStr, false);

                                myPrefs.setIsTow("");
                            }
                        }
                    } catch (NumberFormatException e) {

                        e.printStackTrace();

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Old buttons are removed before the list is rebuilt, so repeated calls do not duplicate them.
     * Only child ids "1" to "7" get a button. Each match overwrites the stored parent service id,
     * so the last matched row decides its value. An empty list leaves the menu unchanged and
     * closed.
     */
    private void createFloatingActionMenuItems(ArrayList<ServiceInfo> aServiceInfos) {

        if (aServiceInfos.size() > 0) {

            myFloatingActionMenu.removeAllMenuButtons();

            for (int i = 0; i < aServiceInfos.size(); i++) {

                ServiceInfo aServiceInfo = aServiceInfos.get(i);

                String aServiceId = aServiceInfo.getChildServiceId();

                switch (aServiceId) {

                    case "1":

                        myPrefs.setServiceId(aServiceInfo.getServiceId());
                        createFloatingButton(R.color.floating_fuel_button_normal, R.color.floating_fuel_button_pressed, aServiceInfo.getChildServiceDisplayName(), aServiceId, ContextCompat.getDrawable(myContext, R.drawable.icon_fuelout));
                        break;

                    case "2":

                        myPrefs.setServiceId(aServiceInfo.getServiceId());
                        createFloatingButton(R.color.floating_stepney_button_normal, R.color.floating_stepney_button_pressed, aServiceInfo.getChildServiceDisplayName(), aServiceId, ContextCompat.getDrawable(myContext, R.drawable.icon_stepney));
                        break;

                    case "3":

                        myPrefs.setServiceId(aServiceInfo.getServiceId());
                        createFloatingButton(R.color.floating_puncture_button_normal, R.color.floating_puncture_button_pressed, aServiceInfo.getChildServiceDisplayName(), aServiceId, ContextCompat.getDrawable(myContext, R.drawable.icon_puncture));
                        break;

                    case "4":

                        myPrefs.setServiceId(aServiceInfo.getServiceId());
                        createFloatingButton(R.color.floating_lockout_button_normal, R.color.floating_lockout_button_pressed, aServiceInfo.getChildServiceDisplayName(), aServiceId, ContextCompat.getDrawable(myContext, R.drawable.icon_lockout));
                        break;

                    case "5":

                        myPrefs.setServiceId(aServiceInfo.getServiceId());
                        createFloatingButton(R.color.floating_battery_button_normal, R.color.floating_battery_button_pressed, aServiceInfo.getChildServiceDisplayName(), aServiceId, ContextCompat.getDrawable(myContext, R.drawable.icon_battery));
                        break;

                    case "6":

                        myPrefs.setServiceId(aServiceInfo.getServiceId());
                        createFloatingButton(R.color.floating_mechanical_button_normal, R.color.floating_mechanical_button_pressed, aServiceInfo.getChildServiceDisplayName(), aServiceId, ContextCompat.getDrawable(myContext, R.drawable.icon_mechanical));
                        break;

                    case "7":

                        myPrefs.setServiceId(aServiceInfo.getServiceId());
                        createFloatingButton(R.color.floating_tow_button_normal, R.color.floating_tow_button_pressed, aServiceInfo.getChildServiceDisplayName(), aServiceId, ContextCompat.getDrawable(myContext, R.drawable.icon_tow));
                        break;

                    default:
                        break;
                }
            }

            // Opens the newly filled menu with animation.
            myFloatingActionMenu.toggle(true);
        }
    }

    /**
     * Requires a connection and a chosen vehicle. The label is stored and the menu hidden only
     * when the menu is visible. The "vehicle_no" here takes the form "M-N( K1,Y )" for make M,
     * model N, number K1 and year Y, unlike the shorter format used in getBundleDetails.
     */
    private void setChosenServiceText(String aLabel, boolean isTow) {

        try {

            if (PKUHelper.CheckInternet(myContext)) {

                if (myFloatingActionMenu.getVisibility() == View.VISIBLE) {

                    myFloatingActionMenu.setVisibility(View.GONE);
                    myPrefs.setMechanicServiceType(aLabel);
                }

                if (!myPrefs.getChosenUserVehicleId().equals("")) {

                    myVehicleLAY.setVisibility(View.VISIBLE);

                    String aDetailStr = myPrefs.getChosenDefaultUserVehicleInfo();

                    AddVehicleInfo aVehicleInfo = new Gson().fromJson(aDetailStr, new TypeToken<AddVehicleInfo>(){}.getType());

                    myPrefs.setShowServcieDetail(false);

                    Bundle aBundle = new Bundle();
                    aBundle.putString("vehicle_id", myPrefs.getChosenUserVehicleId());
                    aBundle.putString("service_id", getServReqServiceId());
                    aBundle.putString("model_id", myPrefs.getChosenUserModelId());
                    aBundle.putString("vehicle_no", aVehicleInfo.getVehicleMake() + "-" + aVehicleInfo.getVehicleModel() + "( " + aVehicleInfo.getVehicleNumber() + "," + aVehicleInfo.getVehicleYear() + " )");

                    if (myGpsTracker.getGpsStatus()) {

                        myFragmentManager.updateContent(new PKUSendHelpFragment(), PKUSendHelpFragment.TAG, aBundle);

                    } else {

                        myGpsTracker.showSettingsAlert();
                    }


                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    /**
     * The Handler is created on the calling thread, which is the click thread, and the menu is
     * hidden 500 ms after the close animation was requested.
     */
    private void closeFloatMenuActionButtonSmoothly() {

        try {

            Handler aHandler = new Handler();

            Runnable aRunnable = new Runnable() {
                @Override
                public void run() {
                    myFloatingActionMenu.setVisibility(View.GONE);
                }
            };
            aHandler.postDelayed(aRunnable, 500);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Banners advance every 5000 ms, and each page change runs at twice the pager's normal scroll
     * duration.
     */
    private void startAutoScroll() {
        try {
            myMainViewPager.setCurrentItem(0);
            myMainViewPager.setInterval(5000);
            myMainViewPager.setScrollDurationFactor(2);
            myMainViewPager.startAutoScroll();
            myMainViewPager.setVerticalScrollBarEnabled(true);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void stopAutoScroll() {
        try {
            myMainViewPager.stopAutoScroll();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Puts a new adapter on the menu's own list and highlights the first row, which the menu item
     * click handler treats as Home.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void loadMenu() {
        myMenuLV = (ListView) myResideMenu.findViewById(R.id.layout_inflate_reside_menu_left_LV_menu_items);
        myAdapter = new RMMenuListAdapter(myContext);
        myMenuLV.setAdapter(myAdapter);
        setListSelection(0);
    }

    /**
     * Each page inflates a banner layout and loads the banner image with a placeholder. The image
     * fields are shared, so after each page is built they refer only to the most recent page. The
     * context field hides the fragment's field of the same name, while myFragmentManager still
     * comes from the fragment.
     */
    public class HomePagerAdapter extends PagerAdapter {

        private FragmentActivity myContext;
        private ImageView myBannerIMG;
        private TextView myMoreDetailsTXT;
        private TextView myBannerDesc;
        private ArrayList<BannerInfo> myBannerInfoArrayList;

        public HomePagerAdapter(FragmentActivity aContext, ArrayList<BannerInfo> aBannerInfoArrayList) {

            myContext = aContext;
            myBannerInfoArrayList = aBannerInfoArrayList;
        }

        @Override
        public int getCount() {
            return myBannerInfoArrayList.size();
        }

        public BannerInfo getBannerItem(int aPosition) {
            return myBannerInfoArrayList.get(aPosition);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {

            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup aView, final int aPosition) {

            View aRootLayout = null;

            try {
                LayoutInflater aInflator = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                aRootLayout = aInflator.inflate(R.layout.layout_inflate_home_view_pager, null);
                final BannerInfo aBannerInfo = getBannerItem(aPosition);

                myBannerIMG = (ImageView) aRootLayout.findViewById(R.id.layout_inflate_home_view_pager_IMG_banner);
                myMoreDetailsTXT = (TextView) aRootLayout.findViewById(R.id.layout_inflate_home_view_pager_TXT_know_more);
                myBannerDesc = (TextView) aRootLayout.findViewById(R.id.layout_inflate_home_view_pager_TXT_banner_desc);

                PKUHelper.loadImageView(myContext, myBannerIMG, aBannerInfo.getBannerImg(), R.drawable.ic_placeholder, R.drawable.ic_placeholder);

                myBannerIMG.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A banner opens the in-app web view only when it has a non-empty redirect
                        // URL; otherwise taps do nothing.
                        if (aBannerInfo.getBannerRedirectUrl().length() > 0) {

                            Bundle aBundle = new Bundle();
                            aBundle.putString("BANNER_REDIRECTION_URL", aBannerInfo.getBannerRedirectUrl());
                            myFragmentManager.updateContent(new PKUBannerWebView(), PKUBannerWebView.TAG, aBundle);
                        }
                    }
                });

            } catch (Exception e) {

                e.printStackTrace();
            }

            ((ViewPager) aView).addView(aRootLayout, 0);
            return aRootLayout;
        }

        /**
         * instantiateItem returns the inflated page itself as the key, so equality with the view
         * identifies the page.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }

    @Override
    public void onClick(View view) {
        // The only view registered for this handler is the profile area in the menu header.
        switch (view.getId()) {

            case R.id.layout_inflate_reside_menu_left_LAY_profile:

                callEditProfileScreen();

                break;

            default:
                break;
        }
    }

    /**
     * A guest clears the fragment stack and goes to get-started tagged "profile_screen". A
     * signed-in user opens the edit screen. Passing -1 to setListSelection clears every row
     * highlight before the menu closes.
     */
    private void callEditProfileScreen() {

        String aUserId = myPrefs.getUserId();

        Bundle aBundle = new Bundle();
        aBundle.putString("name", "profile_screen");

        if (aUserId.equals("")) {

            myFragmentManager.clearAllFragments();
            myFragmentManager.updateContent(new PKUGetStartedHomeFragment(), PKUGetStartedHomeFragment.TAG, aBundle);

        } else {

            myFragmentManager.updateContent(new PKUFragmentEditProfile(), PKUFragmentEditProfile.TAG, null);
        }

        setListSelection(-1);
        myResideMenu.closeMenu();
    }

    /**
     * Positions follow the order of the menu list. Positions 1, 2, 3, 4 and 7 send guests to the
     * get-started screen, each with its own "name" tag, so that screen knows where it was opened
     * from. Position 0 recreates the home fragment, position 6 opens the store page, and positions
     * 5 and any above 9 do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int aPosition, long id) {

        try {

            String aUserId = myPrefs.getUserId();

            Bundle aBundle = new Bundle();

            switch (aPosition) {

                case 0:

                    // The no-internet and error layouts are hidden before navigating, so they do
                    // not stay over the new screen.
                    hideErrorLayout();
                    myFragmentManager.clearAllFragments();
                    myFragmentManager.updateContent(new PKUHomeFragment(), TAG, null);
                    setHeader(aPosition);
                    break;

                case 1:

                    hideErrorLayout();

                    if (aUserId.equals("")) {

                        aBundle.putString("name", "FAVOURITES_SCREEN");
                        myFragmentManager.clearAllFragments();
                        myFragmentManager.updateContent(new PKUGetStartedHomeFragment(), PKUGetStartedHomeFragment.TAG, aBundle);

                    } else {

                        myFragmentManager.clearAllFragments();
                        myFragmentManager.updateContent(new PKUMyFavouritesFragment(), PKUMyFavouritesFragment.TAG, null);
                    }

                    setHeader(aPosition);

                    break;

                case 2:

                    hideErrorLayout();

                    if (aUserId.equals("")) {

                        aBundle.putString("name", "WALLET_SCREEN");
                        myFragmentManager.clearAllFragments();
                        myFragmentManager.updateContent(new PKUGetStartedHomeFragment(), PKUGetStartedHomeFragment.TAG, aBundle);

                    } else {

                        myFragmentManager.clearAllFragments();
                        myFragmentManager.updateContent(new PKUWalletFragment(), PKUWalletFragment.TAG, null);
                    }

                    setHeader(aPosition);
                    break;

                case 3:

                    hideErrorLayout();

                    if (aUserId.equals("")) {

                        aBundle.putString("name", "OOFERS_PROMO_CODE");
                        myFragmentManager.clearAllFragments();
                        myFragmentManager.updateContent(new PKUGetStartedHomeFragment(), PKUGetStartedHomeFragment.TAG, aBundle);

                    } else {
                        myFragmentManager.clearAllFragments();
                        myFragmentManager.updateContent(new PKUOffersFragment(), PKUOffersFragment.TAG, null);
                    }

                    setHeader(aPosition);
                    break;

                case 4:

                    hideErrorLayout();

                    if (aUserId.equals("")) {

                        aBundle.putString("name", "NOTIFICATION_SCREEN");
                        myFragmentManager.clearAllFragments();
                        myFragmentManager.updateContent(new PKUGetStartedHomeFragment(), PKUGetStartedHomeFragment.TAG, aBundle);

                    } else {
                        myFragmentManager.clearAllFragments();
                        myFragmentManager.updateContent(new PKUNotificationFragment(), PKUNotificationFragment.TAG, null);
                    }

                    setHeader(aPosition);
                    break;

                case 6:

                    rateTheApp();

                    break;

                case 7:

                    hideErrorLayout();

                    if (aUserId.equals("")) {

                        aBundle.putString("name", "SHARE_EARN");
                        myFragmentManager.clearAllFragments();
                        myFragmentManager.updateContent(new PKUGetStartedHomeFragment(), PKUGetStartedHomeFragment.TAG, aBundle);

                    } else {
                        myFragmentManager.clearAllFragments();
                        myFragmentManager.updateContent(new PKUShareFragment(), PKUShareFragment.TAG, aBundle);
                    }

                    setHeader(aPosition);
                    break;

                case 8:

                    hideErrorLayout();
                    myFragmentManager.clearAllFragments();
                    myFragmentManager.updateContent(new PKUHelpFragment(), PKUHelpFragment.TAG, null);
                    setHeader(aPosition);

                    break;

                case 9:

                    // Logout is refused while any breakdown, chauffeur, car wash, maintenance,
                    // tyre or battery request is marked in progress. The checks run in that order,
                    // and the first match shows the message.
                    if(myPrefs.isBreakDownProgress().equalsIgnoreCase("1")){

                        PKUHelper.showAlertDialog("You can't logout when your request is in progress", myContext);

                    }else if(myPrefs.isChauffeurRequestProgress().equals("1")){

                        PKUHelper.showAlertDialog("You can't logout when your request is in progress", myContext);

                    }else if(myPrefs.isCarwashProgress()){

                        PKUHelper.showAlertDialog("You can't logout when your request is in progress", myContext);

                    }else if(myPrefs.isMaintenanceProgress()){

                        PKUHelper.showAlertDialog("You can't logout when your request is in progress", myContext);

                    }else if(myPrefs.isTyreServiceProgress()){

                        PKUHelper.showAlertDialog("You can't logout when your request is in progress", myContext);

                    }else if(myPrefs.isBatteryServiceProgress()){

                        PKUHelper.showAlertDialog("You can't logout when your request is in progress", myContext);

                    } else{

                        new MaterialDialog.Builder(myContext)
                                .content(myContext.getResources().getString(R.string.logout_text))
                                .backgroundColorRes(R.color.white)
                                .positiveColorRes(R.color.book_btn_color)
                                .negativeColorRes(R.color.book_btn_color)
                                .contentColorRes(R.color.dark_grey)
                                .positiveText("YES")
                                .negativeText("No")
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {

                                        // Local state is cleared before the external sign-outs.
                                        // BranoZa failures are swallowed so the app tour still
                                        // opens. CLEAR_TOP together with finish leaves the app
                                        // tour on screen.
                                        myPrefs.clear();

                                        myDBHelper.logout();

                                        // Logout function
                                        LoginManager aFacebookManager = LoginManager.getInstance();
                                        aFacebookManager.logOut();

                                        try {
                                            BranoZa.getInstance().logout();
                                        } catch (Exception e) {

                                            e.printStackTrace();
                                        }


                                        Intent aIntent = new Intent(myContext, PKUApptourActivity.class);
                                        aIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        myContext.startActivity(aIntent);
                                        myContext.finish();


                                    }
                                })

                                .show();

                    }
                    break;

                default:
                    break;
            }
        } catch (Resources.NotFoundException e) {

            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The dialog cannot be dismissed and has only "Ok". Pressing it clears preferences and the
     * database, then returns to the app tour activity and finishes this one.
     * VehicleServiceModelAsync calls it for response code "5".
     */
    public void showUnauthorized(String aMessage){

        new MaterialDialog.Builder(myContext)
                .content(aMessage)
                .backgroundColorRes(R.color.white)
                .positiveColorRes(R.color.book_btn_color)
                .negativeColorRes(R.color.book_btn_color)
                .contentColorRes(R.color.dark_grey)
                .cancelable(false)
                .positiveText("Ok")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {

                        myPrefs.clear();

                        myDBHelper.logout();

                        Intent aIntent = new Intent(myContext, PKUApptourActivity.class);
                        aIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        myContext.startActivity(aIntent);
                        myContext.finish();
                    }
                })

                .show();
    }

    /**
     * The activity's no-internet layout is hidden directly, then both error-layout variants are
     * called with false, the same value the online path of startup uses.
     */
    public void hideErrorLayout() {

        LinearLayout aNoInternetLAY = (LinearLayout) myContext.findViewById(R.id.activity_common_LAY_inflate_no_net);
        aNoInternetLAY.setVisibility(View.GONE);

        PKUHelper.showErrorLayout(getActivity(), "It seems you're not connected to the \ninternet!", "gif_no_internet.gif", false);
        PKUHelper.showErrorLayout(getActivity(), "", R.drawable.icon_notifications_hover, false);

    }

    private void setHeader(int aPoistion) {

        setListSelection(aPoistion);
        myResideMenu.closeMenu();
    }

    /**
     * Builds one flag per menu title, with true only at the given position. For example, with 10
     * titles and position 2 the list is [false, false, true, false, …]. A position of -1 makes
     * every flag false.
     */
    private void setListSelection(int aPoistion) {

        mySelectedPosition = new ArrayList<>();

        for (int i = 0; i < myMenuTitles.length; i++) {

            mySelectedPosition.add(i == aPoistion);
        }
        myAdapter.update(mySelectedPosition);
    }

    /**
     * The receiver is registered before the breakdown status is replayed, so broadcasts from the
     * service started next are not missed. The profile and vehicle views are redrawn afterwards,
     * since they may have changed while the fragment was hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {

            checkPermissionGranted();

            registerReceiver();

            checkBreakdownStatus();

            startBreakDownService();

            loadData();

            setView();

            loadVehicleDetails();



        } catch (Resources.NotFoundException e) {

            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Dismisses both progress dialogs and cancels, with interruption, any notification, detail,
     * vehicle-model or city task that is still running. The kilometre task is not included.
     */
    private void destroyNetworkCall() {
        try {
            if (myDialog != null) {

                myDialog.dismiss();
            }

            if (myProgressDialog != null) {

                myProgressDialog.dismiss();
            }

            if (myAsynTaskGetTasktList != null) {

                if (myAsynTaskGetTasktList.getStatus() == AsyncTask.Status.RUNNING) {

                    myAsynTaskGetTasktList.cancel(true);
                }
            }

            if (myPitkrewDetailsTask != null) {

                if (myPitkrewDetailsTask.getStatus() == AsyncTask.Status.RUNNING) {

                    myPitkrewDetailsTask.cancel(true);
                }
            }

            if(myVehicleServiceModelAsync!=null){
                if (myVehicleServiceModelAsync.getStatus() == AsyncTask.Status.RUNNING) {

                    myVehicleServiceModelAsync.cancel(true);
                }
            }

            if (myGetCityTask != null) {
                if (myGetCityTask.getStatus() == AsyncTask.Status.RUNNING) {

                    myGetCityTask.cancel(true);
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public String getDataCheck() {
        return aDataCheck;
    }

    public void setDataCheck(String aDataCheck) {
        this.aDataCheck = aDataCheck;
    }

    private UserInfo getUserInfo() {
        UserInfo myUserInfo;
        myUserInfo = myDBHelper.getUserDetail();

        return myUserInfo;
    }

    /**
     * The layout id passed to showAlert by the notification task's "-1" branch.
     */
    private int getAlertID() {
        return R.id.screen_sign_in_LAY_alert;
    }

    /**
     * Tries the store app's URI for this package first. If no activity handles it, a browser URL
     * for the same package is opened; any other failure shows a toast.
     */
    private void rateTheApp() {
        try {
            Uri uri = Uri.parse("market://details?id=" + myContext.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + myContext.getPackageName())));
            } catch (Exception e) {
                Toast.makeText(myContext, "Couldn't launch the market", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Builds "url?id=package" for the given base URL. API 21 and above add the new-document flag,
     * older versions add clear-when-task-reset, and both keep no-history and multiple-task.
     */
    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, myContext.getPackageName())));
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            //noinspection deprecation
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }

    /**
     * Reads the cached notifications. The bottom sheet and the notification task both decide what
     * to show from this.
     */
    public ArrayList<PKUReturnValues.NotificationHub> getNotificationInfo() {

        return myDBHelper.getNotificationHubList();
    }

    /**
     * A dialog that cannot be dismissed without its button, titled with the app name, whose single
     * button only closes it.
     */
    private void showPromptAlert(String aMessage) {

        AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
        builder.setMessage(aMessage)
                .setTitle(myContext.getResources().getString(R.string.app_name))
                .setCancelable(false)
                .setPositiveButton("Ok Thanks", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Both wrappers only start or stop the breakdown service. Starting still depends on a stored
     * request id.
     */
    private void startSearchProvider(){

        startSearchProviderProcess();
    }

    private void startSearchProviderProcess() {

        startBreakDownService();

    }

    private void stopSearchProviderProcess() {

        stopBreakDownService();

    }


    /**
     * Applies one breakdown status. For each known code it writes the status to preferences, sets
     * the board text and highlights the icon for that stage. "1" marks allocation, "3" and "4"
     * store mechanic details, "5" computes costs, "6" only shows a toast, "7" starts the blink and
     * "8" finishes the request. Other codes are ignored.
     */
    public void loadData(String aResponseCode, SearchProviderPojo searchProvider) {

        switch (aResponseCode) {

            case "1":

                mysearchProviderTXT.setVisibility(View.VISIBLE);
                mysearchProviderTXT.animateText("Allocating Provider");
                mysearchProviderTXT.setText("Allocating Provider");

                myPrefs.setBreakDownStatus("1");

                myRequestImg.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_arriving));
                myWorkProgressImg.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_job_completed));
                myProviderRouteImg.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_progress));


                break;
            case "3":

                mysearchProviderTXT.setVisibility(View.GONE);
                myPrefs.setBreakDownStatus("3");
                // Stamps the moment the provider was assigned, which status "8" uses to report the
                // elapsed minutes.
                myElapsedStartTime = System.currentTimeMillis();
                mySearchProviderResponse = searchProvider;

                if(mySearchProviderResponse!=null){

                    myPrefs.setMechanicPhoto(mySearchProviderResponse.getMechanicProfileImage());
                    myPrefs.setMechanicName(mySearchProviderResponse.getMechanicName());
                    myPrefs.setMechanicPhone(mySearchProviderResponse.getMechanicPhone());
                    myPrefs.setMechanicId(mySearchProviderResponse.getMechanicId());
                    myPrefs.setMechanicLocation(mySearchProviderResponse.getMechanicAcceptedLocation());
                }


                myRequestImg.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_arriving_hover));
                myWorkProgressImg.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_job_completed));
                myProviderRouteImg.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_progress));

                break;
            case "4":

                mysearchProviderTXT.setVisibility(View.GONE);
                myPrefs.setBreakDownStatus("4");
                mySearchProviderResponse = searchProvider;

                myPrefs.setMechanicId(mySearchProviderResponse.getMechanicId());

                if(mySearchProviderResponse!=null){

                    myPrefs.setMechanicLocation(mySearchProviderResponse.getMechanicReachedLocation());
                }

                myRequestImg.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_arriving));
                myWorkProgressImg.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_job_completed));
                myProviderRouteImg.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_progress_hover));

                break;
            case "5":

                mysearchProviderTXT.setVisibility(View.GONE);
                myPrefs.setBreakDownStatus("5");
                myJobCompleteResponse = searchProvider;

                myPrefs.setMechanicId(myJobCompleteResponse.getMechanicId());

                // Uses the location from an earlier "3" or "4" response, if one was received in
                // this instance. setServiceCostInfo then overwrites it with the completed
                // location.
                if(mySearchProviderResponse!=null){

                    myPrefs.setMechanicLocation(mySearchProviderResponse.getMechanicReachedLocation());
                }


                myRequestImg.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_arriving));
                myWorkProgressImg.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_job_completed_hover));
                myProviderRouteImg.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_progress));

                setServiceCostInfo();

                break;
            case "6":

                mysearchProviderTXT.setVisibility(View.GONE);
                Toast.makeText(myContext, "Online Payment Received", Toast.LENGTH_SHORT).show();


                break;
            case "7":

                mysearchProviderTXT.setVisibility(View.VISIBLE);
                mysearchProviderTXT.animateText("Payment Prosessing");
                mysearchProviderTXT.setText("Payment Prosessing");

                myPrefs.setBreakDownStatus("7");
                myRequestImg.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_arriving));
                myWorkProgressImg.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_job_completed_hover));
                myProviderRouteImg.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_progress));

                // The blink starts only on the first "7" for this instance, so a repeated
                // broadcast does not stack animations.
                if (!isMyPaymentProgressShown()) {

                    setMyPaymentProgressShown(true);

                    startBlinkText();
                }

                break;
            case "8":

                mysearchProviderTXT.setVisibility(View.VISIBLE);
                mysearchProviderTXT.animateText("Rate Our Service");
                mysearchProviderTXT.setText("Rate Our Service");

                // Status "8" is the last stage handled, so polling stops and the payment board is
                // hidden before the elapsed time is stored.
                stopBreakDownService();
                myProcessingPaymentLAY.setVisibility(View.GONE);

                myPrefs.setBreakdownElapsedTime(calculatedElapsedTime());
                myRequestImg.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_arriving));
                myWorkProgressImg.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_job_completed_hover));
                myProviderRouteImg.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_progress));

                myJobCompleteResponse = searchProvider;

                myPrefs.setMechanicId(myJobCompleteResponse.getMechanicId());
                break;
            default:
                break;

        }
    }

    /**
     * When hidden, the receiver is removed. Showing again runs onResume, which registers it again
     * and redraws the screen.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden == true) {
            myContext.unregisterReceiver(myIncomingReciever);
        } else {
            onResume();
        }
    }

    /**
     * Copies the fees and distances from the job response into preferences, then stores the total
     * as a whole-number string. If any number cannot be parsed, the exception is caught and the
     * stored total keeps the raw response value. For a tow request, the total is taken from the
     * response total and the per-km charge is added.
     */
    private void setServiceCostInfo() {

        try {

            if (myJobCompleteResponse != null) {

                myPrefs.setMechanicExtraFee(myJobCompleteResponse.getExtraFee());

                myPrefs.setMechanicComments(myJobCompleteResponse.getComments());

                myPrefs.setMechanicTotalFee(myJobCompleteResponse.getTotalCost());

                myPrefs.setTowKms(myJobCompleteResponse.getTotalKm());

                myPrefs.setMechanicLocation(myJobCompleteResponse.getMechanicCompletedLocation());

            }

            int aTotalCost = Integer.parseInt(myPrefs.getMechanicTotalFee());

            if (myPrefs.getIsTow().equalsIgnoreCase("7")) {

                int aTowKm = Integer.parseInt(myPrefs.getTowKms());

                int aPerKmCost = Integer.parseInt(myJobCompleteResponse.getPerKmCost());

                aTotalCost = Integer.parseInt(myJobCompleteResponse.getTotalCost());

                int aTotalTowFee = 0;

                // The first 20 km of towing are not charged per km
                if (aTowKm > 20) {

                    // For example, 35 km at 10 per km leaves 15 chargeable km, so a fee of 150 is
                    // added to the response total. At 20 km or less the fee stays 0.
                    aTowKm = aTowKm - 20;

                    aTotalTowFee = (aTowKm * aPerKmCost);

                    aTotalCost = aTotalCost + aTotalTowFee;
                }

                myPrefs.setTowKms(myJobCompleteResponse.getTotalKm());

                // Stored with the currency label resource as a prefix, and as 0 when no per-km
                // charge applied.
                myPrefs.setTowFee(myContext.getResources().getString(R.string.label_rupee) + aTotalTowFee);
            }

            myPrefs.setMechanicTotalFee(aTotalCost + "");

        } catch (NumberFormatException e) {

            e.printStackTrace();

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the time since status "3" into whole minutes and keeps only the remainder after 60.
     * For example, 75 minutes gives "15" and 59 minutes gives "59". The result is returned as a
     * string.
     */
    private String calculatedElapsedTime() {

        String s = "";
        int aEstimatedMinutes = 0;
        try {
            aEstimatedMinutes = (int) (((System.currentTimeMillis() - myElapsedStartTime) / (1000 * 60)) % 60);
            s = "" + aEstimatedMinutes;

        } catch (Exception e) {

            e.printStackTrace();
            s = "" + aEstimatedMinutes;
        }

        return s;
    }

    private void updateBreakdownStatus() {



    }

    /**
     * An optional update prompt. UPDATE opens the store page and LATER only closes it. The button
     * colours are set after show(), because getButton returns the buttons once the dialog is
     * shown.
     */
    private void showUpdateDialog(String aMessage) {

        try {


            AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
            builder.setMessage(aMessage)
                    .setTitle(myContext.getResources().getString(R.string.title_app_update_found))
                    .setCancelable(false)
                    .setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.dismiss();
                            launchMarket();
                        }
                    })
                    .setNegativeButton("LATER", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.dismiss();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
            Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            pbutton.setTextColor(ContextCompat.getColor(myContext, R.color.primary));
            Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
            nbutton.setTextColor(ContextCompat.getColor(myContext, R.color.secondary));


        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * The mandatory variant has no LATER button and cannot be cancelled, so the only way out is
     * UPDATE. getPitkrewInformationTask shows it for response code "3".
     */
    private void showMandatoryUpdateDialog(String aMessage) {

        try {


            AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
            builder.setMessage(aMessage)
                    .setTitle(myContext.getResources().getString(R.string.title_app_update_found))
                    .setCancelable(false)
                    .setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.dismiss();
                            launchMarket();
                        }
                    });


            AlertDialog alert = builder.create();
            alert.show();


        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Clears the update-shown flag, so the mandatory dialog can appear again on the next "3"
     * response. Without a store app, a toast is shown and there is no web fallback.
     */
    private void launchMarket() {
        try {

            isAppUpdateShown = false;

            Uri uri = Uri.parse("market://details?id=" + myContext.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(myContext, "Couldn't launch the market", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Fades the payment text between fully clear and fully visible, forever, after a 20 ms delay.
     */
    private void startBlinkText() {
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000); //You can manage the blinking time with this parameter.
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        myProcessingPaymentTXT.startAnimation(anim);
    }

    /**
     * Hides the permission error layout, then continues whichever action recorded its flag before
     * askPermission. The tile route is checked first.
     */
    @Override
    public void permissionGranted() {

        PKUHelper.showPermissionErrorLayout((FragmentActivity)myContext, getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission, false);

        if (isMenuItemSelected()) {

            callServiceMenuPackage();

        } else if (isGetMechanicSelected()) {

            getAMechanic();
        }
    }

    @Override
    public void permissionDenied() {

        try {

            // Shows the permission error layout with true, the opposite of the false passed when
            // permissions are granted.
            PKUHelper.showPermissionErrorLayout((FragmentActivity) myContext, getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission, true);

        } catch (Resources.NotFoundException e) {

            e.printStackTrace();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void permissionForeverDenied() {

    }

    /**
     * Requests the camera, location, phone, call and storage permissions together. The library
     * reports the result through this fragment's permissionGranted or permissionDenied.
     */
    public void askPermission() {
        try {

            askCompactPermissions(new String[]{"android.permission.CAMERA",
                    "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE",
                    "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, this);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Only checks and never prompts. The permission error layout is hidden when all permissions
     * are held; otherwise it is left as it was.
     */
    public void checkPermissionGranted() {

        boolean isGranted = false;

        try {

            isGranted = isPermissionsGranted(myContext, new String[]{"android.permission.CAMERA",
                    "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE",
                    "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});

        } catch (Exception e) {

            e.printStackTrace();

        }finally {

            if(isGranted) {

                PKUHelper.showPermissionErrorLayout(myContext, getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission, false);
            }
        }
    }

    public boolean isMyPaymentProgressShown() {
        return myPaymentShown;
    }

    public void setMyPaymentProgressShown(boolean myPaymentShown) {
        this.myPaymentShown = myPaymentShown;
    }

    public String getServReqServiceId() {
        return ServReqServiceId;
    }

    public void setServReqServiceId(String servReqServiceId) {
        ServReqServiceId = servReqServiceId;
    }

    public String getMyKmsSTR() {
        return myKmsSTR;
    }

    public void setMyKmsSTR(String myKmsSTR) {
        this.myKmsSTR = myKmsSTR;
    }

    public String getMenuServiceId() {
        return myMenuServiceId;
    }

    public void setMenuServiceId(String myMenuServiceId) {
        this.myMenuServiceId = myMenuServiceId;
    }

    public boolean isMenuItemSelected() {
        return isMenuItemSelected;
    }

    public void setMenuItemSelected(boolean menuItemSelected) {
        isMenuItemSelected = menuItemSelected;
    }

    public boolean isGetMechanicSelected() {
        return isGetMechanicSelected;
    }

    public void setGetMechanicSelected(boolean getMechanicSelected) {
        isGetMechanicSelected = getMechanicSelected;
    }

    /**
     * Fetches notifications newer than the stored update time. Code "1" replaces the table and
     * stores the new time, code "0" empties it, and code "-1" empties it and shows the server
     * message. After any result the list is read back from the database, so the sheet always shows
     * the database contents.
     */
    class AsynTaskGetTasktList extends AsyncTask<Void, Void, Long> {

        private String myResponseMsg;
        private String myResponseCode;
        private PKUReturnValues myReturnValues;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (myProgressDialog != null) {

                myProgressDialog.dismiss();
            }

            // Any previous progress dialog is dismissed first, so only one is shown.
            myProgressDialog = new ProgressLoading(getActivity());
            myProgressDialog.show();
        }

        @Override
        protected Long doInBackground(Void... params) {
            try {

                myReturnValues = myWebservices.getNotificationList(getUserID(), getLastUpdatedTime());

                myResponseCode = myReturnValues.getResponseCode();

                myResponseMsg = myReturnValues.getResponseMessage();

                if (myResponseCode.equals("1")) {

                    // The database is written on the background thread before onPostExecute reads
                    // it back on the main thread.
                    myDBHelper.truncateDataBase("pitkrew_notification_info");

                    myDBHelper.storeLastUpdatedInfo(myReturnValues.getLastUpdatedTime(), "pitkrew_notification_info");

                    myDBHelper.storeNotificationHub(myReturnValues.getNotificationList());

                } else if (myResponseCode.equals("0")) {

                    myDBHelper.truncateDataBase("pitkrew_notification_info");

                }

            } catch (Exception e) {

                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);

            try {

                if (myResponseCode.equals("-1")) {

                    myDBHelper.truncateDataBase("pitkrew_notification_info");

                    PKUHelper.showAlert(myContext, myResponseMsg, ALERT_FAILURE, getAlertID());
                }

                ArrayList<PKUReturnValues.NotificationHub> aTaskInfos = getNotificationInfo();

                if (aTaskInfos.size() > 0) {


                    myNotificationNotFoundLAY.setVisibility(View.GONE);

                    myPkuNotificationHubAdapter.updateData(aTaskInfos);

                } else {

                    myNotificationNotFoundLAY.setVisibility(View.VISIBLE);
                }


            } catch (Exception e) {

                e.printStackTrace();

            } finally {

                // The dialog is dismissed in finally, so it closes even when the response code is
                // null and the code above throws.
                if (myProgressDialog != null) {

                    myProgressDialog.dismiss();
                }
            }
        }
    }


    /**
     * Downloads the master vehicle service models. On code "1" the models table is replaced. On
     * code "5" the session is treated as invalid and the user is logged out through
     * showUnauthorized. Any other code leaves the table unchanged.
     */
    private class VehicleServiceModelAsync extends AsyncTask<Void, Void, Void>{

        private PKUWebservice myWebservice ;
        private PKUReturnValues myReturnValues;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            myWebservice = new PKUWebservice(myContext);

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                myReturnValues = myWebservice.getAllMastersInfo();

            } catch (Exception e) {

                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {

                if(myReturnValues.getResponseCode().equals("1")){

                    myDBHelper.truncateTable("pku_vehicle_service_models_master");

                    ArrayList<VehicleServiceModels> myServiceModelArrayList = myReturnValues.getMyServiceModel();

                    myDBHelper.storeGarageServiceModel(myServiceModelArrayList);

                }else if(myReturnValues.getResponseCode().equals("5")){


                    showUnauthorized(myReturnValues.getResponseMessage());

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the details this screen depends on. The progress dialog appears only when no services
     * are cached, so later refreshes run without it. Every table is rewritten on success, and
     * failure codes select between an inline error, the update dialog or an alert.
     */
    private class getPitkrewInformationTask extends AsyncTask<Void, Void, Void> {

        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (myDialog != null) {

                myDialog.dismiss();
            }

            myDialog = new ProgressLoading(getActivity());

            myWebservice = new PKUWebservice(myContext);

            myReturnValues = new PKUReturnValues();

            if (getServiceList().size() == 0) {

                myDialog.show();

            }

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // A missing user row sends an empty user id. The vehicle id is empty when no
                // vehicle info parses, and stays null if the stored JSON is invalid.
                UserInfo aUserInfo = getUserInfo();

                String aUserId = "";
                String aVehicleId = null;

                if (aUserInfo != null) {

                    aUserId = aUserInfo.getUserId();

                }

                try{

                    String aDetailStr = myPrefs.getChosenDefaultUserVehicleInfo();

                    AddVehicleInfo aVehicleInfo = new Gson().fromJson(aDetailStr, new TypeToken<AddVehicleInfo>(){}.getType());

                    if(aVehicleInfo!=null){

                        aVehicleId = aVehicleInfo.getVehicleId();

                    }else{
                        aVehicleId = "";
                    }


                }catch(JsonSyntaxException e){

                    e.printStackTrace();
                }

                // Copies the access token from BranoZaConfig into the preference that
                // putGCMRegisterId writes, before the request is made.
                myPrefs.putGCMRegisterId(BranoZaConfig.getConfig().getAccessToken());

                // The city id comes from preferences, and the literal "32" is passed through as it
                // stands.
                myReturnValues = myWebservice.getPitkrewDetails(aUserId, myPrefs.getCityId(), "32", aVehicleId);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {

                if (myReturnValues.getResponseCode().equals("1")) {

                    myHelpNoTXT.setText(myPrefs.getHelpPhoneNumber());


                    LoginInfo aLoginInfo = myReturnValues.getMyLoginDetails();

                    ArrayList<BreakdownCancelInfo> aBreakdownCancelInfoList = myReturnValues.getMyBreakdownCancelInfoArrayList();

                    ArrayList<BreakdownCancelInfo> aChauffeurCancelInfoList = myReturnValues.getMyChauffeurCancelInfoArrayList();

                    ArrayList<BreakdownCancelInfo> aCarwashCancelInfoList = myReturnValues.getMyCarwashCancelInfoArrayList();

                    ArrayList<BannerInfo> aBannerInfoArrayList = myReturnValues.getMyBannerInfoArrayList();

                    ArrayList<CommentsInfo> aCommentsInfoArrayList = myReturnValues.getCommentsInfo();

                    ArrayList<TyreCancelInfo> aTyreCancelInfoArrayList = myReturnValues.getMyTyreCancelInfoArrayList();

                    ArrayList<MaintenanceCancelInfo> aMaintenanceCancelInfoArrayList = myReturnValues.getMyMaintenanceCancelInfoArrayList();

                    ArrayList<BatteryCancelInfo> aBatteryCancelInfoArrayList = myReturnValues.getMyBAtteryCancelInfoArrayList();


                    if (aLoginInfo != null) {

                        // Service details are replaced, and the wallet and referral values
                        // updated, only when login info is present.
                        myDBHelper.truncateTable("pku_service_details");

                        myDBHelper.storeServiceDetails(aLoginInfo);


                        myPrefs.setWalletBalance(aLoginInfo.getMyUserInfo().getWalletBalance());

                        myPrefs.setReferalPoint(aLoginInfo.getMyUserInfo().getReferalPoint());


                    }

                    // Each cancel-reason table is emptied and then refilled from this response, so
                    // the stored lists always come from the latest successful load.
                    myDBHelper.truncateTable("pku_breakdown_cancel_info");

                    myDBHelper.storeBreakdownCancelInfo(aBreakdownCancelInfoList);

                    myDBHelper.truncateTable("pku_chauffeur_cancel_info");

                    myDBHelper.storeChauffeurCancelInfo(aChauffeurCancelInfoList);

                    myDBHelper.truncateTable("pku_carwash_cancel_info");

                    myDBHelper.storeCarwashCancelInfo(aCarwashCancelInfoList);

                    myDBHelper.truncateTable("pku_banner_info");

                    myDBHelper.storeBannerInfo(aBannerInfoArrayList);

                    myDBHelper.truncateDataBase("pku_comment_info");

                    myDBHelper.storeCommentsInfo(aCommentsInfoArrayList);

                    myDBHelper.truncateTable("pku_tyre_cancel_info");

                    myDBHelper.storeTyreCancelInfo(aTyreCancelInfoArrayList);

                    myDBHelper.truncateTable("pku_maintenance_cancel_info");

                    myDBHelper.storeMaintenanceCancelInfo(aMaintenanceCancelInfoArrayList);

                    myDBHelper.truncateTable("pku_battery_cancel_info");

                    myDBHelper.storeBatteryCancelInfo(aBatteryCancelInfoArrayList);

                    // Vehicle info is stored only when the list is non-empty, and its table is not
                    // truncated first.
                    if (myReturnValues.getVehicleInfo() != null) {

                        if (myReturnValues.getVehicleInfo().size() > 0) {

                            myDBHelper.storeVehicleInfo(myReturnValues.getVehicleInfo());

                        }
                    }


                    // Redraws the banners and recomputes the grid columns from the tables just
                    // written, using the same column rule as updateMenuList.
                    updateBanners();

                    try {

                        ArrayList<ServiceInfo> aServiceInfos = getServiceList();

                        if (aServiceInfos != null) {

                            int aSize = aServiceInfos.size();

                            if (aSize > 0) {

                                switch (aSize) {
                                    case 1:
                                        myServicesGV.setNumColumns(2);
                                        break;
                                    case 2:
                                        myServicesGV.setNumColumns(2);
                                        break;
                                    case 3:
                                        myServicesGV.setNumColumns(2);
                                        break;
                                    case 4:
                                        myServicesGV.setNumColumns(2);
                                        break;
                                    case 5:
                                        myServicesGV.setNumColumns(3);
                                        break;
                                    case 6:
                                        myServicesGV.setNumColumns(3);
                                        break;
                                    default:
                                        myServicesGV.setNumColumns(2);
                                }

                                myPkuServiceMenuListAdapter.updateServiceList(aServiceInfos);
                            }
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                } else if (myReturnValues.getResponseCode().equals("0")) {

                    // Code "0" shows the server message in the error layout instead of alerting.
                    setDataCheck("");

                    PKUHelper.showErrorLayout(getActivity(), myReturnValues.getResponseMessage(), R.drawable.icon_home_hover , true);


                }else if(myReturnValues.getResponseCode().equals("3")){

                    setDataCheck("");

                    if(!isAppUpdateShown) {

                        isAppUpdateShown = true;

                        showMandatoryUpdateDialog(myReturnValues.getResponseMessage());


                    }

                } else {

                    // Other codes show an alert when a service grid already exists, or a
                    // full-screen error when nothing is cached.
                    setDataCheck("");

                    ArrayList<ServiceInfo> aTaskInfos = getServiceList();

                    if ((aTaskInfos.size() > 0)) {

                        PKUHelper.showAlert(myContext, myReturnValues.getResponseMessage(), ALERT_FAILURE);

                    } else {

                        PKUHelper.showErrorLayout(getActivity(), myReturnValues.getResponseMessage(), "gif_not_reachable.gif", true);
                    }
                }

            } catch (Exception e) {

                e.printStackTrace();

            } finally {

                if (myDialog != null) {

                    myDialog.dismiss();
                }
            }

        }
    }

    /**
     * Fetches the cities for the user. On code "1" the city table is replaced and the open sheet's
     * adapter refreshed if any rows were stored. Any other code shows the server message.
     */
    private class getCityTask extends AsyncTask<Void, Void, Void> {

        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            myWebservice = new PKUWebservice(myContext);

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                myReturnValues = myWebservice.getCityList(getUserID());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {

                if (myReturnValues.getResponseCode().equals("1")) {

                    myDBHelper.truncateTable("pku_city_info_master");

                    myDBHelper.storeCityInformation(myReturnValues.getCityArrayList());

                    if(getCityList()!=null){
                        if(getCityList().size()>0){

                            myPkuChooseCityListAdapter.updateCityList(getCityList());

                        }
                    }

                } else {

                    PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                }

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Each broadcast replays the stored breakdown details onto the board.
     */
    private final class IncomingDetailReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            refersh();
        }
    }

    /**
     * Fetches the kilometre options for the chosen vehicle's model and the stored city name,
     * passing two empty strings as the remaining arguments. A non-empty list opens the selection
     * dialog; an empty list shows the server message instead.
     */
    private class GetKMsAsynTask extends AsyncTask<Void, Void, Void> {

        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (myDialog != null) {

                myDialog.dismiss();
            }
            myDialog = new ProgressLoading(myContext);
            myDialog.show();
            myWebservice = new PKUWebservice(myContext);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String aDetailStr = myPrefs.getChosenDefaultUserVehicleInfo();
                AddVehicleInfo aVehicleInfo = new Gson().fromJson(aDetailStr, new TypeToken<AddVehicleInfo>(){}.getType());
                Log.e("Model",aVehicleInfo.getVehicleModelId());
                Log.e("City",myPrefs.getCityName());
                String aVehicleModelID = aVehicleInfo.getVehicleModelId();
                String aCityName = myPrefs.getCityName();
                Log.e("Model -2",aVehicleModelID);
                Log.e("City-2",aCityName);
                myReturnValues = myWebservice.getKiloMeters(aCityName, aVehicleModelID,"","");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {


                // The progress dialog closes before the list is checked, so it never stays under
                // the selection dialog or the message.
                if(myDialog!=null) {

                    myDialog.dismiss();
                }

                if(myReturnValues.getMyKiloMetersList().size() > 0){

                    AlertForMaintenance(myReturnValues.getMyKiloMetersList());
                } else {
                    PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(),myContext);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
