// Stand-in for the QQ SDK's Tencent: hands a share to the QQ package (com.tencent.mobileqq) as an activity Intent.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The share Intent has action ACTION_SHARE_TO_QQ and package QQ_PACKAGE; its extras are the
 * share's Bundle plus EXTRA_APP_ID.
 */
public class Tencent {
	public static final String QQ_PACKAGE = "com.tencent.mobileqq";
	public static final String ACTION_SHARE_TO_QQ = "com.tencent.tauth.SHARE_TO_QQ";
	public static final String EXTRA_APP_ID = "qq_app_id";

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		Intent intent = new Intent(ACTION_SHARE_TO_QQ);
		intent.setPackage(QQ_PACKAGE);
		intent.putExtras(params);
		intent.putExtra(EXTRA_APP_ID, appId);
		activity.startActivity(intent);
	}
}
