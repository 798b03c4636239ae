package com.veldato.user.jobs;

import android.location.Address;
import android.location.Geocoder;

import com.veldato.user.AppDriver;
import com.veldato.user.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CarwashJobsTest.Place.class)
public class CarwashJobsTest {

    /** The platform geocoder as a device answers it: every point and name lies on MG Road, Bengaluru. */
    @Implements(Geocoder.class)
    public static class Place {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address ad = new Address(Locale.getDefault());
            ad.setAddressLine(0, "12 MG Road");
            ad.setAddressLine(1, "Ashok Nagar");
            ad.setAddressLine(2, "Bengaluru 560001");
            ad.setLocality("Bengaluru");
            ad.setCountryName("India");
            ad.setLatitude(lat);
            ad.setLongitude(lng);
            return Collections.singletonList(ad);
        }
    }

    static void show(AppDriver a, String step) {
        System.out.println("STEP " + step + " -> " + a.current.getClass().getSimpleName() + ": " + a.texts());
    }

    private org.robolectric.android.controller.ServiceController<?> service;

    /** The status poll as Android runs it: the started PKUCarwashService gets its start command; later its own 20 s tick. */
    void poll(AppDriver a) {
        android.content.Intent i;
        boolean started = false;
        while ((i = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            if (i.getComponent() != null && i.getComponent().getClassName().endsWith("PKUCarwashService")) {
                if (service == null) service = org.robolectric.Robolectric.buildService(
                        com.veldato.user.fulltankservices.carwashservice.service.PKUCarwashService.class, i).create();
                service.withIntent(i).startCommand(0, 1);
                started = true;
            }
        if (!started) a.idle(20000);
        a.idle(2000).follow();
    }

    @Test
    public void exploreSub() throws Exception {
        AppDriver a = new AppDriver().signInWithVehicle("9876500602");
        a.await("Car Wash").click("Car Wash").idle(3000).follow();
        a.click("Book Now").idle(3000).follow();
        show(a, "request");
        a.click("Subscription").idle(3000).follow();
        show(a, "subscribe");
        a.screenshot(new java.io.File("/tmp/wash-s1.png"));
        a.clickItem("Exterior Wash - 3 months");
        show(a, "picked");
        a.click(R.id.fragment_inflate_package_proceed_payment_RV).idle(2000).follow();
        show(a, "unpaid");
        a.click("OK");
        com.payu.payuui.Activity.PayUBaseActivity.setTestPaid(true);
        a.click(R.id.fragment_inflate_package_proceed_payment_RV).idle(2000).follow();
        show(a, "paid");
        a.click("OK").idle(2000);
        show(a, "subscribed");
        a.screenshot(new java.io.File("/tmp/wash-s2.png"));
        a.click("Request Wash").idle(3000).follow();
        show(a, "back");
        a.screenshot(new java.io.File("/tmp/wash-s3.png"));
        a.click("Book Now").idle(3000).follow();
        show(a, "booked");
        a.screenshot(new java.io.File("/tmp/wash-s4.png"));
    }

    @Test
    public void explore() throws Exception {
        AppDriver a = new AppDriver().signInWithVehicle("9876500601");
        show(a, "home");
        a.await("Car Wash").click("Car Wash").idle(3000).follow();
        show(a, "wash home");
        a.screenshot(new java.io.File("/tmp/wash-1.png"));
        a.click("Book Now").idle(3000).follow();
        show(a, "request");
        a.screenshot(new java.io.File("/tmp/wash-2.png"));
        a.click("Book Now").idle(3000).follow();
        show(a, "booked");
        a.screenshot(new java.io.File("/tmp/wash-3.png"));
        String id = new com.veldato.user.sharedpreferences.PKUPreference(a.current).getCarwashRequestId();
        poll(a);
        show(a, "polled");
        for (int i = 0; i < 4; i++) {
            System.out.println("OP " + AppDriver.server.operatorNext("6", id));
            poll(a);
            show(a, "st" + i);
        }
        a.screenshot(new java.io.File("/tmp/wash-4.png"));
        a.click("Pay now");
        show(a, "paid");
        System.out.println("OP " + AppDriver.server.operatorNext("6", id));
        poll(a);
        show(a, "invoice");
        a.screenshot(new java.io.File("/tmp/wash-5.png"));
        System.out.println("VIEW " + AppDriver.server.requestView(id));
    }
}
