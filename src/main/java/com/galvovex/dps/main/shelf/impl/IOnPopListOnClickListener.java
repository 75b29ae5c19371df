/*
 * Callback the shelf's function menu calls for the item picked; only the order item passes a
 * value, the chosen order type.
 */
package com.galvovex.dps.main.shelf.impl;

/** Items of the shelf's function menu. */
public interface IOnPopListOnClickListener {
	void onPopListOrderByTypeClick(String popOrderType);

	void onPopListSortOnClick();

	void onPopListListModeOnClick();

	void onPopListImportOnClick();

	void onPopListCloudAllOrUnDownloadOnClick();

	void onPopListDownloadOnClick();
}
