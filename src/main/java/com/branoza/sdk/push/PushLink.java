/*
 * Describes a link item parsed from a JSON object with short keys: its action type and target, an
 * image URL, and a title, message and name. It uses the same action keys, in the same order, and
 * the same URL re-encoding as PushAction and InAppMessage.
 */
package com.branoza.sdk.push;

import java.io.Serializable;
import java.net.URI;
import java.net.URL;

import com.branoza.sdk.util.ActionType;
import com.branoza.sdk.util.Logger;

import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class PushLink implements Serializable {
	public ActionType actionType;
	public String target;
	public String title = null;
	public String name;
	public String message = null;
	public String imageUrl;

	private PushLink() {

	}

	static PushLink parse(JSONObject jsonObject) {
		PushLink action = new PushLink();

		// The first key present in d, u, sh, l, mp, cl order wins; if none is present, actionType
		// and target remain null.
		if (jsonObject.has("d")) {
			// Deep link
			action.actionType = ActionType.DEEP_LINK;
			action.target = jsonObject.optString("d");
		} else if (jsonObject.has("u")) {
			// url
			action.actionType = ActionType.URL;
			action.target = jsonObject.optString("u");
		} else if (jsonObject.has("sh")) {
			// share
			action.actionType = ActionType.SHARE;
			action.target = jsonObject.optString("sh");
		} else if (jsonObject.has("l")) {
			// Landing page
			action.actionType = ActionType.LANDING_PAGE;
			action.target = jsonObject.optString("l");
		} else if (jsonObject.has("mp")) {
			// Map
			action.actionType = ActionType.MAP;
			action.target = jsonObject.optString("mp");
		} else if (jsonObject.has("cl")) {
			// Call
			action.actionType = ActionType.CALL;
			action.target = jsonObject.optString("cl");
		}
		if (jsonObject.has("i")) {
			action.imageUrl = jsonObject.optString("i");
			String urlWithoutWhiteSpace = action.imageUrl;
			try {
				URL url = new URL(urlWithoutWhiteSpace);
				// A valid i value is rebuilt through URI so characters like spaces are
				// percent-encoded. A malformed one keeps its raw text after the error is logged.
				URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
				action.imageUrl = uri.toURL().toString();
			}catch (Exception e) {
				Logger.logError(e.toString());

			}
		}
		if (jsonObject.has("t")) {
			action.title = jsonObject.optString("t");
		}
		if (jsonObject.has("m")) {
			action.message = jsonObject.optString("m");
		}
		// Absent t, m or n keys leave title, message and name null.
		if (jsonObject.has("n")) {
			action.name = jsonObject.optString("n");
		}
		return action;
	}
}
