/*
 * Shows a web page given a title and URL, with a progress bar, sharing and file-upload results.
 * openPage sends "title" and "url" extras, and readIntentData stores them. onInitView configures
 * the WebView and calls loadPage, which tags the URL with app=MobileGameForum&notop=1 and sets a
 * "source=AndroidApp_183" cookie before loading. PageWebClient repeats that tagging for each
 * followed http link and keeps pageUrl, the address that gets shared, in step. onActivityResult
 * turns a picked image's content URI into a file URI where it can, or passes request 1024 to
 * FileChooserHelper.
 */
package com.elsavia.pathofexile.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.bd.aide.lib.util.ActivityUtils;
import cn.bd.aide.lib.pkg.LogUtils;
import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.abs.AbsTitleActivity;
import com.elsavia.pathofexile.common.share.SharePopupWindow;
import com.elsavia.pathofexile.storage.WebCookies;

import java.io.File;

public class WebViewActivity extends AbsTitleActivity {

    private ProgressBar progressBar;
    private String pageTitle = "";
    private String pageUrl = "";
    private WebView webView;
    private WebSettings webSettings;
    private String currentUrl;
    private SharePopupWindow sharePopup;

    private ValueCallback<Uri> filePathCallback;

    private FileChooserHelper fileChooser;

    public static String appendNoTopParam(String url) {
        if (url == null || "".equals(url)) url = "";
        else {
            // The parameter goes before a "#fragment", which stays last
            String fragment = url.contains("#") ? url.substring(url.indexOf('#')) : "";
            url = url.substring(0, url.length() - fragment.length());
            if (!url.contains("app=MobileGameForum&notop=1")) {
                if (url.contains("?")) {
                    url += "&app=MobileGameForum&notop=1";
                } else {
                    url = StringUtils.nullToEmpty(url + "?app=MobileGameForum&notop=1");
                }
            }
            url += fragment;
        }
        return url;
    }

    private void finishPage() {
        finish();
    }

    /**
     * Both progress helpers do nothing when the layout supplied no progress bar.
     */
    private void showProgress(int progress) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
        }
    }

    public static void openPage(Context context, String pageTitle, String pageUrl) {
        ActivityUtils.startActivity(context, WebViewActivity.class,
                new Pair<String, String>("title", pageTitle),
                new Pair<String, String>("url", pageUrl));
    }

    /**
     * Shares pageUrl in its untagged form, which after navigation is the last http link followed.
     */
    private void share() {
        sharePopup.show(webView, pageTitle, pageUrl);
    }

    private void loadPage(String url) {
        // currentUrl keeps the tagged form, and the cookie is set through WebCookies before
        // loadUrl so the first request can carry it.
        currentUrl = appendNoTopParam(url);
        WebCookies.setCookie(this, currentUrl, "source=AndroidApp_183");
        webView.loadUrl(currentUrl);
    }

    private void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActionButtonClicked() {
        share();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1024 belongs to FileChooserHelper; any other code goes through
        // filePathCallback.
        if (requestCode == 1024) {
            if (this.fileChooser != null) {
                this.fileChooser.onResult(resultCode, data);
            }
        } else if (filePathCallback != null) {
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            // On KitKat and later, a picked document URI is reduced to its id and looked up in
            // MediaStore images; e.g. id "image:42" splits on ':' into "42", which is used as _id
            // to fetch the DATA path. Any failure here, such as an id without ':' or no cursor, is
            // logged and the URI is kept as it was.
            if (result != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    // for 4.4
                    if (DocumentsContract.isDocumentUri(this, result)) {
                        String docId = DocumentsContract.getDocumentId(result);
                        String[] split = docId.split(":");
                        docId = split[1];
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePathColumn, "_id=?", new String[]{docId}, null);
                        try {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            if (cursor.moveToFirst()) {
                                String filePath = cursor.getString(columnIndex);
                                if (new File(filePath).exists()) {
                                    result = Uri.fromFile(new File(filePath));
                                }
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                } catch (Exception e) {
                    LogUtils.log(WebViewActivity.class.getSimpleName(), e.getMessage());
                }
            }
            // A URI under the external images content URI is resolved the same way through its
            // DATA column, and only a path to an existing file replaces it.
            if (result != null && result.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
                try {
                    String[] fileNameColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = MediaStore.Images.Media.query(getContentResolver(), result, fileNameColumn);
                    try {
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(fileNameColumn[0]);
                            String fileNameSync = cursor.getString(columnIndex);
                            if (new File(fileNameSync).exists()) {
                                result = Uri.fromFile(new File(fileNameSync));
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                } catch (Exception e) {
                    LogUtils.log(WebViewActivity.class.getSimpleName(), e.getMessage());

                }
            }
            // Clearing the callback after delivery means a later result with no waiting callback
            // is ignored.
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
    }

    @Override
    protected void onBackButtonClicked() {
        finishPage();
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    @Override
    public void onDestroy() {
        // A chooser still waiting is completed with a cancel before teardown, and the decor view's
        // children are removed before super.onDestroy.
        if (fileChooser != null && !fileChooser.isFinished()) {
            fileChooser.onResult(Activity.RESULT_CANCELED, null);
            fileChooser = null;
        }
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onInitView(View contentView) {
        sharePopup = new SharePopupWindow(this);
        progressBar = (ProgressBar) findViewById(R.id.progressbar_layout);
        webView = (WebView) findViewById(R.id.web_view_layout);
        webView.setBackgroundColor(this.getResources().getColor(R.color.background));
        webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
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
        // Setup the AppCache
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Enable Plugin State
        webSettings.setPluginState(WebSettings.PluginState.ON);

        webView.setWebViewClient(new PageWebClient());
        webView.setDownloadListener(new PageDownloadHandler());
        webView.setWebChromeClient(new PageChromeClient());

        // Loads pageUrl from the intent, then shows the share action.
        loadPage(pageUrl);
        isShowActionIcon(true, R.drawable.selector_share);
    }

    @Override
    protected void onPause() {
        // Reloads the current page each time the activity pauses.
        webView.reload();
        super.onPause();
    }

    @Override
    protected void readIntentData() {
        super.readIntentData();
        Intent intent = getIntent();
        if (intent != null) {
            pageTitle = intent.getStringExtra("title");
            // A missing url becomes "", while the title may stay null; titleName returns it as is.
            pageUrl = StringUtils.nullToEmpty(intent.getStringExtra("url"));
        }
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_web_view_layout;
    }

    @Override
    protected String titleName() {
        return pageTitle;
    }

    public class PageChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress of 100 hides the bar, and anything lower shows it with that value; focus
            // returns to the WebView on every update.
            if (newProgress >= 100) {
                hideProgress();
            } else {
                showProgress(newProgress);
            }
            webView.requestFocus();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page title is used only when the intent gave none, and once it is set, later
            // pages do not replace it.
            if (StringUtils.isEmpty(pageTitle)) {
                pageTitle = title;
                mTitle.setText(title);
            }
        }

    }

    public class PageDownloadHandler implements DownloadListener {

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

    public class PageWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.clearFocus();
            LogUtils.log(WebViewActivity.class.getSimpleName(), "url:" + url);
            // Login and register pages are not loaded
            if (url.indexOf("member.php?mod=logging&action=login") > 0) return true;
            if (url.indexOf("member.php?mod=register") > 0) return true;
            if (url.startsWith("http")) {
                pageUrl = url;
                WebCookies.setCookie(WebViewActivity.this, pageUrl, "source=AndroidApp_183");
                view.loadUrl(appendNoTopParam(url));
            } else return false;
            return true;
        }

    }
}
