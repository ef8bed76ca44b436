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

	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt(IWXAPI.EXTRA_ERR_CODE);
	}
}
