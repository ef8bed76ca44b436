// Stand-in for the WeChat SDK's BaseReq: a request to WeChat, written into an Intent's extras.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

import com.tencent.mm.sdk.openapi.IWXAPI;

public abstract class BaseReq {
	public String transaction;

	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt(IWXAPI.EXTRA_COMMAND_TYPE, getType());
		bundle.putString(IWXAPI.EXTRA_TRANSACTION, transaction);
	}
}
