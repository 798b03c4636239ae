package com.veldato.user.jobs;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.veldato.user.AppDriver;
import com.veldato.user.PKUBackgroundService;
import com.veldato.user.R;
import com.veldato.user.fragments.PKUMyVehiclesFragment;
import com.veldato.user.sharedpreferences.PKUPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue #6: vehicles, home dashboard, notifications, bookings, wallet, offers, share, help, rate and update. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
public class HomeJobsTest {

    /** Opens the side menu (from home, or back through the screens above it) and taps an item. */
    static AppDriver menu(AppDriver app, String item) {
        for (int i = 0; i < 5 && !com.veldato.user.fragments.PKUHomeFragment.getResideMenu().isOpened(); i++) {
            if (app.texts().contains("Menu")) app.click("Menu");
            else app.current.onBackPressed();
            app.idle(500);
        }
        ArrayList<View> hits = new ArrayList<>();
        app.root().findViewsWithText(hits, item, View.FIND_VIEWS_WITH_TEXT);
        for (View row : hits) {
            if (!row.isShown()) continue;
            while (row.getParent() instanceof View && !(row.getParent() instanceof ListView)) row = (View) row.getParent();
            if (!(row.getParent() instanceof ListView)) continue;
            ListView lv = (ListView) row.getParent();
            int pos = lv.getPositionForView(row);
            lv.performItemClick(row, pos, lv.getItemIdAtPosition(pos));
            return app.idle(2000).follow();
        }
        throw new AssertionError("no menu item " + item + ": " + app.texts());
    }

    /** Fills the add-vehicle form through the make and model lists and the year picker (this year). */
    static AppDriver fillVehicle(AppDriver app, String make, String model, String number, String fuel, String gear) {
        app.click(R.id.screen_add_vehicle_details_vehicle_make_RV).await(make).click(make);
        app.click(R.id.screen_add_vehicle_details_vehicle_model_RV).await(model).click(model);
        app.click(R.id.screen_add_vehicle_details_vehicle_year_RV).click("Ok");
        return app.type(R.id.screen_add_vehicle_details_vehicle_no_EDT, number).click(fuel).click(gear);
    }

