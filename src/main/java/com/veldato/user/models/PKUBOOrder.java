package com.veldato.user.models;

/**
 * Order details handed to BranoZa purchase tracking; amounts are text parsed as doubles by PKUHelper.
 */
public class PKUBOOrder {

	public String aOrderId = "";
	public String aOrderTotal = "";
	public String aRevenueFromCart = "";
	public String aShippingCharge = "";
	public String aTax = "";
	public String aDiscount = "";
	public String aStatus = "";
	public String aCoupon = "";
	public String aCurrencyOfPurchase = "";
	public String aMethodOfPayment = "";
	public String aShippingMethod = "";

	public String getOrderId() {
		return aOrderId;
	}

	public void setOrderId(String orderId) {
		this.aOrderId = orderId;
	}

	public String getOrderTotal() {
		return aOrderTotal;
	}

	public void setOrderTotal(String orderTotal) {
		this.aOrderTotal = orderTotal;
	}

	public String getRevenueFromCart() {
		return aRevenueFromCart;
	}

	public void setRevenueFromCart(String revenueFromCart) {
		this.aRevenueFromCart = revenueFromCart;
	}

	public String getShippingCharge() {
		return aShippingCharge;
	}

	public void setShippingCharge(String shippingCharge) {
		this.aShippingCharge = shippingCharge;
	}

	public String getTax() {
		return aTax;
	}

	public void setTax(String tax) {
		this.aTax = tax;
	}

	public String getDiscount() {
		return aDiscount;
	}

	public void setDiscount(String discount) {
		this.aDiscount = discount;
	}

	public String getStatus() {
		return aStatus;
	}

	public void setStatus(String status) {
		this.aStatus = status;
	}

	public String getCoupon() {
		return aCoupon;
	}

	public void setCoupon(String coupon) {
		this.aCoupon = coupon;
	}

	public String getCurrencyOfPurchase() {
		return aCurrencyOfPurchase;
	}

	public void setCurrencyOfPurchase(String currencyOfPurchase) {
		this.aCurrencyOfPurchase = currencyOfPurchase;
	}

	public String getMethodOfPayment() {
		return aMethodOfPayment;
	}

	public void setMethodOfPayment(String methodOfPayment) {
		this.aMethodOfPayment = methodOfPayment;
	}

	public String getShippingMethod() {
		return aShippingMethod;
	}

	public void setShippingMethod(String shippingMethod) {
		this.aShippingMethod = shippingMethod;
	}

}
