/*
 * Maps the login API's JSON onto fields; the keys access_token and username land in token and
 * nickname, which AccountToken.fromLoginResponse copies.
 */
package com.elsavia.pathofexile.account;

import com.elsavia.pathofexile.abs.AbsResponse;

import cn.bd.aide.lib.json.JsonKey;

public class LoginResponse extends AbsResponse {
	@JsonKey(name = "access_token")
	public String token;
	@JsonKey(name = "avatar")
	public String avatar;
	@JsonKey(name = "uid")
	public int    uid;
	@JsonKey(name = "pwdstatus")
	public boolean pwdstatus;
	@JsonKey(name = "namestatus")
	public boolean namestatus;
	@JsonKey(name = "mobile")
	public String mobile;
	@JsonKey(name = "email")
	public String email;
	@JsonKey(name = "username")
	public String nickname;
	@JsonKey(name = "popinfo")
	public String popinfo;
}
