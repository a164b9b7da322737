/*
 * Checks whether external storage is mounted by comparing the platform's state string with
 * MEDIA_MOUNTED.
 */
package com.gx.jdyy.util;

import android.os.Environment;

/**
 * Small device checks.
 */
public class Utils {

	/** Whether the external storage (the SD card) is mounted and writable. */
	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
