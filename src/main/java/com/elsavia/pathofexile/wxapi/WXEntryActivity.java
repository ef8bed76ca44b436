package com.elsavia.pathofexile.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elsavia.pathofexile.account.AccountManager;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat's answers come here. An auth answer leaves its code, or the user-cancel code as text
 * when it did not succeed, in AccountManager for WeChatLoginActivity to take on its next resume.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", false);
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		if (!api.handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp instanceof SendAuth.Resp) {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				AccountManager.getInstance().setPending(((SendAuth.Resp) resp).code);
			} else {
				AccountManager.getInstance().setPending(String.valueOf(BaseResp.ErrCode.ERR_USER_CANCEL));
			}
		}
		finish();
	}
}
