package com.galvovex.dps.view.plugins.repeater;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** The mark list shared by AudioRepeater and VideoRepeater, kept in step with the Idatebase. */
class RepeaterMarks {
	private final Idatebase mDatabase;
	private final List<String> mMarks = new ArrayList<String>();
	private final MarkListAdapter mAdapter;

	RepeaterMarks(Context context, Idatebase database) {
		mDatabase = database;
		List<String> stored = database.getMarkListFromDB();
		if (stored != null) {
			mMarks.addAll(stored);
		}
		mAdapter = new MarkListAdapter(context, mMarks);
	}

	/** Adds and stores the mark unless it is already there (the controller re-adds stored marks). */
	void add(int timer) {
		String meta = String.valueOf(timer);
		if (!mMarks.contains(meta)) {
			mMarks.add(meta);
			mDatabase.insertMarkFromDB(meta);
			mAdapter.notifyDataSetChanged();
		}
	}

	void delete(int timer) {
		String meta = String.valueOf(timer);
		if (mMarks.remove(meta)) {
			mDatabase.deleteMarkFromDB(meta);
			mAdapter.notifyDataSetChanged();
		}
	}

	List<String> list() {
		return mMarks;
	}

	BaseAdapter adapter() {
		return mAdapter;
	}
}
