/*
 * Thin wrapper over the system Vibrator service.
 */
package com.gx.jdyy.util;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

/**
 * Vibrates the phone, e.g. when a medication reminder goes off.
 */
public class TipHelper {

	/**
	 * @param pattern off and on times in milliseconds, starting with a pause
	 * @param isRepeat whether the pattern repeats until cancelled
	 */
	public static void Vibrate(final Activity activity, long[] pattern, boolean isRepeat) {
		Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
		// Repeat index 1 restarts the pattern from its second entry, skipping the opening pause;
		// -1 plays it once.
		vib.vibrate(pattern, isRepeat ? 1 : -1);
	}
}
