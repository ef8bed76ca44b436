/*
 * Delivers push messages to UmengPushIntentService the way the push SDK does, then checks the
 * notifications, toasts and tap routes that result. message builds the JSON text. deliver starts
 * the service and runs every looper until it is idle. route unwraps a notification's contentIntent
 * without sending it and returns the navigation bundle inside.
 */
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(HostRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * The extra part is left out when it is null. For example, message("m7", "notification", b,
     * null) gives {"msg_id":"m7","display_type":"notification","body":b}.
     */
    private static String message(String id, String type, String body, String extra) {
        return "{\"msg_id\":\"" + id + "\",\"display_type\":\"" + type + "\",\"body\":" + body
                + (extra != null ? ",\"extra\":" + extra : "") + "}";
    }

    /** Delivers a message as the push SDK does: starts the app's push service with the JSON as "body". */
    private void deliver(String message) {
        app.startService(new Intent(app, UmengPushIntentService.class).putExtra("body", message));
        // The shadow app has recorded the startService intent. The service is built from it and
        // run through create and one startCommand with flags 0 and start id 1.
        Robolectric.buildService(UmengPushIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Worker loopers are idled first, then the main looper, so any work they post back to the
        // main thread also runs.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page a tap on the notification navigates to. */
    private Bundle route(String id) {
        // getSavedIntent returns the intent inside the PendingIntent, so the route is read without
        // starting anything.
        Intent tap = shadowOf(notifications.getNotification(id.hashCode()).contentIntent).getSavedIntent();
        assertEquals(NavigationHelper.NAVIGATION_ACTION, tap.getAction());
        return tap.getBundleExtra(NavigationHelper.BUNDLE);
    }

    @Test
    public void pushedMessagesNotify() throws Exception {
        String body = "{\"title\":\"T\",\"text\":\"X\",\"ticker\":\"K\"}";
        deliver(message("m1", "notification", body, "{\"pushtype\":\"1\",\"weburl\":\"http://localhost/a\"}"));
        Notification n = notifications.getNotification("m1".hashCode());
        assertEquals("T", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("X", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("K", n.tickerText.toString());
        // A message without builder_id uses the standard notification layout, not the app's own.
        assertNotEquals(R.layout.notification_view, n.contentView.getLayoutId());
        Bundle page = route("m1");
        assertEquals(NavigationHelper.UI_WEB, page.getInt(NavigationHelper.KEY_UI));
        assertEquals("http://localhost/a", page.getString("url"));
        assertEquals("T", page.getString("title"));

        // no weburl, or another pushtype: the main screen
        deliver(message("m2", "notification", body, "{\"pushtype\":\"1\"}"));
        deliver(message("m3", "notification", body, "{\"pushtype\":\"2\",\"weburl\":\"http://localhost/a\"}"));
        assertEquals(NavigationHelper.UI_MAIN, route("m2").getInt(NavigationHelper.KEY_UI));
        assertEquals(NavigationHelper.UI_MAIN, route("m3").getInt(NavigationHelper.KEY_UI));

        // sound, vibration and lights all off: no defaults at all
        deliver(message("m7", "notification", "{\"title\":\"T\",\"play_sound\":false,\"play_vibrate\":false,\"play_lights\":false}", null));
        assertEquals(0, notifications.getNotification("m7".hashCode()).defaults);
    }

    @Test
    public void customLayoutCustomTextAndBrokenMessages() throws Exception {
        // builder_id 1 selects the notification_view layout. apply inflates the RemoteViews so
        // that texts can read the title and text from it.
        deliver(message("m4", "notification", "{\"title\":\"T\",\"text\":\"X\",\"builder_id\":1}", null));
        Notification custom = notifications.getNotification("m4".hashCode());
        assertEquals(R.layout.notification_view, custom.contentView.getLayoutId());
        assertEquals(Arrays.asList("T", "X"), TestHost.texts(custom.contentView.apply(app, null)));
        assertEquals(NavigationHelper.UI_MAIN, route("m4").getInt(NavigationHelper.KEY_UI));

        // A message with display type custom shows its custom text as a toast and posts no
        // notification.
        deliver(message("m6", "custom", "{\"custom\":\"活动开始了\"}", null));
        assertEquals("活动开始了", ShadowToast.getTextOfLatestToast());
        assertNull(notifications.getNotification("m6".hashCode()));

        // The JSON is cut off. m4 is the only notification posted in this test, so a count of 1
        // shows that neither m6 nor the broken message posted one.
        deliver("{\"msg_id\":");
        assertEquals(1, notifications.size());
    }
}
