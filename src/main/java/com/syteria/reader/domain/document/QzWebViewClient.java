/*
 * WebView client that shows a loading view while a page loads and hides it when loading finishes
 * or fails. After each load it sets the optional back and forward buttons to enabled at full
 * opacity or disabled at half opacity, based on the view's history. Only http and https links are
 * followed, in the same view. reConnect reloads the last failed URL, so it needs an earlier
 * onPageStarted for mWebView and an error for failingUrl.
 */
package com.syteria.reader.domain.document;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

public class QzWebViewClient extends WebViewClient {
    private Context context;
    private View mLoadingView;
    private String failingUrl;//加载失败点Url
    private WebView mWebView;
    private ImageView mBack, mForward;

    public QzWebViewClient(Context context) {
        this.context = context;
    }

    public QzWebViewClient(Context context, View view) {
        this.context = context;
        this.mLoadingView = view;
    }

    public void setLoadingView(View loadingView) {
        mLoadingView = loadingView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Saved here because reConnect has no other reference to the WebView.
        mWebView = view;
        super.onPageStarted(view, url, favicon);
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true in both branches means the client handles every link: web links are
        // reloaded in this view, and other schemes open nothing.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            view.loadUrl(url);
            return true;
        } else {
            return true;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        if (mBack != null) {
            if (view.canGoBack()) {
                mBack.setEnabled(true);
                mBack.setAlpha(1.0F);
            } else {
                mBack.setEnabled(false);
                mBack.setAlpha(0.5F);
            }
        }

        if (mForward != null) {
            if (view.canGoForward()) {
                mForward.setEnabled(true);
                mForward.setAlpha(1.0F);
            } else {
                mForward.setEnabled(false);
                mForward.setAlpha(0.5F);
            }
        }
        // Makes the WebView visible whenever a load finishes, even if it started hidden.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        // Saved for reConnect to retry the failed load.
        this.failingUrl = failingUrl;
    }

    public void reConnect() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        // Shows the loading view again, then retries the stored URL in the WebView captured by
        // onPageStarted.
        mWebView.loadUrl(failingUrl);
    }

    public void setbackandforwardView(ImageView backImage, ImageView forwardImage) {
        mBack = backImage;
        mForward = forwardImage;

    }

}
