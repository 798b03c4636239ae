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
 * Reads locally stored bookings from SQLite into PKUReturnValues.Booking objects. The constants
 * come from the two implemented interfaces.
 */
public class PKUDBHelper  implements PKUCommonValues,PKUConstantsDatabase {

    /**
     * Booking type code compared as a string against the booking_type column; it selects the
     * breakdown branch. It is public and not final, so changing it changes which rows take that
     * branch.
     */
    public String ROAD_SIDE_ASSITANCE="1";
    /**
     * Code for the chauffeur branch. Types 2, 4, 5 and 6 are written as literals in the method
     * below.
     */
    public String CHAUFFEUR="3";


    /**
     * The database the query runs on. It must be open and non-null before getAllBookingInfo is
     * called, since a NullPointerException from rawQuery is not caught there.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Supplies the Booking instances for types 2, 4, 5 and 6. Types 1 and 3 and unknown codes use
     * a fresh PKUReturnValues instead.
     */
    private PKUReturnValues myReturnValues;


    /**
     * Reads every booking with the detail columns for its type and returns one Booking per joined
     * row, in cursor order. Returns an empty list when the table is empty, and only the rows read
     * so far if a SQLException occurs.
     */
    public ArrayList<PKUReturnValues.Booking> getAllBookingInfo() {
        PKUReturnValues.Booking aBookingInfo;

        String aBookingType;
        ArrayList<PKUReturnValues.Booking> aTaskInfos = new ArrayList<PKUReturnValues.Booking>();
        try {

            Log.i("getAllBookingInfo", "Get booking Info from all tables in DB");
            // The LEFT OUTER JOINs keep every row of pku_booking_info even when no detail table
            // has a match, and the columns of unmatched tables come back as null. A booking that
            // matches several rows in one detail table yields one list entry per match. Most
            // detail tables prefix their columns (cha_, vms_, tyre_, bty_, br_) so the branches
            // below can look them up by name in the SELECT * row. pku_carwash_info joins on a
            // column also named request_id.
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
            // On an empty result moveToFirst finds no row, and the getCount check below is what
            // skips the loop.
            aCursor.moveToFirst();

            if (aCursor.getCount() > 0) {
                // The loop ends once moveToNext at the bottom moves past the last row.
                while (aCursor.isAfterLast() == false) {

                    aBookingInfo = new PKUReturnValues().getBookingInstance();
                    // Every name passed to getColumnIndex must exist in the joined result. An
                    // unknown name gives -1, and getString(-1) throws an exception that the
                    // SQLException handler does not catch. Renaming a column in any of the seven
                    // tables therefore needs the matching string changed here.
                    aBookingInfo.setBookingId(aCursor.getString(aCursor.getColumnIndex("booking_id")));
                    // booking_type is compared as text, so stored codes must equal "1" to "6"
                    // exactly; a value with spaces or leading zeros matches no branch. Integer
                    // values are returned by getString as their decimal text.
                    aBookingType = aCursor.getString(aCursor.getColumnIndex("booking_type"));
                    aBookingInfo.setBookingType(aCursor.getString(aCursor.getColumnIndex("booking_type")));

                    // aBookingType must not be null, since equals is called on it. A null
                    // booking_type throws a NullPointerException that the SQLException handler
                    // does not catch. A code matching none of the branches still reaches the add
                    // below, carrying only the booking id and type.
                    if (aBookingType.equals(ROAD_SIDE_ASSITANCE)) {
                        // Road-side rows read unprefixed columns such as request_id and address
                        // alongside the br_ ones. getColumnIndex returns one index even when a
                        // name occurs in more than one joined table.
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
                        // per_km_cost feeds setCostPerKm and cost_per_km feeds setCostDescription
                        // two lines below. Keep that pairing when renaming either column.
                        aBookingInfo.setCostPerKm(aCursor.getString(aCursor.getColumnIndex("per_km_cost")));
                        aBookingInfo.setTotalCost(aCursor.getString(aCursor.getColumnIndex("total_cost")));
                        aBookingInfo.setCostDescription(aCursor.getString(aCursor.getColumnIndex("cost_per_km")));
                        aBookingInfo.setTowingCost(aCursor.getString(aCursor.getColumnIndex("towing_cost")));
                        aBookingInfo.setPaymentType(aCursor.getString(aCursor.getColumnIndex("payment_type")));
                        aBookingInfo.setExtraFee(aCursor.getString(aCursor.getColumnIndex("extra_fee")));

                        aBookingInfo.setInvoiceNo(aCursor.getString(aCursor.getColumnIndex("br_invoice_no")));
                        aBookingInfo.setVehicleMake(aCursor.getString(aCursor.getColumnIndex("br_vehicle_make")));
                        aBookingInfo.setVehicleModel(aCursor.getString(aCursor.getColumnIndex("br_vehicle_model")));

                        aBookingInfo.setBrandImage(aCursor.getString(aCursor.getColumnIndex("br_brand_image")));
                        aBookingInfo.setModelImage(aCursor.getString(aCursor.getColumnIndex("br_model_image")));

                        aBookingInfo.setComments(aCursor.getString(aCursor.getColumnIndex("comments")));
                        aBookingInfo.setCancelledReason(aCursor.getString(aCursor.getColumnIndex("canceled_reason")));
                        aBookingInfo.setOtherReason(aCursor.getString(aCursor.getColumnIndex("other_reason")));
                        aBookingInfo.setFeedback(aCursor.getString(aCursor.getColumnIndex("feedback")));

                        aBookingInfo.setRating(aCursor.getString(aCursor.getColumnIndex("rating")));

                        aBookingInfo.setMechanicId(aCursor.getString(aCursor.getColumnIndex("mechanic_id")));
                        aBookingInfo.setMechanicImage(aCursor.getString(aCursor.getColumnIndex("mechanic_image")));
                        aBookingInfo.setMechanicName(aCursor.getString(aCursor.getColumnIndex("mechanic_name")));
                        aBookingInfo.setMechanicPhone(aCursor.getString(aCursor.getColumnIndex("mechanic_phone_no")));
                        aBookingInfo.setMechanicCity(aCursor.getString(aCursor.getColumnIndex("mechanic_city")));

                        aBookingInfo.setAcceptedLocation(aCursor.getString(aCursor.getColumnIndex("accepted_location")));
                        aBookingInfo.setAcceptedTime(aCursor.getString(aCursor.getColumnIndex("accepted_time")));
                        aBookingInfo.setReachedLocation(aCursor.getString(aCursor.getColumnIndex("reached_location")));
                        aBookingInfo.setReachedTime(aCursor.getString(aCursor.getColumnIndex("reached_time")));
                        aBookingInfo.setCompletedLocation(aCursor.getString(aCursor.getColumnIndex("completed_location")));
                        aBookingInfo.setCompletedTime(aCursor.getString(aCursor.getColumnIndex("completed_time")));

                    } else if (aBookingType.equals("2")) {
                        // For booking types 2, 4, 5 and 6 the object built at the top of the loop
                        // is replaced here. The booking id and booking type set just after the
                        // loop starts stay on that earlier object, not on the one added to the
                        // list. myReturnValues must be non-null by now, or this line throws a
                        // NullPointerException, which the SQLException handler does not catch.
                        aBookingInfo = myReturnValues.getBookingInstance();
                        // These columns come from pku_maintenance_info (vms_ prefix).
                        // vms_request_id is null when the join found no maintenance row for this
                        // booking.
                        aBookingInfo.setRequestId(aCursor.getString(aCursor.getColumnIndex("vms_request_id")));
                        aBookingInfo.setRequestedTime(aCursor.getString(aCursor.getColumnIndex("vms_requested_time")));
                        aBookingInfo.setServiceId(aCursor.getString(aCursor.getColumnIndex("vms_carwash_service_id")));
                        aBookingInfo.setDisplayName(aCursor.getString(aCursor.getColumnIndex("vms_carwash_service_name")));
                        aBookingInfo.setPickUpDateTime(aCursor.getString(aCursor.getColumnIndex("vms_pickup_datetime")));
                        aBookingInfo.setAddress(aCursor.getString(aCursor.getColumnIndex("vms_address")));
                        aBookingInfo.setLatitude(aCursor.getString(aCursor.getColumnIndex("vms_latitude")));
                        aBookingInfo.setLongitude(aCursor.getString(aCursor.getColumnIndex("vms_longitude")));
                        aBookingInfo.setTaskStatus(aCursor.getString(aCursor.getColumnIndex("vms_task_status")));

                        // A new AddVehicleInfo per row, so entries never share a vehicle object.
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
                        // The booking is stored as its own maintenance job info, so both views
                        // share every field set above.
                        aBookingInfo.setMyMaintenanceJobInfo(aBookingInfo);

                    }else if (aBookingType.equals(CHAUFFEUR)) {
                        // Chauffeur rows keep the object from the top of the loop, so booking id
                        // and type stay set. latitude and longitude here are unprefixed names, the
                        // same ones the carwash branch reads.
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

                        // Prices, discount and hours are kept as the stored text; nothing is
                        // parsed or validated here.
                        aBookingInfo.setChaEstPrice(aCursor.getString(aCursor.getColumnIndex("est_price")));
                        aBookingInfo.setChaPriceDes(aCursor.getString(aCursor.getColumnIndex("price_des")));

                        aBookingInfo.setChaRevPrice(aCursor.getString(aCursor.getColumnIndex("rev_price")));
                        aBookingInfo.setChaHourTd(aCursor.getString(aCursor.getColumnIndex("tra_hours")));
                        aBookingInfo.setDiscount(aCursor.getString(aCursor.getColumnIndex("discount")));


                    }else if (aBookingType.equals("4")) {
                        // Same steps as type 2, reading pku_tyre_info columns (tyre_ prefix) into
                        // the instance from myReturnValues.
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
                        // The booking is stored as its own tyre job info, so both views share
                        // every field set above.
                        aBookingInfo.setMyTyreJobInfo(aBookingInfo);

                    }  else if (aBookingType.equals("5")) {
                        // Same steps as type 2, reading pku_battery_info columns (bty_ prefix)
                        // into the instance from myReturnValues.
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
                        // The booking is stored as its own batteries job info, so both views share
                        // every field set above.
                        aBookingInfo.setMyBatteriesJobInfo(aBookingInfo);



                    } else if (aBookingType.equals("6")) {
                        // request_id exists in both pku_booking_info and pku_carwash_info, and
                        // getColumnIndex returns a single index for a name, so only one of the two
                        // values is read. The same holds for the other unprefixed names this
                        // branch shares with the road-side branch.
                        aBookingInfo = myReturnValues.getBookingInstance();
                        aBookingInfo.setRequestId(aCursor.getString(aCursor.getColumnIndex("request_id")));
                        aBookingInfo.setRequestedTime(aCursor.getString(aCursor.getColumnIndex("requested_time")));

                        // Service id, name and subscription flag go into a separate
                        // CarwashServiceInfo rather than onto the booking itself.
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
                        // The booking is stored as its own carwash job info, so both views share
                        // every field set above.
                        aBookingInfo.setCarwashJobInfo(aBookingInfo);
                    }
                    // Each cursor row adds exactly one entry, whichever branch ran.
                    aTaskInfos.add(aBookingInfo);

                    // This must stay the last step of the loop. Without it isAfterLast never
                    // becomes true and the loop never ends.
                    aCursor.moveToNext();

                }
                // if cursor is not empty
            }
            // All values have been copied out as strings, so nothing in the list depends on the
            // cursor once it is closed.
            aCursor.close();
        }
        catch (SQLException e) {
            // The error is only printed. The caller receives the rows collected before the failure
            // and cannot tell that the list is partial.
            e.printStackTrace();
        }
        // Never null; empty when there are no bookings or the query itself failed.
        return aTaskInfos;
    }

}
