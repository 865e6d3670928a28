/*
 * Writes SDK core messages to the Android log under tag SCore, which tests filter on to detect
 * submit failures.
 */
package com.s.core.common;

import android.util.Log;

/**
 * SDK核心日志
 *
 */
public final class Logger {

	private static final String TAG = "SCore";

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}
}
