/*
 * Describes one service: its id, display name, tag and status, plus a child id and name. It also
 * links to car wash entries and to nested ServiceInfo children, so instances can form a tree.
 * Accessors drop the a prefix of the field names and pass values straight through.
 */
package com.veldato.user.models;

import com.veldato.user.fulltankservices.carwashservice.models.CarwashServiceInfo;

import java.util.ArrayList;

public class ServiceInfo {

	public String aServiceId="", aServiceDisplayName="", aServiceTag="", aServiceStatus="";
	public String aChildServiceId="", aChildServiceDisplayName="";
	/**
	 * Package-private and never initialised, so getCarwashServiceInfoList returns null until the
	 * setter is called.
	 */
	ArrayList<CarwashServiceInfo> CarwashServiceInfoList;
	/**
	 * Starts as an empty list, so a fresh object reports no children rather than null. The getter
	 * hands out this same list, so adding to it changes this object.
	 */
	ArrayList<ServiceInfo> aChildServiceInfoList = new ArrayList<ServiceInfo>();
	

	public String getServiceId() {
		return aServiceId;
	}

	public void setServiceId(String aServiceId) {
		this.aServiceId = aServiceId;
	}

	public String getServiceDisplayName() {
		return aServiceDisplayName;
	}

	public void setServiceDisplayName(String aServiceDisplayName) {
		this.aServiceDisplayName = aServiceDisplayName;
	}

	public String getServiceTag() {
		return aServiceTag;
	}

	public void setServiceTag(String aServiceTag) {
		this.aServiceTag = aServiceTag;
	}

	public String getServiceStatus() {
		return aServiceStatus;
	}

	public void setServiceStatus(String aServiceStatus) {
		this.aServiceStatus = aServiceStatus;
	}

	public String getChildServiceId() {
		return aChildServiceId;
	}

	public void setChildServiceId(String aChildServiceId) {
		this.aChildServiceId = aChildServiceId;
	}

	public String getChildServiceDisplayName() {
		return aChildServiceDisplayName;
	}

	public void setChildServiceDisplayName(String aChildServiceDisplayName) {
		this.aChildServiceDisplayName = aChildServiceDisplayName;
	}

	public ArrayList<ServiceInfo> getChildServiceInfoList() {
		return aChildServiceInfoList;
	}

	public void setChildServiceInfoList(ArrayList<ServiceInfo> aChildServiceInfoList) {
		this.aChildServiceInfoList = aChildServiceInfoList;
	}

	public ArrayList<CarwashServiceInfo> getCarwashServiceInfoList() {
		return CarwashServiceInfoList;
	}

	public void setCarwashServiceInfoList(
			ArrayList<CarwashServiceInfo> carwashServiceInfoList) {
		CarwashServiceInfoList = carwashServiceInfoList;
	}
	

}
