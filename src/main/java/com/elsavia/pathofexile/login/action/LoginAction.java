/*
 * Account-and-password login request: newInstance fills two public fields, labelled by the JsonKey
 * names login and password, and the base user action receives code 60001.
 */
package com.elsavia.pathofexile.login.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.pathofexile.abs.AbsUserAction;

public class LoginAction extends AbsUserAction {

    public static LoginAction newInstance(String login, String password) {
        return new LoginAction(login, password);
    }

    @JsonKey(name = "login")
    public String login;

    @JsonKey(name = "password")
    public String password;

    private LoginAction(String login, String password) {
        super(60001);
        this.login = login;
        this.password = password;
    }
}
