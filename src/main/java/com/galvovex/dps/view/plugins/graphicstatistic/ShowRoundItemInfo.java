package com.galvovex.dps.view.plugins.graphicstatistic;

/** Shows the info of the touched pie slice. */
public interface ShowRoundItemInfo {
	void showRoundItemInfo(OneDimensionalChartInfo dataInfo);
}
