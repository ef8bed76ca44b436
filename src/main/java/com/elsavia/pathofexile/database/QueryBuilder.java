/*
 * Collects selections and their arguments for one table, then passes them to SQLiteDatabase's
 * query, update or delete. Nothing is reset after a call, so one builder can run several
 * operations with the same where clause.
 */
package com.elsavia.pathofexile.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

/**
 * Builds a query, update or delete on one table. Each where() adds a selection, joined with AND,
 * and its values go as selection arguments.
 */
public class QueryBuilder {
	private String table;
	private StringBuilder selection = new StringBuilder();
	private List<String> selectionArgs = ListFactory.newArrayList();

	public QueryBuilder setTable(String table) {
		this.table = table;
		return this;
	}

	/**
	 * An empty selection adds nothing.
	 */
	public QueryBuilder where(String selection, String... args) {
		if (TextUtils.isEmpty(selection)) {
			return this;
		}
		if (this.selection.length() > 0) {
			this.selection.append(" AND ");
		}
		// Each selection is wrapped in parentheses so that an OR inside it does not mix with the
		// AND. For example, where("a=? OR b=?", "1", "2").where("c=?", "3") gives (a=? OR b=?) AND
		// (c=?) with the arguments 1, 2, 3.
		this.selection.append("(").append(selection).append(")");
		if (args != null) {
			Collections.addAll(selectionArgs, args);
		}
		return this;
	}

	private String getSelection() {
		// Returns null rather than an empty string, which SQLiteDatabase reads as no WHERE clause,
		// so the call covers every row.
		return selection.length() > 0 ? selection.toString() : null;
	}

	private String[] getSelectionArgs() {
		return selectionArgs.isEmpty() ? null : selectionArgs.toArray(new String[selectionArgs.size()]);
	}

	public Cursor query(SQLiteDatabase db, String[] columns, String orderBy) {
		return db.query(table, columns, getSelection(), getSelectionArgs(), null, null, orderBy);
	}

	public int update(SQLiteDatabase db, ContentValues values) {
		return db.update(table, values, getSelection(), getSelectionArgs());
	}

	public int delete(SQLiteDatabase db) {
		return db.delete(table, getSelection(), getSelectionArgs());
	}
}
