/*
 * Holds, as public static final interface fields, the backend and Google Distance Matrix
 * addresses, the request-case fragments, the JSON key names and the status-code strings the client
 * shares with its backend. Three base addresses are read once from the JVM system property
 * pku.server when the interface is initialised, and the endpoint URLs are concatenated from them,
 * so that property must be set before any of these fields is first touched. Every other field is a
 * compile-time constant that javac copies into each class using it, so a changed value only takes
 * effect once those classes are recompiled. Many names share one string, and such names are
 * interchangeable wherever the value is sent or compared.
 */
package com.veldato.user.constants;

public interface PKUWebserviceValues {

	public static final int TIMEOUT = 60000;	
	
	// Backend base address; the JVM system property "pku.server" (e.g. http://127.0.0.1:8080) overrides both hosts.
	public static final String SERVER_URL = System.getProperty("pku.server", "http://203.0.113.10");
	/**
	 * Reads the same pku.server property as SERVER_URL, so when the property is set both fields
	 * hold one identical value and only their defaults differ.
	 */
	public static final String SERVER_URL_ALT = System.getProperty("pku.server", "http://203.0.113.1");
	/**
	 * Also keyed on pku.server, so setting that property for the backend points this base, and
	 * therefore GOOGLE_DISTANCE_API_URL, at the same host instead of the public Maps endpoint.
	 */
	public static final String GOOGLE_API_URL = System.getProperty("pku.server", "https://maps.googleapis.com");
	/**
	 * Not a compile-time constant because SERVER_URL comes from a method call, so it is
	 * concatenated at interface initialisation. The trailing '?' starts a query string: appending
	 * CASE_LOGIN gives <server>/user_webservices/index?Case=userLogin.
	 */
	public static final String MAIN_URL = SERVER_URL + "/user_webservices/index?";
	/**
	 * Built from SERVER_URL at initialisation like MAIN_URL, but with no trailing '?'. FURL and
	 * SURL differ only in the last path segment.
	 */
	public static final String FURL = SERVER_URL + "/webs/android_furl";
	public static final String SURL = SERVER_URL + "/webs/android_surl";
	
	//Setting case
	public static final String CASE_LOGIN = "Case=userLogin";
	public static final String CASE_REGISTRATION = "Case=userRegistration";
	/**
	 * These four names hold one string, so requests built from any of them are identical; only the
	 * caller's choice of constant tells them apart.
	 */
	public static final String CASE_SEND_TYRE_REQUEST = "case=generalRequest";
	public static final String CASE_SEND_MAINTENANCE_REQUEST = "case=generalRequest";
	public static final String CASE_BATTERY_TYRE_REQUEST = "case=generalRequest";
	public static final String CASE_CARWASH_REQUEST = "case=generalRequest";
	public static final String CASE_GET_VISIT_FEE = "case=visitFeeInfo";
	public static final String CASE_VALIDATE_OTP = "case=validateOTP";
	public static final String CASE_NUMBER_VALIDATE = "case=phoneNoValidate";
	public static final String CASE_VALIDATE_PROMO_CODE = "case=validateReferal";
	public static final String CASE_PAYMENT = "case=setPaymentType";
	public static final String CASE_GET_TYRE_PRICING_INFO = "case=getTyrePricingInfo";
	public static final String CASE_GET_ALL_MASTERS = "case=getAllMasters";
	public static final String CASE_CARWASH_PACKAGE_LIST = "case=packageList";
	public static final String CASE_CARWASH_ADD_SUBSCRIPTION = "case=addSubscription";
	
	public static final String CASE_GET_CARWASH_PRICE_INFO = "case=getCarWashPricingInfo";
	public static final String CASE_MEMBER_PROFILE = "Case=updateMemberProfile";
	public static final String CASE_CHANGE_PASSWORD = "Case=changePassword";
	/**
	 * As with generalRequest above, four payment names map to setGnrlPaymentType; the details,
	 * cancel, feedback and reschedule groups below follow the same pattern of four names per
	 * shared value.
	 */
	public static final String CASE_TYRE_PAYMENT = "case=setGnrlPaymentType";
	public static final String CASE_MAINTENANCE_PAYMENT = "case=setGnrlPaymentType";
	public static final String CASE_CARWASH_PAYMENT = "case=setGnrlPaymentType";
	public static final String CASE_BATTERY_PAYMENT = "case=setGnrlPaymentType";
	public static final String CASE_GET_VMS_PRICING_INFO = "case=getVmsPricingInfo";
	public static final String CASE_GET_AVAIL_CITY = "case=getAvailableCity";
	
