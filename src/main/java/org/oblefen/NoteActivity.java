package org.oblefen;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** Shows a footnote's HTML ("content", resolved against "baseUrl") full screen. */
public class NoteActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView web = new WebView(this);
		setContentView(web);
		web.loadDataWithBaseURL(getIntent().getStringExtra("baseUrl"), getIntent().getStringExtra("content"),
				"text/html", "utf-8", null);
	}
}
