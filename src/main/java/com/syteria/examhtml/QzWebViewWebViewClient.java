/*
 * Sends every link click either to a listener or back into the same view, and switches optional
 * loading and error views as pages start, finish or fail. errorflag is reset on start and flipped
 * on each error and each finish. A clean load ends true and hides the error view. A failed load
 * flips twice to false, so the error view stays visible. reConnect reloads the last failing URL in
 * the view captured by onPageStarted.
 */
package com.syteria.examhtml;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class QzWebViewWebViewClient extends WebViewClient {
    private Context context;
    private View mLoadingView;
    private View mErrorView;
    private WebView mWebView;
    private String failingUrl;

    public QzWebViewWebViewClient(Context context) {
        this.context = context;
    }

    public QzWebViewWebViewClient(Context context, View mLoadingView) {
        this.context = context;
        this.mLoadingView = mLoadingView;
    }

    public void setLoadingView(View mLoadingView) {
        this.mLoadingView = mLoadingView;
    }

    public void setErrorView(View mErrorView) {
        this.mErrorView = mErrorView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        errorflag = false;
        // The view is kept here for reConnect, so reConnect needs at least one page start before
        // it is called.
        mWebView = view;
        if (mLoadingView != null)
            mLoadingView.setVisibility(View.VISIBLE);

        if (mCurrentUrlListener != null) {
            mCurrentUrlListener.currentUrl(url);
        }

        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Both branches return true, so WebView never navigates on its own; a listener that
        // ignores the URL makes the link do nothing.
        if (mCutUrlListener != null) {
            if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
                mLoadingView.setVisibility(View.GONE);
            }

            mCutUrlListener.cutOutUrl(url);
            return true;
        } else {
            view.loadUrl(url);
            return true;
        }

    }

    private boolean errorflag = false;

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if (mLoadJsFunction != null) {
            mLoadJsFunction.loadJs(url);
        }

        // For example, start false, then finish gives true and the error view is hidden; start
        // false, then error gives true and finish gives false, so it stays shown.
        errorflag = !errorflag;
        if (mLoadingView != null)
            mLoadingView.setVisibility(View.GONE);

        if (mErrorView != null && mErrorView.getVisibility() == View.VISIBLE && errorflag) {
            mErrorView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (mLoadingView != null)
            mLoadingView.setVisibility(View.GONE);

        errorflag = !errorflag;
        if (mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
        }
        // This is remembered for reConnect and is overwritten by each later error.
        this.failingUrl = failingUrl;
    }

    public void reConnect() {
        mWebView.loadUrl(failingUrl);
    }

    public interface LoadJsFunction {
        public void loadJs(String url);
    }

    public void setLoadJsFunctionListener(LoadJsFunction mLoadJsFunction) {
        this.mLoadJsFunction = mLoadJsFunction;
    }

    private LoadJsFunction mLoadJsFunction;


    public interface shouldOverrideUrlLoadingListener {
        public void cutOutUrl(String s);
    }

    private shouldOverrideUrlLoadingListener mCutUrlListener;

    public void setShouldOverrideUrlListener(shouldOverrideUrlLoadingListener mCutUrlListener) {
        this.mCutUrlListener = mCutUrlListener;
    }

    public interface CurrentUrlListener {
        public void currentUrl(String url);
    }

    private CurrentUrlListener mCurrentUrlListener;

    public void setCurrentUrlListener(CurrentUrlListener mCurrentUrlListener) {
        this.mCurrentUrlListener = mCurrentUrlListener;
    }

}
