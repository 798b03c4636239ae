package com.branoza.sdk.util;

/**
 * Each constant has a fixed integer from 1 to 7, exposed by getValue().
 */
public enum ActionType {
 URL(1), SHARE(2) ,DEEP_LINK(3),LANDING_PAGE(4),PLAY(5), MAP(6),CALL(7);
 
 final int value;

	ActionType(int value2) {
		value = value2;
	}

	public int getValue() {
		return value;
	}
	
}
