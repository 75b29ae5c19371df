/*
 * Presents sale books as rows whose layout depends on a style string given at construction. The
 * constructor and setBooks sort the list with ComparatorUtils.comparator, and getCount and getItem
 * read from it. getView tags each row with a BookViewHolder4 that holds the book id, the book type
 * and the BookItemView4, which also receives the style. A recycled row is reused only when its
 * holder still matches the requested book and position. setOnMeasure suppresses content binding.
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
import com.galvovex.dps.main.adapter.holder.BookViewHolder4;
import com.galvovex.dps.main.adapter.view.BookItemView4;
import com.galvovex.dps.utils.ComparatorUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.image.ImageWorker;

import java.util.ArrayList;
import java.util.Collections;

public class BookAdapter4 extends BaseAdapter {
	private static final String TAG = "BookAdapter";
	/**
	 * The list is sorted in place, so the caller sees the new order as well. Null yields an empty
	 * adapter.
	 */
	private ArrayList<SaleBook> mBooks;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * The style must be non-null once getView runs, because equals is called on it there.
	 */
	private String mStyle;
	private ImageWorker mImageWorker;
	private SaleBookSQLiteDatabase mSaleSQLiteDatabase = null;
	private boolean isOnMeasure = false;
	/**
	 * getView tests only for STYLE2, so any other value, STYLE1 included, gets the style-4 layout.
	 */
	public static final String STYLE1 = "style1";
	public static final String STYLE2 = "style2";

	public BookAdapter4(Context context, ArrayList<SaleBook> bookList, String style) {
		this.mBooks = bookList;
		this.mStyle = style;

		sortBookByOrder();

		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		mImageWorker = new ImageWorker(context);
		// A single ImageWorker with book_cover as its loading image is shared by every row's
		// setViewContent call.
		mImageWorker.setLoadingImage(R.drawable.book_cover);
	}

	public void setBooks(ArrayList<SaleBook> bookList) {

		this.mBooks = bookList;
		for (SaleBook sb : bookList) {
			Log.i("book", "=====>>>>>book adapter: " + sb.getSaleBookName());
		}
		// The sort runs before the notification, so rows rebuilt afterwards read the new order.
		sortBookByOrder();
		notifyDataSetChanged();
	}

	private void sortBookByOrder() {
		// Lists that are null or hold fewer than two books are not sorted.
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
		// The id is the position, so it is not tied to a particular book after a re-sort.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SaleBook book = mBooks.get(position);

		BookViewHolder4 holder = null;
		BookItemView4 bookItem = null;
		View v = null;

		if (null == convertView) {
			LogTag.i(TAG, "position=" + position + ",convertView is null");
			
			// The style goes to the item view's constructor as well as choosing the layout below.
			bookItem = new BookItemView4(mContext, position, mStyle);
			holder = new BookViewHolder4();

			if (DPSApplication.isPad) {
				// For example, style "style2" inflates salebook_style1_item_phone, while "style1"
				// or any other string inflates salebook_style4_item_phone. isPad chooses the same
				// layouts either way.
				if (mStyle.equals(STYLE2)) {
					v = mInflater.inflate(R.layout.salebook_style1_item_phone, null);
				}else {
					v = mInflater.inflate(R.layout.salebook_style4_item_phone, null);
				}
			} else {
				if (mStyle.equals(STYLE2)) {
					v = mInflater.inflate(R.layout.salebook_style1_item_phone, null);
				}else {
					v = mInflater.inflate(R.layout.salebook_style4_item_phone, null);
				}
			}

			// The recycling branch compares these ids against the next book this view is offered.
			holder.bookId = book.getSaleBookId();
			holder.bookType = book.getBookType();

			bookItem.bindView(v, holder);

			holder.bookView = bookItem;
			v.setTag(holder);
		} else {
			holder = (BookViewHolder4) convertView.getTag();
			bookItem = holder.bookView;

			// The recycled view is reused only if it still shows the same book at the same position
			if (bookItem.getOldPosition() != position
					|| !holder.bookId.equals(book.getSaleBookId())) {
				// For example, a recycled row reporting getOldPosition() 1 for a request at
				// position 3 is rebuilt with the current style, as in the null case.
				LogTag.i(TAG, "书籍的位置已经不相等");
				bookItem = new BookItemView4(mContext, position, mStyle);
				holder = new BookViewHolder4();

				if (DPSApplication.isPad) {
					if (mStyle.equals(STYLE2)) {
						v = mInflater.inflate(R.layout.salebook_style1_item_phone, null);
					}else {
						v = mInflater.inflate(R.layout.salebook_style4_item_phone, null);
					}
				} else {
					if (mStyle.equals(STYLE2)) {
						v = mInflater.inflate(R.layout.salebook_style1_item_phone, null);
					}else {
						v = mInflater.inflate(R.layout.salebook_style4_item_phone, null);
					}
				}

				holder.bookId = book.getSaleBookId();
				holder.bookType = book.getBookType();

				bookItem.bindView(v, holder);

				holder.bookView = bookItem;
				v.setTag(holder);
			} else {
				// The book and position still match, so the old view is reused and only refreshed
				// below.
				v = convertView;
			}
		}

		// While isOnMeasure is set, the row is returned with its layout bound but no book data or
		// cover loading.
		if (false == isOnMeasure) {
			bookItem.setViewContent(book, holder, mImageWorker);
		}
		return v;
	}

	public void setOnMeasure(boolean isOnMeasure) {
		this.isOnMeasure = isOnMeasure;
	}
}
