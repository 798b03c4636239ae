/*
 * Turns JavaScript alerts from the landing page into app actions. onJsAlert decodes the alert text
 * and takes the JSON after "on_click=". It picks an action type from the first known key, sends
 * the PendingIntent that PushMessageService.createActionIntent builds for it, and closes the
 * activity. The other overrides only print their arguments and keep the default WebChromeClient
 * behaviour.
 */
package com.branoza.sdk.push;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.branoza.sdk.util.ActionType;
import com.branoza.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class DeepLinkChromeClient extends WebChromeClient {

	final WebViewActivity activity;

	DeepLinkChromeClient(WebViewActivity activity) {
		this.activity = activity;
	}

	/**
	 * Page actions arrive as alert messages carrying an on_click JSON payload.
	 */
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		// Confirming at once lets the page's alert() return without showing a dialog. Returning
		// true below tells the WebView the alert was handled.
		result.confirm();
		String encodedUrl = Uri.decode(message);
		// Only the text between the first and second "on_click=" is used; without the marker, the
		// alert is ignored and the activity stays open. Example:
		// "...?on_click=%7B%22d%22%3A%22x%22%7D" decodes to {"d":"x"}, which gives DEEP_LINK with
		// target "x".
		String[] parts = encodedUrl.split("on_click=");
		if (parts.length < 2) {
			return true;
		}
		String tempUrl = parts[1];
		try {
			JSONObject object = new JSONObject(tempUrl);
			String targetUrl = "";
			ActionType actionType = null;
			// Keys are checked in the order u, l, d, s, cl, mp, and only the first one present
			// counts. If none is present, the action type stays null and the target stays empty.
			if (object.has("u")) {
				targetUrl = object.getString("u");
				actionType = ActionType.URL;
			} else if (object.has("l")) {
				targetUrl = object.getString("l");
				actionType = ActionType.LANDING_PAGE;
			} else if (object.has("d")) {
				targetUrl = object.getString("d");
				actionType = ActionType.DEEP_LINK;
			} else if (object.has("s")) {
				targetUrl = object.getString("s");
				actionType = ActionType.SHARE;
			} else if (object.has("cl")) {
				targetUrl = object.getString("cl");
				actionType = ActionType.CALL;
			} else if (object.has("mp")) {
				targetUrl = object.getString("mp");
				actionType = ActionType.MAP;
			}

			// Failures while building or sending the intent are logged, and the activity still
			// finishes.
			try {
				PendingIntent pendingIntent = PushMessageService.createActionIntent(activity, actionType, targetUrl, ((WebViewActivity) activity).nid);
				pendingIntent.send();
			} catch (Exception e) {
				Logger.logError("InAppActivity: error processing deeplink:" + e.toString());
			}

			activity.finish();
		} catch (JSONException e) {
			// If the text after the marker is not valid JSON, the error is logged and the activity
			// is not finished.
			Log.e("AppInfo", e.getMessage());
		}
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		System.out.println("I got delegateCallURL: 3" + view + "   " + url + " " + message + "  " + result);
		return super.onJsConfirm(view, url, message, result);
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
			JsPromptResult result) {
		System.out.println("I got delegateCallURL: 4" + view + "   " + url + " " + message + "  " + result);
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}

	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
		System.out.println("I got delegateCallURL: 5" + view + "   " + url + " " + message + "  " + result);
		return super.onJsBeforeUnload(view, url, message, result);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		System.out.println("I got delegateCallURL: 1" + view + "   " + newProgress);
		if (newProgress == 100) {
			System.out.println("I got delegateCallURL: 11    " + newProgress);
		}
	}

	@Override
	public void onReceivedIcon(WebView view, Bitmap icon) {
		super.onReceivedIcon(view, icon);
		System.out.println("I got delegateCallURL: 8" + view + "   " + icon);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		System.out.println("I got delegateCallURL: 9" + view + "   " + title);
	}

	@Override
	public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
		super.onReceivedTouchIconUrl(view, url, precomposed);
		System.out.println("I got delegateCallURL: 1" + view + "   " + url + " " + precomposed);
	}

	@Override
	public void onRequestFocus(WebView view) {
		super.onRequestFocus(view);
		System.out.println("I got delegateCallURL: 10" + view);
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		super.onShowCustomView(view, callback);
		System.out.println("I got delegateCallURL: 7" + view + "   " + callback);
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		System.out.println("I got delegateCallURL: 6" + view + "   " + isDialog + " " + isUserGesture + "  " + resultMsg);
		return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
	}

}
