/*
 * Shows a drop-down list of the book groups from TextBooksGroupDao below an anchor view and
 * reports the chosen group's name through IMoveToGroupCategoryListener. bindView builds a new
 * ListView and PopupWindow on each call, and the constructor and reSetPopupWindow then attach a
 * GroupCategoryAdapter. The adapter reads mGroups, a shared list reloaded from the DAO by the
 * constructor, onResume and reSetPopupWindow. A tap dismisses the popup before notifying the
 * listener.
 */
package com.galvovex.dps.base.shelf.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.db.learningcenter.dao.TextBooksGroupDao;
import com.galvovex.dps.db.learningcenter.entity.TextBooksGroup;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;

import java.util.ArrayList;

public class BookMoveToGroupView {
	private Context mContext;
	private PopupWindow mPopupWindow;
	private ArrayList<TextBooksGroup> mGroups = new ArrayList<>();
	private View mAnchorView;
	private ListView mListviewCategory;
	private GroupCategoryAdapter mAdapter = null;
	private IMoveToGroupCategoryListener categoryListener;
	private LayoutInflater mInflater;

	public BookMoveToGroupView(Context activity, View anchorView) {
		mContext = activity;
		bindView(mContext);
		this.mAnchorView = anchorView;

		mGroups.clear();
		mGroups.addAll(TextBooksGroupDao.getInstance().getALLGroup(mContext));
		mAdapter = new GroupCategoryAdapter();
		mListviewCategory.setAdapter(mAdapter);

	}

	public void onResume() {
		mGroups.clear();
		mGroups.addAll(TextBooksGroupDao.getInstance().getALLGroup(mContext));
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Opens 10 px below the anchor. Outside-touch and focus are set after showing, and update()
	 * applies them to the open window.
	 */
	public void showPopupWindow() {
		mPopupWindow.showAsDropDown(mAnchorView, 0, 10);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.update();
	}

	private boolean isPopupWindowShow() {
		return mPopupWindow != null && mPopupWindow.isShowing();
	}

	/**
	 * When the popup is showing, it is dismissed, rebuilt, given freshly loaded groups and a new
	 * adapter, then shown again. When it is not showing, only the window is rebuilt and the
	 * existing adapter reattached, without reloading groups or showing it.
	 */
	public void reSetPopupWindow() {
		if (isPopupWindowShow()) {
			mPopupWindow.dismiss();
		} else {
			bindView(mContext);
			mListviewCategory.setAdapter(mAdapter);
			return;
		}

		bindView(mContext);
		mGroups.clear();
		mGroups.addAll(TextBooksGroupDao.getInstance().getALLGroup(mContext));
		mAdapter = new GroupCategoryAdapter();
		mListviewCategory.setAdapter(mAdapter);
		showPopupWindow();
	}

	/**
	 * Pads get a fixed transform(300) by transform(360) window. Phones get the full screen width
	 * and the screen height minus transform(40). This also replaces mInflater, which the adapter
	 * uses.
	 */
	private void bindView(Context context) {
		mInflater = LayoutInflater.from(context);
		mListviewCategory = (ListView) mInflater.inflate(
				R.layout.group_categroy_listview, null);

		mListviewCategory
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						mPopupWindow.dismiss();

						// The position indexes mGroups directly, so the list must still match what
						// the adapter displayed.
						TextBooksGroup group = mGroups.get(position);

						if (categoryListener != null) {
							categoryListener.onCategorySelected(group
									.getGroupName());
						}

					}
				});

		if (DPSApplication.isPad) {
			mPopupWindow = new PopupWindow(mListviewCategory,
					AndroidUtils.transform(300), AndroidUtils.transform(360), false);
		} else {
			mPopupWindow = new PopupWindow(mListviewCategory,
					AndroidUtils.getScreenWidthAndHeight(mContext)[0],
					AndroidUtils.getScreenWidthAndHeight(mContext)[1]
							- AndroidUtils.transform(40), false);
		}

		mPopupWindow.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
	}

	public void setOnMoveToGroupCategoryListener(
			IMoveToGroupCategoryListener listener) {
		categoryListener = listener;
	}

	/**
	 * Receives only the group name, not the TextBooksGroup object.
	 */
	public interface IMoveToGroupCategoryListener {
		void onCategorySelected(String groupName);
	}

	class GroupCategoryAdapter extends BaseAdapter {

		public int getCount() {
			return mGroups.size();
		}

		public Object getItem(int position) {
			return mGroups.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * The TextView is cached as the row's tag, so findViewById runs only when a row is first
		 * inflated.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			TextView textView;
			if (convertView == null) {
				view = mInflater.inflate(R.layout.group_item_view, null);
				textView = (TextView) view.findViewById(R.id.group_item_name);
				view.setTag(textView);
			} else {
				view = convertView;
				textView = (TextView) view.getTag();
			}

			TextBooksGroup tempGroup = mGroups.get(position);
			textView.setText(tempGroup.getGroupName());
			return view;
		}

	}
}
