package com.galvovex.dps.view.browser;

/** The browser's web view as the browser screen drives it. */
public interface IWebviewLinstener {
	void load(String url);

	void back();

	void forward();

	boolean canGoBack();

	boolean canGoForward();

	boolean isHasPage();

	void reflash();
}
