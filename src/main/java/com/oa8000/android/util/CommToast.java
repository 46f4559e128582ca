/*
 * Shows short toasts from a string resource or plain text; the three-argument form maps a duration
 * in milliseconds onto the two toast lengths.
 */
package com.oa8000.android.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class CommToast {

	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * @param duration
	 *            显示时间（毫秒），超过2秒时长时间显示
	 */
	public static void show(Context context, int resId, int duration) {
		// For example, 2000 stays short, and 2001 or more becomes long.
		Toast.makeText(context, resId, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
