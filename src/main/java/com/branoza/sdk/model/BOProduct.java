/*
 * A product record created with an id and a sell price, then filled in through setters and through
 * addCategoryToProduct. addCategoryToProduct keeps only categories that pass BOCategory.create.
 * getBOFormat writes the product fields with short keys, plus a ct array holding each category's
 * own JSON.
 */
package com.branoza.sdk.model;

import com.branoza.sdk.util.Logger;
import com.branoza.sdk.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BOProduct {

	private String id;
	private String sku = "";
	private String name = "";
	private double sellPrice;
	private double costPrice;
    private long timestamp = 0;
	private String productUrl = "";
	private int quantity;
	private String productImageUrl = "";
	private String brand = "";
	/**
	 * A raw List that holds only BOCategory objects, added in addCategoryToProduct; getBOFormat
	 * casts each element back.
	 */
	private List categoryList = new ArrayList<BOCategory>();
	
	private BOProduct(){}
	
	public static BOProduct create(String id,double sellPrice){
		BOProduct product = null;
		
		// The id length is checked without trimming, so an id of " " is accepted, while BOCategory
		// and BOOrder reject blank strings.
		if(id == null||id.length()==0||sellPrice < 0){
			Logger.logError("Product: please pass valid arguments");
		}
		else{
			product = new BOProduct();
			product.id = id;
			product.sellPrice = sellPrice;
			// Product time comes from AppUtils.currentTimeSeconds, while BOCart and BOOrder use
			// System.currentTimeMillis.
			product.timestamp = AppUtils.currentTimeSeconds();
		}
		
		return product;
	}
	
	public void setSku(String sku) {
		this.sku = sku;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCostPrice(double costPrice) {
		this.costPrice = costPrice;
	}

	public void setProductUrl(String productUrl) {
		this.productUrl = productUrl;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setProductImageUrl(String productImageUrl) {
		this.productImageUrl = productImageUrl;
	}

	

	public void setBrand(String brand) {
		this.brand = brand;
	}
		public void addCategoryToProduct(String categoryId, String categoryName,String parentId){
		// An invalid id or name, or a null parent id, makes create log and return null, and the
		// category is then skipped here without further notice.
		BOCategory category = BOCategory.create(categoryId, categoryName, parentId);
		if(null != category){
			this.categoryList.add(category);
		}
	}
	
	public JSONObject getBOFormat(){
		try {
			
			JSONObject details = new JSONObject();
			details.put("ts",timestamp);
			details.put("id",id);
			details.put("qa",quantity);
			details.put("sku",sku!=null? sku:"");
			details.put("n",name != null ? name : "");
			details.put("pr", sellPrice);
			details.put("c",costPrice);
			details.put("b", brand!= null? brand:"");
			details.put("u", productUrl != null? productUrl:"");
			details.put("i",productImageUrl!=null? productImageUrl:"");
			// Categories are written in the order they were added; with no categories, ct is an
			// empty array rather than missing.
			JSONArray array = new JSONArray();
			for (int i=0;i<categoryList.size();i++) {
				BOCategory category = (BOCategory) categoryList.get(i);
				array.put(category.getBOFormat());
			}
			details.put("ct",array);
			return details;
		} catch (Exception e) {
			
			return null;
		}
		
	}
	
	
}
