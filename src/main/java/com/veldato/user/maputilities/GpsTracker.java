package com.veldato.user.maputilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.veldato.user.R;

/**
 * Reads the device position from LocationManager. getLocation takes the last known fix of the GPS
 * or network provider and asks each enabled provider for one fresh fix, which updates the
 * latitude and longitude when it arrives. Both stay 0 until a fix exists.
 */
public class GpsTracker implements LocationListener {

	private Context myContext;
	private LocationManager myLocationManager;
	private Location myLocation;
	private double myLatitude;
	private double myLongitude;
	private boolean myCanGetLocation = false;

	public GpsTracker(Context aContext) {
		myContext = aContext;
		myLocationManager = (LocationManager) aContext.getSystemService(Context.LOCATION_SERVICE);
		getLocation();
	}

	public Location getLocation() {
		boolean aGpsEnabled = myLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean aNetworkEnabled = myLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		myCanGetLocation = aGpsEnabled || aNetworkEnabled;
		try {
			if (aNetworkEnabled) {
				myLocationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, Looper.getMainLooper());
				setLocation(myLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
			}
			if (aGpsEnabled) {
				myLocationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, Looper.getMainLooper());
				setLocation(myLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return myLocation;
	}

	private void setLocation(Location aLocation) {
		if (aLocation != null) {
			myLocation = aLocation;
			myLatitude = aLocation.getLatitude();
			myLongitude = aLocation.getLongitude();
		}
	}

	public double getLatitude() {
		return myLatitude;
	}

	public double getLongitude() {
		return myLongitude;
	}

	/**
	 * True when the GPS or the network provider is enabled, as of the last getLocation call.
	 */
	public boolean canGetLocation() {
		return myCanGetLocation;
	}

	/**
	 * True when the GPS provider is enabled now.
	 */
	public boolean getGpsStatus() {
		return myLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Asks the user to turn location on, offering the system location settings.
	 */
	public void showSettingsAlert() {
		new AlertDialog.Builder(myContext)
				.setTitle(myContext.getString(R.string.dialog_GPS_settings_title))
				.setMessage(myContext.getString(R.string.dialog_enable_GPS_message))
				.setPositiveButton(R.string.dialog_open_location_settings_BTN, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						myContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton(R.string.dialog_open_location_cancel_BTN, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				})
				.show();
	}

	@Override
	public void onLocationChanged(Location location) {
		setLocation(location);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
