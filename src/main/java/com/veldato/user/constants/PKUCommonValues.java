package com.veldato.user.constants;

/**
 * Values shared by most screens. ALERT_* are the background colours passed to
 * PKUHelper.showAlert; STATUS_*_CHECK are booking task status codes.
 */
public interface PKUCommonValues {

	int ALERT_FAILURE = 0xFFE53935;
	int ALERT_SUCCESS = 0xFF43A047;

	String STATUS_REACHED_CHECK = "4";
	String STATUS_START_JOB_CHECK = "5";
	String STATUS_COMPLETED_CHECK = "8";
}
