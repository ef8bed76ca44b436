/*
 * Hosts a WebView that runs the QQ authorization page on the passport site and returns the outcome
 * to LoginActivity. The WebView has JavaScript, DOM storage, database, cache and zoom enabled. Its
 * page client records each starting page's address and sets a source cookie before loading a
 * navigation, its chrome client drives the progress bar, and it carries a JavaScript bridge named
 * GameBox. When the page calls return4QQNew, the bridge checks the token and the recorded address
 * and then finishes with RESULT_OK and the uid, username, token and popinfo extras, or with
 * RESULT_CANCELED.
 */
package com.elsavia.pathofexile.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.bd.aide.lib.pkg.LogUtils;
import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.abs.AbsTitleActivity;
import com.elsavia.pathofexile.storage.WebCookies;

public class LoginWebQQActivity extends AbsTitleActivity {
    private WebView webView;
    private WebSettings webSettings;
    private ProgressBar progressBar;
    /**
     * Volatile because onPageStarted writes it on the UI thread while bridge methods, which
     * WebView runs on a separate thread, read it.
     */
    private volatile String currentPageUrl;

    // The bridge answers only the login site's own https pages
    private static boolean isSecurePage(String url) {
        return url != null && url.regionMatches(true, 0, "https://", 0, 8)
                && "passport.login.example".equalsIgnoreCase(Uri.parse(url).getHost());
    }

    private void initWebView() {
        webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // 支持可视化视图窗口
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 支持变倍
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Stores the address of each page as it starts loading, for the bridge to check
                // later.
                currentPageUrl = url;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Sets the fixed source cookie for the target address before loading it in this
                // same WebView.
                WebCookies.setCookie(LoginWebQQActivity.this, url, "source=AndroidApp_183");
                view.loadUrl(url);
                LogUtils.info("Sam", "shouldOverrideUrlLoading url:" + url);
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress at 100 hides the bar, and any lower value shows it with the current
                // progress.
                if (newProgress >= 100) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }
            }
        });
        // The bridge is added before the first loadUrl because an added interface appears only in
        // pages loaded after the call.
        webView.addJavascriptInterface(new jsInterface(), "GameBox");
        webView.loadUrl("https://passport.login.example/auth?authclient=qq");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the cache, stops loading, detaches both clients and destroys the WebView, then
        // drops the reference.
        webView.clearCache(true);
        webView.stopLoading();
        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);
        webView.destroy();
        webView = null;
    }

    @Override
    protected void onInitView(View contentView) {
        webView = (WebView) contentView.findViewById(R.id.myWebview);
        progressBar = (ProgressBar) contentView.findViewById(R.id.myProgressbar);
        initWebView();
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_login_web_layout;
    }

    @Override
    protected String titleName() {
        return getString(R.string.login);
    }

    /**
     * Object exposed to page JavaScript as GameBox; only methods marked with JavascriptInterface
     * can be called from the page.
     */
    public class jsInterface{

        @JavascriptInterface
        public void return4QQNew(int uid, String username, String token, String popinfo) {
            // the token itself is kept out of the log
            LogUtils.warning("====", "uid:" + uid + "username:" + username
                    + "token:" + (token == null ? "null" : "***") + "popinfo:" + popinfo);
            // A result counts as success only with a non-empty token while the recorded page
            // passes isSecurePage; otherwise the activity returns RESULT_CANCELED, which
            // LoginActivity reports as a QQ login failure.
            if (!StringUtils.isEmpty(token) && isSecurePage(currentPageUrl)) {
                Intent intent = new Intent();
                intent.putExtra("uid", uid);
                intent.putExtra("username", username);
                intent.putExtra("access_token", token);
                intent.putExtra("popinfo", popinfo);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        }
    }
}
