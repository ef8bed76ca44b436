/*
 * Wraps the login API reply, mapping its data object onto a LoginResponse.
 */
package com.elsavia.pathofexile.account;

import com.elsavia.pathofexile.abs.AbsResponse;

import cn.bd.aide.lib.json.JsonKey;

/**
 * 登陆API 返回的响应
 */
public class LoginBaseResponse extends AbsResponse
{
	@JsonKey(name = "data")
	public LoginResponse mLogin;
}
