package com.veldato.user.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUConstantsDatabase;
import com.veldato.user.fulltankservices.carwashservice.models.CarwashJobInfo;
import com.veldato.user.models.UserInfo;
import com.veldato.user.webservices.PKUReturnValues;

import java.util.ArrayList;

/**
 * Holds one SQLite handle for the app's local data. Every store method appends rows with insert
 * and catches only SQLException, so runtime exceptions such as NullPointerException reach the
 * caller.
 */
public class PKUDBHelper implements PKUCommonValues, PKUConstantsDatabase {
	private String TAG = PKUDBHelper.class.getSimpleName();
	private Context myContext;
	private SQLiteDatabase myDataBase;
	private DataBaseHelper myDBHelper;
	private int DATABASE_VERSION = 5;
	private PKUReturnValues myReturnValues;
	public String ROAD_SIDE_ASSITANCE = "1";
	public String CHAUFFEUR = "3";

	/**
	 * "if not exists" lets this statement run again on a database that already has the table
	 * without raising an error. Every column is TEXT, including coordinates, times and prices, so
	 * all values are stored as strings.
	 */
	private static final String CREATE_TABLE_CARWASH_INFO = "create table if not exists pku_carwash_info(id INTEGER PRIMARY KEY AUTOINCREMENT,user_id TEXT,request_id TEXT,requested_time TEXT," +
			"carwash_service_id TEXT,carwash_service_name TEXT,pickup_datetime TEXT,address TEXT,latitude TEXT,longitude TEXT,task_status TEXT,payment_type TEXT,invoice TEXT,invoice_time TEXT," +
			"accepted_location TEXT,accepted_time TEXT,reached_location TEXT,reached_time TEXT,picked_car_location TEXT,picked_car_time TEXT," +
			"reached_garage_location TEXT,reached_garage_time TEXT,job_started_time TEXT,drop_initiated_location TEXT,drop_initiated_time TEXT," +
			"drop_accepted_location TEXT,drop_accepted_time TEXT,completed_location TEXT,completed_time TEXT,canceled_reason TEXT,other_reason TEXT," +
			"is_subscribed TEXT,vehicle_id TEXT,vehicle_no TEXT,brand_id TEXT,brand_name TEXT,brand_model_id TEXT,brand_model_name TEXT," +
			"brand_model_image TEXT,brand_year TEXT,engine_type TEXT,transmission TEXT,rating TEXT,feedback TEXT," +
			"mechanic_id TEXT,mechanic_name TEXT,mechanic_image TEXT,estimated_price TEXT,estimated_pricing_description TEXT," +
			"discount_amount TEXT,revised_price TEXT)";


	private static final String ALTER_SERVICE_DETAILS_TABLE_TO_V2 = "ALTER TABLE pku_service_details ADD COLUMN transaction_id TEXT,subscription_id TEXT,description TEXT,subscribed_on TEXT,expiry_date TEXT,total_service TEXT,remaining_service TEXT,price TEXT;";
	private static final String ALTER_VEHICLE_DETAILS_TABLE_TO_V2 = "ALTER TABLE pku_vehicle_details ADD COLUMN transmission TEXT,engine_type TEXT;";
	private static final String ALTER_VEHICLE_DETAILS_TABLE_TO_V3 = "ALTER TABLE pku_vehicle_details ADD COLUMN brand_model_image TEXT;";
	private static final String ALTER_VEHICLE_SERVICE_MODEL_MASTER_TABLE_V2 = "ALTER TABLE pku_vehicle_service_models_master ADD COLUMN model_logo TEXT;";
	private static final String ALTER_TYRE_BRAND_INFO_TABLE = "ALTER TABLE pku_tyre_brand_info ADD COLUMN tyre_pricing_url TEXT,tyre_mrp_price TEXT;";
	private static final String ALTER_BATTERY_BRAND_INFO_TABLE = "ALTER TABLE pku_battery_brand_info ADD COLUMN battery_pricing_url TEXT,battery_mrp_price TEXT;";
	private static final String CREATE_TABLE_CARWASH_CANCEL_INFO = "create table if not exists pku_carwash_cancel_info(id integer primary key autoincrement, cancel_id TEXT, cancel_name TEXT)";
	/**
	 * These names must match the column names in the ALTER statements above.
	 */
	private static final String SERVICE_DETAILS_TABLE_TRANSACTION_ID = "transaction_id";
	private static final String SERVICE_DETAILS_TABLE_DESCRIPTION = "description";
	private static final String SERVICE_DETAILS_TABLE_SUBSCRIBED_ON = "subscribed_on";
	private static final String SERVICE_DETAILS_TABLE_TOTAL_SERVICE = "total_service";
	private static final String SERVICE_DETAILS_TABLE_REMAINING_SERVICE = "remaining_service";
	private static final String SERVICE_DETAILS_TABLE_SUBSCRIPTION_ID = "subscription_id";
	private static final String SERVICE_DETAILS_TABLE_EXPIRY_DATE = "expiry_date";
	private static final String SERVICE_DETAILS_TABLE_PRICE = "price";
	private static final String VEHICLE_DETAILS_TABLE_TRANSMISSION = "transmission";
	private static final String VEHICLE_DETAILS_TABLE_ENGINE_TYPE = "engine_type";
	private static final String VEHICLE_DETAILS_TABLE_BRAND_MODEL_IMAGE = "brand_model_image";
	private static final String VEHICLE_DETAILS_TABLE_MODEL_IMG = "model_logo";

