/*
 * Shows a fixed grid of twelve cells: the first cells draw saved marks from the list passed in
 * (picture and title), and every later cell draws an add button. setShowDel switches all mark
 * cells into a delete mode that shows a delete icon. Tapping that icon removes the entry from the
 * same list object the caller holds, redraws the grid, then notifies the listener set through
 * setItemMarkAddListener. Cells are recycled, with their child views cached in a ViewHolder stored
 * as the view's tag.
 */
package com.galvovex.dps.view.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;

import java.io.File;
import java.util.ArrayList;

public class ItemMarkAdapter extends BaseAdapter {

	// 所有书签
	private ArrayList<BookMark> mItemMarks;
	// cell显示的内容
	LayoutInflater inflater;
	// 是否可以删除
	private boolean isShowDel = false;

	private IItemMarkListener itemMarkAddListener;

	/**
	 * Keeps the caller's list reference, not a copy, so removals made here show up in the caller's
	 * list and outside changes show up here after updateBookMarks.
	 */
	public ItemMarkAdapter(Context context, ArrayList<BookMark> mItemMarks) {
		inflater = LayoutInflater.from(context);
		this.mItemMarks = mItemMarks;
	}

	/**
	 * Changing the flag redraws every visible cell, so the delete icons appear or vanish at once.
	 */
	public void setShowDel(boolean isShowDel) {
		this.isShowDel = isShowDel;
		notifyDataSetChanged();
	}
	
	public boolean isShowDel() {
		return this.isShowDel;
	}

	public ArrayList<BookMark> getItemMarks() {
		return mItemMarks;
	}
	
	/**
	 * Returns null instead of throwing for an index at or past the end, e.g. index 3 on a 3-item
	 * list.
	 */
	public BookMark getItemMark(int index) {
		if(mItemMarks.size()>index)
		{
			return mItemMarks.get(index);
		}
		else
		{
			return null;
		}
		
	}

	@Override
	public int getCount() {
		// The count ignores the list size: with 5 marks, positions 0 to 4 draw marks and 5 to 11
		// draw the add cell.
		return 12;
	}

	@Override
	public Object getItem(int index) {
		// Returns the position itself, not the mark; callers that need the BookMark use
		// getItemMark.
		return index;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	private ViewHolder holder;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new cell is inflated, its children are cached in the holder, and it is fixed at 200 by
		// 150 pixels; recycled cells reuse the cached holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.html5_main_item_layout,
					null);
			holder = new ViewHolder();
			holder.bgImageView = (ImageView) convertView
					.findViewById(R.id.html5_main_item_imageview);
			holder.bookMarkImageView = (ImageView) convertView
					.findViewById(R.id.html5_main_item_bg_imageView);
			holder.delImageView = (ImageView) convertView
					.findViewById(R.id.html5_main_item_exit);
			holder.titleTextView = (TextView) convertView
					.findViewById(R.id.html5_main_item_title_textview);
			convertView.setTag(holder);
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					200, 150);
			convertView.setLayoutParams(param);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// An empty picture name selects the built-in background; any other name is decoded from
		// the wwwbg folder under external storage, and decodeFile yields null when the file cannot
		// be read.
		if (position < mItemMarks.size()) {
			holder.bookMarkImageView.setVisibility(View.VISIBLE);
			if (mItemMarks.get(position).getBookMarkPic().equals("")) {
				holder.bookMarkImageView
						.setImageResource(R.drawable.html5_item_bg);
			} else {
				Bitmap bp = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory()
						+ File.separator
						+ "wwwbg"
						+ File.separator
						+ mItemMarks.get(position).getBookMarkPic());
				holder.bookMarkImageView.setImageBitmap(bp);
			}
			holder.titleTextView.setVisibility(View.VISIBLE);
			holder.titleTextView.setText(mItemMarks.get(position)
					.getBookMarkTitle());
			if (isShowDel) {
				holder.bgImageView
						.setImageResource(R.drawable.html5_bookmark_bg_clicked);
				holder.delImageView.setVisibility(View.VISIBLE);
			} else {
				holder.bgImageView
						.setImageResource(R.drawable.html5_bookmark_bg_btn);
				holder.delImageView.setVisibility(View.INVISIBLE);
			}
			holder.bgImageView
					.setImageResource(R.drawable.html5_bookmark_bg_btn);
			// The listener captures this call's position and is rebound on every getView, so a
			// recycled cell always removes the entry it currently shows.
			holder.delImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mItemMarks.remove(position);
					notifyDataSetChanged();
					itemMarkAddListener.removeBookItem();
				}
			});
		} else {
			// Mark views are hidden explicitly because a recycled view may come from a mark cell
			// and still show its title, picture or delete icon.
			holder.bgImageView
					.setImageResource(R.drawable.html5_bookmark_add_btn);
			holder.titleTextView.setVisibility(View.INVISIBLE);
			holder.bookMarkImageView.setVisibility(View.INVISIBLE);
			holder.delImageView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	public void updateBookMarks() {
		notifyDataSetChanged();
	}

	/**
	 * Caches the cell's child views so that recycled cells skip the findViewById lookups.
	 */
	private class ViewHolder {
		ImageView bgImageView;// 背景
		ImageView bookMarkImageView;
		ImageView delImageView;
		TextView titleTextView;
	}

	public void setItemMarkAddListener(IItemMarkListener itemMarkAddListener) {
		this.itemMarkAddListener = itemMarkAddListener;
	}

}
