/*
 * Binds a list of Section objects to rows that show each section's name, reusing recycled rows
 * through a ViewHolder kept in the view tag. mContext and mList come from the ArrayListAdapter
 * base class. The inner click listener expects a Section in the clicked view's tag, logs its video
 * URL and disables that view.
 */
package com.galvovex.mobile.study.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;
import com.galvovex.mobile.study.entity.Section;

public class CourseAdapter extends ArrayListAdapter<Section> {
	public CourseAdapter(Activity context) {
		super(context);
	}
	
 

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated without a parent, then tagged with its holder so recycled rows skip the
			// findViewById lookup.
			convertView = mContext.getLayoutInflater().inflate(R.layout.course_item, null);
			holder = new ViewHolder();
			holder.courseName = (TextView) convertView.findViewById(R.id.course_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Section section = (Section) mList.get(position);	
		holder.courseName.setText(section.getName());

		return convertView;
	}
	

	static class ViewHolder {
		TextView courseName;
	}
	
	class ItemClickListener implements View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			// The tag must hold a Section, or this cast fails. Disabling the view means a second
			// tap does nothing.
			Section section = (Section) v.getTag();
			Log.i("mobile study","add download task."+section.getVideoUrl());
			v.setEnabled(false);

		}
		
	}
	
}
