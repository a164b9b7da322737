/*
 * Empties the app's private storage areas: the internal and external caches, the databases, the
 * shared preferences and the files folder, plus any folder paths the caller passes. Every folder
 * goes through deleteFilesIn, which removes a folder's contents depth-first but keeps the folder
 * itself. Databases are removed through Context.deleteDatabase rather than by deleting files.
 */
package com.gx.jdyy;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Clears the app's stored data: its caches, databases, preferences and files, and any further
 * folders named.
 */
public class DataCleanManager {

	/** Deletes the files of the internal cache (/data/data/PACKAGE/cache). */
	public static void cleanInternalCache(Context context) {
		deleteFilesIn(context.getCacheDir());
	}

	/** Deletes the app's databases (/data/data/PACKAGE/databases). */
	public static void cleanDatabases(Context context) {
		for (String name : context.databaseList()) {
			context.deleteDatabase(name);
		}
	}

	/** Deletes the app's shared preferences files (/data/data/PACKAGE/shared_prefs). */
	public static void cleanSharedPreference(Context context) {
		deleteFilesIn(new File(context.getApplicationInfo().dataDir, "shared_prefs"));
	}

	/** Deletes the files of the app's files folder (/data/data/PACKAGE/files). */
	public static void cleanFiles(Context context) {
		deleteFilesIn(context.getFilesDir());
	}

	/** Deletes the files of the external cache, when the external storage is mounted. */
	public static void cleanExternalCache(Context context) {
		// Without mounted storage the external cache is not touched. getExternalCacheDir can still
		// return null, and deleteFilesIn treats null as nothing to do.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteFilesIn(context.getExternalCacheDir());
		}
	}

	/** Deletes the files of a folder given by path; an empty or missing path does nothing. */
	public static void cleanCustomCache(String filePath) {
		if (filePath != null && !filePath.equals("")) {
			deleteFilesIn(new File(filePath));
		}
	}

	/** Clears all of the app's data, and the files of each folder given. */
	public static void cleanApplicationData(Context context, String... filepath) {
		cleanInternalCache(context);
		cleanExternalCache(context);
		cleanDatabases(context);
		cleanSharedPreference(context);
		cleanFiles(context);
		if (filepath != null) {
			for (String path : filepath) {
				cleanCustomCache(path);
			}
		}
	}

	/** Deletes what a folder holds, folders included; the folder itself stays. */
	private static void deleteFilesIn(File directory) {
		// listFiles returns null for a path that is not a folder or cannot be read, so such a path
		// deletes nothing.
		File[] files = directory == null ? null : directory.listFiles();
		if (files == null) {
			return;
		}
		for (File item : files) {
			if (item.isDirectory()) {
				// Sub-folders are emptied first because File.delete fails on a folder that still
				// holds entries. A file that cannot be deleted is left in place and the loop goes
				// on.
				deleteFilesIn(item);
			}
			item.delete();
		}
	}
}
