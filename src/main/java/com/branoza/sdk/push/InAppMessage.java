/*
 * Describes an in-app message built from a JSON object with short keys, and reports whether its
 * expiry has passed. parse fills only the fields whose keys are present. Defaults stand for absent
 * values: -1 for expiry and the two counts, an empty notificationId and an empty action list.
 * Button entries go through PushAction.parse, and image URLs are re-encoded through URI before
 * being stored.
 */
package com.branoza.sdk.push;

import java.io.Serializable;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.branoza.sdk.util.ActionType;
import com.branoza.sdk.util.LayoutType;
import com.branoza.sdk.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class InAppMessage implements Serializable {
	public ActionType actionType;
	public String actionTarget;
	public String imageUrl;
	public LayoutType layoutType;
	/**
	 * This list is filled from the b array in array order, and stays empty when b is missing or is
	 * not an array.
	 */
	public List<PushAction> actions = new ArrayList<PushAction>();
	public int payloadCount = -1;
	public int shownCount = -1;
	public String title;
	public String message;
	public int priority;
	public int expiry = -1;
	public boolean topAligned;
	public String notificationId = "";

	private InAppMessage() {
	}

	public static InAppMessage parse(JSONObject jsonObject) {
		InAppMessage message = new InAppMessage();
		
		if(jsonObject.has("exp")) {
			message.expiry = jsonObject.optInt("exp");
		}
		if (jsonObject.has("nid")) {
			message.notificationId = jsonObject.optString("nid");
		}
		if (jsonObject.has("t")) {
			message.title = jsonObject.optString("t");
		}
		if (jsonObject.has("m")) {
			message.message = jsonObject.optString("m");
		}
		// type is matched case-insensitively against basic, image and landing; any other value
		// leaves layoutType null.
		if (jsonObject.has("type")) {
			if ("basic".equalsIgnoreCase(jsonObject.optString("type"))) {
				message.layoutType = LayoutType.BASIC;
			} else if ("image".equalsIgnoreCase(jsonObject.optString("type"))) {
				message.layoutType = LayoutType.IMAGE;
			}else if ("landing".equalsIgnoreCase(jsonObject.optString("type"))) {
				message.layoutType = LayoutType.LANDING;
			}
		}
		if (jsonObject.has("p")) {
			// Only the value top, in any letter case, sets topAligned; any other p value leaves it
			// false.
			message.topAligned = jsonObject.optString("p").equalsIgnoreCase("top");
		}
		// The action keys are checked in a fixed order and only the first one present counts, so
		// an object with both d and u becomes a deep link.
		if (jsonObject.has("d")) {
			// Deep link
			message.actionType = ActionType.DEEP_LINK;
			message.actionTarget = jsonObject.optString("d");
		} else if (jsonObject.has("u")) {
			// url
			message.actionType = ActionType.URL;
			message.actionTarget = jsonObject.optString("u");
		} else if(jsonObject.has("sh")) {
			//share
			message.actionType = ActionType.SHARE;
			message.actionTarget = jsonObject.optString("sh");
		} else if(jsonObject.has("l")) {
			//Landing page
			message.actionType = ActionType.LANDING_PAGE;
			message.actionTarget = jsonObject.optString("l");
		}else if(jsonObject.has("mp")) {
			//Map
			message.actionType = ActionType.MAP;
			message.actionTarget = jsonObject.optString("mp");
		}else if(jsonObject.has("cl")) {
			//Call
			message.actionType = ActionType.CALL;
			message.actionTarget = jsonObject.optString("cl");
		}
		//CTA
		if(jsonObject.has("b")) {
			JSONArray ctaArray = jsonObject.optJSONArray("b");
			if(ctaArray != null) {
				for (int i = 0; i < ctaArray.length(); i++) {
					message.actions.add(PushAction.parse(ctaArray.optJSONObject(i)));
				}
			}
		}
		if (jsonObject.has("i")) {
			message.imageUrl = jsonObject.optString("i");
			String urlWithoutWhiteSpace = message.imageUrl;
			try {
				URL url = new URL(urlWithoutWhiteSpace);
				// The multi-argument URI constructor quotes characters that are illegal in a URI,
				// so a space in the path becomes %20. If building the URL or URI fails, imageUrl
				// keeps the raw string.
				URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
				message.imageUrl = uri.toURL().toString();
			}catch (Exception e) {
				Logger.logError(e.toString());

			}
		}
		if (jsonObject.has("pc")) {
			// These hold colours as hexadecimal strings, e.g. "1f" gives 31, and eight digits such
			// as "ff336699" keep their alpha byte. A non-hex value throws NumberFormatException
			// out of parse.
			message.payloadCount = (int) Long.parseLong(jsonObject.optString("pc"), 16);
		}
		if (jsonObject.has("sc")) {
			// This is parsed in base 16 like pc, and the long is narrowed to int. As a result,
			// eight hex digits above 7fffffff come out negative; for example, ffffffff gives -1.
			message.shownCount = (int) Long.parseLong(jsonObject.optString("sc"), 16);
		}
		return message;
	}
	/**
	 * expiry counts seconds since the epoch, and -1 means the message never expires. Multiplying
	 * by 1000L keeps the product a long, so 3,000,000 seconds becomes 3,000,000,000 ms without int
	 * overflow. The comparison is strict, so at exactly the expiry instant the message is not yet
	 * expired.
	 */
	public boolean isExpired() {
		boolean isExpired;
		if (expiry == -1) {
			isExpired = false;
		}else {
			Date expirydate = new Date(expiry*1000L);
			Date today = new Date(System.currentTimeMillis());
			isExpired = today.after(expirydate);
		}
		return isExpired;
	}
}