	//Order Info
	public static final String CASE_TYRE_REQUEST_DETAILS = "case=getGnrlRequestStatus";
	public static final String CASE_MAINTENANCE_REQUEST_DETAILS = "case=getGnrlRequestStatus";
	public static final String CASE_CARWASH_REQUEST_DETAILS = "case=getGnrlRequestStatus";
	public static final String CASE_BATTERY_REQUEST_DETAILS = "case=getGnrlRequestStatus";

	//Cancel Request
	public static final String CASE_TYRE_CANCELED = "case=gnrlReqCanceled";
	public static final String CASE_MAINTENANCE_CANCELED = "case=gnrlReqCanceled";
	public static final String CASE_CARWASH_CANCELED = "case=gnrlReqCanceled";
	public static final String CASE_BATTERY_CANCELED = "case=gnrlReqCanceled";	
	
    //Feedback
	public static final String CASE_TYRE_FEEDBACK = "case=gnrlReqCustomerFeedback";
	public static final String CASE_MAINTENANCE_FEEDBACK = "case=gnrlReqCustomerFeedback";
	public static final String CASE_CARWASH_FEEDBACK = "case=gnrlReqCustomerFeedback";
	public static final String CASE_BATTERY_FEEDBACK = "case=gnrlReqCustomerFeedback";
	
    //Reschedule
	public static final String CASE_TYRE_RESCHEDULE_REQUEST = "case=gnrlReqReschedule";
	public static final String CASE_MAINTENANCE_RESCHEDULE_REQUEST = "case=gnrlReqReschedule";
	public static final String CASE_CARWASH_RESCHEDULE_REQUEST = "case=gnrlReqReschedule";
	public static final String CASE_BATTERY_RESCHEDULE_REQUEST = "case=gnrlReqReschedule";
	
	/**
	 * Differs from CASE_BATTERYS_PRICING_INFO only by one letter in the value, and
	 * CASE_GET_TYRE_INFO likewise differs from CASE_GET_TYRE_PRICING_INFO; these are distinct
	 * strings, so choose by value, not by how alike the names look.
	 */
	public static final String CASE_BATTERY_PRICING_INFO = "case=getBatteryPricingInfo";
	public static final String CASE_GET_TYRE_INFO = "case=getTyresPricingInfo";
	
	public static final String CASE_FORGET_PASSWORD = "Case=forgotPassword";
	
	public static final String CASE_GET_CONTENTS = "case=getContents";
	public static final String CASE_FB_LOGIN = "case=socialLogin";
  
	/**
	 * The chauffeur cases have their own values rather than the shared general ones;
	 * CASE_CHAUFFEUR_PRICE_INFO sends the unprefixed getPricingInfo.
	 */
	public static final String CASE_CHAUFFEUR_REQUEST = "case=chauffeurRequest";
	public static final String CASE_CHAUFFEUR_PAYMENT = "case=setChPaymentType";
	public static final String CASE_CHAUFFEUR_REQUEST_DETAILS = "case=getChauffeurRequestStatus";
	public static final String CASE_CHAUFFEUR_CANCELED = "case=chauffeurCanceled";
	public static final String CASE_CHAUFFEUR_CUSTOMER_FEEDBACK = "case=chCustomerFeedback";
	public static final String CASE_CHAUFFEUR_RESCHEDULE = "case=chauffeurReschedule";
	public static final String CASE_CHAUFFEUR_PRICE_INFO = "case=getPricingInfo";
	
	/**
	 * Sends the case addUserVehicle despite the GET in its name; the vehicle list comes from the
	 * next constant.
	 */
	public static final String CASE_GET_VEHICLE_DETAILS = "case=addUserVehicle";
	public static final String CASE_GET_VEHICLE_LIST = "case=getUserVehicleDetails";
	
	public static final String CASE_BREAKDOWN_REQUEST = "case=breakdownRequest";
	public static final String CASE_BREAKDOWN_CANCELED = "case=breakdownCanceled";
	
	public static final String CASE_VALIDATE_COUPON = "case=validateCoupon";
	public static final String CASE_BATTERYS_PRICING_INFO = "case=getBatterysPricingInfo";
	
	
	
