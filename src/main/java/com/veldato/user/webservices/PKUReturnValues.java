/*
 * Acts as one mutable holder for everything a service call can hand back: a response code and
 * message, scalar values such as wallet, discount, page count and request ids, and many lists and
 * single objects for bookings, pricing, cancellation reasons, offers, cities and notifications.
 * Callers create one instance and build row objects through the get...Instance factory methods.
 * They fill those rows with setters, then store them through the list setters or by adding to the
 * lists the getters return, and read everything back through getters. No method here validates,
 * parses or computes anything: each getter and setter reads or writes exactly one field, and the
 * factory methods only construct new objects.
 */
package com.veldato.user.webservices;

import com.veldato.user.fulltankservices.batteryservice.models.BatteryCancelInfo;
import com.veldato.user.fulltankservices.batteryservice.models.BatteryInfo;
import com.veldato.user.fulltankservices.breakdownservice.models.BreakdownCancelInfo;
import com.veldato.user.fulltankservices.breakdownservice.models.CommentsInfo;
import com.veldato.user.fulltankservices.breakdownservice.models.SearchProviderPojo;
import com.veldato.user.fulltankservices.carwashservice.models.CarwashJobInfo;
import com.veldato.user.fulltankservices.carwashservice.models.CarwashServiceInfo;
import com.veldato.user.fulltankservices.maintenanceservice.models.MaintenanceCancelInfo;
import com.veldato.user.fulltankservices.tyreservice.models.TyreCancelInfo;
import com.veldato.user.fulltankservices.tyreservice.models.TyreInfo;
import com.veldato.user.models.AddVehicleInfo;
import com.veldato.user.models.BannerInfo;
import com.veldato.user.models.LoginInfo;
import com.veldato.user.models.PaymentHash;
import com.veldato.user.models.Registration;
import com.veldato.user.models.SubscriptionInfo;
import com.veldato.user.models.UserInfo;
import com.veldato.user.models.VehicleServiceModels;
import com.veldato.user.models.VisitFeeInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The row types below are non-static inner classes, so every Booking, JobInfo, CityInfo or other
 * row object carries a hidden reference to the PKUReturnValues that created it. A row therefore
 * cannot be built without an outer instance, and it keeps that instance reachable for as long as
 * the row lives. Field defaults differ: most String fields start as "" while several object fields
 * and lists start as null, so what a getter returns before any set depends on that field's
 * declaration.
 */
public class PKUReturnValues implements Serializable {
    /**
     * Starts as "", so getResponseCode returns null only after setResponseCode(null); nothing in
     * this class compares or interprets the code.
     */
    private String ResponseCode = "";
    /**
     * Independent of myLastUpdatedTime. getLastUpdatedTime reads this one, which defaults to "",
     * and getMyLastUpdatedTime reads the other, which defaults to null; writing one leaves the
     * other unchanged.
     */
    private String LastUpdatedTime = "";
    private String CurrentChauffeurStatus = "";
    private String ChaufferRequestTime = "";
    private String myHelpContents = "";
    /**
     * Holds Registration objects through getCityArrayList/setCityArrayList. It is a separate list
     * from myCityList, whose elements are the inner CityInfo type.
     */
    private ArrayList<Registration> myCityArrayList = new ArrayList<Registration>();
    /**
     * Null until setMyLoginDetails is called, so readers must handle null.
     */
    private LoginInfo myLoginDetails;
    /**
     * Unlike the lists created at declaration, this one is null until setMyServiceModel stores a
     * list, so calling getMyServiceModel().size() on a fresh object throws NullPointerException.
     */
    private ArrayList<VehicleServiceModels> myServiceModeData;
    private AddVehicleInfo myVehicleData;
    private String myLastUpdatedTime;
    private String myBreakdownRequestId = "";
    private String myChauffeurRequestId = "";
    private String myCarwashRequestId = "";
    private String myCarwashRequestTime = "";
    private SearchProviderPojo mySearchProvider;
    /**
     * The three cancellation lists for breakdown, chauffeur and carwash share the element type
     * BreakdownCancelInfo but are separate fields, and all three start null.
     */
    private ArrayList<BreakdownCancelInfo> myBreakdownCancelInfoArrayList;
    private ArrayList<BreakdownCancelInfo> myChauffeurCancelInfoArrayList;
    private ArrayList<BreakdownCancelInfo> myCarwashCancelInfoArrayList;
    private ArrayList<BannerInfo> myBannerInfoArrayList;
    /**
     * The field has the same simple name as the imported CommentsInfo class. In type positions
     * such as ArrayList<CommentsInfo> Java reads the class, but inside this class an expression
     * like CommentsInfo.x resolves to this field, because a variable in scope obscures a type of
     * the same name.
     */
    private ArrayList<CommentsInfo> CommentsInfo = new ArrayList<>();
    /**
     * Public, so callers may read or replace it directly as well as through
     * getNotificationList/setNotificationList; both routes reach the same field.
     */
    public  ArrayList<NotificationHub> myNotificationList = new ArrayList<NotificationHub>();
    private String ResponseMessage = "";
    private String PromoTotalPrice = "";
    /**
     * Package-private rather than private, so code in com.veldato.user.webservices can read or
     * assign it without going through getWallet/setWallet.
     */
    String Wallet = "";
    private String DiscountAMT = "";
    /**
     * Defaults to false; only setRefresh changes it.
     */
    private boolean myRefresh = false;
    /**
     * Created empty and package-private. getVehicleInfo and setVehicleInfo work on myVehicleInfo
     * instead, so items added to this list are not returned by those methods.
     */
    ArrayList<AddVehicleInfo> aVehicleInfo = new ArrayList<AddVehicleInfo>();
    public  ArrayList<Booking> myBookingList = new ArrayList<Booking>();
    public  ArrayList<CityInfo> myCityList = new ArrayList<CityInfo>();
    /**
     * Field initializers run during outer construction, when this is already available as the
     * enclosing instance. The held ChauffeurFeeInfo and JobInfo therefore exist from the start,
     * and their getters return non-null until a setter stores null.
     */
    ChauffeurFeeInfo aChauffeurFeeInfo = new ChauffeurFeeInfo();
    JobInfo aJobInfo = new JobInfo();
    public  ArrayList<Offers> myOffersList = new ArrayList<Offers>();
    /**
     * Named like its type, so the same obscuring as with CommentsInfo applies. It holds one
     * carwash job created at construction; the list of carwash jobs is the separate
     * myCarwashJobInfos, which starts null.
     */
    CarwashJobInfo CarwashJobInfo = new CarwashJobInfo();
    private ArrayList<TyreCancelInfo> myTyreCancelInfoArrayList;
    /**
     * Read and written only through getDistanceInTimeAPI and setDistanceInTimeAPI; no accessor
     * uses the field's own name.
     */
    private String DistanceInTime = "";
    /**
     * Both tyre lists start empty and are public. Their elements are inner classes, so outside
     * code builds them with getTyrePricingInfoInstance and getTyreQuantityInfoInstance or with the
     * outer.new syntax.
     */
    public ArrayList <TyrePricingInfo> myTyrePricingInfoArrayList = new ArrayList <TyrePricingInfo>();
    public ArrayList <TyreQuantityInfo> myTyreQuantityInfos = new ArrayList <TyreQuantityInfo>();
    private String TyreRequestId = "";
    private String TyreRequestTime = "";
    private TyreInfo myTyreInfo;
    private BatteryInfo myBatteryInfo;
    /**
     * The single tyre and battery jobs are typed as the shared Booking row rather than as
     * service-specific classes. Both start null and are package-private.
     */
    Booking myTyreJobInfo;
    Booking myBatteryJobInfo;
    private VisitFeeInfo myVisitFeeInfo;
    /**
     * Null until setVehicleInfo. This is the list getVehicleInfo returns, distinct from the
     * aVehicleInfo list above and from the single myVehicleData.
     */
    private ArrayList<AddVehicleInfo> myVehicleInfo; 
    private ArrayList<BatteryCancelInfo> myBAtteryCancelInfoArrayList;
    /**
     * Both maintenance pricing lists hold MaintenancePricingInfo rows but are independent, so
     * adding a row to one does not place it in the other.
     */
    public ArrayList<MaintenancePricingInfo> myVMSQuickMaintenanceInfoList = new ArrayList<MaintenancePricingInfo>();
    public ArrayList<MaintenancePricingInfo> myVMSPricingInfoList = new ArrayList<MaintenancePricingInfo>();
    public ArrayList<BatteryPricingInfo> myBatteryPricingInfoArrayList = new ArrayList<BatteryPricingInfo>();
    private ArrayList<MaintenanceCancelInfo> myMaintenanceCancelInfoArrayList;
    /**
     * These four job lists start null, unlike the pricing lists above, and are also public.
     * Callers must set each one before adding to it.
     */
    public ArrayList<CarwashJobInfo> myCarwashJobInfos;
    public ArrayList<Booking> myMaintenanceJobInfos;
    public ArrayList<Booking> myTyreJobInfos;
    public ArrayList<Booking> myBatteryJobInfos;
    /**
     * A package-private single maintenance job reached through getMaintenanceJobInfo, null by
     * default.
     */
    Booking MaintenanceJobInfo;
    /**
     * Starts empty. Rows come from getMaintenanceInstance, and each holds a KMs string and a
     * checked flag.
     */
    public ArrayList<Maintenance> myKiloMetersList = new ArrayList<Maintenance>();
    private String MaintenanceRequestId = "";
    private String MaintenanceRequestTime = "";
    /**
     * Public and also exposed through getMyPaymentHash/setMyPaymentHash, so both routes share one
     * reference; it is null until assigned.
     */
    public PaymentHash myPaymentHash;
    /**
     * Kept as text like the other counts and amounts, so a caller that pages through results must
     * parse it and handle the "" default.
     */
    private String TotalPageCount = "";
    /**
     * Both image URL fields start null rather than "", so any string operation on their getters'
     * results needs a null check first.
     */
    private String myUserImageUrl;
    private String myUserBlurImageUrl;
    /**
     * Null until setMyUserInfo. It is separate from myLoginDetails, even though setMyLoginDetails
     * names its parameter aUserInfo.
     */
    private UserInfo myUserInfo;

    /**
     * Returns the stored text as is, with no parsing, so a value like "50" or even "abc" comes
     * back unchanged and callers must convert it themselves.
     */
    public String getDiscountAMT() {
        return DiscountAMT;
    }

    /**
     * Accepts any string, including null. A null replaces the "" default, and later getDiscountAMT
     * calls then return null.
     */
    public void setDiscountAMT(String discountAMT) {
        DiscountAMT = discountAMT;
    }


