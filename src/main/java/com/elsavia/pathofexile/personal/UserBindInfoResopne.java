package com.elsavia.pathofexile.personal;

import com.elsavia.pathofexile.abs.AbsResponse;

public class UserBindInfoResopne extends AbsResponse {

    @cn.bd.aide.lib.json.JsonKey(name = "mobile")
    public String mobile;

    @cn.bd.aide.lib.json.JsonKey(name = "uid")
    public int uid;

    @cn.bd.aide.lib.json.JsonKey(name = "username")
    public String username;

    @cn.bd.aide.lib.json.JsonKey(name = "namestatus")
    public boolean namestatus;

    @cn.bd.aide.lib.json.JsonKey(name = "email")
    public String email;

    /**
     * Passed unchanged to BindMobileActivity.start when no mobile is bound.
     */
    @cn.bd.aide.lib.json.JsonKey(name = "pwdstatus")
    public String pwdstatus;
}
