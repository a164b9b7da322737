package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush client (a push service that cannot be had here): its intent names and
 * calls that do nothing. A run delivers a push by broadcasting {@link #ACTION_MESSAGE_RECEIVED}
 * with the EXTRA_* values.
 */
public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/**
	 * The callback is never called here, unlike JPush, which reports the alias result to it.
	 */
	public static void setAlias(Context context, String alias, Object callback) {
	}
}
