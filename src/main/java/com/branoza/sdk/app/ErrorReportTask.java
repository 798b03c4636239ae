/*
 * Posts an error report off the main thread: the first byte array handed to execute is sent to the
 * "/v2/report/error" path of SERVER, along with an empty string map.
 */
package com.branoza.sdk.app;

import android.os.AsyncTask;

import com.branoza.sdk.util.ReportSender;

import java.util.HashMap;

public class ErrorReportTask extends AsyncTask<byte[], String, Void>{
	/**
	 * The base URL can be overridden by setting the "pku.server" system property before this class
	 * loads.
	 */
	static final String SERVER = System.getProperty("pku.server", "https://m-api.tracker.example");
	@Override
	protected Void doInBackground(byte[]... params) {
		return sendErrorReport(params);
	}

	protected Void sendErrorReport(byte[]... params) {
			ReportSender.sendReport(SERVER + "/v2/report/error", params[0],new HashMap<String, String>(), UninstallTracker.appContext);
		return null;
	}
}
