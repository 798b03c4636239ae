/*
 * Static helpers that check an email, prompt the user to turn on GPS, pick a device identifier and
 * check the network with an alert. None of them keeps state; each takes the context it needs.
 */
package com.veldato.user.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.Patterns;

import com.veldato.user.R;
import com.veldato.user.alerts.PromptDialog;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.helpers.PKUHelper;

import java.util.regex.Pattern;

//Common Application Util
public class PKUUtil implements PKUCommonValues
{
	 public static boolean isvalidEmail(String email)
	 {
		  // Matches the whole string against the platform's email pattern, so leading or trailing
		  // spaces fail.
		  Pattern pattern = Patterns.EMAIL_ADDRESS;
		  return pattern.matcher(email).matches();
	 }
	 
	 public static void CheckGPS(final FragmentActivity aContext)
	 {
		// Only the GPS provider is checked, so the prompt still appears when network-based
		// location is on but GPS is off.
		final LocationManager manager = (LocationManager) aContext.getSystemService(Context.LOCATION_SERVICE);
		if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
		{
			buildAlertMessageNoGps(aContext);
		}
	 }
	 
	 private static void buildAlertMessageNoGps(final FragmentActivity aContext)
	 {
		 // The dialog can't be cancelled, so the user must choose a button. The first button opens
		 // the system location settings, and both buttons dismiss the dialog.
		 new PromptDialog.Builder(aContext)
			.setCancelable(false)
			.setTitle(aContext.getString(R.string.dialog_GPS_settings_title))
			.setMessage(aContext.getString(R.string.dialog_enable_GPS_message))
			.setButton1(aContext.getString(R.string.dialog_open_location_settings_BTN), new PromptDialog.OnClickListener() {
						@Override
						public void onClick(Dialog dialog, int which)
						{
							aContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
							dialog.dismiss();
						}
					})
			.setButton2(R.string.dialog_open_location_cancel_BTN,new PromptDialog.OnClickListener()
					{
						@Override
						public void onClick(Dialog dialog, int which)
						{
							dialog.dismiss();
						}
					}).show();
		}
	 
	 public static String getDeviceId(Context aContext) 
	 {
         // Tries the telephony device id first. It falls back to the secure Android id when there
         // is no telephony service or the id is null or empty.
         String identifier = null;
         TelephonyManager tm = (TelephonyManager) aContext.getSystemService(Context.TELEPHONY_SERVICE);
         if (tm != null)
             identifier = tm.getDeviceId();
         if (identifier == null || identifier .length() == 0)
             identifier = Settings.Secure.getString(aContext.getContentResolver(),
                     Settings.Secure.ANDROID_ID);
         return identifier;
     }
	 
	 // Check Network Status 
	 public static boolean CheckInternet(final FragmentActivity aContext)
		{
			// Returns true when online. Otherwise it shows a failure alert and returns false, so
			// callers only need to check the result.
			boolean aStatus = false;
			if (PKUNetworkUtil.isInternetOn(aContext))
			{
				aStatus = true;
			}
			else
			{
				PKUHelper.showAlert(aContext, "Network unavailable", ALERT_FAILURE);
			}
			return aStatus;
		}
}
