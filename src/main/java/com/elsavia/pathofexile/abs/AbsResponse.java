package com.elsavia.pathofexile.abs;

import cn.bd.aide.lib.json.JsonMapper;

import org.json.JSONObject;

/**
 * Base of every API answer. On a failure, error is the server's text, else the ResultCode's message.
 */
public class AbsResponse {
	public String error;

	/**
	 * Fills the public fields from the answer's JSON object (JsonKey names, else field names).
	 */
	public void onParse(Object json) {
		JsonMapper.fill(this, (JSONObject) json);
	}
}
