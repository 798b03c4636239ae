/*
 * Flattens a PushNotification into a serializable set of strings and image URLs. fromMessage
 * copies fields across under different names. For title, subtitle and body it prefers the action
 * text, action name and action arguments when they are non-empty, and it collects the image URLs.
 */
package com.branoza.sdk.push;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PushMessageData implements Serializable {
	public String subtitle, title, body, messageId, landingPage, deepLink, type, campaignId, template, tag;
	public String data,largeIconUrl;
	public String category;
	public String createdDateTime, lastDateTime;
	public List<String> imageUrls = new ArrayList<String>();
	public int timeout;

	public static PushMessageData fromMessage(PushNotification pushNotification) {

		PushMessageData pushData = new PushMessageData();
		pushData.messageId = pushNotification.background;
		pushData.landingPage = pushNotification.audioUrl;
		pushData.deepLink = pushNotification.videoUrl;
		pushData.timeout = pushNotification.renderTime;
		// templateType and actionType must be non-null, because name() is called on them directly.
		pushData.category = pushNotification.templateType.name();
		pushData.data = pushNotification.extras;
		pushData.type = pushNotification.actionType.name();
		pushData.campaignId = pushNotification.actionTarget;
		if (pushNotification.actionText != null && pushNotification.actionText.length() > 0) {
			pushData.title = pushNotification.actionText;
		} else {
			pushData.title = pushNotification.title;
		}
		if (pushNotification.actionName != null && pushNotification.actionName.length() > 0) {
			pushData.subtitle = pushNotification.actionName;
		} else {
			// subtitle is never null: an empty or missing action name gives "".
			pushData.subtitle = "";
		}
		if (pushNotification.actionArgs != null && pushNotification.actionArgs.length() > 0) {
			pushData.body = pushNotification.actionArgs;
		} else {
			pushData.body = pushNotification.message;
		}
		pushData.tag = pushNotification.tag;

		// imageUrls keeps its order: the single imageUrl comes first when present, then each
		// carousel item's imageUrl. With both set, the carousel starts at index 1.
		if (pushNotification.imageUrl != null && pushNotification.imageUrl.length() > 0) {
			pushData.imageUrls.add(pushNotification.imageUrl);

		}
		if (pushNotification.carouselItems != null && pushNotification.carouselItems.size() > 0) {
			for (int i = 0; i < pushNotification.carouselItems.size(); i++) {
				pushData.imageUrls.add(((PushLink) pushNotification.carouselItems.get(i)).imageUrl);
			}
		}

		return pushData;

	}

}
