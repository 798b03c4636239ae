// Stand-in for the PayU India SDK (billing, not served): the SDK singleton, keeps the context it was set up with.
package com.payu.india.Payu;

import android.content.Context;

public class Payu {
    private static Payu sInstance;

    private final Context myContext;

    private Payu(Context context) {
        myContext = context.getApplicationContext();
    }

    public static synchronized Payu setInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Payu(context);
        }
        return sInstance;
    }

    public static synchronized Payu getInstance() {
        return sInstance;
    }
}
