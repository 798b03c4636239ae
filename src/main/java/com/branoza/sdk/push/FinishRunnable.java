/*
 * Closes the given InAppActivity when run, unless its completed flag is already set.
 */
package com.branoza.sdk.push;

class FinishRunnable implements Runnable {
	
	final InAppActivity activity;
	
	FinishRunnable(InAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.completed)
			activity.finish();
		
	}

}
