// Stand-in for the WeChat SDK's WXMediaMessage: the shared message (title, description, thumbnail, media object).
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.openapi.IWXAPI;

public class WXMediaMessage {

	public interface IMediaObject {
		void toBundle(Bundle bundle);
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public void toBundle(Bundle bundle) {
		bundle.putString(IWXAPI.EXTRA_TITLE, title);
		bundle.putString(IWXAPI.EXTRA_DESCRIPTION, description);
		bundle.putByteArray(IWXAPI.EXTRA_THUMB_DATA, thumbData);
		if (mediaObject != null) {
			mediaObject.toBundle(bundle);
		}
	}
}
