/*
 * Defines the loadrecommend table: an autoincrement _id key, ad, text, URL, time and flag columns,
 * and ggid as the item-URI column.
 */
package com.elsavia.pathofexile.database;

public class LoadRecommendTable extends TableDescriptor {
	@Override
	public String getTableName() {
		return "loadrecommend";
		
	}

	@Override
	public String getCreateSql() {
		StringBuffer buffer = new StringBuffer();
		// IF NOT EXISTS lets this run against an existing file; UNIQUE(ggid) makes a second row
		// with the same ggid fail.
		buffer.append("CREATE TABLE IF NOT EXISTS ").append("loadrecommend")
				.append("(").append(_ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT,")

				.append("ggid").append(" INTEGER,").append("subject")
				.append(" TEXT,").append("img").append(" TEXT,")
				.append("stat").append(" INTEGER,").append("url")
				.append(" TEXT,").append("startime").append(" LONG,")
				.append("endtime").append(" LONG,").append("pinurl")
				.append(" TEXT,").append("clickpingurl").append(" TEXT,")
				.append("isnow").append(" INTEGER,")
				.append(" UNIQUE(").append("ggid").append(")").append(")");

		return buffer.toString();
	}

	@Override
	public String getIdColumn() {
		return "ggid";
	}
}
