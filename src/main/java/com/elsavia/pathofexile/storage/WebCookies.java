/*
 * Writes login and build cookies into the WebView cookie store. syncAppCookies builds five
 * name=value strings (a source tag, the token, the account's popInfo, the channel and the version
 * code) and sets each one on three domains, syncing after each domain. setCookie stores one
 * caller-supplied cookie for a URL and then runs syncAppCookies, so every explicit cookie write
 * also rewrites the account cookies.
 */
package com.elsavia.pathofexile.storage;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.bd.aide.lib.pkg.AppUtil;
import cn.bd.aide.lib.pkg.LogUtils;
import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.pathofexile.account.AccountManager;
import com.elsavia.pathofexile.common.WebViewActivity;

public class WebCookies {

    /**
     * 把账号、渠道和版本信息写入各站点的cookie，
     * 保证web页面与App使用同一账号。
     */
    public static void syncAppCookies(Context context) {
        // A null token becomes an empty value, giving "popidfa183=" instead of the text null.
        String popidfa183 = "popidfa183=" + (AccountManager.getInstance()
                .getToken() == null ? "" : AccountManager.getInstance()
                .getToken());
        // With no account token, the value stays as two single quotes; with a token, a null
        // popInfo becomes empty, as the token does above.
        String popinfo183 = "popinfo183=''";
        if (AccountManager.getInstance().getAccountToken() != null)
            popinfo183 = "popinfo183=" + (AccountManager.getInstance()
                    .getAccountToken().popInfo == null ? "" : AccountManager
                    .getInstance().getAccountToken().popInfo);
        String appChannelCookie = "appChannelName="
                + AppUtil.getChannel(context);
        String appVersionCode = "appVersionCode="
                + AppUtil.getVersionCode(context);
        // The sync manager must exist before getInstance().sync() below; createInstance returns
        // the existing instance if there is one.
        CookieSyncManager.createInstance(context);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String source = "source=AndroidApp_183";
        // Each cookie string takes its own call because setCookie accepts one name=value pair at a
        // time.
        cookieManager.setCookie(".portal.example", source);
        cookieManager.setCookie(".portal.example", popidfa183);
        cookieManager.setCookie(".portal.example", popinfo183);
        cookieManager.setCookie(".portal.example", appChannelCookie);
        cookieManager.setCookie(".portal.example", appVersionCode);

        CookieSyncManager.getInstance().sync();

        CookieSyncManager.createInstance(context);

        CookieManager cookieManager1 = CookieManager.getInstance();
        cookieManager1.setAcceptCookie(true);
        String source1 = "source=AndroidApp_183";
        cookieManager1.setCookie(".webplay.example", source1);
        cookieManager1.setCookie(".webplay.example", popidfa183);
        cookieManager1.setCookie(".webplay.example", popinfo183);
        cookieManager1.setCookie(".webplay.example", appChannelCookie);
        cookieManager1.setCookie(".webplay.example", appVersionCode);

        CookieSyncManager.getInstance().sync();

        CookieSyncManager.createInstance(context);

        CookieManager cookieManager2 = CookieManager.getInstance();
        cookieManager2.setAcceptCookie(true);
        String source2 = "source=AndroidApp_183";
        cookieManager2.setCookie(".gamehub.example", source2);
        cookieManager2.setCookie(".gamehub.example", popidfa183);
        cookieManager2.setCookie(".gamehub.example", popinfo183);
        cookieManager2.setCookie(".gamehub.example", appChannelCookie);
        cookieManager2.setCookie(".gamehub.example", appVersionCode);

        CookieSyncManager.getInstance().sync();
    }

    /**
     * 设置cookie信息，并同步账号相关的cookie给web页面
     */
    public static void setCookie(Context context, String url, String cookie) {
        // A null or empty url or cookie skips everything, including the account cookie refresh.
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(cookie)) {
            return;
        }
        CookieSyncManager.createInstance(context);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        LogUtils.log(WebViewActivity.class, "cookie:" + cookie);
        cookieManager.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();

        // This runs after the caller's cookie is synced, so the account cookies for the three
        // domains are written last.
        syncAppCookies(context); // 同步账号相关的cookie
    }
}
