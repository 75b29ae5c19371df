/*
 * Supplies sale-book rows to an Android list or grid and renders each SaleBook as a style-1 item.
 * The list is sorted with ComparatorUtils.comparator whenever it is set, and getCount and getItem
 * read from it. Each row view carries a BookViewHolder1 tag that holds the book id, the book type
 * and the BookItemView1 that bound it, and a recycled row is reused only while that holder still
 * matches. setOnMeasure lets the caller return rows without filling in book content.
 */
package com.galvovex.dps.main.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.db.cf.business.SaleBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.SaleBook;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.adapter.holder.BookViewHolder1;
import com.galvovex.dps.main.adapter.view.BookItemView1;
import com.galvovex.dps.utils.ComparatorUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.image.ImageWorker;

import java.util.ArrayList;
import java.util.Collections;

public class BookAdapter1 extends BaseAdapter {
	private static final String TAG = "BookAdapter";
	/**
	 * The list is sorted in place, so the caller's own list is reordered too. Null is accepted and
	 * gives an empty adapter.
	 */
	private ArrayList<SaleBook> mBooks;
	private LayoutInflater mInflater;
	private Context mContext;
	private SaleBookSQLiteDatabase mSaleSQLiteDatabase = null;
	private ImageWorker mImageWorker;
	private boolean isOnMeasure = false;

	public BookAdapter1(Context context, ArrayList<SaleBook> bookList) {
		this.mBooks = bookList;

		sortBookByOrder();

		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		// A single ImageWorker, with book_cover as its loading image, is shared by every row
		// through setViewContent.
		mImageWorker = new ImageWorker(context);
		mImageWorker.setLoadingImage(R.drawable.book_cover);
	}

	public void setBooks(ArrayList<SaleBook> bookList) {

		this.mBooks = bookList;
		for (SaleBook sb : bookList) {
			Log.i("book", "=====>>>>>book adapter: " + sb.getSaleBookName());
		}
		// The list is sorted before notifyDataSetChanged, so rows redrawn after the notification
		// already see the new order.
		sortBookByOrder();
		notifyDataSetChanged();
	}

	private void sortBookByOrder() {
		// Lists with zero or one element need no sorting, and a null list is skipped here and
		// counted as zero by getCount.
		if (mBooks != null && mBooks.size() > 1) {
			Collections.sort(mBooks, ComparatorUtils.comparator);
		}
	}

	@Override
	public int getCount() {
		if (mBooks != null) {
			return mBooks.size();
		} else {
			return 0;
		}

	}

	@Override
	public Object getItem(int position) {
		if (mBooks != null) {
			return mBooks.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever sorting moves a book.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SaleBook book = mBooks.get(position);

		BookViewHolder1 holder = null;
		BookItemView1 bookItem = null;
		View v = null;

		if (null == convertView) {
			LogTag.i(TAG, "position=" + position + ",convertView is null");
			
			bookItem = new BookItemView1(mContext, position);
			holder = new BookViewHolder1();

			// isPadTemp selects the tablet layout; otherwise the phone layout is inflated.
			if (DPSApplication.isPadTemp) {
				v = mInflater.inflate(R.layout.salebook_style1_item, null);
			} else {
				v = mInflater.inflate(R.layout.salebook_style1_item_phone, null);
			}

			// These ids are what the recycling check compares against when this view comes back as
			// convertView.
			holder.bookId = book.getSaleBookId();
			holder.bookType = book.getBookType();

			bookItem.bindView(v, holder);

			holder.bookView = bookItem;
			v.setTag(holder);
		} else {
			holder = (BookViewHolder1) convertView.getTag();
			bookItem = holder.bookView;

			// The recycled view is reused only if it still shows the same book at the same position
			if (bookItem.getOldPosition() != position
					|| !holder.bookId.equals(book.getSaleBookId())) {
				// For example, if getOldPosition() reports 3 while position 5 is requested, the
				// recycled view is discarded and a row is built as in the null case.
				LogTag.i(TAG, "书籍的位置已经不相等");
				bookItem = new BookItemView1(mContext, position);
				holder = new BookViewHolder1();

				if (DPSApplication.isPadTemp) {
					v = mInflater.inflate(R.layout.salebook_style1_item, null);
				} else {
					v = mInflater.inflate(R.layout.salebook_style1_item_phone, null);
				}

				holder.bookId = book.getSaleBookId();
				holder.bookType = book.getBookType();

				bookItem.bindView(v, holder);

				holder.bookView = bookItem;
				v.setTag(holder);
			} else {
				// The book and position are unchanged, so the old view and holder are kept and
				// only their content is refreshed below.
				v = convertView;
			}
		}
		// While measuring, the row is returned with its layout bound but without book content or a
		// cover load.
		if (false == isOnMeasure) {
			bookItem.setViewContent(book, holder, mImageWorker);
		}

		return v;
	}

	public void setOnMeasure(boolean isOnMeasure) {
		this.isOnMeasure = isOnMeasure;
	}
}
