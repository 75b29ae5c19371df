/*
 * Renders each first-level category as a titled three-column grid of its second-level names, and
 * forwards grid taps to one listener with the row position attached. Because rows are recycled,
 * each getView call resets the title, the show-more flag, the cell texts and the click listener
 * for the current position.
 */
package com.galvovex.dps.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.bean.CategoryBookMenu;
import com.galvovex.dps.main.widget.CategorySecondLevelView;

import java.util.ArrayList;
import java.util.List;

public class CategoryBookAdapter extends GKBaseAdapter<CategoryBookMenu.FirstLevel> {
	private OnCategoryClickListener mOnCategoryClickListener;
	
	public interface OnCategoryClickListener {
		/**
		 * Both callbacks get the first-level position. onTableClick also gets the tapped cell's
		 * index and the matching second-level id.
		 */
		public void onTableClick(View view, int firstPosition, int secondPosition, int secondLevel_id);
		public void onShowMoreClick(View view, int firstPosition);
	}
	
	public CategoryBookAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(R.layout.item_category_list, parent, false);
		}
		
		CategorySecondLevelView csv = (CategorySecondLevelView) ViewHolder.get(v, R.id.item_category_list_civ);
		csv.setColumnCount(3);
		csv.setTitle(mItemLists.get(position).name);
		// More than 18 children, which is six full rows of three, turns on the show-more control.
		// A null child list counts as having none.
		if (mItemLists.get(position).childlist != null && mItemLists.get(position).childlist.size() > 18) {
			csv.setHasShowMore(true);
		} else {
			csv.setHasShowMore(false);
		}
		List<String> childlist = new ArrayList<String>();
		if (mItemLists.get(position).childlist != null) {
			for (CategoryBookMenu.FirstLevel.SecondLevel sl : mItemLists.get(position).childlist) {
				childlist.add(sl.name);
			}
		}
		csv.setTableData(childlist);
		csv.setOnItemClickListener(new CategorySecondLevelView.OnItemClickListener() {
			
			@Override
			public void onTableClick(View tableView,View textView, int secondPosition) {
				if (mOnCategoryClickListener != null) {
					// secondPosition indexes childlist directly, so it relies on the grid cells
					// keeping the same order in which the names were added above.
					int second_id = mItemLists.get(position).childlist.get(secondPosition).id;   //添加子种类的id
					mOnCategoryClickListener.onTableClick(textView,position, secondPosition,second_id);
				}
			}
			
			@Override
			public void onShowMoreClick(View view) {
				if (mOnCategoryClickListener != null) {
					mOnCategoryClickListener.onShowMoreClick(view,position);
				}
			}
		});
		
		return v;
	}
	
	public void setOnCategoryClickListener(OnCategoryClickListener onCategoryClickListener) {
		mOnCategoryClickListener = onCategoryClickListener;
	}
}
