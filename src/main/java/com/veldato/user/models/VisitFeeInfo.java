package com.veldato.user.models;

/**
 * Visit fee details of a service request; costs are text.
 */
public class VisitFeeInfo {

	public String aServiceCost = "";
	public String aVisitingCost = "";
	public String aCostPerKm = "";
	public String aPerKmCost = "";
	public String aMinKm = "";
	public String aDescription = "";

	public String getServiceCost() {
		return aServiceCost;
	}

	public void setServiceCost(String serviceCost) {
		this.aServiceCost = serviceCost;
	}

	public String getVisitingCost() {
		return aVisitingCost;
	}

	public void setVisitingCost(String visitingCost) {
		this.aVisitingCost = visitingCost;
	}

	public String getCostPerKm() {
		return aCostPerKm;
	}

	public void setCostPerKm(String costPerKm) {
		this.aCostPerKm = costPerKm;
	}

	public void setPerKmCost(String perKmCost) {
		this.aPerKmCost = perKmCost;
	}

	public void setMinKm(String minKm) {
		this.aMinKm = minKm;
	}

	public void setDescription(String description) {
		this.aDescription = description;
	}

}
