// Stand-in for the WeChat SDK's IWXAPI implementation: talks to the package com.tencent.mm through Intents.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * Checks for WeChat through the package manager, sends each request as an activity Intent to
 * com.tencent.mm, and reads answers from Intent extras; registerApp only stores the app id and
 * returns true, unlike the SDK, which also registers the app with WeChat.
 */
class WXApi implements IWXAPI {
	private final Context context;
	private String appId;

	WXApi(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	@Override
	public boolean registerApp(String appId) {
		this.appId = appId;
		return true;
	}

	@Override
	public boolean isWXAppInstalled() {
		try {
			context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public int getWXAppSupportAPI() {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(WECHAT_PACKAGE, PackageManager.GET_META_DATA);
			return info.metaData == null ? 0 : info.metaData.getInt(META_SUPPORT_API);
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (!isWXAppInstalled()) {
			return false;
		}
		Bundle extras = new Bundle();
		req.toBundle(extras);
		extras.putString(EXTRA_APP_ID, appId);
		extras.putString(EXTRA_CALLER_PACKAGE, context.getPackageName());
		Intent intent = new Intent(ACTION_REQUEST);
		intent.setPackage(WECHAT_PACKAGE);
		intent.putExtras(extras);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
			return false;
		}
		BaseResp resp = intent.getIntExtra(EXTRA_COMMAND_TYPE, 0) == COMMAND_SENDAUTH ? new SendAuth.Resp() : new BaseResp();
		resp.fromBundle(intent.getExtras());
		handler.onResp(resp);
		return true;
	}
}