    /**
     * Like DiscountAMT, the promo total is kept as text and never recomputed from other fields, so
     * it changes only when setPromoTotalPrice is called.
     */
    public String getPromoTotalPrice() {
        return PromoTotalPrice;
    }
    /**
     * Returns the package-private Wallet field, which code in this package may also assign
     * directly.
     */
    public String getWallet() {
        return Wallet;
    }
    public void setWallet(String wallet) {
        Wallet = wallet;
    }

    public void setPromoTotalPrice(String promoTotalPrice) {
        PromoTotalPrice = promoTotalPrice;
    }


    /**
     * Reports the flag written by setRefresh; false on a new object.
     */
    public boolean isRefresh() {
        return myRefresh;
    }

    public void setRefresh(boolean aRefresh) {
        myRefresh = aRefresh;
    }

    /**
     * Returns "" on a new object, so a check for a particular code should compare strings rather
     * than test for null.
     */
    public String getResponseCode() {
        return ResponseCode;
    }

    public void setResponseCode(String responseCode) {
        ResponseCode = responseCode;
    }

    /**
     * ResponseMessage also starts as "" and is independent of ResponseCode; setting one never
     * touches the other.
     */
    public String getResponseMessage() {
        return ResponseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        ResponseMessage = responseMessage;
    }
    /**
     * Stores the URL reference unchanged, with no format check.
     */
    public void setUserImageUrl(String aUserImageUrl) {
        myUserImageUrl = aUserImageUrl;
    }

    public String getUserImageUrl() {
        return myUserImageUrl;
    }
    /**
     * Writes myUserBlurImageUrl even though the parameter is named aUserImageUrl. The plain and
     * blurred URLs are two independent fields.
     */
    public void setUserBlurImageUrl(String aUserImageUrl) {
        myUserBlurImageUrl = aUserImageUrl;
    }

    public String getUserBlurImageUrl() {
        return myUserBlurImageUrl;
    }

    /**
     * Reads LastUpdatedTime, not myLastUpdatedTime; the two differ in their defaults.
     */
    public String getLastUpdatedTime() {
        return LastUpdatedTime;
    }

    public void setLastUpdatedTime(String lastUpdatedTime) {
        LastUpdatedTime = lastUpdatedTime;
    }

    public String getCurrentChauffeurStatus() {
        return CurrentChauffeurStatus;
    }

    public void setCurrentChauffeurStatus(String currentChauffeurStatus) {
        CurrentChauffeurStatus = currentChauffeurStatus;
    }

    /**
     * The accessor names keep the field's Chauffer spelling, which differs from the Chauffeur
     * spelling used by the status and request-id accessors.
     */
    public String getChaufferRequestTime() {
        return ChaufferRequestTime;
    }

    public void setChaufferRequestTime(String chaufferRequestTime) {
        ChaufferRequestTime = chaufferRequestTime;
    }
     /**
      * Stores the LoginInfo reference. Despite the parameter name aUserInfo, it does not touch
      * myUserInfo, which only setMyUserInfo writes.
      */
     public void setMyLoginDetails(LoginInfo aUserInfo) {
        myLoginDetails = aUserInfo;
    }

    public LoginInfo getMyLoginDetails() {
        return myLoginDetails;
    }
    public UserInfo getMyUserInfo() {
        return myUserInfo;
    }

    public void setMyUserInfo(UserInfo myUserInfo) {
        this.myUserInfo = myUserInfo;
    }

    /**
     * Returns the list held in myServiceModeData, or null if setMyServiceModel has not been
     * called.
     */
    public ArrayList<VehicleServiceModels> getMyServiceModel() {
        return myServiceModeData;
    }

    /**
     * Keeps the caller's list object rather than a copy, so later changes the caller makes to that
     * list show through getMyServiceModel.
     */
    public void setMyServiceModel(ArrayList<VehicleServiceModels> aServiceModelData) {
        myServiceModeData = aServiceModelData;
    }
    /**
     * Stores one AddVehicleInfo in myVehicleData; the list of vehicles is held separately in
     * myVehicleInfo.
     */
    public void setVehicleDetails(AddVehicleInfo aVehicleData) {
        myVehicleData = aVehicleData;
    }

    public AddVehicleInfo getVehicleDetails() {
        return myVehicleData;
    }

    /**
     * Returns null on a new object, unlike getLastUpdatedTime, which returns "".
     */
    public String getMyLastUpdatedTime() {
        return myLastUpdatedTime;
    }

    public void setMyLastUpdatedTime(String aLastUpdatedTime) {
        myLastUpdatedTime = aLastUpdatedTime;
    }

    /**
     * myHelpContents starts as "" and is returned without any processing.
     */
    public String getMyHelpContents() {
        return myHelpContents;
    }

    public void setMyHelpContents(String aHelpContents) {
        myHelpContents = aHelpContents;
    }
    /**
     * Returns the live list, so adding to the result changes the list this object holds.
     */
    public ArrayList<Registration> getCityArrayList() {
        return myCityArrayList;
    }

    /**
     * Replaces the list reference. A null argument makes getCityArrayList return null afterwards
     * in place of the empty default.
     */
    public void setCityArrayList(ArrayList<Registration> aCityArrayList) {
        myCityArrayList = aCityArrayList;
    }
    /**
     * Null until setMyVisitFeeInfo stores a value.
     */
    public VisitFeeInfo getMyVisitFeeInfo() {
        return myVisitFeeInfo;
    }

    public void setMyVisitFeeInfo(VisitFeeInfo myVisitFeeInfo) {
        this.myVisitFeeInfo = myVisitFeeInfo;
    }

    /**
     * Returns myVehicleInfo, which is null until setVehicleInfo is called.
     */
    public ArrayList<AddVehicleInfo> getVehicleInfo() {
        return myVehicleInfo;
    }

    public void setVehicleInfo(ArrayList<AddVehicleInfo> myVehicleInfo) {
        this.myVehicleInfo = myVehicleInfo;
    }

    /**
     * The breakdown, chauffeur, carwash, tyre and maintenance request ids all start as "", so a
     * fresh object yields an empty string, not null, for each of them.
     */
    public String getBreakdownRequestId() {
        return myBreakdownRequestId;
    }

    public void setBreakdownRequestId(String myBreakdownRequestId) {
        this.myBreakdownRequestId = myBreakdownRequestId;
    }

    public String getChauffeurRequestId() {
        return myChauffeurRequestId;
    }

    public void setChauffeurRequestId(String myChauffeurRequestId) {
        this.myChauffeurRequestId = myChauffeurRequestId;
    }

    public String getCarwashRequestId() {
        return myCarwashRequestId;
    }

    public void setCarwashRequestId(String myCarwashRequestId) {
        this.myCarwashRequestId = myCarwashRequestId;
    }

    /**
     * The carwash request time is kept beside the carwash id, but the two are written by separate
     * setters and nothing ties them together.
     */
    public String getMyCarwashRequestTime() {
        return myCarwashRequestTime;
    }

    public void setMyCarwashRequestTime(String myCarwashRequestTime) {
        this.myCarwashRequestTime = myCarwashRequestTime;
    }

    /**
     * Null until setSearchProvider stores a SearchProviderPojo.
     */
    public SearchProviderPojo getSearchProvider() {
        return mySearchProvider;
    }

    public void setSearchProvider(SearchProviderPojo mySearchProvider) {
        this.mySearchProvider = mySearchProvider;
    }

    public ArrayList<BreakdownCancelInfo> getMyBreakdownCancelInfoArrayList() {
        return myBreakdownCancelInfoArrayList;
    }

    public void setMyBreakdownCancelInfoArrayList(ArrayList<BreakdownCancelInfo> myBreakdownCancelInfoArrayList) {
        this.myBreakdownCancelInfoArrayList = myBreakdownCancelInfoArrayList;
    }

    /**
     * Returns the chauffeur cancellation entries, which reuse the breakdown element type; null
     * until set.
     */
    public ArrayList<BreakdownCancelInfo> getMyChauffeurCancelInfoArrayList() {
        return myChauffeurCancelInfoArrayList;
    }

    public void setMyChauffeurCancelInfoArrayList(ArrayList<BreakdownCancelInfo> myChauffeurCancelInfoArrayList) {
        this.myChauffeurCancelInfoArrayList = myChauffeurCancelInfoArrayList;
    }

    public ArrayList<BreakdownCancelInfo> getMyCarwashCancelInfoArrayList() {
        return myCarwashCancelInfoArrayList;
    }

    public void setMyCarwashCancelInfoArrayList(ArrayList<BreakdownCancelInfo> myCarwashCancelInfoArrayList) {
        this.myCarwashCancelInfoArrayList = myCarwashCancelInfoArrayList;
    }

    /**
     * The banner list starts null, so callers must check it before iterating.
     */
    public ArrayList<BannerInfo> getMyBannerInfoArrayList() {
        return myBannerInfoArrayList;
    }

    public void setMyBannerInfoArrayList(ArrayList<BannerInfo> myBannerInfoArrayList) {
        this.myBannerInfoArrayList = myBannerInfoArrayList;
    }

    /**
     * Returns the field named CommentsInfo, which starts as an empty list.
     */
    public ArrayList<CommentsInfo> getCommentsInfo() {
        return CommentsInfo;
    }

    /**
     * The unqualified name on the left resolves to the field, not the class, because the variable
     * obscures the type of the same name.
     */
    public void setCommentsInfo(ArrayList<CommentsInfo> commentsInfo) {
        CommentsInfo = commentsInfo;
    }

    /**
     * Returns the same list as the public myNotificationList field.
     */
    public ArrayList<NotificationHub> getNotificationList() {
        return myNotificationList;
    }

    public void setNotificationList(ArrayList<NotificationHub> myNotificationList) {
        this.myNotificationList = myNotificationList;
    }
    /**
     * Each call returns a new NotificationHub bound to this object. It is not added to
     * myNotificationList, so the caller fills it and adds it. Code outside this class would
     * otherwise need the outer.new NotificationHub() form.
     */
    public NotificationHub getNotificationHubInstance() {
        return new NotificationHub();
    }

    /**
     * The battery pricing list starts empty and is public.
     */
    public ArrayList<BatteryPricingInfo> getMyBatteryPricingInfoArrayList() {
        return myBatteryPricingInfoArrayList;
    }

    public void setMyBatteryPricingInfoArrayList(ArrayList<BatteryPricingInfo> myBatteryPricingInfoArrayList) {
        this.myBatteryPricingInfoArrayList = myBatteryPricingInfoArrayList;
    }
    /**
     * Returns the live booking list, which is empty on a new object.
     */
    public ArrayList<Booking> getBookingList() {
        return myBookingList;
    }

