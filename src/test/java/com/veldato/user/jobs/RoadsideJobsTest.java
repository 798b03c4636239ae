package com.veldato.user.jobs;

import android.content.Intent;
import android.os.BatteryManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RatingBar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.veldato.user.AppDriver;
import com.veldato.user.PKUBreakdownService;
import com.veldato.user.R;
import com.veldato.user.fulltankservices.breakdownservice.fragments.PKURoadsideStatusFragment;
import com.veldato.user.sharedpreferences.PKUPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Roadside help — request, search, live tracking, payment, invoice and rating. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MgRoad.class)
public class RoadsideJobsTest {

    private AppDriver a = new AppDriver();

    @After
    public void place() {
        MgRoad.city = "Bengaluru";
    }
    private String id;

    /** Signs in with a vehicle and picks "Fuel Delivery" from the home screen's mechanic card (phone at 80% battery). */
    private void openSendHelp(String phone) {
        a.signInWithVehicle(phone);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        a.click(R.id.screen_fragment_home_RPLV_breakdown_content).click("Fuel Delivery").idle(1500);
    }

    /** Sends the request and runs the PKUBreakdownService the app started, as Android would. */
    private void sendHelp() {
        a.click("Send Help");
        id = new PKUPreference(a.current).getBreakdownRequestId();
        Intent started;
        do started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!started.getComponent().getClassName().equals(PKUBreakdownService.class.getName()));
        Robolectric.buildService(PKUBreakdownService.class, started).create().startCommand(0, 1);
    }

    /** The mechanic's side moves the request one step; the service's next poll (every 20 s) brings it to the app. */
    private void mechanic() {
        AppDriver.server.operatorNext("1", id);
        a.idle(21000).idle(500).follow();
    }

    private JsonObject stored() {
        return AppDriver.server.requestView(id).getAsJsonObject("breakdown_details");
    }

    private void has(String... texts) {
        for (String t : texts) assertTrue(t + " not in " + a.texts(), a.texts().contains(t));
    }

    private GoogleMap map() {
        final GoogleMap[] map = new GoogleMap[1];
        for (Fragment f : ((FragmentActivity) a.current).getSupportFragmentManager().getFragments())
            if (f instanceof PKURoadsideStatusFragment && f.isVisible())
                ((SupportMapFragment) f.getChildFragmentManager().findFragmentById(R.id.screen_fragment_roadside_status_result_MAP))
                        .getMapAsync(m -> map[0] = m);
        a.idle(100);
        return map[0];
    }

    private Marker markerAt(GoogleMap map, double lat, double lng) {
        for (Marker m : map.getMarkers())
            if (Math.abs(m.getPosition().latitude - lat) < 1e-6 && Math.abs(m.getPosition().longitude - lng) < 1e-6) return m;
        return null;
    }

    /** Request, the job done by the mechanic: ends on the payment step of the status screen. */
    private void jobDone(String phone) {
        openSendHelp(phone);
        sendHelp();
        mechanic();
        mechanic();
        mechanic();
        has("Job Completed", "Rs.299", "Make payment");
    }

    @Test
    public void requestRoadsideHelpThenCancel() {
        openSendHelp("9710000011");
        has("12 MG Road, Ashok Nagar, Bengaluru 560001", "Hyundai-i20( KA01AB0011," + java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + " )", "Rs. 299");
        sendHelp();
        has("Looking for Mechanics...");
        JsonObject d = stored();
        assertEquals("1", d.get("task_status").getAsString());
        assertEquals("Fuel Delivery", d.get("roadside_service_name").getAsString());
        assertEquals("12 MG Road, Ashok Nagar, Bengaluru 560001", d.get("address").getAsString());
        assertEquals("KA01AB0011", d.get("vehicle_no").getAsString());

        a.idle(21000);
        has("Looking for Mechanics...");
        mechanic();
        has("Mechanic is on the way", "Ravi Kumar is on his way");
        a.click("Close");
        has("Request confirmed", "KA01AB0011");
        assertFalse(a.texts().contains("Allocating Provider"));
        a.click(R.id.fragment_home_breakdown_status_board_LAY);
        has("Ravi Kumar is on his way");

        a.click("Cancel request").click("Submit");
        has("Please select a reason");
        a.click("OK").click("Others").click("Submit");
        has("Please enter a reason");
        a.click("OK").type(R.id.popup_feedback_comments_EDT, "Fixed it myself").click("Submit");
        has(a.current.getString(R.string.breakdown_cancel_feedback_received));
        a.click("OK");
        assertFalse(a.texts().contains("Request confirmed"));
        assertEquals("9", stored().get("task_status").getAsString());
        assertEquals("Others", stored().get("canceled_reason").getAsString());
        assertEquals("Fixed it myself", stored().get("other_reason").getAsString());

        HomeJobsTest.menu(a, "My Account").click("My Bookings").await("Fuel Delivery");
        has("Reason", "Others");
        a.click("Completed").await("Fuel Delivery");
        has("Reason", "Others");
    }

    @Test
    public void trackMechanicPayByCashAndRate() {
        openSendHelp("9710000012");
        sendHelp();
        mechanic();
        has("Mechanic is on the way", "Ravi Kumar is on his way");
        GoogleMap map = map();
        String[] accepted = AppDriver.server.requestView(id).getAsJsonObject("mechanic_info").get("mechanic_accepted_location").getAsString().split(",");
        Marker mechanic = markerAt(map, Double.parseDouble(accepted[0]), Double.parseDouble(accepted[1]));
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        assertEquals(mechanic.getPosition(), route.get(0));
        assertEquals(new LatLng(12.9716, 77.5946), route.get(route.size() - 1));

        for (int i = 0; i < 20 && !mechanic.getPosition().equals(new LatLng(12.9801, 77.6001)); i++) {
            AppDriver.server.postLocation(id, 12.9800, 77.6000, 30);
            a.idle(500);
            AppDriver.server.postLocation(id, 12.9801, 77.6001, 30);
            a.idle(500);
        }
        assertEquals(new LatLng(12.9801, 77.6001), mechanic.getPosition());
        assertTrue(map.getPolylines().size() > 1);

        mechanic();
        has("Mechanic has arrived at your car");
        mechanic();
        has("Job Completed", "Rs.299");
        a.click("Pay by Cash").click("Make payment");
        has("Payment processing");
        assertEquals("7", stored().get("task_status").getAsString());
        mechanic();
        has("Invoice", "INV" + id, "Payment made by cash", "Rs.299");

        a.click("Send feedback");
        has("Please rate your experience");
        a.click("OK");
        ((RatingBar) a.root().findViewById(R.id.fragment_task_detail_RB_user_rating)).setRating(4);
        a.click("Send feedback");
        has(a.current.getString(R.string.feedback_received));
        a.click("OK");
        assertEquals("8", stored().get("task_status").getAsString());
        assertEquals("4.0", AppDriver.server.requestView(id).getAsJsonObject("user_feedback").get("rating").getAsString());
    }

    @Test
    public void promoCodeAndWalletOnPayment() {
        a.referralCode = "PRIYA50";
        jobDone("9710000013");
        a.type(R.id.screen_fragment_roadside_make_payment_EDT_promo_code, "OLD50").click("Apply");
        has("This promo code is invalid or has expired");
        a.click("OK").type(R.id.screen_fragment_roadside_make_payment_EDT_promo_code, "PIT150").click("Apply").click("OK");
        has("Discount", "Rs.150", "Rs.149");
        assertEquals("150", stored().get("total_discount").getAsString());
        a.click(R.id.screen_fragment_roadside_service_discount_fee_info_IMG).click("OK");
        has("Rs.299");
        assertFalse(a.texts().contains("Discount"));
        assertEquals("0", stored().get("total_discount").getAsString());

        a.click("Use wallet");
        has("Rs. 50");
        a.type(R.id.layout_inflate_job_completed_EDT_comments, "50").click("Use wallet money");
        has("Rs.50 used from your wallet");
        a.click("OK");
        has("Wallet", "Rs.50", "Rs.249");
        assertEquals("0", AppDriver.server.userByPhone("9710000013").get("wallet_balance").getAsString());
        assertEquals("249", stored().get("total_cost").getAsString());
        a.click(R.id.screen_fragment_roadside_service_wallet_fee_info_IMG).click("OK");
        has("Rs.299");
        assertEquals("50", AppDriver.server.userByPhone("9710000013").get("wallet_balance").getAsString());
    }

    @Test
    public void onlinePaymentNotMadeLeavesTheJobUnpaid() {
        jobDone("9710000014");
        a.click("Online").click("Make payment").click("YES").idle(1000).follow();
        has("Payment Failed.");
        a.click("OK");
        has("Make payment", "Pay by Cash");
        assertEquals("5", stored().get("task_status").getAsString());
    }

    @Test
    public void onlinePaymentChargesTheTotalAfterThePromoCode() {
        jobDone("9710000016");
        a.type(R.id.screen_fragment_roadside_make_payment_EDT_promo_code, "PIT150").click("Apply").click("OK");
        has("Rs.149");
        a.click("Online").click("Make payment").click("YES").idle(1000);
        assertEquals("149", new PKUPreference(a.current).getBreakDownHashDetails().getAmount());
    }

    @Test
    public void placeNotServedIsRefused() {
        MgRoad.city = "Mysuru";
        openSendHelp("9710000015");
        has("Sorry, we do not serve Mysuru yet");
        a.click("OK").click(R.id.bottom_sheet_choose_vehicle_details_outside_LAY).click("Send Help");
        has("Sorry, we do not serve Mysuru yet");
        assertEquals("", new PKUPreference(a.current).getBreakdownRequestId());
    }
}
