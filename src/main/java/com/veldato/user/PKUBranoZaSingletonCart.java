package com.veldato.user;

import com.branoza.sdk.app.BranoZa;
import com.branoza.sdk.model.BOCart;
import com.veldato.user.constants.PKUCommonValues;

/**
 * Process-wide holder for the current BranoZa cart.
 */
public class PKUBranoZaSingletonCart implements PKUCommonValues {

    private static PKUBranoZaSingletonCart myInstance = null;
    private BOCart myBOCart;

    private PKUBranoZaSingletonCart(){
    }

    public static PKUBranoZaSingletonCart getInstance(){
        if(myInstance == null) {
            myInstance = new PKUBranoZaSingletonCart();
        }
        return myInstance;
    }

    /* Method to create a cart object **/
    public void createCartBO(final String aCartTotalVal, final String aRevenueFromCart) {
        // Both values must be numeric strings. Otherwise parseDouble throws. The currency is
        // always INR.
        myBOCart = BOCart.create(Double.parseDouble(aCartTotalVal), Double.parseDouble(aRevenueFromCart), "INR");
    }

    /* Method to get the cart object **/
    public BOCart getCartBO(){
        // Null until createCartBO has been called.
        return myBOCart;
    }

    public void clearCartBO(){
        BranoZa.getInstance().clearCart(myBOCart);
    }
}