    /** Records the texts of the alerts (snackbars) the app shows from now on; each stays only two seconds. */
    static List<String> alerts(AppDriver app) {
        final List<String> seen = new ArrayList<>();
        ((ViewGroup) app.current.findViewById(R.id.screen_common_LAY_alert)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                textsIn(child, seen);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return seen;
    }

    static void textsIn(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).length() > 0) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) textsIn(((ViewGroup) v).getChildAt(i), out);
    }

    static String vehicleNumbers(String phone) {
        JsonArray a = AppDriver.server.vehiclesOf(phone);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < a.size(); i++) b.append(a.get(i).getAsJsonObject().get("vehicle_no").getAsString()).append(' ');
        return b.toString().trim();
    }

    static PKUPreference prefs() {
        return new PKUPreference(RuntimeEnvironment.getApplication());
    }

    @Test
    public void addEditDeleteVehicle() throws Exception {
        AppDriver app = new AppDriver().signInWithVehicle("9600000011");
        AppDriver.server.addModel("2", "24", "Venue");
        menu(app, "My Account").click("My Cars").await("KA01AB0011");
        // the screen asks PKUBackgroundService for the makes and models; Android runs it
        Intent service;
        do service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!PKUMyVehiclesFragment.TAG.equals(service.getStringExtra("Webservice")));
        Robolectric.buildService(PKUBackgroundService.class, service).create().startCommand(0, 1);
        app.idle(2000);

        app.click(R.id.screen_add_vehicle_add_RV);
        fillVehicle(app, "Hyundai", "Venue", "KA05MN4321", "Diesel", "Auto");
        app.click(R.id.screen_add_vehicle_details_add_vehicle_RV).await("KA05MN4321");
        assertEquals("KA01AB0011 KA05MN4321", vehicleNumbers("9600000011"));
        assertEquals("Venue", AppDriver.server.vehiclesOf("9600000011").get(1).getAsJsonObject().get("brand_model_name").getAsString());

        app.click("KA05MN4321");
        assertTrue(app.texts().contains("Venue"));
        app.type(R.id.screen_add_vehicle_details_vehicle_no_EDT, "KA05MN9999").click("Petrol").click("Manual");
        app.click(R.id.screen_add_vehicle_details_update_RV).idle(2000).await("My Cars");
        assertEquals("KA01AB0011 KA05MN9999", vehicleNumbers("9600000011"));
        assertEquals("1", AppDriver.server.vehiclesOf("9600000011").get(1).getAsJsonObject().get("engine_type").getAsString());

        View row = app.find("KA05MN9999");
        while (row.findViewById(R.id.inflate_vehicle_list_item_vehicle_logo_IMG_delete_vehicle) == null) row = (View) row.getParent();
        row.findViewById(R.id.inflate_vehicle_list_item_vehicle_logo_IMG_delete_vehicle).performClick();
        app.idle(500).click("YES").idle(2000);
        assertEquals("KA01AB0011", vehicleNumbers("9600000011"));
        assertFalse(app.texts().contains("KA05MN9999"));
    }

    @Test
    public void vehicleFormRefusesMissingFieldAndServerError() {
        AppDriver app = new AppDriver().signInWithVehicle("9600000012");
        app.click("Change car").click(R.id.screen_add_vehicle_add_RV);
        app.click(R.id.screen_add_vehicle_details_vehicle_make_RV).await("Honda").click("Honda");
        app.click(R.id.screen_add_vehicle_details_vehicle_model_RV).await("City").click("City");
        app.type(R.id.screen_add_vehicle_details_vehicle_no_EDT, "KA01AB0012").click("Petrol").click("Manual");
        List<String> alerts = alerts(app);
        app.click(R.id.screen_add_vehicle_details_add_vehicle_RV);
        assertEquals("[Please select year]", alerts.toString());
        assertEquals("KA01AB0012", vehicleNumbers("9600000012"));

        app.click(R.id.screen_add_vehicle_details_vehicle_year_RV).click("Ok");
        app.click(R.id.screen_add_vehicle_details_add_vehicle_RV).await("This vehicle is already added");
        assertTrue(app.texts().contains("This vehicle is already added"));
        assertEquals("KA01AB0012", vehicleNumbers("9600000012"));
    }

    @Test
    public void chooseActiveVehicle() {
        AppDriver app = new AppDriver().signInWithVehicle("9600000013");
        app.click("Change car").click(R.id.screen_add_vehicle_add_RV);
        fillVehicle(app, "Honda", "City", "KA03CD0013", "Petrol", "Auto");
        app.click(R.id.screen_add_vehicle_details_add_vehicle_RV).await("KA03CD0013");
        app.click("KA03CD0013").idle(1000);
        System.out.println("CHOSEN " + prefs().getChosenUserVehicleId() + " " + AppDriver.server.vehiclesOf("9600000013"));
        assertTrue(app.texts().toString(), app.texts().contains("Honda City\nKA03CD0013"));
        String id = AppDriver.server.vehiclesOf("9600000013").get(1).getAsJsonObject().get("vehicle_id").getAsString();
        assertEquals(id, prefs().getChosenUserVehicleId());
    }

    @Test
    public void homeDashboard() {
        AppDriver app = new AppDriver().signInWithVehicle("9600000014");
        for (String t : new String[]{"Roadside Assistance", "Car Maintenance", "Chauffeur", "Tyres", "Battery", "Car Wash", "1800-200-3000"})
            assertTrue(t, app.texts().contains(t));
        app.click(R.id.screen_main_IMG_location).await("Chennai");
        app.click("Chennai").idle(1000);
        assertEquals("2", prefs().getCityId());

        app.click(R.id.screen_main_IMG_notification).await("No records found");
        assertTrue(app.texts().contains("No records found"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

        app.tap(app.root().findViewById(R.id.layout_inflate_home_view_pager_IMG_banner));
        android.webkit.WebView web = (android.webkit.WebView) app.root().findViewById(R.id.screen_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("/webs/offers"));
    }
}
