/*
 * An order record built by create from its required fields. Shipping, tax, discount, coupon and
 * shipping method are added by setters, and the status can be changed later through
 * updateOrderStatus. getBOFormat writes every field under short keys and replaces null strings
 * with empty ones.
 */
package com.branoza.sdk.model;

import com.branoza.sdk.util.Logger;

import org.json.JSONObject;

public class BOOrder {

	private String orderId = "";
	private double total;
	private double revenue;
	private double shipping;
	private double tax;
	private double discount;
	private String status;
	private String coupon = "";
	private String currency;
	private String payment_method;
	private String shipping_method = "";
	private long timestamp;

	
	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public void setShipping(double shipping) {
		this.shipping = shipping;
	}


	public void setShipping_method(String shipping_method) {
		this.shipping_method = shipping_method;
	}


	public void setTax(double tax) {
		this.tax = tax;
	}
	
	/**
	 * Checks run in two stages. A null argument or a negative total or revenue logs an error. A
	 * blank order id, currency, status or payment method returns null without logging, so
	 * create("A1", 10, 8, "USD", " ", "card") gives null silently.
	 */
	public static BOOrder create(String orderId, double total, double revenue,String currency,String status,String paymentMethod){
		BOOrder order = null;
		if ((orderId == null) || (total < 0) ||(revenue < 0) ||(status == null)|| (paymentMethod == null ) || (currency == null))
			Logger.logError("BOOrder: Please pass valid arguments");
		else
		{
			if((orderId.trim().length() != 0) && (currency.trim().length() != 0) && (status.trim().length() !=0) && (paymentMethod.trim().length()!=0))
			{
				order = new BOOrder();
				order.orderId = orderId;
				order.total = total;
				order.revenue = revenue;
				order.status = status;
				order.payment_method = paymentMethod;
				order.currency = currency;
				order.timestamp = System.currentTimeMillis();
			}
		}		
		return order;
	}
	
	public void updateOrderStatus(String status){
		// instanceof is false for null, so a null status keeps the current one.
		if(status instanceof String){
			this.status = status;
		}
	}
	
	public JSONObject getBOFormat(){
		try {
			JSONObject details = new JSONObject();
			details.put("oid",orderId);
			details.put("tp",total);
			details.put("rp", revenue);
			details.put("sp",shipping);
			details.put("tx", tax);
			details.put("d",discount);
			details.put("st",status);
			// The setters accept null, and a null value would remove the key from the JSON, so
			// these fall back to an empty string.
			details.put("c", coupon!=null? coupon:"");
			details.put("rs", currency!=null?currency:"");
			details.put("pm",payment_method!=null?payment_method:"");
			details.put("sm",shipping_method!=null? shipping_method:"");
			return details;
		} catch (Exception e) {
			return null;
		}
	}
	
}
