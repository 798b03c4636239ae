/*
 * Clears the saved auth token whenever a broadcast arrives, writing an empty string under
 * "authToken" in the private "authToken.db" preferences of the context given at construction.
 */
package com.branoza.sdk.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

class AuthTokenResetReceiver extends BroadcastReceiver {

	final bots context;
	
	AuthTokenResetReceiver(bots scontext){
		context = scontext;
	}
	
	@Override
	public void onReceive(Context context1, Intent intent) {
		SharedPreferences sp = context.getSharedPreferences("authToken.db" , Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString("authToken", "");
		// commit writes the change synchronously before onReceive returns.
		ed.commit();
	}
	
}
