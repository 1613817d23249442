package com.samsung.svoiceclientdp;

import android.util.Log;

/**
 * Logging of the data portal. Every line goes under one tag; metrics carries the timing lines of
 * the provider requests under a tag of its own.
 */
public class DataPortalSvoiceLogger {

	private static final String TAG = "SvoiceClientDP";
	private static final String METRICS_TAG = "SvoiceClientDP-Metrics";

	public static void info(String message) {
		Log.i(TAG, message);
	}

	public static void metrics(String message) {
		Log.i(METRICS_TAG, message);
	}

	public static void warn(String message) {
		Log.w(TAG, message);
	}

	public static void error(String message) {
		Log.e(TAG, message);
	}
}
