/*
 * Base web page. The title and address come from pageTitle and pageUrl, which subclasses override
 * to read other extras, and loadPage can be replaced to load inline content instead. initView
 * configures the WebView, drives a progress bar, hands downloads to an outside app and then calls
 * loadPage. Back walks the page history before leaving the page.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.base.BaseView;

/**
 * 网页：标题取 "title"，地址取 "url"。页面里的下载交给系统打开。
 */
public class MyWebviewActivity extends BaseActivity<BasePresenter> implements BaseView {

    /**
     * Protected so subclasses can load into it; it is set in initView and is null before that.
     */
    protected WebView webView;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_screen_web;
    }

    protected String pageTitle() {
        return getIntent().getStringExtra("title");
    }

    protected String pageUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    protected void initView() {
        super.initView();
        // A missing title is shown as empty text.
        setPageTitle(pageTitle() == null ? "" : pageTitle());
        final ProgressBar progress = findViewById(R.id.pb_web);
        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again on the next load.
                progress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        // Downloads are not handled in place; their url is opened with ACTION_VIEW.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> openOutside(url));
        loadPage();
    }

    protected void loadPage() {
        // A null or empty url loads nothing and leaves the page blank.
        if (!TextUtils.isEmpty(pageUrl())) webView.loadUrl(pageUrl());
    }

    protected void openOutside(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            showToast("没有可打开此链接的应用");
        }
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press that arrives before initView has run.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
