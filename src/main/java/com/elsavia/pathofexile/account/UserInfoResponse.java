/*
 * Maps a user-info reply's uid, avatar, nickname, mobile, email and popinfo JSON keys onto fields
 * of the same names.
 */
package com.elsavia.pathofexile.account;

import com.elsavia.pathofexile.abs.AbsResponse;

import cn.bd.aide.lib.json.JsonKey;

public class UserInfoResponse extends AbsResponse {
	@JsonKey(name = "uid")
	public int    uid;
	@JsonKey(name = "avatar")
	public String avatar;
	@JsonKey(name = "nickname")
	public String nickname;
	@JsonKey(name = "mobile")
	public String mobile;
	@JsonKey(name = "email")
	public String email;
	@JsonKey(name = "popinfo")
	public String popinfo;
}
