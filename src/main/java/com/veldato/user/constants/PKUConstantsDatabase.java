/*
 * Collects database table and column names as String constants, grouped under numbered table
 * headers. Most table-name constants are followed by the column names read with them, and callers
 * refer to these names instead of writing literals. Several values repeat across groups: the
 * breakdown, chauffeur, maintenance, tyre and battery cancel groups each use "cancel_id" as their
 * key column, and tyre and battery share "labour_charge". Because the repeated strings are equal,
 * code that compares column names cannot tell those groups apart by value.
 */
package com.veldato.user.constants;

/**
 * Interface fields are implicitly public, static and final, and these String literals are
 * compile-time constants. javac copies their values into every class that uses them, so after
 * changing a value here every dependent class must be recompiled, or it keeps the old text.
 */
public interface PKUConstantsDatabase {

    //Tables

   // 1 PKU User Table
    String USER_TABLE_NAME="pku_user_info";
        /**
         * Column names from here down to REFERAL_CODE go with USER_TABLE_NAME. A query and the
         * code that reads its result set use the same constant, so the two always share one
         * spelling.
         */
        String USER_ID="user_id";
        String USERNAME="username";
        String EMAIL="email";
        String PASSWORD="password";
        String GENDER="gender";
        String DOB="dob";
        String PHONE_NO="phone_no";
        String PROFILE_IMAGE="profile_image";
        String REFERAL_CODE="referal_code";



    // 2 PiKrew User Info
    String USER_INFO_TABLE_NAME="pikrew_user_info";

    // 2 PiKrew Notification
    String NOTIFICATION_TABLE_NAME="pitkrew_notification_info";


    // 3 PiKrew  Offers
    String OFFERS_TABLE_NAME="pitkrew_offers_info";


    // 4 PiKrew  Last Updated
    String LAST_UPDATED_TIME_INFO_TABLE_NAME="pikrew_last_updated_info";
            /**
             * The only column constant in the last-updated group. Code that writes this timestamp
             * and code that reads it back must both use this key.
             */
            String LAST_UPDATE_TIME="last_updated_time";



    // 5 Pku Vehicle Details
    String VEHICLE_VEHICLE_DETAILS_TABLE="pku_vehicle_details";
    /**
     * CITY_ID, CATEGORY_ID, SERVICE_ID, BATTERY_ID and TYRE_ID sit in this group, but their values
     * carry no table prefix. Any table with a column of the same name can reuse them.
     */
    String VEHICLE_ID="vehicle_id";
    String VEHICLE_NUMBER="vehicle_number";
    String VEHICLE_YEAR="vehicle_year";
    String VEHICLE_ENGINE_TYPE="engine_type";
    String VEHICLE_TRANSMISSION="transmission";
    String VEHICLE_MODEL_LOGO="model_logo";
    String CITY_ID="city_id";
    String CATEGORY_ID="category_id";
    String SERVICE_ID="service_id";
    String BATTERY_ID="battery_id";
    String TYRE_ID="tyre_id";


    // 6 PKU Service Details
    String SERVICE_DETAILS_TABLE_NAME="pku_service_details";
        /**
         * ID is the bare string "id" with no table prefix, so it reads the same for any table that
         * has a column called id.
         */
        String ID="id";
        String SERVICE_DISPLAY_NAME="service_display_name";
        String SERVICE_TAG="service_tag";
        String SERVICE_STATUS="service_status";
        String TYRE_PRICE="tyre_price";


    // 7 PKU CITY Master
    String CITY_TABLE_NAME="pku_city_info_master";
        String CITY_NAME="city_name";


     // 8 PKU Category Master
    String CATEGORY_ICON="category_icon";
    String CATEGORY_NAME="category_name";


    // 9 PKU Breakdown Cancel  Table
    String BREAKDOWN_CANCEL_INFO_TABLE="pku_breakdown_cancel_info";
            String BREAKDOWN_SERVICE_ID="1";
            /**
             * Equal to CHAUFFEUR_CANCEL_ID, MAINTENANCE_CANCEL_ID, TYRE_CANCEL_ID and
             * BATTERY_CANCEL_ID, and each cancel name constant likewise equals "cancel_name".
             * These constants differ only in their Java names.
             */
            String BREAKDOWN_CANCEL_ID="cancel_id";
            String BREAKDOWN_CANCEL_NAME="cancel_name";



    // 10  PKU Chauffeur Cancel Table
    String CHAUFFEUR_CANCEL_INFO_TABLE="pku_chauffeur_cancel_info";
    String CHAUFFEUR_CANCEL_ID="cancel_id";
    String CHAUFFEUR_CANCEL_NAME="cancel_name";



    // 11  PKU Maintenance Cancel Table
    String MAINTENANCE_CANCEL_INFO_TABLE="pku_maintenance_cancel_info";
    String MAINTENANCE_CANCEL_ID="cancel_id";
    String MAINTENANCE_CANCEL_NAME="cancel_name";


    // 12  PKU Carwash Cancel Table
    String CARWASH_CANCEL_INFO_TABLE="pku_carwash_cancel_info";



    // 13   PKU Tyre Cancel Table
    String TYRE_CANCEL_INFO_TABLE="pku_tyre_cancel_info";
    String TYRE_CANCEL_ID="cancel_id";
    String TYRE_CANCEL_NAME="cancel_name";

    // 14   PKU Battery Cancel Table
    String BATTERY_CANCEL_INFO_TABLE="pku_battery_cancel_info";
    String BATTERY_CANCEL_ID="cancel_id";
    String BATTERY_CANCEL_NAME="cancel_name";


