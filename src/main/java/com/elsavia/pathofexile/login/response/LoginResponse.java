/*
 * Login result mapped from JSON, where the Java names differ from the keys: username fills
 * nickname, and access_token fills token.
 */
package com.elsavia.pathofexile.login.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.pathofexile.abs.AbsResponse;

public class LoginResponse extends AbsResponse {
    @JsonKey(name = "username")
    public String nickname;

    @JsonKey(name = "access_token")
    public String token;

    @JsonKey(name = "popinfo")
    public String popinfo;

    @JsonKey(name = "uid")
    public int uid;
}
