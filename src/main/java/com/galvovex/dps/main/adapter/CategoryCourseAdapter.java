/*
 * Shows each first-level course category as a row holding a CategorySecondLevelView grid of its
 * second-level names. Clicks on a grid cell or on the show-more control are forwarded to one
 * OnCategoryClickListener, with the first-level position and, for cells, the second-level index
 * and that child's id.
 */
package com.galvovex.dps.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.bean.CategoryCourseMenu;
import com.galvovex.dps.main.widget.CategorySecondLevelView;

import java.util.ArrayList;
import java.util.List;

public class CategoryCourseAdapter extends GKBaseAdapter<CategoryCourseMenu.FirstLevel> {
	/* 接口回调方法 */
	private OnCategoryClickListener mOnCategoryClickListener;

	public CategoryCourseAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_category_list, parent, false);
		}

		CategorySecondLevelView categoryView = (CategorySecondLevelView) ViewHolder.get(convertView,
				R.id.item_category_list_civ);
		// 3列
		categoryView.setColumnCount(3);
		/* 1）设置title */
		categoryView.setTitle(mItemLists.get(position).courseorganizationName);
		// 判断是否显示更多
		if(mItemLists.get(position).childrenList != null && mItemLists.get(position).childrenList.size() > 9) {
			// More than 9 children, e.g. 10, turns on show-more; 9 or fewer, or a null
			// childrenList, turns it off.
			categoryView.setHasShowMore(true);
		} else {
			categoryView.setHasShowMore(false);
		}

		/* 2）设置表格内容 */
		List<String> listData = new ArrayList<String>();
		// A null childrenList yields an empty table rather than failing.
		if (mItemLists.get(position).childrenList != null) {
			for (CategoryCourseMenu.FirstLevel.SecondLevel second : mItemLists.get(position).childrenList) {
				listData.add(second.courseorganizationName);

			}
		}
		categoryView.setTableData(listData);

		// 3）item监听器
		categoryView.setOnItemClickListener(new CategorySecondLevelView.OnItemClickListener() {
			@Override
			public void onTableClick(View firstView, View view, int secondIndex) {
				// A new listener is set on every bind, so a recycled row reports the position it
				// shows now, not the one it was created for.
				if(mOnCategoryClickListener != null) {
					// 获得secondTitle的id
					int id = mItemLists.get(position).childrenList.get(secondIndex).id;
					// The id is read from childrenList at click time using the grid's secondIndex,
					// so the table data must match childrenList order.
					mOnCategoryClickListener.onTableClick1(view, position, secondIndex, id);
				}
			}

			@Override
			public void onShowMoreClick(View view) {
				if(mOnCategoryClickListener != null) {
					mOnCategoryClickListener.onShowMoreClick1(view, position);
				}
			}
		});

		return convertView;
	}

	// 接口
	public interface OnCategoryClickListener {

		/**
		 * 表格内容被点击
		 *
		 * @param view     被点击的item的View
		 * @param firstIndex
		 * @param secondIndex
		 * @param id 这个二级目录的id
		 */
		void onTableClick1(View view, int firstIndex, int secondIndex, int id);

		/**
		 * 点击更多的回调方法
		 *
		 * @param view
		 * @param firstIndex
		 */
		void onShowMoreClick1(View view, int firstIndex);
	}

	/**
	 * Only one listener is held; leaving it null makes both callbacks do nothing, since each
	 * checks for null.
	 */
	public void setOnCategoryClickListener(OnCategoryClickListener listener) {
		this.mOnCategoryClickListener = listener;
	}
}
