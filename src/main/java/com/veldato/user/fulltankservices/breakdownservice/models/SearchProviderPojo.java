/*
 * Holds the details of one breakdown service job as plain strings with getters and setters. These
 * cover the assigned mechanic and garage, the times and locations at which the job was accepted,
 * reached and completed, the cost breakdown, and status fields. No value is parsed or computed
 * here, so numbers such as costs and distances stay text until a caller converts them.
 */
package com.veldato.user.fulltankservices.breakdownservice.models;

public class SearchProviderPojo {

    /**
     * Times and locations come in accepted, reached and completed pairs; each is set on its own,
     * so one stage can be filled while the later ones are still "".
     */
    public String mechanicCompletedTime = "";
    public String mechanicCompletedLocation = "";
    public String mechanicReachedTime = "";
    public String mechanicReachedLocation = "";
    public String mechanicAcceptedTime = "";
    public String mechanicAcceptedLocation = "";
    /**
     * These are the mechanic's contact and identity fields; none is checked for format.
     */
    public String mechanicPhone = "";
    public String mechanicLocation = "";
    public String mechanicCity = "";
    public String mechanicProfileImage = "";
    public String garageName = "";
    public String mechanicName = "";
    public String mechanicId = "";
    /**
     * These fields are public, so code can read or write them directly without the accessors.
     */
    public String PromoCode = "";
    public String comments = "";
    public String extraFee = "";
    public String costPerKm = "";
    public String serviceCost = "";
    /**
     * Discount, like Status, InvoiceNo and IsReady below, has default package access, so code
     * outside this package must use the accessors.
     */
    String Discount = "";
    public String visitingCost = "";
    /**
     * totalCost is not derived from the other cost fields: setting serviceCost to "300" and
     * visitingCost to "50" leaves totalCost at "" until setTotalCost is called.
     */
    public String totalCost = "";
    public String perKmCost = "";
    /**
     * totalKm, minimumKm and perKmCost are separate strings; any distance charge built from them
     * is worked out by callers.
     */
    public String totalKm = "";
    public String minimumKm = "";

    String Status = "";
    String InvoiceNo = "";
    /**
     * IsReady is a string, not a boolean, so callers compare text rather than test a flag.
     */
    String IsReady = "";

    public String getMinimumKm() {
        return minimumKm;
    }

    public void setMinimumKm(String minimumKm) {
        this.minimumKm = minimumKm;
    }

    public String getTotalKm() {
        return totalKm;
    }

    public void setTotalKm(String totalKm) {
        this.totalKm = totalKm;
    }

    public String getPerKmCost() {
        return perKmCost;
    }

    public void setPerKmCost(String perKmCost) {
        this.perKmCost = perKmCost;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public String getVisitingCost() {
        return visitingCost;
    }

    /**
     * The accessors for visiting cost and discount are interleaved, but each still reads or writes
     * only its own field.
     */
    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public void setVisitingCost(String visitingCost) {
        this.visitingCost = visitingCost;
    }

    public String getServiceCost() {
        return serviceCost;
    }

    public void setServiceCost(String serviceCost) {
        this.serviceCost = serviceCost;
    }

    public String getCostPerKm() {
        return costPerKm;
    }

    public void setCostPerKm(String costPerKm) {
        this.costPerKm = costPerKm;
    }

    public String getExtraFee() {
        return extraFee;
    }

    public void setExtraFee(String extraFee) {
        this.extraFee = extraFee;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getMechanicId() {
        return mechanicId;
    }

    public void setMechanicId(String mechanicId) {
        this.mechanicId = mechanicId;
    }

    public String getMechanicName() {
        return mechanicName;
    }

    public void setMechanicName(String mechanicName) {
        this.mechanicName = mechanicName;
    }

    /**
     * Status starts empty, so a job with no status set yet returns "" here.
     */
    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getInvoiceNo() {
        // InvoiceNo is kept as text, so leading zeros or letters survive unchanged.
        return InvoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        InvoiceNo = invoiceNo;
    }

    public String getIsReady() {
        return IsReady;
    }

    /**
     * Any string, including null, is stored as given.
     */
    public void setIsReady(String isReady) {
        IsReady = isReady;
    }

    public String getGarageName() {
        return garageName;
    }

    public void setGarageName(String garageName) {
        this.garageName = garageName;
    }

    public String getMechanicProfileImage() {
        return mechanicProfileImage;
    }

    public void setMechanicProfileImage(String mechanicProfileImage) {
        this.mechanicProfileImage = mechanicProfileImage;
    }

    public String getMechanicCity() {
        return mechanicCity;
    }

    public void setMechanicCity(String mechanicCity) {
        this.mechanicCity = mechanicCity;
    }

    public String getMechanicLocation() {
        return mechanicLocation;
    }

    public void setMechanicLocation(String mechanicLocation) {
        this.mechanicLocation = mechanicLocation;
    }

    public String getMechanicPhone() {
        return mechanicPhone;
    }

    public void setMechanicPhone(String mechanicPhone) {
        this.mechanicPhone = mechanicPhone;
    }

    public String getMechanicAcceptedLocation() {
        return mechanicAcceptedLocation;
    }

    public void setMechanicAcceptedLocation(String mechanicAcceptedLocation) {
        this.mechanicAcceptedLocation = mechanicAcceptedLocation;
    }

    public String getMechanicAcceptedTime() {
        return mechanicAcceptedTime;
    }

    public void setMechanicAcceptedTime(String mechanicAcceptedTime) {
        this.mechanicAcceptedTime = mechanicAcceptedTime;
    }

    public String getMechanicReachedLocation() {
        return mechanicReachedLocation;
    }

    public void setMechanicReachedLocation(String mechanicReachedLocation) {
        this.mechanicReachedLocation = mechanicReachedLocation;
    }

    public String getMechanicReachedTime() {
        return mechanicReachedTime;
    }

    public void setMechanicReachedTime(String mechanicReachedTime) {
        this.mechanicReachedTime = mechanicReachedTime;
    }

    public String getMechanicCompletedLocation() {
        return mechanicCompletedLocation;
    }

    public void setMechanicCompletedLocation(String mechanicCompletedLocation) {
        this.mechanicCompletedLocation = mechanicCompletedLocation;
    }

    /**
     * The completed time is independent of the completed location; setting one does not touch the
     * other.
     */
    public String getMechanicCompletedTime() {
        return mechanicCompletedTime;
    }

    public void setMechanicCompletedTime(String mechanicCompletedTime) {
        this.mechanicCompletedTime = mechanicCompletedTime;
    }

    /**
     * PromoCode is public yet also has accessors, and both routes reach the same field.
     */
    public String getPromoCode() {
        return PromoCode;
    }

    public void setPromoCode(String promoCode) {
        PromoCode = promoCode;
    }
}
