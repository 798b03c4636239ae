package com.veldato.user.models;

/**
 * Product details handed to BranoZa e-commerce tracking; stored in preferences as Gson JSON.
 */
public class PKUBOProduct {

	public String aProductId = "";
	public String aProductName = "";
	public String aSku = "";
	public String aBrandName = "";
	public String aCategory = "";
	public String aCategoryId = "";
	public String aCostPrice = "";
	public String aProductUrl = "";
	public String aProductImageUrl = "";
	public int aQuantity = 1;

	public String getProductId() {
		return aProductId;
	}

	public void setProductId(String productId) {
		this.aProductId = productId;
	}

	public String getProductName() {
		return aProductName;
	}

	public void setProductName(String productName) {
		this.aProductName = productName;
	}

	public String getSku() {
		return aSku;
	}

	public void setSku(String sku) {
		this.aSku = sku;
	}

	public String getBrandName() {
		return aBrandName;
	}

	public void setBrandName(String brandName) {
		this.aBrandName = brandName;
	}

	public String getCategory() {
		return aCategory;
	}

	public void setCategory(String category) {
		this.aCategory = category;
	}

	public String getCategoryId() {
		return aCategoryId;
	}

	public void setCategoryId(String categoryId) {
		this.aCategoryId = categoryId;
	}

	public String getCostPrice() {
		return aCostPrice;
	}

	public void setCostPrice(String costPrice) {
		this.aCostPrice = costPrice;
	}

	public String getProductUrl() {
		return aProductUrl;
	}

	public void setProductUrl(String productUrl) {
		this.aProductUrl = productUrl;
	}

	public String getProductImageUrl() {
		return aProductImageUrl;
	}

	public void setProductImageUrl(String productImageUrl) {
		this.aProductImageUrl = productImageUrl;
	}

	public int getQuantity() {
		return aQuantity;
	}

	public void setQuantity(int quantity) {
		this.aQuantity = quantity;
	}

}
