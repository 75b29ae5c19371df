/*
 * Builds its layout in code, a title line above a WebView that fills the rest of the screen, and
 * loads the page passed in the launching intent.
 */
package com.galvovex.dps.founderreader;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A web page in the app: extras web_title (shown on top) and web_url (loaded below).
 */
public class WebsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setTextSize(18);
		title.setText(getIntent().getStringExtra("web_title"));
		WebView web = new WebView(this);
		// A plain WebViewClient keeps links opened inside this WebView rather than handing them to
		// another app.
		web.setWebViewClient(new WebViewClient());
		root.addView(title);
		// Height 0 with weight 1 gives the WebView all space left under the title.
		root.addView(web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		String url = getIntent().getStringExtra("web_url");
		// Without a web_url extra the WebView stays blank.
		if (url != null) web.loadUrl(url);
	}
}
