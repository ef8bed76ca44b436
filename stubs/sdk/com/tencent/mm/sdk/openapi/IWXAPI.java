// Stand-in for the WeChat SDK's IWXAPI: requests go to the installed WeChat package as an Intent, answers come back through handleIntent.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * The contract with the WeChat side. A request is started as an activity Intent with action
 * ACTION_REQUEST and package WECHAT_PACKAGE; its extras are EXTRA_APP_ID, EXTRA_CALLER_PACKAGE,
 * EXTRA_COMMAND_TYPE, EXTRA_TRANSACTION and the request's own fields (auth: EXTRA_SCOPE,
 * EXTRA_STATE; share: EXTRA_SCENE, EXTRA_TITLE, EXTRA_DESCRIPTION, EXTRA_THUMB_DATA,
 * EXTRA_WEBPAGE_URL). The answer is an Intent to the caller's
 * &lt;package&gt;.wxapi.WXEntryActivity carrying EXTRA_COMMAND_TYPE, EXTRA_ERR_CODE and, for auth,
 * EXTRA_CODE. The supported API
 * level is the int meta-data META_SUPPORT_API of the WeChat package's application.
 */
public interface IWXAPI {
	String WECHAT_PACKAGE = "com.tencent.mm";
	String ACTION_REQUEST = "com.tencent.mm.sdk.openapi.REQUEST";
	String META_SUPPORT_API = "com.tencent.mm.sdk.SUPPORT_API";

	int COMMAND_SENDAUTH = 1;
	int COMMAND_SENDMESSAGE_TO_WX = 2;

	String EXTRA_APP_ID = "wx_app_id";
	String EXTRA_CALLER_PACKAGE = "wx_caller_package";
	String EXTRA_COMMAND_TYPE = "wx_command_type";
	String EXTRA_TRANSACTION = "wx_transaction";
	String EXTRA_SCOPE = "wx_scope";
	String EXTRA_STATE = "wx_state";
	String EXTRA_SCENE = "wx_scene";
	String EXTRA_TITLE = "wx_title";
	String EXTRA_DESCRIPTION = "wx_description";
	String EXTRA_THUMB_DATA = "wx_thumb_data";
	String EXTRA_WEBPAGE_URL = "wx_webpage_url";
	String EXTRA_ERR_CODE = "wx_err_code";
	String EXTRA_CODE = "wx_code";

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	/**
	 * The API level the installed WeChat supports; 0 when it is not installed or tells none.
	 */
	int getWXAppSupportAPI();

	/**
	 * False when WeChat is not installed or cannot take the request.
	 */
	boolean sendReq(BaseReq req);

	/**
	 * Hands WeChat's answer in the intent to the handler's onResp; false when the intent holds none.
	 */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
