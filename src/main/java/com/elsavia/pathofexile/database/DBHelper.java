/*
 * Application database "template.db" at version 1, with loadrecommend as its only registered
 * table.
 */
package com.elsavia.pathofexile.database;

import android.content.Context;

/**
 * 应用数据库，在defineTables中登记所有表
 */
public class DBHelper extends TableOpenHelper {

	public DBHelper(Context context) {
		super(context, "template.db",1);
	}

	@Override
	protected void defineTables() {
		getTable(LoadRecommendTable.class);
	}
}
