/*
 * Shows a list of category names, marking the row at selectedIndex as selected; setSelected moves
 * that mark and redraws the list.
 */
package com.galvovex.dps.main.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.widget.CategoryNameItemView;

public class LeftCategoryNameAdapter extends GKBaseAdapter<String> {
	private static final String TAG = "LeftCategoryNameAdapter";

	// 选中项位置
	private int selectedIndex = 0;

	public LeftCategoryNameAdapter(Context context) {
		super(context);
	}

	/**
	 * 设置选中项
	 * 
	 * @param position
	 */
	public void setSelected(int position) {
		// No range check: an index with no row simply leaves no row selected.
		selectedIndex = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_category_name_list, parent, false);
		}

		CategoryNameItemView categoryNameView = (CategoryNameItemView) ViewHolder.get(convertView,
				R.id.item_category_name_list_cniv);
		categoryNameView.setText(mItemLists.get(position));

		// 设置被选中的项为selected状态
		categoryNameView.setSelected(position == selectedIndex ? true : false);
		Log.d(TAG, "getView: position = " + position);

		return convertView;
	}

}
