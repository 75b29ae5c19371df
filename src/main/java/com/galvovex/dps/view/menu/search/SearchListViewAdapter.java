/*
 * Binds Search results to list rows that show a page number and an excerpt; reflashItemList swaps
 * in a new list and redraws. Row views are recycled, with their TextViews kept in a ViewHolder
 * stored as the row's tag.
 */
package com.galvovex.dps.view.menu.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.cebx.internal.domain.journal.model.Search;
import com.galvovex.dps.founderreader.R;

import java.util.ArrayList;

/**
 * 列表适配器
 * */
public class SearchListViewAdapter extends BaseAdapter {
	/**
	 * This is the caller's list itself, so the caller's later changes appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<Search> mlist;
	private final LayoutInflater mInflater;

	public SearchListViewAdapter(Context context, ArrayList<Search> mlist) {
		this.mlist = mlist;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * 刷新列表
	 * */
	public void reflashItemList(ArrayList<Search> mList) {
		this.mlist = mList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Counts every entry, including a summary row that has no page number.
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (view == null) {
			view = mInflater.inflate(R.layout.search_list_item, null);
			holder.page_number = (TextView) view.findViewById(R.id.page_number);
			holder.type = (TextView) view.findViewById(R.id.type);
			holder.content = (TextView) view.findViewById(R.id.content);
			// Stored on the new row so that a recycled row skips the view lookups.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// A null field is shown as empty text, such as the summary row's page number, so a
		// recycled row does not keep the text it last showed.
		if (mlist.get(position).getPageNume() != null) {
			holder.page_number.setText(mlist.get(position).getPageNume());
		} else {
			holder.page_number.setText("");
		}
		if (mlist.get(position).getText() != null) {
			// The text "abc" is shown as "...abc...".
			holder.content.setText("..." + mlist.get(position).getText() + "...");
		} else {
			holder.content.setText("");
		}
		return view;
	}

	class ViewHolder {
		TextView page_number = null;
		TextView type = null;
		TextView content = null;
	}

}
