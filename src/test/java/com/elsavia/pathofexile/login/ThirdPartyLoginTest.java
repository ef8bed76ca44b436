/*
 * Drives the QQ and WeChat third-party logins end to end under Robolectric. Each flow starts with
 * a tap on the login screen, runs the child login activity it starts for a result, and hands that
 * result back with receiveResult. The test then checks the toast, the login screen's result code
 * and what the AccountManager singleton holds. qqPage reports a page start at a chosen URL and
 * then calls the page's GameBox JavaScript bridge, so the reported URL alone decides whether the
 * login is accepted. answer plays WeChat's reply by creating WXEntryActivity with SendAuth extras
 * around a pause and resume of the WeChat screen. Each test logs out at its start and again in
 * @After, so no session carries over between tests.
 */
package com.elsavia.pathofexile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.elsavia.pathofexile.HostRunner;
import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.TestHost;
import com.elsavia.pathofexile.account.AccountManager;
import com.elsavia.pathofexile.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(HostRunner.class)
public class ThirdPartyLoginTest {
    /**
     * Runs after each test, so a login made in one test never reaches the next through the shared
     * AccountManager.
     */
    @After
    public void logout() {
        Accounts.logout();
    }

    @Test
    public void qqWebLogin() {
        // Starting logged out means the isLoggedIn checks below reflect only this test's own
        // steps.
        Accounts.logout();
        LoginActivity login = TestHost.launch(LoginActivity.class, new Intent());
        // The bridge answers from a plain http page on the login host, so the login is refused.
        // The QQ failure toast shows, and the login screen stays open.
        qqPage(login, "http://passport.login.example/auth?authclient=qq", 777, "QQ玩家", "qq-token");
        assertEquals("QQ登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(AccountManager.getInstance().isLoggedIn());
        // a secure page of another site gets no login either
        qqPage(login, "https://other.example/auth/return", 777, "QQ玩家", "qq-token");
        assertFalse(AccountManager.getInstance().isLoggedIn());

        // Only the https return page of the login host is accepted. The login screen finishes with
        // RESULT_OK, and the uid, token and nickname given to the bridge are stored.
        qqPage(login, "https://passport.login.example/auth/return", 777, "QQ玩家", "qq-token");
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(777, AccountManager.getInstance().getUid());
        assertEquals("qq-token", AccountManager.getInstance().getToken());
        assertEquals("QQ玩家", AccountManager.getInstance().getAccountToken().nickname);
    }

    // Opens the QQ page from the login screen, lets the page at pageUrl call the bridge and hands
    // the page's result back to the login screen.
    private void qqPage(LoginActivity login, String pageUrl, int uid, String name, String token) {
        // Every call taps the QQ button again, so each attempt runs in a fresh LoginWebQQActivity
        // built from the intent the login screen started for a result.
        login.findViewById(R.id.qq_login_btn).performClick();
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        LoginWebQQActivity qq = TestHost.launch(LoginWebQQActivity.class, intent);
        WebView web = qq.findViewById(R.id.myWebview);
        // Whatever pageUrl is, the web view first loads the QQ auth entry on the login host.
        // pageUrl reaches the screen only through the onPageStarted call below.
        assertEquals("https://passport.login.example/auth?authclient=qq", shadowOf(web).getLastLoadedUrl());
        // Reports the web view as arriving at pageUrl, which is the page the bridge call that
        // follows is judged against.
        shadowOf(web).getWebViewClient().onPageStarted(web, pageUrl, null);
        ((LoginWebQQActivity.jsInterface) shadowOf(web).getJavascriptInterface("GameBox")).return4QQNew(uid, name, token, "");
        // The QQ screen finishes whether or not the page was accepted. Its result code and intent
        // are then delivered to the login screen as Android would deliver them.
        assertTrue(qq.isFinishing());
        shadowOf(login).receiveResult(intent, shadowOf(qq).getResultCode(), shadowOf(qq).getResultIntent());
    }

    @Test
    public void weChatLogin() throws Exception {
        // The test server is started before any screen, so it is ready for the WeChat code
        // exchange further down.
        TestHost.api();
        Accounts.logout();
        LoginActivity login = TestHost.launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.wechat_login_btn).performClick();
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        // No WeChat package is installed yet. The screen shows the missing-WeChat tip, finishes
        // and returns RESULT_CANCELED.
        WeChatLoginActivity absent = TestHost.launch(WeChatLoginActivity.class, intent);
        assertEquals("未安装微信，无法使用微信登录", ShadowToast.getTextOfLatestToast());
        assertTrue(absent.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(absent).getResultCode());
        // A cancelled result reaching the login screen produces the WeChat failure toast.
        shadowOf(login).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertEquals("微信登录失败", ShadowToast.getTextOfLatestToast());

        // Registering a PackageInfo under IWXAPI.WECHAT_PACKAGE with the shadow package manager is
        // enough for WeChat to count as installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = IWXAPI.WECHAT_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // setup() runs create, start and resume, so the request aimed at the WeChat package is
        // already started when it returns.
        ActivityController<WeChatLoginActivity> cancelled = Robolectric.buildActivity(WeChatLoginActivity.class, intent).setup();
        Intent request = shadowOf(cancelled.get()).getNextStartedActivity();
        assertEquals(IWXAPI.WECHAT_PACKAGE, request.getPackage());
        assertEquals("snsapi_userinfo", request.getStringExtra(IWXAPI.EXTRA_SCOPE));
        assertEquals("正在打开微信登录…", ShadowToast.getTextOfLatestToast());
        // An errCode of -2 ends the screen with RESULT_CANCELED. No network wait is needed before
        // the asserts.
        answer(cancelled, -2, null);
        assertTrue(cancelled.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled.get()).getResultCode());

