package com.galvovex.dps.base.code.webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a scanned link (extra file_url) in a web view; isFile "yes" marks a file link.
 */
public class WebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView web = new WebView(this);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient());
		setContentView(web);
		String url = getIntent().getStringExtra("file_url");
		if (url != null) web.loadUrl(url);
	}
}
