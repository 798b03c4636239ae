/*
 * Shared key strings for values passed between screens in bundles; the writer and the reader must
 * use the same constant, so changing a value breaks data written under the old key.
 */
package com.veldato.user.constants;

public interface PKUBundleTags {
    //check screens
    String CHOOSE_MODE = "screen_mode";
    String PURPOSE = "purpose";
    String PURPOSE_CHOOSE = "purpose_choose";
    String PURPOSE_VIEW = "purpose_view";
    String ISFROMLOGIN= "isfromLogin";
    String ISFROMAPPTOUR= "isfromAppTour";
    String ISGETSTARTED= "isGetStarted";

    //register check
    String REGISTER_NOW_MSG = "register_now";
    String REGISTER_CONTENT = "name";

    //fot tag
    String TAG_ALERT = "tag_alert";

    //Load Data
    String LOAD_DATA = "load_data";
    String LOAD_DURATION = "load_duration";

    //bundle content
    String ZONE_DATA = "zone_data";
    String ZONE_POSITION = "zone_position";
    String SELECT_VEHICLE = "selectvehicle";
    String BAY_POSITION = "bay_position";
    String DURATION_DATA = "duration_data";
    String ISBOOK = "isBook";
    String CITY_SLECTION = "CITY_SLECTION";

    //notification Details
    String NOTIFICATION_ID = "notification_id";
    String NOTIFICATION_TITLE = "notification_title";
    String NOTIFICATION_MSG = "NOTIFICATION_MSG";
    String NOTIFICATION_CONTENT = "notification_content";
}
