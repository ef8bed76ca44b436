/*
 * Payload-free request action built through newInstance; it only passes code 9013 to the base
 * action constructor.
 */
package com.elsavia.pathofexile.login.action;

import com.elsavia.pathofexile.abs.AbsAction;

public class DirtyLoginAction extends AbsAction {

    public static DirtyLoginAction newInstance() {
        return new DirtyLoginAction();
    }

    private DirtyLoginAction() {
        super(9013);
    }
}
