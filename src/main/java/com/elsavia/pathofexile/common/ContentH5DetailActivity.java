/*
 * Shows a web page in a WebView inside a titled screen and lets the user share it. openPage packs
 * the URL and a share flag into intent extras. readIntentData turns the URL into two tagged forms:
 * one with app=MobileGameForum for loading and one with s=1 for sharing. onInitView configures the
 * WebView and loads the first form. H5WebClient intercepts each later link, tags it the same way
 * and updates shareUrl, while H5ChromeClient records the title that share falls back to.
 */
package com.elsavia.pathofexile.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.bd.aide.lib.util.ActivityUtils;
import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.abs.AbsTitleActivity;
import com.elsavia.pathofexile.common.share.SharePopupWindow;
import com.elsavia.pathofexile.view.ThreeImagesView;

public class ContentH5DetailActivity extends AbsTitleActivity {
    private View adLayout;
    private ImageView adClose;
    private ThreeImagesView adImage;

    private String baseUrl = "";
    private String pageTitle;
    private String shareTitle = "";
    private String loadedUrl;
    private boolean needShare = true;
    private String shareUrl = "";
    private SharePopupWindow sharePopup;
    private WebView webView;
    private WebSettings webSettings;
    private String sourceCookie = "srctype=android";

    public static String appendAppParam(String url) {
        if (url == null || "".equals(url)) url = "";
        else {
            // The parameter goes before a "#fragment", which stays last
            String fragment = url.contains("#") ? url.substring(url.indexOf('#')) : "";
            url = url.substring(0, url.length() - fragment.length());
            if (!url.contains("app=MobileGameForum")) {
                if (url.contains("?")) {
                    url += "&app=MobileGameForum";
                } else {
                    url = StringUtils.nullToEmpty(url + "?app=MobileGameForum");
                }
            }
            url += fragment;
        }
        return url;
    }

    /**
     * Both values travel as string extras, and readIntentData treats only "1" as true.
     */
    public static void openPage(Context context, String url, boolean isNeedShare) {
        ActivityUtils.startActivity(context, ContentH5DetailActivity.class,
                new Pair<String, String>("url", url),
                new Pair<String, String>("isNeedShare", isNeedShare ? "1" : "0"));
    }

    /**
     * shareTitle starts empty, so the first share copies the last title H5ChromeClient received,
     * and later shares keep that copy.
     */
    private void share(View view) {
        if (StringUtils.isEmpty(shareTitle)) shareTitle = pageTitle;
        sharePopup.showWithType(view, shareTitle, shareUrl, 1);
    }

    public static String appendSParam(String url) {
        if (url == null || "".equals(url)) url = "";
        else {
            // The parameter goes before a "#fragment", which stays last
            String fragment = url.contains("#") ? url.substring(url.indexOf('#')) : "";
            url = url.substring(0, url.length() - fragment.length());
            if (!url.contains("s=1")) {
                if (url.contains("?")) {
                    url += "&s=1";
                } else {
                    url = StringUtils.nullToEmpty(url + "?s=1");
                }
            }
            url += fragment;
        }
        return url;
    }

    /**
     * The cookie is stored before loadUrl so the first request can carry it; an already tagged URL
     * passes through unchanged.
     */
    private void loadPage(String url) {
        loadedUrl = appendAppParam(url);
        setCookie(loadedUrl, sourceCookie);
        webView.loadUrl(loadedUrl);
    }

    /**
     * Does nothing when either argument is empty; createInstance must run before
     * CookieSyncManager.getInstance, which throws otherwise, and sync pushes the new cookie to
     * storage.
     */
    public void setCookie(String url, String data) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(data)) return;
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, data);//set single cookie
        CookieSyncManager.getInstance().sync();
    }

    @Override
    protected void onActionButtonClicked() {
        share(webView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onInitView(View contentView) {
        // The share icon appears only when the isNeedShare extra was "1".
        if (needShare) super.isShowActionIcon(true, R.drawable.share);
        adLayout = contentView.findViewById(R.id.ad_layout);
        adImage = (ThreeImagesView) contentView.findViewById(R.id.ad_image);
        adClose = (ImageView) contentView.findViewById(R.id.ad_close);
        adLayout.setVisibility(View.GONE);

        sharePopup = new SharePopupWindow(this);
        webView = (WebView) findViewById(R.id.web_view_layout);
        webSettings = webView.getSettings();

        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        // Enable and setup DOM storage
        webSettings.setDomStorageEnabled(true);
        // Enable and setup database
        webSettings.setDatabaseEnabled(true);
        // Enable and setup AppCache
        webSettings.setAppCacheEnabled(true);
        // Setup webview to scale to screen size
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Display zoom controls
        webSettings.setBuiltInZoomControls(true);
        // Setup enable use of zooming functionality in webview
        webSettings.setSupportZoom(true);
        //WebView Cache Enable
        webSettings.setAppCacheEnabled(true);
        // Enable Plugin State
        webSettings.setPluginState(WebSettings.PluginState.ON);

        webView.setWebViewClient(new H5WebClient());
        webView.setDownloadListener(new H5DownloadHandler());
        webView.setWebChromeClient(new H5ChromeClient());
        // JsBridge declares no methods, so page script sees a "YueDu" object with nothing callable
        // on it.
        webView.addJavascriptInterface(new JsBridge(), "YueDu");

        // loadedUrl holds the tagged value readIntentData stored.
        loadPage(loadedUrl);
    }

    @Override
    protected void onPause() {
        // Each pause restarts the current page, and the popup is closed so it does not outlive the
        // screen.
        webView.reload();
        if (sharePopup != null) sharePopup.dismiss();
        super.onPause();
    }

    @Override
    protected void readIntentData() {
        super.readIntentData();
        Intent intent = getIntent();
        if (intent != null) {
            // The same "url" extra is read twice, once tagged for loading and once for sharing; a
            // missing extra becomes "" and stays "".
            loadedUrl = appendAppParam(StringUtils.nullToEmpty(getIntent().getStringExtra("url")));
            shareUrl = appendSParam(StringUtils.nullToEmpty(getIntent().getStringExtra("url")));
            // A missing extra or any value other than "1" turns sharing off; the field's true
            // default survives only when there is no intent.
            needShare = "1".equals(intent.getStringExtra("isNeedShare"));
        }
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_content_h5_detail_layout;
    }

    @Override
    protected String titleName() {
        return getString(R.string.detail);
    }

    public class JsBridge {

    }

    public class H5ChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            pageTitle = title;
        }

    }

    public class H5DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public class H5WebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.clearFocus();
            shareUrl = appendSParam(url);
            setCookie(url, sourceCookie);
            view.loadUrl(appendAppParam(url));
            return true;
        }

    }
}
