package com.elsavia.pathofexile.abs;

import cn.bd.aide.lib.json.JsonKey;
import cn.bd.aide.lib.pkg.AppUtil;

import com.elsavia.pathofexile.AppContext;

/**
 * Base of the update check: sends the installed version code for the server to compare.
 */
public class AbsUpdateAction extends AbsAction {
	@JsonKey(name = "versioncode")
	protected int mVersionCode;

	public AbsUpdateAction(int methodGroup) {
		super(methodGroup);
		mVersionCode = AppUtil.getVersionCode(AppContext.getInstance());
	}
}