    // 15   PKU Tyre Brand Info Table
    String TYRE_BRAND_INFO_TABLE="pku_tyre_brand_info";
    String TYRE_BRAND_NAME="tyre_brand";



    // 16   PKU Tyre  Table
    String TYRE_TABLE_NAME="pku_tyre_info";
        String TYRE_SIZE="tyre_size";
        String TYRE_NAME="tyre_name";
        String TYRE_DESCRIPTION="tyre_description";
        String TYRE_TUBE_TYPE="tyre_tube_type";
        String TYRE_MRP_PRICE="tyre_mrp_price";
        String TYRE_IMAGE="tyre_image";
        /**
         * TYRE_LABOUR_CHARGE and BATTERY_LABOUR_CHARGE both hold "labour_charge", so the same
         * column name is used whether the row comes from the tyre table or the battery table.
         */
        String TYRE_LABOUR_CHARGE="labour_charge";
        String TYRE_INCH="tyre_inch";
        String TYRE_PRICING_URL="tyre_pricing_url";




    // 17   PKU Battery Brand Info Table
    String BATTERY_BRAND_INFO_TABLE="pku_battery_brand_info";
    String BATTERY_BRAND_NAME="battery_brand";



    // 18   PKU Battery  Table
    String BATTERY_TABLE_NAME="pku_battery_info";
    String BATTERY_SIZE="battery_size";
    String BATTERY_NAME="battery_name";
    String BATTERY_DESCRIPTION="battery_description";
    String BATTERY_TUBE_TYPE="battery_tube_type";
    String BATTERY_MRP_PRICE="battery_mrp_price";
    String BATTERY_IMAGE="battery_image";
    String BATTERY_PRICING_URL="battery_pricing_url";
    String BATTERY_INCH="battery_inch";
    String BATTERY_PRICE="battery_price";
    String BATTERY_LABOUR_CHARGE="labour_charge";

    // 19   PKU Carwash  Table
    String CARWASH_TABLE_NAME="pku_carwash_info";
    String CARWASH_SERVICE_COLOR="color";
    String CARWASH_SERVICE_IMAGE="image";
    String CARWASH_SERVICE_PRICE="service_price";


    // 20   PKU Chauffeur  Table
    String CHAUFFUER_TABLE_NAME="pku_chauffeur_info";


    // 21  PKU Maintenace  Table
    String MAINTENACE_TABLE_NAME="pku_maintenance_info";


    // 22  PKU Breakdown  Table
    String BREAK_DOWN_TABLE_NAME="pku_breakdown_info";



    // 23  PKU Booking  Table
    String BOOKINGS_TABLE_NAME="pku_booking_info";

    String CHILD_SERVICE_SUBSCRIBED="child_service_subscribed";

    // Child service subscription columns
    String CHILD_SERVICE_ID="child_service_id";
    /**
     * CHILD_SERVICE_DESCRIPTION maps to "child_service_desc", while CHILD_DESCRIPTION maps to the
     * plain "description". They are separate column names and cannot be swapped for each other.
     */
    String CHILD_SERVICE_DISPLAY_NAME="child_service_display_name";
    String CHILD_SERVICE_DESCRIPTION="child_service_desc";
    String CHILD_DESCRIPTION="description";
    String CHILD_PRICE="price";
    String CHILD_SUBSCRIPTION_ID="subscription_id";
    String CHILD_SUBSCRIBED_ON="subscribed_on";
    String CHILD_EXPIRY_DATE="expiry_date";
    String CHILD_TOTAL_SERVICE="total_service";
    String CHILD_REMAINING_SERVICE="remaining_service";
    String CHILD_TRANSACTION_ID="transaction_id";

    // PKU Comment Info Table
    String COMMENTS_INFO_TABLE="pku_comment_info";


    // 24  ESI Category Table
    String USER_CATEGORY_TABLE_NAME="esi_category_info";

    // 25  ESI Birthday anniversary Table
    String BIRTHDAY_INFO_TABLE_NAME="esi_birthday_anniversary";


    // 26  ESI Appointment  Table
    String APPOINTMENT_INFO_TABLE_NAME="esi_appointment_info";



    // 27  ESI Remainder conatacts Table
    String REMAINDER_CONTACT_TABLE_NAME="esi_remainder_contacts";


    // 28  ESI sync conatacts Table
    String SYNC_CONTACT_TABLE_NAME="esi_sync_contacts";

    // 29         Vehicle Service Brand Models  Table
    String VEHICLE_SERVICE_MODEL_MASTER_TABLE="pku_vehicle_service_models_master";

        /**
         * Brand and brand-model columns follow the model master table name above. The brand_model_
         * prefix keeps each model id, name and image apart from the matching brand field.
         */
        String VEHICLE_SERVICE_BRAND_ID="brand_id";
        String VEHICLE_SERVICE_BRAND_NAME="brand_name";
        String VEHICLE_SERVICE_BRAND_IMAGE="brand_image";
        String VEHICLE_SERVICE_BRAND_MODEL_ID="brand_model_id";
        String VEHICLE_SERVICE_BRAND_MODEL_NAME="brand_model_name";
        String VEHICLE_SERVICE_BRAND_MODEL_IMAGE="brand_model_image";
        String  VEHICLE_SERVICE_MODEL_BRAND_LOGO ="brand_logo";

    // 30       PKU Banner Info Table
            String BANNER_INFO_TABLE="pku_banner_info";

        /**
         * These banner columns go with BANNER_INFO_TABLE. Declaration order among constants has no
         * effect at runtime, so BANNER_ID coming last changes nothing.
         */
        String BANNER_IMG="banner_image";
        String BANNER_REDIRECT_URL="banner_redirect_url";
        String BANNER_ID="banner_id";

    }
