package com.veldato.user.fragmentmanagers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.veldato.user.R;

/**
 * Puts fragments into the activity's R.id.container view, each on the back stack under its tag.
 */
public class PKUFragmentManager {

	private FragmentActivity myContext;

	public PKUFragmentManager(FragmentActivity aContext) {
		myContext = aContext;
	}

	private FragmentManager getManager() {
		return myContext.getSupportFragmentManager();
	}

	public void updateContent(Fragment aFragment, String aTag, Bundle aBundle) {
		if (aBundle != null) {
			aFragment.setArguments(aBundle);
		}
		getManager().beginTransaction().replace(R.id.container, aFragment, aTag)
				.addToBackStack(aTag).commit();
	}

	public int getBackstackCount() {
		return getManager().getBackStackEntryCount();
	}

	public void backpress() {
		getManager().popBackStack();
	}

	public void clearAllFragments() {
		FragmentManager aManager = getManager();
		if (aManager.getBackStackEntryCount() > 0) {
			aManager.popBackStack(aManager.getBackStackEntryAt(0).getId(),
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}
}
