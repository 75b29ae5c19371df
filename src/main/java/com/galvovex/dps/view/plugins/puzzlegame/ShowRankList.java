package com.galvovex.dps.view.plugins.puzzlegame;

/** Shows the rank list the server returned. */
public interface ShowRankList {
	void onShowRankList(String responseData);
}
