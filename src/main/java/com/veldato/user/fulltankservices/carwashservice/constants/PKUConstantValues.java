/*
 * Shared string constants for the carwash and maintenance screens: key names, service ids,
 * date-time patterns and status codes, available to any class that implements this interface, as
 * the carwash list adapter does.
 */
package com.veldato.user.fulltankservices.carwashservice.constants;

public interface PKUConstantValues {
    String TAG_VEHICLE_ID = "VehicleId";
    String TAG_VEHICLE_NO = "VehicleNo";
    String TAG_SERVICE_ID = "ServiceId";
    String TAG_MAINTENANCE_VEHICLE_ID = "MaintenanceVehicleId";
    String TAG_MAINTENANCE_VEHICLE_NO = "MaintenanceVehicleNo";
    String TAG_MAINTENANCE_MODEL_ID = "MaintenanceModelId";
    String TAG_MODEL_ID = "ModelId";
    String TAG_MAINTENANCE_SERVICE_ID = "MaintenanceServiceId";
    String TAG_CARWASH_VEHICLE_ID = "CarWashVehicleId";
    String TAG_CARWASH_VEHICLE_NO = "CarWashVehicleNo";
    String TAG_CARWASH_MODEL_ID = "CarWashModelId";
    String TAG_CARWASH_SERVICE_ID = "CarWashServiceId";

    String QUICK_WASH = "8";
    String FULL_WASH = "9";
    String INTERIOR_CLEANING = "10";
    String EXTERIOR_POLISH = "11";

    /**
     * Same pattern as DATE_TIME_FORMAT_PICKUP but with a leading space, so the formatted text
     * starts with a space before the 12-hour time.
     */
    String DATE_TIME_FORMAT_PICKUP_MAINTENANCE = " hh:mm a, EEE, dd MMM yyyy";
    String DATE_TIME_FORMAT_PICKUP = "hh:mm a, EEE, dd MMM yyyy";

    String FOUR_STATUS = "4";
    String SIX_STATUS = "6";

}
