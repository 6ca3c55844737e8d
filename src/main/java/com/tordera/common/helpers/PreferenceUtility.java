/*
 * Static wrappers over the context's default SharedPreferences. Each read takes a caller's default
 * for a missing key, and each save writes one key. Saves use apply, so the next read sees the new
 * value at once while the disk write finishes in the background.
 */
package com.tordera.common.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and saves settings in the app's default SharedPreferences.
 */
public class PreferenceUtility {
	private static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static String getSettingString(Context context, String key, String defaultValue) {
		return getPreferences(context).getString(key, defaultValue);
	}

	/**
	 * A key saved as a String makes getInt throw ClassCastException, so each key must keep one
	 * type.
	 */
	public static int getSettingInteger(Context context, String key, int defaultValue) {
		return getPreferences(context).getInt(key, defaultValue);
	}

	/**
	 * A missing key reads as 0 here.
	 */
	public static int getSettingInteger(Context context, String key) {
		return getSettingInteger(context, key, 0);
	}

	public static void saveSettingValue(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).apply();
	}

	public static void saveSettingValue(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).apply();
	}
}//PreferenceUtility
