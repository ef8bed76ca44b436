package com.elsavia.pathofexile.net;

import cn.bd.aide.lib.json.JsonMapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call to the API: the action number, the API version, the encrypt mode and the subclass's
 * JsonKey fields, sent as {"action", "version", "encrypt", "params": {fields}}.
 */
public class ApiRequest {
    protected String mRequestUrl;
    protected int mVersion;

    private int mAction;
    private byte mEncrypt;

    public ApiRequest(int action) {
        mAction = action;
    }

    public void useEncrypt(byte mode) {
        mEncrypt = mode;
    }

    public EncryptedRequestEntity toEntity() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("action", mAction);
        body.put("version", mVersion);
        body.put("encrypt", mEncrypt);
        body.put("params", JsonMapper.toJson(this));
        return new EncryptedRequestEntity(body.toString());
    }
}
