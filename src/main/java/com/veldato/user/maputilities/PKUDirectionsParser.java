package com.veldato.user.maputilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a Google Directions API response. Each route becomes one list: entry 0 holds "distance"
 * and entry 1 "duration" (texts of the first leg), then one entry with "lat" and "lng" for every
 * point of the decoded step polylines of all legs.
 */
public class PKUDirectionsParser {

	public List<List<HashMap<String, String>>> parse(JSONObject aJsonObject) {
		List<List<HashMap<String, String>>> aRoutes = new ArrayList<List<HashMap<String, String>>>();
		try {
			JSONArray aRoutesArray = aJsonObject.getJSONArray("routes");
			for (int i = 0; i < aRoutesArray.length(); i++) {
				JSONArray aLegs = aRoutesArray.getJSONObject(i).getJSONArray("legs");
				List<HashMap<String, String>> aPath = new ArrayList<HashMap<String, String>>();
				for (int j = 0; j < aLegs.length(); j++) {
					JSONObject aLeg = aLegs.getJSONObject(j);
					if (j == 0) {
						HashMap<String, String> aDistance = new HashMap<String, String>();
						aDistance.put("distance", aLeg.getJSONObject("distance").getString("text"));
						aPath.add(aDistance);
						HashMap<String, String> aDuration = new HashMap<String, String>();
						aDuration.put("duration", aLeg.getJSONObject("duration").getString("text"));
						aPath.add(aDuration);
					}
					JSONArray aSteps = aLeg.getJSONArray("steps");
					for (int k = 0; k < aSteps.length(); k++) {
						String aPolyline = aSteps.getJSONObject(k).getJSONObject("polyline").getString("points");
						for (double[] aPoint : decodePoly(aPolyline)) {
							HashMap<String, String> aPointMap = new HashMap<String, String>();
							aPointMap.put("lat", Double.toString(aPoint[0]));
							aPointMap.put("lng", Double.toString(aPoint[1]));
							aPath.add(aPointMap);
						}
					}
				}
				aRoutes.add(aPath);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return aRoutes;
	}

	/**
	 * Decodes an encoded polyline into latitude/longitude pairs.
	 */
	private List<double[]> decodePoly(String aEncoded) {
		List<double[]> aPoints = new ArrayList<double[]>();
		int aIndex = 0, aLength = aEncoded.length();
		int aLat = 0, aLng = 0;
		while (aIndex < aLength) {
			int aChar, aShift = 0, aResult = 0;
			do {
				aChar = aEncoded.charAt(aIndex++) - 63;
				aResult |= (aChar & 0x1f) << aShift;
				aShift += 5;
			} while (aChar >= 0x20);
			aLat += ((aResult & 1) != 0 ? ~(aResult >> 1) : (aResult >> 1));
			aShift = 0;
			aResult = 0;
			do {
				aChar = aEncoded.charAt(aIndex++) - 63;
				aResult |= (aChar & 0x1f) << aShift;
				aShift += 5;
			} while (aChar >= 0x20);
			aLng += ((aResult & 1) != 0 ? ~(aResult >> 1) : (aResult >> 1));
			aPoints.add(new double[]{aLat / 1E5, aLng / 1E5});
		}
		return aPoints;
	}
}
