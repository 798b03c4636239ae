/*
 * Holds one vehicle record as plain strings: registration number, make, model and year, then
 * brand, model, vehicle and owner ids, brand and model images, engine type and gear type. Every
 * field is public, and each getter or setter reads or writes its field directly with no checks or
 * conversion. Callers can use either route and see the same value.
 */
package com.veldato.user.models;

/**
 * <h>AddVehicleInfo</h>
 * <p>
 * FullTank
 * </p>
 */

public class AddVehicleInfo {

	/**
	 * Year and every id are kept as String, so callers compare or parse them themselves; the
	 * fields up to BrandImage start as null.
	 */
	public String vehicleNumber;
	public String vehicleMake;
	public String vehicleModel;
	public String vehicleYear;
	public String vehicleBrandId;
	public String vehicleModelId;
	public String vehicleId;
	public String vehicleUserId;
	public String BrandImage;
	/**
	 * EngineType, GearType and BrandModelImage start as empty strings, so reading them on a fresh
	 * object gives "" rather than null.
	 */
	public String EngineType="";
	public String GearType="";
	public String BrandModelImage="";
	
	public String getVehicleNumber() {
		return vehicleNumber;
	}
	
	public void setVehicleNumber(String vehicleNumber) {
		this.vehicleNumber = vehicleNumber;
	}
	
	public String getVehicleMake() {
		return vehicleMake;
	}
	
	public void setVehicleMake(String vehicleMake) {
		this.vehicleMake = vehicleMake;
	}
	
	public String getVehicleModel() {
		return vehicleModel;
	}
	
	public void setVehicleModel(String vehicleModel) {
		this.vehicleModel = vehicleModel;
	}
	
	public String getVehicleYear() {
		return vehicleYear;
	}
	
	public void setVehicleYear(String vehicleYear) {
		this.vehicleYear = vehicleYear;
	}
	
	public String getVehicleBrandId() {
		return vehicleBrandId;
	}
	
	public void setVehicleBrandId(String vehicleBrandId) {
		this.vehicleBrandId = vehicleBrandId;
	}
	
	public String getVehicleModelId() {
		return vehicleModelId;
	}
	
	public void setVehicleModelId(String vehicleModelId) {
		this.vehicleModelId = vehicleModelId;
	}
	
	public String getVehicleId() {
		return vehicleId;
	}
	
	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}
	
	public String getVehicleUserId() {
		return vehicleUserId;
	}
	
	public void setVehicleUserId(String vehicleUserId) {
		this.vehicleUserId = vehicleUserId;
	}
	
	public String getBrandImage() {
		return BrandImage;
	}
	
	public void setBrandImage(String brandImage) {
		BrandImage = brandImage;
	}
	
	public String getEngineType() {
		return EngineType;
	}
	
	public void setEngineType(String engineType) {
		EngineType = engineType;
	}
	
	public String getGearType() {
		return GearType;
	}
	
	public void setGearType(String gearType) {
		GearType = gearType;
	}
	
	public String getBrandModelImage() {
		return BrandModelImage;
	}
	
	public void setBrandModelImage(String brandModelImage) {
		BrandModelImage = brandModelImage;
	}
	
}
