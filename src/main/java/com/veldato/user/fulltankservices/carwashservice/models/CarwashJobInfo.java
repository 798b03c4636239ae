/*
 * Holds one car wash job as plain mutable fields, each with a getter and a setter, so a caller can
 * fill it in piece by piece and read back what it set. Every String field starts as the empty
 * string, so a getter called before its setter returns "". The service and vehicle references
 * start as null until they are set. Setters store their argument unchanged, with no validation or
 * parsing, so a null passed in comes back as null. Times, prices, coordinates and identifiers are
 * all kept as text, and any conversion is left to whoever reads them.
 */
package com.veldato.user.fulltankservices.carwashservice.models;

import com.veldato.user.models.AddVehicleInfo;

/**
 * The fields have no access modifier, so other classes in this models package can read or write
 * them directly without going through the accessors.
 */
public class CarwashJobInfo {

    /**
     * Holds status, pricing, invoice and request details, then a location and time string for each
     * stage from acceptance through completion, then the assigned mechanic's details. Each starts
     * as "", so a stage that has not been reached reads as empty text rather than null.
     */
    String StatusId = "", StatusName = "", Price = "", PriceDescription = "", InvoiceNumber = "", InvoiceTime = "", RequestId = "",
            RequestedTime = "", PaymentType = "", AcceptedLocation = "", AcceptedTime = "", ReachedLocation = "", ReachedTime = "",
            PickedCarLocation = "", PickedCarTime = "", ReachedGarageLocation = "", ReachedGarageTime = "", JobStartedTime = "",
            DropInitiatedLocation = "", DropInitiatedTime = "", DropAcceptedLocation = "", DropAcceptedTime = "", CompletedLocation = "",
            CompletedTime = "", MechanicID = "", MechanicName = "", MechGarageName = "", MechProfileImage = "", MechCity = "",
            MechLocation = "", MechPhoneNumber = "", MechAssignType = "";

    /**
     * Reads TaskStatus, which is declared further down. Java lets a method use a field declared
     * anywhere in its class, so the order of declarations has no effect here.
     */
    public String getTaskStatus() {
        return TaskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        TaskStatus = taskStatus;
    }

    /**
     * Cancellation and review text. Rating is a String like the rest, so a value such as "4.5" is
     * stored exactly as given, and any numeric check falls to the code that reads it.
     */
    String CancelledReason = "", OtherReason = "", Feedback = "", Rating = "";

    /**
     * Latitude and Longitude are separate strings, so a caller building a position has to parse
     * both. The empty default means no coordinate has been set.
     */
    String PickUpDateTime = "", Address = "", Latitude = "", Longitude = "", TaskStatus = "";

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getPickUpDateTime() {
        return PickUpDateTime;
    }

    public void setPickUpDateTime(String pickUpDateTime) {
        PickUpDateTime = pickUpDateTime;
    }

    /**
     * Unlike the String fields, these two references have no initializer. They stay null until
     * their setters run, so callers must null-check them.
     */
    CarwashServiceInfo myCarwashServiceInfo;
    AddVehicleInfo myVehicleInfo;

    public String getFeedback() {
        return Feedback;
    }

    public void setFeedback(String feedback) {
        Feedback = feedback;
    }

    public String getRating() {
        return Rating;
    }

    public void setRating(String rating) {
        Rating = rating;
    }

    public String getCancelledReason() {
        return CancelledReason;
    }

    public void setCancelledReason(String cancelledReason) {
        CancelledReason = cancelledReason;
    }

    public String getOtherReason() {
        return OtherReason;
    }

    public void setOtherReason(String otherReason) {
        OtherReason = otherReason;
    }

    /**
     * Returns the very reference given to setCarwashServiceInfo, so a change made through either
     * handle is seen through both.
     */
    public CarwashServiceInfo getCarwashServiceInfo() {
        return myCarwashServiceInfo;
    }

    public void setCarwashServiceInfo(CarwashServiceInfo carwashServiceInfo) {
        myCarwashServiceInfo = carwashServiceInfo;
    }

    public AddVehicleInfo getMyVehicleInfo() {
        return myVehicleInfo;
    }

    /**
     * Stores the reference itself, so later edits to that AddVehicleInfo object show through
     * getMyVehicleInfo.
     */
    public void setMyVehicleInfo(AddVehicleInfo myVehicleInfo) {
        this.myVehicleInfo = myVehicleInfo;
    }

    public String getBookingId() {
        return BookingId;
    }

    public void setBookingId(String bookingId) {
        BookingId = bookingId;
    }

    public String getBookingType() {
        return BookingType;
    }

    public void setBookingType(String bookingType) {
        BookingType = bookingType;
    }

    /**
     * These are declared after their accessors and, like the other String fields, default to "".
     */
    String BookingId = "", BookingType = "";

    public String getInvoiceNumber() {
        return InvoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        InvoiceNumber = invoiceNumber;
    }

    public String getInvoiceTime() {
        return InvoiceTime;
    }

    public void setInvoiceTime(String invoiceTime) {
        InvoiceTime = invoiceTime;
    }

    /**
     * StatusId and StatusName are set independently, and nothing here keeps the two in step.
     */
    public String getStatusId() {
        return StatusId;
    }

