package com.veldato.user.jobs;

import com.veldato.user.AppDriver;
import com.veldato.user.R;
import com.veldato.user.sharedpreferences.PKUPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import android.location.Address;
import android.location.Geocoder;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MaintenanceJobsTest.Place.class)
public class MaintenanceJobsTest {
    /** The device's geocoder: every point lies on MG Road, Bengaluru. */
    @Implements(Geocoder.class)
    public static class Place {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address ad = new Address(Locale.US);
            ad.setAddressLine(0, "12 MG Road");
            ad.setAddressLine(1, "Ashok Nagar");
            ad.setAddressLine(2, "Bengaluru");
            ad.setLocality("Bengaluru");
            ad.setLatitude(lat);
            ad.setLongitude(lng);
            return Collections.singletonList(ad);
        }
    }

    private void show(AppDriver a, String step) {
        System.out.println("STEP " + step + " -> " + a.current.getClass().getSimpleName() + ": " + a.texts().toString().replace("\n", " "));
    }

    private final java.util.Map<String, org.robolectric.android.controller.ServiceController<?>> services = new java.util.HashMap<>();

    /** The status poll as Android runs it: a started poll service gets its start command, else its own 20 s tick comes. */
    private void poll(AppDriver a) {
        android.content.Intent i;
        boolean started = false;
        while ((i = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String cls = i.getComponent() == null ? "" : i.getComponent().getClassName();
            if (!cls.contains(".fulltankservices.")) continue;
            if (!services.containsKey(cls)) {
                try {
                    services.put(cls, org.robolectric.Robolectric.buildService(Class.forName(cls).asSubclass(android.app.Service.class), i).create());
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
            }
            services.get(cls).withIntent(i).startCommand(0, 1);
            started = true;
        }
        if (!started) a.idle(20000);
        a.idle(2000).follow();
    }

    @Test
    public void explore() throws Exception {
        AppDriver a = new AppDriver().signInWithVehicle("9876510001");
        show(a, "home");
        a.click("Car Maintenance");
        a.await("Proceed");
        show(a, "km");
        a.screenshot(new java.io.File("/tmp/maint-1.png"));
        a.clickItem("10000");
        show(a, "km picked");
        a.click("Proceed");
        a.idle(3000);
        show(a, "services");
        a.screenshot(new java.io.File("/tmp/maint-2.png"));
        a.click("View price details");
        android.webkit.WebView w = (android.webkit.WebView) a.current.findViewById(R.id.layout_select_service_webview);
        System.out.println("URL " + org.robolectric.Shadows.shadowOf(w).getLastLoadedUrl());
        org.robolectric.Shadows.shadowOf(w).getWebViewClient().onPageFinished(w, org.robolectric.Shadows.shadowOf(w).getLastLoadedUrl());
        a.idle(500);
        show(a, "web");
        a.click(R.id.layout_maintenance_select_service_BTN_close_RV);
        show(a, "closed");
        a.tap(a.find("10,000 km periodic service"));
        a.idle(3000);
        show(a, "request");
        a.screenshot(new java.io.File("/tmp/maint-3.png"));
        a.click("Book Now");
        a.idle(3000);
        show(a, "booked");
        a.screenshot(new java.io.File("/tmp/maint-4.png"));
        String id = new PKUPreference(a.current).getMaintenanceRequestId();
        System.out.println("REQ " + id);
        poll(a);
        show(a, "polled1");
        for (int i = 0; i < 4; i++) {
            System.out.println("OP " + AppDriver.server.operatorNext("2", id));
            poll(a);
            show(a, "polled");
        }
        AppDriver.server.operatorExtra("2", id);
        poll(a);
        show(a, "extra");
        a.screenshot(new java.io.File("/tmp/maint-5.png"));
        a.click("Confirm");
        show(a, "confirm");
        a.click("Yes");
        show(a, "yes");
        poll(a);
        show(a, "after extra");
        for (int i = 0; i < 2; i++) {
            System.out.println("OP " + AppDriver.server.operatorNext("2", id));
            poll(a);
            show(a, "polled");
        }
        a.screenshot(new java.io.File("/tmp/maint-6.png"));
        org.robolectric.shadows.ShadowLog.stream = System.out;
        a.click("Pay now");
        org.robolectric.shadows.ShadowLog.stream = null;
        show(a, "paynow");
        poll(a);
        show(a, "paid");
        System.out.println("OP " + AppDriver.server.operatorNext("2", id));
        poll(a);
        show(a, "received");
        a.screenshot(new java.io.File("/tmp/maint-7.png"));
    }
}
