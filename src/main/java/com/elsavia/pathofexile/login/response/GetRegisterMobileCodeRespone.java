/*
 * Response holding one string field, read from the JSON key ret.
 */
package com.elsavia.pathofexile.login.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.pathofexile.abs.AbsResponse;

public class GetRegisterMobileCodeRespone extends AbsResponse {
	@JsonKey(name = "ret")
	public String ret;
}
