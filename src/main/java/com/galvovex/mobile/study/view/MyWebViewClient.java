/*
 * Loads every clicked link into the same WebView and returns true, so the system does not open it
 * elsewhere.
 */
package com.galvovex.mobile.study.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 试题 WebView 的客户端：链接在同一个 WebView 中打开。
 */
public class MyWebViewClient extends WebViewClient {
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
