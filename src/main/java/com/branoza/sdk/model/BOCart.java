/*
 * Holds a cart's total, revenue, currency and abandon-cart links, and turns them into a JSONObject
 * with short keys. Instances come only from create, which checks the amounts and currency. The
 * setters then fill in the optional id and links before getBOFormat is called.
 */
package com.branoza.sdk.model;

import com.branoza.sdk.util.Logger;

import org.json.JSONObject;

public class BOCart {
	
	private String cartId = "";
	private String abandon_cart_url = "";
	private String abandon_cart_deeplink_android = "";
	private String abandon_cart_deeplink_ios = "";
	private double total;
	private double revenue;
	private long timestamp;
	private String currency = "";
	
	private BOCart(){
		
	}

	public void setCartId(String cartId) {
		this.cartId = cartId;
	}

	public void setAbandon_cart_url(String abandon_cart_url) {
		this.abandon_cart_url = abandon_cart_url;
	}

	public void setAbandon_cart_deeplink_android(
			String abandon_cart_deeplink_android) {
		this.abandon_cart_deeplink_android = abandon_cart_deeplink_android;
	}

	public void setAbandon_cart_deeplink_ios(String abandon_cart_deeplink_ios) {
		this.abandon_cart_deeplink_ios = abandon_cart_deeplink_ios;
	}

	
	/**
	 * Returns null after logging when total or revenue is negative, or when currency is null or
	 * blank. Zero amounts pass, so create(0, 0, "USD") gives a cart.
	 */
	public static BOCart create(double total, double revenue, String currency){
		BOCart cart = null;

		if (total < 0 || revenue < 0 || currency == null|| currency.trim().length()==0)
			Logger.logError("BOCart: please pass valid arguments, total > 0, revenue > 0 and currency not null and not blank");
		else
		{
			cart = new BOCart();
			cart.revenue = revenue;
			cart.timestamp = System.currentTimeMillis();
			cart.total = total;
			cart.currency = currency;
		}
		
		
		return cart;
	}
	
	public JSONObject getBOFormat(){
		// org.json drops a key whose value is null, so a setter given null leaves that key out. A
		// NaN or infinite amount makes put throw, and then null is returned.
		try {
			JSONObject details = new JSONObject();
			details.put("cid",cartId);
			details.put("acu", abandon_cart_url);
			details.put("aca",abandon_cart_deeplink_android);
			details.put("aci",abandon_cart_deeplink_ios);
			details.put("tp",total);
			details.put("rp",revenue);
			details.put("rs",currency);
			return details;
		} catch (Exception e) {
			return null;
		}
	}
	
}
