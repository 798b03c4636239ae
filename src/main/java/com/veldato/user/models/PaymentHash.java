package com.veldato.user.models;

/**
 * PayU payment parameters and the hashes returned by the server for them.
 */
public class PaymentHash {

	public String aTransID = "";
	public String aAmount = "";
	public String aEmail = "";
	public String aFirstName = "";
	public String aKey = "";
	public String aProductInfo = "";
	public String aUserCredentials = "";
	public String aFurl = "";
	public String aSurl = "";
	public String aUdf1 = "";
	public String aUdf2 = "";
	public String aUdf3 = "";
	public String aUdf4 = "";
	public String aUdf5 = "";
	public String aPaymentHash = "";
	public String aPaymentRelatedDetailsHash = "";
	public String aVasForMobileSdkHash = "";

	public String getTransID() {
		return aTransID;
	}

	public void setTransID(String transID) {
		this.aTransID = transID;
	}

	public String getAmount() {
		return aAmount;
	}

	public void setAmount(String amount) {
		this.aAmount = amount;
	}

	public String getEmail() {
		return aEmail;
	}

	public void setEmail(String email) {
		this.aEmail = email;
	}

	public String getFirstName() {
		return aFirstName;
	}

	public void setFirstName(String firstName) {
		this.aFirstName = firstName;
	}

	public String getKey() {
		return aKey;
	}

	public void setKey(String key) {
		this.aKey = key;
	}

	public String getProductInfo() {
		return aProductInfo;
	}

	public void setProductInfo(String productInfo) {
		this.aProductInfo = productInfo;
	}

	public String getUserCredentials() {
		return aUserCredentials;
	}

	public void setUserCredentials(String userCredentials) {
		this.aUserCredentials = userCredentials;
	}

	public String getFurl() {
		return aFurl;
	}

	public void setFurl(String furl) {
		this.aFurl = furl;
	}

	public String getSurl() {
		return aSurl;
	}

	public void setSurl(String surl) {
		this.aSurl = surl;
	}

	public String getUdf1() {
		return aUdf1;
	}

	public void setUdf1(String udf1) {
		this.aUdf1 = udf1;
	}

	public String getUdf2() {
		return aUdf2;
	}

	public void setUdf2(String udf2) {
		this.aUdf2 = udf2;
	}

	public String getUdf3() {
		return aUdf3;
	}

	public void setUdf3(String udf3) {
		this.aUdf3 = udf3;
	}

	public String getUdf4() {
		return aUdf4;
	}

	public void setUdf4(String udf4) {
		this.aUdf4 = udf4;
	}

	public String getUdf5() {
		return aUdf5;
	}

	public void setUdf5(String udf5) {
		this.aUdf5 = udf5;
	}

	public String getPaymentHash() {
		return aPaymentHash;
	}

	public void setPaymentHash(String paymentHash) {
		this.aPaymentHash = paymentHash;
	}

	public String getPaymentRelatedDetailsHash() {
		return aPaymentRelatedDetailsHash;
	}

	public void setPaymentRelatedDetailsHash(String paymentRelatedDetailsHash) {
		this.aPaymentRelatedDetailsHash = paymentRelatedDetailsHash;
	}

	public String getVasForMobileSdkHash() {
		return aVasForMobileSdkHash;
	}

	public void setVasForMobileSdkHash(String vasForMobileSdkHash) {
		this.aVasForMobileSdkHash = vasForMobileSdkHash;
	}

}
