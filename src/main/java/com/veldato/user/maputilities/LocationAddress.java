/*
 * Reverse-geocodes a latitude and longitude on a new background thread and posts the outcome to
 * the given Handler as a Message with what set to 1. The Bundle always carries "address", "lat"
 * and "lng" strings, with the coordinates turned into text by concatenation, so the receiver reads
 * one message shape for success and fallback alike.
 */
package com.veldato.user.maputilities;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationAddress {
	private static final String TAG = "LocationAddress";	
	public static void getAddressFromLocation(final double latitude, final double longitude, final Context context, final Handler handler)
	{
		Thread thread = new Thread()
		{
			@Override
			public void run() 
			{
				Geocoder geocoder = new Geocoder(context, Locale.getDefault());
				String result = null;
				try 
				{
					
					// When no geocoder backend is present, result becomes "Service Unavailable"
					// and is sent as if it were an address.
					if(Geocoder.isPresent())
					{
					List<Address> list = geocoder.getFromLocation(latitude, longitude, 1);
					if(list != null && list.size() > 0)
					{
						Address address = list.get(0);
						// sending back the address lines and the country name
						StringBuilder sb= new StringBuilder();
						// Address lines run from 0 to getMaxAddressLineIndex inclusive, each
						// followed by ", ", then the country; lines "A" and "B" with country "X"
						// give "A, B, X".
						for(int i=0;i<=address.getMaxAddressLineIndex();i++)
						{
							sb.append(address.getAddressLine(i)).append(", ");
						}
						sb.append(address.getCountryName());
						
						result = sb.toString();
						
					}
					
					}
					else
					{
						result="Service Unavailable";
					}
				} 
				catch (IOException e) 
				{
					Log.e(TAG, "Unable connect to Geocoder", e);
					// The finally block still runs after this return, and with result still null
					// it posts the fallback text.
					return;
				}
				finally 
				{
					Message message = Message.obtain();
					message.setTarget(handler);
					
					// An empty or null result list also leaves result null and leads to the
					// fallback text.
					if (result != null) 
					{
						message.what = 1;
						Bundle bundle = new Bundle();
						bundle.putString("address", result);
						bundle.putString("lat", latitude+"");
						bundle.putString("lng", longitude+"");
						message.setData(bundle);
					} 
					else 
					{
						message.what = 1;
						Bundle bundle = new Bundle();
						result = "Unable to get address for this location";
		
						bundle.putString("address", result);
						bundle.putString("lat", latitude+"");
						bundle.putString("lng", longitude+"");
						message.setData(bundle);
					}
					message.sendToTarget();
				}
			}
		};
		thread.start();		
	}
}
