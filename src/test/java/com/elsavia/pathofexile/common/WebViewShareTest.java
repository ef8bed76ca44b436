/*
 * Drives WebViewActivity and ContentH5DetailActivity under Robolectric against pages at
 * TestHost.api().url(). It checks the URL and cookie each page loads with, which share targets the
 * title bar's popup lists, and the intent each target sends out. Installed apps are faked through
 * the shadow PackageManager, so the popup's contents depend on the install calls made earlier in
 * the same test. The META_SUPPORT_API metadata on the WeChat package decides whether the second
 * WeChat target appears.
 */
package com.elsavia.pathofexile.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elsavia.pathofexile.HostRunner;
import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.TestHost;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The web page screen, its share popup (installed targets only) and the hand-over to each target. */
@RunWith(HostRunner.class)
public class WebViewShareTest {
    /**
     * Robolectric's application; its shadow records started activities and the latest popup
     * window.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pageLoadsAndSharesToTheInstalledTargets() throws Exception {
        String url = TestHost.api().url() + "/article/1";
        WebViewActivity.openPage(app, "七大职业怎么选", url);
        // openPage only starts the activity; the test takes the recorded intent and launches it
        // itself.
        WebViewActivity page = TestHost.launch(WebViewActivity.class, TestHost.nextStarted(WebViewActivity.class));
        WebView web = (WebView) page.findViewById(R.id.web_view_layout);
        assertEquals("七大职业怎么选", ((TextView) page.findViewById(R.id.head_title)).getText().toString());
        // The URL had no query, so the app query is joined with ?.
        assertEquals(url + "?app=MobileGameForum&notop=1", shadowOf(web).getLastLoadedUrl());
        // The source cookie must already be set for the page URL when it loads.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("source=AndroidApp_183"));

        // nothing installed: the popup lists no target; it is closed before the next opening
        assertEquals(Collections.emptyList(), openShare(page));
        shadowOf(app).getLatestPopupWindow().dismiss();
        // WeChat too old for Moments
        install(IWXAPI.WECHAT_PACKAGE, 0x21020000);
        // With this metadata value only the first WeChat target is listed.
        assertEquals(Arrays.asList("微信好友"), openShare(page));

        // With a value one higher, Moments is listed as well; installing QQ adds a third entry.
        install(IWXAPI.WECHAT_PACKAGE, 0x21020001);
        install(Tencent.QQ_PACKAGE, 0);
        // a link inside the page becomes the page that is shared
        String next = TestHost.api().url() + "/article/2";
        // The client returns true because it loads the link itself, with the same app query
        // appended.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next));
        assertEquals(next + "?app=MobileGameForum&notop=1", shadowOf(web).getLastLoadedUrl());
        // The order is fixed: the two WeChat targets, then QQ.
        assertEquals(Arrays.asList("微信好友", "朋友圈", "QQ好友"), openShare(page));

        // All targets sit in the list's single row, one view id for each position.
        int[] items = {R.id.popup_item_1, R.id.popup_item_2, R.id.popup_item_3};
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                // Every tap closes the popup, as checked below, so it is opened again before each
                // target after the first.
                openShare(page);
            }
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            ((ListView) popup.getContentView().findViewById(R.id.share_list)).getChildAt(0).findViewById(items[i]).performClick();
            assertFalse(popup.isShowing());
            // The share is started from the activity, so its intent is read from the activity's
            // shadow.
            Intent sent = shadowOf(page).getNextStartedActivity();
            if (i < 2) {
                assertEquals(IWXAPI.WECHAT_PACKAGE, sent.getPackage());
                // The scene extra equals the loop index, 0 for the first target and 1 for Moments.
                assertEquals(i, sent.getIntExtra(IWXAPI.EXTRA_SCENE, -1));
                // The shared URL is the followed link without the app query, while the title is
                // still the one the page was opened with.
                assertEquals(next, sent.getStringExtra(IWXAPI.EXTRA_WEBPAGE_URL));
                assertEquals("七大职业怎么选", sent.getStringExtra(IWXAPI.EXTRA_TITLE));
            } else {
                assertEquals(Tencent.ACTION_SHARE_TO_QQ, sent.getAction());
                assertEquals(Tencent.QQ_PACKAGE, sent.getPackage());
                // QQ receives plain string extras named targetUrl and title.
                assertEquals(next, sent.getStringExtra("targetUrl"));
                assertEquals("七大职业怎么选", sent.getStringExtra("title"));
            }
        }
    }

    @Test
    public void detailPageSharesThePageTitle() throws Exception {
        // With only QQ installed, its entry is in the first position, popup_item_1.
        install(Tencent.QQ_PACKAGE, 0);
        ContentH5DetailActivity.openPage(app, TestHost.api().url() + "/article/1", true);
        ContentH5DetailActivity page = TestHost.launch(ContentH5DetailActivity.class, TestHost.nextStarted(ContentH5DetailActivity.class));
        WebView web = (WebView) page.findViewById(R.id.web_view_layout);
        // The detail page gets no title when it is opened; the title the WebChromeClient reports
        // is the one the share sends.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "七大职业怎么选");
        page.findViewById(R.id.head_action_btn).performClick();
        // The same step openShare takes before it reads the popup's list.
        TestHost.runUntil(() -> true);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.share_list)).getChildAt(0).findViewById(R.id.popup_item_1).performClick();
        assertEquals("七大职业怎么选", shadowOf(page).getNextStartedActivity().getStringExtra("title"));
    }

    /** Taps the title bar's action button and returns the target names the popup shows. */
    private List<String> openShare(WebViewActivity page) throws Exception {
        page.findViewById(R.id.head_action_btn).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TestHost.runUntil(() -> true);
        ListView list = (ListView) popup.getContentView().findViewById(R.id.share_list);
        // A popup with no targets has no rows, so this returns an empty list instead of reading a
        // missing child.
        return list.getChildCount() == 0 ? Collections.<String>emptyList() : TestHost.texts(list.getChildAt(0));
    }

    /**
     * Fakes an installed package whose application metadata carries META_SUPPORT_API set to wxApi;
     * the tests pass 0 for QQ.
     */
    private void install(String packageName, int wxApi) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt(IWXAPI.META_SUPPORT_API, wxApi);
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
