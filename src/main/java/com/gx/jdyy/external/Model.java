package com.gx.jdyy.external;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the protocol objects. Those with a {@link Table} are stored in SQLite, one row each,
 * with an "Id" key and one column per {@link Column} field.
 */
public abstract class Model {
	private Long mId = null;

	public final Long getId() {
		return mId;
	}

	public void fromJson(JSONObject jsonObject) throws JSONException {
	}

	public JSONObject toJson() throws JSONException {
		return new JSONObject();
	}

	/** Inserts the row, or updates it once it has an id; returns the id. */
	public final Long save() {
		String table = ActiveAndroid.tableOf(getClass());
		ContentValues values = new ContentValues();
		for (Field field : columns(getClass())) {
			String name = field.getAnnotation(Column.class).name();
			Object value;
			try {
				value = field.get(this);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
			if (value == null) {
				values.putNull(name);
			} else if (value instanceof Model) {
				values.put(name, ((Model) value).getId());
			} else if (value instanceof Boolean) {
				values.put(name, (Boolean) value ? 1 : 0);
			} else if (value instanceof Number) {
				values.put(name, value.toString());
			} else {
				values.put(name, value.toString());
			}
		}
		if (mId == null) {
			mId = ActiveAndroid.getDatabase().insert(table, null, values);
		} else {
			ActiveAndroid.getDatabase().update(table, values, "Id=?", new String[] { mId.toString() });
		}
		return mId;
	}

	public final void delete() {
		ActiveAndroid.getDatabase().delete(ActiveAndroid.tableOf(getClass()), "Id=?",
				new String[] { String.valueOf(mId) });
		mId = null;
	}

	protected final <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
		return new Select().from(type).where(foreignKey + "=?", getId()).execute();
	}

	public static <T extends Model> T load(Class<T> type, long id) {
		return new Select().from(type).where("Id=?", id).executeSingle();
	}

	@SuppressWarnings("unchecked")
	final void loadFromCursor(Cursor cursor) {
		mId = cursor.getLong(cursor.getColumnIndex("Id"));
		for (Field field : columns(getClass())) {
			int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
			if (index < 0 || cursor.isNull(index)) {
				continue;
			}
			Class<?> t = field.getType();
			Object value = null;
			if (t == String.class) {
				value = cursor.getString(index);
			} else if (t == int.class || t == Integer.class) {
				value = cursor.getInt(index);
			} else if (t == long.class || t == Long.class) {
				value = cursor.getLong(index);
			} else if (t == double.class || t == Double.class) {
				value = cursor.getDouble(index);
			} else if (t == float.class || t == Float.class) {
				value = cursor.getFloat(index);
			} else if (t == boolean.class || t == Boolean.class) {
				value = cursor.getInt(index) != 0;
			} else if (Model.class.isAssignableFrom(t)) {
				value = load((Class<? extends Model>) t, cursor.getLong(index));
			}
			try {
				field.set(this, value);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static String tableName(Class<? extends Model> type) {
		Table table = type.getAnnotation(Table.class);
		return table != null ? table.name() : type.getSimpleName();
	}

	static String createSql(Class<? extends Model> type) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type))
				.append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : columns(type)) {
			Column column = field.getAnnotation(Column.class);
			Class<?> t = field.getType();
			String sqlType = "TEXT";
			if (t == int.class || t == Integer.class || t == long.class || t == Long.class
					|| t == boolean.class || t == Boolean.class || Model.class.isAssignableFrom(t)) {
				sqlType = "INTEGER";
			} else if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
				sqlType = "REAL";
			}
			sql.append(", ").append(column.name()).append(' ').append(sqlType);
			if (column.unique()) {
				sql.append(" UNIQUE ON CONFLICT REPLACE");
			}
		}
		return sql.append(')').toString();
	}

	/** The stored fields: the {@link Column} fields of simple types and of other models. */
	static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				Class<?> t = field.getType();
				if (field.isAnnotationPresent(Column.class) && !Modifier.isStatic(field.getModifiers())
						&& (t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t)
								|| t == Boolean.class || Model.class.isAssignableFrom(t))) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}
}
