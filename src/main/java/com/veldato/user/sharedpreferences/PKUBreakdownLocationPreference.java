/*
 * Saves a list of map coordinates as one JSON string in a private preferences file and reads it
 * back as a list. The constructor opens the file and keeps a single editor, and every write on it
 * is committed synchronously. clear removes every key in the file.
 */
package com.veldato.user.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class PKUBreakdownLocationPreference
{

	//SharedPreference for Location Tracking Information.
	private SharedPreferences mySharedPreference;
	private SharedPreferences.Editor mySharedEditor;

	//SharedPreference KEY
	public static String MECHANIC_LOCATIONS = "MECHANIC_LOCATIONS";
	
	public PKUBreakdownLocationPreference(Context aContext)
	{
		mySharedPreference = aContext.getApplicationContext().getSharedPreferences("MECHANIC_LOCATIONS", Context.MODE_PRIVATE);
		mySharedEditor = mySharedPreference.edit();
	}
	
	public void clear()
	{
		mySharedEditor.clear();
		mySharedEditor.commit();
	}
	
	/**
	 * Gson turns the list into one JSON string, stored under MECHANIC_LOCATIONS. Any failure is
	 * only printed, and the previously stored value stays as it was.
	 */
	public void putBreakdownMechanicLocations(ArrayList<LatLng> aLatLng)
	{
		try
		{
			Gson aGson= new Gson();
			String aMechanicLocJson = aGson.toJson(aLatLng);	
			
			mySharedEditor.putString(MECHANIC_LOCATIONS, aMechanicLocJson);
			mySharedEditor.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts from an empty list, which is returned when the key is absent or the stored text fails
	 * to parse.
	 */
	public ArrayList<LatLng> getBreakdownMechanicLocations()
	{
		ArrayList<LatLng> aLatLngArrayList = new ArrayList<LatLng>();
		try
		{
			String aMechanicLocJson = mySharedPreference.getString(MECHANIC_LOCATIONS, null);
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
	
	
}
