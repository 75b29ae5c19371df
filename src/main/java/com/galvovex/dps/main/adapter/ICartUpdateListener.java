package com.galvovex.dps.main.adapter;

/** A cart line was selected, unselected or deleted. */
public interface ICartUpdateListener {
	void select(int position, String id);

	void unSelect(int position, String id);

	void delete(String id);
}
