/*
 * Carries one battery line as twelve private string fields, each starting empty and exposed
 * through a matching getter and setter pair; nothing here parses, validates or links the values.
 */
package com.veldato.user.fulltankservices.batteryservice.models;

public class BatteryInfo {

	/**
	 * Every field defaults to "" so a freshly built object never hands back null, though any
	 * setter will store null if given it.
	 */
	private String QTYBatteryId = "";
	private String QTYBatteryName = "";
	private String QTYBatterySize = "";
	private String QTYBatteryBrand = "";
	private String QTYBatteryInch = "";
	private String QTYBatteryTubeType = "";
	private String QTYBatteryDescription = "";
	/**
	 * The labour charge is kept as text like the other amounts, so callers must parse it before
	 * doing arithmetic.
	 */
	private String QTYBatteryLabourCharge = "";
	/**
	 * The image field holds whatever string the caller sets; it is not loaded or checked here.
	 */
	private String QTYBatteryImage = "";
	/**
	 * Price, quantity and total price are independent strings: setting price to "120" and quantity
	 * to "2" leaves total price at "" until setQTYBatteryTotalPrice is called with its own value.
	 */
	private String QTYBatteryPrice = "";
	private String QTYBatteryQuantity = "";
	private String QTYBatteryTotalPrice = "";

	public String getQTYBatteryId() {
		return QTYBatteryId;
	}

	public void setQTYBatteryId(String QTYBatteryId) {
		this.QTYBatteryId = QTYBatteryId;
	}

	public String getQTYBatteryName() {
		return QTYBatteryName;
	}

	public void setQTYBatteryName(String QTYBatteryName) {
		this.QTYBatteryName = QTYBatteryName;
	}

	public String getQTYBatterySize() {
		return QTYBatterySize;
	}

	public void setQTYBatterySize(String QTYBatterySize) {
		this.QTYBatterySize = QTYBatterySize;
	}

	public String getQTYBatteryBrand() {
		return QTYBatteryBrand;
	}

	public void setQTYBatteryBrand(String QTYBatteryBrand) {
		this.QTYBatteryBrand = QTYBatteryBrand;
	}

	public String getQTYBatteryInch() {
		return QTYBatteryInch;
	}

	public void setQTYBatteryInch(String QTYBatteryInch) {
		this.QTYBatteryInch = QTYBatteryInch;
	}

	public String getQTYBatteryTubeType() {
		return QTYBatteryTubeType;
	}

	public void setQTYBatteryTubeType(String QTYBatteryTubeType) {
		this.QTYBatteryTubeType = QTYBatteryTubeType;
	}

	public String getQTYBatteryDescription() {
		return QTYBatteryDescription;
	}

	public void setQTYBatteryDescription(String QTYBatteryDescription) {
		this.QTYBatteryDescription = QTYBatteryDescription;
	}

	public String getQTYBatteryLabourCharge() {
		return QTYBatteryLabourCharge;
	}

	public void setQTYBatteryLabourCharge(String QTYBatteryLabourCharge) {
		this.QTYBatteryLabourCharge = QTYBatteryLabourCharge;
	}

	public String getQTYBatteryImage() {
		return QTYBatteryImage;
	}

	public void setQTYBatteryImage(String QTYBatteryImage) {
		this.QTYBatteryImage = QTYBatteryImage;
	}

	public String getQTYBatteryPrice() {
		return QTYBatteryPrice;
	}

	public void setQTYBatteryPrice(String QTYBatteryPrice) {
		this.QTYBatteryPrice = QTYBatteryPrice;
	}

	public String getQTYBatteryQuantity() {
		return QTYBatteryQuantity;
	}

	public void setQTYBatteryQuantity(String QTYBatteryQuantity) {
		this.QTYBatteryQuantity = QTYBatteryQuantity;
	}

	public String getQTYBatteryTotalPrice() {
		return QTYBatteryTotalPrice;
	}

	/**
	 * The total is stored as given, with no check that it equals price times quantity.
	 */
	public void setQTYBatteryTotalPrice(String QTYBatteryTotalPrice) {
		this.QTYBatteryTotalPrice = QTYBatteryTotalPrice;
	}

}
