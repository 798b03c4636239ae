/*
 * Plain data holder for three strings about a tyre cancellation and a brand, each starting as an
 * empty string. The fields are public, so code can bypass the getter and setter pairs, which
 * neither check nor convert values.
 */
package com.veldato.user.fulltankservices.tyreservice.models;

public class TyreCancelInfo {
    public String aTyreCancelName = "";
    public String aTyreCancelId = "";
    public String aTyreBrandName = "";

    /*
    getter and setter
   */
    public String getaTyreCancelName() {
        return aTyreCancelName;
    }

    public void setaTyreCancelName(String aTyreCancelName) {
        this.aTyreCancelName = aTyreCancelName;
    }

    public String getaTyreCancelId() {
        return aTyreCancelId;
    }

    public void setaTyreCancelId(String aTyreCancelId) {
        this.aTyreCancelId = aTyreCancelId;
    }

    public String getaTyreBrandName() {
        return aTyreBrandName;
    }

    public void setaTyreBrandName(String aTyreBrandName) {
        this.aTyreBrandName = aTyreBrandName;
    }

}
