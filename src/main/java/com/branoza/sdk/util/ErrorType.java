package com.branoza.sdk.util;

/**
 * Only names are defined here; no numeric codes are attached.
 */
public enum ErrorType {
	TOKEN_FAILURE, 
	PUSH_FAILURE, 
	EVENT_FAILURE, 
	CLIENT_EXCEP, 
	BO_EXCEP, 
	UNKNOWN_EXCEP, 
	EXCESSIVE_THREAD_COUNT,
	EXCESSIVE_THREAD_COUNT_WARNING
}
