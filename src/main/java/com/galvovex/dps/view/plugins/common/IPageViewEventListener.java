package com.galvovex.dps.view.plugins.common;

/** Page-turn events passed to the plugins of a page. */
public interface IPageViewEventListener {
	void onPageSelected();

	void onPageSlideListener();

	void onPageSlideFinish(boolean isFinish);
}
