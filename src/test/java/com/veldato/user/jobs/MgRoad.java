package com.veldato.user.jobs;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The device's geocoder in the job tests: every point lies on 12 MG Road, Ashok Nagar, in the city a test sets (Bengaluru by default). */
@Implements(Geocoder.class)
public class MgRoad {
    static String city = "Bengaluru";

    @Implementation
    protected List<Address> getFromLocation(double lat, double lng, int max) {
        Address ad = new Address(Locale.US);
        ad.setAddressLine(0, "12 MG Road");
        ad.setAddressLine(1, "Ashok Nagar");
        ad.setAddressLine(2, city + " 560001");
        ad.setLocality(city);
        ad.setCountryName("India");
        ad.setLatitude(lat);
        ad.setLongitude(lng);
        return Collections.singletonList(ad);
    }
}
