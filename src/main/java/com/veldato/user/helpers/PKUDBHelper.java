/*
 * Keeps the app's local SQLite store. One object owns a single SQLiteDatabase handle, opened in
 * the constructor through the inner DataBaseHelper. Each store method turns model objects into
 * ContentValues rows, and each get method walks a Cursor back into new model objects. Bookings are
 * written twice: a summary row in pku_booking_info, and a detail row in a per-service table chosen
 * by booking id. The booking readers join those tables on request_id and choose columns by
 * booking_type. DataBaseHelper creates the carwash tables and applies upgrades when
 * DATABASE_VERSION rises; close() releases the connection for good.
 */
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
import com.veldato.user.models.AddVehicleInfo;
import com.veldato.user.fulltankservices.carwashservice.models.CarwashServiceInfo;
import android.database.sqlite.SQLiteException;
import com.veldato.user.models.Category;
import com.veldato.user.models.LoginInfo;
import com.veldato.user.models.Registration;
import com.veldato.user.models.ServiceInfo;
import com.veldato.user.models.VehicleServiceModels;
import com.veldato.user.fulltankservices.breakdownservice.models.BreakdownCancelInfo;
import com.veldato.user.fulltankservices.breakdownservice.models.CommentsInfo;
import com.veldato.user.models.BannerInfo;
import com.veldato.user.fulltankservices.batteryservice.models.BatteryCancelInfo;
import com.veldato.user.fulltankservices.maintenanceservice.models.MaintenanceCancelInfo;
import com.veldato.user.fulltankservices.tyreservice.models.TyreCancelInfo;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Implements PKUCommonValues and PKUConstantsDatabase, so any constants they declare are in scope
 * without a qualifier; every table and column name used below is written as a string literal.
 */
public class PKUDBHelper implements PKUCommonValues, PKUConstantsDatabase {
	/**
	 * Log tag built from the class name. Several methods log under literal tags such as store, db
	 * or DB instead, so filtering on this tag alone misses their lines.
	 */
	private String TAG = PKUDBHelper.class.getSimpleName();
	/**
	 * The Context handed to the constructor, kept only to build DataBaseHelper, which needs it to
	 * locate pku_db.db.
	 */
	private Context myContext;
	/**
	 * The single connection that every read and write in this class goes through. The constructor
	 * assigns it, and open() assigns it again only if the constructor left it null.
	 */
	private SQLiteDatabase myDataBase;
	/**
	 * Owns the underlying connection; close() closes through this helper rather than through
	 * myDataBase.
	 */
	private DataBaseHelper myDBHelper;
	/**
	 * Schema version handed to SQLiteOpenHelper. When the file on a device carries a lower number,
	 * the next open runs DataBaseHelper.onUpgrade, so raising this value is how new columns and
	 * tables reach existing installs. As an instance field it is set before the constructor body
	 * creates DataBaseHelper, so the helper always sees 5 and never zero.
	 */
	private int DATABASE_VERSION = 5;
	/**
	 * Factory for the nested model types. Its get...Instance methods supply the NotificationHub,
	 * Offers, CityInfo and Booking objects filled below. The booking readers call it for types 2,
	 * 4, 5 and 6, so it must be set before they run; the constructor sets it before any of them
	 * can be called.
	 */
	private PKUReturnValues myReturnValues;
	/**
	 * Code for roadside bookings. storeBookingInfo compares it with the booking id to choose
	 * pku_breakdown_info, while the two readers compare it with booking_type to decide which
	 * columns to read.
	 */
	public String ROAD_SIDE_ASSITANCE = "1";
	/**
	 * Code for chauffeur bookings, used in the same two places to choose pku_chauffeur_info; it
	 * also switches on the status remapping in storeBookingInfo.
	 */
	public String CHAUFFEUR = "3";

	/**
	 * SQL for pku_carwash_info, with the same column list and order that DataBaseHelper writes out
	 * inline in onCreate and onUpgrade. The if not exists clause lets it run on a file that
	 * already has the table. A column added in one of these places must also be added in the
	 * others, and in storeCarwashBooking and the type 6 reader branches, to keep them in step.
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


	/**
	 * Names the eight subscription columns of pku_service_details in one ALTER statement.
	 * onUpgrade adds the same eight columns one statement each through addTextColumns, and
	 * storeServiceDetails and getCarwashServiceDetails write and read them.
	 */
	private static final String ALTER_SERVICE_DETAILS_TABLE_TO_V2 = "ALTER TABLE pku_service_details ADD COLUMN transaction_id TEXT,subscription_id TEXT,description TEXT,subscribed_on TEXT,expiry_date TEXT,total_service TEXT,remaining_service TEXT,price TEXT;";
	/**
	 * Names transmission and engine_type for pku_vehicle_details, the pair that onUpgrade adds
	 * through addTextColumns and that storeVehicleInfo fills.
	 */
	private static final String ALTER_VEHICLE_DETAILS_TABLE_TO_V2 = "ALTER TABLE pku_vehicle_details ADD COLUMN transmission TEXT,engine_type TEXT;";
	/**
	 * Single-column form for brand_model_image, matching the first statement onUpgrade runs
	 * against pku_vehicle_details.
	 */
	private static final String ALTER_VEHICLE_DETAILS_TABLE_TO_V3 = "ALTER TABLE pku_vehicle_details ADD COLUMN brand_model_image TEXT;";
	/**
	 * Single-column form for model_logo on the service models table, matching the second statement
	 * in onUpgrade. storeGarageServiceModel and both model readers use this column.
	 */
	private static final String ALTER_VEHICLE_SERVICE_MODEL_MASTER_TABLE_V2 = "ALTER TABLE pku_vehicle_service_models_master ADD COLUMN model_logo TEXT;";
	/**
	 * Names the two pricing columns of pku_tyre_brand_info that onUpgrade adds and that
	 * storeTyreBrandInfo and the tyre brand readers use.
	 */
	private static final String ALTER_TYRE_BRAND_INFO_TABLE = "ALTER TABLE pku_tyre_brand_info ADD COLUMN tyre_pricing_url TEXT,tyre_mrp_price TEXT;";
	/**
	 * Battery counterpart of the tyre constant above, for pku_battery_brand_info and its store and
	 * read methods.
	 */
	private static final String ALTER_BATTERY_BRAND_INFO_TABLE = "ALTER TABLE pku_battery_brand_info ADD COLUMN battery_pricing_url TEXT,battery_mrp_price TEXT;";
	/**
	 * SQL for the carwash cancel reasons table. onCreate and onUpgrade run the same text inline,
	 * and storeCarwashCancelInfo and getCarwashCancelInfo are the methods here that use the table.
	 */
	private static final String CREATE_TABLE_CARWASH_CANCEL_INFO = "create table if not exists pku_carwash_cancel_info(id integer primary key autoincrement, cancel_id TEXT, cancel_name TEXT)";
	/**
	 * Column names in pku_service_details for the carwash subscription fields. storeServiceDetails
	 * and getCarwashServiceDetails spell the same names as literals, so renaming a constant here
	 * changes nothing unless those literals change too.
	 */
	private static final String SERVICE_DETAILS_TABLE_TRANSACTION_ID = "transaction_id";
	private static final String SERVICE_DETAILS_TABLE_DESCRIPTION = "description";
	private static final String SERVICE_DETAILS_TABLE_SUBSCRIBED_ON = "subscribed_on";
	private static final String SERVICE_DETAILS_TABLE_TOTAL_SERVICE = "total_service";
	private static final String SERVICE_DETAILS_TABLE_REMAINING_SERVICE = "remaining_service";
	private static final String SERVICE_DETAILS_TABLE_SUBSCRIPTION_ID = "subscription_id";
	private static final String SERVICE_DETAILS_TABLE_EXPIRY_DATE = "expiry_date";
	private static final String SERVICE_DETAILS_TABLE_PRICE = "price";
	/**
	 * Column names in pku_vehicle_details and, for model_logo, in the service models table. The
	 * methods below also spell them as literals rather than using these constants.
	 */
	private static final String VEHICLE_DETAILS_TABLE_TRANSMISSION = "transmission";
	private static final String VEHICLE_DETAILS_TABLE_ENGINE_TYPE = "engine_type";
	private static final String VEHICLE_DETAILS_TABLE_BRAND_MODEL_IMAGE = "brand_model_image";
	private static final String VEHICLE_DETAILS_TABLE_MODEL_IMG = "model_logo";

	/**
	 * Creates the helper and asks it for a connection straight away, so the database file is
	 * created or upgraded inside this constructor. An exception from that call is not caught here
	 * and reaches the caller.
	 */
	public PKUDBHelper(Context aContext) {
		myContext = aContext;
		myDBHelper = new DataBaseHelper(myContext);
		// getReadableDatabase returns the same read-write connection as getWritableDatabase unless
		// the file can only be opened read-only; in that case the inserts and updates below cannot
		// succeed.
		myDataBase = myDBHelper.getReadableDatabase();
		// Set before open() and before any method can run, so the booking readers that replace
		// their object through myReturnValues always find it non-null after construction.
		myReturnValues = new PKUReturnValues();
		open();
	}

	/**
	 * Fallback used only by the constructor: it requests a writable connection when myDataBase is
	 * still null. An exception is printed and swallowed, so a failure leaves myDataBase null and
	 * the first later query meets a null handle.
	 */
	private void open() {
		try {
			if (myDataBase == null) {
				myDataBase = myDBHelper.getWritableDatabase();
			}
		} catch (Exception aE) {
			aE.printStackTrace();
		}

	}

