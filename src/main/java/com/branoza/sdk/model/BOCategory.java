/*
 * A checked category record with an id, a name and a parent id, written by getBOFormat under the
 * keys cid, cn and pid; BOProduct builds these through create.
 */
package com.branoza.sdk.model;

import com.branoza.sdk.util.Logger;

import org.json.JSONObject;

public class BOCategory {
	
	private String id = "";
	private String name = "";
	private String pid = "";
	
	private BOCategory(){}
	
	public String getId() {
		return id;
	}



	public String getName() {
		return name;
	}



	public String getPid() {
		return pid;
	}



	/**
	 * Id and name must be non-null and non-blank, but pid only needs to be non-null, so
	 * create("7", "Shoes", "") succeeds. Failing input logs an error and returns null.
	 */
	public static BOCategory create(String id, String name, String pid){
		
		BOCategory category = null;

		if (id == null || id.trim().length() ==0 || name == null|| name.trim().length() ==0 || pid == null)
			Logger.logError("BOCategory: please pass valid arguments");
		else
		{
			category = new BOCategory();
			category.name = name;
			category.id = id;
			category.pid = pid;
			
		}
		return category;
	}
	
	public JSONObject getBOFormat(){
		try {
			JSONObject details = new JSONObject();
			details.put("cid",getId());
			details.put("cn", getName());
			details.put("pid", getPid());
			
			return details;
		} catch (Exception e) {
			return null;
		}
	}
}
