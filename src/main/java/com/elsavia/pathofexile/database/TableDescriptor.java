/*
 * Base for table definitions: fixes each table's list URI and its two MIME types from its name,
 * and builds item URIs from an id column that the subclass chooses.
 */
package com.elsavia.pathofexile.database;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.BaseColumns;

public abstract class TableDescriptor implements BaseColumns {

	public final Uri contentUri;
	public final String contentTypeDir;
	public final String contentTypeItem;


	/**
	 * Calls the abstract getTableName() before subclass fields are set, so implementations must
	 * return a constant.
	 */
	public TableDescriptor() {
		contentUri = ADBProvider.contentUri.buildUpon().appendPath(getTableName()).build();
		contentTypeDir = "vnd.android.cursor.dir/vnd.aide." + getTableName();
		contentTypeItem = "vnd.android.cursor.item/vnd.aide." + getTableName();
	}

	public abstract String getTableName();

	public abstract String getCreateSql();

	/**
	 * 按条目查询和生成条目Uri时使用的id列
	 */
	public abstract String getIdColumn();

	public Uri getItemUri(ContentValues values) {
		String item = values.getAsString(getIdColumn());
		return contentUri.buildUpon().appendPath(item).build();
		
	}
}
