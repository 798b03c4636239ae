/*
 * Plain data holder for one tyre entry with its quantity: id, name, size, brand, inch, tube type,
 * description, labour charge, image, unit price, quantity and total price. Every field is a
 * private String initialised to an empty string, so a getter returns "" until its setter runs,
 * unless a caller passes null. The setters store values exactly as given, with no parsing,
 * trimming or validation.
 */
package com.veldato.user.fulltankservices.tyreservice.models;

public class TyreInfo {
    private String QTYTyreId = "";
    private String QTYTyreName = "";
    private String QTYTyreSize = "";
    private String QTYTyreBrand = "";
    private String QTYTyreInch = "";
    private String QTYTyreTubeType = "";
    private String QTYTyreDescription = "";
    /**
     * Labour charge, price, quantity and total are held as text, not numbers, so callers must
     * parse them before arithmetic, and the blank default does not parse as a number.
     */
    private String QTYTyreLabourCharge = "";
    private String QTYTyreImage = "";
    private String QTYTyrePrice = "";
    private String QTYTyreQuantity = "";
    /**
     * Nothing here derives the total from price and quantity: setting price "100" and quantity "2"
     * leaves total as "" until setQTYTyreTotalPrice is called, so callers must keep the three
     * consistent.
     */
    private String QTYTyreTotalPrice = "";

    /*
    getter and setter
   */

    public String getQTYTyreId() {
        return QTYTyreId;
    }

    public void setQTYTyreId(String QTYTyreId) {
        this.QTYTyreId = QTYTyreId;
    }

    public String getQTYTyreName() {
        return QTYTyreName;
    }

    public void setQTYTyreName(String QTYTyreName) {
        this.QTYTyreName = QTYTyreName;
    }

    public String getQTYTyreSize() {
        return QTYTyreSize;
    }

    public void setQTYTyreSize(String QTYTyreSize) {
        this.QTYTyreSize = QTYTyreSize;
    }

    public String getQTYTyreBrand() {
        return QTYTyreBrand;
    }

    public void setQTYTyreBrand(String QTYTyreBrand) {
        this.QTYTyreBrand = QTYTyreBrand;
    }

    public String getQTYTyreInch() {
        return QTYTyreInch;
    }

    public void setQTYTyreInch(String QTYTyreInch) {
        this.QTYTyreInch = QTYTyreInch;
    }

    public String getQTYTyreTubeType() {
        return QTYTyreTubeType;
    }

    public void setQTYTyreTubeType(String QTYTyreTubeType) {
        this.QTYTyreTubeType = QTYTyreTubeType;
    }

    public String getQTYTyreDescription() {
        return QTYTyreDescription;
    }

    public void setQTYTyreDescription(String QTYTyreDescription) {
        this.QTYTyreDescription = QTYTyreDescription;
    }

    public String getQTYTyreLabourCharge() {
        return QTYTyreLabourCharge;
    }

    public void setQTYTyreLabourCharge(String QTYTyreLabourCharge) {
        this.QTYTyreLabourCharge = QTYTyreLabourCharge;
    }

    public String getQTYTyreImage() {
        return QTYTyreImage;
    }

    public void setQTYTyreImage(String QTYTyreImage) {
        this.QTYTyreImage = QTYTyreImage;
    }

    public String getQTYTyrePrice() {
        return QTYTyrePrice;
    }

    public void setQTYTyrePrice(String QTYTyrePrice) {
        this.QTYTyrePrice = QTYTyrePrice;
    }

    public String getQTYTyreQuantity() {
        return QTYTyreQuantity;
    }

    public void setQTYTyreQuantity(String QTYTyreQuantity) {
        this.QTYTyreQuantity = QTYTyreQuantity;
    }

    public String getQTYTyreTotalPrice() {
        return QTYTyreTotalPrice;
    }

    public void setQTYTyreTotalPrice(String QTYTyreTotalPrice) {
        this.QTYTyreTotalPrice = QTYTyreTotalPrice;
    }

}
