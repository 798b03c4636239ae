package com.veldato.user.utils.map;

import android.support.v4.app.FragmentActivity;

/**
 * PKMGpsLocation with a check of the GPS provider state.
 */
public class PKUGpsTracker extends PKMGpsLocation {

	public PKUGpsTracker(FragmentActivity aContext) {
		super(aContext);
	}

	public boolean getGpsStatus() {
		return IsGpsProviderEnabled();
	}
}
