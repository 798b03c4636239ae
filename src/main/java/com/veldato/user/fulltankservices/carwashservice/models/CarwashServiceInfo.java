package com.veldato.user.fulltankservices.carwashservice.models;

/**
 * Car wash service, with the user's subscription to it when there is one.
 */
public class CarwashServiceInfo {

	public String aId = "";
	public String aServiceId = "";
	public String aDisplayName = "";
	public String aDescription = "";
	public String aImage = "";
	public String aColor = "";
	public String aPrice = "";
	public String aServicePrice = "";
	public String aSubscribed = "";
	public String aServiceStatus = "";
	public String aSubscriptionId = "";
	public String aSubscriptionDescription = "";
	public String aTransactionId = "";
	public String aSubscribedOn = "";
	public String aExpiryDate = "";
	public String aTotalService = "";
	public String aRemainingService = "";
	public int aDisplayImage = 0;

	public String getId() {
		return aId;
	}

	public void setId(String id) {
		this.aId = id;
	}

	public String getServiceId() {
		return aServiceId;
	}

	public void setServiceId(String serviceId) {
		this.aServiceId = serviceId;
	}

	public String getDisplayName() {
		return aDisplayName;
	}

	public void setDisplayName(String displayName) {
		this.aDisplayName = displayName;
	}

	public String getDescription() {
		return aDescription;
	}

	public void setDescription(String description) {
		this.aDescription = description;
	}

	public String getImage() {
		return aImage;
	}

	public void setImage(String image) {
		this.aImage = image;
	}

	public String getColor() {
		return aColor;
	}

	public void setColor(String color) {
		this.aColor = color;
	}

	public String getPrice() {
		return aPrice;
	}

	public void setPrice(String price) {
		this.aPrice = price;
	}

	public String getServicePrice() {
		return aServicePrice;
	}

	public void setServicePrice(String servicePrice) {
		this.aServicePrice = servicePrice;
	}

	public String getSubscribed() {
		return aSubscribed;
	}

	public void setSubscribed(String subscribed) {
		this.aSubscribed = subscribed;
	}

	public String getServiceStatus() {
		return aServiceStatus;
	}

	public void setServiceStatus(String serviceStatus) {
		this.aServiceStatus = serviceStatus;
	}

	public String getSubscriptionId() {
		return aSubscriptionId;
	}

	public void setSubscriptionId(String subscriptionId) {
		this.aSubscriptionId = subscriptionId;
	}

	public String getSubscriptionDescription() {
		return aSubscriptionDescription;
	}

	public void setSubscriptionDescription(String subscriptionDescription) {
		this.aSubscriptionDescription = subscriptionDescription;
	}

	public String getTransactionId() {
		return aTransactionId;
	}

	public void setTransactionId(String transactionId) {
		this.aTransactionId = transactionId;
	}

	public String getSubscribedOn() {
		return aSubscribedOn;
	}

	public void setSubscribedOn(String subscribedOn) {
		this.aSubscribedOn = subscribedOn;
	}

	public String getExpiryDate() {
		return aExpiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.aExpiryDate = expiryDate;
	}

	public String getTotalService() {
		return aTotalService;
	}

	public void setTotalService(String totalService) {
		this.aTotalService = totalService;
	}

	public String getRemainingService() {
		return aRemainingService;
	}

	public void setRemainingService(String remainingService) {
		this.aRemainingService = remainingService;
	}

	public void setDisplayImage(int displayImage) {
		this.aDisplayImage = displayImage;
	}

}
