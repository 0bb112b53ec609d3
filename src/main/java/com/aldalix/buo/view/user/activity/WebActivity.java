/*
 * Loads one page into a WebView and closes the screen when there is nothing to load.
 * readIntentExtras keeps title and url in fields. initViews sets up the view and its two clients:
 * the progress bar tracks loading, and the page title is used only when none was given. initData
 * needs both url and webView, so it only works after the other two have run. onDestroy tears the
 * view down and clears webView, which the back handling checks for null.
 */
package com.aldalix.buo.view.user.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.app.utils.util.ToastUtil;
import com.aldalix.buo.R;
import com.aldalix.buo.base.BaseActivity;

/**
 * Shows a web page: the String extras "title" (the title bar; the page's own title when empty)
 * and "url". Links open inside the screen; back goes back through the pages first.
 */
public class WebActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private String title;
    private String url;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        super.readIntentExtras(bundle);
        if (bundle != null) {
            title = bundle.getString("title");
            url = bundle.getString("url");
        }
        // A missing title is shown as blank until onReceivedTitle can replace it with the page's
        // own.
        setTitle2(title == null ? "" : title);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews() {
        super.initViews();
        webView = (WebView) findViewById(R.id.wv_web);
        progressBar = (ProgressBar) findViewById(R.id.pb_web);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Loading the link here and returning true keeps every followed link in this WebView
        // rather than handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                view.loadUrl(link);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Reaching 100 hides the bar; the next load's lower progress shows it again.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // Runs only when the extras gave no title, so a given title is never replaced by
                // the page's.
                if (TextUtils.isEmpty(title) && pageTitle != null) {
                    setTitle2(pageTitle);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // A null or empty url leaves nothing to show, so the screen closes right after the toast,
        // before webView loads anything.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.makeText(activity, "链接无效");
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void doBack(View view) {
        // The title bar's back button follows the same page history as the system back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Checking for null covers a call after onDestroy has cleared the view; it then falls
        // through to closing the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping before destroy ends any load still running; clearing the field keeps later
        // calls from using the destroyed view.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
