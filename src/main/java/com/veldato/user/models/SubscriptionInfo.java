/*
 * Carries one subscription package: its id and title, the service type and service it covers,
 * month and service counts, date range, amount, creation stamp and subscribed flag. All thirteen
 * fields are public strings that start empty, and each accessor pair just reads or replaces one
 * field.
 */
package com.veldato.user.models;

public class SubscriptionInfo {
	
	/**
	 * Counts, dates, amount and the subscribed flag are strings, not numbers, booleans or dates.
	 * Any arithmetic, date comparison or true/false test therefore needs parsing by the caller,
	 * and an unset field yields "" rather than null.
	 */
	public String PackageId="",Title="",ServiceTypeId="",ServiceType="",ServiceId="";
	public String ServiceName="",NoOfMonths="",NoOfServices="",FromDate="",ToDate="";
	public String Amount="",Created="",IsSubscribed="";

	public String getIsSubscribed() {
		return IsSubscribed;
	}

	public void setIsSubscribed(String isSubscribed) {
		IsSubscribed = isSubscribed;
	}

	public String getCreated() {
		return Created;
	}

	public void setCreated(String created) {
		Created = created;
	}

	public String getAmount() {
		return Amount;
	}

	public void setAmount(String amount) {
		Amount = amount;
	}

	public String getToDate() {
		return ToDate;
	}

	public void setToDate(String toDate) {
		ToDate = toDate;
	}

	public String getFromDate() {
		return FromDate;
	}

	public void setFromDate(String fromDate) {
		FromDate = fromDate;
	}

	public String getNoOfServices() {
		return NoOfServices;
	}

	public void setNoOfServices(String noOfServices) {
		NoOfServices = noOfServices;
	}

	public String getNoOfMonths() {
		return NoOfMonths;
	}

	public void setNoOfMonths(String noOfMonths) {
		NoOfMonths = noOfMonths;
	}

	public String getServiceName() {
		return ServiceName;
	}

	public void setServiceName(String serviceName) {
		ServiceName = serviceName;
	}

	public String getServiceId() {
		return ServiceId;
	}

	public void setServiceId(String serviceId) {
		ServiceId = serviceId;
	}

	public String getServiceType() {
		return ServiceType;
	}

	public void setServiceType(String serviceType) {
		ServiceType = serviceType;
	}

	public String getServiceTypeId() {
		return ServiceTypeId;
	}

	public void setServiceTypeId(String serviceTypeId) {
		ServiceTypeId = serviceTypeId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getPackageId() {
		return PackageId;
	}

	public void setPackageId(String packageId) {
		PackageId = packageId;
	}

	

}
