/*
 * Holds one user's profile and account values: id, name, profile image, email, phone, device type,
 * registered token, referral code, wallet balance, referral points, social id, city and login
 * type. Every field is a string that starts empty, so an unset value reads as "" rather than null.
 * The accessors drop the a prefix and read or write the field directly.
 */
package com.veldato.user.models;

public class UserInfo {

	public String aUserId="", aName="", aProfileImage="", aEmailId="", aPhoneNo="", aDeviceType="", 
				  aRegisteredToken="", aReferalCode="";
	public String aWalletBalance="", aReferalPoint="",SocialId="",City="";
	/**
	 * LoginType alone is package-private, so code outside this package reaches it only through
	 * getLoginType and setLoginType.
	 */
	String LoginType="";
	

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getUserId() {
		return aUserId;
	}



	public void setUserId(String aUserId) {
		this.aUserId = aUserId;
	}



	public String getName() {
		return aName;
	}



	public void setName(String aName) {
		this.aName = aName;
	}



	public String getProfileImage() {
		return aProfileImage;
	}



	/**
	 * Stores the argument in aProfileImage whatever the parameter is called.
	 */
	public void setProfileImage(String aofileImage) {
		this.aProfileImage = aofileImage;
	}



	public String getEmailId() {
		return aEmailId;
	}



	public void setEmailId(String aEmailId) {
		this.aEmailId = aEmailId;
	}



	public String getPhoneNo() {
		return aPhoneNo;
	}



	public void setPhoneNo(String aPhoneNo) {
		this.aPhoneNo = aPhoneNo;
	}



	public String getDeviceType() {
		return aDeviceType;
	}



	public void setDeviceType(String aDeviceType) {
		this.aDeviceType = aDeviceType;
	}



	public String getRegisteredToken() {
		return aRegisteredToken;
	}



	public void setRegisteredToken(String aRegisteredToken) {
		this.aRegisteredToken = aRegisteredToken;
	}



	public String getReferalCode() {
		return aReferalCode;
	}



	public void setReferalCode(String aReferalCode) {
		this.aReferalCode = aReferalCode;
	}



	/**
	 * The balance comes back as stored text; callers parse it before any arithmetic.
	 */
	public String getWalletBalance() {
		return aWalletBalance;
	}



	public void setWalletBalance(String aWalletBalance) {
		this.aWalletBalance = aWalletBalance;
	}



	public String getReferalPoint() {
		return aReferalPoint;
	}



	public void setReferalPoint(String aReferalPoint) {
		this.aReferalPoint = aReferalPoint;
	}



	public String getLoginType() {
		return LoginType;
	}



	public void setLoginType(String loginType) {
		LoginType = loginType;
	}



	public String getSocialId() {
		return SocialId;
	}



	public void setSocialId(String socialId) {
		SocialId = socialId;
	}
	
	
}
