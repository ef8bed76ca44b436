/*
 * Robolectric tests that drive the app's update check and download against the local ApiServer
 * from TestHost.api(): the check at start and from the menu, a resumed download that ends in the
 * installer, a move across file systems, and downloads that fail. Each test changes the server's
 * update settings only through set, which keeps the first old value of each key in saved. After
 * every test, restore writes those values back and logs out any logged-in account, so the next
 * test starts from the server's own settings. Dialogs are picked up by waiting for a dialog newer
 * than the last one seen. Started activities are read from the shadow application's queue of
 * started intents.
 */
package com.elsavia.pathofexile.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.elsavia.pathofexile.AppConfig;
import com.elsavia.pathofexile.HostRunner;
import com.elsavia.pathofexile.LoadingActivity;
import com.elsavia.pathofexile.MainActivity;
import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.TestHost;
import com.elsavia.pathofexile.account.AccountManager;
import com.elsavia.pathofexile.account.AccountToken;
import com.elsavia.pathofexile.update.callback.DownloadListener2;
import com.elsavia.pathofexile.update.callback.FileDownloader;

import cn.bd.aide.lib.pkg.DateUtils;
import cn.bd.aide.lib.pkg.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.api.ApiServer;

/**
 * The update check and download against the stand-in, whose package is a real one built by aapt:
 * getPackageArchiveInfo is not faked, Robolectric's package manager parses the downloaded file.
 */
@RunWith(HostRunner.class)
public class UpdateTest {
    /**
     * Expected both as the text of the forced notice dialog and as the toast when the check goes
     * on, so a single constant ties the two assertions together.
     */
    private static final String NO_SPACE = "存储空间不足，无法下载新版本";
    private ApiServer api;
    private Application app;
    /**
     * Holds the value each key had before its first change in this test. It is null when the key
     * was absent, and setUpdate(key, null) removes the key, so restore also drops added keys such
     * as softsize.
     */
    private final Map<String, String> saved = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        api = TestHost.api();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void restore() {
        for (Map.Entry<String, String> e : saved.entrySet()) {
            api.setUpdate(e.getKey(), e.getValue());
        }
        if (AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().logout(app);
        }
    }

    private void set(String key, String value) {
        String old = api.setUpdate(key, value);
        // Uses containsKey instead of a null check because a saved old value may be null. Only the
        // first old value is kept, so version_code set to "1" and then "2" is still restored to
        // the server's original value.
        if (!saved.containsKey(key)) {
            saved.put(key, old);
        }
    }

    private void start() {
        // setup() runs create, start and resume on LoadingActivity, which is where the update
        // check begins.
        Robolectric.buildActivity(LoadingActivity.class).setup();
    }

