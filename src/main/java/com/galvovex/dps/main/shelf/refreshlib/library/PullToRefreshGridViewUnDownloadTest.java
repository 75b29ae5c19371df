package com.galvovex.dps.main.shelf.refreshlib.library;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh around a GridView, the base of the cloud shelf's undownloaded view: the same as
 * PullToRefreshGridViewTest.
 */
public class PullToRefreshGridViewUnDownloadTest extends PullToRefreshGridViewTest {

	public PullToRefreshGridViewUnDownloadTest(Context context) {
		super(context);
	}

	public PullToRefreshGridViewUnDownloadTest(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshGridViewUnDownloadTest(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}
}
