/*
 * Stand-in for the push service's client library (see JPushInterface): the notification
 * layout that the app hands over, with the fields that the app sets.
 */
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder {
	public int layoutIconDrawable;
	public String developerArg0;
	final int layoutId;
	final int iconViewId;
	final int titleViewId;
	final int textViewId;

	public CustomPushNotificationBuilder(Context context, int layoutId, int iconViewId, int titleViewId, int textViewId) {
		this.layoutId = layoutId;
		this.iconViewId = iconViewId;
		this.titleViewId = titleViewId;
		this.textViewId = textViewId;
	}
}