    /**
     * Despite its parameter name, this replaces myBookingList; the notification list is not
     * affected.
     */
    public void setBookingList(ArrayList<Booking> myNotificationList) {
        this.myBookingList = myNotificationList;
    }
    /**
     * Returns a new Booking tied to this object and not stored anywhere. It can become a list
     * entry or a nested job of another Booking.
     */
    public Booking getBookingInstance() {
        return new Booking();
    }

    /**
     * Returns the carwash job list, null until setMyCarwashJobInfos. It is distinct from the
     * single CarwashJobInfo field.
     */
    public ArrayList<CarwashJobInfo> getMyCarwashJobInfos() {
        return myCarwashJobInfos;
    }

    public void setMyCarwashJobInfos(ArrayList<CarwashJobInfo> myCarwashJobInfos) {
        this.myCarwashJobInfos = myCarwashJobInfos;
    }

    /**
     * Returns the CityInfo list, separate from the Registration list that getCityArrayList
     * returns.
     */
    public ArrayList<CityInfo> getCityList() {
        return myCityList;
    }

    /**
     * Replaces myCityList with the given list; the parameter name does not refer to notifications
     * here.
     */
    public void setCityList(ArrayList<CityInfo> aNotificationList) {
        this.myCityList = aNotificationList;
    }
    /**
     * Builds a fresh CityInfo bound to this object; the caller adds it to myCityList if it should
     * be kept.
     */
    public CityInfo getCityHubInstance() {
        return new CityInfo();
    }
    /**
     * Returns the instance created at construction unless setChauffeurFeeInfo has replaced it.
     */
    public ChauffeurFeeInfo getChauffeurFeeInfo() {
        return aChauffeurFeeInfo;
    }

    public void setChauffeurFeeInfo(ChauffeurFeeInfo aChauffeurFeeInfo) {
        this.aChauffeurFeeInfo = aChauffeurFeeInfo;
    } public ChauffeurFeeInfo getChauffeurInfoInstance() {
        // Returns a new ChauffeurFeeInfo, not the one held in aChauffeurFeeInfo. To make the new
        // object the held one, pass it to setChauffeurFeeInfo.
        return new ChauffeurFeeInfo();
    }

    /**
     * Returns aJobInfo, which was created at construction.
     */
    public JobInfo getJobInfo() {
        return aJobInfo;
    }

    /**
     * Replaces aJobInfo. The parameter named aChauffeurFeeInfo is a JobInfo and does not touch the
     * fee field.
     */
    public void setJobInfo(JobInfo aChauffeurFeeInfo) {
        this.aJobInfo = aChauffeurFeeInfo;
    } public JobInfo getJobInfoInstance() {
        // Returns a new JobInfo that is not stored; the held aJobInfo is unchanged.
        return new JobInfo();
    }

    /**
     * Creates a ChauffeurInfo bound to this object. This class keeps no field of that type, so the
     * caller holds the only reference.
     */
    public ChauffeurInfo getChauffeurInstance() {
        return new ChauffeurInfo();
    }

    /**
     * Returns the public offers list, which is empty on a new object.
     */
    public ArrayList<Offers> getOffersList() {
        return myOffersList;
    }

    public void setOffersList(ArrayList<Offers> myOffersL) {
        this.myOffersList = myOffersL;
    }
    /**
     * Creates an Offers row that is not stored; add it to getOffersList() to keep it here.
     */
    public Offers getOffersInstance() {
        return new Offers();
    }
    /**
     * Returns the single carwash job created at construction.
     */
    public CarwashJobInfo getCarwashJobInfo() {
        return CarwashJobInfo;
    }

    /**
     * The assignment target resolves to the field, because the field obscures the type of the same
     * name.
     */
    public void setCarwashJobInfo(CarwashJobInfo carwashJobInfo) {
        CarwashJobInfo = carwashJobInfo;
    }
    /**
     * Returns the DistanceInTime text, "" until set.
     */
    public String getDistanceInTimeAPI() {
        return DistanceInTime;
    }

    public void setDistanceInTimeAPI(String distanceInTime) {
        DistanceInTime = distanceInTime;
    }
    /**
     * Declared among the methods rather than with the other fields. Java allows this, and the
     * field still starts null.
     */
    private ArrayList<SubscriptionInfo> mySubscriptionInfoArrayList;

    public ArrayList<SubscriptionInfo> getSubscriptionInfoArrayList() {
        return mySubscriptionInfoArrayList;
    }

    public void setSubscriptionInfoArrayList(ArrayList<SubscriptionInfo> mySubscriptionInfoArrayList) {
        this.mySubscriptionInfoArrayList = mySubscriptionInfoArrayList;
    }
    /**
     * A second subscription list with the same element type, independent of
     * mySubscriptionInfoArrayList; both start null.
     */
    private ArrayList<SubscriptionInfo> myOtherSubscriptionInfoArrayList;

    public ArrayList<SubscriptionInfo> getOtherSubscriptionInfoArrayList() {
        return myOtherSubscriptionInfoArrayList;
    }

    public void setOtherSubscriptionInfoArrayList(ArrayList<SubscriptionInfo> myOtherSubscriptionInfoArrayList) {
        this.myOtherSubscriptionInfoArrayList = myOtherSubscriptionInfoArrayList;
    }

    /**
     * Returns the public tyre pricing list.
     */
    public ArrayList<TyrePricingInfo> getMyTyrePricingInfoArrayList() {
        return myTyrePricingInfoArrayList;
    }

    public void setMyTyrePricingInfoArrayList(ArrayList<TyrePricingInfo> myTyrePricingInfoArrayList) {
        this.myTyrePricingInfoArrayList = myTyrePricingInfoArrayList;
    }
    /**
     * Creates a TyrePricingInfo bound to this object and not stored anywhere.
     */
    public TyrePricingInfo getTyrePricingInfoInstance() {
        return new TyrePricingInfo();
    }


    public ArrayList<TyreQuantityInfo> getMyTyreQuantityInfos() {
        return myTyreQuantityInfos;
    }

    public void setMyTyreQuantityInfos(ArrayList<TyreQuantityInfo> myTyreQuantityInfos) {
        this.myTyreQuantityInfos = myTyreQuantityInfos;
    }

    /**
     * Creates a TyreQuantityInfo that is not stored. Its quantity and total fields start as "" and
     * are never computed.
     */
    public TyreQuantityInfo getTyreQuantityInfoInstance() {
        return new TyreQuantityInfo();
    }
    /**
     * Null until setMyTyreInfo.
     */
    public TyreInfo getMyTyreInfo() {
        return myTyreInfo;
    }

    public void setMyTyreInfo(TyreInfo myTyreInfo) {
        this.myTyreInfo = myTyreInfo;
    }

    /**
     * Null until setMyBatteryInfo.
     */
    public BatteryInfo getMyBatteryInfo() {
        return myBatteryInfo;
    }

    public void setMyBatteryInfo(BatteryInfo myBatteryInfo) {
        this.myBatteryInfo = myBatteryInfo;
    }



    /**
     * Starts as "" and is written separately from TyreRequestTime.
     */
    public String getTyreRequestId() {
        return TyreRequestId;
    }

    public void setTyreRequestId(String tyreRequestId) {
        TyreRequestId = tyreRequestId;
    }

    public String getTyreRequestTime() {
        return TyreRequestTime;
    }

    public void setTyreRequestTime(String tyreRequestTime) {
        TyreRequestTime = tyreRequestTime;
    }

    /**
     * Returns a Booking that is null until set. The single battery and tyre jobs are both Booking
     * rows.
     */
    public Booking getMyBatteryJobInfo() {
        return myBatteryJobInfo;
    }

    public void setMyBatteryJobInfo(Booking myBatteryJobInfo) {
        this.myBatteryJobInfo = myBatteryJobInfo;
    }

    public Booking getMyTyreJobInfo() {
        return myTyreJobInfo;
    }

    public void setMyTyreJobInfo(Booking myTyreJobInfo) {
        this.myTyreJobInfo = myTyreJobInfo;
    }

    /**
     * Tyre cancellation entries use TyreCancelInfo, unlike the chauffeur and carwash lists, which
     * reuse BreakdownCancelInfo.
     */
    public ArrayList<TyreCancelInfo> getMyTyreCancelInfoArrayList() {
        return myTyreCancelInfoArrayList;
    }

    public void setMyTyreCancelInfoArrayList(ArrayList<TyreCancelInfo> myTyreCancelInfoArrayList) {
        this.myTyreCancelInfoArrayList = myTyreCancelInfoArrayList;
    }

    /**
     * Null until setMyMaintenanceCancelInfoArrayList.
     */
    public ArrayList<MaintenanceCancelInfo> getMyMaintenanceCancelInfoArrayList() {
        return myMaintenanceCancelInfoArrayList;
    }

    public void setMyMaintenanceCancelInfoArrayList(ArrayList<MaintenanceCancelInfo> myMaintenanceCancelInfoArrayList) {
        this.myMaintenanceCancelInfoArrayList = myMaintenanceCancelInfoArrayList;
    }
    /**
     * Returns the live Maintenance list, so toggling checked on an element changes the object this
     * list holds.
     */
    public ArrayList<Maintenance> getMyKiloMetersList() {
        return myKiloMetersList;
    }

    public void setMyKiloMetersList(ArrayList<Maintenance> myKiloMetersList) {
        this.myKiloMetersList = myKiloMetersList;
    }
    /**
     * A new Maintenance row starts with KMs null and checked false. It is not added to
     * myKiloMetersList automatically.
     */
    public Maintenance getMaintenanceInstance() {
        return new Maintenance();
    }

    /**
     * Returns the quick-maintenance list. getMyVMSPricingInfoList returns the other, independent
     * list of the same row type.
     */
    public ArrayList<MaintenancePricingInfo> getMyVMSQuickMaintenanceInfoList() {
        return myVMSQuickMaintenanceInfoList;
    }

    public void setMyVMSQuickMaintenanceInfoList(ArrayList<MaintenancePricingInfo> myVMSQuickMaintenanceInfoList) {
        this.myVMSQuickMaintenanceInfoList = myVMSQuickMaintenanceInfoList;
    }

    public ArrayList<MaintenancePricingInfo> getMyVMSPricingInfoList() {
        return myVMSPricingInfoList;
    }

    public void setMyVMSPricingInfoList(ArrayList<MaintenancePricingInfo> myVMSPricingInfoList) {
        this.myVMSPricingInfoList = myVMSPricingInfoList;
    }

    /**
     * Creates a MaintenancePricingInfo that is not stored; every field starts as "".
     */
    public MaintenancePricingInfo getMaintenancePricingInstance() {
        return new MaintenancePricingInfo();
    }

