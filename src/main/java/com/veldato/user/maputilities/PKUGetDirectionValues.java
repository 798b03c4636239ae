/*
 * Fetches a route between two points from the Directions endpoint and turns the JSON reply into
 * either a duration string plus a drawn route, or a distance string. Both public methods build the
 * same URL, download it through PKUWebservice, and parse it with PKUDirectionsParser, whose
 * per-route lists are read as distance at index 0, duration at index 1 and points after that.
 * getDirectionVlaues writes the polyline into static fields of PKURoadsideStatusFragment, so
 * callers read the route from there rather than from the return value. When the download fails,
 * both methods return an empty string.
 */
package com.veldato.user.maputilities;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.veldato.user.fulltankservices.breakdownservice.fragments.PKURoadsideStatusFragment;
import com.veldato.user.webservices.PKUWebservice;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PKUGetDirectionValues
{
	private String TAG = PKUGetDirectionValues.class.getSimpleName();
	private PKUWebservice myWebservice;
	
	/**
	 * Rebuilt on each parserTask call and fed every point of every route, so it spans all routes
	 * of the latest reply.
	 */
	private LatLngBounds.Builder myBuilder;
	private FragmentActivity myContext;
	
	public PKUGetDirectionValues(FragmentActivity aContext) 
	{
		myContext = aContext;
		
		myWebservice = new PKUWebservice(aContext);
	}
	
	/**
	 * Returns the duration text of the last route, or "" when the download fails or no route comes
	 * back.
	 */
	public String getDirectionVlaues(LatLng origin, LatLng dest) 
	{
		Log.e(TAG, " origin "+origin+"dest "+dest);
		
		String myTotalDistance = "";
		// Getting URL to the Google Directions API
		String url = getDirectionsUrl(origin, dest);

		Log.e(TAG, "URL "+url);
		
		try
		{
			// Get the data from url link
			String data = myWebservice.downloadJson(url);
		
			// Parse the json string, build the route polyline and get the duration
			myTotalDistance = parserTask(data);
			
		}
		catch(IOException aError)
		{
			// getMessage can be null; String.valueOf turns that into the text "null".
			Log.e(TAG, String.valueOf(aError.getMessage()));
			
			aError.printStackTrace();
		}
		return myTotalDistance;
	}
	
	public String getTotalDistances(LatLng origin, LatLng dest) 
	{
		Log.e(TAG, " origin "+origin+"dest "+dest);
		
		String myTotalDistance = "";
		// Getting URL to the Google Directions API
		String url = getDirectionsUrl(origin, dest);

		Log.e(TAG, "URL "+url);
		
		try
		{
			// Get the data from url link
			String data = myWebservice.downloadJson(url);
		
			// Parse the json string and get the total distance
			myTotalDistance = getDistance(data);
			
		}
		catch(IOException aError)
		{
			Log.e(TAG, String.valueOf(aError.getMessage()));
			
			aError.printStackTrace();
		}
		
		return myTotalDistance;
	}
	private String getDirectionsUrl(LatLng origin, LatLng dest) 
	{
		// For origin (12.9, 77.6) and dest (13.0, 77.7), the result is GOOGLE_API_URL followed by
		// "/maps/api/directions/json?origin=12.9,77.6&destination=13.0,77.7&sensor=false".
		String finalUrl = "";
		// Origin of route
		String str_origin = "origin=" + origin.latitude + "," + origin.longitude;

		// Destination of route
		String str_dest = "destination=" + dest.latitude + "," + dest.longitude;

		// Sensor enabled
		String sensor = "sensor=false";

		// Building the parameters to the web service
		String parameters = str_origin + "&" + str_dest + "&" + sensor;

		// Output format
		String output = "json";

		// Building the url to the web service
		String url = com.veldato.user.constants.PKUWebserviceValues.GOOGLE_API_URL + "/maps/api/directions/" + output + "?" + parameters;
		
		finalUrl = url;
		
		return finalUrl;
	}
	/**
	 * This function is used to set the route polylines and get the route duration
	 * @param data
	 */
	private String parserTask(String data)
	{
		
		String aTotalDistanceStr = "";
		String aTotalDurationStr = "";
		myBuilder = new LatLngBounds.Builder();
		
		try
		{
			JSONObject jObject = new JSONObject(data);
			PKUDirectionsParser parser = new PKUDirectionsParser();
			
			// Starts parsing data
			List<List<HashMap<String, String>>> routes = parser.parse(jObject);
			
			if(routes.size() < 1) 
			{
				
				Log.e(TAG , "No Points");
				
				return aTotalDistanceStr;
			}
			
			for (int i = 0; i < routes.size(); i++)
			{
				// The static list and options are replaced for each route, so after the loop they
				// hold only the last route's points, drawn red and 5 pixels wide.
				PKURoadsideStatusFragment.myPolylinePosition = new ArrayList<LatLng>();
				PKURoadsideStatusFragment.myPolylineOptions = new PolylineOptions();
				List<HashMap<String, String>> path = routes.get(i);
				
				// Entries 0 and 1 hold the distance and the duration, not a point, so they are
				// skipped before any lat/lng parsing; only the duration is kept.
				for (int j = 0; j < path.size(); j++) 
				{
					HashMap<String, String> point = path.get(j);
					
					if (j == 0) 
					{// Get distance from the list
						String distance = (String) point.get("distance");
						continue;
					} 
					else if (j == 1)
					{ // Get duration from the list
						String duration = (String) point.get("duration");
						aTotalDurationStr = duration;
						continue;
					}
					
					LatLng position = new LatLng(Double.parseDouble(point.get("lat")), Double.parseDouble(point.get("lng")));

					PKURoadsideStatusFragment.myPolylinePosition.add(position);
					
					myBuilder.include(position);
				}
				PKURoadsideStatusFragment.myPolylineOptions.addAll(PKURoadsideStatusFragment.myPolylinePosition);
				PKURoadsideStatusFragment.myPolylineOptions.width(5f);
				PKURoadsideStatusFragment.myPolylineOptions.color(Color.RED);

			}
		}
		catch (Exception aError)
		{
			
			Log.e(TAG, aError.getMessage().toString());
			
			aError.printStackTrace();
		}
		// On a parse error, the duration read so far is still returned, which may be "".
		return aTotalDurationStr;
	}
	  
	private String getDistance(String data)
	{
		String aTotalDistanceStr = "";
		try 
		{
			
			JSONObject jObject = new JSONObject(data);
			PKUDirectionsParser parser = new PKUDirectionsParser();

			
			List<List<HashMap<String, String>>> routes = parser.parse(jObject);
			
			if(routes.size() < 1) 
			{
				
				Log.e(TAG , "No Points");
			} 
			else 
			{
				
				for (int i = 0; i < routes.size(); i++) 
				{
					
					List<HashMap<String, String>> path = routes.get(i);
										
					// With j stepping by 10 from 0, only the first pass reads anything, taking the
					// distance from entry 0; if routes report "5 km" and then "7 km", the result
					// is "7 km".
					for (int j = 0; j < path.size(); j=j+10) 
					{
						HashMap<String, String> point = path.get(j);
						if (j == 0) 
						{			
							String distance = (String) point.get("distance");
							aTotalDistanceStr = distance;
							continue;
						}
					 }
				}
		     }
		} 
		catch (Exception aError) 
		{
			
			Log.e(TAG, aError.getMessage().toString());
		
			 aError.printStackTrace();
		}
		return aTotalDistanceStr;
	}
}
