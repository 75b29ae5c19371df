/*
 * Pops up a list of bookmarks over an Html5Activity, and the context passed in must be that
 * activity because it is cast to it. Tapping a row closes the popup, clears the delete marker and
 * loads that row's URL in the activity. A long press marks one row for deletion, and every
 * showAtLocation resets the marker first. getBookMark, setBookMarkListener and showAtLocation all
 * use the adapter, which only the two-argument constructor creates.
 */
package com.galvovex.dps.view.browser.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.browser.BookMark;
import com.galvovex.dps.view.browser.BookMarkAdapter;
import com.galvovex.dps.view.browser.Html5Activity;
import com.galvovex.dps.view.browser.IBookMarkListener;

import java.util.ArrayList;

public class BookmarkPopwindow extends PopupWindow {

	private BookMarkAdapter mBookMarkadapter;
	private ArrayList<BookMark> mBookMarks;
	private Html5Activity html5Activity;

	public BookmarkPopwindow(Context context) {
		super(context);
	}

	public BookmarkPopwindow(Context context,
			ArrayList<BookMark> bookMarks) {
		super(context);
		// The cast throws ClassCastException when the context is not an Html5Activity.
		this.html5Activity = (Html5Activity) context;
		mBookMarks = bookMarks;

		View view = LayoutInflater.from(context).inflate(
				R.layout.html5_bookmark_popwindow_layout, null);
		this.setContentView(view);

		initView(view);
		// Focusable plus outside-touchable lets the list receive input and lets a touch outside
		// the popup dismiss it.
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
	}

	private void initView(View view) {
		ListView bookmarkListView = (ListView) view
				.findViewById(R.id.html5_bookmark_pop_listview);
		mBookMarkadapter = new BookMarkAdapter(html5Activity, mBookMarks);
		bookmarkListView.setAdapter(mBookMarkadapter);
		bookmarkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dismiss();
				// -1 is the no-row value, the same one showAtLocation uses to reset the delete
				// marker.
				mBookMarkadapter.setShowIndexDel(-1);
				// The URL is read from the adapter's list at the tapped position, so that list
				// must stay in row order.
				html5Activity.loadUrl(mBookMarkadapter.getBookMark().get(position)
						.getBookMarkUrl());
			}
		});
		bookmarkListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning true consumes the long press, so onItemClick does not also fire for
				// it.
				mBookMarkadapter.setShowIndexDel(position);
				return true;
			}
		});
		this.setBackgroundDrawable(html5Activity.getResources().getDrawable(
				R.drawable.html5_bookmark_list_bg));
		this.setWidth(html5Activity.transform(300));
		this.setHeight(html5Activity.transform(500));
	}
	
	public ArrayList<BookMark> getBookMark()
	{
		return mBookMarkadapter.getBookMark();
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// The marker is cleared before showing, so reopening the popup never starts with a row
		// already in delete mode.
		mBookMarkadapter.setShowIndexDel(-1);
        super.showAtLocation(parent, gravity, x, y);        
    }

	public void setBookMarkListener(IBookMarkListener bookMarkListener) {
		mBookMarkadapter.setBookMarkListener(bookMarkListener);
	}

}
