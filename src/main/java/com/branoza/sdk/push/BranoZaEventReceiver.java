/*
 * Parses the beta_out_push_custom_keys extra of a broadcast as a JSON object and passes its
 * entries to onCustomKeys as a String map. Subclasses override onCustomKeys to act on them.
 */
package com.branoza.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branoza.sdk.util.Logger;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class BranoZaEventReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra("beta_out_push_custom_keys");
		if (message != null) {
			// Any parse or lookup failure is logged and onCustomKeys is not called, so a subclass
			// never gets a partly filled map.
			try {
				JSONObject json = new JSONObject(message);
				Iterator<?> jsonIterator = json.keys();
				HashMap<String,String> actionUrlMap = new HashMap<String,String>();
				while (jsonIterator.hasNext()) {
					String name = (String) jsonIterator.next();
					actionUrlMap.put(name, json.getString(name));
				}
				onCustomKeys(actionUrlMap);
			}
			catch (Exception e) {
				Logger.logError("BranoZaEventReceiver: error in processing:"+e.toString());
			}
		}

	}
	//Override in application using BranoZaEventReceiver
	public void onCustomKeys(HashMap<String,String> actionUrlMap) {
		
	}

		

}