    public void setStatusId(String statusId) {
        StatusId = statusId;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    public String getPriceDescription() {
        return PriceDescription;
    }

    public void setPriceDescription(String priceDescription) {
        PriceDescription = priceDescription;
    }

    /**
     * Price is text with no currency or number handling. For example, setPrice("250") stores "250"
     * and getPrice returns that exact string.
     */
    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getRequestId() {
        return RequestId;
    }

    public void setRequestId(String requestId) {
        RequestId = requestId;
    }

    public String getRequestedTime() {
        return RequestedTime;
    }

    public void setRequestedTime(String requestedTime) {
        RequestedTime = requestedTime;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }

    /**
     * Each stage pairs a location with a time. Setting one leaves the other at its previous value,
     * which is "" if it was never set.
     */
    public String getAcceptedLocation() {
        return AcceptedLocation;
    }

    public void setAcceptedLocation(String acceptedLocation) {
        AcceptedLocation = acceptedLocation;
    }

    public String getAcceptedTime() {
        return AcceptedTime;
    }

    public void setAcceptedTime(String acceptedTime) {
        AcceptedTime = acceptedTime;
    }

    public String getReachedLocation() {
        return ReachedLocation;
    }

    public void setReachedLocation(String reachedLocation) {
        ReachedLocation = reachedLocation;
    }

    public String getReachedTime() {
        return ReachedTime;
    }

    public void setReachedTime(String reachedTime) {
        ReachedTime = reachedTime;
    }

    public String getPickedCarLocation() {
        return PickedCarLocation;
    }

    public void setPickedCarLocation(String pickedCarLocation) {
        PickedCarLocation = pickedCarLocation;
    }

    public String getPickedCarTime() {
        return PickedCarTime;
    }

    public void setPickedCarTime(String pickedCarTime) {
        PickedCarTime = pickedCarTime;
    }

    public String getReachedGarageLocation() {
        return ReachedGarageLocation;
    }

    public void setReachedGarageLocation(String reachedGarageLocation) {
        ReachedGarageLocation = reachedGarageLocation;
    }

    public String getReachedGarageTime() {
        return ReachedGarageTime;
    }

    public void setReachedGarageTime(String reachedGarageTime) {
        ReachedGarageTime = reachedGarageTime;
    }

    /**
     * JobStartedTime is the one stage that has a time but no matching location field.
     */
    public String getJobStartedTime() {
        return JobStartedTime;
    }

    public void setJobStartedTime(String jobStartedTime) {
        JobStartedTime = jobStartedTime;
    }

    public String getDropInitiatedLocation() {
        return DropInitiatedLocation;
    }

    public void setDropInitiatedLocation(String dropInitiatedLocation) {
        DropInitiatedLocation = dropInitiatedLocation;
    }

    public String getDropInitiatedTime() {
        return DropInitiatedTime;
    }

    public void setDropInitiatedTime(String dropInitiatedTime) {
        DropInitiatedTime = dropInitiatedTime;
    }

    public String getDropAcceptedLocation() {
        return DropAcceptedLocation;
    }

    public void setDropAcceptedLocation(String dropAcceptedLocation) {
        DropAcceptedLocation = dropAcceptedLocation;
    }

    public String getDropAcceptedTime() {
        return DropAcceptedTime;
    }

    public void setDropAcceptedTime(String dropAcceptedTime) {
        DropAcceptedTime = dropAcceptedTime;
    }

    public String getCompletedLocation() {
        return CompletedLocation;
    }

    public void setCompletedLocation(String completedLocation) {
        CompletedLocation = completedLocation;
    }

    /**
     * CompletedLocation and CompletedTime close the sequence of stages. Nothing checks that the
     * earlier stages were filled in first.
     */
    public String getCompletedTime() {
        return CompletedTime;
    }

    public void setCompletedTime(String completedTime) {
        CompletedTime = completedTime;
    }

    /**
     * The mechanic's details are plain strings, and MechProfileImage holds text only.
     */
    public String getMechanicID() {
        return MechanicID;
    }

    public void setMechanicID(String mechanicID) {
        MechanicID = mechanicID;
    }

    public String getMechanicName() {
        return MechanicName;
    }

    public void setMechanicName(String mechanicName) {
        MechanicName = mechanicName;
    }

    public String getMechGarageName() {
        return MechGarageName;
    }

    public void setMechGarageName(String mechGarageName) {
        MechGarageName = mechGarageName;
    }

    public String getMechProfileImage() {
        return MechProfileImage;
    }

    public void setMechProfileImage(String mechProfileImage) {
        MechProfileImage = mechProfileImage;
    }

    public String getMechCity() {
        return MechCity;
    }

    public void setMechCity(String mechCity) {
        MechCity = mechCity;
    }

    public String getMechLocation() {
        return MechLocation;
    }

    public void setMechLocation(String mechLocation) {
        MechLocation = mechLocation;
    }

    public String getMechPhoneNumber() {
        return MechPhoneNumber;
    }

    public void setMechPhoneNumber(String mechPhoneNumber) {
        MechPhoneNumber = mechPhoneNumber;
    }

    /**
     * MechAssignType is free text like the rest, and no set of allowed values is enforced here.
     */
    public String getMechAssignType() {
        return MechAssignType;
    }

    public void setMechAssignType(String mechAssignType) {
        MechAssignType = mechAssignType;
    }


}
