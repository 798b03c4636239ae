/*
 * Pairs a vehicle brand with one of its models, holding an id, name and logo for each. These are
 * public strings reached directly or through camelCase accessors named after the snake_case
 * fields.
 */
package com.veldato.user.models;

public class VehicleServiceModels {
	public String brandId;
	public String brand_name;
	/**
	 * Only brand_logo starts as an empty string; the other five fields are null until set.
	 */
	public String brand_logo = "";
	public String brand_model_id;
	public String brand_model_name;
	public String brand_model_logo;

	public String getBrandModelLogo() {
		return brand_model_logo;
	}

	public void setBrandModelLogo(String brand_model_logo) {
		this.brand_model_logo = brand_model_logo;
	}

	public String getBrandId() {
		return brandId;
	}

	/**
	 * Writes the brandId field even though the parameter uses the snake_case name.
	 */
	public void setBrandId(String brand_id) {
		brandId = brand_id;
	}

	public String getBrandName() {
		return brand_name;
	}

	public void setBrandName(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getBrandLogo() {
		return brand_logo;
	}

	public void setBrandLogo(String brand_logo) {
		this.brand_logo = brand_logo;
	}

	public String getBrandModelId() {
		return brand_model_id;
	}

	public void setBrandModelId(String brand_model_id) {
		this.brand_model_id = brand_model_id;
	}

	public String getBrandModelName() {
		return brand_model_name;
	}

	public void setBrandModelName(String brand_model_name) {
		this.brand_model_name = brand_model_name;
	}

}
