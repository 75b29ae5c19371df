package com.galvovex.dps.view.plugins.graphicstatistic;

/** Shows or hides the info of the chart item under the finger. */
public interface ShowTouchItemInfo {
	void showTouchItemInfo(boolean isShow, String showInfoText, float touchRawX, float touchRawY);
}
