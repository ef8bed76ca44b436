/*
 * Turns incoming push payloads into notifications. onMessage parses the body JSON and passes
 * custom messages to the push agent's handler and all others to showNotification. The
 * notification's tap broadcasts the navigation action with a target Bundle and the raw message,
 * and its dismissal broadcasts the notification action. Both PendingIntents and the notification
 * id come from the hash of the message id.
 */
package com.elsavia.pathofexile;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import cn.bd.aide.lib.pkg.LogUtils;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.json.JSONObject;

/**
 * 推送消息服务
 *
 */
public class UmengPushIntentService extends UmengBaseIntentService {
    private static final String TAG = UmengPushIntentService.class.getSimpleName();

    private Intent createDefaultIntent() {
        return createNavigationIntent(NavigationHelper.defaultBundle());
    }

    /**
     * Picks the tap target: only pushtype "1" with a weburl extra opens the web page, titled by
     * the message title; anything else, including no extras, opens the main screen. Example:
     * pushtype "1" without weburl gives the default.
     */
    private Intent createMessageIntent(Context context, UMessage uMessage) {
        Map<String, String> extras = uMessage.extra;
        Intent intent;
        if (extras == null || !"1".equals(extras.get("pushtype"))) {
            intent = createDefaultIntent();
        } else {
            String webUrl = extras.get("weburl");
            if (webUrl == null) {
                intent = createDefaultIntent();
            } else {
                intent = createWebIntent(uMessage.title, webUrl);
            }
        }
        return intent;
    }

    /**
     * Wraps the Bundle in a broadcast with the action that NavigationReceiver checks for, under
     * the bundle key it reads.
     */
    private Intent createNavigationIntent(Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction(NavigationHelper.NAVIGATION_ACTION);
        intent.putExtra(NavigationHelper.BUNDLE, bundle);
        LogUtils.debug(TAG, "bundle=" + bundle);
        return intent;
    }

    private Intent createWebIntent(String title, String url) {
        return createNavigationIntent(NavigationHelper.webBundle(title, url));
    }

    private void showNotification(Context context, final UMessage msg, final String message) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(msg.title);
        builder.setContentText(msg.text);
        builder.setTicker(msg.ticker);
        if (msg.builder_id == 1) {
            // the custom layout that the app's message handler builds
            builder.setContent(PushAgent.getInstance(context).getMessageHandler().getNotification(context, msg).contentView);
        }
        Intent intent = createMessageIntent(context, msg);
        // The raw JSON travels with the intent so the receivers can rebuild the UMessage for
        // tracking.
        intent.putExtra("message", message);
        // The same code serves the tap intent, the delete intent and the notification id, so a
        // second message with the same id replaces the notification, and FLAG_CANCEL_CURRENT
        // replaces its old PendingIntents. The two broadcasts have different actions, so they stay
        // separate PendingIntents despite sharing the code.
        int requestCode = msg.msg_id.hashCode();
        builder.setContentIntent(PendingIntent.getBroadcast(context, requestCode,
                intent, PendingIntent.FLAG_CANCEL_CURRENT));
        builder.setDeleteIntent(PendingIntent.getBroadcast(context, requestCode,
                new Intent(NavigationHelper.NOTIFICATION_ACTION).putExtra("message", message), PendingIntent.FLAG_CANCEL_CURRENT));
        // The first four branches cover the all-on case and the exactly-one-on cases; mixed cases
        // reach the last branch. Example: sound and vibrate without lights gives DEFAULT_SOUND |
        // DEFAULT_VIBRATE, and all off gives 0.
        if (msg.play_sound && msg.play_vibrate && msg.play_lights) {
            builder.setDefaults(Notification.DEFAULT_ALL);
        } else if (msg.play_sound && !msg.play_vibrate && !msg.play_lights) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        } else if (msg.play_vibrate && !msg.play_sound && !msg.play_lights) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
        } else if (msg.play_lights && !msg.play_sound && !msg.play_vibrate) {
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
        } else {
            // setDefaults replaces the previous value, so combine the chosen flags
            int defaults = 0;
            if (msg.play_sound) {
                defaults |= Notification.DEFAULT_SOUND;
            }
            if (msg.play_vibrate) {
                defaults |= Notification.DEFAULT_VIBRATE;
            }
            if (msg.play_lights) {
                defaults |= Notification.DEFAULT_LIGHTS;
            }
            builder.setDefaults(defaults);
        }
        NotificationManager nms = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nms.notify(requestCode, builder.build());
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
        try {
            // The payload is the body extra as JSON; any parse or handling error is logged at
            // debug level and the message is dropped.
            String message = intent.getStringExtra("body");
            LogUtils.debug(TAG, "message=" + message);
            JSONObject jsonObject = new JSONObject(message);
            UMessage msg = new UMessage(jsonObject);
            if (UMessage.DISPLAY_TYPE_CUSTOM.equals(msg.display_type)) {
                PushAgent.getInstance(context).getMessageHandler().dealWithCustomMessage(context, msg);
            } else {
                showNotification(context, msg, message);
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, e.getMessage());
        }
    }
}