	public PKUDBHelper(Context aContext) {
		myContext = aContext;
		myDBHelper = new DataBaseHelper(myContext);
		// The readable handle is taken first. open() asks for a writable one only when this
		// returned null, and it swallows any failure, which leaves myDataBase null so later calls
		// throw NullPointerException.
		myDataBase = myDBHelper.getReadableDatabase();
		myReturnValues = new PKUReturnValues();
		open();
	}

	private void open() {
		try {
			if (myDataBase == null) {
				myDataBase = myDBHelper.getWritableDatabase();
			}
		} catch (Exception aE) {
			aE.printStackTrace();
		}

	}

	public void close() {
		try {
			Log.d(TAG, "SQLiteDatabase Closed");
			// The database is closed through the helper and myDataBase is never reopened, so this
			// instance should not be used after close().
			myDBHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Check Table Availability
	 *
	 * @param aTableName To Get table Status As name
	 * @return status of Data Availability
	 */
	public boolean checkAvailability(String aTableName) {
		boolean isDataAvailable = false;
		try {
			Log.d(TAG, "Get Count Info from DB " + aTableName);
			// The table name is joined straight into the SQL, so only known table names may be
			// passed. An empty table, a missing table and any other error all give false.
			String aQuery = "SELECT  * FROM " + aTableName;
			Log.e("Query ", aQuery);
			Cursor aCursor = myDataBase.rawQuery(aQuery, null);
			aCursor.moveToFirst();
			if (aCursor.getCount() > 0) {
				isDataAvailable = true;
			}
			aCursor.close();
		} catch (Exception aE) {
			isDataAvailable = false;
			aE.printStackTrace();
		}
		Log.e("Table Status", "" + isDataAvailable);
		return isDataAvailable;
	}


	/**
	 * Store Notification Info
	 *
	 * @param aNotificationHub Collection
	 */
	public void storeNotificationHub(ArrayList<PKUReturnValues.NotificationHub> aNotificationHub) {
		try {

			Log.d(TAG, "Store Notification Info in DB");
			// A null list throws NullPointerException, which is not caught here. An empty list
			// inserts nothing.
			for (int i = 0; i < aNotificationHub.size(); i++) {
				PKUReturnValues.NotificationHub aNotificationHubList = myReturnValues.getNotificationHubInstance();
				aNotificationHubList = aNotificationHub.get(i);
				ContentValues aNotification = new ContentValues();
				aNotification.put("notification_id", aNotificationHubList.getMessageId());
				aNotification.put("notification_type", aNotificationHubList.getMessageType());
				aNotification.put("date_time", aNotificationHubList.getDateTime());
				aNotification.put("message", aNotificationHubList.getMessage());
				aNotification.put("last_updated_time", aNotificationHubList.getLastUpdatedDate());
				// SQLiteDatabase.insert reports a failed insert by returning -1 rather than
				// throwing, so a rejected row is skipped silently and the loop goes on. Nothing is
				// cleared first, so calling this twice with the same list stores the rows again
				// unless a table constraint rejects them.
				myDataBase.insert("pitkrew_notification_info", null, aNotification);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}



	public void storeOffers(ArrayList<PKUReturnValues.Offers> aNotificationHub) {
		try {

			Log.d(TAG, "Store Notification Info in DB");
			for (int i = 0; i < aNotificationHub.size(); i++) {
				PKUReturnValues.Offers aNotificationHubList = myReturnValues.getOffersInstance();
				aNotificationHubList = aNotificationHub.get(i);
				ContentValues aNotification = new ContentValues();
				aNotification.put("offer_id", aNotificationHubList.getId());
				aNotification.put("title", aNotificationHubList.getTitle());
				aNotification.put("image", aNotificationHubList.getImage());
				aNotification.put("from_date", aNotificationHubList.getFromDate());
				aNotification.put("to_date", aNotificationHubList.getToDate());
				aNotification.put("discount", aNotificationHubList.getDiscount());
				// The keys must match the pitkrew_offers_info column names exactly, including
				// "discription". A key with no matching column makes insert fail and return -1 for
				// that offer.
				aNotification.put("discription", aNotificationHubList.getDesc());
				aNotification.put("promo_code", aNotificationHubList.getPromoCode());
				aNotification.put("url", aNotificationHubList.getURL());
				myDataBase.insert("pitkrew_offers_info", null, aNotification);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	public void storeCityInfo(ArrayList<PKUReturnValues.CityInfo> aCityInfos) {
		try {

			Log.d(TAG, "Store Notification Info in DB");
			for (int i = 0; i < aCityInfos.size(); i++) {
				PKUReturnValues.CityInfo aCityInfo = myReturnValues.getCityHubInstance();
				aCityInfo = aCityInfos.get(i);
				ContentValues aNotification = new ContentValues();
				aNotification.put("city_id", aCityInfo.getCityId());
				aNotification.put("city_name", aCityInfo.getCityName());
				myDataBase.insert("pku_city_info_master", null, aNotification);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void storeUserInfo(UserInfo aUserInfo) {

			try {
				Log.e(TAG, "Store User Info in DB");
				ContentValues aInsertUserData = new ContentValues();
				aInsertUserData.put("user_id", aUserInfo.getUserId());
				aInsertUserData.put("username", aUserInfo.getName());
				aInsertUserData.put("profile_image", aUserInfo.getProfileImage());
				aInsertUserData.put("email", aUserInfo.getEmailId());
				aInsertUserData.put("phone_no", aUserInfo.getPhoneNo());
				// This is a plain insert with no check for an existing user_id. updateUserProfile
				// is the path for changing a stored user.
				myDataBase.insert("pku_user_info", null, aInsertUserData);

			} catch (SQLException aE) {

				aE.printStackTrace();
			}
	}

	public void updateUserProfile(String aUserId,String aProfileImage, String aName,
								  String aPhoneNo, String aEmailId, String aCityId) {
		try {
			String aQuery = "SELECT * FROM pku_user_info WHERE user_id=?";
			// Only an existing row is changed. If no row has this user_id, nothing is written and
			// no row is inserted; storeUserInfo is the method that creates the row.
			Cursor aCursor = myDataBase.rawQuery(aQuery, new String[]{aUserId});
			aCursor.moveToFirst();
			if (aCursor.getCount() > 0) {
				Log.d("store", "update request status");
				String aUpdate = "UPDATE pku_user_info"
						+ " SET phone_no = ? , "
						+ "profile_image = ? , "
						+ "username = ? , "
						+ "email = ?"
						+ " WHERE user_id = ?";
				myDataBase.execSQL(aUpdate, new Object[]{aPhoneNo, aProfileImage, aName, aEmailId, aUserId});
			}
		}catch(Exception ae)
		{
			ae.printStackTrace();
		}
	}

	/**
	 * Store Booking Info
	 */
	public void storeBookingInfo(ArrayList<PKUReturnValues.Booking> aBookingInfos) {
		try {

			Log.d("store", "Store user  Info in DB");
			for (int i = 0; i < aBookingInfos.size(); i++) {
				PKUReturnValues.Booking aBookingInfo = myReturnValues.getBookingInstance();
				aBookingInfo = aBookingInfos.get(i);
				// The booking id chooses the detail table. A null id throws NullPointerException
				// on the equals calls below, which ends the whole batch and reaches the caller.
				String aBookingId = aBookingInfo.getBookingId();
				ContentValues aBooking = new ContentValues();
				aBooking.put("booking_id", aBookingId);
				aBooking.put("booking_type", aBookingInfo.getBookingType());
				aBooking.put("request_id", aBookingInfo.getRequestId());
				aBooking.put("requested_time", aBookingInfo.getRequestTime());
				// For chauffeur bookings the stored book_status is remapped: task status "9" is
				// saved as "8", "8" is saved as an empty string, and any other status is copied
				// unchanged. Every other booking type keeps the task status as sent. A null task
				// status here throws NullPointerException, which the SQLException handler does not
				// catch.
				if (aBookingId.equals(CHAUFFEUR)) {
					if (aBookingInfo.getTaskStatus().equals("9")) {
						aBooking.put("book_status", "8");
					} else if (aBookingInfo.getTaskStatus().equals("8")) {
						aBooking.put("book_status", "");
					} else {
						aBooking.put("book_status", aBookingInfo.getTaskStatus());
					}
				} else {
					aBooking.put("book_status", aBookingInfo.getTaskStatus());
				}
				// The summary row is inserted first for every booking. A detail row follows only
				// for road side assistance ("1") or chauffeur ("3") ids. No transaction wraps the
				// loop, so if an exception stops it partway, the rows already inserted stay.
				myDataBase.insert("pku_booking_info", null, aBooking);

				if (aBookingId.equals(ROAD_SIDE_ASSITANCE)) {
					storeBreakDown(aBookingInfo);
				} else if (aBookingId.equals(CHAUFFEUR)) {
					storeChauffeur(aBookingInfo);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Store Car Wash Booking Info
	 */
	public void storeCarwashBookingInfo(ArrayList<CarwashJobInfo> aCarwashJobInfos) {
		try {
			Log.d("store", "Store car wash Info in DB");
			for (int i = 0; i < aCarwashJobInfos.size(); i++) {
				CarwashJobInfo aBookingInfo = aCarwashJobInfos.get(i);
				String aBookingId = aBookingInfo.getBookingId();
				ContentValues aBooking = new ContentValues();
				aBooking.put("booking_id", aBookingId);
				aBooking.put("booking_type", aBookingInfo.getBookingType());
				aBooking.put("request_id", aBookingInfo.getRequestId());
				aBooking.put("requested_time", aBookingInfo.getRequestedTime());
				aBooking.put("book_status", aBookingInfo.getTaskStatus());
				myDataBase.insert("pku_booking_info", null, aBooking);

				// Only booking id "6" gets a car wash detail row. Every other id leaves just the
				// summary row in pku_booking_info.
				if (aBookingId.equals("6")) {
					storeCarwashBooking(aBookingInfo);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Store Break Down
	 */
	private void storeBreakDown(PKUReturnValues.Booking aBookingInfo) {
		ContentValues aBreakDown = new ContentValues();
		aBreakDown.put("breakdown_request_id", aBookingInfo.getRequestId());
		aBreakDown.put("req_time", aBookingInfo.getRequestTime());
		aBreakDown.put("user_location", aBookingInfo.getUserLocation());
		aBreakDown.put("address", aBookingInfo.getAddress());
		aBreakDown.put("brand_model_year", aBookingInfo.getBrandModelYear());
		aBreakDown.put("vehicle_no", aBookingInfo.getVehicleNo());
		aBreakDown.put("service_id", aBookingInfo.getServiceId());
		aBreakDown.put("service_name", aBookingInfo.getServiceName());
		aBreakDown.put("roadside_service_id", aBookingInfo.getRoadServiceId());
		aBreakDown.put("roadside_service_name", aBookingInfo.getRoadSideServiceName());
		aBreakDown.put("task_status", aBookingInfo.getTaskStatus());
		aBreakDown.put("visit_fee", aBookingInfo.getVisitFee());
		aBreakDown.put("service_fee", aBookingInfo.getServiceFee());
		aBreakDown.put("minimum_km", aBookingInfo.getMinimuKm());
		aBreakDown.put("total_km", aBookingInfo.getTotalKm());
		aBreakDown.put("per_km_cost", aBookingInfo.getCostPerKm());
		aBreakDown.put("rating", aBookingInfo.getRating());
		aBreakDown.put("feedback", aBookingInfo.getFeedback());
		aBreakDown.put("total_cost", aBookingInfo.getTotalCost());
		// per_km_cost takes getCostPerKm while cost_per_km takes getCostDescription. Readers of
		// pku_breakdown_info must pick the column that holds the value they want.
		aBreakDown.put("cost_per_km", aBookingInfo.getCostDescription());
		aBreakDown.put("towing_cost", aBookingInfo.getTowingCost());
		aBreakDown.put("payment_type", aBookingInfo.getPaymentType());
		aBreakDown.put("extra_fee", aBookingInfo.getExtraFee());
		aBreakDown.put("comments", aBookingInfo.getComments());
		aBreakDown.put("br_invoice_no", aBookingInfo.getInvoiceNo());
		aBreakDown.put("br_vehicle_make", aBookingInfo.getVehicleMake());
		aBreakDown.put("br_vehicle_model", aBookingInfo.getVehicleModel());
		aBreakDown.put("br_brand_image", aBookingInfo.getBrandImage());
		aBreakDown.put("br_model_image", aBookingInfo.getModelImage());
		aBreakDown.put("mechanic_name", aBookingInfo.getMechanicName());
		aBreakDown.put("mechanic_id", aBookingInfo.getMechanicId());
		aBreakDown.put("mechanic_phone_no", aBookingInfo.getMechanicPhone());
		aBreakDown.put("mechanic_city", aBookingInfo.getMechanicCity());
		aBreakDown.put("mechanic_image", aBookingInfo.getMechanicImage());
		aBreakDown.put("canceled_reason", aBookingInfo.getCancelledReason());
		aBreakDown.put("other_reason", aBookingInfo.getOtherReason());
		aBreakDown.put("accepted_location", aBookingInfo.getAcceptedLocation());
		aBreakDown.put("accepted_time", aBookingInfo.getAcceptedTime());
		aBreakDown.put("reached_location", aBookingInfo.getReachedLocation());
		aBreakDown.put("reached_time", aBookingInfo.getReachedTime());
		aBreakDown.put("completed_location", aBookingInfo.getCompletedLocation());
		aBreakDown.put("completed_time", aBookingInfo.getCompletedTime());

		myDataBase.insert("pku_breakdown_info", null, aBreakDown);
	}

	/**
	 * Store Chauffeur
	 */
	private void storeChauffeur(PKUReturnValues.Booking aBookingInfo) {
		ContentValues aBreakDown = new ContentValues();
		aBreakDown.put("cha_request_id", aBookingInfo.getRequestId());
		aBreakDown.put("cha_req_time", aBookingInfo.getRequestTime());
		aBreakDown.put("latitude", aBookingInfo.getLatitude());
		aBreakDown.put("longitude", aBookingInfo.getLongitude());
		aBreakDown.put("cha_brand_model_year", aBookingInfo.getBrandModelYear());
		aBreakDown.put("cha_vehicle_no", aBookingInfo.getVehicleNo());
		// This column keeps the raw task status, so it can differ from book_status in
		// pku_booking_info, which storeBookingInfo remapped for chauffeur bookings.
		aBreakDown.put("cha_task_status", aBookingInfo.getTaskStatus());
		aBreakDown.put("est_price", aBookingInfo.getChaEstPrice());
		aBreakDown.put("price_des", aBookingInfo.getChaPriceDes());
		aBreakDown.put("tra_hours", aBookingInfo.getChaHourTd());
		aBreakDown.put("from_date", aBookingInfo.getFromDate());
		aBreakDown.put("to_date", aBookingInfo.getToDate());
		aBreakDown.put("from_address", aBookingInfo.getFromAdress());
		aBreakDown.put("to_address", aBookingInfo.getToAddress());
		aBreakDown.put("from_city", aBookingInfo.getFromCity());
		aBreakDown.put("to_city", aBookingInfo.getToCity());
		aBreakDown.put("discount", aBookingInfo.getDiscount());
		aBreakDown.put("rev_price", aBookingInfo.getChaRevPrice());
		aBreakDown.put("cha_rating", aBookingInfo.getRating());
		aBreakDown.put("cha_feedback", aBookingInfo.getFeedback());
		aBreakDown.put("cha_payment_type", aBookingInfo.getPaymentType());
		aBreakDown.put("cha_name", aBookingInfo.getMechanicName());
		aBreakDown.put("cha_id", aBookingInfo.getMechanicId());
		aBreakDown.put("cha_phone_no", aBookingInfo.getMechanicPhone());
		aBreakDown.put("cha_city", aBookingInfo.getMechanicCity());
		aBreakDown.put("cha_image", aBookingInfo.getMechanicImage());
		aBreakDown.put("cha_canceled_reason", aBookingInfo.getCancelledReason());
		aBreakDown.put("cha_other_reason", aBookingInfo.getOtherReason());
		aBreakDown.put("cha_invoice", aBookingInfo.getInvoiceNo());
		aBreakDown.put("cha_brand_image", aBookingInfo.getBrandImage());
		aBreakDown.put("cha_model_image", aBookingInfo.getModelImage());
		aBreakDown.put("cha_accepted_location", aBookingInfo.getChaAcceptedLoc());
		aBreakDown.put("cha_accepted_time", aBookingInfo.getChaAcceptedTime());
		aBreakDown.put("cha_reached_location", aBookingInfo.getChaReachedLoc());
		aBreakDown.put("cha_reached_time", aBookingInfo.getChaReachedTime());
		aBreakDown.put("cha_started_time", aBookingInfo.getChaStartedTime());
		aBreakDown.put("cha_started_location", aBookingInfo.getChaStartedLoc());
		aBreakDown.put("cha_completed_location", aBookingInfo.getChaCompletedLoc());
		aBreakDown.put("cha_completed_time", aBookingInfo.getChaCompletedTime());
		myDataBase.insert("pku_chauffeur_info", null, aBreakDown);
	}
}