    private static Dialog dialogAfter(Dialog previous) throws Exception {
        // The latest dialog stays reported after it is dismissed, so a new dialog is recognised by
        // identity against previous. A null previous accepts any dialog.
        TestHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous);
        return ShadowDialog.getLatestDialog();
    }

    private static List<String> texts(Dialog dialog) {
        return TestHost.texts(dialog.getWindow().getDecorView());
    }

    /** The loading screen stays: nothing is started for a while. */
    private void assertStays() throws Exception {
        // The real sleep gives the check's background work time to answer. idleFor then runs three
        // seconds of main-looper time, so any delayed start would happen before the null check.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private Intent installer() throws Exception {
        Intent[] found = new Intent[1];
        // Drains the queue of started intents until an ACTION_VIEW intent appears. Intents taken
        // before it, such as other activity starts, are dropped.
        TestHost.runUntil(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) {
                found[0] = i;
            }
            return found[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", found[0].getType());
        return found[0];
    }

    @Test
    public void checkAtStart() throws Exception {
        // optional update (version_code 2 > 1), first check of the day: the start waits for the answer
        start();
        // The first dialog in this test, so no earlier dialog needs to be excluded.
        Dialog offer = dialogAfter(null);
        assertEquals(Arrays.asList("1. 新增搜索历史\n2. 修复若干问题", "以后再说", "立即更新"), texts(offer));
        assertStays();
        offer.findViewById(R.id.dialog_negative).performClick();
        assertFalse(offer.isShowing());
        TestHost.nextStarted(MainActivity.class);

        // once a day: the next start goes on without asking
        start();
        TestHost.nextStarted(MainActivity.class);
        // no update: the start goes on
        set("version_code", "1");
        start();
        TestHost.nextStarted(MainActivity.class);
        // No update must show no new dialog, so the latest is still the dismissed offer.
        assertSame(offer, ShadowDialog.getLatestDialog());

        // forced: a dialog with only "update now", the start stops there
        set("version_code", "2");
        set("forced", "true");
        start();
        Dialog forced = dialogAfter(offer);
        assertEquals(Arrays.asList("发现新版本", "发现新版本1.1，请更新后继续使用", "立即更新"), texts(forced));
        // The forced dialog cannot be dismissed with back, which leaves "update now" as the only
        // way on.
        assertFalse(shadowOf(forced).isCancelable());
        assertStays();

        // a package larger than the free space: a notice when forced, a tip and the start goes on
        // when optional
        set("softsize", String.valueOf(1L << 40));
        start();
        Dialog notice = dialogAfter(forced);
        assertEquals(Arrays.asList("发现新版本", NO_SPACE, "确定"), texts(notice));
        assertStays();
        set("forced", "false");
        start();
        TestHost.nextStarted(MainActivity.class);
        assertEquals(NO_SPACE, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkFromMenu() throws Exception {
        AccountToken token = new AccountToken();
        token.token = "t";
        token.uid = 7;
        token.nickname = "n";
        // A logged-in account is set up before MainActivity is launched, and restore logs it out
        // after the test.
        AccountManager.getInstance().login(token);
        MainActivity main = TestHost.launch(MainActivity.class, new Intent(app, MainActivity.class));
        main.findViewById(R.id.menu).performClick();
        View update = main.findViewById(R.id.update);
        // The update entry is reachable only after the menu opens, so the test waits until it is
        // shown.
        TestHost.runUntil(update::isShown);

        // asked even when today's automatic check has been done
        AppConfig.setValue("auto_update_check_date", DateUtils.currentDateString());
        update.performClick();
        Dialog offer = dialogAfter(null);
        assertEquals(Arrays.asList("1. 新增搜索历史\n2. 修复若干问题", "以后再说", "立即更新"), texts(offer));
        offer.findViewById(R.id.dialog_negative).performClick();

        set("version_code", "1");
        update.performClick();
        TestHost.runUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertSame(offer, ShadowDialog.getLatestDialog());
    }

    @Test
    public void downloadResumesAndInstalls() throws Exception {
        byte[] apk;
        // Fetching the whole package first also makes the server build it; later checks keep that
        // built package.
        try (InputStream in = new URL(api.url() + "/download/update-2.apk").openStream()) {
            apk = in.readAllBytes();
        }
        // half of the package was fetched before: the rest comes with a Range request
        Files.write(new File(UpdateChecker.getDefaultApkPath(app)).toPath(), Arrays.copyOf(apk, apk.length / 2));
        set("forced", "true");
        start();
        dialogAfter(null).findViewById(R.id.dialog_positive).performClick();
        // The forced download must end at this path, and the installer intent must point at it.
        String forcedApk = UpdateChecker.getApkPath(app, true);
        assertEquals(forcedApk, installer().getData().getPath());
        assertArrayEquals(apk, Files.readAllBytes(new File(forcedApk).toPath()));
        // truncateFile drops the last byte of the partial file before resuming
        assertTrue(TestHost.apiLog().contains("download bytes " + (apk.length / 2 - 1) + "-" + (apk.length - 1)));

        // the next check offers the downloaded package for install
        Dialog updateDialog = ShadowDialog.getLatestDialog();
        start();
        Dialog install = dialogAfter(updateDialog);
        assertEquals(Arrays.asList("发现新版本", "新版本已下载完成，请安装后继续使用", "确定"), texts(install));
        install.findViewById(R.id.dialog_positive).performClick();
        assertEquals(forcedApk, installer().getData().getPath());
    }

    @Test
    public void moveAcrossVolumesCopies() throws Exception {
        // no rename across file systems (/dev/shm is one of its own): the move copies instead
        File from = File.createTempFile("update", ".apk", new File("/dev/shm"));
        Files.write(from.toPath(), new byte[] {1, 2, 3});
        String to = UpdateChecker.getApkPath(app, true);
        assertTrue(FileUtils.moveFile(from.getPath(), to));
        // The move counts as a move only if the source file is gone afterwards.
        assertFalse(from.exists());
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(to).toPath()));
    }

    @Test
    public void failedDownloads() throws Exception {
        List<String> events = new ArrayList<>();
        DownloadListener2 listener = new DownloadListener2() {
            public void onPreDownload() {
            }

            public void onProgress(long current, long total) {
            }

            public void onSuccess() {
                events.add("success");
            }

            public void onFail() {
                events.add("fail");
            }

            public void onFinish() {
            }
        };
        // the stand-in's images ignore Range: a resumed download gets no matching Content-Range
        String url = api.url() + "/img/cover/update.png";
        String part = UpdateChecker.getDefaultApkPath(app);
        // 100 zero bytes act as a partial download, so the downloader asks for a Range that the
        // image route answers with the whole image.
        Files.write(new File(part).toPath(), new byte[100]);
        FileDownloader downloader = new FileDownloader(app, url, part, true);
        downloader.setListener(listener);
        downloader.start();
        // The listener's event list is the only sign of completion; its size is what the test
        // waits on.
        TestHost.runUntil(() -> events.size() == 1);
        assertEquals("fail", events.get(0));
        // 100 bytes minus the one dropped before resuming gives 99; the failed resume adds
        // nothing.
        assertEquals(99, new File(part).length());

        // a whole file that is no package: refused, removed and not installed
        new File(part).delete();
        downloader = new FileDownloader(app, url, part, true);
        downloader.setListener(listener);
        downloader.start();
        TestHost.runUntil(() -> events.size() == 2);
        assertEquals("fail", events.get(1));
        assertFalse(new File(UpdateChecker.getApkPath(app, true)).exists());
        // A refused file must not reach the installer, so no intent may have been started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
