package com.gx.jdyy.external;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The table and conditions of a {@link Select} or {@link Delete}. Arguments are bound as
 * parameters.
 */
public final class From<T extends Model> {
	private final Class<T> type;
	private final boolean delete;
	private final StringBuilder where = new StringBuilder();
	private final List<String> arguments = new ArrayList<String>();
	private String orderBy;

	From(Class<T> type, boolean delete) {
		this.type = type;
		this.delete = delete;
	}

	public From<T> where(String clause, Object... args) {
		if (where.length() > 0) {
			where.append(" AND ");
		}
		where.append('(').append(clause).append(')');
		for (Object arg : args) {
			arguments.add(String.valueOf(arg));
		}
		return this;
	}

	public From<T> orderBy(String orderBy) {
		this.orderBy = orderBy;
		return this;
	}

	/** A select's rows; a delete removes its rows and returns an empty list. */
	public <M extends Model> List<M> execute() {
		return run(-1);
	}

	/** A select's first row or null; a delete removes its rows and returns null. */
	public <M extends Model> M executeSingle() {
		List<M> rows = run(1);
		return rows.isEmpty() ? null : rows.get(0);
	}

	@SuppressWarnings("unchecked")
	private <M extends Model> List<M> run(int limit) {
		String table = ActiveAndroid.tableOf(type);
		String selection = where.length() > 0 ? where.toString() : null;
		String[] args = arguments.toArray(new String[arguments.size()]);
		List<M> rows = new ArrayList<M>();
		if (delete) {
			ActiveAndroid.getDatabase().delete(table, selection, args);
			return rows;
		}
		Cursor cursor = ActiveAndroid.getDatabase().query(table, null, selection, args, null, null,
				orderBy, limit > 0 ? String.valueOf(limit) : null);
		try {
			while (cursor.moveToNext()) {
				T row = type.getDeclaredConstructor().newInstance();
				row.loadFromCursor(cursor);
				rows.add((M) row);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return rows;
	}
}
