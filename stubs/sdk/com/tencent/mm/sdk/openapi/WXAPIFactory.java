// Stand-in for the WeChat SDK's WXAPIFactory: makes the IWXAPI for a context and app id.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	/**
	 * checkSignature is not used.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApi(context, appId);
	}
}
