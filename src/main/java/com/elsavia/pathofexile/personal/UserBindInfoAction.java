/*
 * Parameterless request with action code 60008 and encryption mode 4; PersonalInfoActivity sends
 * it on every resume to load bind info.
 */
package com.elsavia.pathofexile.personal;

import com.elsavia.pathofexile.abs.AbsUserAction;

public class UserBindInfoAction extends AbsUserAction {
    public UserBindInfoAction() {
        super(60008);
        useEncrypt((byte) 4);
    }

    public static UserBindInfoAction create() {
        return new UserBindInfoAction();
    }
}
