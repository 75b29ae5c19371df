package com.galvovex.dps.main.shelf.impl;

/** The search text entered in the shelf menu. */
public interface IOnPopSearchOnClickListener {
	void onPopSearchOnClick(String message);
}
