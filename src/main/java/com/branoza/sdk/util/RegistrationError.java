package com.branoza.sdk.util;

/**
 * Constants carry no data; reordering them changes their ordinal() values.
 */
public enum RegistrationError {
	API_KEY_NOT_FOUND,
	REGISTRATION_FAILURE,
	POST_DATA_FAILURE	
}
