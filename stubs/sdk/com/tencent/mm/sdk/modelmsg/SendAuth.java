// Stand-in for the WeChat SDK's SendAuth: the login (auth) request and WeChat's answer with the auth code.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class SendAuth {

	public static class Req extends BaseReq {
		public String scope;
		public String state;

		@Override
		public int getType() {
			return IWXAPI.COMMAND_SENDAUTH;
		}

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putString(IWXAPI.EXTRA_SCOPE, scope);
			bundle.putString(IWXAPI.EXTRA_STATE, state);
		}
	}

	public static class Resp extends BaseResp {
		public String code;

		@Override
		public void fromBundle(Bundle bundle) {
			super.fromBundle(bundle);
			code = bundle.getString(IWXAPI.EXTRA_CODE);
		}
	}
}
