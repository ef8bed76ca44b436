/*
 * Login request that adds a mobile verification code to the account and password, under code
 * 60003; all three fields carry JsonKey names equal to their Java names.
 */
package com.elsavia.pathofexile.login.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.pathofexile.abs.AbsUserAction;

public class LoginWithCodeAction extends AbsUserAction {

    public static LoginWithCodeAction newInstance(String login, String password, String mobileCode) {
        return new LoginWithCodeAction(login, password, mobileCode);
    }

    @JsonKey(name = "login")
    public String login;

    @JsonKey(name = "password")
    public String password;

    @JsonKey(name = "mobileCode")
    public String mobileCode;

    /**
     * Public like the factory, so callers may construct it directly; both paths store the
     * arguments unchanged, nulls included.
     */
    public LoginWithCodeAction(String login, String password,String mobileCode) {
        super(60003);

        this.login = login;
        this.password = password;
        this.mobileCode = mobileCode;
    }
}
