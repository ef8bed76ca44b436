package com.elsavia.pathofexile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.elsavia.pathofexile.abs.AbsActivity;
import com.elsavia.pathofexile.common.WebViewActivity;
import com.elsavia.pathofexile.data.DataRepository;

import cn.bd.aide.lib.pkg.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedLooper;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(HostRunner.class)
public class StartTest {

    /**
     * The launcher shows the loading screen, waits for the update check, keeps the screen
     * up 2 s from its creation and then opens the main screen with every start bundle it was
     * given, which opens their pages. The screen counts its load on the wall clock; the rest of
     * the 2 s runs on the host's main looper clock.
     */
    @Test
    public void loadingScreenHandsOnStartBundlesAfterTwoSeconds() throws Exception {
        TestHost.api();
        // the host's first screens are slow (class loading); warmed, the load takes well under 2 s
        Robolectric.buildActivity(Activity.class).setup();
        Robolectric.buildActivity(LoadingActivity.class).create();
        // the optional update was offered today already, so the check ends without a dialog
        AppConfig.setValue("auto_update_check_date", DateUtils.currentDateString());
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class)
                .putExtra("bundle", NavigationHelper.webBundle("公告", "http://localhost/notice"));
        long created = System.currentTimeMillis();
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class, launch).setup();
        LoadingActivity loading = controller.get();
        assertTrue(TestHost.texts(loading.getWindow().getDecorView()).contains("正在加载…"));
        controller.newIntent(new Intent().putExtra("bundle", NavigationHelper.webBundle("活动", "http://localhost/event")));

        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        while (!NavigationHelper.isAppLoaded(loading)) { // until the update check has answered
            assertTrue("loading did not end", System.currentTimeMillis() - created < 20000);
            Thread.sleep(20);
            looper.idle();
        }
        long rest = Math.max(0, 1999 - (System.currentTimeMillis() - created));
        if (rest > 0) {
            looper.idleFor(Duration.ofMillis(rest));
            assertNull(shadowOf(loading).peekNextStartedActivity());
            assertFalse(loading.isFinishing());
        }
        looper.idleFor(Duration.ofMillis(2000 - rest));
        Intent main = shadowOf(loading).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(loading.isFinishing());

        @SuppressWarnings("unchecked")
        List<Bundle> startInfo = (List<Bundle>) main.getSerializableExtra("start_info");
        assertEquals(2, startInfo.size());
        MainActivity mainActivity = TestHost.launch(MainActivity.class, main);
        Set<String> pages = new HashSet<String>();
        for (Intent page; (page = shadowOf(mainActivity).getNextStartedActivity()) != null; ) {
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            pages.add(page.getStringExtra("url"));
        }
        assertEquals(new HashSet<String>(Arrays.asList("http://localhost/notice", "http://localhost/event")), pages);
    }

    /** Loading also waits for DataRepository (held busy here), not only the update check. */
    @Test
    public void loadingWaitsForTheRepository() throws Exception {
        TestHost.api();
        AppConfig.setValue("auto_update_check_date", DateUtils.currentDateString());
        String answer = "action=1001 -> code";
        int checks = TestHost.apiLog().split(answer, -1).length;
        LoadingActivity loading;
        synchronized (DataRepository.class) {
            loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            TestHost.runUntil(() -> uncheckedLog().split(answer, -1).length > checks);
            for (int i = 0; i < 25; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(NavigationHelper.isAppLoaded(loading));
        }
        TestHost.runUntil(() -> NavigationHelper.isAppLoaded(loading));
    }

    private static String uncheckedLog() {
        try {
            return TestHost.apiLog();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** postRunnable called from a worker thread with no looper returns; the runnable runs on the screen's thread. */
    @Test
    public void postRunnableFromWorkerReturns() throws Exception {
        TestHost.api();
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).create().get();
        Method post = AbsActivity.class.getDeclaredMethod("postRunnable", Runnable.class);
        post.setAccessible(true);
        boolean[] ran = new boolean[1];
        Thread worker = new Thread(() -> {
            try {
                post.invoke(loading, (Runnable) () -> ran[0] = true);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        worker.setDaemon(true);
        worker.start();
        worker.join(5000);
        assertFalse(worker.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);
    }
}
