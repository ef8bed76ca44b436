/*
 * Password reset request under code 60012 that sends the mobile, the password and the mobile code;
 * the factory takes the password before the mobileCode, while the fields declare the mobileCode
 * first.
 */
package com.elsavia.pathofexile.login.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.pathofexile.abs.AbsUserAction;

public class ResetPasswordAction extends AbsUserAction {

    public static ResetPasswordAction newInstance(String mobile, String password, int mobileCode) {
        return new ResetPasswordAction(mobile, password, mobileCode);
    }

    @JsonKey(name = "mobile")
    public String mobile;

    /**
     * Held as an int, unlike the String mobile codes in the other actions, so callers must parse
     * the code before calling newInstance.
     */
    @JsonKey(name = "mobileCode")
    public int mobileCode;

    @JsonKey(name = "password")
    public String password;

    public ResetPasswordAction(String mobile, String password, int mobileCode) {
        super(60012);

        this.mobile = mobile;
        this.mobileCode = mobileCode;
        this.password = password;
    }
}
