/*
 * Login with an authorization code under action code 60006; the constructor is private, so
 * newInstance is the only way in, and it enables encryption mode 1.
 */
package com.elsavia.pathofexile.login.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.pathofexile.abs.AbsUserAction;

public class WechatLoginAction extends AbsUserAction {

    public static WechatLoginAction newInstance(String code) {
        return new WechatLoginAction(code);
    }

    @JsonKey(name = "authclient")
    public String authclient;

    @JsonKey(name = "code")
    public String code;

    private WechatLoginAction(String code) {
        super(60006);
        useEncrypt((byte) 1);
        // The client tag is a fixed constant; callers supply only the code.
        this.authclient = "wxand";
        this.code = code;
    }
}
