package com.elsavia.pathofexile.community;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.abs.AbsFragment;
import com.elsavia.pathofexile.storage.WebCookies;

public class CommunityFragment extends AbsFragment {
    private ProgressBar progressBar;
    private WebView webView;
    private WebSettings webSettings;

    private String currentUrl;

    public CommunityFragment() {
    }

    public static String buildForumUrl(String url) {
        if (url == null || "".equals(url)) {
            url = "";
        } else if (!url.contains("app=MobileGameForum&notop=1")) {
            // The parameter goes before a "#fragment", which stays last
            String fragment = url.contains("#") ? url.substring(url.indexOf('#')) : "";
            url = url.substring(0, url.length() - fragment.length());
            if (url.contains("?")) {
                url += "&app=MobileGameForum&notop=1";
            } else {
                url = StringUtils.nullToEmpty(url + "?app=MobileGameForum&notop=1");
            }
            url += fragment;
        }
        return url;
    }

    private void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void showProgress(int progress) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
        }
    }

    private void loadForumUrl(String url) {
        this.currentUrl = buildForumUrl(url);
        WebCookies.setCookie(getActivity(), currentUrl, "source=AndroidApp_183");
        webView.loadUrl(this.currentUrl);
    }

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_community_layout, viewGroup, false);
    }

    @Override
    protected void onInitView(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar_layout);
        webView = (WebView) view.findViewById(R.id.web_view_layout);

        // Gets the WebSettings object used to control the settings for this WebView.
        webSettings = webView.getSettings();
        // Sets whether the WebView supports file URLs.
        webSettings.setAllowFileAccess(false);
        // Tells the WebView to enable JavaScript execution.
        webSettings.setJavaScriptEnabled(true);
        // Used only by the webkit. This setting is used by the HTML5 Web Storage API.
        webSettings.setDomStorageEnabled(true);
        // Used by the WebKit only. This setting is used by the WebDatabase API.
        webSettings.setDatabaseEnabled(true);
        // Used by the WebKit only.
        webSettings.setAppCacheEnabled(true);
        // Sets whether the WebView uses a wide viewport. The default is false for compatibility reasons.
        webSettings.setUseWideViewPort(true);
        // Sets whether the WebView loads pages in overview mode, that is, zooms out the content to fit on screen by width.
        webSettings.setLoadWithOverviewMode(true);
        // Sets whether the WebView should enable support for the "two finger zoom" overlay controls provided by Android.
        webSettings.setBuiltInZoomControls(true);
        // Sets whether the WebView should support zooming using its on-screen zoom controls
        webSettings.setSupportZoom(true);
        // Sets the maximum size for the Application Cache content.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        // Sets the path to the Application Caches files. This must be called before application cache is used.
        String appCachePath = getActivity().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCachePath);
        // Overrides the way the cache is used.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Sets the default utilization state of all plugins in this WebView.
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Set a WebViewClient that will receive various notifications and requests.
        webView.setWebViewClient(new CommunityWebViewClient());
        // Register the listener that will handle downloads from this WebView.
        webView.setDownloadListener(new CommunityDownloadListener());

        webView.setWebChromeClient(new CommunityChromeClient());

        loadForumUrl("http://bbs.forum.example/forum-community-1.html");
    }

    public class CommunityWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.clearFocus();
            boolean result = true;
            // Login and register pages are swallowed; other http links load inside the forum view
            if (url.indexOf("member.php?mod=logging&action=login") <= 0 && url.indexOf("member.php?mod=register") <= 0) {
                if (url.startsWith("http")) {
                    WebCookies.setCookie(getActivity(), url, "source=AndroidApp_183");
                    view.loadUrl(buildForumUrl(url));
                } else {
                    result = false;
                }
            }
            return result;
        }
    }

    public class CommunityDownloadListener implements DownloadListener {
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

    public class CommunityChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress >= 100) {
                hideProgress();
            } else {
                showProgress(newProgress);
            }
            webView.requestFocus();
        }
    }
}
