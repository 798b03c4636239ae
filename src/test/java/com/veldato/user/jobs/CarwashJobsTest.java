package com.veldato.user.jobs;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.RatingBar;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.payu.payuui.Activity.PayUBaseActivity;
import com.veldato.user.AppDriver;
import com.veldato.user.R;
import com.veldato.user.fulltankservices.carwashservice.service.PKUCarwashService;
import com.veldato.user.sharedpreferences.PKUPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Book a car wash, buy a subscription, follow / cancel / pay / rate a wash. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MgRoad.class)
public class CarwashJobsTest {


    private static final String ADDRESS = "12 MG Road, Ashok Nagar, Bengaluru 560001";
    private ServiceController<PKUCarwashService> service;

    @After
    public void unpaid() {
        PayUBaseActivity.setTestPaid(false);
    }

    /** Signs in with a vehicle, taps the Car Wash grid item and the wash type's "Book Now": the request screen, priced. */
    private AppDriver washRequest(String phone, String washType) {
        AppDriver a = new AppDriver().signInWithVehicle(phone);
        a.await("Car Wash").click("Car Wash").idle(2000).follow();
        return bookNowOn(a, washType);
    }

    /** The "Book Now" of the wash type's row in the car wash list. */
    private static AppDriver bookNowOn(AppDriver a, String washName) {
        View row = a.find(washName);
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        return a.tap(row.findViewById(R.id.inflate_carwash_service_button_TXT)).idle(2000).follow();
    }

    /** A new Exterior Wash booked with the default pickup time; the status screen after its first poll. */
    private AppDriver booked(String phone) {
        AppDriver a = washRequest(phone, "Exterior Wash").click("Book Now").idle(2000).follow();
        poll(a);
        return a;
    }

    private static String requestId(AppDriver a) {
        return new PKUPreference(a.current).getCarwashRequestId();
    }

    private static JsonObject task(String id) {
        return AppDriver.server.requestView(id).getAsJsonObject("task_info");
    }

