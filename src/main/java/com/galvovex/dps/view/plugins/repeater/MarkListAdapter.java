/*
 * Backs a list of saved mark times, given as strings of milliseconds, and shows each as a
 * formatted time with a checkbox. Selection is kept twice: isSelected holds one flag per row by
 * position, while mSelected collects the checked strings themselves and is handed out by
 * getSelectedPosition. A data-set observer registered in the constructor rebuilds the flags, all
 * false, whenever the adapter is notified. Callers that change the backing list should therefore
 * notify the adapter before rows are redrawn.
 */
package com.galvovex.dps.view.plugins.repeater;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.LogTag;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class MarkListAdapter extends BaseAdapter {
	/**
	 * The list is kept by reference. Row text is parsed from these strings with Integer.valueOf,
	 * so each must be a whole number of milliseconds.
	 */
	private List<String> mList = null;
	private List<String> mSelected = null;
	private List<Boolean> isSelected = null;
	private static final String TAG = "AudioMarkListAdapter";
	private boolean isEditFlag ;
	private LayoutInflater mInflater;
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Resets every row to unchecked and resizes the flags to the current list size.
			// mSelected is not touched.
			isSelected.clear();
			for (int i = 0; i < mList.size(); i++) {
				isSelected.add(i, false);
			}
		}

		@Override
		public void onInvalidated() {
			isSelected.clear();
			for (int i = 0; i < mList.size(); i++) {
				isSelected.add(i, false);
			}
		}
	};

	static class CourseHolder {
		TextView time;
		CheckBox box;
		RelativeLayout relayout;
	}
	
	/**
	 * Reused by stringForTime. Formatter appends to this builder, so it is emptied before each
	 * format.
	 */
	private StringBuilder mFormatBuilder;
	private Formatter mFormatter;

	public MarkListAdapter(Context context, List<String> list) {
		// 给LayoutInflater实例化
		mInflater = LayoutInflater.from(context);
		mList = list;
		isSelected = new ArrayList<Boolean>();
		for (int i = 0; i < mList.size(); i++) {
			isSelected.add(i, false);
		}
		mSelected = new ArrayList<String>();
		
		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		
		registerDataSetObserver(mObserver);

	}

	@Override
	public int getCount() {
		if (mList == null || mList.isEmpty()) {
			return 0;
		} else {
			return mList.size();
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		if (mList == null || mList.isEmpty()) {
			return null;
		} else {
			return mList.get(position);
		}
	}

	public List<String> getSelectedPosition() {
		return mSelected;
	}

	public void setEditFlay(boolean isEditFlay){
		this.isEditFlag = isEditFlay;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CourseHolder holder = null;
		if (convertView == null) {
			// 获取每一栏ListView的页面
			convertView = mInflater.inflate(R.layout.repeater_mark_list_item,
					null);
			holder = new CourseHolder();
			holder.relayout = (RelativeLayout) convertView
					.findViewById(R.id.mark_list);
			holder.time = (TextView) convertView
					.findViewById(R.id.time);
			holder.box = (CheckBox) convertView
					.findViewById(R.id.checkBox);
			convertView.setTag(holder);
		} else {
			holder = (CourseHolder) convertView.getTag();
		}
		if (isEditFlag) {
			holder.box.setVisibility(View.VISIBLE);
		} else {
			holder.box.setVisibility(View.INVISIBLE);
		}
		// The listener is replaced before setChecked below. When a recycled row is re-bound, the
		// programmatic check change then reaches this row's listener, not the listener of the row
		// the view showed before.
		holder.box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Returning when the flag already matches stops the setChecked call during binding
				// from adding the same string to mSelected a second time.
				if (isSelected.get(position) == isChecked) {
					return;
				}
				if (isChecked == true) {
					isSelected.set(position, true);
					mSelected.add(mList.get(position));
				} else if (isChecked == false) {
					isSelected.set(position, false);
					// List.remove(Object) drops only the first equal string, so with duplicate
					// time strings each uncheck removes a single copy.
					mSelected.remove((mList.get(position)));
				}
			}
		});
		holder.box.setChecked(isSelected.get(position));
		// 给view的内容赋予下值
		holder.time.setText(stringForTime(Integer.valueOf(mList.get(position))));
		LogTag.i("yoog", "holder.time=" +holder.time.getText());
		return convertView;
	}
	
	/**
	 * Splits milliseconds into hours, minutes and seconds and drops the hour field when it is
	 * zero: 3725000 gives 3725 s, shown as 1:02:05, while 65000 gives 01:05.
	 */
	private String stringForTime(int timeMs) {
		int totalSeconds = timeMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		mFormatBuilder.setLength(0);
		if (hours > 0) {
			return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds)
					.toString();
		} else {
			return mFormatter.format("%02d:%02d", minutes, seconds).toString();
		}
	}
}
