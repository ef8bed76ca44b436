/*
 * Registration result whose only field is the numeric uid, read from the JSON key uid.
 */
package com.elsavia.pathofexile.login.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.pathofexile.abs.AbsResponse;

public class RegisterResponse extends AbsResponse {
    /**
     * 新注册用户id
     */
    @JsonKey(name = "uid")
    public int uid;
}
