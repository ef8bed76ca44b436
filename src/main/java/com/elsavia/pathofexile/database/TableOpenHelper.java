/*
 * SQLiteOpenHelper that owns a static, class-wide registry of table descriptors keyed by simple
 * class name. The constructor clears the registry and then calls defineTables, so the newest
 * helper defines the set of tables. Creation runs every registered CREATE statement in one
 * transaction. Any version change drops and recreates every registered table, discarding stored
 * rows.
 */
package com.elsavia.pathofexile.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

public abstract class TableOpenHelper extends SQLiteOpenHelper {

	public static Map<String, TableDescriptor> tables = new HashMap<String, TableDescriptor>();

	public TableOpenHelper(Context context, String name, int version) {
		super(context, name, null, version);
		tables.clear();
		defineTables();
	}

	private void createTables(SQLiteDatabase db) {
		for (TableDescriptor tb : tables.values()) {
			if(tb.getCreateSql() != null)
				db.execSQL(tb.getCreateSql());
		}
	}

	private void dropTables(SQLiteDatabase db) {
		for (TableDescriptor tb : tables.values()) {
			String sql = "DROP TABLE IF EXISTS " + tb.getTableName();
			db.execSQL(sql);
		}
	}

	/**
	 * Returns the cached descriptor for this simple class name; otherwise it builds one through
	 * the no-argument constructor and registers it.
	 */
	public <T> TableDescriptor getTable(Class<T> clazz) {
		String simpleName = clazz.getSimpleName();

		TableDescriptor tb = null;
		if (tables.containsKey(simpleName))
			tb = tables.get(simpleName);

		else {
			try {
				tb = (TableDescriptor) clazz.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			tables.put(simpleName, tb);
		}

		return tb;
	}

	/**
	 * The order follows HashMap iteration, and ADBProvider derives its match codes from it.
	 */
	public Object[] getTables() {
		return tables.values().toArray();
	}

	/**
	 * 在这里定义表，例：getTable(PersonTable.class);
	 */
	protected abstract void defineTables();

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			createTables(db);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrowing after rollback makes opening fail instead of leaving a partly created
			// schema.
			throw e;
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// With equal versions the method returns without touching any table.
		if (oldVersion == newVersion)
			return;

		db.beginTransaction();
		try {
			dropTables(db);
			createTables(db);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			db.endTransaction();
		}
	}
}