    /**
     * Starts as "". The maintenance id and time are written by separate setters.
     */
    public String getMaintenanceRequestId() {
        return MaintenanceRequestId;
    }

    public void setMaintenanceRequestId(String maintenanceRequestId) {
        MaintenanceRequestId = maintenanceRequestId;
    }

    public String getMaintenanceRequestTime() {
        return MaintenanceRequestTime;
    }

    public void setMaintenanceRequestTime(String maintenanceRequestTime) {
        MaintenanceRequestTime = maintenanceRequestTime;
    }

    /**
     * Returns the package-private MaintenanceJobInfo Booking, null until set.
     */
    public Booking getMaintenanceJobInfo() {
        return MaintenanceJobInfo;
    }

    public void setMaintenanceJobInfo(Booking maintenanceJobInfo) {
        MaintenanceJobInfo = maintenanceJobInfo;
    }


    /**
     * The method names keep the field's BAttery spelling, so callers must use it exactly.
     */
    public ArrayList<BatteryCancelInfo> getMyBAtteryCancelInfoArrayList() {
        return myBAtteryCancelInfoArrayList;
    }

    public void setMyBAtteryCancelInfoArrayList(ArrayList<BatteryCancelInfo> myBAtteryCancelInfoArrayList) {
        this.myBAtteryCancelInfoArrayList = myBAtteryCancelInfoArrayList;
    }

    /**
     * Creates a BatteryPricingInfo that is not stored; add it to
     * getMyBatteryPricingInfoArrayList() to keep it.
     */
    public BatteryPricingInfo getBatteryPricingInfoInstance() {
        return new BatteryPricingInfo();
    }



    /**
     * An id and name pair for one city, both starting as "". As an inner class it needs an
     * enclosing instance, which getCityHubInstance supplies.
     */
    public class CityInfo{
        String CityId ="";
        String CityName ="";

        public String getCityId() {
            return CityId;
        }

        public void setCityId(String cityId) {
            CityId = cityId;
        }

        public String getCityName() {
            return CityName;
        }

        public void setCityName(String cityName) {
            CityName = cityName;
        }
    }
    /**
     * An offer row with every field kept as text, including Discount, FromDate and ToDate. No date
     * order or discount range is checked, so a ToDate earlier than FromDate is stored unchanged.
     */
    public class Offers{
        String Id = "";
        String Title = "";
        String Image = "";
        String URL = "";
        String PromoCode="";
        String Discount = "";
        String FromDate = "";
        String ToDate = "";
        String Desc= "";

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String image) {
            Image = image;
        }

        public String getURL() {
            return URL;
        }

        public void setURL(String URL) {
            this.URL = URL;
        }

        public String getPromoCode() {
            return PromoCode;
        }

        public void setPromoCode(String promoCode) {
            PromoCode = promoCode;
        }

        public String getDiscount() {
            return Discount;
        }

        public void setDiscount(String discount) {
            Discount = discount;
        }

        public String getFromDate() {
            return FromDate;
        }

        public void setFromDate(String fromDate) {
            FromDate = fromDate;
        }

        public String getToDate() {
            return ToDate;
        }

        public void setToDate(String toDate) {
            ToDate = toDate;
        }

        public String getDesc() {
            return Desc;
        }

