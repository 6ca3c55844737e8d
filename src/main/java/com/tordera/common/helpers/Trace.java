package com.tordera.common.helpers;

import android.util.Log;

/**
 * Writes the app's trace messages to the Android log.
 */
public class Trace {
	public static void info(String tag, String message) {
		Log.i(tag, message);
	}

	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}
}//Trace
