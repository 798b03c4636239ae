/*
 * Holds one geofence built from a JSON object with short keys, keeping position, radius, id, two
 * text fields and expiry as public fields.
 */
package com.branoza.sdk.push;

import java.io.Serializable;

import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class GeoFence implements Serializable {
	public float latitude;
	public float longitude;
	public float radius;
	public String id;
	public String title;
	public String outMessage;
	public String expiry;
	
	private GeoFence() {
		super();
	}
	/**
	 * Each field is set only when its key is present, so a missing key leaves a float at 0 and a
	 * string null. Keys are matched exactly as written, including "It", and coordinates and radius
	 * are not range-checked.
	 */
	protected static GeoFence parse(JSONObject jsonObject) {
		GeoFence geofence = new GeoFence();
		if(jsonObject.has("lt")) {
			geofence.latitude = (float) jsonObject.optDouble("lt");
		}
		if(jsonObject.has("lg")) {
			geofence.longitude = (float) jsonObject.optDouble("lg");
		}
		if(jsonObject.has("id")) {
			geofence.id = jsonObject.optString("id");
		}
		if(jsonObject.has("r")) {
			geofence.radius = (float) jsonObject.optDouble("r");
		}
		if(jsonObject.has("It")) {
			geofence.title = jsonObject.optString("It");
		}
		if(jsonObject.has("ot")) {
			geofence.outMessage = jsonObject.optString("ot");
		}
		if(jsonObject.has("exp")) {
			geofence.expiry = jsonObject.optString("exp");
		}
		return geofence;
		
	}
}
