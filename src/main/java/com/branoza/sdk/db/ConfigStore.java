/*
 * Persists one BranoZaConfig in a private preferences file as Base64 text of its serialized form.
 * A process-wide singleton fronts the file, and loadConfig and saveConfig are synchronized on that
 * one instance, so a load and a save never run at the same time.
 */
package com.branoza.sdk.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.branoza.sdk.app.BranoZaConfig;
import com.branoza.sdk.util.Logger;

/**
 * Process-wide singleton that keeps one BranoZaConfig as Base64-encoded serialized text under the
 * key "config".
 */
public class ConfigStore {
	private static ConfigStore instance =null;
	private Context context = null;
	
	private ConfigStore(Context context){
		this.context = context;
	}
	
	/**
	 * The context given on the first call is kept for the life of the process; contexts passed
	 * later are ignored.
	 */
	public synchronized static ConfigStore getInstance(Context context){
		if(null == instance){
			instance = new ConfigStore(context);
		}
		return instance;
	}

	
	/**
	 * Returns null when nothing has been saved, or when decoding or deserializing fails, in which
	 * case the error is logged; callers such as SqlPayloadStore check for null.
	 */
	public synchronized BranoZaConfig loadConfig(){
		BranoZaConfig config = null;
		try
		{
			SharedPreferences sharedPrefs = this.context.getSharedPreferences("bo_param_config.prefs", Context.MODE_PRIVATE);
			String configJsonString = sharedPrefs.getString("config", "");
			if(configJsonString.length() > 0)
			{
				// Reverses saveConfig, turning the Base64 text back into the serialized string
				// before BranoZaConfig.deserialize reads it.
				configJsonString = new String(Base64.decode(configJsonString.getBytes(), Base64.NO_WRAP));
				config = BranoZaConfig.deserialize(configJsonString);
			}
		}
		catch (Exception e)
		{
			Logger.logError(e.toString() + "!!!");
		}	
		return config;
	}
	public synchronized void saveConfig(BranoZaConfig config){
		try
		{
			SharedPreferences sharedPrefs = this.context.getSharedPreferences("bo_param_config.prefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
			prefsEditor.putString("config", Base64.encodeToString(config.serialize().getBytes(), Base64.NO_WRAP));
			// commit writes synchronously, so a following loadConfig sees the new value. A null
			// config fails inside serialize and is only logged.
			prefsEditor.commit();
		}
		catch (Exception e)
		{
			Logger.logError(e.toString() + "!!!!");
		}
	}
}
