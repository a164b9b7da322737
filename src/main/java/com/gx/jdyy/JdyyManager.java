/*
 * Holds the app's WeChat app id and exposes it to the sharing code through a static getter.
 */
package com.gx.jdyy;

/**
 * The app's keys for the outside services it shares through.
 */
public class JdyyManager {

	/** The app's id with WeChat, under which shares are sent. */
	private static final String WX_APP_ID = "wx0000000000000000";

	public static String getWXAppId() {
		return WX_APP_ID;
	}
}
