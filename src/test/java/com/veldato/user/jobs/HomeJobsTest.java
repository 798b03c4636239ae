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
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.webservices.PKUWebservice;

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

/** Vehicles, home dashboard, notifications, bookings, wallet, offers, share, help, rate and update. */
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
        app.click(R.id.screen_add_vehicle_details_add_vehicle_RV).await("My Cars");
        assertEquals("KA01AB0011 KA05MN4321", vehicleNumbers("9600000011"));
        assertEquals("Venue", AppDriver.server.vehiclesOf("9600000011").get(1).getAsJsonObject().get("brand_model_name").getAsString());

        app.click("KA05MN4321");
        assertTrue(app.texts().contains("Venue"));
        app.type(R.id.screen_add_vehicle_details_vehicle_no_EDT, "KA05MN9999").click("Petrol").click("Manual");
        app.click(R.id.screen_add_vehicle_details_update_RV).await("My Cars");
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
        app.click(R.id.screen_add_vehicle_details_add_vehicle_RV).await("My Cars");
        app.click("KA03CD0013").idle(1000);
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

    /** A roadside request placed through the app's web service (as its send-help screen does), taken to the given status by the mechanic's side. */
    static String roadside(AppDriver app, String phone, int steps) {
        PKUWebservice ws = new PKUWebservice(app.current);
        String id = ws.sendBreakdownRequest(prefs().getUserId(), "12.97", "77.59", prefs().getChosenUserVehicleId(), "1", "2", phone,
                "MG Road, Bengaluru", "Bengaluru").getBreakdownRequestId();
        for (int i = 0; i < steps; i++) AppDriver.server.operatorNext("1", id);
        return id;
    }

    @Test
    public void notificationsList() {
        AppDriver app = new AppDriver().signInWithVehicle("9600000015");
        String id = roadside(app, "9600000015", 1);
        menu(app, "Notifications").await("Roadside Assistance request #" + id + ": Mechanic found");
        assertTrue(app.texts().contains("Roadside Assistance request #" + id + ": request received, searching for a mechanic"));
        assertEquals(2, new PKUDBHelper(app.current).getNotificationHubList().size());
    }

    @Test
    public void bookingHistory() {
        AppDriver app = new AppDriver().signInWithVehicle("9600000016");
        String done = roadside(app, "9600000016", 3);
        new PKUWebservice(app.current).sendPaymentDetails(done, "7", "");
        AppDriver.server.operatorNext("1", done);
        new PKUWebservice(app.current).sendChauffeurRequest(prefs().getUserId(), "12.97", "77.59", prefs().getChosenUserVehicleId(),
                "2030-01-01 10:00:00", "2030-01-01 16:00:00", "0", "MG Road, Bengaluru", "Bengaluru");
        menu(app, "My Account").click("My Bookings").await("Pick up at");
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("Chauffeur", "(Request Confirmed)", "Spare Wheel Change", "(Completed)")));
        app.click("Current").await("Pick up at");
        assertFalse(app.texts().contains("Spare Wheel Change"));
        app.click("Completed").await("Spare Wheel Change");
        assertFalse(app.texts().contains("Chauffeur"));
        app.click("Spare Wheel Change").await("Booking Details");
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("INV" + done, "Payment made by cash", "Ravi Kumar", "Rs.349")));
    }

    @Test
    public void walletBalanceAndShare() {
        AppDriver app = new AppDriver().signInWithVehicle("9600000017");
        AppDriver.server.creditWallet("9600000017", 150);
        menu(app, "Home");
        menu(app, "Wallet");
        assertTrue(app.texts().toString(), app.texts().contains("Rs. 150"));
        app.click(R.id.screen_share_back_BTN_RV_share);
        assertTrue(app.texts().contains(prefs().getRefferalId()));
    }

    @Test
    public void offersAndPromoCodes() {
        AppDriver app = new AppDriver().signInWithVehicle("9600000018");
        menu(app, "Offers").await("WASH100");
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("Flat 100 off on car wash", "WASH100", "150 off on any service", "PIT150")));
        assertFalse(app.texts().contains("OLD50"));
        assertEquals(2, new PKUDBHelper(app.current).getOffers().size());
    }

    @Test
    public void referAFriend() {
        AppDriver app = new AppDriver().signInWithVehicle("9600000019");
        String code = AppDriver.server.userByPhone("9600000019").get("referal_code").getAsString();
        menu(app, "Share & Earn");
        assertTrue(app.texts().toString(), app.texts().contains("Share your code and earn Rs. 50 for every friend who books a service."));
        app.click(R.id.screen_help_privacy_TXT_RV).click("SMS");
        Intent sms = app.outside.get(app.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").contains("Use code " + code + " to download app and get Rs.50"));
        installApp("com.whatsapp", "com.whatsapp.ContactPicker", Intent.ACTION_SEND);
        app.click("WhatsApp");
        Intent chooser = app.outside.get(app.outside.size() - 1);
        Intent whatsapp = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).contains(code));
    }

    /** Puts another app on the device, with an activity answering the action for text. */
    static void installApp(String pkg, String activity, String action) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        android.content.ComponentName c = new android.content.ComponentName(pkg, activity);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(c);
        android.content.IntentFilter f = new android.content.IntentFilter(action);
        try {
            f.addDataType("text/plain");
        } catch (android.content.IntentFilter.MalformedMimeTypeException e) {
            throw new RuntimeException(e);
        }
        f.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(c, f);
    }

    @Test
    public void helpAndSupport() {
        AppDriver app = new AppDriver().signInWithVehicle("9600000020");
        menu(app, "Help & Support").click("About Us").await("About Us");
        android.webkit.WebView web = (android.webkit.WebView) app.root().findViewById(R.id.screen_webview);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("PitKrew brings roadside help"));
        app.current.onBackPressed();
        app.idle(500);
        installApp("com.example.mail", "com.example.mail.ComposeMailActivity", Intent.ACTION_SEND);
        app.click("Send feedback");
        Intent mail = app.outside.get(app.outside.size() - 1);
        assertEquals("com.example.mail.ComposeMailActivity", mail.getComponent().getClassName());
        assertEquals("support@pitkrew.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void rateAppAndForcedUpdate() {
        AppDriver app = new AppDriver().signInWithVehicle("9600000021");
        menu(app, "Rate Us");
        assertEquals("market://details?id=com.veldato.user", app.outside.get(app.outside.size() - 1).getDataString());
        AppDriver.server.minVersion(33);
        try {
            menu(app, "Home").await("UPDATE");
            assertTrue(app.texts().contains("A new version of the app is available. Please update to continue."));
            app.click("UPDATE");
            assertEquals("market://details?id=com.veldato.user", app.outside.get(app.outside.size() - 1).getDataString());
        } finally {
            AppDriver.server.minVersion(32);
        }
    }
}
