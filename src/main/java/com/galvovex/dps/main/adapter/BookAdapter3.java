/*
 * Adapts a sorted list of sale books into rows bound by BookItemView3, each using the
 * salebook_style2_item_phone layout. Both the constructor and setBooks run the list through
 * ComparatorUtils.comparator, and getCount and getItem read from it. Every row is tagged with a
 * BookViewHolder3 holding the book id, the book type and its item view, and a recycled row is
 * reused only while that holder matches the requested book and position. setOnMeasure lets
 * measuring passes get rows without loading content.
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
import com.galvovex.dps.main.adapter.holder.BookViewHolder3;
import com.galvovex.dps.main.adapter.view.BookItemView3;
import com.galvovex.dps.utils.ComparatorUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.image.ImageWorker;

import java.util.ArrayList;
import java.util.Collections;

public class BookAdapter3 extends BaseAdapter {
	private static final String TAG = "BookAdapter";
	/**
	 * The list is sorted in place, so the caller's list order changes as well. Null shows no rows.
	 */
	private ArrayList<SaleBook> mBooks;
	private LayoutInflater mInflater;
	private Context mContext;
	private SaleBookSQLiteDatabase mSaleSQLiteDatabase = null;
	private ImageWorker mImageWorker;
	private boolean isOnMeasure = false;

	public BookAdapter3(Context context, ArrayList<SaleBook> bookList) {
		this.mBooks = bookList;

		sortBookByOrder();

		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		mImageWorker = new ImageWorker(context);
		// One ImageWorker serves all rows, with book_cover as its loading image, and is passed to
		// each setViewContent call.
		mImageWorker.setLoadingImage(R.drawable.book_cover);
	}

	public void setBooks(ArrayList<SaleBook> bookList) {

		this.mBooks = bookList;
		for (SaleBook sb : bookList) {
			Log.i("book", "=====>>>>>book adapter: " + sb.getSaleBookName());
		}
		// The list must be sorted before notifying, so that redrawn rows read books in comparator
		// order.
		sortBookByOrder();
		notifyDataSetChanged();
	}

	private void sortBookByOrder() {
		// Sorting is skipped when the list is null or holds fewer than two books.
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
		// The returned id is only the position, not a book identity, so it shifts after a re-sort.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SaleBook book = mBooks.get(position);

		BookViewHolder3 holder = null;
		BookItemView3 bookItem = null;
		View v = null;

		if (null == convertView) {
			LogTag.i(TAG, "position=" + position + ",convertView is null");
			
			bookItem = new BookItemView3(mContext, position);
			holder = new BookViewHolder3();

			if (DPSApplication.isPad) {
				v = mInflater.inflate(R.layout.salebook_style2_item_phone, null);
			} else {
				v = mInflater.inflate(R.layout.salebook_style2_item_phone, null);
			}

			// The book id is kept in the holder so the recycling branch can detect a row that now
			// belongs to another book.
			holder.bookId = book.getSaleBookId();
			holder.bookType = book.getBookType();

			bookItem.bindView(v, holder);

			holder.bookView = bookItem;
			v.setTag(holder);
		} else {
			holder = (BookViewHolder3) convertView.getTag();
			bookItem = holder.bookView;

			// The recycled view is reused only if it still shows the same book at the same position
			if (bookItem.getOldPosition() != position
					|| !holder.bookId.equals(book.getSaleBookId())) {
				// For example, if getOldPosition() gives 4 but position is 6, a new BookItemView3
				// and a new layout replace the recycled row.
				LogTag.i(TAG, "书籍的位置已经不相等");
				bookItem = new BookItemView3(mContext, position);
				holder = new BookViewHolder3();

				if (DPSApplication.isPad) {
					v = mInflater.inflate(R.layout.salebook_style2_item_phone, null);
				} else {
					v = mInflater.inflate(R.layout.salebook_style2_item_phone, null);
				}

				holder.bookId = book.getSaleBookId();
				holder.bookType = book.getBookType();

				bookItem.bindView(v, holder);

				holder.bookView = bookItem;
				v.setTag(holder);
			} else {
				// The holder still describes this book at this position, so the recycled view is
				// reused as it is.
				v = convertView;
			}
		}

		// During measurement the row is returned without book content, which avoids loading data
		// or covers.
		if (false == isOnMeasure) {
			bookItem.setViewContent(book, holder, mImageWorker);
		}

		return v;
	}

	public void setOnMeasure(boolean isOnMeasure) {
		this.isOnMeasure = isOnMeasure;
	}
}
