/*
 * Stores a tracked list of coordinates as JSON and a free-form time string in one private
 * preferences file. Both use a single editor whose writes are committed synchronously. The list is
 * stored under a key that differs from the file name. clear removes the list and the time
 * together.
 */
package com.veldato.user.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class PKUChauffeurLocationPreference
{

	//SharedPreference for Location Tracking Information.
	private SharedPreferences mySharedPreference;
	private SharedPreferences.Editor mySharedEditor;

	//SharedPreference KEY
	public static String CHAUFFEUR_LOCATIONS = "CHAUFFEUR_TRACK_LOCATIONS";
	public static String CHAUFFEUR_LOCATION_TIME = "CHAUFFEUR_LOCATION_TIME";
	
	
	public PKUChauffeurLocationPreference(Context aContext)
	{
		super();
		mySharedPreference = aContext.getApplicationContext().getSharedPreferences("CHAUFFEUR_LOCATIONS", Context.MODE_PRIVATE);
		mySharedEditor = mySharedPreference.edit();
	}
	
	public void clear()
	{
		mySharedEditor.clear();
		mySharedEditor.commit();
	}
	
	/**
	 * Gson turns the list into one JSON string, stored under CHAUFFEUR_LOCATIONS and committed
	 * before the method returns. Exceptions are only printed, so a failed write leaves the old
	 * list in place.
	 */
	public void putChauffeurLocations(ArrayList<LatLng> aLatLng)
	{
		try
		{
			Gson aGson= new Gson();
			String aMechanicLocJson = aGson.toJson(aLatLng);	
			
			mySharedEditor.putString(CHAUFFEUR_LOCATIONS, aMechanicLocJson);
			mySharedEditor.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts from an empty list, which is returned when the key is missing or the stored text
	 * can't be parsed as a coordinate list.
	 */
	public ArrayList<LatLng> getChauffeurLocations()
	{
		ArrayList<LatLng> aLatLngArrayList = new ArrayList<LatLng>();
		try
		{
			String aMechanicLocJson = mySharedPreference.getString(CHAUFFEUR_LOCATIONS, null);
			if(aMechanicLocJson != null)
			{
				Gson aGson= new Gson();
				aLatLngArrayList = (ArrayList<LatLng>) aGson.fromJson(aMechanicLocJson, new TypeToken<ArrayList<LatLng>>(){}.getType());
			}
		}
		catch (JsonSyntaxException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return aLatLngArrayList;
	}

	/**
	 * Returns an empty string when no time has been saved yet or after clear.
	 */
	public String getLocationDistanceInTime()
	{
	return mySharedPreference.getString(CHAUFFEUR_LOCATION_TIME, "");	
	}
	
	public void setLocationDistanceInTime(String aTime)
	{
		mySharedEditor.putString(CHAUFFEUR_LOCATION_TIME, aTime);
		mySharedEditor.commit();
	}
	
	
}
