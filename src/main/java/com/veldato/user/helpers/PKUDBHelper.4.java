package com.veldato.user.helpers;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUConstantsDatabase;
import com.veldato.user.fulltankservices.carwashservice.models.CarwashServiceInfo;
import com.veldato.user.models.AddVehicleInfo;
import com.veldato.user.webservices.PKUReturnValues;

import java.util.ArrayList;

/**
 * Reads booking rows from the local SQLite database and turns them into Booking objects for the
 * task list. The two implemented interfaces only bring in shared constants.
 */
public class PKUDBHelper implements PKUCommonValues,
        PKUConstantsDatabase {

    /**
     * getBookingInfo queries through this handle, so it must be open before that call.
     */
    private SQLiteDatabase myDataBase;

    /**
     * The maintenance, tyre, battery and carwash branches take their Booking instances from this
     * object.
     */
    private PKUReturnValues myReturnValues;
    
// for service type identifiers
    public String ROAD_SIDE_ASSITANCE = "1";
    public String CHAUFFEUR = "3";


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
        // Returned as-is when there are no rows or the query fails, so callers get an empty list,
        // never null.
        ArrayList<PKUReturnValues.Booking> aTaskInfos = new ArrayList<>();

        try {
            String aQuery = "";
            Log.i("getBookingInfo DB", "Get Current,Complete booking Info from DB");

// Creating a query based on type of booking status
            switch (aStatus) {
                case "CURRENT_BOOKING":
                    // Every detail table is LEFT OUTER JOINed on the request id, so a booking with
                    // no matching detail row still appears and its detail columns read as null.
                    // Columns carry a table prefix (cha_, vms_, tyre_, bty_) so a bare name passed
                    // to getColumnIndex reaches the intended table.
                    aQuery = "SELECT * FROM pku_booking_info a" +
                            " LEFT OUTER JOIN pku_breakdown_info  b ON a.request_id=b.breakdown_request_id" +
                            " LEFT OUTER JOIN pku_chauffeur_info c ON a.request_id=c.cha_request_id" +
                            " LEFT OUTER JOIN pku_carwash_info d ON a.request_id=d.request_id" +
                            " LEFT OUTER JOIN pku_maintenance_info  e ON a.request_id=e.vms_request_id" +
                            " LEFT OUTER JOIN pku_tyre_info  f ON a.request_id=f.tyre_request_id" +
                            " LEFT OUTER JOIN pku_battery_info  g ON a.request_id=g.bty_request_id" +
                            " where book_status IN (1,2,2,4,5,6,7)";
                    break;

                case "COMPLETED_BOOKING":
                    // Completed bookings are those with status 8 or 12. The join list must stay
                    // identical to the CURRENT_BOOKING query, since the row mapping below reads
                    // the same columns for both.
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


            // The selection arguments are null because the query has no ? placeholders.
            final Cursor aCursor = myDataBase.rawQuery(aQuery, null);

            // moveToFirst returns false on an empty result. The count check below then skips the
            // loop, and the cursor is still closed.
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                // The loop stops once moveToNext has stepped past the last row.
                while (!aCursor.isAfterLast()) {
// Initializing object
                    PKUReturnValues.Booking aBookingInfo = new PKUReturnValues().getBookingInstance();
                    // Every column name read below must exist in the joined result. getColumnIndex
                    // returns -1 for an unknown name, and getString(-1) throws a cursor exception
                    // that the SQLException handler does not catch, so it escapes this method.
                    aBookingInfo.setBookingId(aCursor.getString(aCursor.getColumnIndex("booking_id")));
                    String aBookingType = aCursor.getString(aCursor.getColumnIndex("booking_type"));
                    // A null booking_type becomes "" so the equals calls below cannot throw. The
                    // row is still added to the list, with only its booking id and raw type set.
                    if (aBookingType == null) {
                        aBookingType = "";
                    }
                    // The setter gets the raw column value, which can be null, not the ""
                    // substitute used for the type comparisons.
                    aBookingInfo.setBookingType(aCursor.getString(aCursor.getColumnIndex("booking_type")));
                    // Roadside bookings read unprefixed columns from the breakdown table, except
                    // for the br_ invoice and vehicle fields.
                    if (aBookingType.equals(ROAD_SIDE_ASSITANCE)) {
                        aBookingInfo.setRequestTime(aCursor.getString(aCursor.getColumnIndex("req_time")));
                        aBookingInfo.setRequestId(aCursor.getString(aCursor.getColumnIndex("request_id")));
                        aBookingInfo.setUserLocation(aCursor.getString(aCursor.getColumnIndex("user_location")));
                        aBookingInfo.setAddress(aCursor.getString(aCursor.getColumnIndex("address")));
                        aBookingInfo.setBrandModelYear(aCursor.getString(aCursor.getColumnIndex("brand_model_year")));
                        aBookingInfo.setVehicleNo(aCursor.getString(aCursor.getColumnIndex("vehicle_no")));

                        aBookingInfo.setServiceId(aCursor.getString(aCursor.getColumnIndex("service_id")));
                        aBookingInfo.setServiceName(aCursor.getString(aCursor.getColumnIndex("service_name")));
                        aBookingInfo.setRoadServiceId(aCursor.getString(aCursor.getColumnIndex("roadside_service_id")));
                        aBookingInfo.setRoadSideServiceName(aCursor.getString(aCursor.getColumnIndex("roadside_service_name")));
                        aBookingInfo.setTaskStatus(aCursor.getString(aCursor.getColumnIndex("task_status")));
                        aBookingInfo.setVisitFee(aCursor.getString(aCursor.getColumnIndex("visit_fee")));

                        aBookingInfo.setServiceFee(aCursor.getString(aCursor.getColumnIndex("service_fee")));

                        aBookingInfo.setMinimuKm(aCursor.getString(aCursor.getColumnIndex("minimum_km")));
                        aBookingInfo.setTotalKm(aCursor.getString(aCursor.getColumnIndex("total_km")));
                        aBookingInfo.setCostPerKm(aCursor.getString(aCursor.getColumnIndex("per_km_cost")));

                        aBookingInfo.setTotalCost(aCursor.getString(aCursor.getColumnIndex("total_cost")));
                        aBookingInfo.setCostDescription(aCursor.getString(aCursor.getColumnIndex("cost_per_km")));
                        aBookingInfo.setTowingCost(aCursor.getString(aCursor.getColumnIndex("towing_cost")));

                        aBookingInfo.setPaymentType(aCursor.getString(aCursor.getColumnIndex("payment_type")));
                        aBookingInfo.setExtraFee(aCursor.getString(aCursor.getColumnIndex("extra_fee")));
                        aBookingInfo.setComments(aCursor.getString(aCursor.getColumnIndex("comments")));
                        aBookingInfo.setCancelledReason(aCursor.getString(aCursor.getColumnIndex("canceled_reason")));
                        aBookingInfo.setOtherReason(aCursor.getString(aCursor.getColumnIndex("other_reason")));
                        aBookingInfo.setFeedback(aCursor.getString(aCursor.getColumnIndex("feedback")));
                        aBookingInfo.setRating(aCursor.getString(aCursor.getColumnIndex("rating")));
                        aBookingInfo.setInvoiceNo(aCursor.getString(aCursor.getColumnIndex("br_invoice_no")));
                        aBookingInfo.setVehicleMake(aCursor.getString(aCursor.getColumnIndex("br_vehicle_make")));
                        aBookingInfo.setVehicleModel(aCursor.getString(aCursor.getColumnIndex("br_vehicle_model")));
                        aBookingInfo.setBrandImage(aCursor.getString(aCursor.getColumnIndex("br_brand_image")));
                        aBookingInfo.setModelImage(aCursor.getString(aCursor.getColumnIndex("br_model_image")));

                        aBookingInfo.setMechanicId(aCursor.getString(aCursor.getColumnIndex("mechanic_id")));
                        aBookingInfo.setMechanicImage(aCursor.getString(aCursor.getColumnIndex("mechanic_image")));
                        aBookingInfo.setMechanicName(aCursor.getString(aCursor.getColumnIndex("mechanic_name")));
                        aBookingInfo.setMechanicPhone(aCursor.getString(aCursor.getColumnIndex("mechanic_phone_no")));
                        aBookingInfo.setMechanicCity(aCursor.getString(aCursor.getColumnIndex("mechanic_city")));
                        aBookingInfo.setAcceptedLocation(aCursor.getString(aCursor.getColumnIndex("accepted_location")));
                        aBookingInfo.setAcceptedTime(aCursor.getString(aCursor.getColumnIndex("accepted_time")));
                        aBookingInfo.setReachedLocation(aCursor.getString(aCursor.getColumnIndex("reached_location")));
                        aBookingInfo.setReachedTime(aCursor.getString(aCursor.getColumnIndex("reached_location")));
                        aBookingInfo.setCompletedLocation(aCursor.getString(aCursor.getColumnIndex("completed_location")));
                        aBookingInfo.setCompletedTime(aCursor.getString(aCursor.getColumnIndex("completed_time")));


                    }
// for Maintenance
                    else if (aBookingType.equals("2")) {
                        // This branch discards the instance made above and takes a new one from
                        // myReturnValues. Maintenance columns all carry the vms_ prefix.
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
                        aBookingInfo.setMyMaintenanceJobInfo(aBookingInfo);
                    }
// for Chauffeur
                    else if (aBookingType.equals(CHAUFFEUR)) {
                        // Unlike the other non-roadside branches, chauffeur bookings keep the
                        // instance created at the top of the loop instead of taking one from
                        // myReturnValues.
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

                        // The chauffeur's name and photo are stored through the mechanic setters,
                        // so screens that show a mechanic also show the chauffeur.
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
                        // Tyre bookings use the same field layout as maintenance and battery, with
                        // the tyre_ prefix. These three branches should change together when a
                        // field is added.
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
                        aBookingInfo.setMyTyreJobInfo(aBookingInfo);

                    } else if (aBookingType.equals("5")) {
                        // Battery bookings mirror the maintenance and tyre branches, with the bty_
                        // prefix.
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
                        aBookingInfo.setMyBatteriesJobInfo(aBookingInfo);

                    }
// Carwash
                    else if (aBookingType.equals("6")) {
                        // Carwash columns carry no prefix, so names such as request_id, address
                        // and task_status are the ones that other branches and the booking table
                        // also use unprefixed. Only the join condition guarantees that
                        // a.request_id and d.request_id are equal.
                        aBookingInfo = myReturnValues.getBookingInstance();
                        aBookingInfo.setRequestId(aCursor.getString(aCursor.getColumnIndex("request_id")));
                        aBookingInfo.setRequestedTime(aCursor.getString(aCursor.getColumnIndex("requested_time")));
// to store carwash service object values
                        CarwashServiceInfo aCarwashServiceInfo = new CarwashServiceInfo();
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
                        aBookingInfo.setCarwashJobInfo(aBookingInfo);
                    }
                    // Every row is added, including rows whose type matched no branch. So the list
                    // always has one entry per result row, and some entries carry only the id and
                    // type.
                    aTaskInfos.add(aBookingInfo);
                    // The cursor must advance on every pass, because otherwise isAfterLast never
                    // becomes true and the loop never ends.
                    aCursor.moveToNext();
                }
            }

            // The cursor is closed once all rows have been mapped.
            aCursor.close();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        return aTaskInfos;
    }


}
