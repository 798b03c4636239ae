package com.veldato.user.models;

/**
 * Service category of the signed-in user.
 */
public class Category {

	public String aCategory_id = "";
	public String aCategory_name = "";
	public String aCategory_icon = "";
	public String aLast_updated_time = "";

	public String getCategory_id() {
		return aCategory_id;
	}

	public void setCategory_id(String category_id) {
		this.aCategory_id = category_id;
	}

	public String getCategory_name() {
		return aCategory_name;
	}

	public void setCategory_name(String category_name) {
		this.aCategory_name = category_name;
	}

	public String getCategory_icon() {
		return aCategory_icon;
	}

	public String getLast_updated_time() {
		return aLast_updated_time;
	}

}
