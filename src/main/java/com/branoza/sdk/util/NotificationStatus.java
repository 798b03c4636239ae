package com.branoza.sdk.util;

/**
 * Unlike DeliveryStatus, these constants carry no numeric code of their own.
 */
public enum NotificationStatus {

	RECEIVE, RECEIVED_VIA_PULL, SHOW, CANCELLED, ACTION, FAILED

}
