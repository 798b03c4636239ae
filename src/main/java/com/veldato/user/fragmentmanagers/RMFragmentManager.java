package com.veldato.user.fragmentmanagers;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.veldato.user.R;
import com.veldato.user.utils.PKUFragment;

/**
 * Puts fragments into the activity's R.id.container view. Each one goes on the back stack under
 * its tag, which is also its fragment tag. The screen beneath is only hidden, so it keeps its state;
 * going back shows it again and calls its onResumeFragment.
 */
public class RMFragmentManager {

	private FragmentActivity myContext;
	private boolean myClearPending;

	public RMFragmentManager(FragmentActivity aContext) {
		myContext = aContext;
	}

	private FragmentManager getManager() {
		return myContext.getSupportFragmentManager();
	}

	public void updateContent(final Fragment aFragment, final String aTag, final Bundle aBundle) {
		if (myClearPending) {
			// After clearAllFragments the new screen is added once the pops have run, so the cleared top is not hidden.
			myClearPending = false;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					updateContent(aFragment, aTag, aBundle);
				}
			});
			return;
		}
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

	public void backPress() {
		clearLastFragments(1);
	}

	public void onBackPress() {
		clearLastFragments(1);
	}

	public void clearLastOneFragment() {
		clearLastFragments(1);
	}

	public void clearLastTwoFragment() {
		clearLastFragments(2);
	}

	public void clearLastThreeFragment() {
		clearLastFragments(3);
	}

	private void clearLastFragments(int aCount) {
		for (int i = 0; i < aCount; i++) {
			try {
				getManager().popBackStackImmediate();
			} catch (IllegalStateException e) {
				// Called while the manager is executing transactions (e.g. from onResume): pop when it is done.
				getManager().popBackStack();
			}
		}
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
			myClearPending = true;
		}
	}
}
