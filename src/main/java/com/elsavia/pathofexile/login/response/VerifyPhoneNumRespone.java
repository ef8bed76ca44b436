/*
 * Parses its own JSON in onParse instead of using JsonKey fields, and keeps uid as text.
 */
package com.elsavia.pathofexile.login.response;

import com.elsavia.pathofexile.abs.AbsResponse;

import org.json.JSONObject;

/**
 * 验证手机号
 */
public class VerifyPhoneNumRespone extends AbsResponse {

    public String uid;
    public String mobile;

    @Override
    public void onParse(Object obj) {
        JSONObject jo = (JSONObject)obj;
        // optString returns an empty string, not null, when a key is absent; a non-JSONObject
        // argument fails at the cast above.
        uid = jo.optString("uid");
        mobile = jo.optString("mobile");

    }
}
