package com.veldato.user.models;

import java.util.ArrayList;

/**
 * Signed-in user as kept in preferences (Gson JSON) and the database, with the profile,
 * services and categories from the login response.
 */
public class LoginInfo {

	public String aUserId = "";
	public String aEmail = "";
	public String aPhone_no = "";
	public String aUsername = "";
	public String aDob = "";
	public String aGender = "";
	public String aProfileImage = "";
	public String aPassword = "";
	public String aProfileBlurImage = "";
	public UserInfo aMyUserInfo;
	public ArrayList<ServiceInfo> aMyServiceInfoList = new ArrayList<ServiceInfo>();
	public ArrayList<Category> aCategoryInfo = new ArrayList<Category>();

	public String getUserId() {
		return aUserId;
	}

	public void setUserId(String userId) {
		this.aUserId = userId;
	}

	public String getEmail() {
		return aEmail;
	}

	public void setEmail(String email) {
		this.aEmail = email;
	}

	public String getPhone_no() {
		return aPhone_no;
	}

	public void setPhone_no(String phone_no) {
		this.aPhone_no = phone_no;
	}

	public String getUsername() {
		return aUsername;
	}

	public void setUsername(String username) {
		this.aUsername = username;
	}

	public String getDob() {
		return aDob;
	}

	public void setDob(String dob) {
		this.aDob = dob;
	}

	public String getGender() {
		return aGender;
	}

	public void setGender(String gender) {
		this.aGender = gender;
	}

	public String getProfileImage() {
		return aProfileImage;
	}

	public void setProfileImage(String profileImage) {
		this.aProfileImage = profileImage;
	}

	public void setPassword(String password) {
		this.aPassword = password;
	}

	public String getProfileBlurImage() {
		return aProfileBlurImage;
	}

	public UserInfo getMyUserInfo() {
		return aMyUserInfo;
	}

	public void setMyUserInfo(UserInfo myUserInfo) {
		this.aMyUserInfo = myUserInfo;
	}

	public ArrayList<ServiceInfo> getMyServiceInfoList() {
		return aMyServiceInfoList;
	}

	public void setMyServiceInfoList(ArrayList<ServiceInfo> myServiceInfoList) {
		this.aMyServiceInfoList = myServiceInfoList;
	}

	public ArrayList<Category> getCategoryInfo() {
		return aCategoryInfo;
	}

}
