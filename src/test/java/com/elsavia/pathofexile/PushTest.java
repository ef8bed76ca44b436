package com.elsavia.pathofexile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(HostRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    private static String message(String id, String type, String body, String extra) {
        return "{\"msg_id\":\"" + id + "\",\"display_type\":\"" + type + "\",\"body\":" + body
                + (extra != null ? ",\"extra\":" + extra : "") + "}";
    }

    /** The page a tap on the notification navigates to. */
    private Bundle route(String id) {
        Intent tap = shadowOf(notifications.getNotification(id.hashCode()).contentIntent).getSavedIntent();
        assertEquals(NavigationHelper.NAVIGATION_ACTION, tap.getAction());
        return tap.getBundleExtra(NavigationHelper.BUNDLE);
    }

    @Test
    public void pushedMessagesNotify() throws Exception {
        UmengPushIntentService service = Robolectric.buildService(UmengPushIntentService.class).create().get();
        String body = "{\"title\":\"T\",\"text\":\"X\",\"ticker\":\"K\"}";
        String web = message("m1", "notification", body, "{\"pushtype\":\"1\",\"weburl\":\"http://localhost/a\"}");
        service.onMessage(service, new Intent().putExtra("body", web));
        Notification n = notifications.getNotification("m1".hashCode());
        assertEquals("T", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("X", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("K", n.tickerText.toString());
        Bundle page = route("m1");
        assertEquals(NavigationHelper.UI_WEB, page.getInt(NavigationHelper.KEY_UI));
        assertEquals("http://localhost/a", page.getString("url"));
        assertEquals("T", page.getString("title"));

        // no weburl, or another pushtype: the main screen
        service.onMessage(service, new Intent().putExtra("body", message("m2", "notification", body, "{\"pushtype\":\"1\"}")));
        service.onMessage(service, new Intent().putExtra("body",
                message("m3", "notification", body, "{\"pushtype\":\"2\",\"weburl\":\"http://localhost/a\"}")));
        assertEquals(NavigationHelper.UI_MAIN, route("m2").getInt(NavigationHelper.KEY_UI));
        assertEquals(NavigationHelper.UI_MAIN, route("m3").getInt(NavigationHelper.KEY_UI));
    }

    @Test
    public void appHandlerLayoutAndCustomText() throws Exception {
        // the handler AppContext registers with the push SDK
        PushAgent.getInstance(app).getMessageHandler().handleMessage(app, new UMessage(new JSONObject(
                message("m4", "notification", "{\"title\":\"T\",\"text\":\"X\",\"builder_id\":1}", null))));
        Notification custom = notifications.getNotification("m4".hashCode());
        assertEquals(R.layout.notification_view, custom.contentView.getLayoutId());
        assertEquals(Arrays.asList("T", "X"), TestHost.texts(custom.contentView.apply(app, null)));
        PushAgent.getInstance(app).getMessageHandler().handleMessage(app, new UMessage(new JSONObject(
                message("m5", "notification", "{\"title\":\"T\",\"text\":\"X\"}", null))));
        assertNotEquals(R.layout.notification_view, notifications.getNotification("m5".hashCode()).contentView.getLayoutId());

        PushAgent.getInstance(app).getMessageHandler().handleMessage(app, new UMessage(new JSONObject(
                message("m6", "custom", "{\"custom\":\"活动开始了\"}", null))));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("活动开始了", ShadowToast.getTextOfLatestToast());
        assertNull(notifications.getNotification("m6".hashCode()));
    }
}
