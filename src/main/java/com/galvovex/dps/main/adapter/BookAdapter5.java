/*
 * Turns a sorted list of sale books into rows that always use the salebook_style5_item_phone
 * layout and are bound by BookItemView5. Lists passed to the constructor or to setBooks are
 * ordered by ComparatorUtils.comparator, and getCount and getItem read from them. getView tags
 * each row with a BookViewHolder5 that holds the book id, the book type and its item view. A
 * recycled row is reused only when that holder still matches the requested book and position.
 * setOnMeasure can skip content filling.
 */
package com.galvovex.dps.main.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.db.cf.entity.SaleBook;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.adapter.holder.BookViewHolder5;
import com.galvovex.dps.main.adapter.view.BookItemView5;
import com.galvovex.dps.utils.ComparatorUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.image.ImageWorker;

import java.util.ArrayList;
import java.util.Collections;

public class BookAdapter5 extends BaseAdapter {
	private static final String TAG = "BookAdapter";
	/**
	 * The list is sorted in place, so the list handed in is reordered too. Null counts as an empty
	 * list.
	 */
	private ArrayList<SaleBook> mBooks;
	private LayoutInflater mInflater;
	private Context mContext;
	private ImageWorker mImageWorker;
	private boolean isOnMeasure = false;

	public BookAdapter5(Context context, ArrayList<SaleBook> bookList) {
		this.mBooks = bookList;

		sortBookByOrder();

		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		mImageWorker = new ImageWorker(context);
		// The one ImageWorker, with book_cover as its loading image, is passed to every
		// setViewContent call.
		mImageWorker.setLoadingImage(R.drawable.book_cover);
	}

	public void setBooks(ArrayList<SaleBook> bookList) {

		this.mBooks = bookList;
		for (SaleBook sb : bookList) {
			Log.i("book", "=====>>>>>book adapter: " + sb.getSaleBookName());
		}
		// The list is sorted before notifyDataSetChanged, so the redrawn rows follow comparator
		// order.
		sortBookByOrder();
		notifyDataSetChanged();
	}

	private void sortBookByOrder() {
		// A null list, or one with zero or one book, needs no sort.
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
		// Ids equal positions, so the same book can get a different id after sorting.
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SaleBook book = mBooks.get(position);

		BookViewHolder5 holder = null;
		BookItemView5 bookItem = null;
		View v = null;

		if (null == convertView) {
			LogTag.i(TAG, "position=" + position + ",convertView is null");
			
			bookItem = new BookItemView5(mContext, position);
			holder = new BookViewHolder5();

			if (DPSApplication.isPad) {
				v = mInflater.inflate(R.layout.salebook_style5_item_phone, null);
			} else {
				v = mInflater.inflate(R.layout.salebook_style5_item_phone, null);
			}

			// The holder keeps the book id so a later recycle can tell whether the row still shows
			// this book.
			holder.bookId = book.getSaleBookId();
			holder.bookType = book.getBookType();

			bookItem.bindView(v, holder);

			holder.bookView = bookItem;
			v.setTag(holder);
		} else {
			holder = (BookViewHolder5) convertView.getTag();
			bookItem = holder.bookView;

			// The recycled view is reused only if it still shows the same book at the same position
			if (bookItem.getOldPosition() != position
					|| !holder.bookId.equals(book.getSaleBookId())) {
				// For example, when getOldPosition() returns 0 but position 8 is requested, the
				// recycled row is thrown away and rebuilt.
				LogTag.i(TAG, "书籍的位置已经不相等");
				bookItem = new BookItemView5(mContext, position);
				holder = new BookViewHolder5();

				if (DPSApplication.isPad) {
					v = mInflater.inflate(R.layout.salebook_style5_item_phone, null);
				} else {
					v = mInflater.inflate(R.layout.salebook_style5_item_phone, null);
				}

				holder.bookId = book.getSaleBookId();
				holder.bookType = book.getBookType();

				bookItem.bindView(v, holder);

				holder.bookView = bookItem;
				v.setTag(holder);
			} else {
				// The book and position are unchanged, so the recycled view is returned and
				// refreshed below.
				v = convertView;
			}
		}

		// While measuring, only the bound layout is returned, with no book content or cover load.
		if (false == isOnMeasure) {
			bookItem.setViewContent(book, holder, mImageWorker);
		}
		
		return v;
	}

	public void setOnMeasure(boolean isOnMeasure) {
		this.isOnMeasure = isOnMeasure;
	}
}
