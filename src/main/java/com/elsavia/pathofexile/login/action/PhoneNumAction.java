/*
 * Request carrying a single mobile number whose action code comes from the caller instead of being
 * fixed, so the same payload can be sent under different codes.
 */
package com.elsavia.pathofexile.login.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.pathofexile.abs.AbsUserAction;

public class PhoneNumAction extends AbsUserAction {

    public static PhoneNumAction newInstance(int code, String mobile, boolean useEncrypt) {
        return new PhoneNumAction(code , mobile, useEncrypt);
    }

    @JsonKey(name = "mobile")
    public String mobile;

    public PhoneNumAction(int code, String mobile, boolean useEncrypt) {
        super(code);

        // Encryption mode 4 is switched on only when the caller asks; otherwise useEncrypt is
        // never called.
        if (useEncrypt) {
            useEncrypt((byte) 4);
        }
        this.mobile = mobile;
    }
}