	public static final String CASE_PITKREW_DETAILS = "case=getPitkrewDetails";	
	public static final String CASE_CUSTOMER_FEEDBACK = "case=customerFeedback";	
	
	public static final String CASE_GET_ALL_BOOKINGS = "case=getCustomerBookings";
	public static final String CASE_HASHING = "case=hashing";
	public static final String CASE_EXTRASERVICE_VERIFIED = "case=extraServiceVerified";
	
	public static final String CASE_EDIT_USER = "case=editUser";
	
	public static final String CASE_GET_WALLET_AMOUNT = "case=wallet";
	public static final String CASE_NOTIFICATION = "Case=notificationStatus";
	public static final String CASE_OFFERS_PROMO_CODE = "case=offersAndPromocode";	
	public static final String CASE_SEARCH_PROVIDER = "case=searchProvider";
	
	/**
	 * These three, like NOTIFICATION further down, lack the CASE_ prefix but hold the same kind of
	 * case=... pair.
	 */
	public static final String USE_WALLET = "case=addWalletAmount";	
	public static final String REMOVE_COUPON = "case=removePromoCode";	
	public static final String REMOVE_WALLET = "case=removeWalletAmount";
	
	public static final String CASE_GET_VMS_KILOMETERS = "case=getKilometers";
	
	public static final String NOTIFICATION = "case=getCustomerNotifications";
	
	/**
	 * Plain message text, not a key name or a code.
	 */
	public static final String RESPONSE_SERVER_NOT_REACHABLE	= 	"Server Unreachable";
	/**
	 * Holds the same string as RESPONSE further down, so both read the same JSON field.
	 */
	public static final String RESPONSE_MSG	=	"response";
	/**
	 * The codes from here up to the chauffeur block are Strings, so match them with equals against
	 * the value read from a response; == compares references and can fail for equal text.
	 */
	public static final String RESPONSE_CODE	=	"response_code";
	public static final String RESPONSE_CODE_NEGATIVE_ONE	=	"-1";
	public static final String RESPONSE_CODE_NEGATIVE_TWO	=	"-2";

	/**
	 * FAILURE and NO_DATA are both "0", so comparing a code against either gives the same answer
	 * and a zero code cannot be told apart by this comparison alone.
	 */
	public static final String RESPONSE_CODE_FAILURE		=	"0";
	public static final String RESPONSE_CODE_SUCCESS		=	"1";
	public static final String RESPONSE_CODE_NO_DATA		=	"0";


	public static final String RESPONSE_CODE_CONNECTION_FAILURE		=	"-100";
	public static final String RESPONSE_CODE_FOR_INVALID_KEY			=	"5";

	/**
	 * These progress codes reuse values from the general codes above: SEARCH_PROVIDER equals
	 * SUCCESS at "1" and JOB_COMPLETED equals FOR_INVALID_KEY at "5", so the meaning depends on
	 * which response is being read. The sequence has no "2".
	 */
	public static final String RESPONSE_CODE_SEARCH_PROVIDER			=	"1";
	public static final String RESPONSE_CODE_PROVIDER_FOUND				=	"3";
	public static final String RESPONSE_CODE_PROVIDER_REACHED			=	"4";
	public static final String RESPONSE_CODE_JOB_COMPLETED				=	"5";
	public static final String RESPONSE_CODE_ONLINE_PAYMENT				=	"6";
	public static final String RESPONSE_CODE_OFFLINE_PAYMENT			=	"7";
	public static final String RESPONSE_CODE_PAYMENT_RECEIVED			=	"8";
	
