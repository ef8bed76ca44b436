// Stand-in for the WeChat SDK's BaseResp: WeChat's answer, read from an Intent's extras.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

import com.tencent.mm.sdk.openapi.IWXAPI;

public class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;
	public String errStr;
	public String transaction;
	private int type;

	public int getType() {
		return type;
	}

	public void fromBundle(Bundle bundle) {
		type = bundle.getInt(IWXAPI.EXTRA_COMMAND_TYPE);
		errCode = bundle.getInt(IWXAPI.EXTRA_ERR_CODE);
		errStr = bundle.getString(IWXAPI.EXTRA_ERR_STR);
		transaction = bundle.getString(IWXAPI.EXTRA_TRANSACTION);
	}
}