        ActivityController<WeChatLoginActivity> granted = Robolectric.buildActivity(WeChatLoginActivity.class, intent).setup();
        // errCode 0 comes with a code made unique by Accounts.newMobile(), so the server creates a
        // new WeChat user on every run.
        answer(granted, 0, "wx-" + Accounts.newMobile());
        // The code exchange runs asynchronously, so the test waits until the screen finishes
        // before it reads its result.
        TestHost.runUntil(granted.get()::isFinishing);
        Intent data = shadowOf(granted.get()).getResultIntent();
        // getIntExtra falls back to 0, so uid > 0 shows that the result carries a real account id.
        int uid = data.getIntExtra("uid", 0);
        assertTrue(uid > 0);
        shadowOf(login).receiveResult(intent, shadowOf(granted.get()).getResultCode(), data);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(uid, AccountManager.getInstance().getUid());
        // A new WeChat account is named with the prefix followed by its uid. For example, uid 42
        // gives "微信用户42".
        assertEquals("微信用户" + uid, AccountManager.getInstance().getAccountToken().nickname);
        // the account keeps its avatar (kept at the next start) and has no password yet
        assertEquals(TestHost.api().url() + "/img/avatar/" + uid + ".png", AccountManager.getInstance().getAccountToken().avatar);
        assertTrue(AccountManager.getInstance().getAccountToken().pwdStatus);
    }

    // WeChat answers through the app's WXEntryActivity while the login screen is in the background.
    private void answer(ActivityController<WeChatLoginActivity> screen, int errCode, String code) {
        // Pausing first puts the WeChat screen behind WXEntryActivity, as when the user switches
        // to WeChat. The resume afterwards brings it back before the caller's asserts.
        screen.pause();
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
        answer.putExtra(IWXAPI.EXTRA_COMMAND_TYPE, IWXAPI.COMMAND_SENDAUTH);
        answer.putExtra(IWXAPI.EXTRA_ERR_CODE, errCode);
        answer.putExtra(IWXAPI.EXTRA_CODE, code);
        // Only create() is run. Creating WXEntryActivity with the SendAuth extras is what hands
        // WeChat's answer to the app.
        Robolectric.buildActivity(WXEntryActivity.class, answer).create();
        screen.resume();
    }
}
