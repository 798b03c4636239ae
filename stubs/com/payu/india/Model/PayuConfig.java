// Stand-in for the PayU India SDK (billing, not served): payment environment setting.
package com.payu.india.Model;

import java.io.Serializable;

public class PayuConfig implements Serializable {
    private int myEnvironment;

    public int getEnvironment() {
        return myEnvironment;
    }

    public void setEnvironment(int environment) {
        myEnvironment = environment;
    }
}
