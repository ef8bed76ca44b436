/*
 * Receives the delete broadcast set on push notifications and reports the dismissal to the push
 * tracker, ignoring any other action.
 */
package com.elsavia.pathofexile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.bd.aide.lib.pkg.LogUtils;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * 接收通知dismiss
 *
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NavigationHelper.NOTIFICATION_ACTION.equals(intent.getAction())) {
            trackNotificationDismissed(context, intent);
        }
    }

    /**
     * Parses the raw message JSON attached to the delete intent; a missing extra or bad JSON is
     * printed and nothing is reported.
     */
    private void trackNotificationDismissed(Context context, Intent intent) {
        try {
            String message = intent.getStringExtra("message");
            LogUtils.debug(NotificationReceiver.class.getSimpleName(), "doUmengMessage:" + message);
            UMessage uMessage = new UMessage(new JSONObject(message));
            UTrack.getInstance(context).trackMsgDismissed(uMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