	/**
	 * Unlike the codes above these are ints running 1 to 12 with no gaps, so a string status must
	 * be parsed first; for example "6" parses to 6, which is
	 * RESPONSE_CODE_CHAUFFEUR_JOB_COMPLETED. The numbering is offset from the provider codes:
	 * online payment is 7 here but "6" above.
	 */
	public static final int RESPONSE_CODE_CHAUFFEUR_CONFIRMED 			= 	1;
	public static final int RESPONSE_CODE_CHAUFFEUR_ALLOCATED 			= 	2;
	public static final int RESPONSE_CODE_CHAUFFEUR_ACCEPTED  			= 	3;
	public static final int RESPONSE_CODE_CHAUFFEUR_READY 	  			= 	4;
	public static final int RESPONSE_CODE_CHAUFFEUR_DRIVING   			= 	5;
	public static final int RESPONSE_CODE_CHAUFFEUR_JOB_COMPLETED 		= 	6;
	public static final int RESPONSE_CODE_CHAUFFEUR_ONLINE_PAYMENT 		= 	7;
	public static final int RESPONSE_CODE_CHAUFFEUR_OFFLINE_PAYMENT 	= 	8;
	public static final int RESPONSE_CODE_CHAUFFEUR_PAYMENT_RECEIVED 	= 	9;
	public static final int RESPONSE_CODE_CHAUFFEUR_DECLINED 			= 	10;
	public static final int RESPONSE_CODE_CHAUFFEUR_CANCELLED 			= 	11;
	public static final int RESPONSE_CODE_CHAUFFEUR_RESCHEDULED 		= 	12;
	
	
	/**
	 * These three reuse "1", "2" and "3", which other code groups also use, so a match is only
	 * meaningful for the response they belong to.
	 */
	public static final String RESPONSE_CODE_UPDATE_AVAILABLE = "1";
	public static final String RESPONSE_CODE_NO_UPDATE_AVAILABLE = "2";	
	public static final String RESPONSE_CODE_APP_UPDATE_AVAILABLE = "3";	
	
	//Request Param
	public static final String KEY = "key";
	public static final String MODE = "mode";
	public static final String SENSOR = "sensor";

	// Values
	public static final String GOOGLE_DISTANCE_API_URL = GOOGLE_API_URL + "/maps/api/distancematrix/json?";
	public static final String GOOGLE_DISTANCE_MATRIX = "Google Distance Matrix";
	
	//REQUEST PARAMS.	
	public static final String PASSWORD = "password";
	public static final String GCM_REG_ID = "gcm_reg_id";
	public static final String SERVICE_TAG = "service_tag";
	public static final String PHONE_NO = "phone_no";
	public static final String EMAIL_ID = "email_id";
	public static final String USER_NAME = "user_name";
	public static final String USER_ID = "user_id";
	public static final String LANGUAGE = "language";
	public static final String BRAND_NAME = "brand_name";
	public static final String DEVICE_TYPE = "device_type";
	public static final String DEVICE_ID = "device_id";
	public static final String MODEL_ID = "model_id";
	public static final String BRAND_ID = "brand_id";
	/**
	 * A value to send under DEVICE_TYPE, not a key name like its neighbours.
	 */
	public static final String DEVICE_TYPE_VALUE = "1";
	
	public static final String DEVICE_UNIQUE_ID = "device_unique_id";
	public static final String CURRENT_LATITUDE = "current_latitude";
	public static final String CURRENT_LONGITUDE = "current_longitude";
	public static final String REQUEST_ID = "request_id";
	public static final String BRAND_IMAGE = "brand_image";
	public static final String BRAND_MODEL_ID = "brand_model_id";
	public static final String BRAND_MODEL_IMAGE = "brand_model_image";
	public static final String BRAND_MODEL_NAME = "brand_model_name";
	
	public static final String TYRE_ID = "tyre_id";
	public static final String TYRE_QUANTITY = "tyre_quantity";
	public static final String FROM_DATETIME = "from_datetime";
	public static final String FROM_DATE = "from_date";
	public static final String TO_DATE = "to_date";
	public static final String BATTERY_ID = "battery_id";
	public static final String BATTERY_QUANTITY = "battery_quantity";
	public static final String OTP = "otp";
	public static final String OLD_PASSWORD = "old_password";
	public static final String NEW_PASSWORD = "new_password";
	/**
	 * Maps to user_cover_picture, a key distinct from both PROFILE_IMAGE and PROFILE_PIC.
	 */
	public static final String PROFILE_BLUR_IMAGE = "user_cover_picture";
	public static final String PROFILE_IMAGE = "profile_image";
	public static final String PRICE_ID = "price_id";
	public static final String SERVICE_TYPE = "service_type";
	public static final String SERVICE_TYPE_ID = "service_type_id";
	public static final String SERVICE_ID = "service_id";
	public static final String SERVICE_COST = "service_cost";
	/**
	 * The only camelCase key in this block; the server matches it exactly, so keep the casing.
	 */
	public static final String SERVICE_MODELS = "serviceModels";
	public static final String REFERAL_CODE = "referal_code";
	public static final String REFERAL_POINT = "referal_point";
	public static final String PROMO_CODE = "promo_code";
	public static final String PAYMENT_TYPE = "payment_type";
	public static final String ACCEPTING_TYPE = "accepting_type";
	public static final String GENDER = "gender";
	public static final String DOB = "dob";
	public static final String CREATED = "created";
	public static final String CITY = "city";
	public static final String CITY_ID = "city_id";
	public static final String NO_OF_MONTHS = "no_of_months";
	public static final String NO_OF_SERVICES = "no_of_services";
	public static final String PROFILE_PIC = "profile_picture";
	public static final String ADDRESS = "address";
	public static final String ID = "id";
	public static final String SERVICE_NAME = "service_name";
	public static final String IS_SUBSCRIBED = "is_subscribe";
	public static final String SERVICE_DISPLAY_NAME = "service_display_name";
	public static final String RESPONSE = "response";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String PICKUP_LATITUDE = "pickup_latitude";
	public static final String PICKUP_LONGITUDE = "pickup_longitude";
	public static final String CONTENT = "content";
	public static final String CONTENT_ID = "content_id";
	public static final String FACEBOOK_ID = "facebook_id";
	/**
	 * FACEBOOK_CITY, MECHANIC_CITY and CITY are all "city", and MECHANIC_ID and MECHANIC_PHONE_NO
	 * equal ID and PHONE_NO, so these names read the same fields.
	 */
	public static final String FACEBOOK_CITY = "city";
	public static final String STATUS_ID = "status_id";
	public static final String MECHANIC_ID = "id";
	public static final String MECHANIC_PHONE_NO = "phone_no";
	public static final String MECHANIC_NAME = "name";
	public static final String MECHANIC_PROFILE_IMAGE = "profile_image";
	public static final String MECHANIC_CITY = "city";
	
	
	
