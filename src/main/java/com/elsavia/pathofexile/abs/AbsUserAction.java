package com.elsavia.pathofexile.abs;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.pathofexile.account.AccountManager;

/**
 * Base of the account requests: sends the logged-in account's token ("" when nobody is logged in).
 */
public class AbsUserAction extends AbsAction {
	@JsonKey(name = "access_token")
	protected String mToken;

	public AbsUserAction(int methodGroup) {
		super(methodGroup);
		mToken = AccountManager.getInstance().getToken();
	}
}
