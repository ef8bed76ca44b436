package com.elsavia.pathofexile.account;

import com.elsavia.pathofexile.abs.AbsResponse;

import cn.bd.aide.lib.annotation.JsonField;

/**
 * The JSON key "access_token" fills token and "username" fills nickname.
 * AccountToken.fromLoginResponse copies these fields.
 */
public class LoginResponse extends AbsResponse {
	@JsonField(name = "access_token")
	public String token;
	@JsonField(name = "avatar")
	public String avatar;
	@JsonField(name = "uid")
	public int    uid;
	@JsonField(name = "pwdstatus")
	public boolean pwdstatus;
	@JsonField(name = "namestatus")
	public boolean namestatus;
	@JsonField(name = "mobile")
	public String mobile;
	@JsonField(name = "email")
	public String email;
	@JsonField(name = "username")
	public String nickname;
	@JsonField(name = "popinfo")
	public String popinfo;
}
