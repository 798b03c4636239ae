package com.branoza.sdk.util;

/**
 * Constants carry no data; reordering them changes their ordinal() values.
 */
public enum AttributeOperation {
	APPEND, INCREMENT, UPDATE
}
