/*
 * Holds one breakdown cancellation choice, a name and an id, both public strings that start empty;
 * the adapter shows the name and passes the id on taps.
 */
package com.veldato.user.fulltankservices.breakdownservice.models;

public class BreakdownCancelInfo {

	public String aBreakdownCancelName = "";
	public String aBreakdownCancelId = "";

	public String getBreakdownCancelId() {
		return aBreakdownCancelId;
	}

	public void setBreakdownCancelId(String aBreakdownId) {
		this.aBreakdownCancelId = aBreakdownId;
	}

	public String getBreakdownCancelName() {
		return aBreakdownCancelName;
	}

	public void setBreakdownCancelName(String aBreakdownName) {
		this.aBreakdownCancelName = aBreakdownName;
	}

}
