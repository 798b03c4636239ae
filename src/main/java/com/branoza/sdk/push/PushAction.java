/*
 * Describes one call-to-action button parsed from a JSON object with short keys: its action type
 * and target, enabled flag, id, title and image URL. Absent keys leave the defaults: enabled true,
 * and target and title null.
 */
package com.branoza.sdk.push;

import java.io.Serializable;
import java.net.URI;
import java.net.URL;

import com.branoza.sdk.util.ActionType;
import com.branoza.sdk.util.Logger;

import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class PushAction implements Serializable {
	public boolean enabled = true;
	public ActionType actionType;
	public String target = null;
	public String id;
	public String title = null;
	public String imageUrl;
	
	private PushAction() {
		
	}
	protected static PushAction parse(JSONObject jsonObject) {
		PushAction action = new PushAction();
		// Only the first key present in the order d, u, sh, l, mp, cl sets the action; with none
		// present, actionType and target stay null.
		if (jsonObject.has("d")) {
			// Deep link
			action.actionType = ActionType.DEEP_LINK;
			action.target = jsonObject.optString("d");
		} else if (jsonObject.has("u")) {
			// url
			action.actionType = ActionType.URL;
			action.target = jsonObject.optString("u");
		} else if(jsonObject.has("sh")) {
			//share
			action.actionType = ActionType.SHARE;
			action.target = jsonObject.optString("sh");
		} else if(jsonObject.has("l")) {
			//Landing page
			action.actionType = ActionType.LANDING_PAGE;
			action.target = jsonObject.optString("l");
		}else if(jsonObject.has("mp")) {
			//Map
			action.actionType = ActionType.MAP;
			action.target = jsonObject.optString("mp");
		}else if(jsonObject.has("cl")) {
			//Call
			action.actionType = ActionType.CALL;
			action.target = jsonObject.optString("cl");
		}
		if (jsonObject.has("c")) {
			// Once c is present, only the string 1 keeps the button enabled; 0, true or an empty
			// value all disable it.
			action.enabled = "1".equalsIgnoreCase(jsonObject.optString("c"));
		}
		if(jsonObject.has("id")) {
			action.id = jsonObject.optString("id");
		}
		if(jsonObject.has("i")) {
			action.imageUrl = jsonObject.optString("i");
			String urlWithoutWhiteSpace = action.imageUrl;
			try {
			URL url = new URL(urlWithoutWhiteSpace);
			// Re-encoding through the multi-argument URI constructor quotes illegal characters
			// such as spaces. On any failure the raw i value is kept and the error logged.
			URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
			action.imageUrl = uri.toURL().toString();
			}catch (Exception e) {
				Logger.logError(e.toString());
				
			}
		}
		if(jsonObject.has("t")) {
			action.title = jsonObject.optString("t");
		}
		return action;
	}
}
