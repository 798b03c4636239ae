package com.branoza.sdk.util;

public enum DeliveryStatus {
	/**
	 * DELIVERED_VIA_PULL and DELIVERED share code 22, so getCode() cannot tell them apart.
	 */
	SENT(20), DELIVERED_VIA_PULL(22), DELIVERED(22), VIEWED(24), DISMISSED(26), CLICKED(27), SHARED(30), LANDINGPAGE(31), URL(32), DEEPLINK(33), INTERRUPTED(
			45);

	final int code;

	DeliveryStatus(int code1) {
		code = code1;
	}

	public int getCode() {
		return code;
	}

}
