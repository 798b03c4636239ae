// Stand-in for the PayU India SDK (billing, not served): the server-made hashes for a payment.
package com.payu.india.Model;

import java.io.Serializable;

public class PayuHashes implements Serializable {
    private String myPaymentHash;
    private String myPaymentRelatedDetailsForMobileSdkHash;
    private String myVasForMobileSdkHash;

    public String getPaymentHash() {
        return myPaymentHash;
    }

    public void setPaymentHash(String paymentHash) {
        myPaymentHash = paymentHash;
    }

    public String getPaymentRelatedDetailsForMobileSdkHash() {
        return myPaymentRelatedDetailsForMobileSdkHash;
    }

    public void setPaymentRelatedDetailsForMobileSdkHash(String hash) {
        myPaymentRelatedDetailsForMobileSdkHash = hash;
    }

    public String getVasForMobileSdkHash() {
        return myVasForMobileSdkHash;
    }

    public void setVasForMobileSdkHash(String hash) {
        myVasForMobileSdkHash = hash;
    }
}
