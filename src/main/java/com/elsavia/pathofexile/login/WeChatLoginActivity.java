/*
 * Signs in through WeChat and returns the result to the caller. onCreate sends an authorization
 * request through the WeChat SDK. Each onResume then takes any pending value from AccountManager:
 * the user-cancel code ends the screen with RESULT_CANCELED, and any other value goes to the
 * server as a login code through WechatLoginAction. The caller gets the login fields back as
 * intent extras.
 */
package com.elsavia.pathofexile.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.RequestHelper;
import com.elsavia.pathofexile.abs.AbsActivity;
import com.elsavia.pathofexile.account.AccountManager;
import com.elsavia.pathofexile.account.LoginResponse;
import com.elsavia.pathofexile.login.action.WechatLoginAction;
import com.elsavia.pathofexile.net.RawResponse;
import com.elsavia.pathofexile.net.ResponseHandler;
import com.elsavia.pathofexile.net.ResultCode;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatLoginActivity extends AbsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		startWeChatAuth();
	}


	@Override
	protected void initView() {

	}

	private void startWeChatAuth() {
		// The app must be registered with the SDK before sendReq.
		IWXAPI api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", true);
		api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
		// When WeChat is not installed, the screen ends at once with RESULT_CANCELED, the same
		// result the caller gets when the user cancels.
		if (api.isWXAppInstalled()) {
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "com.elsavia.pathofexile.ACTION.wechat_login";
			api.sendReq(req);
			ToastUtils.show(this, R.string.start_wechat_login);
		} else {
			ToastUtils.show(this, R.string.can_not_find_wechat);
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		String pending = AccountManager.getInstance().takePending();
		// When nothing is pending, the screen stays open and waits for a later onResume.
		if (pending != null) {
			// The cancel code is compared as its decimal string. Any other pending string is
			// treated as the authorization code.
			if (pending.equals(String.valueOf(BaseResp.ErrCode.ERR_USER_CANCEL))) {
				// cancelled
				setResult(Activity.RESULT_CANCELED);
				finish();
			} else {
				loginWithCode(pending);
			}
		}

	}

	private void loginWithCode(String code) {
		RequestHelper.send(this, WechatLoginAction.newInstance(code), new ResponseHandler<LoginResponse>() {
			@Override
			public void onSuccess(LoginResponse response, RawResponse rawResponse) {

				Intent data = new Intent();

				// pack extras
				data.putExtra("uid", response.uid);
				data.putExtra("username", response.nickname);
				data.putExtra("access_token", response.token);
				data.putExtra("popinfo", response.popinfo);
				data.putExtra("avatar", response.avatar);
				data.putExtra("pwdstatus", response.pwdstatus);

				setResult(Activity.RESULT_OK, data);
				finish();
			}

			@Override
			public void onFailure(LoginResponse response, RawResponse rawResponse, ResultCode resultCode) {
				// Any server failure ends the screen with RESULT_CANCELED, no extras and no toast.
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});
	}

}