	public static final String GARAGE_NAME = "garage_name";
	public static final String SUBSCRIPTION_ID = "subscription_id";
	/**
	 * COST_PER_KM and PER_KM_COST are two different key strings and do not read the same field.
	 */
	public static final String COST_PER_KM = "cost_per_km";
	public static final String PER_KM_COST = "per_km_cost";
	public static final String MINIMUM_KM = "minimum_km";
	public static final String VISITING_COST = "visiting_cost";
	public static final String EXTRA_FEE = "extra_fee";
	public static final String TOTAL_COST = "total_cost";
	public static final String WALLET_BALANCE = "wallet_balance";
	public static final String TRANSACTION_ID = "transaction_id";
	public static final String VERSION_ID = "version_id";
	
	/**
	 * A value rather than a key, the same string as ROAD_SIDE_ASSITANCE further down.
	 */
	public static final String BREAKDOWN_SERVICE_ID = "1";
	public static final String CHAUFFEUR_REQUEST_ID = "chauffeur_request_id";
	

	// Request
	public static final String REGISTERED_TOKEN = "registered_token";
	/**
	 * The CHILD_ names are keys inside subscription entries; CHILD_SUBSCRIPTION_ID and
	 * CHILD_TRANSACTION_ID hold the same strings as SUBSCRIPTION_ID and TRANSACTION_ID.
	 */
	public static final String SUBSCRIPTION_TITLE = "title";
	public static final String CHILD_PRICE = "price";
	public static final String SUBSCRIPTION_PACKAGE_ID = "package_id";
	public static final String CHILD_SUBSCRIBED_ON = "subscribed_on";
	public static final String CHILD_REMAINING_SERVICE = "remaining_service";
	public static final String CHILD_TRANSACTION_ID = "transaction_id";
	public static final String CHILD_EXPIRY_DATE = "expiry_date";
	public static final String CHILD_DESCRIPTION = "description";
	public static final String DESTINATIONS = "destinations";
	public static final String ORIGINS = "origins";	
	public static final String CHILD_TOTAL_SERVICE = "total_service";
	public static final String CHILD_SUBSCRIPTION_ID = "subscription_id";	
	/**
	 * The generic name maps to notification_status, which differs from both STATUS_ID and
	 * SERVICE_STATUS.
	 */
	public static final String STATUS = "notification_status";
	
	/* Banners */
	public static final String BANNER_ID = "banner_id";
	public static final String BANNER_IMG = "banner_image";
	public static final String BANNER_REDIRECT_URL = "banner_redirect_url";
	
	/*Payment*/
	public static final String PAYMENT_KEY = "key";
	public static final String PAYMENT_TRANS_ID = "txnid";
	public static final String PAYMENT_AMT = "amount";
	public static final String PAYMENT_PROD_INFO = "productinfo";
	public static final String PAYMENT_FIRST_NAME = "firstname";
	public static final String PAYMENT_EMAIL = "email";
	
