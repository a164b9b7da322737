/*
 * Keeps one app-wide time of the last tap and compares each new tap against it.
 */
package com.gx.jdyy.util;

/**
 * Tells a tap that follows the previous one too quickly, so a form is not sent twice.
 */
public class NoDoubleClickUtil {
	/** Taps closer together than this, in milliseconds, count as repeated. */
	private static final long MIN_INTERVAL = 1000;
	private static long lastClickTime;

	/** True when the last tap was less than a second ago; every call counts as a tap. */
	public static synchronized boolean isFastClick() {
		long time = System.currentTimeMillis();
		boolean fast = time - lastClickTime < MIN_INTERVAL;
		// A fast tap also moves the time on: taps at 0, 800 and 1600 ms are all fast after the
		// first, though 1600 is more than a second after 0.
		lastClickTime = time;
		return fast;
	}
}
