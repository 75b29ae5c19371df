/*
 * Hosts the platform's web registration page in a WebView, built from the cloud platform address,
 * with JavaScript and DOM storage enabled and caching turned off. The activity itself is
 * registered with page scripts as "JsonData". The WebView client handles every navigation: when a
 * URL carries "reg=true" it shows a success toast, opens the login screen and closes this one. A
 * centered progress bar covers the page while each page loads.
 */
package com.galvovex.dps.base.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.base.login.LoginActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.Formater;
import com.galvovex.dps.utils.MyAlertMessage;

/**
 * 注册类
 */
@SuppressLint("JavascriptInterface")
public class RegisterActivity2 extends Activity {
    private Button back;
    private Context mContext;
    private LinearLayout mMainView;
    private FrameLayout mPageLayout;
    private ProgressBar mStartupProgressBar;
    private WebView mWebView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mMainView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.regiester, null);
        setContentView(mMainView);
        back = ((Button) findViewById(R.id.back));
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.mPageLayout = ((FrameLayout) findViewById(R.id.page));
        this.mWebView = ((WebView) findViewById(R.id.webview));
        this.mWebView.clearCache(true);
        this.mWebView.requestFocus();
        WebSettings webSettings = this.mWebView.getSettings();
        // Together with the clearCache calls, LOAD_NO_CACHE makes every visit fetch the
        // registration page fresh.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLightTouchEnabled(true);
        // Color 0 is fully transparent, so the layout background shows behind the page.
        this.mWebView.setBackgroundColor(0);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        this.mWebView.setScrollBarStyle(33554432);
        // Registers this activity with page scripts under the name JsonData, so the page can call
        // into it.
        this.mWebView.addJavascriptInterface(this, "JsonData");//JsonData是js和android交互时需要的监听对象
        this.mWebView.setWebViewClient(new BrowserWebViewClient());
        // The alert override passes straight to the default handling, so page alerts behave as if
        // no custom client were set.
        mWebView.setWebChromeClient(new WebChromeClient() {
                                        @Override
                                        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                                            return super.onJsAlert(view, url, message, result);
                                        }
                                    }
        );
        this.mWebView.clearCache(true);
        this.mWebView.requestFocus();
        this.mWebView.setPressed(true);

        String url = Formater.formatUrl(DPSApplication.cloudPlatformIPAddress, "userCenter/sso/Reg.jsp");
        mWebView.loadUrl(url);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Unlike the other screen's version, this does not finish the activity; the caller in the
     * client finishes it afterwards.
     */
    public void goToLoginView() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    private class BrowserWebViewClient extends WebViewClient {

        /**
         * Returning true for every URL means the WebView never follows links on its own; only a
         * URL containing "reg=true" has an effect.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("reg=true")) {
                MyAlertMessage.showToast("注册成功", mContext);
                goToLoginView();
                finish();
            }
            return true;
        }

        /**
         * Removes the overlay added in onPageStarted, so the bar disappears once the page has
         * loaded.
         */
        public void onPageFinished(WebView view, String url) {
            mPageLayout.removeView(mStartupProgressBar);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mStartupProgressBar = new ProgressBar(mContext);
            mStartupProgressBar.setBackgroundResource(R.drawable.progressbar);
            FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            mLayoutParams.gravity = Gravity.CENTER;
            mStartupProgressBar.setLayoutParams(mLayoutParams);
            mPageLayout.addView(mStartupProgressBar);
        }
    }

}