	/**
	 * Closes the helper and, through it, the connection it handed out. myDataBase keeps pointing
	 * at that closed connection and nothing here reopens it, so calls made on this object after
	 * close() reach a closed database; a caller needs a new PKUDBHelper to go on.
	 */
	public void close() {
		try {
			Log.d(TAG, "SQLiteDatabase Closed");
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
		// Starts false, so any failure below, such as a table that does not exist, reports the
		// table as having no data.
		boolean isDataAvailable = false;
		try {
			Log.d(TAG, "Get Count Info from DB " + aTableName);
			// The name is joined into the SQL because a ? placeholder can stand only for a value,
			// not a table name; the argument must therefore be a bare table name. Example: an
			// empty pku_booking_info gives a count of 0 and false, and a misspelt name throws
			// inside rawQuery and also ends as false.
			String aQuery = "SELECT  * FROM " + aTableName;
			Log.e("Query ", aQuery);
			Cursor aCursor = myDataBase.rawQuery(aQuery, null);
			aCursor.moveToFirst();
			// getCount reports every row the query returns, so a single row is enough for true.
			// The moveToFirst call before it does not change the count.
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
		// Writes one row per element into the notification table, with five columns. Nothing here
		// checks whether a notification_id is already stored before inserting, and the table is
		// cleared only by logout or a truncate call by name.
		try {

			Log.d(TAG, "Store Notification Info in DB");
			// A null list throws NullPointerException at size(), and the SQLException handler does
			// not catch it.
			for (int i = 0; i < aNotificationHub.size(); i++) {
				// The instance from the factory is replaced on the next line by the list element,
				// so only the element's getters feed the row.
				PKUReturnValues.NotificationHub aNotificationHubList = myReturnValues.getNotificationHubInstance();
				aNotificationHubList = aNotificationHub.get(i);
				ContentValues aNotification = new ContentValues();
				aNotification.put("notification_id", aNotificationHubList.getMessageId());
				aNotification.put("notification_type", aNotificationHubList.getMessageType());
				aNotification.put("date_time", aNotificationHubList.getDateTime());
				aNotification.put("message", aNotificationHubList.getMessage());
				aNotification.put("last_updated_time", aNotificationHubList.getLastUpdatedDate());
				// insert reports a failed row by returning -1 instead of throwing, so one bad
				// element is skipped and the loop goes on with the rest.
				myDataBase.insert("pitkrew_notification_info", null, aNotification);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}



	/**
	 * Writes one row per offer into the offers table. The description goes into a column spelled
	 * discription, and getOffers reads that same spelling, so the two must change together.
	 */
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
				aNotification.put("discription", aNotificationHubList.getDesc());
				aNotification.put("promo_code", aNotificationHubList.getPromoCode());
				aNotification.put("url", aNotificationHubList.getURL());
				myDataBase.insert("pitkrew_offers_info", null, aNotification);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes each city's id and name into pku_city_info_master, the same table that
	 * storeCityInformation fills from Registration objects. getCityList and getCityInfoList both
	 * read it, so rows from either writer show up in both.
	 */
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

	/**
	 * Inserts the profile as a new pku_user_info row without looking for an existing one.
	 * getUserId and getUserDetail keep the last row the cursor returns, while getUserInfo keeps
	 * only the first, so with two stored rows they can name different users; logout clears the
	 * table between users.
	 */
	public void storeUserInfo(UserInfo aUserInfo) {

			try {
				Log.e(TAG, "Store User Info in DB");
				ContentValues aInsertUserData = new ContentValues();
				aInsertUserData.put("user_id", aUserInfo.getUserId());
				aInsertUserData.put("username", aUserInfo.getName());
				aInsertUserData.put("profile_image", aUserInfo.getProfileImage());
				aInsertUserData.put("email", aUserInfo.getEmailId());
				aInsertUserData.put("phone_no", aUserInfo.getPhoneNo());
				myDataBase.insert("pku_user_info", null, aInsertUserData);

			} catch (SQLException aE) {

				aE.printStackTrace();
			}
	}

	/**
	 * Changes four profile columns of an existing row and does nothing when no row has that
	 * user_id. It never inserts, so storeUserInfo or storeLoginInfo must have run first. Any
	 * exception, including one from the query, is printed and swallowed.
	 */
	public void updateUserProfile(String aUserId,String aProfileImage, String aName,
								  String aPhoneNo, String aEmailId, String aCityId) {
		try {
			String aQuery = "SELECT * FROM pku_user_info WHERE user_id=?";
			Cursor aCursor = myDataBase.rawQuery(aQuery, new String[]{aUserId});
			aCursor.moveToFirst();
			// The query only decides whether the UPDATE runs; with no matching row the call ends
			// silently.
			if (aCursor.getCount() > 0) {
				Log.d("store", "update request status");
				String aUpdate = "UPDATE pku_user_info"
						+ " SET phone_no = ? , "
						+ "profile_image = ? , "
						+ "username = ? , "
						+ "email = ?"
						+ " WHERE user_id = ?";
				// Values are bound in placeholder order: phone_no, profile_image, username, email,
				// then user_id for the WHERE clause. Reordering the SET list means reordering this
				// array too.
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
		// For each booking, writes a summary row to pku_booking_info and then, for roadside and
		// chauffeur ids only, a detail row to the matching table. The two rows are linked only by
		// request_id, which the readers join on, so both inserts must carry the same value.
		try {

			Log.d("store", "Store user  Info in DB");
			for (int i = 0; i < aBookingInfos.size(); i++) {
				PKUReturnValues.Booking aBookingInfo = myReturnValues.getBookingInstance();
				aBookingInfo = aBookingInfos.get(i);
				// The booking id decides both the status remapping and the detail table. A null id
				// throws NullPointerException at the equals call below, after booking_id is
				// already put; the SQLException handler does not catch it, so later bookings in
				// the list are not stored.
				String aBookingId = aBookingInfo.getBookingId();
				ContentValues aBooking = new ContentValues();
				aBooking.put("booking_id", aBookingId);
				aBooking.put("booking_type", aBookingInfo.getBookingType());
				aBooking.put("request_id", aBookingInfo.getRequestId());
				aBooking.put("requested_time", aBookingInfo.getRequestTime());
				// Chauffeur statuses are remapped before storage. Task status 9 is stored as
				// book_status 8, which getBookingInfo counts as completed. Task status 8 is stored
				// as an empty string, which matches neither the current list (1 to 7) nor the
				// completed list (8 or 12). getTaskStatus must be non-null here, since equals is
				// called on it.
				if (aBookingId.equals(CHAUFFEUR)) {
					if (aBookingInfo.getTaskStatus().equals("9")) {
						aBooking.put("book_status", "8");
					} else if (aBookingInfo.getTaskStatus().equals("8")) {
						aBooking.put("book_status", "");
					} else {
						aBooking.put("book_status", aBookingInfo.getTaskStatus());
					}
				} else {
					// Bookings that are not chauffeur bookings keep their task status unchanged as
					// book_status.
					aBooking.put("book_status", aBookingInfo.getTaskStatus());
				}
				// The summary row goes in before the detail row. If the detail insert fails, the
				// summary row stays, and the readers still return the booking, with its detail
				// fields null through the outer join.
				myDataBase.insert("pku_booking_info", null, aBooking);

				// Ids other than the roadside and chauffeur codes get only the summary row here;
				// maintenance, tyre, battery and carwash details come from their own store
				// methods.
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
		// The same two-step write as storeBookingInfo, for carwash jobs given as CarwashJobInfo
		// objects. The summary keeps the task status as given, with no remapping, and only booking
		// id 6 also gets a pku_carwash_info row.
		try {
			Log.d("store", "Store car wash Info in DB");
			for (int i = 0; i < aCarwashJobInfos.size(); i++) {
				CarwashJobInfo aBookingInfo = aCarwashJobInfos.get(i);
				String aBookingId = aBookingInfo.getBookingId();
				ContentValues aBooking = new ContentValues();
				aBooking.put("booking_id", aBookingId);
				aBooking.put("booking_type", aBookingInfo.getBookingType());
				aBooking.put("request_id", aBookingInfo.getRequestId());
				// The carwash model supplies getRequestedTime where the Booking model in
				// storeBookingInfo supplies getRequestTime; both end up in requested_time.
				aBooking.put("requested_time", aBookingInfo.getRequestedTime());
				aBooking.put("book_status", aBookingInfo.getTaskStatus());
				myDataBase.insert("pku_booking_info", null, aBooking);

				// Compared as the string 6; any other id leaves only the summary row.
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
		// Copies one roadside booking into pku_breakdown_info. It is reached only from
		// storeBookingInfo, inside that method's try block, and it writes breakdown_request_id so
		// that the readers' join on request_id can find the row.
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
		// Two cost fields cross over by name: per_km_cost holds getCostPerKm while cost_per_km
		// holds getCostDescription. Both readers undo this the same way, reading per_km_cost into
		// setCostPerKm and cost_per_km into setCostDescription, so a change here has to be
		// mirrored there.
		aBreakDown.put("per_km_cost", aBookingInfo.getCostPerKm());
		aBreakDown.put("rating", aBookingInfo.getRating());
		aBreakDown.put("feedback", aBookingInfo.getFeedback());
		aBreakDown.put("total_cost", aBookingInfo.getTotalCost());
		aBreakDown.put("cost_per_km", aBookingInfo.getCostDescription());
		aBreakDown.put("towing_cost", aBookingInfo.getTowingCost());
		aBreakDown.put("payment_type", aBookingInfo.getPaymentType());
		aBreakDown.put("extra_fee", aBookingInfo.getExtraFee());
		aBreakDown.put("comments", aBookingInfo.getComments());
		// Fields that would collide with other service tables carry a br_ prefix, so the readers'
		// joined SELECT * can tell them apart. Unprefixed names such as address, task_status and
		// feedback also exist in pku_carwash_info, which is why the roadside reader branches use
		// getFirstColumnIndex for them.
		aBreakDown.put("br_invoice_no", aBookingInfo.getInvoiceNo());
		aBreakDown.put("br_vehicle_make", aBookingInfo.getVehicleMake());
		aBreakDown.put("br_vehicle_model", aBookingInfo.getVehicleModel());
		aBreakDown.put("br_brand_image", aBookingInfo.getBrandImage());
		aBreakDown.put("br_model_image", aBookingInfo.getModelImage());
		// Mechanic fields are written unprefixed, and pku_carwash_info has columns with the same
		// names, so in the joined readers mechanic_id, mechanic_name and mechanic_image occur more
		// than once.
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
		// Copies one chauffeur booking into pku_chauffeur_info, mostly under cha_ keys. The
		// Booking's mechanic getters are reused for the driver's name, id, phone, city and image,
		// which land in cha_name, cha_id, cha_phone_no, cha_city and cha_image.
		ContentValues aBreakDown = new ContentValues();
		aBreakDown.put("cha_request_id", aBookingInfo.getRequestId());
		aBreakDown.put("cha_req_time", aBookingInfo.getRequestTime());
		// latitude and longitude are unprefixed here and also exist in pku_carwash_info, so in the
		// joined readers these names occur more than once.
		aBreakDown.put("latitude", aBookingInfo.getLatitude());
		aBreakDown.put("longitude", aBookingInfo.getLongitude());
		aBreakDown.put("cha_brand_model_year", aBookingInfo.getBrandModelYear());
		aBreakDown.put("cha_vehicle_no", aBookingInfo.getVehicleNo());
		aBreakDown.put("cha_task_status", aBookingInfo.getTaskStatus());
		// Price fields use their own short keys (est_price, price_des, rev_price, tra_hours). The
		// readers map them back to setChaEstPrice, setChaPriceDes, setChaRevPrice and
		// setChaHourTd.
		aBreakDown.put("est_price", aBookingInfo.getChaEstPrice());
		aBreakDown.put("price_des", aBookingInfo.getChaPriceDes());
		aBreakDown.put("tra_hours", aBookingInfo.getChaHourTd());
		// from_date, to_date, from_address, to_address, from_city, to_city and discount go in
		// unprefixed. outstation, which both readers read, is not among the values written here.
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

	/*
	 * STORE CURRENT BOOKING DETAILS
	 */

	/**
	 * Insert the values of the given carwash booking into pku_carwash_info.
	 */
	private void storeCarwashBooking(CarwashJobInfo aBookingInfo) {
		// getCarwashServiceInfo() and getMyVehicleInfo() must both be non-null. A null throws
		// NullPointerException, which the caller's SQLException handler does not catch, so this
		// job keeps only its summary row and later jobs in the list are not stored at all.
		// user_id, discount_amount and revised_price are not put, so those columns stay NULL.
		ContentValues values = new ContentValues();
		values.put("request_id", aBookingInfo.getRequestId());
		values.put("requested_time", aBookingInfo.getRequestedTime());
		// The service id and display name come from the nested CarwashServiceInfo rather than from
		// the job itself. The type 6 reader branches rebuild that nested object from these two
		// columns and is_subscribed.
		values.put("carwash_service_id", aBookingInfo
				.getCarwashServiceInfo().getServiceId());
		values.put("carwash_service_name", aBookingInfo
				.getCarwashServiceInfo().getDisplayName());
		values.put("pickup_datetime", aBookingInfo
				.getPickUpDateTime());
		values.put("address", aBookingInfo.getAddress());
		values.put("latitude", aBookingInfo.getLatitude());
		values.put("longitude", aBookingInfo.getLongitude());

		values.put("task_status", aBookingInfo.getTaskStatus());
		values.put("payment_type", aBookingInfo.getPaymentType());
		values.put("invoice", aBookingInfo.getInvoiceNumber());
		values.put("invoice_time", aBookingInfo.getInvoiceTime());

		// The timeline is written as a location and time pair for each step from acceptance to
		// completion, under the same column names the readers use for booking type 6.
		values.put("accepted_location", aBookingInfo
				.getAcceptedLocation());
		values.put("accepted_time", aBookingInfo.getAcceptedTime());
		values.put("reached_location", aBookingInfo
				.getReachedLocation());
		values.put("reached_time", aBookingInfo.getReachedTime());
		values.put("picked_car_location", aBookingInfo
				.getPickedCarLocation());
		values
				.put("picked_car_time", aBookingInfo
						.getPickedCarTime());
		values.put("reached_garage_location", aBookingInfo
				.getReachedGarageLocation());
		values.put("reached_garage_time", aBookingInfo
				.getReachedGarageTime());
		values.put("job_started_time", aBookingInfo
				.getJobStartedTime());
		values.put("drop_initiated_location", aBookingInfo
				.getDropInitiatedLocation());
		values.put("drop_initiated_time", aBookingInfo
				.getDropInitiatedTime());
		values.put("drop_accepted_location", aBookingInfo
				.getDropAcceptedLocation());
		values.put("drop_accepted_time", aBookingInfo
				.getDropAcceptedTime());
		values.put("completed_location", aBookingInfo
				.getCompletedLocation());
		values.put("completed_time", aBookingInfo
				.getCompletedTime());
		values.put("canceled_reason", aBookingInfo
				.getCancelledReason());
		values.put("other_reason", aBookingInfo.getOtherReason());
		values.put("is_subscribed", aBookingInfo
				.getCarwashServiceInfo().getSubscribed());

		// Vehicle columns are flattened from the nested AddVehicleInfo: getVehicleMake goes to
		// brand_name and getGearType to transmission, and the readers undo the same mapping.
		AddVehicleInfo aVehicleInfo = aBookingInfo.getMyVehicleInfo();
		values.put("vehicle_id", aVehicleInfo.getVehicleId());
		values.put("vehicle_no", aVehicleInfo.getVehicleNumber());
		values.put("brand_id", aVehicleInfo.getVehicleBrandId());
		values.put("brand_name", aVehicleInfo.getVehicleMake());
		values.put("brand_model_id", aVehicleInfo
				.getVehicleModelId());
		values.put("brand_model_name", aVehicleInfo
				.getVehicleModel());
		values.put("brand_model_image", aVehicleInfo
				.getBrandModelImage());
		values.put("brand_year", aVehicleInfo.getVehicleYear());
		values.put("engine_type", aVehicleInfo.getEngineType());
		values.put("transmission", aVehicleInfo.getGearType());

		values.put("rating", aBookingInfo.getRating());
		values.put("feedback", aBookingInfo.getFeedback());
		// Uses getMechanicID, with a capital ID, where storeBreakDown uses getMechanicId; the
		// readers pair this table with setMechanicID.
		values.put("mechanic_id", aBookingInfo.getMechanicID());
		values.put("mechanic_name", aBookingInfo.getMechanicName());
		values.put("mechanic_image", aBookingInfo
				.getMechProfileImage());
		values.put("estimated_price", aBookingInfo.getPrice());
		values.put("estimated_pricing_description", aBookingInfo
				.getPriceDescription());
		// pku_carwash_info is created by DataBaseHelper.onCreate and, if absent, again by
		// onUpgrade.
		myDataBase.insert("pku_carwash_info", null, values);

	}

	/*
	 * Store Maintenace Info in Database
	 */
	public void storeMaintenanceBookingInfo(
			ArrayList<PKUReturnValues.Booking> aMaintenaceJobInfos) {
		// The same two-step write for maintenance jobs. Every element gets a summary row with its
		// task status unchanged, and booking id 2 also gets a pku_maintenance_info row through
		// storeMaintenanceBooking.
		String aBookingId;
		ContentValues values;
		try {
			Log.d("store", "Store Maintenaces Info in DB");

			PKUReturnValues.Booking aBookingInfo = null;
			for (int i = 0; i < aMaintenaceJobInfos.size(); i++) {
				aBookingInfo = aMaintenaceJobInfos.get(i);
				aBookingId = aBookingInfo.getBookingId();

				values = new ContentValues();
				values.put("booking_id", aBookingId);
				values.put("booking_type", aBookingInfo
						.getBookingType());
				values.put("request_id", aBookingInfo
						.getRequestId());
				// requested_time comes from getRequestedTime, matching the vms_requested_time
				// written in the detail row.
				values.put("requested_time", aBookingInfo
						.getRequestedTime());
				values.put("book_status", aBookingInfo
						.getTaskStatus());

				myDataBase.insert("pku_booking_info", null, values);

				// Compared as the string 2. A null booking id throws here after the summary row is
				// already in, and that exception is not a SQLException.
				if (aBookingId.equals("2")) {
					storeMaintenanceBooking(aBookingInfo);
				}

			}
		} catch (SQLException aSQL) {
			aSQL.printStackTrace();
		}
	}

	/**
	 * Insert the values of the given maintenance booking into
	 * pku_maintenance_info.
	 */
	private void storeMaintenanceBooking(PKUReturnValues.Booking aBookingInfo) {
		// Every column carries a vms_ prefix so that it stays distinct from the other detail
		// tables in the readers' six-way join. The service columns keep carwash in their names
		// (vms_carwash_service_id, vms_carwash_service_name), and the readers use those exact
		// names.
		ContentValues values = new ContentValues();
		values.put("vms_request_id", aBookingInfo.getRequestId());
		values.put("vms_requested_time", aBookingInfo.getRequestedTime());
		values.put("vms_carwash_service_id", aBookingInfo.getServiceId());
		values.put("vms_carwash_service_name", aBookingInfo.getDisplayName());
		values.put("vms_pickup_datetime", aBookingInfo.getPickUpDateTime());
		values.put("vms_address", aBookingInfo.getAddress());
		values.put("vms_latitude", aBookingInfo.getLatitude());
		values.put("vms_longitude", aBookingInfo.getLongitude());

		values.put("vms_task_status", aBookingInfo.getTaskStatus());
		values.put("vms_payment_type", aBookingInfo.getPaymentType());
		values.put("vms_invoice", aBookingInfo.getInvoiceNumber());
		values.put("vms_invoice_time", aBookingInfo.getInvoiceTime());

		values.put("vms_accepted_location", aBookingInfo
				.getAcceptedLocation());
		values.put("vms_accepted_time", aBookingInfo.getAcceptedTime());
		values.put("vms_reached_location", aBookingInfo
				.getReachedLocation());
		values.put("vms_reached_time", aBookingInfo.getReachedTime());
		values.put("vms_picked_car_location", aBookingInfo
				.getPickedCarLocation());
		values.put("vms_picked_car_time", aBookingInfo.getPickedCarTime());
		values.put("vms_reached_garage_location", aBookingInfo
				.getReachedGarageLocation());
		values.put("vms_reached_garage_time", aBookingInfo
				.getReachedGarageTime());

		values.put("vms_job_started_time", aBookingInfo
				.getJobStartedTime());
		values.put("vms_drop_initiated_location", aBookingInfo
				.getDropInitiatedLocation());
		values.put("vms_drop_initiated_time", aBookingInfo
				.getDropInitiatedTime());
		values.put("vms_drop_accepted_location", aBookingInfo
				.getDropAcceptedLocation());
		values
				.put("vms_drop_accepted_time", aBookingInfo
						.getDropAcceptedTime());
		values
				.put("vms_completed_location", aBookingInfo
						.getCompletedLocation());
		values.put("vms_completed_time", aBookingInfo.getCompletedTime());
		values.put("vms_canceled_reason", aBookingInfo
				.getCancelledReason());
		values.put("vms_other_reason", aBookingInfo.getOtherReason());

		// getMyVehicleInfo must be non-null; a null throws NullPointerException past the caller's
		// SQLException handler.
		AddVehicleInfo aVehicleInfo = aBookingInfo.getMyVehicleInfo();
		values.put("vms_vehicle_id", aVehicleInfo.getVehicleId());
		values.put("vms_vehicle_no", aVehicleInfo.getVehicleNumber());
		values.put("vms_brand_id", aVehicleInfo.getVehicleBrandId());
		values.put("vms_brand_name", aVehicleInfo.getVehicleMake());
		values.put("vms_brand_model_id", aVehicleInfo.getVehicleModelId());
		values.put("vms_brand_model_name", aVehicleInfo.getVehicleModel());
		values.put("vms_brand_model_image", aVehicleInfo
				.getBrandModelImage());
		values.put("vms_brand_year", aVehicleInfo.getVehicleYear());
		values.put("vms_engine_type", aVehicleInfo.getEngineType());
		values.put("vms_transmission", aVehicleInfo.getGearType());
		values.put("vms_rating", aBookingInfo.getRating());
		values.put("vms_feedback", aBookingInfo.getFeedback());
		values.put("vms_mechanic_id", aBookingInfo.getMechanicID());
		values.put("vms_mechanic_name", aBookingInfo.getMechanicName());
		values.put("vms_mechanic_image", aBookingInfo.getMechProfileImage());
		values.put("vms_estimated_price", aBookingInfo.getPrice());
		values.put("vms_estimated_pricing_description", aBookingInfo
				.getPriceDescription());

		// Inserted after the summary row, with vms_request_id equal to that row's request_id, so
		// the readers' join pairs them.
		myDataBase.insert("pku_maintenance_info", null, values);

	}

	/**
	 * Tyre counterpart of storeMaintenanceBooking: the same fields under a tyre_ prefix go into
	 * pku_tyre_info. It is reached only from storeTyresBookingInfo for booking id 4, and the
	 * booking's vehicle object must be non-null, as in the maintenance version.
	 */
	private void storeTyresBooking(PKUReturnValues.Booking aTyreJobInfo) {
		ContentValues values = new ContentValues();
		values.put("tyre_request_id", aTyreJobInfo.getRequestId());
		values.put("tyre_requested_time", aTyreJobInfo.getRequestedTime());
		values.put("tyre_carwash_service_id", aTyreJobInfo.getServiceId());
		values.put("tyre_carwash_service_name", aTyreJobInfo.getDisplayName());
		values.put("tyre_pickup_datetime", aTyreJobInfo.getPickUpDateTime());
		values.put("tyre_address", aTyreJobInfo.getAddress());
		values.put("tyre_latitude", aTyreJobInfo.getLatitude());
		values.put("tyre_longitude", aTyreJobInfo.getLongitude());

		values.put("tyre_task_status", aTyreJobInfo.getTaskStatus());
		values.put("tyre_payment_type", aTyreJobInfo.getPaymentType());
		values.put("tyre_invoice", aTyreJobInfo.getInvoiceNumber());
		values.put("tyre_invoice_time", aTyreJobInfo.getInvoiceTime());

		values
				.put("tyre_accepted_location", aTyreJobInfo
						.getAcceptedLocation());
		values.put("tyre_accepted_time", aTyreJobInfo.getAcceptedTime());
		values.put("tyre_reached_location", aTyreJobInfo
				.getReachedLocation());
		values.put("tyre_reached_time", aTyreJobInfo.getReachedTime());
		values.put("tyre_picked_car_location", aTyreJobInfo
				.getPickedCarLocation());
		values.put("tyre_picked_car_time", aTyreJobInfo.getPickedCarTime());
		values.put("tyre_reached_garage_location", aTyreJobInfo
				.getReachedGarageLocation());
		values.put("tyre_reached_garage_time", aTyreJobInfo
				.getReachedGarageTime());
		values.put("tyre_job_started_time", aTyreJobInfo
				.getJobStartedTime());
		values.put("tyre_drop_initiated_location", aTyreJobInfo
				.getDropInitiatedLocation());
		values.put("tyre_drop_initiated_time", aTyreJobInfo
				.getDropInitiatedTime());
		values.put("tyre_drop_accepted_location", aTyreJobInfo
				.getDropAcceptedLocation());
		values.put("tyre_drop_accepted_time", aTyreJobInfo
				.getDropAcceptedTime());
		values.put("tyre_completed_location", aTyreJobInfo
				.getCompletedLocation());
		values.put("tyre_completed_time", aTyreJobInfo.getCompletedTime());
		values.put("tyre_canceled_reason", aTyreJobInfo
				.getCancelledReason());
		values.put("tyre_other_reason", aTyreJobInfo.getOtherReason());

		AddVehicleInfo aVehicleInfo = aTyreJobInfo.getMyVehicleInfo();
		values.put("tyre_vehicle_id", aVehicleInfo.getVehicleId());
		values.put("tyre_vehicle_no", aVehicleInfo.getVehicleNumber());
		values.put("tyre_brand_id", aVehicleInfo.getVehicleBrandId());
		values.put("tyre_brand_name", aVehicleInfo.getVehicleMake());
		values
				.put("tyre_brand_model_id", aVehicleInfo
						.getVehicleModelId());
		values.put("tyre_brand_model_name", aVehicleInfo.getVehicleModel());
		values.put("tyre_brand_model_image", aVehicleInfo
				.getBrandModelImage());
		values.put("tyre_brand_year", aVehicleInfo.getVehicleYear());
		values.put("tyre_engine_type", aVehicleInfo.getEngineType());
		values.put("tyre_transmission", aVehicleInfo.getGearType());
		values.put("tyre_rating", aTyreJobInfo.getRating());
		values.put("tyre_feedback", aTyreJobInfo.getFeedback());
		values.put("tyre_mechanic_id", aTyreJobInfo.getMechanicID());
		values.put("tyre_mechanic_name", aTyreJobInfo.getMechanicName());
		values.put("tyre_mechanic_image", aTyreJobInfo
				.getMechProfileImage());
		values.put("tyre_estimated_price", aTyreJobInfo.getPrice());
		values.put("tyre_estimated_pricing_description", aTyreJobInfo
				.getPriceDescription());

		// tyre_request_id is the key the readers join this table on.
		myDataBase.insert("pku_tyre_info", null, values);

	}

	/**
	 * Store Tyre Info in Database
	 * 
	 * @param aTyreJobInfos
	 */

	public void storeTyresBookingInfo(ArrayList<PKUReturnValues.Booking> aTyreJobInfos) {
		// The same two-step write for tyre jobs: every element gets a summary row, and booking id
		// 4 also gets a pku_tyre_info row.
		String aBookingId;
		ContentValues values;
		try {
			Log.d("store", "Store Tyre Info in DB");

			PKUReturnValues.Booking aBookingInfo = null;
			for (int i = 0; i < aTyreJobInfos.size(); i++) {
				aBookingInfo = aTyreJobInfos.get(i);
				aBookingId = aBookingInfo.getBookingId();
				values = new ContentValues();
				values.put("booking_id", aBookingId);
				values.put("booking_type", aBookingInfo
						.getBookingType());
				values.put("request_id", aBookingInfo
						.getRequestId());
				values.put("requested_time", aBookingInfo
						.getRequestedTime());
				values.put("book_status", aBookingInfo
						.getTaskStatus());

				myDataBase.insert("pku_booking_info", null, values);

				// Compared as the string 4; any other id leaves just the summary row.
				if (aBookingId.equals("4")) {
					storeTyresBooking(aBookingInfo);
				}
			}
		} catch (SQLException aSQL) {
			aSQL.printStackTrace();
		}
	}

	/**
	 * Store Battery Info in Database
	 * 
	 * @param aBatteryJobInfos
	 */

	public void storeBatteryBookingInfo(ArrayList<PKUReturnValues.Booking> aBatteryJobInfos) {
		// The same two-step write for battery jobs: every element gets a summary row, and booking
		// id 5 also gets a pku_battery_info row.
		ContentValues values;
		String aBookingId;
		try {
			Log.d("store", "Store Battery Info in DB");

			PKUReturnValues.Booking aBookingInfo = null;
			for (int i = 0; i < aBatteryJobInfos.size(); i++) {
				aBookingInfo = aBatteryJobInfos.get(i);

				aBookingId = aBookingInfo.getBookingId();

				values = new ContentValues();
				values.put("booking_id", aBookingId);
				values.put("booking_type", aBookingInfo
						.getBookingType());
				values.put("request_id", aBookingInfo
						.getRequestId());
				values.put("requested_time", aBookingInfo
						.getRequestedTime());
				values.put("book_status", aBookingInfo
						.getTaskStatus());

				myDataBase.insert("pku_booking_info", null, values);

				// Compared as the string 5; a null booking id throws NullPointerException, which
				// the SQLException handler does not catch.
				if (aBookingId.equals("5")) {
					storeBatteryBooking(aBookingInfo);
				}

			}
		} catch (SQLException aSQL) {
			aSQL.printStackTrace();
		}

	}

	/**
	 * Writes the same fields as the tyre and maintenance versions under a bty_ prefix into
	 * pku_battery_info. It is reached only from storeBatteryBookingInfo for booking id 5.
	 */
	private void storeBatteryBooking(PKUReturnValues.Booking aTyreJobInfo) {
		ContentValues values = new ContentValues();
		values.put("bty_request_id", aTyreJobInfo.getRequestId());
		values.put("bty_requested_time", aTyreJobInfo.getRequestedTime());
		values.put("bty_carwash_service_id", aTyreJobInfo.getServiceId());
		values.put("bty_carwash_service_name", aTyreJobInfo.getDisplayName());
		values.put("bty_pickup_datetime", aTyreJobInfo.getPickUpDateTime());
		values.put("bty_address", aTyreJobInfo.getAddress());
		values.put("bty_latitude", aTyreJobInfo.getLatitude());
		values.put("bty_longitude", aTyreJobInfo.getLongitude());

		values.put("bty_task_status", aTyreJobInfo.getTaskStatus());
		values.put("bty_payment_type", aTyreJobInfo.getPaymentType());
		values.put("bty_invoice", aTyreJobInfo.getInvoiceNumber());
		values.put("bty_invoice_time", aTyreJobInfo.getInvoiceTime());

		values
				.put("bty_accepted_location", aTyreJobInfo
						.getAcceptedLocation());
		values.put("bty_accepted_time", aTyreJobInfo.getAcceptedTime());
		values.put("bty_reached_location", aTyreJobInfo
				.getReachedLocation());
		values.put("bty_reached_time", aTyreJobInfo.getReachedTime());
		values.put("bty_picked_car_location", aTyreJobInfo
				.getPickedCarLocation());
		values.put("bty_picked_car_time", aTyreJobInfo.getPickedCarTime());
		values.put("bty_reached_garage_location", aTyreJobInfo
				.getReachedGarageLocation());
		values.put("bty_reached_garage_time", aTyreJobInfo
				.getReachedGarageTime());
		values
				.put("bty_job_started_time", aTyreJobInfo
						.getJobStartedTime());
		values.put("bty_drop_initiated_location", aTyreJobInfo
				.getDropInitiatedLocation());
		values
				.put("bty_drop_initiated_time", aTyreJobInfo
						.getDropInitiatedTime());
		values.put("bty_drop_accepted_location", aTyreJobInfo
				.getDropAcceptedLocation());
		values.put("bty_drop_accepted_time", aTyreJobInfo
				.getDropAcceptedTime());
		values.put("bty_completed_location", aTyreJobInfo
				.getCompletedLocation());
		values.put("bty_completed_time", aTyreJobInfo.getCompletedTime());
		values.put("bty_canceled_reason", aTyreJobInfo
				.getCancelledReason());
		values.put("bty_other_reason", aTyreJobInfo.getOtherReason());

		AddVehicleInfo aVehicleInfo = aTyreJobInfo.getMyVehicleInfo();
		values.put("bty_vehicle_id", aVehicleInfo.getVehicleId());
		values.put("bty_vehicle_no", aVehicleInfo.getVehicleNumber());
		values.put("bty_brand_id", aVehicleInfo.getVehicleBrandId());
		values.put("bty_brand_name", aVehicleInfo.getVehicleMake());
		values
				.put("bty_brand_model_id", aVehicleInfo
						.getVehicleModelId());
		values.put("bty_brand_model_name", aVehicleInfo.getVehicleModel());
		values
				.put("bty_brand_model_image", aVehicleInfo
						.getBrandModelImage());
		values.put("bty_brand_year", aVehicleInfo.getVehicleYear());
		values.put("bty_engine_type", aVehicleInfo.getEngineType());
		values.put("bty_transmission", aVehicleInfo.getGearType());

		values.put("bty_rating", aTyreJobInfo.getRating());
		values.put("bty_feedback", aTyreJobInfo.getFeedback());
		values.put("bty_mechanic_id", aTyreJobInfo.getMechanicID());
		values.put("bty_mechanic_name", aTyreJobInfo.getMechanicName());
		values.put("bty_mechanic_image", aTyreJobInfo
				.getMechProfileImage());
		values.put("bty_estimated_price", aTyreJobInfo.getPrice());
		values.put("bty_estimated_pricing_description", aTyreJobInfo
				.getPriceDescription());
		// bty_request_id is the key the readers join this table on.
		myDataBase.insert("pku_battery_info", null, values);

	}



    /**
     * Returns every stored booking, whatever its status, with one Booking per row of a join that
     * starts from pku_booking_info. A summary row with no detail row still yields a Booking, with
     * the detail fields null. An empty table gives an empty list.
     */
    public ArrayList<PKUReturnValues.Booking> getAllBookingInfo() {
        PKUReturnValues.Booking aBookingInfo;

        String aBookingType;
        ArrayList<PKUReturnValues.Booking> aTaskInfos = new ArrayList<PKUReturnValues.Booking>();
        try {

            Log.i("getAllBookingInfo", "Get booking Info from all tables in DB");
            // LEFT OUTER JOIN keeps every summary row, and a request_id that matches two rows in
            // one detail table makes that summary row appear twice. Example: storing the same
            // roadside booking twice without clearing leaves two summary rows and two breakdown
            // rows, so four Bookings come back. SELECT * lists the columns of all seven tables
            // side by side.
            String aQuery = "SELECT * FROM pku_booking_info a "
                    + "LEFT OUTER JOIN pku_breakdown_info  b "
                    + "ON a.request_id=b.breakdown_request_id "
                    + "LEFT OUTER JOIN pku_chauffeur_info  c "
                    + "ON a.request_id=c.cha_request_id "
                    + "LEFT OUTER JOIN pku_carwash_info  d "
                    + "ON a.request_id=d.request_id "
                    + "LEFT OUTER JOIN pku_maintenance_info  e "
                    + "ON a.request_id=e.vms_request_id "
                    + "LEFT OUTER JOIN pku_tyre_info  f "
                    + "ON a.request_id=f.tyre_request_id "
                    + "LEFT OUTER JOIN pku_battery_info  g "
                    + "ON a.request_id=g.bty_request_id "
                    + "";

            Cursor aCursor = myDataBase.rawQuery(aQuery, null);
            // moveToFirst places the cursor on the first row; the loop then runs until moveToNext
            // moves past the last row.
            aCursor.moveToFirst();

            if (aCursor.getCount() > 0) {
                while (aCursor.isAfterLast() == false) {

                    // A fresh object per row, built from a new PKUReturnValues. The roadside and
                    // chauffeur branches fill this object, and the other branches replace it.
                    aBookingInfo = new PKUReturnValues().getBookingInstance();
                    aBookingInfo.setBookingId(aCursor.getString(aCursor.getColumnIndex("booking_id")));
                    // booking_type must not be NULL. There is no null guard here, unlike
                    // getBookingInfo, and the NullPointerException from equals is not a
                    // SQLException, so it leaves this method.
                    aBookingType = aCursor.getString(aCursor.getColumnIndex("booking_type"));
                    aBookingInfo.setBookingType(aCursor.getString(aCursor.getColumnIndex("booking_type")));

                    // Roadside rows. Names that several joined tables share, such as request_id,
                    // address, vehicle_no, task_status, payment_type, feedback, rating and the
                    // timeline fields, are resolved with getFirstColumnIndex. Because SELECT *
                    // lists the tables in join order, the first match belongs to pku_booking_info
                    // or pku_breakdown_info, never to the carwash table joined later.
                    if (aBookingType.equals(ROAD_SIDE_ASSITANCE)) {
                        // Roadside rows take their request time from req_time, the breakdown
                        // column, rather than from requested_time.
                        aBookingInfo.setRequestTime(aCursor.getString(aCursor.getColumnIndex("req_time")));
                        aBookingInfo.setRequestId(aCursor.getString(getFirstColumnIndex(aCursor, "request_id")));
                        aBookingInfo.setUserLocation(aCursor.getString(aCursor.getColumnIndex("user_location")));
                        aBookingInfo.setAddress(aCursor.getString(getFirstColumnIndex(aCursor, "address")));
                        aBookingInfo.setBrandModelYear(aCursor.getString(aCursor.getColumnIndex("brand_model_year")));
                        aBookingInfo.setVehicleNo(aCursor.getString(getFirstColumnIndex(aCursor, "vehicle_no")));
                        aBookingInfo.setServiceId(aCursor.getString(aCursor.getColumnIndex("service_id")));
                        aBookingInfo.setServiceName(aCursor.getString(aCursor.getColumnIndex("service_name")));
                        aBookingInfo.setRoadServiceId(aCursor.getString(aCursor.getColumnIndex("roadside_service_id")));
                        aBookingInfo.setRoadSideServiceName(aCursor.getString(aCursor.getColumnIndex("roadside_service_name")));
                        aBookingInfo.setTaskStatus(aCursor.getString(getFirstColumnIndex(aCursor, "task_status")));
                        aBookingInfo.setVisitFee(aCursor.getString(aCursor.getColumnIndex("visit_fee")));
                        aBookingInfo.setServiceFee(aCursor.getString(aCursor.getColumnIndex("service_fee")));
                        aBookingInfo.setMinimuKm(aCursor.getString(aCursor.getColumnIndex("minimum_km")));
                        aBookingInfo.setTotalKm(aCursor.getString(aCursor.getColumnIndex("total_km")));
                        // per_km_cost feeds setCostPerKm and cost_per_km feeds setCostDescription,
                        // undoing the crossover made in storeBreakDown.
                        aBookingInfo.setCostPerKm(aCursor.getString(aCursor.getColumnIndex("per_km_cost")));
                        aBookingInfo.setTotalCost(aCursor.getString(aCursor.getColumnIndex("total_cost")));
                        aBookingInfo.setCostDescription(aCursor.getString(aCursor.getColumnIndex("cost_per_km")));
                        aBookingInfo.setTowingCost(aCursor.getString(aCursor.getColumnIndex("towing_cost")));
                        aBookingInfo.setPaymentType(aCursor.getString(getFirstColumnIndex(aCursor, "payment_type")));
                        aBookingInfo.setExtraFee(aCursor.getString(aCursor.getColumnIndex("extra_fee")));

                        // br_ columns exist only in pku_breakdown_info, so plain getColumnIndex
                        // finds the single copy.
                        aBookingInfo.setInvoiceNo(aCursor.getString(aCursor.getColumnIndex("br_invoice_no")));
                        aBookingInfo.setVehicleMake(aCursor.getString(aCursor.getColumnIndex("br_vehicle_make")));
                        aBookingInfo.setVehicleModel(aCursor.getString(aCursor.getColumnIndex("br_vehicle_model")));

                        aBookingInfo.setBrandImage(aCursor.getString(aCursor.getColumnIndex("br_brand_image")));
                        aBookingInfo.setModelImage(aCursor.getString(aCursor.getColumnIndex("br_model_image")));

                        aBookingInfo.setComments(aCursor.getString(aCursor.getColumnIndex("comments")));
                        aBookingInfo.setCancelledReason(aCursor.getString(getFirstColumnIndex(aCursor, "canceled_reason")));
                        aBookingInfo.setOtherReason(aCursor.getString(getFirstColumnIndex(aCursor, "other_reason")));
                        aBookingInfo.setFeedback(aCursor.getString(getFirstColumnIndex(aCursor, "feedback")));

                        aBookingInfo.setRating(aCursor.getString(getFirstColumnIndex(aCursor, "rating")));

                        aBookingInfo.setMechanicId(aCursor.getString(getFirstColumnIndex(aCursor, "mechanic_id")));
                        aBookingInfo.setMechanicImage(aCursor.getString(getFirstColumnIndex(aCursor, "mechanic_image")));
                        aBookingInfo.setMechanicName(aCursor.getString(getFirstColumnIndex(aCursor, "mechanic_name")));
                        // mechanic_phone_no and mechanic_city exist only in the breakdown table
                        // and need no first-match lookup.
                        aBookingInfo.setMechanicPhone(aCursor.getString(aCursor.getColumnIndex("mechanic_phone_no")));
                        aBookingInfo.setMechanicCity(aCursor.getString(aCursor.getColumnIndex("mechanic_city")));

                        aBookingInfo.setAcceptedLocation(aCursor.getString(getFirstColumnIndex(aCursor, "accepted_location")));
                        aBookingInfo.setAcceptedTime(aCursor.getString(getFirstColumnIndex(aCursor, "accepted_time")));
                        aBookingInfo.setReachedLocation(aCursor.getString(getFirstColumnIndex(aCursor, "reached_location")));
                        aBookingInfo.setReachedTime(aCursor.getString(getFirstColumnIndex(aCursor, "reached_time")));
                        aBookingInfo.setCompletedLocation(aCursor.getString(getFirstColumnIndex(aCursor, "completed_location")));
                        aBookingInfo.setCompletedTime(aCursor.getString(getFirstColumnIndex(aCursor, "completed_time")));

                    } else if (aBookingType.equals("2")) {
                        // For booking types 2, 4, 5 and 6 the object built at the top of the loop
                        // is replaced here. The booking id and booking type are set on the
                        // replacement again just before it is added to the list.
                        // myReturnValues must be non-null by now, or this line throws a
                        // NullPointerException, which the SQLException handler does not catch.
                        aBookingInfo = myReturnValues.getBookingInstance();
                        // Maintenance columns all carry the vms_ prefix, so plain getColumnIndex
                        // finds exactly one copy of each.
                        aBookingInfo.setRequestId(aCursor.getString(aCursor.getColumnIndex("vms_request_id")));
                        aBookingInfo.setRequestedTime(aCursor.getString(aCursor.getColumnIndex("vms_requested_time")));
                        aBookingInfo.setServiceId(aCursor.getString(aCursor.getColumnIndex("vms_carwash_service_id")));
                        aBookingInfo.setDisplayName(aCursor.getString(aCursor.getColumnIndex("vms_carwash_service_name")));
                        aBookingInfo.setPickUpDateTime(aCursor.getString(aCursor.getColumnIndex("vms_pickup_datetime")));
                        aBookingInfo.setAddress(aCursor.getString(aCursor.getColumnIndex("vms_address")));
                        aBookingInfo.setLatitude(aCursor.getString(aCursor.getColumnIndex("vms_latitude")));
                        aBookingInfo.setLongitude(aCursor.getString(aCursor.getColumnIndex("vms_longitude")));
                        aBookingInfo.setTaskStatus(aCursor.getString(aCursor.getColumnIndex("vms_task_status")));

                        // The vehicle is rebuilt as its own AddVehicleInfo from the flattened vms_
                        // vehicle columns, the reverse of storeMaintenanceBooking.
                        AddVehicleInfo aVehicleInfo = new AddVehicleInfo();
                        aVehicleInfo.setVehicleId(aCursor.getString(aCursor.getColumnIndex("vms_vehicle_id")));
                        aVehicleInfo.setVehicleNumber(aCursor.getString(aCursor.getColumnIndex("vms_vehicle_no")));
                        aVehicleInfo.setVehicleBrandId(aCursor.getString(aCursor.getColumnIndex("vms_brand_id")));
                        aVehicleInfo.setVehicleMake(aCursor.getString(aCursor.getColumnIndex("vms_brand_name")));
                        aVehicleInfo.setVehicleModelId(aCursor.getString(aCursor.getColumnIndex("vms_brand_model_id")));
                        aVehicleInfo.setVehicleModel(aCursor.getString(aCursor.getColumnIndex("vms_brand_model_name")));
                        aVehicleInfo.setBrandModelImage(aCursor.getString(aCursor.getColumnIndex("vms_brand_model_image")));
                        aVehicleInfo.setVehicleYear(aCursor.getString(aCursor.getColumnIndex("vms_brand_year")));
                        aVehicleInfo.setEngineType(aCursor.getString(aCursor.getColumnIndex("vms_engine_type")));
                        aVehicleInfo.setGearType(aCursor.getString(aCursor.getColumnIndex("vms_transmission")));
                        aBookingInfo.setMyVehicleInfo(aVehicleInfo);
                        aBookingInfo.setPrice(aCursor.getString(aCursor.getColumnIndex("vms_estimated_price")));
                        aBookingInfo.setPriceDescription(aCursor.getString(aCursor.getColumnIndex("vms_estimated_pricing_description")));
                        aBookingInfo.setPaymentType(aCursor.getString(aCursor.getColumnIndex("vms_payment_type")));
                        aBookingInfo.setInvoiceNumber(aCursor.getString(aCursor.getColumnIndex("vms_invoice")));
                        aBookingInfo.setInvoiceTime(aCursor.getString(aCursor.getColumnIndex("vms_invoice_time")));

                        aBookingInfo.setAcceptedLocation(aCursor.getString(aCursor.getColumnIndex("vms_accepted_location")));
                        aBookingInfo.setAcceptedTime(aCursor.getString(aCursor.getColumnIndex("vms_accepted_time")));
                        aBookingInfo.setReachedLocation(aCursor.getString(aCursor.getColumnIndex("vms_reached_location")));
                        aBookingInfo.setReachedTime(aCursor.getString(aCursor.getColumnIndex("vms_reached_time")));
                        aBookingInfo.setPickedCarLocation(aCursor.getString(aCursor.getColumnIndex("vms_picked_car_location")));
                        aBookingInfo.setPickedCarTime(aCursor.getString(aCursor.getColumnIndex("vms_picked_car_time")));
                        aBookingInfo.setReachedGarageLocation(aCursor.getString(aCursor.getColumnIndex("vms_reached_garage_location")));

                        aBookingInfo.setReachedGarageTime(aCursor.getString(aCursor.getColumnIndex("vms_reached_garage_time")));
                        aBookingInfo.setJobStartedTime(aCursor.getString(aCursor.getColumnIndex("vms_job_started_time")));
                        aBookingInfo.setDropInitiatedLocation(aCursor.getString(aCursor.getColumnIndex("vms_drop_initiated_location")));
                        aBookingInfo.setDropInitiatedTime(aCursor.getString(aCursor.getColumnIndex("vms_drop_initiated_time")));
                        aBookingInfo.setDropAcceptedLocation(aCursor.getString(aCursor.getColumnIndex("vms_drop_accepted_location")));
                        aBookingInfo.setDropAcceptedTime(aCursor.getString(aCursor.getColumnIndex("vms_drop_accepted_time")));
                        aBookingInfo.setCompletedLocation(aCursor.getString(aCursor.getColumnIndex("vms_completed_location")));
                        aBookingInfo.setCompletedTime(aCursor.getString(aCursor.getColumnIndex("vms_completed_time")));

                        aBookingInfo.setCancelledReason(aCursor.getString(aCursor.getColumnIndex("vms_canceled_reason")));
                        aBookingInfo.setOtherReason(aCursor.getString(aCursor.getColumnIndex("vms_other_reason")));
                        aBookingInfo.setRating(aCursor.getString(aCursor.getColumnIndex("vms_rating")));
                        aBookingInfo.setFeedback(aCursor.getString(aCursor.getColumnIndex("vms_feedback")));
                        aBookingInfo.setMechanicID(aCursor.getString(aCursor.getColumnIndex("vms_mechanic_id")));
                        aBookingInfo.setMechanicName(aCursor.getString(aCursor.getColumnIndex("vms_mechanic_name")));
                        aBookingInfo.setMechProfileImage(aCursor.getString(aCursor.getColumnIndex("vms_mechanic_image")));
                        // The Booking is stored inside itself as its maintenance job info, so code
                        // that reads that nested field gets this same object.
                        aBookingInfo.setMyMaintenanceJobInfo(aBookingInfo);

                    }else if (aBookingType.equals(CHAUFFEUR)) {
                        // Chauffeur rows keep the object made at the top of the loop. Most fields
                        // come from cha_ columns, while from_date, to_date, the from and to
                        // address and city, and discount are unprefixed. outstation is read
                        // although storeChauffeur writes no value for it, so rows stored by that
                        // method give null there.
                        aBookingInfo.setRequestId(aCursor.getString(aCursor.getColumnIndex("cha_request_id")));
                        aBookingInfo.setRequestTime(aCursor.getString(aCursor.getColumnIndex("cha_req_time")));
                        aBookingInfo.setTaskStatus(aCursor.getString(aCursor.getColumnIndex("cha_task_status")));
                        aBookingInfo.setFromDate(aCursor.getString(aCursor.getColumnIndex("from_date")));
                        aBookingInfo.setToDate(aCursor.getString(aCursor.getColumnIndex("to_date")));
                        aBookingInfo.setOutstation(aCursor.getString(aCursor.getColumnIndex("outstation")));
                        aBookingInfo.setFromAdress(aCursor.getString(aCursor.getColumnIndex("from_address")));
                        aBookingInfo.setToAddress(aCursor.getString(aCursor.getColumnIndex("to_address")));
                        aBookingInfo.setFromCity(aCursor.getString(aCursor.getColumnIndex("from_city")));
                        aBookingInfo.setToCity(aCursor.getString(aCursor.getColumnIndex("to_city")));
                        aBookingInfo.setBrandModelYear(aCursor.getString(aCursor.getColumnIndex("cha_brand_model_year")));
                        aBookingInfo.setVehicleNo(aCursor.getString(aCursor.getColumnIndex("cha_vehicle_no")));
                        aBookingInfo.setLatitude(aCursor.getString(aCursor.getColumnIndex("latitude")));
                        aBookingInfo.setLongitude(aCursor.getString(aCursor.getColumnIndex("longitude")));

                        aBookingInfo.setPaymentType(aCursor.getString(aCursor.getColumnIndex("cha_payment_type")));
                        aBookingInfo.setCancelledReason(aCursor.getString(aCursor.getColumnIndex("cha_canceled_reason")));
                        aBookingInfo.setOtherReason(aCursor.getString(aCursor.getColumnIndex("cha_other_reason")));


                        // The timeline goes to the Cha... setters rather than the shared accepted
                        // and reached setters that the other branches use.
                        aBookingInfo.setChaAcceptedLoc(aCursor.getString(aCursor.getColumnIndex("cha_accepted_location")));
                        aBookingInfo.setChaAcceptedTime(aCursor.getString(aCursor.getColumnIndex("cha_accepted_time")));
                        aBookingInfo.setChaReachedLoc(aCursor.getString(aCursor.getColumnIndex("cha_reached_location")));
                        aBookingInfo.setChaReachedTime(aCursor.getString(aCursor.getColumnIndex("cha_reached_time")));
                        aBookingInfo.setChaStartedLoc(aCursor.getString(aCursor.getColumnIndex("cha_started_location")));
                        aBookingInfo.setChaStartedTime(aCursor.getString(aCursor.getColumnIndex("cha_started_time")));
                        aBookingInfo.setChaCompletedLoc(aCursor.getString(aCursor.getColumnIndex("cha_completed_location")));
                        aBookingInfo.setChaCompletedTime(aCursor.getString(aCursor.getColumnIndex("cha_completed_time")));

                        aBookingInfo.setInvoiceNo(aCursor.getString(aCursor.getColumnIndex("cha_invoice")));
                        aBookingInfo.setModelImage(aCursor.getString(aCursor.getColumnIndex("cha_model_image")));
                        aBookingInfo.setBrandImage(aCursor.getString(aCursor.getColumnIndex("cha_brand_image")));

                        aBookingInfo.setFeedback(aCursor.getString(aCursor.getColumnIndex("cha_feedback")));
                        aBookingInfo.setRating(aCursor.getString(aCursor.getColumnIndex("cha_rating")));

                        // est_price, price_des, rev_price and tra_hours are the keys
                        // storeChauffeur used, mapped back to the matching Cha... setters.
                        aBookingInfo.setChaEstPrice(aCursor.getString(aCursor.getColumnIndex("est_price")));
                        aBookingInfo.setChaPriceDes(aCursor.getString(aCursor.getColumnIndex("price_des")));

                        aBookingInfo.setChaRevPrice(aCursor.getString(aCursor.getColumnIndex("rev_price")));
                        aBookingInfo.setChaHourTd(aCursor.getString(aCursor.getColumnIndex("tra_hours")));
                        aBookingInfo.setDiscount(aCursor.getString(aCursor.getColumnIndex("discount")));


                    }else if (aBookingType.equals("4")) {
                        // Tyre rows: a replacement object filled only from tyre_ columns, with the
                        // same shape as the maintenance branch.
                        aBookingInfo = myReturnValues.getBookingInstance();
                        aBookingInfo.setRequestId(aCursor.getString(aCursor.getColumnIndex("tyre_request_id")));
                        aBookingInfo.setRequestedTime(aCursor.getString(aCursor.getColumnIndex("tyre_requested_time")));
                        aBookingInfo.setServiceId(aCursor.getString(aCursor.getColumnIndex("tyre_carwash_service_id")));
                        aBookingInfo.setDisplayName(aCursor.getString(aCursor.getColumnIndex("tyre_carwash_service_name")));
                        aBookingInfo.setPickUpDateTime(aCursor.getString(aCursor.getColumnIndex("tyre_pickup_datetime")));
                        aBookingInfo.setAddress(aCursor.getString(aCursor.getColumnIndex("tyre_address")));
                        aBookingInfo.setLatitude(aCursor.getString(aCursor.getColumnIndex("tyre_latitude")));
                        aBookingInfo.setLongitude(aCursor.getString(aCursor.getColumnIndex("tyre_longitude")));
                        aBookingInfo.setTaskStatus(aCursor.getString(aCursor.getColumnIndex("tyre_task_status")));

                        AddVehicleInfo aVehicleInfo = new AddVehicleInfo();
                        aVehicleInfo.setVehicleId(aCursor.getString(aCursor.getColumnIndex("tyre_vehicle_id")));
                        aVehicleInfo.setVehicleNumber(aCursor.getString(aCursor.getColumnIndex("tyre_vehicle_no")));
                        aVehicleInfo.setVehicleBrandId(aCursor.getString(aCursor.getColumnIndex("tyre_brand_id")));
                        aVehicleInfo.setVehicleMake(aCursor.getString(aCursor.getColumnIndex("tyre_brand_name")));
                        aVehicleInfo.setVehicleModelId(aCursor.getString(aCursor.getColumnIndex("tyre_brand_model_id")));
                        aVehicleInfo.setVehicleModel(aCursor.getString(aCursor.getColumnIndex("tyre_brand_model_name")));
                        aVehicleInfo.setBrandModelImage(aCursor.getString(aCursor.getColumnIndex("tyre_brand_model_image")));
                        aVehicleInfo.setVehicleYear(aCursor.getString(aCursor.getColumnIndex("tyre_brand_year")));
                        aVehicleInfo.setEngineType(aCursor.getString(aCursor.getColumnIndex("tyre_engine_type")));
                        aVehicleInfo.setGearType(aCursor.getString(aCursor.getColumnIndex("tyre_transmission")));
                        aBookingInfo.setMyVehicleInfo(aVehicleInfo);
                        aBookingInfo.setPrice(aCursor.getString(aCursor.getColumnIndex("tyre_estimated_price")));
                        aBookingInfo.setPriceDescription(aCursor.getString(aCursor.getColumnIndex("tyre_estimated_pricing_description")));
                        aBookingInfo.setPaymentType(aCursor.getString(aCursor.getColumnIndex("tyre_payment_type")));
                        aBookingInfo.setInvoiceNumber(aCursor.getString(aCursor.getColumnIndex("tyre_invoice")));
                        aBookingInfo.setInvoiceTime(aCursor.getString(aCursor.getColumnIndex("tyre_invoice_time")));

                        aBookingInfo.setAcceptedLocation(aCursor.getString(aCursor.getColumnIndex("tyre_accepted_location")));
                        aBookingInfo.setAcceptedTime(aCursor.getString(aCursor.getColumnIndex("tyre_accepted_time")));
                        aBookingInfo.setReachedLocation(aCursor.getString(aCursor.getColumnIndex("tyre_reached_location")));
                        aBookingInfo.setReachedTime(aCursor.getString(aCursor.getColumnIndex("tyre_reached_time")));
                        aBookingInfo.setPickedCarLocation(aCursor.getString(aCursor.getColumnIndex("tyre_picked_car_location")));
                        aBookingInfo.setPickedCarTime(aCursor.getString(aCursor.getColumnIndex("tyre_picked_car_time")));
                        aBookingInfo.setReachedGarageLocation(aCursor.getString(aCursor.getColumnIndex("tyre_reached_garage_location")));

                        aBookingInfo.setReachedGarageTime(aCursor.getString(aCursor.getColumnIndex("tyre_reached_garage_time")));
                        aBookingInfo.setJobStartedTime(aCursor.getString(aCursor.getColumnIndex("tyre_job_started_time")));
                        aBookingInfo.setDropInitiatedLocation(aCursor.getString(aCursor.getColumnIndex("tyre_drop_initiated_location")));
                        aBookingInfo.setDropInitiatedTime(aCursor.getString(aCursor.getColumnIndex("tyre_drop_initiated_time")));
                        aBookingInfo.setDropAcceptedLocation(aCursor.getString(aCursor.getColumnIndex("tyre_drop_accepted_location")));
                        aBookingInfo.setDropAcceptedTime(aCursor.getString(aCursor.getColumnIndex("tyre_drop_accepted_time")));
                        aBookingInfo.setCompletedLocation(aCursor.getString(aCursor.getColumnIndex("tyre_completed_location")));
                        aBookingInfo.setCompletedTime(aCursor.getString(aCursor.getColumnIndex("tyre_completed_time")));

                        aBookingInfo.setCancelledReason(aCursor.getString(aCursor.getColumnIndex("tyre_canceled_reason")));
                        aBookingInfo.setOtherReason(aCursor.getString(aCursor.getColumnIndex("tyre_other_reason")));
                        aBookingInfo.setRating(aCursor.getString(aCursor.getColumnIndex("tyre_rating")));
                        aBookingInfo.setFeedback(aCursor.getString(aCursor.getColumnIndex("tyre_feedback")));
                        aBookingInfo.setMechanicID(aCursor.getString(aCursor.getColumnIndex("tyre_mechanic_id")));
                        aBookingInfo.setMechanicName(aCursor.getString(aCursor.getColumnIndex("tyre_mechanic_name")));
                        aBookingInfo.setMechProfileImage(aCursor.getString(aCursor.getColumnIndex("tyre_mechanic_image")));
                        // The object is stored inside itself as its tyre job info.
                        aBookingInfo.setMyTyreJobInfo(aBookingInfo);

                    }  else if (aBookingType.equals("5")) {
                        // Battery rows: a replacement object filled only from bty_ columns.
                        aBookingInfo = myReturnValues.getBookingInstance();
                        aBookingInfo.setRequestId(aCursor.getString(aCursor.getColumnIndex("bty_request_id")));
                        aBookingInfo.setRequestedTime(aCursor.getString(aCursor.getColumnIndex("bty_requested_time")));
                        aBookingInfo.setServiceId(aCursor.getString(aCursor.getColumnIndex("bty_carwash_service_id")));
                        aBookingInfo.setDisplayName(aCursor.getString(aCursor.getColumnIndex("bty_carwash_service_name")));
                        aBookingInfo.setPickUpDateTime(aCursor.getString(aCursor.getColumnIndex("bty_pickup_datetime")));
                        aBookingInfo.setAddress(aCursor.getString(aCursor.getColumnIndex("bty_address")));
                        aBookingInfo.setLatitude(aCursor.getString(aCursor.getColumnIndex("bty_latitude")));
                        aBookingInfo.setLongitude(aCursor.getString(aCursor.getColumnIndex("bty_longitude")));
                        aBookingInfo.setTaskStatus(aCursor.getString(aCursor.getColumnIndex("bty_task_status")));

                        AddVehicleInfo aVehicleInfo = new AddVehicleInfo();
                        aVehicleInfo.setVehicleId(aCursor.getString(aCursor.getColumnIndex("bty_vehicle_id")));
                        aVehicleInfo.setVehicleNumber(aCursor.getString(aCursor.getColumnIndex("bty_vehicle_no")));
                        aVehicleInfo.setVehicleBrandId(aCursor.getString(aCursor.getColumnIndex("bty_brand_id")));
                        aVehicleInfo.setVehicleMake(aCursor.getString(aCursor.getColumnIndex("bty_brand_name")));
                        aVehicleInfo.setVehicleModelId(aCursor.getString(aCursor.getColumnIndex("bty_brand_model_id")));
                        aVehicleInfo.setVehicleModel(aCursor.getString(aCursor.getColumnIndex("bty_brand_model_name")));
                        aVehicleInfo.setBrandModelImage(aCursor.getString(aCursor.getColumnIndex("bty_brand_model_image")));
                        aVehicleInfo.setVehicleYear(aCursor.getString(aCursor.getColumnIndex("bty_brand_year")));
                        aVehicleInfo.setEngineType(aCursor.getString(aCursor.getColumnIndex("bty_engine_type")));
                        aVehicleInfo.setGearType(aCursor.getString(aCursor.getColumnIndex("bty_transmission")));
                        aBookingInfo.setMyVehicleInfo(aVehicleInfo);
                        aBookingInfo.setPrice(aCursor.getString(aCursor.getColumnIndex("bty_estimated_price")));
                        aBookingInfo.setPriceDescription(aCursor.getString(aCursor.getColumnIndex("bty_estimated_pricing_description")));
                        aBookingInfo.setPaymentType(aCursor.getString(aCursor.getColumnIndex("bty_payment_type")));
                        aBookingInfo.setInvoiceNumber(aCursor.getString(aCursor.getColumnIndex("bty_invoice")));
                        aBookingInfo.setInvoiceTime(aCursor.getString(aCursor.getColumnIndex("bty_invoice_time")));

                        aBookingInfo.setAcceptedLocation(aCursor.getString(aCursor.getColumnIndex("bty_accepted_location")));
                        aBookingInfo.setAcceptedTime(aCursor.getString(aCursor.getColumnIndex("bty_accepted_time")));
                        aBookingInfo.setReachedLocation(aCursor.getString(aCursor.getColumnIndex("bty_reached_location")));
                        aBookingInfo.setReachedTime(aCursor.getString(aCursor.getColumnIndex("bty_reached_time")));
                        aBookingInfo.setPickedCarLocation(aCursor.getString(aCursor.getColumnIndex("bty_picked_car_location")));
                        aBookingInfo.setPickedCarTime(aCursor.getString(aCursor.getColumnIndex("bty_picked_car_time")));
                        aBookingInfo.setReachedGarageLocation(aCursor.getString(aCursor.getColumnIndex("bty_reached_garage_location")));

                        aBookingInfo.setReachedGarageTime(aCursor.getString(aCursor.getColumnIndex("bty_reached_garage_time")));
                        aBookingInfo.setJobStartedTime(aCursor.getString(aCursor.getColumnIndex("bty_job_started_time")));
                        aBookingInfo.setDropInitiatedLocation(aCursor.getString(aCursor.getColumnIndex("bty_drop_initiated_location")));
                        aBookingInfo.setDropInitiatedTime(aCursor.getString(aCursor.getColumnIndex("bty_drop_initiated_time")));
                        aBookingInfo.setDropAcceptedLocation(aCursor.getString(aCursor.getColumnIndex("bty_drop_accepted_location")));
                        aBookingInfo.setDropAcceptedTime(aCursor.getString(aCursor.getColumnIndex("bty_drop_accepted_time")));
                        aBookingInfo.setCompletedLocation(aCursor.getString(aCursor.getColumnIndex("bty_completed_location")));
                        aBookingInfo.setCompletedTime(aCursor.getString(aCursor.getColumnIndex("bty_completed_time")));

                        aBookingInfo.setCancelledReason(aCursor.getString(aCursor.getColumnIndex("bty_canceled_reason")));
                        aBookingInfo.setOtherReason(aCursor.getString(aCursor.getColumnIndex("bty_other_reason")));
                        aBookingInfo.setRating(aCursor.getString(aCursor.getColumnIndex("bty_rating")));
                        aBookingInfo.setFeedback(aCursor.getString(aCursor.getColumnIndex("bty_feedback")));
                        aBookingInfo.setMechanicID(aCursor.getString(aCursor.getColumnIndex("bty_mechanic_id")));
                        aBookingInfo.setMechanicName(aCursor.getString(aCursor.getColumnIndex("bty_mechanic_name")));
                        aBookingInfo.setMechProfileImage(aCursor.getString(aCursor.getColumnIndex("bty_mechanic_image")));
                        // The object is stored inside itself as its batteries job info.
                        aBookingInfo.setMyBatteriesJobInfo(aBookingInfo);



                    } else if (aBookingType.equals("6")) {
                        // Carwash rows. pku_carwash_info has no prefix, so request_id, address,
                        // task_status, rating and other names here are shared with
                        // pku_booking_info or the breakdown table. This branch looks them up with
                        // plain getColumnIndex, so which copy it reads depends on that Cursor
                        // method rather than on getFirstColumnIndex.
                        aBookingInfo = myReturnValues.getBookingInstance();
                        aBookingInfo.setRequestId(aCursor.getString(aCursor.getColumnIndex("request_id")));
                        aBookingInfo.setRequestedTime(aCursor.getString(aCursor.getColumnIndex("requested_time")));

                        // The service id, name and subscription flag are regrouped into a new
                        // CarwashServiceInfo, the reverse of storeCarwashBooking.
                        CarwashServiceInfo aCarwashServiceInfo = new CarwashServiceInfo();
                        aCarwashServiceInfo.setServiceId(aCursor.getString(aCursor.getColumnIndex("carwash_service_id")));
                        aCarwashServiceInfo.setDisplayName(aCursor.getString(aCursor.getColumnIndex("carwash_service_name")));
                        aCarwashServiceInfo.setSubscribed(aCursor.getString(aCursor.getColumnIndex("is_subscribed")));

                        aBookingInfo.setCarwashServiceInfo(aCarwashServiceInfo);

                        aBookingInfo.setPickUpDateTime(aCursor.getString(aCursor.getColumnIndex("pickup_datetime")));
                        aBookingInfo.setAddress(aCursor.getString(aCursor.getColumnIndex("address")));
                        aBookingInfo.setLatitude(aCursor.getString(aCursor.getColumnIndex("latitude")));
                        aBookingInfo.setLongitude(aCursor.getString(aCursor.getColumnIndex("longitude")));
                        aBookingInfo.setTaskStatus(aCursor.getString(aCursor.getColumnIndex("task_status")));

                        AddVehicleInfo aVehicleInfo = new AddVehicleInfo();
                        aVehicleInfo.setVehicleId(aCursor.getString(aCursor.getColumnIndex("vehicle_id")));
                        aVehicleInfo.setVehicleNumber(aCursor.getString(aCursor.getColumnIndex("vehicle_no")));
                        aVehicleInfo.setVehicleBrandId(aCursor.getString(aCursor.getColumnIndex("brand_id")));
                        aVehicleInfo.setVehicleMake(aCursor.getString(aCursor.getColumnIndex("brand_name")));
                        aVehicleInfo.setVehicleModelId(aCursor.getString(aCursor.getColumnIndex("brand_model_id")));
                        aVehicleInfo.setVehicleModel(aCursor.getString(aCursor.getColumnIndex("brand_model_name")));
                        aVehicleInfo.setBrandModelImage(aCursor.getString(aCursor.getColumnIndex("brand_model_image")));
                        aVehicleInfo.setVehicleYear(aCursor.getString(aCursor.getColumnIndex("brand_year")));
                        aVehicleInfo.setEngineType(aCursor.getString(aCursor.getColumnIndex("engine_type")));
                        aVehicleInfo.setGearType(aCursor.getString(aCursor.getColumnIndex("transmission")));
                        aBookingInfo.setMyVehicleInfo(aVehicleInfo);
                        aBookingInfo.setPrice(aCursor.getString(aCursor.getColumnIndex("estimated_price")));
                        aBookingInfo.setPriceDescription(aCursor.getString(aCursor.getColumnIndex("estimated_pricing_description")));
                        aBookingInfo.setPaymentType(aCursor.getString(aCursor.getColumnIndex("payment_type")));
                        aBookingInfo.setInvoiceNumber(aCursor.getString(aCursor.getColumnIndex("invoice")));
                        aBookingInfo.setInvoiceTime(aCursor.getString(aCursor.getColumnIndex("invoice_time")));

                        aBookingInfo.setAcceptedLocation(aCursor.getString(aCursor.getColumnIndex("accepted_location")));
                        aBookingInfo.setAcceptedTime(aCursor.getString(aCursor.getColumnIndex("accepted_time")));
                        aBookingInfo.setReachedLocation(aCursor.getString(aCursor.getColumnIndex("reached_location")));
                        aBookingInfo.setReachedTime(aCursor.getString(aCursor.getColumnIndex("reached_time")));
                        aBookingInfo.setPickedCarLocation(aCursor.getString(aCursor.getColumnIndex("picked_car_location")));
                        aBookingInfo.setPickedCarTime(aCursor.getString(aCursor.getColumnIndex("picked_car_time")));
                        aBookingInfo.setReachedGarageLocation(aCursor.getString(aCursor.getColumnIndex("reached_garage_location")));

                        aBookingInfo.setReachedGarageTime(aCursor.getString(aCursor.getColumnIndex("reached_garage_time")));
                        aBookingInfo.setJobStartedTime(aCursor.getString(aCursor.getColumnIndex("job_started_time")));
                        aBookingInfo.setDropInitiatedLocation(aCursor.getString(aCursor.getColumnIndex("drop_initiated_location")));
                        aBookingInfo.setDropInitiatedTime(aCursor.getString(aCursor.getColumnIndex("drop_initiated_time")));
                        aBookingInfo.setDropAcceptedLocation(aCursor.getString(aCursor.getColumnIndex("drop_accepted_location")));
                        aBookingInfo.setDropAcceptedTime(aCursor.getString(aCursor.getColumnIndex("drop_accepted_time")));
                        aBookingInfo.setCompletedLocation(aCursor.getString(aCursor.getColumnIndex("completed_location")));
                        aBookingInfo.setCompletedTime(aCursor.getString(aCursor.getColumnIndex("completed_time")));

                        aBookingInfo.setCancelledReason(aCursor.getString(aCursor.getColumnIndex("canceled_reason")));
                        aBookingInfo.setOtherReason(aCursor.getString(aCursor.getColumnIndex("other_reason")));
                        aBookingInfo.setRating(aCursor.getString(aCursor.getColumnIndex("rating")));
                        aBookingInfo.setFeedback(aCursor.getString(aCursor.getColumnIndex("feedback")));
                        aBookingInfo.setMechanicID(aCursor.getString(aCursor.getColumnIndex("mechanic_id")));
                        aBookingInfo.setMechanicName(aCursor.getString(aCursor.getColumnIndex("mechanic_name")));
                        aBookingInfo.setMechProfileImage(aCursor.getString(aCursor.getColumnIndex("mechanic_image")));
                        // The object is stored inside itself as its carwash job info.
                        aBookingInfo.setCarwashJobInfo(aBookingInfo);
                    }
                    // Booking id and type are set after the branches so that the replacement
                    // objects carry them too. A type that matches no branch reaches here with only
                    // these two fields set.
                    aBookingInfo.setBookingId(aCursor.getString(aCursor.getColumnIndex("booking_id")));
                    aBookingInfo.setBookingType(aCursor.getString(aCursor.getColumnIndex("booking_type")));
                    aTaskInfos.add(aBookingInfo);

                    aCursor.moveToNext();

                }
                // if cursor is not empty
            }
            aCursor.close();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        // After a SQLException the list holds the Bookings built before it was thrown.
        return aTaskInfos;
    }



    /**
     * This method used for getting Booking information such as roadside
     * assistance, Maintenance, Chauffer, Tyre/Battery, and carwash to display
     * in Task list fragment
     *
     * @param aStatus Give status as parameter to this method. i.e
     *                CURRENT_BOOKING or COMPLETED_BOOKING
     * @return list of Booking objects
     */
    public ArrayList<PKUReturnValues.Booking> getBookingInfo(String aStatus) {
        // Returns the bookings of one status group. Each row is built as in getAllBookingInfo, but
        // the query is filtered on book_status. Unlike that method, it accepts a NULL
        // booking_type, and for chauffeur rows it also fills the driver's name and image.
        ArrayList<PKUReturnValues.Booking> aTaskInfos = new ArrayList<>();

        try {
            // Stays empty when aStatus is neither CURRENT_BOOKING nor COMPLETED_BOOKING, since no
            // case assigns it.
            String aQuery = "";
            Log.i("getBookingInfo DB", "Get Current,Complete booking Info from DB");

// Creating a query based on type of booking status
            switch (aStatus) {
                // Current bookings are those with book_status 1 to 7.
                case "CURRENT_BOOKING":
                    aQuery = "SELECT * FROM pku_booking_info a" +
                            " LEFT OUTER JOIN pku_breakdown_info  b ON a.request_id=b.breakdown_request_id" +
                            " LEFT OUTER JOIN pku_chauffeur_info c ON a.request_id=c.cha_request_id" +
                            " LEFT OUTER JOIN pku_carwash_info d ON a.request_id=d.request_id" +
                            " LEFT OUTER JOIN pku_maintenance_info  e ON a.request_id=e.vms_request_id" +
                            " LEFT OUTER JOIN pku_tyre_info  f ON a.request_id=f.tyre_request_id" +
                            " LEFT OUTER JOIN pku_battery_info  g ON a.request_id=g.bty_request_id" +
                            " where book_status IN (1,2,3,4,5,6,7)";
                    break;

                // Completed bookings are those with book_status 8 or 12. Example: a chauffeur
                // booking whose task status was 9 was stored by storeBookingInfo as 8 and is
                // listed here, while one whose task status was 8 was stored as an empty string and
                // appears in neither list.
                case "COMPLETED_BOOKING":
                    aQuery = "SELECT * FROM pku_booking_info a" +
                            " LEFT OUTER JOIN pku_breakdown_info  b ON a.request_id=b.breakdown_request_id" +
                            " LEFT OUTER JOIN pku_chauffeur_info c ON a.request_id=c.cha_request_id" +
                            " LEFT OUTER JOIN pku_carwash_info d ON a.request_id=d.request_id" +
                            " LEFT OUTER JOIN pku_maintenance_info  e ON a.request_id=e.vms_request_id" +
                            " LEFT OUTER JOIN pku_tyre_info  f ON a.request_id=f.tyre_request_id" +
                            " LEFT OUTER JOIN pku_battery_info  g ON a.request_id=g.bty_request_id" +
                            " where book_status =8 OR book_status =12";
                    break;
            }


            final Cursor aCursor = myDataBase.rawQuery(aQuery, null);

            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
// Initializing object
                    PKUReturnValues.Booking aBookingInfo = new PKUReturnValues().getBookingInstance();
                    // A fresh object per row, filled here for roadside and chauffeur rows and
                    // replaced by the other branches.
                    aBookingInfo.setBookingId(aCursor.getString(aCursor.getColumnIndex("booking_id")));
                    String aBookingType = aCursor.getString(aCursor.getColumnIndex("booking_type"));
                    // A NULL booking_type becomes an empty string, which matches no branch, so the
                    // row still yields a Booking with just its id and type instead of throwing.
                    if (aBookingType == null) {
                        aBookingType = "";
                    }
                    aBookingInfo.setBookingType(aCursor.getString(aCursor.getColumnIndex("booking_type")));
                    // Same first-match lookups as in getAllBookingInfo for names that several
                    // joined tables share.
                    if (aBookingType.equals(ROAD_SIDE_ASSITANCE)) {
                        aBookingInfo.setRequestTime(aCursor.getString(aCursor.getColumnIndex("req_time")));
                        aBookingInfo.setRequestId(aCursor.getString(getFirstColumnIndex(aCursor, "request_id")));
                        aBookingInfo.setUserLocation(aCursor.getString(aCursor.getColumnIndex("user_location")));
                        aBookingInfo.setAddress(aCursor.getString(getFirstColumnIndex(aCursor, "address")));
                        aBookingInfo.setBrandModelYear(aCursor.getString(aCursor.getColumnIndex("brand_model_year")));
                        aBookingInfo.setVehicleNo(aCursor.getString(getFirstColumnIndex(aCursor, "vehicle_no")));

                        aBookingInfo.setServiceId(aCursor.getString(aCursor.getColumnIndex("service_id")));
                        aBookingInfo.setServiceName(aCursor.getString(aCursor.getColumnIndex("service_name")));
                        aBookingInfo.setRoadServiceId(aCursor.getString(aCursor.getColumnIndex("roadside_service_id")));
                        aBookingInfo.setRoadSideServiceName(aCursor.getString(aCursor.getColumnIndex("roadside_service_name")));
                        aBookingInfo.setTaskStatus(aCursor.getString(getFirstColumnIndex(aCursor, "task_status")));
                        aBookingInfo.setVisitFee(aCursor.getString(aCursor.getColumnIndex("visit_fee")));

                        aBookingInfo.setServiceFee(aCursor.getString(aCursor.getColumnIndex("service_fee")));

                        aBookingInfo.setMinimuKm(aCursor.getString(aCursor.getColumnIndex("minimum_km")));
                        aBookingInfo.setTotalKm(aCursor.getString(aCursor.getColumnIndex("total_km")));
                        aBookingInfo.setCostPerKm(aCursor.getString(aCursor.getColumnIndex("per_km_cost")));

                        aBookingInfo.setTotalCost(aCursor.getString(aCursor.getColumnIndex("total_cost")));
                        aBookingInfo.setCostDescription(aCursor.getString(aCursor.getColumnIndex("cost_per_km")));
                        aBookingInfo.setTowingCost(aCursor.getString(aCursor.getColumnIndex("towing_cost")));

                        aBookingInfo.setPaymentType(aCursor.getString(getFirstColumnIndex(aCursor, "payment_type")));
                        aBookingInfo.setExtraFee(aCursor.getString(aCursor.getColumnIndex("extra_fee")));
                        aBookingInfo.setComments(aCursor.getString(aCursor.getColumnIndex("comments")));
                        aBookingInfo.setCancelledReason(aCursor.getString(getFirstColumnIndex(aCursor, "canceled_reason")));
                        aBookingInfo.setOtherReason(aCursor.getString(getFirstColumnIndex(aCursor, "other_reason")));
                        aBookingInfo.setFeedback(aCursor.getString(getFirstColumnIndex(aCursor, "feedback")));
                        aBookingInfo.setRating(aCursor.getString(getFirstColumnIndex(aCursor, "rating")));
                        aBookingInfo.setInvoiceNo(aCursor.getString(aCursor.getColumnIndex("br_invoice_no")));
                        aBookingInfo.setVehicleMake(aCursor.getString(aCursor.getColumnIndex("br_vehicle_make")));
                        aBookingInfo.setVehicleModel(aCursor.getString(aCursor.getColumnIndex("br_vehicle_model")));
                        aBookingInfo.setBrandImage(aCursor.getString(aCursor.getColumnIndex("br_brand_image")));
                        aBookingInfo.setModelImage(aCursor.getString(aCursor.getColumnIndex("br_model_image")));

                        // Mechanic id, image and name are looked up with plain getColumnIndex
                        // here, while getAllBookingInfo uses getFirstColumnIndex for them;
                        // pku_carwash_info has columns with the same names.
                        aBookingInfo.setMechanicId(aCursor.getString(aCursor.getColumnIndex("mechanic_id")));
                        aBookingInfo.setMechanicImage(aCursor.getString(aCursor.getColumnIndex("mechanic_image")));
                        aBookingInfo.setMechanicName(aCursor.getString(aCursor.getColumnIndex("mechanic_name")));
                        aBookingInfo.setMechanicPhone(aCursor.getString(aCursor.getColumnIndex("mechanic_phone_no")));
                        aBookingInfo.setMechanicCity(aCursor.getString(aCursor.getColumnIndex("mechanic_city")));
                        aBookingInfo.setAcceptedLocation(aCursor.getString(getFirstColumnIndex(aCursor, "accepted_location")));
                        aBookingInfo.setAcceptedTime(aCursor.getString(getFirstColumnIndex(aCursor, "accepted_time")));
                        aBookingInfo.setReachedLocation(aCursor.getString(getFirstColumnIndex(aCursor, "reached_location")));
                        aBookingInfo.setReachedTime(aCursor.getString(getFirstColumnIndex(aCursor, "reached_location")));
                        aBookingInfo.setCompletedLocation(aCursor.getString(getFirstColumnIndex(aCursor, "completed_location")));
                        aBookingInfo.setCompletedTime(aCursor.getString(getFirstColumnIndex(aCursor, "completed_time")));


                    }
// for Maintenance
                    else if (aBookingType.equals("2")) {
                        // Maintenance rows: the object is replaced with one from myReturnValues
                        // and filled only from vms_ columns.
                        aBookingInfo = myReturnValues.getBookingInstance();
                        aBookingInfo.setRequestId(aCursor.getString(aCursor.getColumnIndex("vms_request_id")));
                        aBookingInfo.setRequestedTime(aCursor.getString(aCursor.getColumnIndex("vms_requested_time")));
                        aBookingInfo.setServiceId(aCursor.getString(aCursor.getColumnIndex("vms_carwash_service_id")));
                        aBookingInfo.setDisplayName(aCursor.getString(aCursor.getColumnIndex("vms_carwash_service_name")));
                        aBookingInfo.setPickUpDateTime(aCursor.getString(aCursor.getColumnIndex("vms_pickup_datetime")));
                        aBookingInfo.setAddress(aCursor.getString(aCursor.getColumnIndex("vms_address")));
                        aBookingInfo.setLatitude(aCursor.getString(aCursor.getColumnIndex("vms_latitude")));
                        aBookingInfo.setLongitude(aCursor.getString(aCursor.getColumnIndex("vms_longitude")));
                        aBookingInfo.setTaskStatus(aCursor.getString(aCursor.getColumnIndex("vms_task_status")));
// to store add vehicle object values
                        AddVehicleInfo aVehicleInfo = new AddVehicleInfo();
                        // The vehicle is rebuilt from the vms_ vehicle columns, as in
                        // getAllBookingInfo.
                        aVehicleInfo.setVehicleId(aCursor.getString(aCursor.getColumnIndex("vms_vehicle_id")));
                        aVehicleInfo.setVehicleNumber(aCursor.getString(aCursor.getColumnIndex("vms_vehicle_no")));
                        aVehicleInfo.setVehicleBrandId(aCursor.getString(aCursor.getColumnIndex("vms_brand_id")));
                        aVehicleInfo.setVehicleMake(aCursor.getString(aCursor.getColumnIndex("vms_brand_name")));
                        aVehicleInfo.setVehicleModelId(aCursor.getString(aCursor.getColumnIndex("vms_brand_model_id")));
                        aVehicleInfo.setVehicleModel(aCursor.getString(aCursor.getColumnIndex("vms_brand_model_name")));
                        aVehicleInfo.setBrandModelImage(aCursor.getString(aCursor.getColumnIndex("vms_brand_model_image")));
                        aVehicleInfo.setVehicleYear(aCursor.getString(aCursor.getColumnIndex("vms_brand_year")));
                        aVehicleInfo.setEngineType(aCursor.getString(aCursor.getColumnIndex("vms_engine_type")));
                        aVehicleInfo.setGearType(aCursor.getString(aCursor.getColumnIndex("vms_transmission")));
                        aBookingInfo.setMyVehicleInfo(aVehicleInfo);

                        aBookingInfo.setPrice(aCursor.getString(aCursor.getColumnIndex("vms_estimated_price")));
                        aBookingInfo.setPriceDescription(aCursor.getString(aCursor.getColumnIndex("vms_estimated_pricing_description")));
                        aBookingInfo.setPaymentType(aCursor.getString(aCursor.getColumnIndex("vms_payment_type")));
                        aBookingInfo.setInvoiceNumber(aCursor.getString(aCursor.getColumnIndex("vms_invoice")));
                        aBookingInfo.setInvoiceTime(aCursor.getString(aCursor.getColumnIndex("vms_invoice_time")));

                        aBookingInfo.setAcceptedLocation(aCursor.getString(aCursor.getColumnIndex("vms_accepted_location")));
                        aBookingInfo.setAcceptedTime(aCursor.getString(aCursor.getColumnIndex("vms_accepted_time")));
                        aBookingInfo.setReachedLocation(aCursor.getString(aCursor.getColumnIndex("vms_reached_location")));
                        aBookingInfo.setReachedTime(aCursor.getString(aCursor.getColumnIndex("vms_reached_time")));

                        aBookingInfo.setPickedCarLocation(aCursor.getString(aCursor.getColumnIndex("vms_picked_car_location")));
                        aBookingInfo.setPickedCarTime(aCursor.getString(aCursor.getColumnIndex("vms_picked_car_time")));

                        aBookingInfo.setReachedGarageLocation(aCursor.getString(aCursor.getColumnIndex("vms_reached_garage_location")));
                        aBookingInfo.setReachedGarageTime(aCursor.getString(aCursor.getColumnIndex("vms_reached_garage_time")));

                        aBookingInfo.setJobStartedTime(aCursor.getString(aCursor.getColumnIndex("vms_job_started_time")));

                        aBookingInfo.setDropInitiatedLocation(aCursor.getString(aCursor.getColumnIndex("vms_drop_initiated_location")));
                        aBookingInfo.setDropInitiatedTime(aCursor.getString(aCursor.getColumnIndex("vms_drop_initiated_time")));

                        aBookingInfo.setDropAcceptedLocation(aCursor.getString(aCursor.getColumnIndex("vms_drop_accepted_location")));
                        aBookingInfo.setDropAcceptedTime(aCursor.getString(aCursor.getColumnIndex("vms_drop_accepted_time")));

                        aBookingInfo.setCompletedLocation(aCursor.getString(aCursor.getColumnIndex("vms_completed_location")));
                        aBookingInfo.setCompletedTime(aCursor.getString(aCursor.getColumnIndex("vms_completed_time")));
                        aBookingInfo.setCancelledReason(aCursor.getString(aCursor.getColumnIndex("vms_canceled_reason")));
                        aBookingInfo.setOtherReason(aCursor.getString(aCursor.getColumnIndex("vms_other_reason")));
                        aBookingInfo.setRating(aCursor.getString(aCursor.getColumnIndex("vms_rating")));
                        aBookingInfo.setFeedback(aCursor.getString(aCursor.getColumnIndex("vms_feedback")));

                        aBookingInfo.setMechanicID(aCursor.getString(aCursor.getColumnIndex("vms_mechanic_id")));
                        aBookingInfo.setMechanicName(aCursor.getString(aCursor.getColumnIndex("vms_mechanic_name")));
                        aBookingInfo.setMechProfileImage(aCursor.getString(aCursor.getColumnIndex("vms_mechanic_image")));
                        // Points the object's maintenance job info at itself, as getAllBookingInfo
                        // does.
                        aBookingInfo.setMyMaintenanceJobInfo(aBookingInfo);
                    }
// for Chauffeur
                    else if (aBookingType.equals(CHAUFFEUR)) {
                        // Chauffeur rows keep the loop's own object. Unlike getAllBookingInfo,
                        // this branch also reads cha_name and cha_image into the mechanic name and
                        // image.
                        aBookingInfo.setRequestId(aCursor.getString(aCursor.getColumnIndex("cha_request_id")));
                        aBookingInfo.setRequestTime(aCursor.getString(aCursor.getColumnIndex("cha_req_time")));
                        aBookingInfo.setTaskStatus(aCursor.getString(aCursor.getColumnIndex("cha_task_status")));
                        aBookingInfo.setFromDate(aCursor.getString(aCursor.getColumnIndex("from_date")));
                        aBookingInfo.setToDate(aCursor.getString(aCursor.getColumnIndex("to_date")));
                        aBookingInfo.setOutstation(aCursor.getString(aCursor.getColumnIndex("outstation")));
                        aBookingInfo.setFromAdress(aCursor.getString(aCursor.getColumnIndex("from_address")));
                        aBookingInfo.setToAddress(aCursor.getString(aCursor.getColumnIndex("to_address")));
                        aBookingInfo.setFromCity(aCursor.getString(aCursor.getColumnIndex("from_city")));
                        aBookingInfo.setToCity(aCursor.getString(aCursor.getColumnIndex("to_city")));

                        aBookingInfo.setBrandModelYear(aCursor.getString(aCursor.getColumnIndex("cha_brand_model_year")));
                        aBookingInfo.setVehicleNo(aCursor.getString(aCursor.getColumnIndex("cha_vehicle_no")));
                        aBookingInfo.setLatitude(aCursor.getString(aCursor.getColumnIndex("latitude")));
                        aBookingInfo.setLongitude(aCursor.getString(aCursor.getColumnIndex("longitude")));
                        aBookingInfo.setPaymentType(aCursor.getString(aCursor.getColumnIndex("cha_payment_type")));

                        aBookingInfo.setCancelledReason(aCursor.getString(aCursor.getColumnIndex("cha_canceled_reason")));
                        aBookingInfo.setOtherReason(aCursor.getString(aCursor.getColumnIndex("cha_other_reason")));

                        aBookingInfo.setInvoiceNo(aCursor.getString(aCursor.getColumnIndex("cha_invoice")));

                        aBookingInfo.setModelImage(aCursor.getString(aCursor.getColumnIndex("cha_model_image")));
                        aBookingInfo.setBrandImage(aCursor.getString(aCursor.getColumnIndex("cha_brand_image")));

                        aBookingInfo.setChaAcceptedLoc(aCursor.getString(aCursor.getColumnIndex("cha_accepted_location")));
                        aBookingInfo.setChaAcceptedTime(aCursor.getString(aCursor.getColumnIndex("cha_accepted_time")));

                        aBookingInfo.setChaReachedLoc(aCursor.getString(aCursor.getColumnIndex("cha_reached_location")));
                        aBookingInfo.setChaReachedTime(aCursor.getString(aCursor.getColumnIndex("cha_reached_time")));

                        aBookingInfo.setChaStartedLoc(aCursor.getString(aCursor.getColumnIndex("cha_started_location")));
                        aBookingInfo.setChaStartedTime(aCursor.getString(aCursor.getColumnIndex("cha_started_time")));

                        aBookingInfo.setChaCompletedLoc(aCursor.getString(aCursor.getColumnIndex("cha_completed_location")));
                        aBookingInfo.setChaCompletedTime(aCursor.getString(aCursor.getColumnIndex("cha_completed_time")));

                        aBookingInfo.setMechanicName(aCursor.getString(aCursor.getColumnIndex("cha_name")));
                        aBookingInfo.setMechanicImage(aCursor.getString(aCursor.getColumnIndex("cha_image")));

                        aBookingInfo.setFeedback(aCursor.getString(aCursor.getColumnIndex("cha_feedback")));
                        aBookingInfo.setRating(aCursor.getString(aCursor.getColumnIndex("cha_rating")));

                        aBookingInfo.setChaEstPrice(aCursor.getString(aCursor.getColumnIndex("est_price")));
                        aBookingInfo.setChaPriceDes(aCursor.getString(aCursor.getColumnIndex("price_des")));

                        aBookingInfo.setChaRevPrice(aCursor.getString(aCursor.getColumnIndex("rev_price")));
                        aBookingInfo.setChaHourTd(aCursor.getString(aCursor.getColumnIndex("tra_hours")));
                        aBookingInfo.setDiscount(aCursor.getString(aCursor.getColumnIndex("discount")));
                    }
                    else if (aBookingType.equals("4")) {
                        // Tyre rows: a replacement object filled only from tyre_ columns.
                        aBookingInfo = myReturnValues.getBookingInstance();
                        aBookingInfo.setRequestId(aCursor.getString(aCursor.getColumnIndex("tyre_request_id")));
                        aBookingInfo.setRequestedTime(aCursor.getString(aCursor.getColumnIndex("tyre_requested_time")));
                        aBookingInfo.setServiceId(aCursor.getString(aCursor.getColumnIndex("tyre_carwash_service_id")));
                        aBookingInfo.setDisplayName(aCursor.getString(aCursor.getColumnIndex("tyre_carwash_service_name")));
                        aBookingInfo.setPickUpDateTime(aCursor.getString(aCursor.getColumnIndex("tyre_pickup_datetime")));
                        aBookingInfo.setAddress(aCursor.getString(aCursor.getColumnIndex("tyre_address")));
                        aBookingInfo.setLatitude(aCursor.getString(aCursor.getColumnIndex("tyre_latitude")));
                        aBookingInfo.setLongitude(aCursor.getString(aCursor.getColumnIndex("tyre_longitude")));
                        aBookingInfo.setTaskStatus(aCursor.getString(aCursor.getColumnIndex("tyre_task_status")));
// to store add vehicle object values
                        AddVehicleInfo aVehicleInfo = new AddVehicleInfo();
                        aVehicleInfo.setVehicleId(aCursor.getString(aCursor.getColumnIndex("tyre_vehicle_id")));
                        aVehicleInfo.setVehicleNumber(aCursor.getString(aCursor.getColumnIndex("tyre_vehicle_no")));
                        aVehicleInfo.setVehicleBrandId(aCursor.getString(aCursor.getColumnIndex("tyre_brand_id")));
                        aVehicleInfo.setVehicleMake(aCursor.getString(aCursor.getColumnIndex("tyre_brand_name")));
                        aVehicleInfo.setVehicleModelId(aCursor.getString(aCursor.getColumnIndex("tyre_brand_model_id")));
                        aVehicleInfo.setVehicleModel(aCursor.getString(aCursor.getColumnIndex("tyre_brand_model_name")));
                        aVehicleInfo.setBrandModelImage(aCursor.getString(aCursor.getColumnIndex("tyre_brand_model_image")));
                        aVehicleInfo.setVehicleYear(aCursor.getString(aCursor.getColumnIndex("tyre_brand_year")));
                        aVehicleInfo.setEngineType(aCursor.getString(aCursor.getColumnIndex("tyre_engine_type")));
                        aVehicleInfo.setGearType(aCursor.getString(aCursor.getColumnIndex("tyre_transmission")));
                        aBookingInfo.setMyVehicleInfo(aVehicleInfo);

                        aBookingInfo.setPrice(aCursor.getString(aCursor.getColumnIndex("tyre_estimated_price")));
                        aBookingInfo.setPriceDescription(aCursor.getString(aCursor.getColumnIndex("tyre_estimated_pricing_description")));
                        aBookingInfo.setPaymentType(aCursor.getString(aCursor.getColumnIndex("tyre_payment_type")));

                        aBookingInfo.setInvoiceNumber(aCursor.getString(aCursor.getColumnIndex("tyre_invoice")));
                        aBookingInfo.setInvoiceTime(aCursor.getString(aCursor.getColumnIndex("tyre_invoice_time")));

                        aBookingInfo.setAcceptedLocation(aCursor.getString(aCursor.getColumnIndex("tyre_accepted_location")));
                        aBookingInfo.setAcceptedTime(aCursor.getString(aCursor.getColumnIndex("tyre_accepted_time")));
                        aBookingInfo.setReachedLocation(aCursor.getString(aCursor.getColumnIndex("tyre_reached_location")));
                        aBookingInfo.setReachedTime(aCursor.getString(aCursor.getColumnIndex("tyre_reached_time")));

                        aBookingInfo.setPickedCarLocation(aCursor.getString(aCursor.getColumnIndex("tyre_picked_car_location")));
                        aBookingInfo.setPickedCarTime(aCursor.getString(aCursor.getColumnIndex("tyre_picked_car_time")));

                        aBookingInfo.setReachedGarageLocation(aCursor.getString(aCursor.getColumnIndex("tyre_reached_garage_location")));
                        aBookingInfo.setReachedGarageTime(aCursor.getString(aCursor.getColumnIndex("tyre_reached_garage_time")));

                        aBookingInfo.setJobStartedTime(aCursor.getString(aCursor.getColumnIndex("tyre_job_started_time")));

                        aBookingInfo.setDropInitiatedLocation(aCursor.getString(aCursor.getColumnIndex("tyre_drop_initiated_location")));
                        aBookingInfo.setDropInitiatedTime(aCursor.getString(aCursor.getColumnIndex("tyre_drop_initiated_time")));

                        aBookingInfo.setDropAcceptedLocation(aCursor.getString(aCursor.getColumnIndex("tyre_drop_accepted_location")));
                        aBookingInfo.setDropAcceptedTime(aCursor.getString(aCursor.getColumnIndex("tyre_drop_accepted_time")));

                        aBookingInfo.setCompletedLocation(aCursor.getString(aCursor.getColumnIndex("tyre_completed_location")));
                        aBookingInfo.setCompletedTime(aCursor.getString(aCursor.getColumnIndex("tyre_completed_time")));
                        aBookingInfo.setCancelledReason(aCursor.getString(aCursor.getColumnIndex("tyre_canceled_reason")));
                        aBookingInfo.setOtherReason(aCursor.getString(aCursor.getColumnIndex("tyre_other_reason")));
                        aBookingInfo.setRating(aCursor.getString(aCursor.getColumnIndex("tyre_rating")));
                        aBookingInfo.setFeedback(aCursor.getString(aCursor.getColumnIndex("tyre_feedback")));

                        aBookingInfo.setMechanicID(aCursor.getString(aCursor.getColumnIndex("tyre_mechanic_id")));
                        aBookingInfo.setMechanicName(aCursor.getString(aCursor.getColumnIndex("tyre_mechanic_name")));
                        aBookingInfo.setMechProfileImage(aCursor.getString(aCursor.getColumnIndex("tyre_mechanic_image")));
                        // Points the object's tyre job info at itself.
                        aBookingInfo.setMyTyreJobInfo(aBookingInfo);

                    } else if (aBookingType.equals("5")) {
                        // Battery rows: a replacement object filled only from bty_ columns.
                        aBookingInfo = myReturnValues.getBookingInstance();
                        aBookingInfo.setRequestId(aCursor.getString(aCursor.getColumnIndex("bty_request_id")));
                        aBookingInfo.setRequestedTime(aCursor.getString(aCursor.getColumnIndex("bty_requested_time")));

                        aBookingInfo.setServiceId(aCursor.getString(aCursor.getColumnIndex("bty_carwash_service_id")));
                        aBookingInfo.setDisplayName(aCursor.getString(aCursor.getColumnIndex("bty_carwash_service_name")));

                        aBookingInfo.setPickUpDateTime(aCursor.getString(aCursor.getColumnIndex("bty_pickup_datetime")));
                        aBookingInfo.setAddress(aCursor.getString(aCursor.getColumnIndex("bty_address")));
                        aBookingInfo.setLatitude(aCursor.getString(aCursor.getColumnIndex("bty_latitude")));
                        aBookingInfo.setLongitude(aCursor.getString(aCursor.getColumnIndex("bty_longitude")));
                        aBookingInfo.setTaskStatus(aCursor.getString(aCursor.getColumnIndex("bty_task_status")));
// to store add vehicle object values
                        AddVehicleInfo aVehicleInfo = new AddVehicleInfo();
                        aVehicleInfo.setVehicleId(aCursor.getString(aCursor.getColumnIndex("bty_vehicle_id")));
                        aVehicleInfo.setVehicleNumber(aCursor.getString(aCursor.getColumnIndex("bty_vehicle_no")));
                        aVehicleInfo.setVehicleBrandId(aCursor.getString(aCursor.getColumnIndex("bty_brand_id")));
                        aVehicleInfo.setVehicleMake(aCursor.getString(aCursor.getColumnIndex("bty_brand_name")));

                        aVehicleInfo.setVehicleModelId(aCursor.getString(aCursor.getColumnIndex("bty_brand_model_id")));
                        aVehicleInfo.setVehicleModel(aCursor.getString(aCursor.getColumnIndex("bty_brand_model_name")));
                        aVehicleInfo.setBrandModelImage(aCursor.getString(aCursor.getColumnIndex("bty_brand_model_image")));

                        aVehicleInfo.setVehicleYear(aCursor.getString(aCursor.getColumnIndex("bty_brand_year")));
                        aVehicleInfo.setEngineType(aCursor.getString(aCursor.getColumnIndex("bty_engine_type")));
                        aVehicleInfo.setGearType(aCursor.getString(aCursor.getColumnIndex("bty_transmission")));
                        aBookingInfo.setMyVehicleInfo(aVehicleInfo);

                        aBookingInfo.setPrice(aCursor.getString(aCursor.getColumnIndex("bty_estimated_price")));
                        aBookingInfo.setPriceDescription(aCursor.getString(aCursor.getColumnIndex("bty_estimated_pricing_description")));

                        aBookingInfo.setPaymentType(aCursor.getString(aCursor.getColumnIndex("bty_payment_type")));
                        aBookingInfo.setInvoiceNumber(aCursor.getString(aCursor.getColumnIndex("bty_invoice")));
                        aBookingInfo.setInvoiceTime(aCursor.getString(aCursor.getColumnIndex("bty_invoice_time")));

                        aBookingInfo.setAcceptedLocation(aCursor.getString(aCursor.getColumnIndex("bty_accepted_location")));
                        aBookingInfo.setAcceptedTime(aCursor.getString(aCursor.getColumnIndex("bty_accepted_time")));
                        aBookingInfo.setReachedLocation(aCursor.getString(aCursor.getColumnIndex("bty_reached_location")));
                        aBookingInfo.setReachedTime(aCursor.getString(aCursor.getColumnIndex("bty_reached_time")));

                        aBookingInfo.setPickedCarLocation(aCursor.getString(aCursor.getColumnIndex("bty_picked_car_location")));
                        aBookingInfo.setPickedCarTime(aCursor.getString(aCursor.getColumnIndex("bty_picked_car_time")));

                        aBookingInfo.setReachedGarageLocation(aCursor.getString(aCursor.getColumnIndex("bty_reached_garage_location")));
                        aBookingInfo.setReachedGarageTime(aCursor.getString(aCursor.getColumnIndex("bty_reached_garage_time")));

                        aBookingInfo.setJobStartedTime(aCursor.getString(aCursor.getColumnIndex("bty_job_started_time")));

                        aBookingInfo.setDropInitiatedLocation(aCursor.getString(aCursor.getColumnIndex("bty_drop_initiated_location")));
                        aBookingInfo.setDropInitiatedTime(aCursor.getString(aCursor.getColumnIndex("bty_drop_initiated_time")));

                        aBookingInfo.setDropAcceptedLocation(aCursor.getString(aCursor.getColumnIndex("bty_drop_accepted_location")));
                        aBookingInfo.setDropAcceptedTime(aCursor.getString(aCursor.getColumnIndex("bty_drop_accepted_time")));

                        aBookingInfo.setCompletedLocation(aCursor.getString(aCursor.getColumnIndex("bty_completed_location")));
                        aBookingInfo.setCompletedTime(aCursor.getString(aCursor.getColumnIndex("bty_completed_time")));
                        aBookingInfo.setCancelledReason(aCursor.getString(aCursor.getColumnIndex("bty_canceled_reason")));
                        aBookingInfo.setOtherReason(aCursor.getString(aCursor.getColumnIndex("bty_other_reason")));
                        aBookingInfo.setRating(aCursor.getString(aCursor.getColumnIndex("bty_rating")));
                        aBookingInfo.setFeedback(aCursor.getString(aCursor.getColumnIndex("bty_feedback")));

                        aBookingInfo.setMechanicID(aCursor.getString(aCursor.getColumnIndex("bty_mechanic_id")));
                        aBookingInfo.setMechanicName(aCursor.getString(aCursor.getColumnIndex("bty_mechanic_name")));
                        aBookingInfo.setMechProfileImage(aCursor.getString(aCursor.getColumnIndex("bty_mechanic_image")));
                        // Points the object's batteries job info at itself.
                        aBookingInfo.setMyBatteriesJobInfo(aBookingInfo);

                    }
// Carwash
                    else if (aBookingType.equals("6")) {
                        // Carwash rows, read from the unprefixed pku_carwash_info columns with
                        // plain getColumnIndex, as in getAllBookingInfo.
                        aBookingInfo = myReturnValues.getBookingInstance();
                        aBookingInfo.setRequestId(aCursor.getString(aCursor.getColumnIndex("request_id")));
                        aBookingInfo.setRequestedTime(aCursor.getString(aCursor.getColumnIndex("requested_time")));
// to store carwash service object values
                        CarwashServiceInfo aCarwashServiceInfo = new CarwashServiceInfo();
                        // The service id, name and subscription flag are regrouped into a new
                        // CarwashServiceInfo attached to the booking.
                        aCarwashServiceInfo.setServiceId(aCursor.getString(aCursor.getColumnIndex("carwash_service_id")));
                        aCarwashServiceInfo.setDisplayName((aCursor.getString(aCursor.getColumnIndex("carwash_service_name"))));
                        aCarwashServiceInfo.setSubscribed(aCursor.getString(aCursor.getColumnIndex("is_subscribed")));
                        aBookingInfo.setCarwashServiceInfo(aCarwashServiceInfo);

                        aBookingInfo.setPickUpDateTime(aCursor.getString(aCursor.getColumnIndex("pickup_datetime")));
                        aBookingInfo.setAddress(aCursor.getString(aCursor.getColumnIndex("address")));
                        aBookingInfo.setLatitude(aCursor.getString(aCursor.getColumnIndex("latitude")));
                        aBookingInfo.setLongitude(aCursor.getString(aCursor.getColumnIndex("longitude")));
                        aBookingInfo.setTaskStatus(aCursor.getString(aCursor.getColumnIndex("task_status")));
// to store add vehicle object values
                        AddVehicleInfo aVehicleInfo = new AddVehicleInfo();
                        aVehicleInfo.setVehicleId(aCursor.getString(aCursor.getColumnIndex("vehicle_id")));
                        aVehicleInfo.setVehicleNumber(aCursor.getString(aCursor.getColumnIndex("vehicle_no")));
                        aVehicleInfo.setVehicleBrandId(aCursor.getString(aCursor.getColumnIndex("brand_id")));
                        aVehicleInfo.setVehicleMake(aCursor.getString(aCursor.getColumnIndex("brand_name")));
                        aVehicleInfo.setVehicleModelId(aCursor.getString(aCursor.getColumnIndex("brand_model_id")));
                        aVehicleInfo.setVehicleModel(aCursor.getString(aCursor.getColumnIndex("brand_model_name")));
                        aVehicleInfo.setBrandModelImage(aCursor.getString(aCursor.getColumnIndex("brand_model_image")));
                        aVehicleInfo.setVehicleYear(aCursor.getString(aCursor.getColumnIndex("brand_year")));
                        aVehicleInfo.setEngineType(aCursor.getString(aCursor.getColumnIndex("engine_type")));
                        aVehicleInfo.setGearType(aCursor.getString(aCursor.getColumnIndex("transmission")));
                        aBookingInfo.setMyVehicleInfo(aVehicleInfo);

                        aBookingInfo.setPrice(aCursor.getString(aCursor.getColumnIndex("estimated_price")));
                        aBookingInfo.setPriceDescription(aCursor.getString(aCursor.getColumnIndex("estimated_pricing_description")));

                        aBookingInfo.setPaymentType(aCursor.getString(aCursor.getColumnIndex("payment_type")));

                        aBookingInfo.setInvoiceNumber(aCursor.getString(aCursor.getColumnIndex("invoice")));
                        aBookingInfo.setInvoiceTime(aCursor.getString(aCursor.getColumnIndex("invoice_time")));

                        aBookingInfo.setAcceptedLocation(aCursor.getString(aCursor.getColumnIndex("accepted_location")));
                        aBookingInfo.setAcceptedTime(aCursor.getString(aCursor.getColumnIndex("accepted_time")));
                        aBookingInfo.setReachedLocation(aCursor.getString(aCursor.getColumnIndex("reached_location")));
                        aBookingInfo.setReachedTime(aCursor.getString(aCursor.getColumnIndex("reached_time")));

                        aBookingInfo.setPickedCarLocation(aCursor.getString(aCursor.getColumnIndex("picked_car_location")));
                        aBookingInfo.setPickedCarTime(aCursor.getString(aCursor.getColumnIndex("picked_car_time")));

                        aBookingInfo.setReachedGarageLocation(aCursor.getString(aCursor.getColumnIndex("reached_garage_location")));
                        aBookingInfo.setReachedGarageTime(aCursor.getString(aCursor.getColumnIndex("reached_garage_time")));

                        aBookingInfo.setJobStartedTime(aCursor.getString(aCursor.getColumnIndex("job_started_time")));

                        aBookingInfo.setDropInitiatedLocation(aCursor.getString(aCursor.getColumnIndex("drop_initiated_location")));
                        aBookingInfo.setDropInitiatedTime(aCursor.getString(aCursor.getColumnIndex("drop_initiated_time")));

                        aBookingInfo.setDropAcceptedLocation(aCursor.getString(aCursor.getColumnIndex("drop_accepted_location")));
                        aBookingInfo.setDropAcceptedTime(aCursor.getString(aCursor.getColumnIndex("drop_accepted_time")));

                        aBookingInfo.setCompletedLocation(aCursor.getString(aCursor.getColumnIndex("completed_location")));
                        aBookingInfo.setCompletedTime(aCursor.getString(aCursor.getColumnIndex("completed_time")));
                        aBookingInfo.setCancelledReason(aCursor.getString(aCursor.getColumnIndex("canceled_reason")));
                        aBookingInfo.setOtherReason(aCursor.getString(aCursor.getColumnIndex("other_reason")));
                        aBookingInfo.setRating(aCursor.getString(aCursor.getColumnIndex("rating")));
                        aBookingInfo.setFeedback(aCursor.getString(aCursor.getColumnIndex("feedback")));

                        aBookingInfo.setMechanicID(aCursor.getString(aCursor.getColumnIndex("mechanic_id")));
                        aBookingInfo.setMechanicName(aCursor.getString(aCursor.getColumnIndex("mechanic_name")));
                        aBookingInfo.setMechProfileImage(aCursor.getString(aCursor.getColumnIndex("mechanic_image")));
                        // Points the object's carwash job info at itself.
                        aBookingInfo.setCarwashJobInfo(aBookingInfo);
                    }
                    // Applied to whichever object the branch left, so the replacement objects also
                    // carry the summary id and type.
                    aBookingInfo.setBookingId(aCursor.getString(aCursor.getColumnIndex("booking_id")));
                    aBookingInfo.setBookingType(aCursor.getString(aCursor.getColumnIndex("booking_type")));
                    aTaskInfos.add(aBookingInfo);
                    aCursor.moveToNext();
                }
            }

            aCursor.close();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        return aTaskInfos;
    }




    /**
     * Returns the position of the first column whose name equals aColumnName, ignoring case, or -1
     * when none does; callers pass the result straight to getString. Example: for the names id,
     * request_id, address, request_id, asking for REQUEST_ID returns 1.
     */
    private int getFirstColumnIndex(Cursor aCursor, String aColumnName) {
        String[] aColumnNames = aCursor.getColumnNames();
        for (int i = 0; i < aColumnNames.length; i++) {
            // equalsIgnoreCase matches SQLite's case-insensitive column names, and returning on
            // the first hit is what makes the leftmost table win.
            if (aColumnNames[i].equalsIgnoreCase(aColumnName)) {
                return i;
            }
        }
        return -1;
    }

    private void setTaskDetails(PKUReturnValues.Booking aBookingInfo) {
        Log.d("db", "Get task Info  from DB");
        String aQuery = "SELECT * FROM pku_breakdown_info WHERE request_id=?";
        Cursor aCursor = myDataBase.rawQuery(aQuery, new String[]{String.valueOf(aBookingInfo.getRequestId())});
        aCursor.moveToFirst();
        if (aCursor.getCount() > 0) {
        }

    }


    /**
     * Keeps one last-updated time per name: it updates the row when the name exists and inserts
     * one otherwise. Example: the first call for a name inserts, and a later call with a new time
     * overwrites that row.
     */
    public void storeLastUpdatedInfo(String aLastUpdatedTime, String aTitle) {
        try {
            Log.d("store", "Store last updated time in DB");
            String aQuery = "SELECT * FROM pikrew_last_updated_info where name=?";
            Cursor aCursor = myDataBase.rawQuery(aQuery, new String[]{String.valueOf(aTitle)});
            aCursor.moveToFirst();
            // A non-empty result means the name is already stored, so the value is replaced rather
            // than added again.
            if (aCursor.getCount() > 0) {
                String aInsert = "UPDATE pikrew_last_updated_info SET " + "last_updated_time = ?" + " WHERE name = ?";
                myDataBase.execSQL(aInsert, new Object[]{String.valueOf(aLastUpdatedTime), String.valueOf(aTitle)});

            } else {
                ContentValues values = new ContentValues();
                values.put("name", aTitle);
                values.put("last_updated_time", aLastUpdatedTime);
                myDataBase.insert("pikrew_last_updated_info", null, values);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the notification table in cursor order, one NotificationHub per row, each a new
     * instance from myReturnValues. An empty table gives an empty list, and a SQLException gives
     * the entries built before it.
     */
    public ArrayList<PKUReturnValues.NotificationHub> getNotificationHubList() {
        ArrayList<PKUReturnValues.NotificationHub> aNotificationBubList = new ArrayList<>();
        try {
            String aQuery = "SELECT * FROM pitkrew_notification_info";
            Cursor aCursor = myDataBase.rawQuery(aQuery, null);
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    PKUReturnValues.NotificationHub aNotificationHub = myReturnValues.getNotificationHubInstance();
                    aNotificationHub.setMessageId(aCursor.getString(aCursor.getColumnIndex("notification_id")));
                    aNotificationHub.setMessageType(aCursor.getString(aCursor.getColumnIndex("notification_type")));
                    aNotificationHub.setDateTime(aCursor.getString(aCursor.getColumnIndex("date_time")));
                    aNotificationHub.setMessage(aCursor.getString(aCursor.getColumnIndex("message")));
                    String aLastUpdatedTimeStr = aCursor.getString(aCursor.getColumnIndex("last_updated_time"));
                    aNotificationHub.setLastUpdatedDate(aLastUpdatedTimeStr);
                    aNotificationBubList.add(aNotificationHub);
                    aCursor.moveToNext();
                }
            }
            aCursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return aNotificationBubList;
    }


    /**
     * Reads every stored offer into new Offers objects, taking the description from the
     * discription column that storeOffers writes. An empty table gives an empty list.
     */
    public ArrayList<PKUReturnValues.Offers> getOffers() {
        ArrayList<PKUReturnValues.Offers> aNotificationBubList = new ArrayList<>();
        try {
            String aQuery = "SELECT * FROM pitkrew_offers_info";
            Cursor aCursor = myDataBase.rawQuery(aQuery, null);
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    PKUReturnValues.Offers aNotificationHub = myReturnValues.getOffersInstance();
                    aNotificationHub.setId(aCursor.getString(aCursor.getColumnIndex("offer_id")));
                    aNotificationHub.setTitle(aCursor.getString(aCursor.getColumnIndex("title")));
                    aNotificationHub.setImage(aCursor.getString(aCursor.getColumnIndex("image")));
                    aNotificationHub.setPromoCode(aCursor.getString(aCursor.getColumnIndex("promo_code")));
                    aNotificationHub.setURL(aCursor.getString(aCursor.getColumnIndex("url")));
                    aNotificationHub.setDiscount(aCursor.getString(aCursor.getColumnIndex("discount")));
                    aNotificationHub.setFromDate(aCursor.getString(aCursor.getColumnIndex("from_date")));
                    aNotificationHub.setToDate(aCursor.getString(aCursor.getColumnIndex("to_date")));
                    aNotificationHub.setDesc(aCursor.getString(aCursor.getColumnIndex("discription")));
                    aNotificationBubList.add(aNotificationHub);
                    aCursor.moveToNext();
                }
            }
            aCursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return aNotificationBubList;
    }


    /**
     * Reads pku_city_info_master as CityInfo objects; getCityInfoList reads the same rows as
     * Registration objects.
     */
    public ArrayList<PKUReturnValues.CityInfo> getCityList() {
        ArrayList<PKUReturnValues.CityInfo> aNotificationBubList = new ArrayList<>();
        try {
            String aQuery = "SELECT * FROM pku_city_info_master";
            Cursor aCursor = myDataBase.rawQuery(aQuery, null);
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    PKUReturnValues.CityInfo aNotificationHub = myReturnValues.getCityHubInstance();
                    aNotificationHub.setCityId(aCursor.getString(aCursor.getColumnIndex("city_id")));
                    aNotificationHub.setCityName(aCursor.getString(aCursor.getColumnIndex("city_name")));
                    aNotificationBubList.add(aNotificationHub);
                    aCursor.moveToNext();
                }
            }
            aCursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return aNotificationBubList;
    }

    /**
     * Deletes every row of the named table while keeping the table itself. The name is joined into
     * the SQL as given, so it must be a bare table name. Only SQLiteException is caught, which
     * lets logout call this once per table and carry on when a table does not exist.
     */
    public void truncateDataBase(String aTableName) {
        try {
            Log.d("DB", "Delete Data base of " + aTableName);
            String aQuery = "DELETE  FROM " + aTableName;
            myDataBase.execSQL(aQuery);

        } catch (SQLiteException e) {
            Log.e("DB", e.getMessage().toString());
        }
    }

    /**
     * Inserts the login's id, name, email and phone as a new pku_user_info row, without checking
     * for an existing one. profile_image and the other columns stay NULL until updateUserInfo or
     * updateUserProfile fills them.
     */
    public void storeLoginInfo(LoginInfo aLoginInfo) {
        try {
            Log.e(TAG, "Store Login Information in DB");

            ContentValues values = new ContentValues();

            values.put("user_id", aLoginInfo.getUserId());
            values.put("username", aLoginInfo.getUsername());
            values.put("email", aLoginInfo.getEmail());
            values.put("phone_no", aLoginInfo.getPhone_no());
            myDataBase.insert("pku_user_info", null, values);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flattens each service and its children into pku_service_details, one row per child or
     * carwash option, with the parent's four columns repeated on every row. One ContentValues is
     * reused across all the rows of a service, so each insert carries every column the earlier
     * puts for that service left in it.
     */
    public void storeServiceDetails(LoginInfo aLoginInfo) {
        try {
            Log.e(TAG, "Store Service Information in DB");

            // Service Info
            ArrayList<ServiceInfo> aServiceInfoArrayList = aLoginInfo.getMyServiceInfoList();
            // A null service list throws NullPointerException at size(), outside the SQLException
            // handler.
            for (int i = 0; i < aServiceInfoArrayList.size(); i++) {
                ContentValues values = new ContentValues();
                ServiceInfo aServiceInfo = aServiceInfoArrayList.get(i);
                values.put("service_id", aServiceInfo.getServiceId());
                values.put("service_display_name", aServiceInfo.getServiceDisplayName());
                values.put("service_tag", aServiceInfo.getServiceTag());
                values.put("service_status", aServiceInfo.getServiceStatus());
                // Child Service Info
                ArrayList<ServiceInfo> bServiceInfoArrayList = aServiceInfo.getChildServiceInfoList();
                // Each child overwrites child_service_id and child_service_display_name and then
                // inserts. Example: a service with two children and no carwash options yields two
                // rows.
                if (bServiceInfoArrayList != null && bServiceInfoArrayList.size() > 0) {
                    for (int j = 0; j < bServiceInfoArrayList.size(); j++) {
                        ServiceInfo bServiceInfo = bServiceInfoArrayList.get(j);
                        values.put("child_service_id", bServiceInfo.getChildServiceId());
                        values.put("child_service_display_name", bServiceInfo.getChildServiceDisplayName());
                        myDataBase.insert("pku_service_details", null, values);
                    }
                }

                // Carwash Info
                ArrayList<CarwashServiceInfo> aCarwashServiceInfoArrayList = aServiceInfo.getCarwashServiceInfoList();
                // Carwash options rewrite the same two child columns and add the description,
                // subscription and price columns on the shared ContentValues before each insert.
                if (aCarwashServiceInfoArrayList != null && aCarwashServiceInfoArrayList.size() > 0) {
                    for (int k = 0; k < aCarwashServiceInfoArrayList.size(); k++) {
                        CarwashServiceInfo aCarwashServiceInfo = aCarwashServiceInfoArrayList.get(k);
                        values.put("child_service_id", aCarwashServiceInfo.getId());
                        values.put("child_service_display_name", aCarwashServiceInfo.getDisplayName());
                        values.put("child_service_desc", aCarwashServiceInfo.getDescription());
                        values.put("child_service_subscribed", aCarwashServiceInfo.getSubscribed());
                        values.put("image", aCarwashServiceInfo.getImage());
                        values.put("color", aCarwashServiceInfo.getColor());
                        values.put("service_price", aCarwashServiceInfo.getServicePrice());
                        values.put("transaction_id", aCarwashServiceInfo.getTransactionId());
                        values.put("subscription_id", aCarwashServiceInfo.getSubscriptionId());
                        values.put("description", aCarwashServiceInfo.getSubscriptionDescription());
                        values.put("subscribed_on", aCarwashServiceInfo.getSubscribedOn());
                        values.put("expiry_date", aCarwashServiceInfo.getExpiryDate());
                        values.put("total_service", aCarwashServiceInfo.getTotalService());
                        values.put("remaining_service", aCarwashServiceInfo.getRemainingService());
                        values.put("price", aCarwashServiceInfo.getPrice());

                        myDataBase.insert("pku_service_details", null, values);

                    }
                }


                // A parent-only row is added only when both lists exist and both are empty.
                // Example: zero children and zero carwash options give one row, while a null child
                // list with an empty carwash list gives none, because the null check fails.
                if (bServiceInfoArrayList != null && aCarwashServiceInfoArrayList != null && bServiceInfoArrayList.size() == 0 && aCarwashServiceInfoArrayList.size() == 0) {
                    myDataBase.insert("pku_service_details", null, values);
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes each Category of the login into esi_category_info, tagged with the login's user_id.
     * The list is fetched and cast again for every column, so each element must be a Category;
     * otherwise the cast throws ClassCastException, which the SQLException handler does not catch.
     */
    public void storeCategoryInfo(LoginInfo aLoginInfo) {
        try {
            Log.d(TAG, "Store Category Info in DB");

            for (int i = 0; i < aLoginInfo.getCategoryInfo().size(); i++) {

                ContentValues values = new ContentValues();
                values.put("user_id", aLoginInfo.getUserId());
                values.put("category_id", ((Category) aLoginInfo.getCategoryInfo().get(i)).getCategory_id());
                values.put("category_name", ((Category) aLoginInfo.getCategoryInfo().get(i)).getCategory_name());
                values.put("category_icon", ((Category) aLoginInfo.getCategoryInfo().get(i)).getCategory_icon());
                values.put("last_updated_time", ((Category) aLoginInfo.getCategoryInfo().get(i)).getLast_updated_time());
                myDataBase.insert("esi_category_info", null, values);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes each Registration's city id and name into pku_city_info_master, the table
     * storeCityInfo also fills. Nothing here checks for a city that is already present.
     */
    public void storeCityInformation(ArrayList<Registration> aRegistrationArrayList) {
        try {
            Log.e(TAG, "Store City Information in DB");

            for (int i = 0; i < aRegistrationArrayList.size(); i++) {
                ContentValues values = new ContentValues();
                Registration aRegistration = aRegistrationArrayList.get(i);
                values.put("city_id", aRegistration.getCityId());
                values.put("city_name", aRegistration.getCityName());

                myDataBase.insert("pku_city_info_master", null, values);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads pku_city_info_master in cursor order as Registration objects; an empty table gives an
     * empty list.
     */
    public ArrayList<Registration> getCityInfoList() {
        ArrayList<Registration> aCityInfoList = new ArrayList<>();

        try {
            String aQuery = "SELECT * FROM pku_city_info_master";
            Cursor aCursor = myDataBase.rawQuery(aQuery, null);
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    Registration aRegistration = new Registration();
                    aRegistration.setCityId(aCursor.getString(aCursor.getColumnIndex("city_id")));
                    aRegistration.setCityName(aCursor.getString(aCursor.getColumnIndex("city_name")));
                    aCityInfoList.add(aRegistration);
                    aCursor.moveToNext();
                }
            }
            aCursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return aCityInfoList;
    }


    /**
     * Walks every row and keeps the last user_id seen. An empty table returns the empty string it
     * started with, so callers must read that as no stored user.
     */
    public String getUserId() {
        String aUserId = "";
        try {
            String aQuery = "SELECT user_id FROM pku_user_info";
            Cursor aCursor = myDataBase.rawQuery(aQuery, null);
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    aUserId = aCursor.getString(aCursor.getColumnIndex("user_id"));
                    aCursor.moveToNext();

                }
            }
            aCursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return aUserId;
    }


    /**
     * Same delete as truncateDataBase, without the debug log line; logout uses the other method.
     */
    public void truncateTable(String aTableName) {

        try {
            String aQuery = "DELETE  FROM " + aTableName;
            myDataBase.execSQL(aQuery);
        } catch (SQLiteException e) {
            Log.e(TAG, e.getMessage().toString());
        }
    }


    /**
     * Sets the date and time of the esi_appointment_info row whose auto_id matches. If no row
     * matches, nothing changes and no error is raised.
     */
    public void updateAppointmentTime(String aId, String aDate, String aTime) {
        try {

            String aInsert = "UPDATE esi_appointment_info SET " + "appt_date = ? , "
                    + " appt_time = ? WHERE auto_id = ?";

            // Bound in placeholder order: date, time, then the id for the WHERE clause.
            myDataBase.execSQL(aInsert, new Object[]{String.valueOf(aDate), String.valueOf(aTime), String.valueOf(aId)});

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the stored last-updated time for a name. The fixed default comes back when there is
     * no row, when the stored value is empty, or when the query throws a SQLException. Example: a
     * name never passed to storeLastUpdatedInfo returns the default, and after an empty string is
     * stored for it, the default still comes back.
     */
    public String getModuleLastUpdatedTime(String aName) {
        String aLastUpdatedTime = "0000-00-00 00:00:00";
        try {
            Log.d(TAG, "get Last update time in DB");
            String aQuery = "SELECT * FROM pikrew_last_updated_info" + " WHERE name = ?";
            Cursor aCursor = myDataBase.rawQuery(aQuery, new String[]{String.valueOf(aName)});
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                // Only the first matching row is read; storeLastUpdatedInfo keeps one row per
                // name.
                String aTime = aCursor.getString(aCursor.getColumnIndex("last_updated_time"));
                aCursor.moveToNext();
                if (!aTime.equals("")) {
                    aLastUpdatedTime = aTime;
                }
            }
            aCursor.close();
        } catch (SQLException e) {
            aLastUpdatedTime = "0000-00-00 00:00:00";
            e.printStackTrace();
        }
        return aLastUpdatedTime;

    }


    /**
     * Overwrites six profile columns of the row for aUserId, leaving email untouched. Each value
     * passes through String.valueOf before binding, in the placeholder order shown, ending with
     * the id for the WHERE clause.
     */
    public void updateUserInfo(String aUserId, LoginInfo aLoginInfo) {
        try {
            Log.d(TAG, "Update info DB pku_user_info");
            String aInsert = "UPDATE pku_user_info SET "
                    + "profile_image = ? , "
                    + " profile_blur_image = ? , "
                    + " gender = ? , "
                    + " dob = ? , "
                    + " username = ? , "
                    + " phone_no = ? WHERE user_id = ?";

            myDataBase.execSQL(aInsert, new Object[]{
                    String.valueOf(aLoginInfo.getProfileImage()),
                    String.valueOf(aLoginInfo.getProfileBlurImage()),
                    String.valueOf(aLoginInfo.getGender()),
                    String.valueOf(aLoginInfo.getDob()),
                    String.valueOf(aLoginInfo.getUsername()),
                    String.valueOf(aLoginInfo.getPhone_no()),
                    String.valueOf(aUserId)});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads only the first row of pku_user_info into a LoginInfo. An empty table gives a LoginInfo
     * with nothing set rather than null, so callers cannot test for null to detect a missing user.
     * No method in this class writes password, and dob and gender are filled only by
     * updateUserInfo.
     */
    public LoginInfo getUserInfo() {
        LoginInfo aLoginInfo = new LoginInfo();
        try {
            String aQuery = "SELECT * FROM pku_user_info";
            Cursor aCursor = myDataBase.rawQuery(aQuery, null);
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                aLoginInfo = new LoginInfo();
                aLoginInfo.setUserId(aCursor.getString(aCursor.getColumnIndex("user_id")));
                aLoginInfo.setUsername(aCursor.getString(aCursor.getColumnIndex("username")));
                aLoginInfo.setPhone_no(aCursor.getString(aCursor.getColumnIndex("phone_no")));
                aLoginInfo.setDob(aCursor.getString(aCursor.getColumnIndex("dob")));
                aLoginInfo.setPassword(aCursor.getString(aCursor.getColumnIndex("password")));
                aLoginInfo.setGender(aCursor.getString(aCursor.getColumnIndex("gender")));
                aLoginInfo.setProfileImage(aCursor.getString(aCursor.getColumnIndex("profile_image")));
                aLoginInfo.setEmail(aCursor.getString(aCursor.getColumnIndex("email")));
            }
            aCursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return aLoginInfo;
    }

    /**
     * Returns null for an empty table. With several rows, each pass replaces the object, so the
     * last row wins. It also reads referal_code, a column that no method in this class writes.
     */
    public UserInfo getUserDetail() {
        UserInfo aUserInfo = null;
        try {
            String aQuery = "SELECT * FROM pku_user_info";
            Cursor aCursor = myDataBase.rawQuery(aQuery, null);
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    aUserInfo = new UserInfo();
                    aUserInfo.setName(aCursor.getString(aCursor.getColumnIndex("username")));
                    aUserInfo.setUserId(aCursor.getString(aCursor.getColumnIndex("user_id")));
                    aUserInfo.setPhoneNo(aCursor.getString(aCursor.getColumnIndex("phone_no")));
                    aUserInfo.setProfileImage(aCursor.getString(aCursor.getColumnIndex("profile_image")));
                    aUserInfo.setEmailId(aCursor.getString(aCursor.getColumnIndex("email")));
                    aUserInfo.setReferalCode(aCursor.getString(aCursor.getColumnIndex("referal_code")));
                    aCursor.moveToNext();
                }
            }
            aCursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return aUserInfo;
    }

    /**
     * Lists each parent service once. storeServiceDetails repeats the parent columns on every
     * child row, and DISTINCT over those four columns folds them back into one row per service.
     * Services whose service_id is 1 are left out.
     */
    public ArrayList<ServiceInfo> getServiceDetails() {
        ArrayList<ServiceInfo> serviceInfoArrayList = new ArrayList<>();

        try {
            String aQuery = "SELECT DISTINCT service_id,service_display_name," +
                    "service_tag,service_status  FROM pku_service_details WHERE "
                    + "service_id" + " <> " + 1;

            Cursor aCursor = myDataBase.rawQuery(aQuery, null);
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    ServiceInfo aServiceInfo = new ServiceInfo();
                    aServiceInfo.setServiceId(aCursor.getString(aCursor.getColumnIndex("service_id")));
                    aServiceInfo.setServiceDisplayName(aCursor.getString(aCursor.getColumnIndex("service_display_name")));
                    aServiceInfo.setServiceTag(aCursor.getString(aCursor.getColumnIndex("service_tag")));
                    aServiceInfo.setServiceStatus(aCursor.getString(aCursor.getColumnIndex("service_status")));
                    serviceInfoArrayList.add(aServiceInfo);
                    aCursor.moveToNext();
                }
            }
            aCursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return serviceInfoArrayList;
    }


    /**
     * Lists the distinct children of one service, ordered by child_service_id descending. LIKE
     * without % or _ matches the whole value, ignoring ASCII case, and those two characters in
     * aServiceId act as wildcards. A parent-only row from storeServiceDetails also comes back,
     * with null child fields.
     */
    public ArrayList<ServiceInfo> getRoadsideServiceDetails(String aServiceId) {
        ArrayList<ServiceInfo> serviceInfoArrayList = new ArrayList<>();

        try {
            String aQuery = "SELECT " + "DISTINCT service_id,child_service_id,child_service_display_name" +
                    "  FROM pku_service_details WHERE " + "service_id" + " LIKE ? ORDER BY child_service_id DESC";

            Cursor aCursor = myDataBase.rawQuery(aQuery, new String[]{String.valueOf(aServiceId)});
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    ServiceInfo aServiceInfo = new ServiceInfo();
                    aServiceInfo.setServiceId(aCursor.getString(aCursor.getColumnIndex("service_id")));
                    aServiceInfo.setChildServiceId(aCursor.getString(aCursor.getColumnIndex("child_service_id")));
                    aServiceInfo.setChildServiceDisplayName(aCursor.getString(aCursor.getColumnIndex("child_service_display_name")));
                    serviceInfoArrayList.add(aServiceInfo);
                    aCursor.moveToNext();
                }
            }
            aCursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return serviceInfoArrayList;
    }

    /**
     * Returns null when esi_category_info is empty; otherwise each row replaces the previous
     * object, so only the last row's values come back.
     */
    public Category getCategoryInfo() {
        Category aCategoryInfo = null;
        try {
            String aQuery = "SELECT * FROM esi_category_info";
            Cursor aCursor = myDataBase.rawQuery(aQuery, null);
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    aCategoryInfo = new Category();
                    aCategoryInfo.setCategory_id(aCursor.getString(aCursor.getColumnIndex("category_id")));
                    aCategoryInfo.setCategory_name(aCursor.getString(aCursor.getColumnIndex("category_name")));
                    aCategoryInfo.setCategory_name(aCursor.getString(aCursor.getColumnIndex("category_icon")));
                    aCursor.moveToNext();
                }
            }

            aCursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return aCategoryInfo;
    }

    /**
     * Writes one row per brand and model pair into pku_vehicle_service_models_master, with the
     * brand fields repeated on every model row; the readers group by brand_id or filter on it. Any
     * exception, not only SQLException, is caught, so a null list or element ends the loop
     * quietly.
     */
    public void storeGarageServiceModel(ArrayList<VehicleServiceModels> aServiceModelList) {

        Log.e(TAG, "Store Vehicle Service Model Master Info in DB");
        try {
            for (int i = 0; i < aServiceModelList.size(); i++) {
                VehicleServiceModels aServiceInfo = aServiceModelList.get(i);
                ContentValues values = new ContentValues();
                values.put("brand_id", aServiceInfo.getBrandId());
                values.put("brand_name", aServiceInfo.getBrandName());
                values.put("brand_model_id", aServiceInfo.getBrandModelId());
                values.put("brand_model_name", aServiceInfo.getBrandModelName());
                values.put("brand_logo", aServiceInfo.getBrandLogo());
                values.put("model_logo", aServiceInfo.getBrandModelLogo());

                myDataBase.insert("pku_vehicle_service_models_master", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	
	/// VEHICLE SERVICE MODELS /////////////


	// Get brand details
	public ArrayList<VehicleServiceModels> getVehicleServiceModelDetails() {

		// GROUP BY brand_id folds the repeated brand fields into one row per brand, sorted by
		// brand name without regard to case. model_logo is not aggregated, so SQLite takes it from
		// one row of each group; this query does not fix which model's logo comes back.
		ArrayList<VehicleServiceModels> serviceModelArrayList = new ArrayList<VehicleServiceModels>();
		try {
			String aQuery = "SELECT * FROM pku_vehicle_service_models_master"
					+ " GROUP BY brand_id ORDER BY brand_name"
					+ " COLLATE NOCASE";
			Cursor aCursor = myDataBase.rawQuery(aQuery, null);
			aCursor.moveToFirst();

			if (aCursor.getCount() > 0) {
				while (aCursor.isAfterLast() == false) {

					VehicleServiceModels aServiceModel = new VehicleServiceModels();
					aServiceModel.setBrandId(aCursor.getString(aCursor.getColumnIndex("brand_id")));
					aServiceModel.setBrandName(aCursor.getString(aCursor.getColumnIndex("brand_name")));
					aServiceModel.setBrandLogo(aCursor.getString(aCursor.getColumnIndex("brand_logo")));
					aServiceModel.setBrandModelLogo(aCursor.getString(aCursor.getColumnIndex("model_logo")));
					serviceModelArrayList.add(aServiceModel);
					aCursor.moveToNext();
				}

			}
			aCursor.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return serviceModelArrayList;
	}

	// Get model details
	public ArrayList<VehicleServiceModels> getServiceModel(String aBrandId) {
		// Lists every model row for one brand, sorted by model name without regard to case.
		// brand_id is matched with LIKE, so the match ignores ASCII case and any % or _ in
		// aBrandId acts as a wildcard.
		ArrayList<VehicleServiceModels> aServiceModelList = new ArrayList<VehicleServiceModels>();

		try {
			String aQuery = "SELECT * FROM "
					+ "pku_vehicle_service_models_master WHERE brand_id"
					+ " LIKE ? ORDER BY brand_model_name"
					+ " COLLATE NOCASE";

			Cursor aCursor = myDataBase.rawQuery(aQuery, new String[]{String.valueOf(aBrandId)});
			aCursor.moveToFirst();
			if (aCursor.getCount() > 0) {
				while (aCursor.isAfterLast() == false) {
					VehicleServiceModels aServiceModel = new VehicleServiceModels();
					aServiceModel.setBrandId(aCursor.getString(aCursor.getColumnIndex("brand_id")));
					aServiceModel.setBrandName(aCursor.getString(aCursor.getColumnIndex("brand_name")));
					aServiceModel.setBrandModelId(aCursor.getString(aCursor.getColumnIndex("brand_model_id")));
					aServiceModel.setBrandModelName(aCursor.getString(aCursor.getColumnIndex("brand_model_name")));
					aServiceModel.setBrandLogo(aCursor.getString(aCursor.getColumnIndex("brand_logo")));
					aServiceModel.setBrandModelLogo(aCursor.getString(aCursor.getColumnIndex("model_logo")));

					aServiceModelList.add(aServiceModel);
					aCursor.moveToNext();
				}

			}
			aCursor.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return aServiceModelList;
	}

	//Logout User
	public void logout() {
		// Clears nine tables one at a time. truncateDataBase catches its own SQLiteException, so a
		// table that does not exist does not stop the rest. The carwash, chauffeur, maintenance,
		// tyre, battery, service, category, offers and banner tables keep their rows. Because the
		// readers start from pku_booking_info, the detail rows left behind are not returned until
		// a summary row with the same request_id is stored again.
		truncateDataBase("pitkrew_notification_info");
		truncateDataBase("pku_user_info");
		truncateDataBase("pku_breakdown_info");
		truncateDataBase("pku_city_info_master");
		truncateDataBase("pikrew_last_updated_info");
		truncateDataBase("pku_breakdown_cancel_info");
		truncateDataBase("pku_booking_info");
		truncateDataBase("pku_vehicle_details");
		truncateDataBase("pku_tyre_cancel_info");
	}

	// Store or update vehicle details
	public void storeVehicleInfo(ArrayList<AddVehicleInfo> aVehicleInfos) {
		// Upserts each vehicle by vehicle_id: an existing row has its other ten columns
		// overwritten, and a new id gets a fresh row. storeVehicleInfoList inserts without this
		// check.
		try {
			Log.d("store", "Store last updated time in DB");
			for (int i = 0; i < aVehicleInfos.size(); i++) {
				AddVehicleInfo aAddVehicleInfo = aVehicleInfos.get(i);

				String aQuery = "SELECT * FROM pku_vehicle_details"
						+ " where vehicle_id=?";
				Cursor aCursor = myDataBase.rawQuery(aQuery,
						new String[]{String.valueOf(aAddVehicleInfo.getVehicleId())});
				aCursor.moveToFirst();
				if (aCursor.getCount() > 0) {
					String aUpdate = "UPDATE pku_vehicle_details"
							+ " SET brand_id = ? , "

							+ "vehicle_number = ? , "
							+ "vehicle_year = ? , "
							+ "brand_name = ? , "
							+ "brand_logo = ? , "
							+ "brand_model_image = ? , "
							+ "brand_model_id = ? , "
							+ "brand_model_name = ? , "
							+ "transmission = ? , "
							+ "engine_type = ?"

							+ " WHERE vehicle_id = ?";

					// Bound in SET order: brand id, number, year, make, logo, model image, model
					// id, model name, gear type into transmission, engine type, then the vehicle
					// id for the WHERE clause.
					myDataBase.execSQL(aUpdate, new Object[]{
							String.valueOf(aAddVehicleInfo.getVehicleBrandId()),
							String.valueOf(aAddVehicleInfo.getVehicleNumber()),
							String.valueOf(aAddVehicleInfo.getVehicleYear()),
							String.valueOf(aAddVehicleInfo.getVehicleMake()),
							String.valueOf(aAddVehicleInfo.getBrandImage()),
							String.valueOf(aAddVehicleInfo.getBrandModelImage()),
							String.valueOf(aAddVehicleInfo.getVehicleModelId()),
							String.valueOf(aAddVehicleInfo.getVehicleModel()),
							String.valueOf(aAddVehicleInfo.getGearType()),
							String.valueOf(aAddVehicleInfo.getEngineType()),
							String.valueOf(aAddVehicleInfo.getVehicleId())});
				} else {
					ContentValues values = new ContentValues();
					values.put("brand_id", aAddVehicleInfo.getVehicleBrandId());
					values.put("vehicle_id", aAddVehicleInfo.getVehicleId());
					values.put("brand_logo", aAddVehicleInfo.getBrandImage());
					values.put("brand_model_image",aAddVehicleInfo.getBrandModelImage());
					values.put("brand_name", aAddVehicleInfo.getVehicleMake());
					values.put("brand_model_id",aAddVehicleInfo.getVehicleModelId());
					values.put("brand_model_name",aAddVehicleInfo.getVehicleModel());
					values.put("vehicle_number",aAddVehicleInfo.getVehicleNumber());
					values.put("vehicle_year", aAddVehicleInfo.getVehicleYear());
					values.put("transmission", aAddVehicleInfo.getGearType());
					values.put("engine_type", aAddVehicleInfo.getEngineType());

					myDataBase.insert("pku_vehicle_details", null, values);
				}

			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// Store breakdown cancel info
		public void storeBreakdownCancelInfo(ArrayList<BreakdownCancelInfo> breakdownCancelInfosList) {
			// Appends each cancel reason's id and name to pku_breakdown_cancel_info without
			// removing earlier rows; logout clears this table. A null list is caught by the broad
			// Exception handler, and nothing is stored.
			Log.d(TAG, "Store breakdown cancel Info in DB");
			try {
				if (breakdownCancelInfosList.size() > 0) {
					for (int i = 0; i < breakdownCancelInfosList.size(); i++) {

						BreakdownCancelInfo aBreakdownCancelInfo = breakdownCancelInfosList.get(i);

						ContentValues values = new ContentValues();
						values.put("cancel_id", aBreakdownCancelInfo.getBreakdownCancelId());
						values.put("cancel_name", aBreakdownCancelInfo.getBreakdownCancelName());

						myDataBase.insert("pku_breakdown_cancel_info", null, values);

					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Store chauffeur cancel info
		public void storeChauffeurCancelInfo(ArrayList<BreakdownCancelInfo> chauffeurCancelInfosList) {
			// Same as storeBreakdownCancelInfo, with the same BreakdownCancelInfo type, but writes
			// to pku_chauffeur_cancel_info, a table that logout leaves as it is.
			Log.d(TAG, "Store chauffeur cancel Info in DB");
			try {
				if (chauffeurCancelInfosList.size() > 0) {
					for (int i = 0; i < chauffeurCancelInfosList.size(); i++) {

						BreakdownCancelInfo aBreakdownCancelInfo = chauffeurCancelInfosList.get(i);

						ContentValues values = new ContentValues();

						values.put("cancel_id", aBreakdownCancelInfo.getBreakdownCancelId());
						values.put("cancel_name", aBreakdownCancelInfo.getBreakdownCancelName());

						myDataBase.insert("pku_chauffeur_cancel_info", null, values);

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Store carwash cancel info
		public void storeCarwashCancelInfo(ArrayList<BreakdownCancelInfo> aCarwashCancelInfoList) {
			// Writes to pku_carwash_cancel_info, the cancel table that DataBaseHelper creates; its
			// id column is filled by autoincrement.
			Log.d(TAG, "Store carwash cancel Info in DB");
			try {
				if (aCarwashCancelInfoList.size() > 0) {
					for (int i = 0; i < aCarwashCancelInfoList.size(); i++) {

						BreakdownCancelInfo aBreakdownCancelInfo = aCarwashCancelInfoList.get(i);

						ContentValues values = new ContentValues();

						values.put("cancel_id", aBreakdownCancelInfo.getBreakdownCancelId());
						values.put("cancel_name", aBreakdownCancelInfo.getBreakdownCancelName());

						myDataBase.insert("pku_carwash_cancel_info", null, values);

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	// Store banner info
			public void storeBannerInfo(ArrayList<BannerInfo> aBannerInfoArrayList) {
				// Appends banner id, image, redirect URL and description rows to pku_banner_info.
				// In this class the table is cleared only by a truncate call with its name.
				Log.d(TAG, "Store banner Info in DB");
				try {
					if (aBannerInfoArrayList.size() > 0) {
						for (int i = 0; i < aBannerInfoArrayList.size(); i++) {

							BannerInfo aBannerInfo = aBannerInfoArrayList.get(i);

							ContentValues values = new ContentValues();
							values.put("banner_id", aBannerInfo.getBannerId());
							values.put("banner_image", aBannerInfo.getBannerImg());
							values.put("banner_redirect_url", aBannerInfo.getBannerRedirectUrl());
							values.put("banner_desc", aBannerInfo.getBannerDesc());

							myDataBase.insert("pku_banner_info", null, values);

						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

	// Store comment info
		public void storeCommentsInfo(ArrayList<CommentsInfo> aBannerInfoArrayList) {
			// Appends each comment's id and text to pku_comment_info, which getCommentsInfo reads
			// back in cursor order.
			Log.d(TAG, "Store banner Info in DB");
			try {
				if (aBannerInfoArrayList.size() > 0) {
					for (int i = 0; i < aBannerInfoArrayList.size(); i++) {

						CommentsInfo aBannerInfo = aBannerInfoArrayList.get(i);

						ContentValues values = new ContentValues();
						values.put("comment_id", aBannerInfo.getCommentsId());
						values.put("comment_text", aBannerInfo.getComments());

						myDataBase.insert("pku_comment_info", null, values);

					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	// delete vehicle
	public void deleteMechanic(String aVehicleId) {
		// Removes the pku_vehicle_details row with the given vehicle_id. The SELECT only decides
		// whether the DELETE runs; with no match, nothing happens.
		try {
			String aQuery = "SELECT * FROM pku_vehicle_details"
					+ " where vehicle_id=?";
			Cursor aCursor = myDataBase.rawQuery(aQuery, new String[]{String.valueOf(aVehicleId)});
			aCursor.moveToFirst();
			if (aCursor.getCount() > 0) {
				Log.d("store", "delete  status");
				String aUpdate = "DELETE FROM pku_vehicle_details"
						+ " WHERE vehicle_id=?";
				myDataBase.execSQL(aUpdate, new Object[]{String.valueOf(aVehicleId)});

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Get vehicle details
	public ArrayList<AddVehicleInfo> getVehicleInfo() {
		// Reads every stored vehicle into an AddVehicleInfo, mapping brand_name to make,
		// brand_logo to brand image and transmission to gear type, the reverse of
		// storeVehicleInfo.
		ArrayList<AddVehicleInfo> aVehicleInfoList = new ArrayList<AddVehicleInfo>();

		try {
			String aQuery = "SELECT * FROM pku_vehicle_details";
			Cursor aCursor = myDataBase.rawQuery(aQuery, null);
			aCursor.moveToFirst();
			if (aCursor.getCount() > 0) {
				while (aCursor.isAfterLast() == false) {

					AddVehicleInfo aVehicleInfo = new AddVehicleInfo();
					aVehicleInfo.setVehicleBrandId(aCursor.getString(aCursor
							.getColumnIndex("brand_id")));
					aVehicleInfo.setVehicleMake(aCursor.getString(aCursor
							.getColumnIndex("brand_name")));
					aVehicleInfo.setVehicleModelId(aCursor.getString(aCursor.getColumnIndex("brand_model_id")));
					aVehicleInfo.setVehicleModel(aCursor.getString(aCursor.getColumnIndex("brand_model_name")));
					aVehicleInfo.setVehicleNumber(aCursor.getString(aCursor.getColumnIndex("vehicle_number")));
					aVehicleInfo.setVehicleId(aCursor.getString(aCursor.getColumnIndex("vehicle_id")));
					aVehicleInfo.setBrandImage(aCursor.getString(aCursor.getColumnIndex("brand_logo")));
					aVehicleInfo.setBrandModelImage(aCursor.getString(aCursor.getColumnIndex("brand_model_image")));
					aVehicleInfo.setVehicleYear(aCursor.getString(aCursor.getColumnIndex("vehicle_year")));
					aVehicleInfo.setEngineType(aCursor.getString(aCursor.getColumnIndex("engine_type")));
					aVehicleInfo.setGearType(aCursor.getString(aCursor.getColumnIndex("transmission")));
					aVehicleInfoList.add(aVehicleInfo);
					aCursor.moveToNext();
				}

			}
			aCursor.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return aVehicleInfoList;
	}

	//Get breakdown cancelling reason
		public ArrayList<BreakdownCancelInfo> getBreakdownCancelInfo() {
			// Reads the breakdown cancel reasons in cursor order; an empty table gives an empty
			// list.
			ArrayList<BreakdownCancelInfo> aCancelInfoList = new ArrayList<>();

			try {
				String aQuery = "SELECT * FROM pku_breakdown_cancel_info";
				Cursor aCursor = myDataBase.rawQuery(aQuery, null);
				aCursor.moveToFirst();
				if (aCursor.getCount() > 0) {
					while (aCursor.isAfterLast() == false) {

						BreakdownCancelInfo aCancelInfo = new BreakdownCancelInfo();

						aCancelInfo.setBreakdownCancelId(aCursor.getString(aCursor.getColumnIndex("cancel_id")));
						aCancelInfo.setBreakdownCancelName(aCursor.getString(aCursor.getColumnIndex("cancel_name")));
						aCancelInfoList.add(aCancelInfo);

						aCursor.moveToNext();
					}

				}
				aCursor.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return aCancelInfoList;
		}

	    //Get Chauffeur cancelling reason
		public ArrayList<BreakdownCancelInfo> getChauffeurCancelInfo() {
			// Reads the chauffeur cancel reasons into the same BreakdownCancelInfo type used for
			// breakdowns.
			ArrayList<BreakdownCancelInfo> aCancelInfoList = new ArrayList<>();

			try {
				String aQuery = "SELECT * FROM pku_chauffeur_cancel_info";
				Cursor aCursor = myDataBase.rawQuery(aQuery, null);
				aCursor.moveToFirst();
				if (aCursor.getCount() > 0) {
					while (aCursor.isAfterLast() == false) {

						BreakdownCancelInfo aCancelInfo = new BreakdownCancelInfo();

						aCancelInfo.setBreakdownCancelId(aCursor.getString(aCursor.getColumnIndex("cancel_id")));
						aCancelInfo.setBreakdownCancelName(aCursor.getString(aCursor.getColumnIndex("cancel_name")));
						aCancelInfoList.add(aCancelInfo);

						aCursor.moveToNext();
					}

				}
				aCursor.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return aCancelInfoList;
		}

		//Get Carwash cancelling reason
		public ArrayList<BreakdownCancelInfo> getCarwashCancelInfo() {
			// Reads the carwash cancel reasons from the table that onCreate creates.
			ArrayList<BreakdownCancelInfo> aCancelInfoList = new ArrayList<>();

			try {
				String aQuery = "SELECT * FROM pku_carwash_cancel_info";
				Cursor aCursor = myDataBase.rawQuery(aQuery, null);
				aCursor.moveToFirst();
				if (aCursor.getCount() > 0) {
					while (aCursor.isAfterLast() == false) {

						BreakdownCancelInfo aCancelInfo = new BreakdownCancelInfo();

						aCancelInfo.setBreakdownCancelId(aCursor.getString(aCursor.getColumnIndex("cancel_id")));
						aCancelInfo.setBreakdownCancelName(aCursor.getString(aCursor.getColumnIndex("cancel_name")));
						aCancelInfoList.add(aCancelInfo);

						aCursor.moveToNext();
					}

				}
				aCursor.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return aCancelInfoList;
		}

    	//Get Banner Information
    	public ArrayList<BannerInfo> getBannerInfo() {
    			// Reads every stored banner in cursor order; an empty table gives an empty list.
    			ArrayList<BannerInfo> aBannerInfoList = new ArrayList<>();

    			try {
    				String aQuery = "SELECT * FROM pku_banner_info";
    				Cursor aCursor = myDataBase.rawQuery(aQuery, null);
    				aCursor.moveToFirst();
    				if (aCursor.getCount() > 0) {
    					while (aCursor.isAfterLast() == false) {

    						BannerInfo aBannerInfo = new BannerInfo();
    						aBannerInfo.setBannerId(aCursor.getString(aCursor.getColumnIndex("banner_id")));
    						aBannerInfo.setBannerImg(aCursor.getString(aCursor.getColumnIndex("banner_image")));
    						aBannerInfo.setBannerDesc(aCursor.getString(aCursor.getColumnIndex("banner_desc")));
    						aBannerInfo.setBannerRedirectUrl(aCursor.getString(aCursor.getColumnIndex("banner_redirect_url")));
    						aBannerInfoList.add(aBannerInfo);

    						aCursor.moveToNext();
    					}

    				}
    				aCursor.close();
    			} catch (SQLException e) {
    				e.printStackTrace();
    			}
    			return aBannerInfoList;
    		}

    	//Get Comments Information
    	public ArrayList<CommentsInfo> getCommentsInfo() {
    			// Reads every stored comment's id and text in cursor order.
    			ArrayList<CommentsInfo> aBannerInfoList = new ArrayList<>();

    			try {
    				String aQuery = "SELECT * FROM pku_comment_info";
    				Cursor aCursor = myDataBase.rawQuery(aQuery, null);
    				aCursor.moveToFirst();
    				if (aCursor.getCount() > 0) {
    					while (aCursor.isAfterLast() == false) {

    						CommentsInfo aBannerInfo = new CommentsInfo();
    						aBannerInfo.setCommentsId(aCursor.getString(aCursor.getColumnIndex("comment_id")));
    						aBannerInfo.setComments(aCursor.getString(aCursor.getColumnIndex("comment_text")));
    						aBannerInfoList.add(aBannerInfo);

    						aCursor.moveToNext();
    					}

    				}
    				aCursor.close();
    			} catch (SQLException e) {
    				e.printStackTrace();
    			}
    			return aBannerInfoList;
    		}

	//Store vehicles
	public void storeVehicleInfoList(ArrayList<AddVehicleInfo> aVehicleInfoList) {
		// Inserts each vehicle as a new row. Nothing here checks for an existing vehicle_id;
		// storeVehicleInfo is the method that updates in place.
		Log.d(TAG, "Store Vehicle Info in DB as List");
		try {
			for (int i = 0; i < aVehicleInfoList.size(); i++) {

				AddVehicleInfo aAddVehicleInfo = aVehicleInfoList.get(i);

				ContentValues values = new ContentValues();
				values.put("vehicle_id", aAddVehicleInfo.getVehicleId());
				values.put("brand_id", aAddVehicleInfo.getVehicleBrandId());
				values.put("brand_name", aAddVehicleInfo.getVehicleMake());
				values.put("brand_model_id", aAddVehicleInfo.getVehicleModelId());
				values.put("brand_model_name", aAddVehicleInfo.getVehicleModel());
				values.put("vehicle_number", aAddVehicleInfo.getVehicleNumber());
				values.put("vehicle_year", aAddVehicleInfo.getVehicleYear());
				values.put("brand_logo", aAddVehicleInfo.getBrandImage());
				values.put("brand_model_image", aAddVehicleInfo.getBrandModelImage());
				values.put("engine_type", aAddVehicleInfo.getEngineType());
				values.put("transmission", aAddVehicleInfo.getGearType());
				myDataBase.insert("pku_vehicle_details", null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}




    /**
     * Lists the carwash options stored under one service id. DISTINCT across all seventeen
     * selected columns folds together rows that storeServiceDetails wrote identically.
     * Subscription fields are copied only when child_service_subscribed is 1, and any other value
     * sets all eight to empty strings. Example: an option stored with subscribed 0 comes back with
     * an empty expiry date even if the column holds one.
     */
    public ArrayList<CarwashServiceInfo> getCarwashServiceDetails
            (String aServiceId) {
        ArrayList<CarwashServiceInfo> aServiceInfoArrayList =
                new ArrayList<>();
        try {
            String aQuery =
                    "SELECT DISTINCT service_id,child_service_id,"
                            + "child_service_display_name,child_service_desc,"
                            + "child_service_subscribed,service_status,"
                            + "transaction_id,subscription_id," +
                            "description,"
                            + "subscribed_on,expiry_date,total_service,"
                            + "remaining_service,price,color,service_price," +
                            "image"
                            + " FROM pku_service_details"
                            + " WHERE service_id LIKE ?";
            Cursor aCursor = myDataBase.rawQuery(aQuery,
                    new String[]{String.valueOf(aServiceId)});
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    CarwashServiceInfo aCarwashServiceInfo = new
                            CarwashServiceInfo();
                    aCarwashServiceInfo.setServiceId(aCursor.getString
                            (aCursor.getColumnIndex("service_id")));
                    aCarwashServiceInfo.setId(aCursor.getString(aCursor
                            .getColumnIndex("child_service_id")));
                    aCarwashServiceInfo.setDisplayName(aCursor.getString
                            (aCursor.getColumnIndex
                                    ("child_service_display_name")));
                    aCarwashServiceInfo.setDescription(aCursor.getString
                            (aCursor.getColumnIndex("child_service_desc")));
                    aCarwashServiceInfo.setSubscribed(aCursor.getString
                            (aCursor.getColumnIndex
                                    ("child_service_subscribed")));
                    aCarwashServiceInfo.setServiceStatus(aCursor.getString
                            (aCursor.getColumnIndex("service_status")));

                    aCarwashServiceInfo.setImage(aCursor.getString
                            (aCursor.getColumnIndex("image")));

                    aCarwashServiceInfo.setColor(aCursor.getString(aCursor
                            .getColumnIndex("color")));

                    aCarwashServiceInfo.setServicePrice(aCursor.getString
                            (aCursor.getColumnIndex("service_price")));

                    // child_service_subscribed decides which path runs. A NULL there throws
                    // NullPointerException at equals, which the SQLException handler does not
                    // catch.
                    if (aCarwashServiceInfo.getSubscribed().equals("1")) {
                        aCarwashServiceInfo.setTransactionId(aCursor.getString
                                (aCursor.getColumnIndex
                                        ("transaction_id")));
                        aCarwashServiceInfo.setSubscriptionId(aCursor.getString
                                (aCursor.getColumnIndex
                                        ("subscription_id")));
                        aCarwashServiceInfo.setSubscriptionDescription
                                (aCursor.getString(aCursor.getColumnIndex
                                        ("description")));
                        aCarwashServiceInfo.setSubscribedOn(aCursor.getString
                                (aCursor.getColumnIndex
                                        ("subscribed_on")));
                        aCarwashServiceInfo.setExpiryDate(aCursor.getString
                                (aCursor.getColumnIndex
                                        ("expiry_date")));
                        aCarwashServiceInfo.setTotalService(aCursor.getString
                                (aCursor.getColumnIndex
                                        ("total_service")));
                        aCarwashServiceInfo.setRemainingService(aCursor
                                .getString(aCursor.getColumnIndex
                                        ("remaining_service")));
                        aCarwashServiceInfo.setPrice(aCursor.getString(aCursor
                                .getColumnIndex("price")));
                    } else {
                        aCarwashServiceInfo.setTransactionId("");
                        aCarwashServiceInfo.setSubscriptionId("");
                        aCarwashServiceInfo.setSubscriptionDescription("");
                        aCarwashServiceInfo.setSubscribedOn("");
                        aCarwashServiceInfo.setExpiryDate("");
                        aCarwashServiceInfo.setTotalService("");
                        aCarwashServiceInfo.setRemainingService("");
                        aCarwashServiceInfo.setPrice("");

                    }


                    aServiceInfoArrayList.add(aCarwashServiceInfo);
                    aCursor.moveToNext();
                }
            }

            aCursor.close();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return aServiceInfoArrayList;
    }

    /**
     * Appends tyre cancel reasons to pku_tyre_cancel_info; logout clears this table, and the
     * Exception handler swallows a null list.
     */
    public void storeTyreCancelInfo(ArrayList<TyreCancelInfo>
                                            aTyreCancelInfoArrayList) {
        Log.d(TAG, "Store Tyre cancel Info in DB");

        try {
            if (aTyreCancelInfoArrayList.size() > 0) {
                for (int i = 0; i < aTyreCancelInfoArrayList.size(); i++) {
                    TyreCancelInfo aTyreCancelInfo = aTyreCancelInfoArrayList
                            .get(i);

                    ContentValues values = new ContentValues();
                    values.put("cancel_id", aTyreCancelInfo
                            .getaTyreCancelId());
                    values.put("cancel_name", aTyreCancelInfo
                            .getaTyreCancelName());

                    myDataBase.insert("pku_tyre_cancel_info", null, values);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the tyre cancel reasons in cursor order; an empty table gives an empty list.
     */
    public ArrayList<TyreCancelInfo> getTyreCancelInfo() {
        ArrayList<TyreCancelInfo> aCancelInfoList = new ArrayList<>();
        try {
            String aQuery = "SELECT * FROM pku_tyre_cancel_info";
            Cursor aCursor = myDataBase.rawQuery(aQuery, null);
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    TyreCancelInfo aTyreCancelInfo = new TyreCancelInfo();

                    aTyreCancelInfo.setaTyreCancelId(aCursor.getString
                            (aCursor.getColumnIndex("cancel_id")));
                    aTyreCancelInfo.setaTyreCancelName(aCursor.getString
                            (aCursor.getColumnIndex("cancel_name")));

                    aCancelInfoList.add(aTyreCancelInfo);
                    aCursor.moveToNext();
                }
            }

            aCursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return aCancelInfoList;
    }

    /**
     * Appends one row per tyre pricing entry to pku_tyre_brand_info, including the two pricing
     * columns onUpgrade adds. logout does not clear this table, so repeated calls add rows
     * alongside the earlier ones.
     */
    public void storeTyreBrandInfo(ArrayList<PKUReturnValues
            .TyrePricingInfo> aTyreBrandInfoArrayList) {
        Log.d(TAG, "Store Tyre brand Info in DB");

        try {
            if (aTyreBrandInfoArrayList.size() > 0) {
                for (int i = 0; i < aTyreBrandInfoArrayList.size(); i++) {
                    PKUReturnValues.TyrePricingInfo aTyreCancelInfo =
                            aTyreBrandInfoArrayList.get(i);

                    ContentValues values = new ContentValues();
                    values.put("tyre_id", aTyreCancelInfo.getTyreId());
                    values.put("tyre_name", aTyreCancelInfo.getTyreName());
                    values.put("tyre_brand", aTyreCancelInfo.getTyreBrand());
                    values.put("tyre_inch", aTyreCancelInfo.getTyreInch());
                    values.put("tyre_price", aTyreCancelInfo.getTyrePrice());
                    values.put("tyre_tube_type", aTyreCancelInfo
                            .getTyreTubeType());
                    values.put("tyre_size", aTyreCancelInfo.getTyreSize());
                    values.put("tyre_description",
                            aTyreCancelInfo.getTyreDescription());
                    values.put("tyre_image", aTyreCancelInfo.getTyreImage());
                    values.put("labour_charge", aTyreCancelInfo
                            .getTyreLabourCharge());
                    values.put("tyre_pricing_url", aTyreCancelInfo
                            .getTyrePricingURL());
                    values.put("tyre_mrp_price", aTyreCancelInfo
                            .getTyreMrpPrice());

                    myDataBase.insert("pku_tyre_brand_info", null, values);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filters on tyre_brand with =, not the LIKE used by other lookups here, so % and _ in the
     * name are matched literally. Each row gets its object from a new PKUReturnValues.
     */
    public ArrayList<PKUReturnValues.TyrePricingInfo> getTyreBrandInfo
            (String aTyreBrandName) {
        ArrayList<PKUReturnValues.TyrePricingInfo> aTyrePricingInfoArrayList =
                new ArrayList<>();
        Log.d(TAG, "Get Tyre brand Info in DB");

        try {
            String aQuery = "SELECT * FROM pku_tyre_brand_info" +
                    " WHERE tyre_brand=?";
            Cursor aCursor = myDataBase.rawQuery(aQuery,
                    new String[]{String.valueOf(aTyreBrandName)});
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    PKUReturnValues.TyrePricingInfo aTyreBrandInfo = new
                            PKUReturnValues().getTyrePricingInfoInstance();
                    aTyreBrandInfo.setTyreId(aCursor.getString(aCursor
                            .getColumnIndex("tyre_id")));
                    aTyreBrandInfo.setTyreName(aCursor.getString(aCursor
                            .getColumnIndex("tyre_name")));
                    aTyreBrandInfo.setTyreBrand(aCursor.getString(aCursor
                            .getColumnIndex("tyre_brand")));
                    aTyreBrandInfo.setTyreInch(aCursor.getString(aCursor
                            .getColumnIndex("tyre_inch")));
                    aTyreBrandInfo.setTyrePrice(aCursor.getString(aCursor
                            .getColumnIndex("tyre_price")));
                    aTyreBrandInfo.setTyreTubeType(aCursor.getString(aCursor
                            .getColumnIndex("tyre_tube_type")));
                    aTyreBrandInfo.setTyreSize(aCursor.getString(aCursor
                            .getColumnIndex("tyre_size")));
                    aTyreBrandInfo.setTyreDescription(aCursor.getString
                            (aCursor.getColumnIndex("tyre_description")));
                    aTyreBrandInfo.setTyreImage(aCursor.getString(aCursor
                            .getColumnIndex("tyre_image")));
                    aTyreBrandInfo.setTyreLabourCharge(aCursor.getString
                            (aCursor.getColumnIndex("labour_charge")));
                    aTyreBrandInfo.setTyrePricingURL(aCursor.getString(aCursor
                            .getColumnIndex("tyre_pricing_url")));
                    aTyreBrandInfo.setTyreMrpPrice(aCursor.getString(aCursor
                            .getColumnIndex("tyre_mrp_price")));


                    aTyrePricingInfoArrayList.add(aTyreBrandInfo);
                    aCursor.moveToNext();
                }
            }

            aCursor.close();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return aTyrePricingInfoArrayList;
    }

    /**
     * Same column mapping as getTyreBrandInfo, with no filter; an empty table gives an empty list.
     */
    public ArrayList<PKUReturnValues.TyrePricingInfo> getAllTyreBrandInfo() {
        ArrayList<PKUReturnValues.TyrePricingInfo> aTyrePricingInfoArrayList =
                new ArrayList<>();
        Log.d(TAG, "Get Tyre brand Info in DB");

        try {
            String aQuery = "SELECT * FROM pku_tyre_brand_info";
            Cursor aCursor = myDataBase.rawQuery(aQuery, null);
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    PKUReturnValues.TyrePricingInfo aTyreBrandInfo = new
                            PKUReturnValues().getTyrePricingInfoInstance();
                    aTyreBrandInfo.setTyreId(aCursor.getString(aCursor
                            .getColumnIndex("tyre_id")));
                    aTyreBrandInfo.setTyreName(aCursor.getString(aCursor
                            .getColumnIndex("tyre_name")));
                    aTyreBrandInfo.setTyreBrand(aCursor.getString(aCursor
                            .getColumnIndex("tyre_brand")));
                    aTyreBrandInfo.setTyreInch(aCursor.getString(aCursor
                            .getColumnIndex("tyre_inch")));
                    aTyreBrandInfo.setTyrePrice(aCursor.getString(aCursor
                            .getColumnIndex("tyre_price")));
                    aTyreBrandInfo.setTyreTubeType(aCursor.getString(aCursor
                            .getColumnIndex("tyre_tube_type")));
                    aTyreBrandInfo.setTyreSize(aCursor.getString(aCursor
                            .getColumnIndex("tyre_size")));
                    aTyreBrandInfo.setTyreDescription(aCursor.getString
                            (aCursor.getColumnIndex("tyre_description")));
                    aTyreBrandInfo.setTyreImage(aCursor.getString(aCursor
                            .getColumnIndex("tyre_image")));
                    aTyreBrandInfo.setTyreLabourCharge(aCursor.getString
                            (aCursor.getColumnIndex("labour_charge")));
                    aTyreBrandInfo.setTyrePricingURL(aCursor.getString(aCursor
                            .getColumnIndex("tyre_pricing_url")));
                    aTyreBrandInfo.setTyreMrpPrice(aCursor.getString(aCursor
                            .getColumnIndex("tyre_mrp_price")));


                    aTyrePricingInfoArrayList.add(aTyreBrandInfo);
                    aCursor.moveToNext();
                }
            }

            aCursor.close();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return aTyrePricingInfoArrayList;
    }

    /**
     * Appends maintenance cancel reasons to pku_maintenance_cancel_info; the Exception handler
     * swallows a null list, and logout does not clear this table.
     */
    public void storeMaintenanceCancelInfo(ArrayList<MaintenanceCancelInfo>
                                                   aMaintenanceCancelInfoArrayList) {
        Log.d(TAG, "Store maintenance cancel Info in DB");

        try {
            if (aMaintenanceCancelInfoArrayList.size() > 0) {
                for (int i = 0; i < aMaintenanceCancelInfoArrayList.size();
                     i++) {
                    MaintenanceCancelInfo aMaintenanceCancelInfo =
                            aMaintenanceCancelInfoArrayList.get(i);

                    ContentValues values = new ContentValues();
                    values.put("cancel_id",
                            aMaintenanceCancelInfo
                                    .getaMaintenanceCancelId());
                    values.put("cancel_name",
                            aMaintenanceCancelInfo
                                    .getaMaintenanceCancelName());

                    myDataBase.insert("pku_maintenance_cancel_info", null,
                            values);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the maintenance cancel reasons in cursor order into MaintenanceCancelInfo objects.
     */
    public ArrayList<MaintenanceCancelInfo> getMaintenanceCancelInfo() {
        ArrayList<MaintenanceCancelInfo> aCancelInfoList = new ArrayList<>();
        try {
            String aQuery = "SELECT * FROM pku_maintenance_cancel_info";
            Cursor aCursor = myDataBase.rawQuery(aQuery, null);
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    MaintenanceCancelInfo aCancelInfo = new
                            MaintenanceCancelInfo();

                    aCancelInfo.setaMaintenanceCancelId(aCursor.getString
                            (aCursor
                                    .getColumnIndex
                                            ("cancel_id")));
                    aCancelInfo.setaMaintenanceCancelName(aCursor.getString
                            (aCursor
                                    .getColumnIndex
                                            ("cancel_name")));

                    aCancelInfoList.add(aCancelInfo);
                    aCursor.moveToNext();
                }
            }

            aCursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return aCancelInfoList;
    }

    /**
     * Appends battery cancel reasons to pku_battery_cancel_info under the same cancel_id and
     * cancel_name columns as the other cancel tables.
     */
    public void storeBatteryCancelInfo(ArrayList<BatteryCancelInfo>
                                               aTyreCancelInfoArrayList) {
        Log.d(TAG, "Store Battery cancel Info in DB");

        try {
            if (aTyreCancelInfoArrayList.size() > 0) {
                for (int i = 0; i < aTyreCancelInfoArrayList.size(); i++) {
                    BatteryCancelInfo aBatteryCancelInfo =
                            aTyreCancelInfoArrayList
                            .get(i);

                    ContentValues values = new ContentValues();
                    values.put("cancel_id", aBatteryCancelInfo
                            .getBatteryCancelId());
                    values.put("cancel_name", aBatteryCancelInfo
                            .getBatteryCancelName());

                    myDataBase.insert("pku_battery_cancel_info", null, values);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the battery cancel rows in cursor order; an empty table gives an empty list.
     */
    public ArrayList<BatteryCancelInfo> getBatteryCancelInfo() {
        ArrayList<BatteryCancelInfo> aCancelInfoList = new ArrayList<>();
        try {
            String aQuery = "SELECT * FROM pku_battery_cancel_info";
            Cursor aCursor = myDataBase.rawQuery(aQuery, null);
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    BatteryCancelInfo aTyreCancelInfo = new
                            BatteryCancelInfo();

                    aTyreCancelInfo.setBatteryCancelId(aCursor.getString
                            (aCursor.getColumnIndex("cancel_id")));
                    aTyreCancelInfo.setBatteryBrandName(aCursor.getString
                            (aCursor.getColumnIndex("cancel_name")));

                    aCancelInfoList.add(aTyreCancelInfo);
                    aCursor.moveToNext();
                }
            }

            aCursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return aCancelInfoList;
    }

    /**
     * Appends one row per battery pricing entry to pku_battery_brand_info, including the two
     * pricing columns onUpgrade adds; labour_charge has the same name as in the tyre table.
     */
    public void storeBatteryBrandInfo(ArrayList<PKUReturnValues
            .BatteryPricingInfo> aTyreBrandInfoArrayList) {
        Log.d(TAG, "Store Battery brand Info in DB");

        try {
            if (aTyreBrandInfoArrayList.size() > 0) {
                for (int i = 0; i < aTyreBrandInfoArrayList.size(); i++) {
                    PKUReturnValues.BatteryPricingInfo aTyreCancelInfo =
                            aTyreBrandInfoArrayList.get(i);

                    ContentValues values = new ContentValues();
                    values.put("battery_id",
                            aTyreCancelInfo.getBatteryId());
                    values.put("battery_name",
                            aTyreCancelInfo.getBatteryName());
                    values.put("battery_brand",
                            aTyreCancelInfo.getBatteryBrand());
                    values.put("battery_inch",
                            aTyreCancelInfo.getBatteryInch());
                    values.put("battery_price",
                            aTyreCancelInfo.getBatteryPrice());
                    values.put("battery_tube_type", aTyreCancelInfo
                            .getBatteryTubeType());
                    values.put("battery_size",
                            aTyreCancelInfo.getBatterySize());
                    values.put("battery_description",
                            aTyreCancelInfo.getBatteryDescription());
                    values.put("battery_image",
                            aTyreCancelInfo.getBatteryImage());
                    values.put("labour_charge", aTyreCancelInfo
                            .getLabourCharge());
                    values.put("battery_pricing_url", aTyreCancelInfo
                            .getBatteryPricingURL());
                    values.put("battery_mrp_price", aTyreCancelInfo
                            .getBatteryMrpPrice());

                    myDataBase.insert("pku_battery_brand_info", null, values);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filters on battery_brand with =, so the brand name must match exactly and % and _ are
     * matched literally. An empty result gives an empty list.
     */
    public ArrayList<PKUReturnValues.BatteryPricingInfo>
    getBatteryBrandInfo(String aBatteryBrandName) {
        ArrayList<PKUReturnValues.BatteryPricingInfo>
                aBatteryPricingInfoArrayList = new ArrayList<>();
        Log.d(TAG, "Get Battery brand Info in DB");

        try {
            String aQuery = "SELECT * FROM pku_battery_brand_info" +
                    " WHERE "
                    + "battery_brand=?";
            Cursor aCursor = myDataBase.rawQuery(aQuery,
                    new String[]{String.valueOf(aBatteryBrandName)});
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    PKUReturnValues.BatteryPricingInfo aBatteryPricingInfo =
                            new
                            PKUReturnValues().getBatteryPricingInfoInstance();
                    aBatteryPricingInfo.setBatteryId(aCursor.getString
                            (aCursor
                                    .getColumnIndex("battery_id")));
                    aBatteryPricingInfo.setBatteryName(aCursor.getString
                            (aCursor
                                    .getColumnIndex("battery_name")));
                    aBatteryPricingInfo.setBatteryBrand(aCursor.getString
                            (aCursor
                                    .getColumnIndex("battery_brand")));
                    aBatteryPricingInfo.setBatteryInch(aCursor.getString
                            (aCursor
                                    .getColumnIndex("battery_inch")));
                    aBatteryPricingInfo.setBatteryPrice(aCursor.getString
                            (aCursor.getColumnIndex("battery_price")));
                    aBatteryPricingInfo.setBatteryTubeType
                            (aCursor.getString(aCursor
                                    .getColumnIndex
                                            ("battery_tube_type")));
                    aBatteryPricingInfo.setBatterySize(aCursor.getString
                            (aCursor
                                    .getColumnIndex("battery_size")));
                    aBatteryPricingInfo.setBatteryDescription
                            (aCursor.getString(aCursor
                                    .getColumnIndex
                                            ("battery_description")));
                    aBatteryPricingInfo.setBatteryImage(aCursor.getString
                            (aCursor
                                    .getColumnIndex("battery_image")));
                    aBatteryPricingInfo.setLabourCharge(aCursor.getString
                            (aCursor
                                    .getColumnIndex("labour_charge")));
                    aBatteryPricingInfo.setBatteryPricingURL(aCursor
                            .getString(aCursor.getColumnIndex
                                    ("battery_pricing_url")));
                    aBatteryPricingInfo.setBatteryMrpPrice(aCursor.getString
                            (aCursor.getColumnIndex("battery_mrp_price")));

                    aBatteryPricingInfoArrayList.add(aBatteryPricingInfo);
                    aCursor.moveToNext();
                }
            }

            aCursor.close();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return aBatteryPricingInfoArrayList;
    }





    /**
     * This method is used to get all Battery brand information in db
     *
     * */

    public ArrayList<PKUReturnValues.BatteryPricingInfo> getAllBatteryBrandInfo() {
        // Same column mapping as getBatteryBrandInfo, with no filter; rows come back in cursor
        // order.
        ArrayList<PKUReturnValues.BatteryPricingInfo> aBatteryPricingInfoArrayList = new ArrayList<PKUReturnValues.BatteryPricingInfo>();

        Log.d(TAG, "Get Tyre brand Info in DB");
        try {

            String aQuery = "SELECT * FROM pku_battery_brand_info";

            Cursor aCursor = myDataBase.rawQuery(aQuery, null);

            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    // Setting battery details
                    PKUReturnValues.BatteryPricingInfo aBatteryPricingInfo = new PKUReturnValues().getBatteryPricingInfoInstance();

                    aBatteryPricingInfo.setBatteryId(aCursor.getString(aCursor.getColumnIndex(
                            "battery_id")));

                    aBatteryPricingInfo.setBatteryName(aCursor.getString(aCursor.getColumnIndex(
                            "battery_name")));

                    aBatteryPricingInfo.setBatteryBrand(aCursor.getString(aCursor.getColumnIndex(
                            "battery_brand")));

                    aBatteryPricingInfo.setBatteryInch(aCursor.getString(aCursor.getColumnIndex(
                            "battery_inch")));

                    aBatteryPricingInfo.setBatteryPrice(aCursor.getString(aCursor.getColumnIndex(
                            "battery_price")));

                    aBatteryPricingInfo.setBatteryTubeType(aCursor.getString(aCursor.getColumnIndex(
                            "battery_tube_type")));

                    aBatteryPricingInfo.setBatterySize(aCursor.getString(aCursor.getColumnIndex(
                            "battery_size")));

                    aBatteryPricingInfo.setBatteryDescription(aCursor.getString(aCursor.getColumnIndex(
                            "battery_description")));

                    aBatteryPricingInfo.setBatteryImage(aCursor.getString(aCursor.getColumnIndex(
                            "battery_image")));

                    aBatteryPricingInfo.setLabourCharge(aCursor.getString(aCursor.getColumnIndex(
                            "labour_charge")));

                    aBatteryPricingInfo.setBatteryPricingURL(aCursor.getString(aCursor.getColumnIndex(
                            "battery_pricing_url")));

                    aBatteryPricingInfo.setBatteryMrpPrice(aCursor.getString(aCursor.getColumnIndex(
                            "battery_mrp_price")));

                    aBatteryPricingInfoArrayList.add(aBatteryPricingInfo);
                    aCursor.moveToNext();

                }
            }
            aCursor.close();


        }
        catch (SQLException e){
            e.printStackTrace();
        }

        return aBatteryPricingInfoArrayList;
    }


    /**
     * An inner class rather than a static one, so it reads the outer instance's DATABASE_VERSION
     * and TAG; it can only be created through a PKUDBHelper, as the outer constructor does.
     */
    public class DataBaseHelper extends SQLiteOpenHelper {


        public DataBaseHelper(Context context) {
            // Opens pku_db.db in the app's database directory. The version passed here decides
            // whether onCreate, onUpgrade or neither runs when the first connection is requested.
            super(context, "pku_db.db", null, DATABASE_VERSION);
        }

        /*
            Creates the car wash tables if they do not exist yet.
          */
        @Override
        public void onCreate(SQLiteDatabase db) {

            // Runs only when pku_db.db does not exist yet, and creates only pku_carwash_info and
            // pku_carwash_cancel_info. Failures are printed and swallowed, so SQLiteOpenHelper
            // still treats creation as successful and records the version, and a table whose
            // statement failed stays absent until an upgrade creates it.
            try
            {
                    // Same columns as CREATE_TABLE_CARWASH_INFO and as the statement in onUpgrade;
                    // keep the three in step.
                    db.execSQL("create table if not exists pku_carwash_info(" +
                            "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            +"user_id TEXT,"
                            +"request_id TEXT,"
                            +"requested_time TEXT,"
                            +"carwash_service_id TEXT,"
                            +"carwash_service_name TEXT,"
                            +"pickup_datetime TEXT,"
                            +"address TEXT,"
                            +"latitude TEXT,"
                            +"longitude TEXT,"
                            +"task_status TEXT,"
                            +"payment_type TEXT,"
                            +"invoice TEXT,"
                            +"invoice_time TEXT,"
                            +"accepted_location TEXT,"
                            +"accepted_time TEXT,"
                            +"reached_location TEXT,"
                            +"reached_time TEXT,"
                            +"picked_car_location TEXT,"
                            +"picked_car_time TEXT,"
                            +"reached_garage_location TEXT,"
                            +"reached_garage_time TEXT,"
                            +"job_started_time TEXT,"
                            +"drop_initiated_location TEXT,"
                            +"drop_initiated_time TEXT,"
                            +"drop_accepted_location TEXT,"
                            +"drop_accepted_time TEXT,"
                            +"completed_location TEXT,"
                            +"completed_time TEXT,"
                            +"canceled_reason TEXT,"
                            +"other_reason TEXT,"
                            +"is_subscribed TEXT,"
                            +"vehicle_id TEXT,"
                            +"vehicle_no TEXT,"
                            +"brand_id TEXT,"
                            +"brand_name TEXT,"
                            +"brand_model_id TEXT,"
                            +"brand_model_name TEXT,"
                            +"brand_model_image TEXT,"
                            +"brand_year TEXT,"
                            +"engine_type TEXT,"
                            +"transmission TEXT,"
                            +"rating TEXT,"
                            +"feedback TEXT,"
                            +"mechanic_id TEXT,"
                            +"mechanic_name TEXT,"
                            +"mechanic_image TEXT,"
                            +"estimated_price TEXT,"
                            +"estimated_pricing_description TEXT,"
                            +"discount_amount TEXT,"
                            +"revised_price TEXT"+")");

                // Same text as CREATE_TABLE_CARWASH_CANCEL_INFO; its autoincrement id is filled by
                // the database on each insert.
                db.execSQL("create table if not exists pku_carwash_cancel_info(" +
                        "id integer primary key " + "autoincrement, "
                        +"cancel_id TEXT, "
                        +"cancel_name TEXT" +")");


                Log.e(TAG, "DB Table creation done");
            }
            catch (SQLException se){
                se.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Only SQLException is caught here. Any other exception propagates to onUpgrade's own
         * handlers, which then skip the remaining statements.
         */
        private void execUpgradeStatement(SQLiteDatabase db, String aSql) {
            try {
                db.execSQL(aSql);
            } catch (SQLException se) {
                se.printStackTrace();
            }
        }

        /** SQLite adds one column per ALTER TABLE, so each column gets its own statement. */
        private void addTextColumns(SQLiteDatabase db, String aTable, String... aColumns) {
            // Example: pku_vehicle_details with transmission and engine_type runs two ALTER TABLE
            // statements, one per column. If the first fails because transmission already exists,
            // the engine_type statement still runs.
            for (String aColumn : aColumns) {
                execUpgradeStatement(db, "ALTER TABLE " + aTable + " ADD COLUMN " + aColumn + " TEXT;");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // SQLiteOpenHelper calls onUpgrade only when the stored version is lower than the one
            // requested, so this test holds whenever the method runs.
            if(newVersion > oldVersion ) {

                // Every statement runs on each upgrade whatever oldVersion is. Each one goes
                // through execUpgradeStatement, so a statement that throws, such as adding a
                // column that already exists, does not stop the ones after it.
                try {

                    // Adds brand_model_image, which storeVehicleInfo and getVehicleInfo use, to
                    // older vehicle tables.
                    execUpgradeStatement(db, "ALTER TABLE pku_vehicle_details" +
                            " ADD COLUMN brand_model_image TEXT;");

                    // Adds model_logo, which both service model queries read.
                    execUpgradeStatement(db, "ALTER TABLE pku_vehicle_service_models_master" +
                            " ADD COLUMN model_logo TEXT;");

                    // onCreate does not run for a file that already exists, so an older install
                    // gets the carwash tables here; if not exists makes this statement do nothing
                    // where the table is present.
                    execUpgradeStatement(db, "create table if not exists pku_carwash_info(" +
                            "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            +"user_id TEXT,"
                            +"request_id TEXT,"
                            +"requested_time TEXT,"
                            +"carwash_service_id TEXT,"
                            +"carwash_service_name TEXT,"
                            +"pickup_datetime TEXT,"
                            +"address TEXT,"
                            +"latitude TEXT,"
                            +"longitude TEXT,"
                            +"task_status TEXT,"
                            +"payment_type TEXT,"
                            +"invoice TEXT,"
                            +"invoice_time TEXT,"
                            +"accepted_location TEXT,"
                            +"accepted_time TEXT,"
                            +"reached_location TEXT,"
                            +"reached_time TEXT,"
                            +"picked_car_location TEXT,"
                            +"picked_car_time TEXT,"
                            +"reached_garage_location TEXT,"
                            +"reached_garage_time TEXT,"
                            +"job_started_time TEXT,"
                            +"drop_initiated_location TEXT,"
                            +"drop_initiated_time TEXT,"
                            +"drop_accepted_location TEXT,"
                            +"drop_accepted_time TEXT,"
                            +"completed_location TEXT,"
                            +"completed_time TEXT,"
                            +"canceled_reason TEXT,"
                            +"other_reason TEXT,"
                            +"is_subscribed TEXT,"
                            +"vehicle_id TEXT,"
                            +"vehicle_no TEXT,"
                            +"brand_id TEXT,"
                            +"brand_name TEXT,"
                            +"brand_model_id TEXT,"
                            +"brand_model_name TEXT,"
                            +"brand_model_image TEXT,"
                            +"brand_year TEXT,"
                            +"engine_type TEXT,"
                            +"transmission TEXT,"
                            +"rating TEXT,"
                            +"feedback TEXT,"
                            +"mechanic_id TEXT,"
                            +"mechanic_name TEXT,"
                            +"mechanic_image TEXT,"
                            +"estimated_price TEXT,"
                            +"estimated_pricing_description TEXT,"
                            +"discount_amount TEXT,"
                            +"revised_price TEXT"+")");


                    // Creates the carwash cancel table on upgraded installs, for the same reason
                    // as the statement above.
                    execUpgradeStatement(db, "create table if not exists pku_carwash_cancel_info(" +
                            "id integer primary key " + "autoincrement, "
                            +"cancel_id TEXT, "
                            +"cancel_name TEXT" +")");


                    // Adds the subscription columns that storeServiceDetails writes and
                    // getCarwashServiceDetails reads.
                    addTextColumns(db, "pku_service_details", "transaction_id", "subscription_id", "description",
                            "subscribed_on", "expiry_date", "total_service", "remaining_service", "price");

                    // Adds the gear and engine columns that the vehicle store and read methods
                    // use.
                    addTextColumns(db, "pku_vehicle_details", "transmission", "engine_type");

                    // Adds the pricing URL and MRP columns used by the tyre brand methods.
                    addTextColumns(db, "pku_tyre_brand_info", "tyre_pricing_url", "tyre_mrp_price");

                    // Adds the pricing URL and MRP columns used by the battery brand methods.
                    addTextColumns(db, "pku_battery_brand_info", "battery_pricing_url", "battery_mrp_price");

                    // Logged even when some statements above failed, since execUpgradeStatement
                    // swallows their errors.
                    Log.e(TAG, "DB Table upgrade completed");

                }
                catch (SQLException se){
                    // Reached only for an exception that execUpgradeStatement lets through. The
                    // statements after the one that threw are skipped, and because nothing is
                    // rethrown, the helper still records the new version.
                    se.printStackTrace();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }

        }


    }
}
