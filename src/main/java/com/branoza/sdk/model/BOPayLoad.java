/*
 * A mutable record for one payload: an activity type fixed at construction, plus a payload string,
 * customer details, a retry count and a creation time.
 */
package com.branoza.sdk.model;

import com.branoza.sdk.util.AppUtils;

public class BOPayLoad {
	private final int activityType;
	/**
	 * Stays -1 until set_id is called; retryCount starts at 1.
	 */
	private int _id = -1;
	private int retryCount = 1;
	private String payLoad ="";
	/**
	 * Taken from AppUtils.currentTimeSeconds when the object is created; setTimestamp can replace
	 * it.
	 */
	private long timestamp =  AppUtils.currentTimeSeconds();
	private String customerDetails = "";


	public BOPayLoad(int activityType, String payLoad) {
		super();
		this.activityType = activityType;
		this.payLoad = payLoad;
	}

	public int getActivityType() {
		return activityType;
	}
	
	public String getCustomerDetails() {
		return customerDetails;
	}

	public String getPayLoad() {
		return payLoad;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public int get_id() {
		return _id;
	}

	public void setCustomerDetails(String customerDetails) {
		this.customerDetails = customerDetails;
	}

	public void setPayLoad(String payLoad) {
		this.payLoad = payLoad;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

}
