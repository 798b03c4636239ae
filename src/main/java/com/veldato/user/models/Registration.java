package com.veldato.user.models;

/**
 * City choice and sign-up details sent with numberValidate.
 */
public class Registration {

	public String aCityId = "";
	public String aCityName = "";
	public String aPhone_no = "";
	public String aEmail = "";
	public String aUsername = "";

	public String getCityId() {
		return aCityId;
	}

	public void setCityId(String cityId) {
		this.aCityId = cityId;
	}

	public String getCityName() {
		return aCityName;
	}

	public void setCityName(String cityName) {
		this.aCityName = cityName;
	}

	public String getPhone_no() {
		return aPhone_no;
	}

	public void setPhone_no(String phone_no) {
		this.aPhone_no = phone_no;
	}

	public String getEmail() {
		return aEmail;
	}

	public void setEmail(String email) {
		this.aEmail = email;
	}

	public String getUsername() {
		return aUsername;
	}

	public void setUsername(String username) {
		this.aUsername = username;
	}

}