	public static final String PAYMENT_ALIAS_KEY = "YOUR_PAYMENT_KEY";
	public static final String PAYMENT_USER_CRED = "userCredentials";
	public static final String PAYMENT_UDF1 = "udf1";
	public static final String PAYMENT_UDF2 = "udf2";
	public static final String PAYMENT_UDF3 = "udf3";
	public static final String PAYMENT_UDF4 = "udf4";
	public static final String PAYMENT_UDF5 = "udf5";
	
	/**
	 * A value to compare or send, not a key name.
	 */
	public static final String OUTSTATION = "0";
	
	/**
	 * VEHICLE_ARRAY and VEHICLE_INFO are different keys; VEHICLE_ENGINE_TYPE holds the same string
	 * as ENGINE_TYPE further down.
	 */
	public static final String VEHICLE_ARRAY = "vehicle_info";	
	public static final String VEHICLE_INFO = "user_vehicle_info";	
	public static final String VEHICLE_NO = "vehicle_no";	
	public static final String VEHICLE_ENGINE_TYPE = "engine_type";	
	public static final String VEHICLE_ID = "vehicle_id";	
	
	public static final String USING_SUBSCRIPTION = "using_subscription";	
	public static final String CARWASH_SUBSCRIBED = "subscribed";	
	public static final String TOTAL_KM = "total_km";	
	
	/**
	 * The key string is spelled differently from the constant name; only the string reaches the
	 * server.
	 */
	public static final String QUICK_MAINTENANCE = "quick_maintanence";	
	public static final String MAINTENANCE_VEHICLE_TRAVELLED_KMS = "kilometers";	
	public static final String MAINTENANCE_MECHANIC_ID = "mechanic_id";	
	public static final String MAINTENANCE_VEHICLE_MODEL_ID = "vehicle_model_id";	
	public static final String MAINTENANCE_REQUEST_ID = "request_id";	
	/**
	 * Maintenance and carwash share gnrl_canceled_reason_id, while breakdown and chauffeur have
	 * their own reason keys; every other-reason key is "other_reason", and every cancel id and
	 * name pair is "id" and "name".
	 */
	public static final String MAINTENANCE_CANCEL_REASON_ID = "gnrl_canceled_reason_id";	
	public static final String MAINTENANCE_CANCEL_OTHER_REASONS = "other_reason";	
	public static final String MAINTENANCE_CANCEL_ID = "id";	
	public static final String MAINTENANCE_CANCEL_NAME = "name";	
	
	public static final String TYRE_CANCEL_ID = "id";
	public static final String TYRE_CANCEL_NAME = "name";
	
	public static final String CARWASH_CANCEL_REASON_ID = "gnrl_canceled_reason_id";	
	public static final String CARWASH_CANCEL_OTHER_REASONS = "other_reason";	

	public static final String BREAKDOWN_REQUEST_ID = "breakdown_request_id";	
	public static final String BREAKDOWN_CANCEL_REASON_ID = "breakdown_canceled_reason_id";	
	public static final String BREAKDOWN_CANCEL_OTHER_REASONS = "other_reason";	
	public static final String BREAKDOWN_CANCEL_ID = "id";	
	public static final String BREAKDOWN_CANCEL_NAME = "name";	
	
	public static final String CHAUFFEUR_CANCEL_REASON_ID = "chauffeur_canceled_reason_id";	
	public static final String CHAUFFEUR_CANCEL_OTHER_REASONS = "other_reason";	
	public static final String CHAUFFEUR_CANCEL_ID = "id";	
	public static final String CHAUFFEUR_CANCEL_NAME = "name";	
	
	/**
	 * A separate key from FROM_DATETIME.
	 */
	public static final String PICKUP_DATETIME = "pickup_datetime";
	public static final String COMMENTS_RATE = "rate";
	
	public static final String COMMENTS = "comments";
	public static final String COMMENTS_MESSAGE = "message";
	public static final String COMMENTS_CHAUFFEUR_ID = "chauffeur_id";
	public static final String COMMENTS_MECHANIC_ID = "mechanic_id";
		
	public static final String SERVICE_STATUS = "service_status";
	
