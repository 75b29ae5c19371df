/*
 * Shows a list of bookmarks, one row per BookMark with its title and URL, plus a delete button
 * that only the row at showIndexDel displays. Rows are recycled through a ViewHolder kept in each
 * view's tag. Changing showIndexDel or the list redraws the rows. A delete click removes the entry
 * from the list, hides the button again and then calls the IBookMarkListener so the caller can
 * save the change, so that listener must be set before any delete can be clicked.
 */
package com.galvovex.dps.view.browser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;

import java.util.ArrayList;

public class BookMarkAdapter extends BaseAdapter{
	
	private ArrayList<BookMark> mBookMarks = null;
	private LayoutInflater mInflater = null;
	/**
	 * Scratch reference that getView overwrites on every call, so it only ever points at the
	 * holder of the row being bound.
	 */
	private ViewHolder holder = null;
	/**
	 * Position whose delete button is visible; -1 means none, because no row position is negative.
	 */
	private int showIndexDel = -1;
	private IBookMarkListener mBookMarkListener;
	
	public BookMarkAdapter(Context context, ArrayList<BookMark> BookMarks) {
		mInflater = LayoutInflater.from(context);
		mBookMarks = BookMarks;
	}
	
	public ArrayList<BookMark> getBookMark() {
		return mBookMarks;
	}

	public void setBookMarks(ArrayList<BookMark> list) {
		// The constructor kept the caller's list by reference, so this empties that same object
		// before the adapter switches to the new list.
		mBookMarks.clear();
		mBookMarks = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mBookMarks.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the BookMark; callers that need the entry index into
		// getBookMark().
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so the row's layout params are set explicitly below.
			convertView = mInflater.inflate(R.layout.html5_bookmark_item_layout, null);
			holder = new ViewHolder();
			holder.bookMark_title = (TextView) convertView.findViewById(R.id.html5_bookmark_item_title_textview);
			holder.bookMark_url = (TextView) convertView.findViewById(R.id.html5_bookmark_item_url_textview);
			holder.bookMark_del = (Button) convertView.findViewById(R.id.html5_bookmark_item_del_btn);
			// Full width and a fixed height of 50 raw pixels, not scaled by screen density.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 50));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.bookMark_title.setText(mBookMarks.get(position).getBookMarkTitle());
		holder.bookMark_url.setText(mBookMarks.get(position).getBookMarkUrl());
		// Only the row matching showIndexDel gets a visible button and a fresh click listener
		// bound to its own position.
		if(getShowIndexDel() == position){
			holder.bookMark_del.setVisibility(View.VISIBLE);
			holder.bookMark_del.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes by the position captured when this row was bound.
					mBookMarks.remove(position);
					// Resets to -1 and notifies, so the list redraws without the removed row and
					// with no delete button shown.
					setShowIndexDel(-1);
					mBookMarkListener.removeBookMark();
				}
			});
		}else{
			// INVISIBLE keeps the button's space, so row layout does not shift when delete mode
			// toggles.
			holder.bookMark_del.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	private class ViewHolder {
		TextView bookMark_title;// 标题
		TextView bookMark_url;// URL
		TextView bookMark_del;// 删除
	}

	public int getShowIndexDel() {
		return showIndexDel;
	}

	public void setShowIndexDel(int showIndexDel) {
		this.showIndexDel = showIndexDel;
		notifyDataSetChanged();
	}
	
	public void setBookMarkListener(IBookMarkListener bookMarkListener){
		this.mBookMarkListener = bookMarkListener;
	}

}
