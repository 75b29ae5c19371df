/*
 * Shows a hyperlink page full-screen in its own activity, opened from HyperlinksView with the
 * is_local_file, uri and base_uri extras. onCreate builds the address, sets up a zoomable WebView
 * with JavaScript enabled and a spinner dialog, and starts the load. Navigations go through
 * loadUrl, which posts a loading message that shows the spinner; a progress of 100 hides it.
 * Close, home, back and forward buttons drive the WebView and its history.
 */
package com.galvovex.dps.view.plugins.hylnk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.galvovex.cebx.api.Configuration;
import com.galvovex.dps.founderreader.R;

import java.io.File;

/**
 * 本地WebView组件
 */
public class WebViewActivity extends Activity implements View.OnClickListener {

    private static final int HANDLER_LOADING_URL = 0X0;
    private static final int HANDLER_FINISHED_URL = 0X1;
    private WebView mWebView;
    private boolean mIsLocalFile;
    private String mUri;
    private String mBaseUri;
    private ProgressDialog mProgressIndicator;

    /**
     * Created while the activity is constructed on the main thread, so show and hide run on the UI
     * thread whichever callback sends the message.
     */
    private Handler mLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_LOADING_URL:
                    mProgressIndicator.show();
                    break;
                case HANDLER_FINISHED_URL:
                    mProgressIndicator.hide();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, otherwise the framework throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.webview_activity);

        findViewById(R.id.close_button).setOnClickListener(this);
        findViewById(R.id.home_button).setOnClickListener(this);
        findViewById(R.id.backward_button).setOnClickListener(this);
        findViewById(R.id.forward_button).setOnClickListener(this);

        mIsLocalFile = getIntent().getExtras().getBoolean("is_local_file");
        mUri = getIntent().getExtras().getString("uri");
        if (mIsLocalFile) {
            mBaseUri = getIntent().getExtras().getString("base_uri");
            mUri = "file://" + mBaseUri + File.separator + mUri;
        }

        /** 实例化加载提示器 */
        mProgressIndicator = new ProgressDialog(this);
        mProgressIndicator.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The spinner is shown before the first load starts and stays up until progress reaches
        // 100.
        mProgressIndicator.show();

        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);// 是否允许执行JS
        mWebView.getSettings().setDomStorageEnabled(true); // 是否开启本地DOM存储
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);


        /**
         * 加载网页
         */
        mWebView.setWebViewClient(new WebViewClient() {
            // 在当前WebView中加载链接
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps every link inside this WebView, and loadUrl posts the
                // loading message again before loading.
                mLoadHandler.sendEmptyMessage(HANDLER_LOADING_URL);
                loadUrl(view, url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only a finished load hides the spinner; intermediate progress values are
                // ignored.
                if (newProgress == 100) {
                    mLoadHandler.sendEmptyMessage(HANDLER_FINISHED_URL);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // 加载定制屏幕方向是否是横屏还是竖屏
        setDirection();

        /**
         * 开始加载网页
         */
        loadUrl(mWebView, mUri);
    }

    /**
     * 设置阅读方向
     */
    private void setDirection() {
        // Unlike the plugin view, these orientations are fixed rather than sensor-based; any other
        // value leaves the orientation as it is.
        switch (Configuration.getCebxEngine().getJournalService().getPageDirection()) {
            case 0:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 1:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 2:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity rather than stepping through page history; the backward button
        // does that instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Every load started through here shows the spinner first, and onProgressChanged hides it at
     * 100.
     */
    private void loadUrl(WebView mWebView, String mUri) {
        mLoadHandler.sendEmptyMessage(HANDLER_LOADING_URL);
        mWebView.loadUrl(mUri);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.close_button) { // 关闭
            finish();
        } else if (id == R.id.backward_button) { // 后退
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                Toast.makeText(this, "亲，没有上一页了哦～～～", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.forward_button) { // 前进
            if (mWebView.canGoForward()) {
                mWebView.goForward();
            } else {
                Toast.makeText(this, "亲，没有下一页了哦～～～", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.home_button) { // 首页
            // Home reloads the starting address built in onCreate directly on the WebView, so no
            // loading message is posted for it.
            mWebView.loadUrl(mUri);
        }
    }
}
