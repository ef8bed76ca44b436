/*
 * Opens MainActivity's community tab and checks the forum WebView's first load and the rules of
 * its WebViewClient. Login and register links are swallowed, other http links load in place with
 * the app query and the source cookie, and other schemes are handed back to the WebView. Each
 * check reads the last loaded URL, so an unchanged value means nothing was loaded.
 */
package com.elsavia.pathofexile.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elsavia.pathofexile.HostRunner;
import com.elsavia.pathofexile.MainActivity;
import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The community tab's forum WebView, its cookies and the links it takes or swallows. */
@RunWith(HostRunner.class)
public class CommunityFragmentTest {
    /**
     * The query the forum pages are loaded with.
     */
    private static final String APP = "app=MobileGameForum&notop=1";

    @Test
    public void forumLoadsWithCookiesAndLinksStayInside() throws Exception {
        TestHost.api();
        MainActivity main = TestHost.launch(MainActivity.class, new Intent());
        main.findViewById(R.id.toolbar_community).performClick();
        // The tab's WebView exists only after the switch has been processed, so the test waits for
        // it.
        TestHost.runUntil(() -> main.findViewById(R.id.web_view_layout) != null);
        WebView web = (WebView) main.findViewById(R.id.web_view_layout);
        String forum = "http://bbs.forum.example/forum-community-1.html?" + APP;
        assertEquals(forum, shadowOf(web).getLastLoadedUrl());
        // The source cookie is set for the forum URL before it loads.
        assertTrue(CookieManager.getInstance().getCookie(forum).contains("source=AndroidApp_183"));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // login and register are swallowed: nothing loads
        assertTrue(client.shouldOverrideUrlLoading(web, "http://bbs.forum.example/member.php?mod=logging&action=login"));
        assertTrue(client.shouldOverrideUrlLoading(web, "http://bbs.forum.example/member.php?mod=register"));
        // The forum is still the last URL loaded, so neither swallowed link was loaded.
        assertEquals(forum, shadowOf(web).getLastLoadedUrl());

        // other http links load inside (with the cookie, other hosts too) and the app parameter
        // joined by ? or &, once only
        String thread = "http://home.forum.example/space-uid-7.html";
        assertTrue(client.shouldOverrideUrlLoading(web, thread));
        // A URL with no query gets the app query after ?.
        assertEquals(thread + "?" + APP, shadowOf(web).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(thread).contains("source=AndroidApp_183"));
        assertTrue(client.shouldOverrideUrlLoading(web, "http://bbs.forum.example/forum.php?mod=viewthread&tid=7"));
        // A URL that already has a query gets the app query after &.
        assertEquals("http://bbs.forum.example/forum.php?mod=viewthread&tid=7&" + APP, shadowOf(web).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(web, forum));
        // The forum URL already ends with the app query, so it is loaded unchanged rather than
        // with the query twice.
        assertEquals(forum, shadowOf(web).getLastLoadedUrl());

        // anything else is left to the WebView
        assertFalse(client.shouldOverrideUrlLoading(web, "mailto:gm@forum.example"));
        // Returning false loads nothing through loadUrl, so the last URL stays the forum.
        assertEquals(forum, shadowOf(web).getLastLoadedUrl());
    }
}
