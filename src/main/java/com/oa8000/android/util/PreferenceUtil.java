/*
 * Keeps one process-wide default SharedPreferences, set up by init, and reads or synchronously
 * writes string values in it.
 */
package com.oa8000.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 默认SharedPreferences的读写
 */
public class PreferenceUtil {
	/**
	 * Null until init runs, so getString and commitString fail if called before init.
	 */
	private static SharedPreferences preferences;

	public static void init(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	public static String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public static void commitString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}
}
