/*
 * Turns a list of outline links into plain text rows, one per link, reusing a recycled TextView
 * when one is passed in.
 */
package com.galvovex.dps.view.menu.outline;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.ebookdroid.core.codec.OutlineLink;

import java.util.List;

/** Rows of a PDF's outline: the entry's title and its 1-based page (as jumpToPage takes it), in order. */
public class PdfPageListViewAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<OutlineLink> mLinks;

	public PdfPageListViewAdapter(Context context, List<OutlineLink> links) {
		mContext = context;
		mLinks = links;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, giving no rows.
		return mLinks == null ? 0 : mLinks.size();
	}

	@Override
	public Object getItem(int position) {
		return mLinks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are always TextViews, so any other kind of recycled view is ignored and a new row
		// is built.
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		row.setPadding(20, 16, 20, 16);
		row.setTextColor(Color.BLACK);
		OutlineLink link = mLinks.get(position);
		// A null entry or a targetPage of -1 leaves out the page suffix; e.g. title Intro with
		// targetPage 5 shows "Intro    第5页".
		String page = link == null || link.targetPage == -1 ? "" : "    第" + link.targetPage + "页";
		row.setText((link == null ? "" : link.title) + page);
		return row;
	}
}