	public static final String MECHANIC_LOCATION = "location";
	public static final String MECHANIC_ACCEPTED_TIME = "mechanic_accepted_time";
	public static final String MECHANIC_REACHED_TIME = "mechanic_reached_time";
	public static final String MECHANIC_COMPLETED_TIME = "mechanic_completed_time";
	/**
	 * Holds the same string as LAST_UPDATE_TIME below, so either name reads this field.
	 */
	public static final String LAST_UPDATED_TIME = "last_updated_time";
	
	public static final String MECHANIC_ACCEPTED_LOCATION = "mechanic_accepted_location";
	public static final String MECHANIC_REACHED_LOCATION = "mechanic_reached_location";
	public static final String MECHANIC_COMPLETED_LOCATION = "mechanic_completed_location";
	public static final String LAST_UPDATE_TIME = "last_updated_time";
	
	/**
	 * Distinct from BRAND_MODEL_IMAGE and BRAND_IMAGE; each name reads its own field.
	 */
	public static final String BRAND_MODEL_LOGO = "model_logo";
	public static final String BRAND_LOGO = "brand_logo";
	
	public static final String AMOUNT = "amount";
	
	/* Service Names */
	public static final String CARWASH = "6";
	
	/* Vehicle details */
	public static final String ENGINE_TYPE = "engine_type";
	public static final String VEHICLE_TRANSMISSION = "transmission";
	public static final String VEHICLE_YEAR = "year";
	
	/* NEW Carwash Service Status */
	public static final String CARWASH_SERVICE_STATUS_ASSIGNED_TO_GARAGE = "1";
	public static final String CARWASH_SERVICE_STATUS_ASSIGNED_TO_MECHANIC = "2";
	public static final String CARWASH_SERVICE_SIX_STATUS_PROVIDER_FOUND = "3";
	public static final String CARWASH_SERVICE_SIX_STATUS_REACHED_GARAGE = "6";
	public static final String CARWASH_SERVICE_SIX_STATUS_PICKUP_INITIATED = "5";
	public static final String CARWASH_SERVICE_SIX_STATUS_JOB_STARTED = "7";
	public static final String CARWASH_SERVICE_SIX_STATUS_DROP_INITIATED = "9";
	public static final String CARWASH_SERVICE_STATUS_PAYMENT_PROCESSING = "11";
	public static final String CARWASH_SERVICE_STATUS_PAYMENT_RECEIVED = "12";
	public static final String CARWASH_SERVICE_STATUS_CANCELLED = "14";
	public static final String CARWASH_SERVICE_STATUS_RESCHEDULING = "15";
	
	public static final String ROAD_SIDE_ASSITANCE = "1";
	
	public static final String ROADSIDE_SERVICE_DISPLAY_NAME = "roadservice_display_name";	
	public static final String ROADSIDE_SERVICE_ID = "roadservice_id";
	
	/**
	 * Same string as REQUEST_ID and MAINTENANCE_REQUEST_ID.
	 */
	public static final String CARWASH_REQUEST_ID = "request_id";
	
	/**
	 * CARWASH_SERVICE_ID, CARWASH_SERV_ID and CARWASH_ID are three different keys, with
	 * CARWASH_SERV_ID being the plain "id".
	 */
	public static final String CARWASH_SERVICE_ID = "carwash_service_id";
	public static final String CARWASH_SERV_ID = "id";
	public static final String CARWASH_SERVICE_IMAGE = "image";
	public static final String CARWASH_SERVICE_PRICE = "service_price";
	public static final String CARWASH_SERVICE_COLOR = "color";
	public static final String CARWASH_ID = "carwash_id";
	
	public static final String CARWASH_MECHANIC_ID = "mechanic_id";	
	public static final String CARWASH_DISCOUNT_UPTO = "discount_upto";	
	public static final String CARWASH_DESCRIPTION = "description";	
	public static final String CARWASH_DISPLAY_NAME = "display_name";

	
	/* Carwash Service Status*/
	public static final String CARWASH_SERVICE_FOUR_STATUS_PROVIDER_FOUND = "3";
	public static final String CARWASH_SERVICE_FOUR_STATUS_PROVIDER_REACHED = "4";
	public static final String CARWASH_SERVICE_FOUR_STATUS_JOB_COMPLETED = "8";
	public static final String CARWASH_SERVICE_SIX_STATUS_JOB_COMPLETED = "8";
	public static final String CARWASH_SERVICE_SIX_STATUS_DROPED = "10";
	
	
	/**
	 * Holds a value, compared as a String like the other value constants in this interface.
	 */
	public static final String CHAUFFEUR = "3";
}
