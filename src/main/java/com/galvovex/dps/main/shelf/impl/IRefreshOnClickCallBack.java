package com.galvovex.dps.main.shelf.impl;

/** Refresh asked for (e.g. the shelf's refresh button). */
public interface IRefreshOnClickCallBack {
	void onRefresh();
}
