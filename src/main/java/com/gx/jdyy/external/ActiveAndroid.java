package com.gx.jdyy.external;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds the app's SQLite database for the models, and its transactions.
 */
public final class ActiveAndroid {
	private static SQLiteOpenHelper helper;
	private static final Set<String> created = new HashSet<String>();

	private ActiveAndroid() {
	}

	/** Opens the app's database; called once as the application starts. */
	public static synchronized void initialize(Context context) {
		dispose();
		helper = new SQLiteOpenHelper(context.getApplicationContext(), "jdyy.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public static synchronized void dispose() {
		if (helper != null) {
			helper.close();
			helper = null;
		}
		created.clear();
	}

	public static SQLiteDatabase getDatabase() {
		return helper.getWritableDatabase();
	}

	/** Creates the model's table on first use. */
	static synchronized String tableOf(Class<? extends Model> type) {
		String name = Model.tableName(type);
		if (created.add(name)) {
			getDatabase().execSQL(Model.createSql(type));
		}
		return name;
	}

	public static void beginTransaction() {
		getDatabase().beginTransaction();
	}

	public static void setTransactionSuccessful() {
		getDatabase().setTransactionSuccessful();
	}

	public static void endTransaction() {
		getDatabase().endTransaction();
	}
}
