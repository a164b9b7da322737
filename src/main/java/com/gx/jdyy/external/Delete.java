package com.gx.jdyy.external;

/**
 * DELETE query builder: {@code new Delete().from(T.class).where(...).execute()}.
 */
public final class Delete {
	public <T extends Model> From<T> from(Class<T> type) {
		return new From<T>(type, true);
	}
}
