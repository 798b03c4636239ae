package com.veldato.user.jobs;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.nispok.snackbar.SnackbarManager;
import com.veldato.user.AppDriver;
import com.veldato.user.R;
import com.veldato.user.fulltankservices.chauffeurservice.fragments.PKUChaTrackFragment;
import com.veldato.user.fulltankservices.chauffeurservice.fragments.PKURefreshService;
import com.veldato.user.sharedpreferences.PKUPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MgRoad.class)
public class ChauffeurJobsTest {


    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<PKURefreshService> poller;

    /** Opens a date-time picker behind the ripple, turns its wheels to the given time and presses OK. */
    private static void pick(AppDriver a, int ripple, Calendar c) {
        a.tap(shown(a.root(), ripple));
        find(a.root(), DatePicker.class).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        TimePicker t = find(a.root(), TimePicker.class);
        t.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
        t.setCurrentMinute(c.get(Calendar.MINUTE));
        a.click("OK");
    }

    private static Calendar hoursAhead(int h) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, h);
        return c;
    }

    /** A new user with a vehicle opens Chauffeur from the home grid; the screen shows the fee. */
    private AppDriver openChauffeur(String phone) {
        AppDriver a = new AppDriver().signInWithVehicle(phone);
        a.await("Chauffeur").click("Chauffeur").await("Book Chauffeur");
        return a;
    }

    /** Books a chauffeur from now+2h05 (the screen's default pickup) to now+8h; returns the request id. */
    private String book(AppDriver a) {
        pick(a, R.id.screen_fragment_chauffeur_send_help_pick_up_hour_BTN_RV, hoursAhead(8));
        a.click("Book Chauffeur").await("Request Confirmed");
        return new PKUPreference(a.current).getChauffeurRequestId();
    }

    /** Runs PKURefreshService as Android would for the starts the app asked for, through one 20 s poll. */
    private void poll(AppDriver a) {
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (poller == null) poller = Robolectric.buildService(PKURefreshService.class, i).create();
            poller.withIntent(i).startCommand(0, 1);
        }
        a.idle(20500).idle(1000);
    }

    private static String status(String id) {
        return AppDriver.server.requestView(id).getAsJsonObject("task_info").get("task_status").getAsString();
    }

    @Test
    public void bookChauffeur() throws Exception {
        AppDriver a = openChauffeur("9876503001");
        List<String> seen = a.texts();
        assertTrue(seen.toString(), seen.contains("Rs.399") && seen.contains("For 4 hours") && seen.contains("12 MG Road, Ashok Nagar, Bengaluru 560001"));
        a.click("Drop time").click("OK").click("Book Chauffeur");
        assertEquals("choose valid drop time", SnackbarManager.getCurrentSnackbar().getText().toString());
        String id = book(a);
        JsonObject t = AppDriver.server.requestView(id).getAsJsonObject("task_info");
        assertEquals("1", t.get("task_status").getAsString());
        assertEquals("0", t.get("is_outstation").getAsString());
        java.text.SimpleDateFormat server = new java.text.SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        assertTrue(server.parse(t.get("to_datetime").getAsString()).after(server.parse(t.get("from_datetime").getAsString())));
        assertEquals("12 MG Road, Ashok Nagar, Bengaluru 560001", t.get("from_address").getAsString());
        assertTrue(a.texts().contains("12 MG Road, Ashok Nagar, Bengaluru 560001"));
    }

    @Test
    public void rescheduleAndCancel() {
        AppDriver a = openChauffeur("9876503002");
        String id = book(a);
        AppDriver.server.operatorNext("3", id);
        poll(a);
        assertTrue(a.texts().contains("Chauffeur Allocated"));
        a.click("Reschedule").await("Reschedule Chauffeur");
        Calendar from = hoursAhead(3);
        pick(a, R.id.screen_fragment_chauffeur_send_help_pick_up_time_BTN_RV, from);
        pick(a, R.id.screen_fragment_chauffeur_send_help_pick_up_hour_BTN_RV, hoursAhead(10));
        a.click("Reschedule").await("Cancel");
        assertEquals("12", status(id));
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd kk:mm:00").format(from.getTime()),
                AppDriver.server.requestView(id).getAsJsonObject("task_info").get("from_datetime").getAsString());
        a.click("Cancel").click("Changed my plans").click("Submit");
        assertTrue(a.texts().contains("Your request has been cancelled. Thanks for your feedback."));
        a.click("OK");
        assertEquals("11", status(id));
        assertEquals("Changed my plans", AppDriver.server.requestView(id).getAsJsonObject("task_info").get("canceled_reason").getAsString());
    }

    @Test
    public void trackChauffeur() {
        AppDriver a = openChauffeur("9876503003");
        String id = book(a);
        AppDriver.server.operatorNext("3", id);
        AppDriver.server.operatorNext("3", id);
        poll(a);
        assertTrue(a.texts().contains("Chauffeur Assigned"));
        a.click("Track");
        assertEquals("You can track Chauffeur location 30mins\n before pickup time", SnackbarManager.getCurrentSnackbar().getText().toString());
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        TimeZone zone = TimeZone.getDefault();
        // the device's clock reads two hours later: pickup is minutes away
        TimeZone.setDefault(new SimpleTimeZone(zone.getOffset(System.currentTimeMillis()) + 2 * 3600000, "Later"));
        try {
            a.click("Track").idle(2000).await("Enable");
            a.click("Enable");
            for (int i = 0; i < 40 && !AppDriver.server.hubOpen(new PKUPreference(a.current).getUserId()); i++) a.idle(500);
            AppDriver.server.postLocation(id, 12.9916, 77.5946, 90);
            for (int i = 0; i < 20; i++) a.idle(500);
            GoogleMap map = map(a);
            Marker ch = map.getMarkers().get(map.getMarkers().size() - 1);
            assertEquals(12.9916, ch.getPosition().latitude, 1e-6);
            assertEquals("4 mins", ch.getTitle());
            AppDriver.server.postLocation(id, 12.9913, 77.5946, 90);
            for (int i = 0; i < 20; i++) a.idle(500);
            assertEquals(12.9913, ch.getPosition().latitude, 1e-6);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void payByCashAndRate() {
        AppDriver a = openChauffeur("9876503004");
        String id = book(a);
        for (int i = 0; i < 5; i++) AppDriver.server.operatorNext("3", id);
        poll(a);
        assertTrue(a.texts().contains("Trip Ended"));
        a.click("Make payment");
        assertEquals("8", status(id));
        assertEquals("2", AppDriver.server.requestView(id).getAsJsonObject("task_info").get("payment_type").getAsString());
        AppDriver.server.operatorNext("3", id);
        poll(a);
        a.await("Invoice").click("Send feedback");
        assertTrue(a.texts().contains("Please rate your experience"));
        a.click("OK");
        ((android.widget.RatingBar) shown(a.root(), R.id.fragment_task_detail_RB_user_rating)).setRating(4);
        a.click("Send feedback");
        assertTrue(a.texts().contains("Thank you for your feedback."));
        a.click("OK");
        assertEquals("4.0", AppDriver.server.requestView(id).getAsJsonObject("user_feedback").get("rating").getAsString());
    }

    @Test
    public void pickupTooSoonRefused() {
        AppDriver a = openChauffeur("9876503005");
        pick(a, R.id.screen_fragment_chauffeur_send_help_pick_up_time_BTN_RV, hoursAhead(1));
        a.click("Book Chauffeur");
        assertTrue(a.texts().contains("Pickup time must be alteast two hours away from now"));
        a.click("OK");
        assertTrue(a.texts().contains("OK") && find(a.root(), TimePicker.class) != null);
        assertEquals("", new PKUPreference(a.current).getChauffeurRequestId());
    }

    @Test
    public void rescheduleRefusedOnceAccepted() {
        AppDriver a = openChauffeur("9876503006");
        String id = book(a);
        AppDriver.server.operatorNext("3", id);
        AppDriver.server.operatorNext("3", id);
        poll(a);
        a.click("Modify").await("Reschedule Chauffeur");
        pick(a, R.id.screen_fragment_chauffeur_send_help_pick_up_time_BTN_RV, hoursAhead(4));
        a.click("Reschedule");
        assertTrue(a.texts().contains("The chauffeur has already accepted; the booking can no longer be rescheduled"));
        assertEquals("3", status(id));
    }

    private static GoogleMap map(AppDriver a) {
        android.support.v4.app.Fragment f = ((FragmentActivity) a.current).getSupportFragmentManager().findFragmentByTag(PKUChaTrackFragment.TAG);
        final GoogleMap[] m = new GoogleMap[1];
        ((SupportMapFragment) f.getChildFragmentManager().findFragmentById(R.id.screen_fragment_chauffeur_live_status_result_MAP))
                .getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap g) {
                        m[0] = g;
                    }
                });
        a.idle(100);
        return m[0];
    }

    /** The view with this id that is on screen (hidden fragments below keep views with the same ids). */
    static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = shown(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        return null;
    }

    static <T> T find(View v, Class<T> c) {
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), c);
                if (t != null) return t;
            }
        return null;
    }
}
