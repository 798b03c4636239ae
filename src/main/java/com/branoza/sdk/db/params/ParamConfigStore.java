/*
 * Stores PushTimestamps the same way ConfigStore stores its config: a singleton keeps the value's
 * JSON, Base64-encoded, under the key "config" in its own preferences file.
 */
package com.branoza.sdk.db.params;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.branoza.sdk.app.PushTimestamps;

public class ParamConfigStore {
	private static ParamConfigStore instance =null;
	private Context context = null;
	
	private ParamConfigStore(Context context){
		this.context = context;
	}
	
	/**
	 * The first context passed is kept; later calls return the same instance whatever context they
	 * pass.
	 */
	public synchronized static ParamConfigStore getInstance(Context context){
		if(null == instance){
			instance = new ParamConfigStore(context);
		}
		return instance;
	}

	
	/**
	 * Never returns null. With nothing stored, or when decoding or loadFromJson throws, the fresh
	 * PushTimestamps built here is returned, and the exception is dropped without logging.
	 */
	public synchronized PushTimestamps loadParams(){
		PushTimestamps params = new PushTimestamps();
		try
		{
			SharedPreferences sharedPrefs = this.context.getSharedPreferences("param_config.prefs", Context.MODE_PRIVATE);
			String configJsonString = sharedPrefs.getString("config", "");
			if(configJsonString.length() > 0)
			{
				configJsonString = new String(Base64.decode(configJsonString.getBytes(), Base64.NO_WRAP));
				params.loadFromJson(configJsonString);
			}
		}
		catch (Exception e)
		{
			
		}	
		return params;
	}
	public synchronized void saveParams(PushTimestamps params){
		try
		{
			SharedPreferences sharedPrefs = this.context.getSharedPreferences("param_config.prefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
			// Encoded with NO_WRAP, the same flag loadParams decodes with, so a saved value loads
			// back unchanged.
			prefsEditor.putString("config", Base64.encodeToString(params.toJson().getBytes(), Base64.NO_WRAP));
			prefsEditor.commit();
		}
		catch (Exception e)
		{
			
		}
	}
}
