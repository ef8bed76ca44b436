/*
 * Carries the server's reply to an update check: each public field is filled from the JSON key
 * named in its annotation, alongside whatever AbsResponse itself declares.
 */
package com.elsavia.pathofexile.update.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.pathofexile.abs.AbsResponse;

public class UpdateResponse extends AbsResponse {
	@JsonKey(name = "versionname")
	public String versionname;

	@JsonKey(name = "version")
	public int version;

	@JsonKey(name = "downurl")
	public String downurl;

	@JsonKey(name = "softinfo")
	public String softinfo;

	@JsonKey(name = "softsize")
	public long softsize;

	@JsonKey(name = "pagename")
	public String pagename;

	@JsonKey(name = "status")
	public int status;

	@JsonKey(name = "litpic")
	public String litpic;
}
