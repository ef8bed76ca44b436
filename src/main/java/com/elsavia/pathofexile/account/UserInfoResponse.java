package com.elsavia.pathofexile.account;

import com.elsavia.pathofexile.abs.AbsResponse;

import cn.bd.aide.lib.annotation.JsonField;

public class UserInfoResponse extends AbsResponse {
	@JsonField(name = "uid")
	public int    uid;
	@JsonField(name = "avatar")
	public String avatar;
	/**
	 * Unlike LoginResponse, the nickname here is read from the "nickname" key, not "username".
	 */
	@JsonField(name = "nickname")
	public String nickname;
	@JsonField(name = "mobile")
	public String mobile;
	@JsonField(name = "email")
	public String email;
	@JsonField(name = "popinfo")
	public String popinfo;
}
