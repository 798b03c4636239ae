package com.veldato.user.fragmentmanagers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.veldato.user.R;

/**
 * Puts the subscription screens into PKUSubscribeActivity's R.id.container view, each on the back
 * stack under its tag.
 */
public class PKUSubscribeFragmentManager {

	private FragmentActivity myContext;

	public PKUSubscribeFragmentManager(FragmentActivity aContext) {
		myContext = aContext;
	}

	public void updateContent(Fragment aFragment, String aTag, Bundle aBundle) {
		if (aBundle != null) {
			aFragment.setArguments(aBundle);
		}
		myContext.getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, aFragment, aTag).addToBackStack(aTag).commit();
	}
}
