package com.veldato.user.fragmentmanagers;

import android.support.v4.app.FragmentActivity;

/**
 * The get-started screens' fragment manager: the same container and back stack as RMFragmentManager, with
 * the back step under the name these screens call.
 */
public class PKUFragmentManager extends RMFragmentManager {

	public PKUFragmentManager(FragmentActivity aContext) {
		super(aContext);
	}

	public void backpress() {
		backPress();
	}
}
