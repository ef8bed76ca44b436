// Stand-in for the WeChat SDK's WXWebpageObject: a web page as the shared media object.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.openapi.IWXAPI;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;

	@Override
	public void toBundle(Bundle bundle) {
		bundle.putString(IWXAPI.EXTRA_WEBPAGE_URL, webpageUrl);
	}
}
