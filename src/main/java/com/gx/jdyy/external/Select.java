package com.gx.jdyy.external;

/**
 * SELECT * query builder: {@code new Select().from(T.class).where(...).execute()}.
 */
public final class Select {
	public <T extends Model> From<T> from(Class<T> type) {
		return new From<T>(type, false);
	}
}