        public void setDesc(String desc) {
            Desc = desc;
        }
    }
    /**
     * A notification row whose fields all start as "". The date fields are plain strings that are
     * never parsed, so any ordering by date is the caller's work.
     */
    public class NotificationHub{
        String myMessageId = "";
        String myDateTime = "";
        String myMessageType = "";
        String myMessage = "";
        String myLastUpdatedDate = "";

        public String getMessageId() {
            return myMessageId;
        }

        public void setMessageId(String myMessageId) {
            this.myMessageId = myMessageId;
        }

        public String getDateTime() {
            return myDateTime;
        }

        public void setDateTime(String myDateTime) {
            this.myDateTime = myDateTime;
        }

        public String getMessageType() {
            return myMessageType;
        }

        public void setMessageType(String myMessageType) {
            this.myMessageType = myMessageType;
        }

        public String getMessage() {
            return myMessage;
        }

        public void setMessage(String myMessage) {
            this.myMessage = myMessage;
        }

        public String getLastUpdatedDate() {
            return myLastUpdatedDate;
        }

        public void setLastUpdatedDate(String myLastUpdatedDate) {
            this.myLastUpdatedDate = myLastUpdatedDate;
        }

    }
    /**
     * A job row that implements Serializable. As a non-static inner class it carries a hidden
     * reference to its PKUReturnValues, so Java serialization of a JobInfo writes that enclosing
     * object as well.
     */
    public class JobInfo implements Serializable {
        /**
         * All fields are text and start as ""; status, price and time values are never parsed
         * here.
         */
        String RequestId = "";
        String StatusId = "";
        String StatusName = "";
        String InvoiceNo = "";
        String Requesttime = "";
        String FromDate = "";
        String ToDate = "";
        String Outstation="";
        String Address="";
        String Latitude = "";
        String Longitude = "";
        /**
         * Each stage (accepted, reached, started, completed) has its own location and time pair,
         * and no setter checks that the stages arrive in order.
         */
        String AcceptedLocation = "";
        String AcceptedTime =  "";
        String ReachedLocation = "";
        String ReachedTime =  "";
        String StartedLocation = "";
        String StartedTime =  "";
        String CompltedTime="";
        String CompletedLocation = "";
        /**
         * Price, RevisedPrice, EstimatedPrice, ExtraFee and Discount are stored independently, and
         * none is derived from another, so setting a revised price does not change Price.
         */
        String Price = "";
        String PriceDescription = "";
        String HoursTravelled = "";
        String RevisedPrice = "";
        /**
         * The seven chauffeur fields have the same names as those in ChauffeurInfo, but the two
         * types share no values, so the caller copies between them.
         */
        String chauffeurId = "";
        String chauffeurName = "";
        String chauffeurServiceName = "";
        String chauffeurProfileImg = "";
        String chauffeurCity = "";
        String chauffeurLocation ="";
        String chauffeurPhone ="";
        String ExtraFee = "";
        String Discount = "";
        String PromoCode = "";
        String EstimatedPrice ="";

        public String getInvoiceNo() {
            return InvoiceNo;
        }

        public void setInvoiceNo(String invoiceNo) {
            InvoiceNo = invoiceNo;
        }
        public String getStatusId() {
            return StatusId;
        }

        public void setStatusId(String statusId) {
            StatusId = statusId;
        }

        public String getStatusName() {
            return StatusName;
        }

        public void setStatusName(String statusName) {
            StatusName = statusName;
        }
        public String getChauffeurId() {
            return chauffeurId;
        }

        public void setChauffeurId(String chauffeurId) {
            this.chauffeurId = chauffeurId;
        }

        public String getChauffeurName() {
            return chauffeurName;
        }

        public void setChauffeurName(String chauffeurName) {
            this.chauffeurName = chauffeurName;
        }

        public String getChauffeurServiceName() {
            return chauffeurServiceName;
        }

        public void setChauffeurServiceName(String chauffeurServiceName) {
            this.chauffeurServiceName = chauffeurServiceName;
        }

        public String getChauffeurProfileImg() {
            return chauffeurProfileImg;
        }

        public void setChauffeurProfileImg(String chauffeurProfileImg) {
            this.chauffeurProfileImg = chauffeurProfileImg;
        }

        public String getChauffeurCity() {
            return chauffeurCity;
        }

        public void setChauffeurCity(String chauffeurCity) {
            this.chauffeurCity = chauffeurCity;
        }

        public String getChauffeurLocation() {
            return chauffeurLocation;
        }

        public void setChauffeurLocation(String chauffeurLocation) {
            this.chauffeurLocation = chauffeurLocation;
        }

        public String getChauffeurPhone() {
            return chauffeurPhone;
        }

        public void setChauffeurPhone(String chauffeurPhone) {
            this.chauffeurPhone = chauffeurPhone;
        }



        public String getHoursTravelled() {
            return HoursTravelled;
        }

        public void setHoursTravelled(String hoursTravelled) {
            HoursTravelled = hoursTravelled;
        }

        public String getExtraFee() {
            return ExtraFee;
        }

        public void setExtraFee(String extraFee) {
            ExtraFee = extraFee;
        }

        public String getRevisedPrice() {
            return RevisedPrice;
        }

        public void setRevisedPrice(String revisedPrice) {
            RevisedPrice = revisedPrice;
        }

        public String getPromoCode() {
            return PromoCode;
        }

        public void setPromoCode(String promoCode) {
            PromoCode = promoCode;
        }

        public String getDiscount() {
            return Discount;
        }

        public void setDiscount(String discount) {
            Discount = discount;
        }

        public String getPriceDescription() {
            return PriceDescription;
        }

        public void setPriceDescription(String priceDescription) {
            PriceDescription = priceDescription;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String price) {
            Price = price;
        }

        public String getEstimatedPrice() {
            return EstimatedPrice;
        }

        public void setEstimatedPrice(String estimatedPrice) {
            EstimatedPrice = estimatedPrice;
        }

        public String getCompletedLocation() {
            return CompletedLocation;
        }

        public void setCompletedLocation(String completedLocation) {
            CompletedLocation = completedLocation;
        }

        /**
         * Reads CompltedTime. The matching setter is setCompltedTime, so the getter and setter
         * names are spelled differently while sharing one field.
         */
        public String getCompletedTime() {
            return CompltedTime;
        }

        public void setCompltedTime(String compltedTime) {
            CompltedTime = compltedTime;
        }

        public String getStartedTime() {
            return StartedTime;
        }

        public void setStartedTime(String startedTime) {
            StartedTime = startedTime;
        }

        public String getStartedLocation() {
            return StartedLocation;
        }

        public void setStartedLocation(String startedLocation) {
            StartedLocation = startedLocation;
        }

        public String getReachedTime() {
            return ReachedTime;
        }

        public void setReachedTime(String reachedTime) {
            ReachedTime = reachedTime;
        }

        public String getReachedLocation() {
            return ReachedLocation;
        }

        public void setReachedLocation(String reachedLocation) {
            ReachedLocation = reachedLocation;
        }

        public String getAcceptedTime() {
            return AcceptedTime;
        }

        public void setAcceptedTime(String acceptedTime) {
            AcceptedTime = acceptedTime;
        }

        public String getAcceptedLocation() {
            return AcceptedLocation;
        }

        public void setAcceptedLocation(String acceptedLocation) {
            AcceptedLocation = acceptedLocation;
        }

        public String getLongitude() {
            return Longitude;
        }

        public void setLongitude(String longitude) {
            Longitude = longitude;
        }

        public String getLatitude() {
            return Latitude;
        }

        public void setLatitude(String latitude) {
            Latitude = latitude;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public String getOutstation() {
            return Outstation;
        }

        public void setOutstation(String outstation) {
            Outstation = outstation;
        }

        public String getToDate() {
            return ToDate;
        }

        public void setToDate(String toDate) {
            ToDate = toDate;
        }

        public String getFromDate() {
            return FromDate;
        }

        public void setFromDate(String fromDate) {
            FromDate = fromDate;
        }


        /**
         * The accessor names use Requesttime with a lowercase t, matching the field.
         */
        public String getRequesttime() {
            return Requesttime;
        }

        public void setRequesttime(String requesttime) {
            Requesttime = requesttime;
        }

        public String getRequestId() {
            return RequestId;
        }

        public void setRequestId(String requestId) {
            RequestId = requestId;
        }


    }
    /**
     * A chauffeur row whose chauffeur fields mirror those in JobInfo; values are not shared
     * between the two types.
     */
    public class ChauffeurInfo{
        String Name = "";
        String Description = "";
        String direction = "";
        public String getDirection() {
            return direction;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public String getChauffeurId() {
            return chauffeurId;
        }

        public void setChauffeurId(String chauffeurId) {
            this.chauffeurId = chauffeurId;
        }

        public String getChauffeurName() {
            return chauffeurName;
        }

        public void setChauffeurName(String chauffeurName) {
            this.chauffeurName = chauffeurName;
        }

        public String getChauffeurServiceName() {
            return chauffeurServiceName;
        }

        public void setChauffeurServiceName(String chauffeurServiceName) {
            this.chauffeurServiceName = chauffeurServiceName;
        }

        public String getChauffeurProfileImg() {
            return chauffeurProfileImg;
        }

        public void setChauffeurProfileImg(String chauffeurProfileImg) {
            this.chauffeurProfileImg = chauffeurProfileImg;
        }

        public String getChauffeurCity() {
            return chauffeurCity;
        }

        public void setChauffeurCity(String chauffeurCity) {
            this.chauffeurCity = chauffeurCity;
        }

        public String getChauffeurLocation() {
            return chauffeurLocation;
        }

        public void setChauffeurLocation(String chauffeurLocation) {
            this.chauffeurLocation = chauffeurLocation;
        }

        public String getChauffeurPhone() {
            return chauffeurPhone;
        }

        public void setChauffeurPhone(String chauffeurPhone) {
            this.chauffeurPhone = chauffeurPhone;
        }

        /**
         * Declared after the methods that use them. Field initializers still run before any method
         * can be called, so the getters return "" on a new object.
         */
        String chauffeurId = "";
        String chauffeurName = "";
        String chauffeurServiceName = "";
        String chauffeurProfileImg = "";
        String chauffeurCity = "";
        String chauffeurLocation ="";
        String chauffeurPhone ="";

        public String getDescription() {
            return Description;
        }

        /**
         * The parameter spelled decription is stored into Description.
         */
        public void setDescription(String decription) {
            Description = decription;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }
    }
    /**
     * A fee breakdown row that is Serializable like JobInfo and has the same hidden reference to
     * the enclosing object.
     */
    public class ChauffeurFeeInfo implements Serializable {
        /**
         * The field names carry an a prefix that the accessors drop: getFee reads aFee and
         * getFeeDescription reads aFeeDescription.
         */
        String aFee="";
        String aFeeDescription="";
        /**
         * The initial, first-half and second-half values are separate strings, and nothing
         * computes a total from them.
         */
        String InitialPrice="";
        String InitialHours="";
        String FirstHalfTime="";
        String FirstHalfHours="";
        String SecondHalfTime="";
        String SecondHalfHours="";

        public String getFee() {
            return aFee;
        }

        public void setFee(String aFee) {
            this.aFee = aFee;
        }

        public String getFeeDescription() {
            return aFeeDescription;
        }

        public void setFeeDescription(String aFeeDescription) {
            this.aFeeDescription = aFeeDescription;
        }

        public String getInitialPrice() {
            return InitialPrice;
        }

        public void setInitialPrice(String initialPrice) {
            InitialPrice = initialPrice;
        }

        public String getInitialHours() {
            return InitialHours;
        }

        public void setInitialHours(String initialHours) {
            InitialHours = initialHours;
        }

        public String getFirstHalfTime() {
            return FirstHalfTime;
        }

        public void setFirstHalfTime(String firstHalfTime) {
            FirstHalfTime = firstHalfTime;
        }

        public String getFirstHalfHours() {
            return FirstHalfHours;
        }

        public void setFirstHalfHours(String firstHalfHours) {
            FirstHalfHours = firstHalfHours;
        }

        public String getSecondHalfTime() {
            return SecondHalfTime;
        }

        public void setSecondHalfTime(String secondHalfTime) {
            SecondHalfTime = secondHalfTime;
        }

        public String getSecondHalfHours() {
            return SecondHalfHours;
        }

        public void setSecondHalfHours(String secondHalfHours) {
            SecondHalfHours = secondHalfHours;
        }
    }

    /**
     * A battery catalogue row in which price, MRP and labour charge are separate strings.
     * BatteryPrice "4000" and LabourCharge "200" are stored as given, and no field becomes "4200";
     * any total is the caller's calculation.
     */
    public class BatteryPricingInfo {
        private String BatteryId = "";
        private String BatteryName = "";
        private String BatterySize = "";
        private String BatteryBrand = "";
        private String BatteryInch = "";
        private String BatteryTubeType = "";
        private String BatteryDescription = "";
        private String BatteryImage = "";
        private String BatteryPrice = "";
        private String LabourCharge = "";
        private String BatteryPricingURL = "";
        private String BatteryMrpPrice = "";

        public String getBatteryMrpPrice() {
            return BatteryMrpPrice;
        }

        public void setBatteryMrpPrice(String batteryMrpPrice) {
            BatteryMrpPrice = batteryMrpPrice;
        }

        public String getBatteryPricingURL() {
            return BatteryPricingURL;
        }

        public void setBatteryPricingURL(String batteryPricingURL) {
            BatteryPricingURL = batteryPricingURL;
        }

        public String getBatteryId() {
            return BatteryId;
        }

        public void setBatteryId(String batteryId) {
            BatteryId = batteryId;
        }

        public String getBatteryName() {
            return BatteryName;
        }

        public void setBatteryName(String batteryName) {
            BatteryName = batteryName;
        }

        public String getBatterySize() {
            return BatterySize;
        }

        public void setBatterySize(String batterySize) {
            BatterySize = batterySize;
        }

        public String getBatteryBrand() {
            return BatteryBrand;
        }

        public void setBatteryBrand(String batteryBrand) {
            BatteryBrand = batteryBrand;
        }

        public String getBatteryInch() {
            return BatteryInch;
        }

        public void setBatteryInch(String batteryInch) {
            BatteryInch = batteryInch;
        }

        public String getBatteryTubeType() {
            return BatteryTubeType;
        }

        public void setBatteryTubeType(String batteryTubeType) {
            BatteryTubeType = batteryTubeType;
        }

        public String getBatteryDescription() {
            return BatteryDescription;
        }

        public void setBatteryDescription(String batteryDescription) {
            BatteryDescription = batteryDescription;
        }

        public String getBatteryImage() {
            return BatteryImage;
        }

        public void setBatteryImage(String batteryImage) {
            BatteryImage = batteryImage;
        }

        public String getBatteryPrice() {
            return BatteryPrice;
        }

        public void setBatteryPrice(String batteryPrice) {
            BatteryPrice = batteryPrice;
        }

        public String getLabourCharge() {
            return LabourCharge;
        }

        public void setLabourCharge(String labourCharge) {
            LabourCharge = labourCharge;
        }
    }
    /**
     * A shared job row used for bookings and for tyre, battery, carwash and maintenance jobs. It
     * keeps many service-specific fields side by side. It links to further Booking objects through
     * the public myCarwashJobInfo, myTyreJobInfo, myMaintenanceJobInfo and myBatteriesJobInfo
     * fields, so one Booking can hold per-service child rows.
     */
    public class Booking{
        /**
         * This first block of fields has no initializer, so each starts null and its getter
         * returns null until set. The fields from CancelledReason on start as "".
         */
        String Address;
        String BookingId;
        String BookingType;
        String BrandModelYear;
        String Comments;
        String CostDescription;
        String CostPerKm;
        String ExtraFee;
        String Feedback;
        String MinimuKm;
        String OtherReason;
        String PaymentType;
        String Rating;
        String RequestId;
        String RequestTime;
        String RoadServiceId;
        String RoadSideServiceName;
        String ServiceFee;
        String ServiceId;
        String ServiceName;
        String TaskStatus;
        String TotalCost;
        String TotalKm;
        String TowingCost;
        /**
         * Vehicle details as an AddVehicleInfo, null until setMyVehicleInfo. VehicleMake,
         * VehicleModel and VehicleNumber below are separate text fields that this object does not
         * fill from it.
         */
        AddVehicleInfo myVehicleInfo;
        String UserLocation;
        String VehicleNo;
        String VisitFee;

        /**
         * Null until setCarwashServiceInfo.
         */
        CarwashServiceInfo myCarwashServiceInfo;
        String CancelledReason = "";
        /**
         * MechanicId here and MechanicID below differ only in case. They are two fields with the
         * accessors getMechanicId and getMechanicID, and setting one leaves the other unchanged.
         */
        String MechanicId = "";
        String MechanicImage = "";
        String PickedCarLocation = "";
        String PickedCarTime = "";
        String ReachedGarageLocation = "";
        String ReachedGarageTime = "";
        String JobStartedTime = "";
        String DropInitiatedLocation = "";
        String DropInitiatedTime = "";
        String DropAcceptedLocation = "";
        String DropAcceptedTime = "";
        String CompletedLocation = "";
        String CompletedTime = "";
        String MechanicID = "";
        String MechProfileImage = "";
        /**
         * RequestedTime is separate from RequestTime above; each has its own accessor pair.
         */
        String RequestedTime = "";
        String Price = "";
        String PriceDescription = "";
        /**
         * InvoiceNumber and the later InvoiceNo are independent fields, read by getInvoiceNumber
         * and getInvoiceNo.
         */
        String InvoiceNumber = "";
        String InvoiceTime = "";
        String PickUpDateTime = "";
        /**
         * Public, so it can be read or set directly as well as through
         * getDisplayName/setDisplayName.
         */
        public String displayName = "";
        String StatusId = "";
        String StatusName = "";
        String ExtraService = "";
        String ExtraServiceVerfied = "";
        String MechGarageName = "";
        String MechCity = "";
        String MechLocation = "";
        String MechPhoneNumber = "";
        String MechAssignType = "";
        String PromoCode="";
        String PricingUrl = "";
        String PartCost = "";
        String LabourCost = "";
        String MechGaragePhoneNumber = "";
        String FromCity = "";
        String ToCity = "";
        /**
         * The accessors keep the FromAdress spelling, while ToAddress is spelled in full.
         */
        String FromAdress = "";
        String ToAddress = "";
        String MechanicName = "";
        String MechanicPhone = "";
        String MechanicCity = "";
        String GarageName = "";
        /**
         * A Booking can hold another Booking here: setMyBatteriesJobInfo(child) followed by
         * getMyBatteriesJobInfo() returns that same child object, with no copy made.
         */
        public Booking myBatteriesJobInfo;
        /**
         * The Cha-prefixed fields hold chauffeur-stage values beside the unprefixed AcceptedTime,
         * ReachedLocation and similar fields. Each has its own accessors, so ChaAcceptedTime and
         * AcceptedTime can hold different values.
         */
        String ChaEstPrice = "";
        String ChaPriceDes = "";
        String ChaHourTd = "";
        String ChaRevPrice = "";
        String Discount = "";
        String AcceptedLocation = "";
        String AcceptedTime =  "";
        String ReachedLocation = "";
        String ChaAcceptedTime = "";
        String ChaAcceptedLoc = "";
        String ChaReachedTime = "";
        String ChaReachedLoc = "";
        String ChaStartedTime = "";
        String ChaStartedLoc = "";
        String ChaCompletedTime = "";
        String ChaCompletedLoc = "";
        String InvoiceNo = "";
        String ModelImage ="";
        String BrandImage ="";
        /**
         * The nested job rows for carwash, tyre and maintenance are all typed as Booking, all
         * public, and each starts null.
         */
        public Booking myCarwashJobInfo;
        public Booking myTyreJobInfo;
        public Booking myMaintenanceJobInfo;
        String Location = "";
        String ReachedTime = "";
        String VehicleMake = "";
        String VehicleModel = "";
        String VehicleNumber = "";
        /**
         * The accessors keep the VehiclBrandeImage spelling. This field is separate from
         * BrandImage and ModelImage above.
         */
        String VehiclBrandeImage = "";
        String VehicleModelImage = "";
        String Latitude = "";
        String Longitude = "";
        String Outstation = "";
        String FromDate = "";
        String ToDate = "";
        public String getPromoCode() {
            return PromoCode;
        }

        public void setPromoCode(String promoCode) {
            PromoCode = promoCode;
        }

        public String getPricingUrl() {
            return PricingUrl;
        }

        public void setPricingUrl(String pricingUrl) {
            PricingUrl = pricingUrl;
        }

        public String getPartCost() {
            return PartCost;
        }

        public void setPartCost(String partCost) {
            PartCost = partCost;
        }

        public String getLabourCost() {
            return LabourCost;
        }

        public void setLabourCost(String labourCost) {
            LabourCost = labourCost;
        }

        public String getMechCity() {
            return MechCity;
        }

        public void setMechCity(String mechCity) {
            MechCity = mechCity;
        }

        public String getMechLocation() {
            return MechLocation;
        }

        public void setMechLocation(String mechLocation) {
            MechLocation = mechLocation;
        }

        public String getMechPhoneNumber() {
            return MechPhoneNumber;
        }

        public void setMechPhoneNumber(String mechPhoneNumber) {
            MechPhoneNumber = mechPhoneNumber;
        }

        public String getMechAssignType() {
            return MechAssignType;
        }

        public void setMechAssignType(String mechAssignType) {
            MechAssignType = mechAssignType;
        }




        public String getMechGaragePhoneNumber() {
            return MechGaragePhoneNumber;
        }

        public void setMechGaragePhoneNumber(String mechGaragePhoneNumber) {
            MechGaragePhoneNumber = mechGaragePhoneNumber;
        }



        public String getMechGarageName() {
            return MechGarageName;
        }

        public void setMechGarageName(String mechGarageName) {
            MechGarageName = mechGarageName;
        }



        public String getExtraService() {
            return ExtraService;
        }

        public void setExtraService(String extraService) {
            ExtraService = extraService;
        }

        public String getExtraServiceVerfied() {
            return ExtraServiceVerfied;
        }

        public void setExtraServiceVerfied(String extraServiceVerfied) {
            ExtraServiceVerfied = extraServiceVerfied;
        }

        public String getStatusName() {
            return StatusName;
        }

        public void setStatusName(String statusName) {
            StatusName = statusName;
        }

        public String getStatusId() {
            return StatusId;
        }

        public void setStatusId(String statusId) {
            StatusId = statusId;
        }

        public CarwashServiceInfo getCarwashServiceInfo() {
            return myCarwashServiceInfo;
        }

        public void setCarwashServiceInfo(CarwashServiceInfo myCarwashServiceInfo) {
            this.myCarwashServiceInfo = myCarwashServiceInfo;
        }

        public AddVehicleInfo getMyVehicleInfo() {
            return myVehicleInfo;
        }

        public void setMyVehicleInfo(AddVehicleInfo myVehicleInfo) {
            this.myVehicleInfo = myVehicleInfo;
        }

        /**
         * Returns the same value as the public displayName field.
         */
        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getPickUpDateTime() {
            return PickUpDateTime;
        }

        public void setPickUpDateTime(String pickUpDateTime) {
            PickUpDateTime = pickUpDateTime;
        }

        public String getMechProfileImage() {
            return MechProfileImage;
        }

        public void setMechProfileImage(String mechProfileImage) {
            MechProfileImage = mechProfileImage;
        }

        /**
         * Reads MechanicID with a capital D, not MechanicId; getMechanicId reads the other field.
         */
        public String getMechanicID() {
            return MechanicID;
        }

        public void setMechanicID(String mechanicID) {
            MechanicID = mechanicID;
        }

        public String getDropAcceptedTime() {
            return DropAcceptedTime;
        }

        public void setDropAcceptedTime(String dropAcceptedTime) {
            DropAcceptedTime = dropAcceptedTime;
        }

        public String getDropAcceptedLocation() {
            return DropAcceptedLocation;
        }

        public void setDropAcceptedLocation(String dropAcceptedLocation) {
            DropAcceptedLocation = dropAcceptedLocation;
        }

        public String getDropInitiatedTime() {
            return DropInitiatedTime;
        }

        public void setDropInitiatedTime(String dropInitiatedTime) {
            DropInitiatedTime = dropInitiatedTime;
        }

        public String getDropInitiatedLocation() {
            return DropInitiatedLocation;
        }

        public void setDropInitiatedLocation(String dropInitiatedLocation) {
            DropInitiatedLocation = dropInitiatedLocation;
        }

        public String getJobStartedTime() {
            return JobStartedTime;
        }

        public void setJobStartedTime(String jobStartedTime) {
            JobStartedTime = jobStartedTime;
        }

        public String getReachedGarageTime() {
            return ReachedGarageTime;
        }

        public void setReachedGarageTime(String reachedGarageTime) {
            ReachedGarageTime = reachedGarageTime;
        }

        public String getReachedGarageLocation() {
            return ReachedGarageLocation;
        }

        public void setReachedGarageLocation(String reachedGarageLocation) {
            ReachedGarageLocation = reachedGarageLocation;
        }

        public String getPickedCarTime() {
            return PickedCarTime;
        }

        public void setPickedCarTime(String pickedCarTime) {
            PickedCarTime = pickedCarTime;
        }

        public String getRequestedTime() {
            return RequestedTime;
        }

        public void setRequestedTime(String requestedTime) {
            RequestedTime = requestedTime;
        }

        public String getInvoiceTime() {
            return InvoiceTime;
        }

        public void setInvoiceTime(String invoiceTime) {
            InvoiceTime = invoiceTime;
        }

        public String getInvoiceNumber() {
            return InvoiceNumber;
        }

        public void setInvoiceNumber(String invoiceNumber) {
            InvoiceNumber = invoiceNumber;
        }

        public String getPriceDescription() {
            return PriceDescription;
        }

        public void setPriceDescription(String priceDescription) {
            PriceDescription = priceDescription;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String price) {
            Price = price;
        }

        public String getPickedCarLocation() {
            return PickedCarLocation;
        }

        public void setPickedCarLocation(String pickedCarLocation) {
            PickedCarLocation = pickedCarLocation;
        }

        public String getFromCity() {
            return FromCity;
        }

        public void setFromCity(String fromCity) {
            FromCity = fromCity;
        }

        public String getToCity() {
            return ToCity;
        }

        public void setToCity(String toCity) {
            ToCity = toCity;
        }

        public String getFromAdress() {
            return FromAdress;
        }

        public void setFromAdress(String fromAdress) {
            FromAdress = fromAdress;
        }

        public String getToAddress() {
            return ToAddress;
        }

        public void setToAddress(String toAddress) {
            ToAddress = toAddress;
        }

        public String getMechanicName() {
            return MechanicName;
        }

        public void setMechanicName(String mechanicName) {
            MechanicName = mechanicName;
        }

        public String getChaEstPrice() {
            return ChaEstPrice;
        }

        public void setChaEstPrice(String chaEstPrice) {
            ChaEstPrice = chaEstPrice;
        }

        public String getChaPriceDes() {
            return ChaPriceDes;
        }

        public void setChaPriceDes(String chaPriceDes) {
            ChaPriceDes = chaPriceDes;
        }

        public String getChaHourTd() {
            return ChaHourTd;
        }

        public void setChaHourTd(String chaHourTd) {
            ChaHourTd = chaHourTd;
        }

        public String getChaRevPrice() {
            return ChaRevPrice;
        }

        public void setChaRevPrice(String chaRevPrice) {
            ChaRevPrice = chaRevPrice;
        }

        public String getDiscount() {
            return Discount;
        }

        public void setDiscount(String discount) {
            Discount = discount;
        }

        public String getChaAcceptedTime() {
            return ChaAcceptedTime;
        }

        public void setChaAcceptedTime(String chaAcceptedTime) {
            ChaAcceptedTime = chaAcceptedTime;
        }

        public String getChaAcceptedLoc() {
            return ChaAcceptedLoc;
        }

        public void setChaAcceptedLoc(String chaAcceptedLoc) {
            ChaAcceptedLoc = chaAcceptedLoc;
        }

        public String getChaReachedTime() {
            return ChaReachedTime;
        }

        public void setChaReachedTime(String chaReachedTime) {
            ChaReachedTime = chaReachedTime;
        }

        public String getChaReachedLoc() {
            return ChaReachedLoc;
        }

        public void setChaReachedLoc(String chaReachedLoc) {
            ChaReachedLoc = chaReachedLoc;
        }

        public String getChaStartedTime() {
            return ChaStartedTime;
        }

        public void setChaStartedTime(String chaStartedTime) {
            ChaStartedTime = chaStartedTime;
        }

        public String getChaStartedLoc() {
            return ChaStartedLoc;
        }

        public void setChaStartedLoc(String chaStartedLoc) {
            ChaStartedLoc = chaStartedLoc;
        }

        public String getChaCompletedTime() {
            return ChaCompletedTime;
        }

        public void setChaCompletedTime(String chaCompletedTime) {
            ChaCompletedTime = chaCompletedTime;
        }

        public String getChaCompletedLoc() {
            return ChaCompletedLoc;
        }

        public void setChaCompletedLoc(String chaCompletedLoc) {
            ChaCompletedLoc = chaCompletedLoc;
        }

        public String getBrandImage() {
            return BrandImage;
        }

        public void setBrandImage(String brandImage) {
            BrandImage = brandImage;
        }

        public String getModelImage() {
            return ModelImage;
        }

        public void setModelImage(String modelImage) {
            ModelImage = modelImage;
        }

        public String getInvoiceNo() {
            return InvoiceNo;
        }

        public void setInvoiceNo(String invoiceNo) {
            InvoiceNo = invoiceNo;
        }

        public String getLocation() {
            return Location;
        }

        public void setLocation(String location) {
            Location = location;
        }

        public String getVehicleModelImage() {
            return VehicleModelImage;
        }

        public void setVehicleModelImage(String vehicleModelImage) {
            VehicleModelImage = vehicleModelImage;
        }

        public String getVehiclBrandeImage() {
            return VehiclBrandeImage;
        }

        public void setVehiclBrandeImage(String vehiclBrandeImage) {
            VehiclBrandeImage = vehiclBrandeImage;
        }

        public String getVehicleNumber() {
            return VehicleNumber;
        }

        public void setVehicleNumber(String vehicleNumber) {
            VehicleNumber = vehicleNumber;
        }

        public String getVehicleModel() {
            return VehicleModel;
        }

        public void setVehicleModel(String vehicleModel) {
            VehicleModel = vehicleModel;
        }

        public String getVehicleMake() {
            return VehicleMake;
        }

        public void setVehicleMake(String vehicleMake) {
            VehicleMake = vehicleMake;
        }

        public String getLatitude() {
            return Latitude;
        }

        public void setLatitude(String latitude) {
            Latitude = latitude;
        }

        public String getLongitude() {
            return Longitude;
        }

        public void setLongitude(String longitude) {
            Longitude = longitude;
        }

        public String getOutstation() {
            return Outstation;
        }

        public void setOutstation(String outstation) {
            Outstation = outstation;
        }

        public String getFromDate() {
            return FromDate;
        }

        public void setFromDate(String fromDate) {
            FromDate = fromDate;
        }

        public String getToDate() {
            return ToDate;
        }

        public void setToDate(String toDate) {
            ToDate = toDate;
        }

        public String getCostDescription() {
            return CostDescription;
        }

        public void setCostDescription(String costDescription) {
            CostDescription = costDescription;
        }

        /**
         * TotalCost is stored as given and is not derived from ServiceFee, VisitFee, TowingCost or
         * the per-km fields. For example, TotalKm "10" and CostPerKm "15" leave TotalCost
         * unchanged until setTotalCost is called.
         */
        public String getTotalCost() {
            return TotalCost;
        }

        public void setTotalCost(String totalCost) {
            TotalCost = totalCost;
        }

        public String getCompletedTime() {
            return CompletedTime;
        }

        public void setCompletedTime(String completedTime) {
            CompletedTime = completedTime;
        }

        public String getCompletedLocation() {
            return CompletedLocation;
        }

        public void setCompletedLocation(String completedLocation) {
            CompletedLocation = completedLocation;
        }

        public String getReachedTime() {
            return ReachedTime;
        }

        public void setReachedTime(String reachedTime) {
            ReachedTime = reachedTime;
        }

        public String getReachedLocation() {
            return ReachedLocation;
        }

        public void setReachedLocation(String reachedLocation) {
            ReachedLocation = reachedLocation;
        }

        public String getAcceptedTime() {
            return AcceptedTime;
        }

        public void setAcceptedTime(String acceptedTime) {
            AcceptedTime = acceptedTime;
        }

        public String getAcceptedLocation() {
            return AcceptedLocation;
        }

        public void setAcceptedLocation(String acceptedLocation) {
            AcceptedLocation = acceptedLocation;
        }

        public String getGarageName() {
            return GarageName;
        }

        public void setGarageName(String garageName) {
            GarageName = garageName;
        }

        public String getMechanicCity() {
            return MechanicCity;
        }

        public void setMechanicCity(String mechanicCity) {
            MechanicCity = mechanicCity;
        }

        public String getMechanicPhone() {
            return MechanicPhone;
        }

        public void setMechanicPhone(String mechanicPhone) {
            MechanicPhone = mechanicPhone;
        }

        public String getMechanicImage() {
            return MechanicImage;
        }

        public void setMechanicImage(String mechanicImage) {
            MechanicImage = mechanicImage;
        }

        /**
         * Reads MechanicId, the lowercase-d field; nothing here copies values between the two
         * mechanic id fields.
         */
        public String getMechanicId() {
            return MechanicId;
        }

        public void setMechanicId(String mechanicId) {
            MechanicId = mechanicId;
        }

        public String getFeedback() {
            return Feedback;
        }

        public void setFeedback(String feedback) {
            Feedback = feedback;
        }

        public String getRating() {
            return Rating;
        }

        public void setRating(String rating) {
            Rating = rating;
        }

        public String getOtherReason() {
            return OtherReason;
        }

        public void setOtherReason(String otherReason) {
            OtherReason = otherReason;
        }

        public String getCancelledReason() {
            return CancelledReason;
        }

        public void setCancelledReason(String cancelledReason) {
            CancelledReason = cancelledReason;
        }

        public String getComments() {
            return Comments;
        }

        public void setComments(String comments) {
            Comments = comments;
        }

        public String getExtraFee() {
            return ExtraFee;
        }

        public void setExtraFee(String extraFee) {
            ExtraFee = extraFee;
        }

        public String getPaymentType() {
            return PaymentType;
        }

        public void setPaymentType(String paymentType) {
            PaymentType = paymentType;
        }

        public String getTowingCost() {
            return TowingCost;
        }

        public void setTowingCost(String towingCost) {
            TowingCost = towingCost;
        }

        public String getCostPerKm() {
            return CostPerKm;
        }

        public void setCostPerKm(String costPerKm) {
            CostPerKm = costPerKm;
        }

        public String getTotalKm() {
            return TotalKm;
        }

        public void setTotalKm(String totalKm) {
            TotalKm = totalKm;
        }

        /**
         * The accessor names keep the MinimuKm spelling.
         */
        public String getMinimuKm() {
            return MinimuKm;
        }

        public void setMinimuKm(String minimuKm) {
            MinimuKm = minimuKm;
        }

        public String getServiceFee() {
            return ServiceFee;
        }

        public void setServiceFee(String serviceFee) {
            ServiceFee = serviceFee;
        }

        public String getVisitFee() {
            return VisitFee;
        }

        public void setVisitFee(String visitFee) {
            VisitFee = visitFee;
        }

        public String getTaskStatus() {
            return TaskStatus;
        }

        public void setTaskStatus(String taskStatus) {
            TaskStatus = taskStatus;
        }

        public String getRequestTime() {
            return RequestTime;
        }

        public void setRequestTime(String requestTime) {
            RequestTime = requestTime;
        }

        public String getRoadSideServiceName() {
            return RoadSideServiceName;
        }

        public void setRoadSideServiceName(String roadSideServiceName) {
            RoadSideServiceName = roadSideServiceName;
        }

        public String getRoadServiceId() {
            return RoadServiceId;
        }

        public void setRoadServiceId(String roadServiceId) {
            RoadServiceId = roadServiceId;
        }

        public String getServiceName() {
            return ServiceName;
        }

        public void setServiceName(String serviceName) {
            ServiceName = serviceName;
        }

        public String getServiceId() {
            return ServiceId;
        }

        public void setServiceId(String serviceId) {
            ServiceId = serviceId;
        }

        public String getVehicleNo() {
            return VehicleNo;
        }

        public void setVehicleNo(String vehicleNo) {
            VehicleNo = vehicleNo;
        }

        public String getBrandModelYear() {
            return BrandModelYear;
        }

        public void setBrandModelYear(String brandModelYear) {
            BrandModelYear = brandModelYear;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public String getUserLocation() {
            return UserLocation;
        }

        public void setUserLocation(String userLocation) {
            UserLocation = userLocation;
        }

        public String getRequestId() {
            return RequestId;
        }

        public void setRequestId(String requestId) {
            RequestId = requestId;
        }

        public String getBookingType() {
            return BookingType;
        }

        public void setBookingType(String bookingType) {
            BookingType = bookingType;
        }

        public String getBookingId() {
            return BookingId;
        }

        public void setBookingId(String bookingId) {
            BookingId = bookingId;
        }

        /**
         * Unlike the other nested-job accessors, this pair has no My prefix. It still reads and
         * writes the Booking in myCarwashJobInfo, not a CarwashJobInfo.
         */
        public Booking getCarwashJobInfo() {
            return myCarwashJobInfo;
        }

        public void setCarwashJobInfo(Booking aCarwashJobInfo) {
            myCarwashJobInfo = aCarwashJobInfo;
        }

        public Booking getMyMaintenanceJobInfo() {
            return myMaintenanceJobInfo;
        }

        public void setMyMaintenanceJobInfo(Booking myMaintenanceJobInfo) {
            this.myMaintenanceJobInfo = myMaintenanceJobInfo;
        }

        public Booking getMyTyreJobInfo() {
            return myTyreJobInfo;
        }

        public void setMyTyreJobInfo(Booking myTyreJobInfo) {
            this.myTyreJobInfo = myTyreJobInfo;
        }

        /**
         * Reads the public myBatteriesJobInfo field, which callers may also reach directly.
         */
        public Booking getMyBatteriesJobInfo() {
            return myBatteriesJobInfo;
        }

        public void setMyBatteriesJobInfo(Booking myBatteriesJobInfo) {
            this.myBatteriesJobInfo = myBatteriesJobInfo;
        }
    }

    /**
     * A tyre row that carries a chosen quantity and a total, all as text, and derives nothing.
     * Setting QTYTyrePrice to "500" and QTYTyreQuantity to "4" leaves QTYTyreTotalPrice at ""
     * until setQTYTyreTotalPrice stores a value such as "2000".
     */
    public class TyreQuantityInfo{
        private String QTYTyreId = "";
        private String QTYTyreName = "";
        private String QTYTyreSize = "";
        private String QTYTyreBrand = "";
        private String QTYTyreInch = "";
        private String QTYTyreTubeType = "";
        private String QTYTyreDescription = "";
        private String QTYTyreLabourCharge = "";
        private String QTYTyreImage = "";
        private String QTYTyrePrice = "";
        private String QTYTyreQuantity = "";
        private String QTYTyreTotalPrice = "";

        public String getQTYTyreId() {
            return QTYTyreId;
        }

        public void setQTYTyreId(String QTYTyreId) {
            this.QTYTyreId = QTYTyreId;
        }

        public String getQTYTyreName() {
            return QTYTyreName;
        }

        public void setQTYTyreName(String QTYTyreName) {
            this.QTYTyreName = QTYTyreName;
        }

        public String getQTYTyreSize() {
            return QTYTyreSize;
        }

        public void setQTYTyreSize(String QTYTyreSize) {
            this.QTYTyreSize = QTYTyreSize;
        }

        public String getQTYTyreBrand() {
            return QTYTyreBrand;
        }

        public void setQTYTyreBrand(String QTYTyreBrand) {
            this.QTYTyreBrand = QTYTyreBrand;
        }

        public String getQTYTyreInch() {
            return QTYTyreInch;
        }

        public void setQTYTyreInch(String QTYTyreInch) {
            this.QTYTyreInch = QTYTyreInch;
        }

        public String getQTYTyreTubeType() {
            return QTYTyreTubeType;
        }

        public void setQTYTyreTubeType(String QTYTyreTubeType) {
            this.QTYTyreTubeType = QTYTyreTubeType;
        }

        public String getQTYTyreDescription() {
            return QTYTyreDescription;
        }

        public void setQTYTyreDescription(String QTYTyreDescription) {
            this.QTYTyreDescription = QTYTyreDescription;
        }

        public String getQTYTyreLabourCharge() {
            return QTYTyreLabourCharge;
        }

        public void setQTYTyreLabourCharge(String QTYTyreLabourCharge) {
            this.QTYTyreLabourCharge = QTYTyreLabourCharge;
        }

        public String getQTYTyreImage() {
            return QTYTyreImage;
        }

        public void setQTYTyreImage(String QTYTyreImage) {
            this.QTYTyreImage = QTYTyreImage;
        }

        public String getQTYTyrePrice() {
            return QTYTyrePrice;
        }

        public void setQTYTyrePrice(String QTYTyrePrice) {
            this.QTYTyrePrice = QTYTyrePrice;
        }

        public String getQTYTyreQuantity() {
            return QTYTyreQuantity;
        }

        public void setQTYTyreQuantity(String QTYTyreQuantity) {
            this.QTYTyreQuantity = QTYTyreQuantity;
        }

        public String getQTYTyreTotalPrice() {
            return QTYTyreTotalPrice;
        }

        public void setQTYTyreTotalPrice(String QTYTyreTotalPrice) {
            this.QTYTyreTotalPrice = QTYTyreTotalPrice;
        }
    }
    /**
     * A tyre catalogue row parallel to BatteryPricingInfo, in which price, MRP and labour charge
     * are independent strings.
     */
    public class TyrePricingInfo{
        private String TyreId = "";
        private String TyreName = "";
        private String TyreSize = "";
        private String TyreBrand = "";
        private String TyreInch = "";
        private String TyreTubeType = "";
        private String TyreDescription = "";
        private String TyreImage = "";
        private String TyrePrice = "";
        private String TyrePricingURL = "";
        private String TyreMrpPrice = "";

        public String getTyreMrpPrice() {
            return TyreMrpPrice;
        }

        public void setTyreMrpPrice(String tyreMrpPrice) {
            TyreMrpPrice = tyreMrpPrice;
        }

        public String getTyrePricingURL() {
            return TyrePricingURL;
        }

        public void setTyrePricingURL(String tyrePricingURL) {
            TyrePricingURL = tyrePricingURL;
        }

        public String getTyreLabourCharge() {
            return TyreLabourCharge;
        }

        public void setTyreLabourCharge(String tyreLabourCharge) {
            TyreLabourCharge = tyreLabourCharge;
        }

        /**
         * Declared between the accessors that use it; it still starts as "" on a new object.
         */
        private String TyreLabourCharge = "";

        public String getMyAllTyre() {
            return myAllTyre;
        }

        public void setMyAllTyre(String myAllTyre) {
            this.myAllTyre = myAllTyre;
        }

        /**
         * Starts as "" like the other fields and is read only through getMyAllTyre.
         */
        private String myAllTyre = "";
        public String getTyreId() {
            return TyreId;
        }

        public void setTyreId(String tyreId) {
            TyreId = tyreId;
        }

        public String getTyreName() {
            return TyreName;
        }

        public void setTyreName(String tyreName) {
            TyreName = tyreName;
        }

        public String getTyreSize() {
            return TyreSize;
        }

        public void setTyreSize(String tyreSize) {
            TyreSize = tyreSize;
        }

        public String getTyreBrand() {
            return TyreBrand;
        }

        public void setTyreBrand(String tyreBrand) {
            TyreBrand = tyreBrand;
        }

        public String getTyreInch() {
            return TyreInch;
        }

        public void setTyreInch(String tyreInch) {
            TyreInch = tyreInch;
        }

        public String getTyreTubeType() {
            return TyreTubeType;
        }

        public void setTyreTubeType(String tyreTubeType) {
            TyreTubeType = tyreTubeType;
        }

        public String getTyreDescription() {
            return TyreDescription;
        }

        public void setTyreDescription(String tyreDescription) {
            TyreDescription = tyreDescription;
        }

        public String getTyreImage() {
            return TyreImage;
        }

        public void setTyreImage(String tyreImage) {
            TyreImage = tyreImage;
        }

        public String getTyrePrice() {
            return TyrePrice;
        }

        public void setTyrePrice(String tyrePrice) {
            TyrePrice = tyrePrice;
        }
    }
    /**
     * A maintenance pricing row that keeps a part, labour and total cost set alongside a separate
     * Price and Title. None of these values is computed from another.
     */
    public class MaintenancePricingInfo{
        private String PriceId = "";
        private String CityId = "";
        private String VehicleModelId = "";
        private String Kilometers = "";
        private String LabourCost = "";
        private String PartCost = "";
        /**
         * The field and its accessors use the TocalCost spelling. LabourCost "300" and PartCost
         * "700" do not make TocalCost "1000" unless it is set to that.
         */
        private String TocalCost = "";
        private String PricingUrl = "";
        private String PriceType = "";
        private String Title = "";
        private String Price = "";
        private String ServiceType = "";
        /**
         * Quickmaintenance is text, not a boolean, so any test on it is a string comparison made
         * by the caller.
         */
        private String Quickmaintenance = "";

        public String getPriceId() {
            return PriceId;
        }

        public void setPriceId(String priceId) {
            PriceId = priceId;
        }

        public String getCityId() {
            return CityId;
        }

        public void setCityId(String cityId) {
            CityId = cityId;
        }

        public String getVehicleModelId() {
            return VehicleModelId;
        }

        public void setVehicleModelId(String vehicleModelId) {
            VehicleModelId = vehicleModelId;
        }

        public String getKilometers() {
            return Kilometers;
        }

        public void setKilometers(String kilometers) {
            Kilometers = kilometers;
        }

        public String getLabourCost() {
            return LabourCost;
        }

        public void setLabourCost(String labourCost) {
            LabourCost = labourCost;
        }

        public String getPartCost() {
            return PartCost;
        }

        public void setPartCost(String partCost) {
            PartCost = partCost;
        }

        public String getTocalCost() {
            return TocalCost;
        }

        public void setTocalCost(String tocalCost) {
            TocalCost = tocalCost;
        }

        public String getPricingUrl() {
            return PricingUrl;
        }

        public void setPricingUrl(String pricingUrl) {
            PricingUrl = pricingUrl;
        }

        public String getPriceType() {
            return PriceType;
        }

        public void setPriceType(String priceType) {
            PriceType = priceType;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String price) {
            Price = price;
        }

        public String getServiceType() {
            return ServiceType;
        }

        public void setServiceType(String serviceType) {
            ServiceType = serviceType;
        }

        public String getQuickmaintenance() {
            return Quickmaintenance;
        }

        public void setQuickmaintenance(String quickmaintenance) {
            Quickmaintenance = quickmaintenance;
        }
    }
    /**
     * A selectable row pairing a KMs string with a checked flag.
     */
    public class Maintenance{
        /**
         * Has no initializer, so KMs starts null while checked starts false.
         */
        private String KMs;
        private boolean checked =false;

        /**
         * Returns the flag, which changes only through setChecked.
         */
        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getKMs() {
            return KMs;
        }

        public void setKMs(String KMs) {
            this.KMs = KMs;
        }
    }
    /**
     * Reads the same field as the public myPaymentHash.
     */
    public PaymentHash getMyPaymentHash() {
        return myPaymentHash;
    }

    public void setMyPaymentHash(PaymentHash myPaymentHash) {
        this.myPaymentHash = myPaymentHash;
    }
    /**
     * Returns "" on a new object, so parsing the result as a number must handle the empty case.
     */
    public String getTotalPageCount() {
        return TotalPageCount;
    }

    public void setTotalPageCount(String totalPageCount) {
        TotalPageCount = totalPageCount;
    }
    /**
     * Returns the maintenance job list, which is null until setMyMaintenanceJobInfos is called.
     */
    public ArrayList<Booking> getMyMaintenanceJobInfos() {
        return myMaintenanceJobInfos;
    }

    public void setMyMaintenanceJobInfos(ArrayList<Booking> myMaintenanceJobInfos) {
        this.myMaintenanceJobInfos = myMaintenanceJobInfos;
    }
    /**
     * The tyre job list is null until set and is separate from the single myTyreJobInfo.
     */
    public ArrayList<Booking> getMyTyreJobInfos() {
        return myTyreJobInfos;
    }

    public void setMyTyreJobInfos(ArrayList<Booking> myTyreJobInfos) {
        this.myTyreJobInfos = myTyreJobInfos;
    }
    /**
     * The battery job list is null until set and is separate from the single myBatteryJobInfo.
     */
    public ArrayList<Booking> getMyBatteryJobInfos() {
        return myBatteryJobInfos;
    }

    public void setMyBatteryJobInfos(ArrayList<Booking> myBatteryJobInfos) {
        this.myBatteryJobInfos = myBatteryJobInfos;
    }
}
