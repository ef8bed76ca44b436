// Stand-in for the push SDK's UmengMessageService: the default push service, handing each message to PushAgent's message handler.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengMessageService extends UmengBaseIntentService {

	@Override
	protected void onMessage(Context context, Intent intent) {
		super.onMessage(context, intent);
		UmengMessageHandler handler = PushAgent.getInstance(context).getMessageHandler();
		String body = intent.getStringExtra(EXTRA_BODY);
		if (handler == null || body == null) {
			return;
		}
		try {
			handler.handleMessage(context, new UMessage(new JSONObject(body)));
		} catch (JSONException e) {
			Log.w("UmengMessageService", "bad message: " + e.getMessage());
		}
	}
}
