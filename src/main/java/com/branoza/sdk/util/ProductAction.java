package com.branoza.sdk.util;

/**
 * Constants carry no data; reordering them changes their ordinal() values.
 */
public enum ProductAction {

	VIEW, ADD_WISHLIST, REMOVE_WISHLIST, REVIEW, SHARE_PRODUCT
	
}
