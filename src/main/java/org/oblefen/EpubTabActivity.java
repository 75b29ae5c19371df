/*
 * Builds a three-tab screen from the epub_tabs layout, each tab hosting its own activity: the
 * chapter list, the bookmark list and the notes list. The first two tabs reuse the intent that
 * launched this activity, so its extras reach both lists. The notes tab gets a fresh intent
 * without them.
 */
package org.oblefen;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.galvovex.dps.founderreader.R;

public class EpubTabActivity extends TabActivity {
	private TabHost mTabHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.epub_tabs);
		// Must be set before the add*Tab calls, which all add their tabs through it.
		mTabHost = getTabHost();
		addOneTab();
		addTwoTab();
		addThreeTab();
	}

	public void addOneTab() {
		// getIntent returns this activity's own launch intent, and setClass changes that same
		// object rather than a new one.
		Intent intent = getIntent();
		intent.setClass(this, ListChaptersActivity.class);
		TabSpec tabSpecOne = mTabHost.newTabSpec("One");
		tabSpecOne.setIndicator("目录", null);
		tabSpecOne.setContent(intent);
		mTabHost.addTab(tabSpecOne);
	}

	public void addTwoTab() {
		Intent intent = getIntent();
		intent.setClass(this, ListBookmarksActivity.class);
		TabSpec tabSpectwo = mTabHost.newTabSpec("Two");
		tabSpectwo.setIndicator("书签", null);
		tabSpectwo.setContent(intent);
		mTabHost.addTab(tabSpectwo);
	}

	public void addThreeTab() {
		TabSpec tabSpectThree = mTabHost.newTabSpec("Three");
		tabSpectThree.setIndicator("笔记");
		// A new intent, so the notes list receives none of the launch extras.
		Intent intent = new Intent(this, ListNotesActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabSpectThree.setContent(intent);
		mTabHost.addTab(tabSpectThree);
	}
}
