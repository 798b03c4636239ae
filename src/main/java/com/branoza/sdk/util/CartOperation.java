package com.branoza.sdk.util;

/**
 * Constants carry no data; reordering them changes their ordinal() values.
 */
public enum CartOperation {

	ADD, REMOVE, UPDATED, COMPLETE_PURCHASE_ORDER ,CLEAR
	
}