    /** The status poll as Android runs it: PKUCarwashService gets the screen's start command, else its own 20 s tick comes. */
    private void poll(AppDriver a) {
        Intent i;
        boolean started = false;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (i.getComponent() == null || !i.getComponent().getClassName().equals(PKUCarwashService.class.getName())) continue;
            if (service == null) service = Robolectric.buildService(PKUCarwashService.class, i).create();
            service.withIntent(i).startCommand(0, 1);
            started = true;
        }
        if (!started) a.idle(20000);
        a.idle(2000).follow();
    }

    /** The wash provider's side moves the request on; the screen follows at the next poll. */
    private void next(AppDriver a, String id) {
        AppDriver.server.operatorNext("6", id);
        poll(a);
    }

    private static Calendar tomorrowAt(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c;
    }

    /** Pickup time through the SlideDateTimePicker: date and time wheels, OK. */
    private static void pickTime(AppDriver a, Calendar c) {
        a.click(R.id.screen_fragment_carwash_request_pick_up_time_BTN_RV);
        find(a.root(), DatePicker.class).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        TimePicker t = find(a.root(), TimePicker.class);
        t.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
        t.setCurrentMinute(c.get(Calendar.MINUTE));
        a.click("OK");
    }

    private static <T> T find(View v, Class<T> c) {
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), c);
                if (t != null) return t;
            }
        return null;
    }

    private static String fmt(String pattern, Calendar c) {
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    @Test
    public void bookAWashThenReschedule() {
        AppDriver a = washRequest("9876500611", "Exterior Wash");
        assertTrue(a.texts().toString(), a.texts().contains("Rs. 299") && a.texts().contains(ADDRESS));
        Calendar when = tomorrowAt(10, 30);
        pickTime(a, when);
        assertTrue(a.texts().contains(fmt("hh:mm a, EEE, dd MMM yyyy", when)));
        a.click(R.id.screen_fragment_carwash_request_choose_vehicle_BTN_RV).click("KA01AB0611");
        assertTrue(a.texts().contains("Hyundai - i20 ( KA01AB0611," + Calendar.getInstance().get(Calendar.YEAR) + " )"));
        a.click("Book Now").idle(2000).follow();
        assertTrue(a.texts().toString(), a.texts().containsAll(Arrays.asList("Allocating Provider", "Exterior Wash", "KA01AB0611", "Rs.299")));
        String id = requestId(a);
        JsonObject t = task(id);
        assertEquals("1", t.get("task_status").getAsString());
        assertEquals("Exterior Wash", t.get("carwash_service_name").getAsString());
        assertEquals(fmt("yyyy-MM-dd", when) + " 10:30:00", t.get("pickup_datetime").getAsString());
        assertEquals(ADDRESS, t.get("address").getAsString());
        assertEquals("KA01AB0611", AppDriver.server.requestView(id).getAsJsonObject("vehicle_info").get("vehicle_no").getAsString());

        a.click("Modify").idle(2000).follow();
        assertTrue(a.texts().contains("Reschedule"));
        Calendar later = tomorrowAt(12, 15);
        pickTime(a, later);
        a.click("Book Now").idle(2000).follow();
        assertTrue(a.texts().toString(), a.texts().contains(fmt("dd MMM, hh.mm a 'on' EEE", later)));
        assertEquals("15", task(id).get("task_status").getAsString());
        assertEquals(fmt("yyyy-MM-dd", later) + " 12:15:00", task(id).get("pickup_datetime").getAsString());

        Calendar midnight = tomorrowAt(0, 15);
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        a.click("Modify").idle(2000).follow();
        pickTime(a, midnight);
        a.click("Book Now").idle(2000).follow();
        assertEquals("the midnight hour is hour 0 of that day", fmt("yyyy-MM-dd", midnight) + " 00:15:00", task(id).get("pickup_datetime").getAsString());
    }

    @Test
    public void pickupSoonerThanTwoHoursIsRefused() {
        AppDriver a = washRequest("9876500615", "Interior Cleaning");
        assertTrue(a.texts().contains("Rs. 399"));
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.HOUR_OF_DAY, 1);
        pickTime(a, soon);
        a.click("Book Now");
        assertTrue(a.texts().contains("Pickup time must be alteast two hours away from now"));
        a.click("OK");
        assertTrue("the picker opens again", find(a.root(), TimePicker.class) != null);
        assertEquals("no request was sent", "", requestId(a));
    }

    @Test
    public void buyASubscriptionThenBookWithIt() {
        String phone = "9876500612";
        AppDriver a = washRequest(phone, "Exterior Wash");
        a.click("Subscription").idle(2000).follow();
        assertEquals("PKUSubscribeActivity", a.current.getClass().getSimpleName());
        assertTrue(a.texts().toString(), a.texts().containsAll(Arrays.asList(
                "Exterior Wash - 3 months", "Rs.1499", "Exterior Wash - 6 months", "Rs.2699")));
        a.clickItem("Exterior Wash - 3 months").click("Proceed payment").idle(2000).follow();
        assertTrue("the PayU stand-in answers unpaid", a.texts().contains("Payment Failed."));
        a.click("OK");
        assertTrue(AppDriver.server.subscriptionsOf(phone).isEmpty());

        PayUBaseActivity.setTestPaid(true);
        a.click("Proceed payment").idle(2000).follow();
        assertTrue(a.texts().contains("Payment Successful."));
        a.click("OK").await("Request Wash");
        List<JsonObject> subs = AppDriver.server.subscriptionsOf(phone);
        assertEquals(1, subs.size());
        assertEquals("1", subs.get(0).get("package_id").getAsString());
        assertTrue(a.texts().get(0).endsWith(subs.get(0).get("transaction_id").getAsString()));

        a.click("Home").idle(2000).follow();
        a.click("Car Wash").idle(2000).follow();
        String subscribed = "Exterior Wash\n(Subscribed - 6 remaining)";
        assertTrue("getPitkrewDetails brings the subscription: " + a.texts(), a.texts().contains(subscribed));
        bookNowOn(a, subscribed);
        assertFalse("no price and no subscription offer when subscribed", a.texts().contains("Rs. 299") || a.texts().contains("Subscription"));
        a.click("Book Now").idle(2000).follow();
        assertTrue(a.texts().toString(), a.texts().contains("Exterior Wash - 3 months"));
        JsonObject t = task(requestId(a));
        assertEquals("1", t.get("is_subscribed").getAsString());
        assertEquals("5", t.getAsJsonObject("subscription_info").get("remaining_service").getAsString());
        assertEquals("0", AppDriver.server.requestView(requestId(a)).getAsJsonObject("price_info").get("total_price").getAsString());
    }

    @Test
    public void followTheWashPayByCashAndRate() {
        AppDriver a = booked("9876500613");
        String id = requestId(a);
        assertTrue(a.texts().containsAll(Arrays.asList("Allocating Provider", "Cancel", "Modify")));
        a.click("Back").click("Car Wash");
        assertTrue("a wash in progress opens its status screen", a.texts().contains("Allocating Provider"));
        next(a, id);
        next(a, id);
        assertTrue(a.texts().toString(), a.texts().containsAll(Arrays.asList("Provider Allocated", "Ravi Kumar", "Provider matched")));
        ConnectivityManager cm = (ConnectivityManager) a.current.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        a.idle(20000);
        shadowOf(cm).setActiveNetworkInfo(online);
        next(a, id);
        assertTrue(a.texts().contains("Provider Arrived"));
        assertFalse("too late to cancel", a.texts().contains("Cancel"));
        next(a, id);
        assertTrue(a.texts().toString(), a.texts().containsAll(Arrays.asList("Job Completed", "Rs.299", "Pay by cash", "Pay online", "Pay now")));
        a.click("Pay by cash").click("Pay now");
        assertEquals("11", task(id).get("task_status").getAsString());
        assertEquals("2", task(id).get("payment_type").getAsString());
        assertFalse(a.texts().contains("Pay now"));

        next(a, id);
        assertTrue(a.texts().toString(), a.texts().containsAll(Arrays.asList("Invoice", "INV" + id, "Payment made by cash")));
        a.click("Submit");
        assertTrue(a.texts().contains("Please rate your experience"));
        a.click("OK");
        ((RatingBar) a.byId(R.id.screen_fragment_carwash_feedback_rating_bar_RB)).setRating(4);
        a.click("Submit");
        assertTrue(a.texts().contains("Thank you for your feedback."));
        assertEquals("4.0", AppDriver.server.requestView(id).getAsJsonObject("user_feedback").get("rating").getAsString());
        assertFalse(new PKUPreference(a.current).isCarwashProgress());
    }

    @Test
    public void cancelTheWashWithAReason() {
        AppDriver a = booked("9876500614");
        String id = requestId(a);
        a.click("Cancel");
        assertTrue(a.texts().toString(), a.texts().containsAll(Arrays.asList("Why do you want to cancel?", "Booked by mistake")));
        a.click("Booked by mistake").click("Submit");
        assertTrue(a.texts().contains("Your request has been cancelled. Thanks for your feedback."));
        assertEquals("14", task(id).get("task_status").getAsString());
        assertEquals("Booked by mistake", task(id).get("canceled_reason").getAsString());
        assertEquals("", requestId(a));
    }

    @Test
    public void completedWashRefusesAWrongPromoCodeAndAnUnpaidOnlinePayment() {
        AppDriver a = booked("9876500616");
        String id = requestId(a);
        for (int i = 0; i < 4; i++) next(a, id);
        assertTrue(a.texts().contains("Job Completed"));
        a.type(R.id.screen_fragment_carwash_job_completed_apply_coupon_EDT, "NOSUCHCODE").click("Apply");
        assertTrue("the server's refusal is shown", a.texts().contains("This promo code is invalid or has expired"));
        a.click("OK").click("Pay online").click("Pay now").click("YES").idle(2000).follow();
        assertTrue(a.texts().contains("Payment Failed."));
        a.click("OK");
        assertEquals("8", task(id).get("task_status").getAsString());
        assertEquals("", task(id).get("payment_type").getAsString());
        assertTrue("still to be paid", a.texts().contains("Pay now"));
    }
}
