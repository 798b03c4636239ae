/*
 * Fetches a route between two LatLng points from the Google Directions API and extracts its
 * distance text, optionally also building the route polyline for display. Both public methods
 * build the same URL, download the JSON through PKUWebservice and hand it to PKUDirectionsParser,
 * whose result is a list of routes, each a list of string maps. Drawing output goes into static
 * fields on PKUBookingDetailFragment rather than being returned, so the fragment reads them after
 * getDirectionVlaues finishes. A failed download or parse yields an empty string.
 */
package com.veldato.user.utils.map;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.veldato.user.fragments.PKUBookingDetailFragment;
import com.veldato.user.webservices.PKUWebservice;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * class to get Direction values from Latlng ......
 */
public class PKUGetDirectionValues {

    private FragmentActivity myContext;
    private String TAG = PKUGetDirectionValues.class.getSimpleName();
    private PKUWebservice myWebservice;
    /**
     * Bounds covering every polyline point; replaced with a fresh builder on each parserTask call
     * and never built into bounds here.
     */
    private LatLngBounds.Builder myBuilder;

    public PKUGetDirectionValues(FragmentActivity aContext) {
        myContext = aContext;
        myWebservice = new PKUWebservice(aContext);
    }

    /**
     * Returns the distance text and, as a side effect, refreshes the shared polyline;
     * getTotalDistances returns the same text without touching the polyline.
     */
    public String getDirectionVlaues(LatLng origin, LatLng dest) {
        Log.e(TAG, " origin " + origin + "dest " + dest);
        String myTotalDistance = "";
        String url = getDirectionsUrl(origin, dest);

        Log.e(TAG, "URL " + url);

        try {

            String data = myWebservice.downloadJson(url);
            myTotalDistance = parserTask(data);
        } catch (IOException aError) {
            Log.e(TAG, String.valueOf(aError.getMessage()));
            aError.printStackTrace();
        }

        return myTotalDistance;
    }

    public String getTotalDistances(LatLng origin, LatLng dest) {
        Log.e(TAG, " origin " + origin + "dest " + dest);
        String myTotalDistance = "";
        String url = getDirectionsUrl(origin, dest);

        Log.e(TAG, "URL " + url);

        try {

            String data = myWebservice.downloadJson(url);
            myTotalDistance = getDistance(data);
        } catch (IOException aError) {
            Log.e(TAG, String.valueOf(aError.getMessage()));
            aError.printStackTrace();
        }

        return myTotalDistance;
    }

    /**
     * For origin (12.5, 77.6) and destination (13.0, 80.2) the query is
     * origin=12.5,77.6&destination=13.0,80.2&sensor=false, appended to GOOGLE_API_URL plus
     * /maps/api/directions/json.
     */
    private String getDirectionsUrl(LatLng origin, LatLng dest) {

        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;

        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;

        String sensor = "sensor=false";

        String parameters = str_origin + "&" + str_dest + "&" + sensor;

        String output = "json";

        String url = com.veldato.user.constants.PKUWebserviceValues.GOOGLE_API_URL + "/maps/api/directions/" + output
                + "?" + parameters;

        return url;
    }

    /**
     * Each parsed path carries the distance map at index 0 and the duration map at index 1,
     * followed by one lat/lng map per point, so a five-entry path gives a distance and three
     * polyline points. The static position list and options are recreated for each route, so after
     * the loop they hold only the last route. The returned distance is also the last route's.
     */
    private String parserTask(String data) {
        String aTotalDistanceStr = "";
        myBuilder = new LatLngBounds.Builder();
        try {
            JSONObject jObject = new JSONObject(data);
            PKUDirectionsParser parser = new PKUDirectionsParser();
            List<List<HashMap<String, String>>> routes = parser.parse(jObject);
            if (routes.size() < 1)
                Log.e(TAG, "No Points");
            else {
                for (int i = 0; i < routes.size(); i++) {
                    PKUBookingDetailFragment.myPolylinePosition = new ArrayList<LatLng>();
                    PKUBookingDetailFragment.myPolylineOptions = new PolylineOptions();
                    List<HashMap<String, String>> path = routes.get(i);
                    for (int j = 0; j < path.size(); j++) {
                        HashMap<String, String> point = path.get(j);
                        if (j == 0) {
                            aTotalDistanceStr = point.get("distance");
                            continue;
                        } else if (j == 1) {
                            String duration = point.get("duration");
                            continue;
                        }
                        LatLng position = new LatLng(Double.parseDouble(point
                                .get("lat")), Double.parseDouble(point.get("lng")));
                        PKUBookingDetailFragment.myPolylinePosition.add(position);
                        myBuilder.include(position);
                    }

                    PKUBookingDetailFragment.myPolylineOptions.addAll(PKUBookingDetailFragment.myPolylinePosition);
                    PKUBookingDetailFragment.myPolylineOptions.width(5);
                    PKUBookingDetailFragment.myPolylineOptions.color(Color.RED);

                }

            }

        } catch (Exception aError) {
            Log.e(TAG, aError.getMessage().toString());
            aError.printStackTrace();
        }
        return aTotalDistanceStr;
    }

    /**
     * Only each path's first map is read, so the step of 10 just skips point entries. With several
     * routes the last route's distance wins, and no polyline or bounds are touched.
     */
    private String getDistance(String data) {
        String aTotalDistanceStr = "";
        try {
            JSONObject jObject = new JSONObject(data);
            PKUDirectionsParser parser = new PKUDirectionsParser();
            List<List<HashMap<String, String>>> routes = parser.parse(jObject);
            if (routes.size() < 1)
                Log.e(TAG, "No Points");
            else {
                for (int i = 0; i < routes.size(); i++) {
                    List<HashMap<String, String>> path = routes.get(i);
                    for (int j = 0; j < path.size(); j += 10) {
                        HashMap<String, String> point = path.get(j);
                        if (j == 0) {
                            aTotalDistanceStr = point.get("distance");
                        }

                    }

                }

            }

        } catch (Exception aError) {
            Log.e(TAG, aError.getMessage().toString());
            aError.printStackTrace();
        }
        return aTotalDistanceStr;
    }

}
