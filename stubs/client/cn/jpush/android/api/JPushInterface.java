/*
 * Stand-in for the push service's client library, which no registry reachable here serves.
 * The push service itself is not rebuilt: this only lets the project's code run. It keeps the
 * notification builder that the app sets and hands out no registration id (the app then sends
 * an empty id to its own server).
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class JPushInterface {
	private static final Map<Integer, CustomPushNotificationBuilder> builders = new HashMap<Integer, CustomPushNotificationBuilder>();

	public static void setPushNotificationBuilder(Integer builderId, CustomPushNotificationBuilder builder) {
		builders.put(builderId, builder);
	}

	/**
	 * No push service runs here, so there is no registration id.
	 */
	public static String getRegistrationID(Context context) {
		return "";
	}
}
