/*
 * Follows the tap on a pushed notification through the app. A message is fed to
 * UmengPushIntentService.onMessage, and the notification is fetched by the hash of its msg_id. Its
 * contentIntent is fired with the app not running, with the main screen up, and after the main
 * screen is destroyed, and then its deleteIntent is fired. started waits for and checks each
 * started activity; tracked looks for an exact message under the "UTrack" log tag.
 */
package com.elsavia.pathofexile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.elsavia.pathofexile.common.WebViewActivity;

import cn.bd.aide.lib.pkg.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(HostRunner.class)
public class NavigationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The next activity the app starts, whatever it is. */
    private Intent started(Class<? extends Activity> expected) throws Exception {
        // The one-element array lets the lambda store the intent it takes; runUntil keeps driving
        // the main looper until an intent arrives.
        Intent[] found = new Intent[1];
        TestHost.runUntil(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), found[0].getComponent().getClassName());
        return found[0];
    }

    private boolean tracked(String line) {
        return ShadowLog.getLogsForTag("UTrack").stream().anyMatch(l -> l.msg.equals(line));
    }

    @Test
    public void tapOpensPushedPage() throws Exception {
        TestHost.api();
        // today's update check is done: the start goes on
        AppConfig.setValue("auto_update_check_date", DateUtils.currentDateString());

        // The service is only created, and then passed to onMessage as its own context.
        UmengPushIntentService service = Robolectric.buildService(UmengPushIntentService.class).create().get();
        service.onMessage(service, new Intent().putExtra("body", "{\"msg_id\":\"m1\",\"display_type\":\"notification\","
                + "\"body\":{\"title\":\"T\",\"text\":\"X\"},\"extra\":{\"pushtype\":\"1\",\"weburl\":\"http://localhost/a\"}}"));
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification("m1".hashCode());

        // app not running: the loading screen gets the page, the main screen opens it
        n.contentIntent.send();
        // With no screen up, the tap starts the loading screen and is logged as a click on m1.
        Intent loading = started(LoadingActivity.class);
        assertTrue(tracked("click m1"));
        // The loading screen is built from the intent it was given. It hands the page on to
        // MainActivity, which then starts WebViewActivity with the pushed url and title.
        Robolectric.buildActivity(LoadingActivity.class, loading).setup();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup();
        Intent page = started(WebViewActivity.class);
        assertEquals("http://localhost/a", page.getStringExtra("url"));
        assertEquals("T", page.getStringExtra("title"));

        // loaded with the main screen up: straight to the page
        n.contentIntent.send();
        assertEquals("http://localhost/a", started(WebViewActivity.class).getStringExtra("url"));
        // main screen closed: through the loading screen again
        main.pause().stop().destroy();
        n.contentIntent.send();
        started(LoadingActivity.class);

        // dismissed: tracked
        n.deleteIntent.send();
        // The delete intent's handling is posted to the main looper, so it is run before the log
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tracked("dismissed m1"));
    }
}
