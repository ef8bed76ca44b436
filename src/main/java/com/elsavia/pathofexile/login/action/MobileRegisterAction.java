/*
 * Registration request by mobile number, password and mobile code under code 60007; unlike the
 * plain login actions, it calls useEncrypt with 4 before storing its fields.
 */
package com.elsavia.pathofexile.login.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.pathofexile.abs.AbsUserAction;

public class MobileRegisterAction extends AbsUserAction {
    /**
     * The three fields are private and set only in the constructor, so an instance's payload
     * cannot change after it is created.
     */
    @JsonKey(name = "mobile")
    private String mobile;
    @JsonKey(name = "password")
    private String password;
    @JsonKey(name = "mobileCode")
    private String mobileCode;

    public static MobileRegisterAction newInstance(String mobile, String password, String mobileCode) {
        return new MobileRegisterAction(mobile, password, mobileCode);
    }

    public MobileRegisterAction(String mobile, String password, String mobileCode) {
        super(60007);
        useEncrypt((byte) 4);

        this.mobile = mobile;
        this.password = password;
        this.mobileCode = mobileCode;
    }
}
