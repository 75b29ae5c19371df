package com.galvovex.dps.view.plugins.textframe;

import android.view.View;

import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;

/** An input mode of the text-frame plugin (keyboard or handwriting), saved as a record. */
public interface ITextFrame {
	void init(EducationRecord record);

	void open(EducationRecord record);

	void save();

	void onDestroy();

	void releaseResource();

	void setOnClickListener(View.OnClickListener listener);
}
