/*
 * Holds one battery cancellation choice as three mutable strings that start empty, so the getters
 * return "" rather than null until a setter runs.
 */
package com.veldato.user.fulltankservices.batteryservice.models;

public class BatteryCancelInfo {
	/**
	 * The fields are public, so callers can also read or write them without the accessors.
	 */
	public String BatteryCancelName = "";
	public String BatteryCancelId = "";
	public String BatteryBrandName = "";

	public String getBatteryCancelName() {
		return BatteryCancelName;
	}

	public void setBatteryCancelName(String aCancelName) {
		BatteryCancelName = aCancelName;
	}

	public String getBatteryCancelId() {
		return BatteryCancelId;
	}

	public void setBatteryCancelId(String aCancelId) {
		BatteryCancelId = aCancelId;
	}

	public String getBatteryBrandName() {
		return BatteryBrandName;
	}

	public void setBatteryBrandName(String aBrandName) {
		BatteryBrandName = aBrandName;
	}

}
