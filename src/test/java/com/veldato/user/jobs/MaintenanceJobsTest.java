package com.veldato.user.jobs;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.veldato.user.AppDriver;
import com.veldato.user.R;
import com.veldato.user.sharedpreferences.PKUPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Car maintenance, tyres, battery and car insurance. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MgRoad.class)
public class MaintenanceJobsTest {


    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /** Robolectric makes a new Application per test but keeps static fields: the SDK's event store opens on this test's app, as in a new process. */
    @Before
    public void newProcess() throws Exception {
        java.lang.reflect.Field store = com.branoza.sdk.db.storage.PayloadStoreFactory.class.getDeclaredField("store");
        store.setAccessible(true);
        store.set(null, null);
    }

    /** The status poll as Android runs it: a started poll service gets its start command, else its own 20 s tick comes. */
    private void poll(AppDriver a) {
        Intent i;
        boolean started = false;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String cls = i.getComponent() == null ? "" : i.getComponent().getClassName();
            if (!cls.contains(".fulltankservices.")) continue;
            try {
                if (!services.containsKey(cls))
                    services.put(cls, Robolectric.buildService(Class.forName(cls).asSubclass(Service.class), i).create());
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            services.get(cls).withIntent(i).startCommand(0, 1);
            started = true;
        }
        if (!started) a.idle(20000);
        a.idle(2000).follow();
    }

    /** The mechanic moves the request on n steps; the app's next poll shows it. */
    private void next(AppDriver a, String svc, String id, int n) {
        for (int k = 0; k < n; k++) {
            AppDriver.server.operatorNext(svc, id);
            poll(a);
        }
    }

    private static JsonObject task(String id) {
        return AppDriver.server.requestView(id).getAsJsonObject("task_info");
    }

    private static void seen(AppDriver a, String... texts) {
        assertTrue(a.texts().toString(), a.texts().containsAll(Arrays.asList(texts)));
    }

    private static PKUPreference prefs(AppDriver a) {
        return new PKUPreference(a.current);
    }

