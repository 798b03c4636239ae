package com.veldato.user.helpers;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUConstantsDatabase;
import com.veldato.user.fulltankservices.carwashservice.models.CarwashJobInfo;
import com.veldato.user.models.AddVehicleInfo;
import com.veldato.user.webservices.PKUReturnValues;

import java.util.ArrayList;

/**
 * Writes carwash, maintenance, tyre and battery booking records into the
 * local database tables.
 */
public class PKUDBHelper implements PKUCommonValues,
		PKUConstantsDatabase {

	/**
	 * Every store method writes through this handle. It must point to an open, writable database
	 * before any of them runs, or the first insert throws NullPointerException.
	 */
	private SQLiteDatabase myDataBase;

	/*
	 * STORE CURRENT BOOKING DETAILS
	 */

	/**
	 * Insert the values of the given carwash booking into pku_carwash_info.
	 */
	private void storeCarwashBooking(CarwashJobInfo aBookingInfo) {
		// getCarwashServiceInfo() and getMyVehicleInfo() are used without a null check, so a
		// booking missing either one throws NullPointerException before the insert is reached. A
		// getter that returns null stores SQL NULL in that column.
		ContentValues values = new ContentValues();
		values.put("request_id", aBookingInfo.getRequestId());
		values.put("requested_time", aBookingInfo.getRequestedTime());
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
		// The subscribed flag is read from the service info, not from the booking itself.
		values.put("is_subscribed", aBookingInfo
				.getCarwashServiceInfo().getSubscribed());

		// Vehicle fields are copied into the same row, so this row keeps the values it had when
		// the booking was stored, not any later edit.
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
		values.put("mechanic_id", aBookingInfo.getMechanicID());
		values.put("mechanic_name", aBookingInfo.getMechanicName());
		values.put("mechanic_image", aBookingInfo
				.getMechProfileImage());
		values.put("estimated_price", aBookingInfo.getPrice());
		values.put("estimated_pricing_description", aBookingInfo
				.getPriceDescription());
		// insert() returns the new row id, or -1 when the row is rejected, and does not throw; the
		// result is not checked here. Each call adds a new row; nothing here looks for an existing
		// row with the same request_id.
		myDataBase.insert("pku_carwash_info", null, values);

	}

	/*
	 * Store Maintenace Info in Database
	 */
	public void storeMaintenanceBookingInfo(
			ArrayList<PKUReturnValues.Booking> aMaintenaceJobInfos) {
		// For each booking, a header row goes into pku_booking_info and then, depending on the
		// check below, a detail row. No transaction wraps the loop, so each row is committed on
		// its own and rows already written stay if a later one fails. An empty list writes
		// nothing. A null list throws NullPointerException, which the SQLException catch does not
		// handle.
		String aBookingId;
		ContentValues values;
		try {
			Log.d("store", "Store Maintenaces Info in DB");

			PKUReturnValues.Booking aBookingInfo = null;
			for (int i = 0; i < aMaintenaceJobInfos.size(); i++) {
				aBookingInfo = aMaintenaceJobInfos.get(i);
				aBookingId = aBookingInfo.getBookingId();

				values = new ContentValues();
				// These five header columns are the same for maintenance, tyre and battery
				// bookings, so all three kinds share pku_booking_info.
				values.put("booking_id", aBookingId);
				values.put("booking_type", aBookingInfo
						.getBookingType());
				values.put("request_id", aBookingInfo
						.getRequestId());
				values.put("requested_time", aBookingInfo
						.getRequestedTime());
				values.put("book_status", aBookingInfo
						.getTaskStatus());

				// The header row is written before the detail check, so every booking in the list
				// gets a header row even when no detail row follows. A null booking id is stored
				// here and then throws NullPointerException on the next line, after the header
				// already exists.
				myDataBase.insert("pku_booking_info", null, values);

				if (aBookingId.equals("2")) {
					storeMaintenanceBooking(aBookingInfo);
				}

			}
		} catch (SQLException aSQL) {
			// The catch sits outside the loop, so the first failure ends the loop and later
			// bookings are not stored. The failure is only printed, and the caller gets no signal.
			aSQL.printStackTrace();
		}
	}

	/**
	 * Insert the values of the given maintenance booking into
	 * pku_maintenance_info.
	 */
	private void storeMaintenanceBooking(PKUReturnValues.Booking aBookingInfo) {
		// Same fields as the carwash row but with a vms_ prefix, read directly from the Booking.
		// getMyVehicleInfo() must be non-null. Every key must match a column of
		// pku_maintenance_info, or insert() rejects the row.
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

		// As with the other inserts, a rejected row returns -1, and the result is not checked.
		myDataBase.insert("pku_maintenance_info", null, values);

	}

	/**
	 * Writes one pku_tyre_info row with the same field set as the maintenance row under a tyre_
	 * prefix. getMyVehicleInfo() must be non-null, and every key must match a table column, or
	 * insert() returns -1.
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

		myDataBase.insert("pku_tyre_info", null, values);

	}

	/**
	 * Store Tyre Info in Database
	 * 
	 * @param aTyreJobInfos
	 */

	public void storeTyresBookingInfo(ArrayList<PKUReturnValues.Booking> aTyreJobInfos) {
		// Same flow as storeMaintenanceBookingInfo: one shared header row per booking, then the
		// tyre detail row when the check below passes. Rows are committed one by one, with no
		// transaction.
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

				// Written before the detail check, so a header row exists even for bookings that
				// get no tyre row. A null booking id still fails after this insert.
				myDataBase.insert("pku_booking_info", null, values);

				if (aBookingId.equals("4")) {
					storeTyresBooking(aBookingInfo);
				}
			}
		} catch (SQLException aSQL) {
			// Only printed; the loop stops at the failing booking, and earlier rows stay stored.
			aSQL.printStackTrace();
		}
	}

	/**
	 * Store Battery Info in Database
	 * 
	 * @param aBatteryJobInfos
	 */

	public void storeBatteryBookingInfo(ArrayList<PKUReturnValues.Booking> aBatteryJobInfos) {
		// Same flow as the maintenance and tyre methods, with pku_battery_info as the detail
		// table. An empty list writes nothing. A null list throws NullPointerException, which the
		// catch does not handle.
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

				// The header goes in first; a null booking id then fails on the next line with the
				// header already stored.
				myDataBase.insert("pku_booking_info", null, values);

				if (aBookingId.equals("5")) {
					storeBatteryBooking(aBookingInfo);
				}

			}
		} catch (SQLException aSQL) {
			// Failures are only printed. The caller cannot tell how many bookings were stored.
			aSQL.printStackTrace();
		}

	}

	/**
	 * Writes one pku_battery_info row with a bty_ prefix and the same field set as the tyre row.
	 * getMyVehicleInfo() must be non-null, and a rejected row returns -1 without throwing.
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
		myDataBase.insert("pku_battery_info", null, values);

	}

}
