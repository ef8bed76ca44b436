// Stand-in for the push SDK's UTrack: message tracking and the alias callback; tracking is only logged.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {
	private static final String TAG = "UTrack";
	private static UTrack instance;

	public interface ICallBack {
		void onMessage(boolean success, String message);
	}

	public static synchronized UTrack getInstance(Context context) {
		if (instance == null) {
			instance = new UTrack();
		}
		return instance;
	}

	public void trackMsgClick(UMessage msg) {
		Log.d(TAG, "click " + msg.msg_id);
	}

	public void trackMsgDismissed(UMessage msg) {
		Log.d(TAG, "dismissed " + msg.msg_id);
	}
}