    /** The page a WebView would show for the URL it was given, fetched from the stand-in server. */
    private static String page(WebView w) throws Exception {
        try (InputStream in = new URL(shadowOf(w).getLastLoadedUrl()).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Pays the amount due by cash and the mechanic confirms it: the invoice shows. */
    private void payCash(AppDriver a, String svc, String id) {
        a.click("Pay by cash").click("Pay now");
        assertEquals("11", task(id).get("task_status").getAsString());
        assertEquals("2", task(id).get("payment_type").getAsString());
        next(a, svc, id, 1);
        seen(a, "Invoice", "INV" + id, "Payment made by cash", "Submit");
    }

    /** Four stars from the invoice. */
    private void rate(AppDriver a, String id, int ratingBar) {
        ((RatingBar) a.byId(ratingBar)).setRating(4);
        a.click("Submit");
        seen(a, "Thank you for your feedback.");
        assertEquals("4.0", AppDriver.server.requestView(id).getAsJsonObject("user_feedback").get("rating").getAsString());
    }

    /** Home → Car Maintenance → mileage dialog → the list of packages for that mileage. */
    private AppDriver maintenancePackages(String phone) {
        AppDriver a = new AppDriver().signInWithVehicle(phone);
        a.click("Car Maintenance").await("10000");
        a.clickItem("10000").click("Proceed").await("10,000 km periodic service");
        return a;
    }

    private String bookMaintenance(AppDriver a) {
        a.click("10,000 km periodic service");
        seen(a, "Rs.2300 + 1200", "Rs.3500", "Hyundai i20");
        a.click("Book Now");
        String id = prefs(a).getMaintenanceRequestId();
        assertEquals("10,000 km periodic service: labour Rs.1200 + parts Rs.2300",
                AppDriver.server.requestView(id).getAsJsonObject("price_info").get("estimated_pricing_description").getAsString());
        poll(a);
        seen(a, "Allocating Provider", "Car Maintenance", "Finding a provider near you", "Cancel");
        return id;
    }

    @Test
    public void carMaintenanceFromMileageToARatedInvoice() throws Exception {
        AppDriver a = maintenancePackages("9876510001");
        seen(a, "10000 kms", "₹2300", "₹1200", "Engine oil change", "AC service");
        a.click("View price details");
        WebView w = (WebView) a.current.findViewById(R.id.layout_select_service_webview);
        assertTrue(page(w).contains("10,000 km periodic service - labour</td><td>Rs.1200"));
        shadowOf(w).getWebViewClient().onPageFinished(w, shadowOf(w).getLastLoadedUrl());
        a.click(R.id.layout_maintenance_select_service_BTN_close_RV);
        String id = bookMaintenance(a);

        next(a, "2", id, 4);
        seen(a, "Reached Garage", "Ravi Kumar", "Car reached the garage");
        AppDriver.server.operatorExtra("2", id);
        poll(a);
        seen(a, "Dismiss", "Confirm");
        a.click("Confirm").click("Yes");
        poll(a);
        assertEquals("5300", AppDriver.server.requestView(id).getAsJsonObject("price_info").get("total_price").getAsString());

        next(a, "2", id, 4);
        seen(a, "Vehicle Dropped", "Amount to pay", "Rs.5300", "Pay now");
        payCash(a, "2", id);
        a.click("Submit");
        seen(a, "Please rate your experience");
        a.click("OK");
        rate(a, id, R.id.screen_fragment_maintenance_feedback_rating_bar_RB);
        assertFalse(prefs(a).isMaintenanceProgress());
    }

    @Test
    public void tyresFilteredByBrandBookedForFourFollowedPaidAndRated() {
        AppDriver a = new AppDriver().signInWithVehicle("9876510002");
        a.click("Tyres").await("Energy XM2(Michelin)");
        a.click("Filter").clickItem("Hankook").click("Filter");
        seen(a, "Kinergy Eco(Hankook)", "₹3600");
        assertFalse(a.texts().contains("Energy XM2(Michelin)"));
        a.click("Kinergy Eco(Hankook)");
        seen(a, "Rs. 3800", "1");
        ((Spinner) a.byId(R.id.screen_fragment_tyre_qty_SP)).setSelection(3);
        a.idle(2000);
        seen(a, "Rs. 15200", "4");
        a.click("Book Now");
        String id = prefs(a).getTyreRequestId();
        assertEquals("4 x Hankook Kinergy Eco (Rs.3600 + Rs.200 fitting each)",
                AppDriver.server.requestView(id).getAsJsonObject("price_info").get("estimated_pricing_description").getAsString());
        poll(a);
        seen(a, "Allocating Provider", "Tyres", "Rs.15200");
        next(a, "4", id, 3);
        seen(a, "Provider Arrived", "Ravi Kumar", "Call now");
        next(a, "4", id, 1);
        seen(a, "Job Completed", "Rs.15200", "Pay now");
        payCash(a, "4", id);
        rate(a, id, R.id.screen_fragment_tyre_feedback_rating_bar_RB);
        assertFalse(prefs(a).isTyreServiceProgress());
    }

    @Test
    public void batteryBookedFollowedPaidAndRated() {
        AppDriver a = new AppDriver().signInWithVehicle("9876510003");
        a.click("Battery").await("Pro(Amaron)");
        a.click("Pro(Amaron)");
        seen(a, "Rs. 5750");
        a.click("Book Now");
        String id = prefs(a).getBatteryRequestId();
        assertEquals("1 x Amaron Pro (Rs.5600 + Rs.150 fitting each)",
                AppDriver.server.requestView(id).getAsJsonObject("price_info").get("estimated_pricing_description").getAsString());
        poll(a);
        seen(a, "Allocating Provider", "Battery", "Rs.5750");
        next(a, "5", id, 4);
        seen(a, "Job Completed", "Rs.5750", "Pay now");
        payCash(a, "5", id);
        rate(a, id, R.id.screen_fragment_battery_feedback_rating_bar_RB);
        assertFalse(prefs(a).isBatteryServiceProgress());
    }

    @Test
    public void carInsuranceShowsThePartnerPageAndRecordsTheViewedProduct() {
        AppDriver a = new AppDriver().signInWithVehicle("9876510004");
        a.click("Car Insurance");
        WebView w = (WebView) a.current.findViewById(R.id.screen_insurance_webview);
        assertEquals("http://www.myinsuranceclub.com/car-insurance?utm_source=ft&header=no", shadowOf(w).getLastLoadedUrl());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(a.current.getDatabasePath("beta_out_events.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("SELECT payload FROM beta_out_events WHERE payload LIKE ?", new String[]{"%Car Insurance%"});
        assertTrue("viewed product queued", c.moveToNext() && c.getString(0).contains("MyInsuranceClub"));
        c.close();
        db.close();
    }

    @Test
    public void eachKindOfRequestCanBeCancelledWithAReason() {
        AppDriver a = maintenancePackages("9876510005");
        String m = bookMaintenance(a);
        a.click("Cancel").click("Booked by mistake").click("Submit");
        seen(a, "Your request has been cancelled. Thanks for your feedback.");
        assertEquals("14", task(m).get("task_status").getAsString());
        assertEquals("Booked by mistake", task(m).get("canceled_reason").getAsString());
        a.click("OK");

        for (String[] k : new String[][]{{"Tyres", "Energy XM2(Michelin)", "4"}, {"Battery", "Matrix(Exide)", "5"}}) {
            a.click(k[0]).await(k[1]).click(k[1]).click("Book Now");
            String id = k[2].equals("4") ? prefs(a).getTyreRequestId() : prefs(a).getBatteryRequestId();
            poll(a);
            a.click("Cancel").click("Changed my plans").click("Submit");
            seen(a, "Your request has been cancelled. Thanks for your feedback.");
            assertEquals("14", task(id).get("task_status").getAsString());
            assertEquals("Changed my plans", task(id).get("canceled_reason").getAsString());
            a.click("OK");
        }

        a.click("Battery").await("Matrix(Exide)").click("Matrix(Exide)").click("Book Now");
        poll(a);
        HomeJobsTest.menu(a, "My Account").click("My Bookings").click("Completed").await("Changed my plans");
        a.click("Changed my plans").idle(2000);
        assertFalse("the booking in progress is not drawn over the cancelled one: " + a.texts(), a.texts().contains("Allocating Provider"));
    }

    @Test
    public void declinedExtraWorkIsNotCharged() {
        AppDriver a = maintenancePackages("9876510006");
        String id = bookMaintenance(a);
        next(a, "2", id, 4);
        AppDriver.server.operatorExtra("2", id);
        poll(a);
        a.click("Dismiss").click("Yes");
        poll(a);
        assertEquals("3500", AppDriver.server.requestView(id).getAsJsonObject("price_info").get("total_price").getAsString());
        seen(a, "Reached Garage", "Rs.2300+1200");
        assertFalse(a.texts().contains("Confirm"));
    }

    @Test
    public void aFailedBatteryPriceListSaysWhy() {
        AppDriver a = new AppDriver().signInWithVehicle("9876510008");
        AppDriver.server.failNext("getBatterysPricingInfo");
        a.click("Battery").idle(2000);
        seen(a, "Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
    }

    @Test
    public void choicesAndRatingsAreRequired() {
        AppDriver a = new AppDriver().signInWithVehicle("9876510007");
        a.click("Car Maintenance").await("10000");
        a.click("Proceed");
        seen(a, "Please select KM’s run");
        a.click("OK").click("Cancel");
        a.click("Tyres").await("Energy XM2(Michelin)");
        a.click("Filter").click("Filter");
        seen(a, "Choose atleast one Tyre brand to filter");
    }
}
