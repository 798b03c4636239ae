package com.veldato.user.fragmentmanagers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.veldato.user.R;
import com.veldato.user.utils.PKUFragment;

/**
 * Puts fragments into the activity's R.id.container view, each on the back stack under its tag. The screen
 * beneath is only hidden, so it keeps its state; going back shows it again and calls its onResumeFragment.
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
		FragmentTransaction aTransaction = getManager().beginTransaction();
		Fragment aCurrent = getManager().findFragmentById(R.id.container);
		if (aCurrent != null) {
			aTransaction.hide(aCurrent);
		}
		aTransaction.add(R.id.container, aFragment, aTag).addToBackStack(aTag).commit();
	}

	public int getBackstackCount() {
		return getManager().getBackStackEntryCount();
	}

	public void backpress() {
		getManager().popBackStackImmediate();
		Fragment aCurrent = getManager().findFragmentById(R.id.container);
		if (aCurrent instanceof PKUFragment) {
			((PKUFragment) aCurrent).onResumeFragment();
		}
	}

	public void clearAllFragments() {
		FragmentManager aManager = getManager();
		if (aManager.getBackStackEntryCount() > 0) {
			aManager.popBackStack(aManager.getBackStackEntryAt(0).getId(),
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}
}
