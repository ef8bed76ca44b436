/*
 * Bind-info reply whose JSON keys map onto public fields. PersonalInfoActivity displays mobile and
 * passes pwdstatus, which is a string here unlike the boolean namestatus, to BindMobileActivity.
 */
package com.elsavia.pathofexile.personal;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.pathofexile.abs.AbsResponse;

public class UserBindInfoResopne extends AbsResponse {

    @JsonKey(name = "mobile")
    public String mobile;

    @JsonKey(name = "uid")
    public int uid;

    @JsonKey(name = "username")
    public String username;

    @JsonKey(name = "namestatus")
    public boolean namestatus;

    @JsonKey(name = "email")
    public String email;

    @JsonKey(name = "pwdstatus")
    public String pwdstatus;
}
