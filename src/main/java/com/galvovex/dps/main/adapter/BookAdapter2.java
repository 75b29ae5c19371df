/*
 * Feeds sale books to an Android list or grid as style-2 rows, and passes a caller-chosen style
 * string to each row's binding. Each list assigned through the constructor or setBooks is sorted
 * with ComparatorUtils.comparator, and getCount and getItem read from it. getView tags every row
 * with a BookViewHolder2 that records the book id, the book type and its BookItemView2. A recycled
 * row is kept only if its holder still matches the requested book and position, and otherwise a
 * new row is inflated. setOnMeasure turns off content filling.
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
import com.galvovex.dps.main.adapter.holder.BookViewHolder2;
import com.galvovex.dps.main.adapter.view.BookItemView2;
import com.galvovex.dps.utils.ComparatorUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.image.ImageWorker;

import java.util.ArrayList;
import java.util.Collections;

public class BookAdapter2 extends BaseAdapter {
	private static final String TAG = "BookAdapter";
	/**
	 * The list is sorted in place, so the list passed in is reordered as well. Null means no rows.
	 */
	private ArrayList<SaleBook> mBooks;
	private LayoutInflater mInflater;
	private Context mContext;
	private ImageWorker mImageWorker;
	private SaleBookSQLiteDatabase mSaleSQLiteDatabase = null;
	/**
	 * This adapter never inspects the style. It only hands it to BookItemView2.bindView for every
	 * row it builds.
	 */
	private String mStyle;
	private boolean isOnMeasure = false;

	/**
	 * style is stored unchanged and passed to each bindView call; a null list is accepted and
	 * shows as empty.
	 */
	public BookAdapter2(Context context, ArrayList<SaleBook> bookList, String style) {
		this.mBooks = bookList;
		sortBookByOrder();
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mStyle = style;
		mImageWorker = new ImageWorker(context);
		// Every row's setViewContent receives this one ImageWorker, with book_cover set as its
		// loading image.
		mImageWorker.setLoadingImage(R.drawable.book_cover);
	}

	public void setBooks(ArrayList<SaleBook> bookList) {
		this.mBooks = bookList;
		for (SaleBook sb : bookList) {
			Log.i("book", "=====>>>>>book adapter: " + sb.getSaleBookName());
		}
		sortBookByOrder();
		// The list is sorted before the change notification, so the rebuilt rows show the new
		// order.
		notifyDataSetChanged();
	}

	private void sortBookByOrder() {
		// A null list, or one with fewer than two books, is left as it is.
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
		// The position is used as the id, so a book's id does not survive a re-sort.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SaleBook book = mBooks.get(position);
		BookViewHolder2 holder = null;
		BookItemView2 bookItem = null;
		View v = null;
		if (null == convertView) {
			LogTag.i(TAG, "position=" + position + ",convertView is null");
			
			bookItem = new BookItemView2(mContext, position);
			holder = new BookViewHolder2();

			// isPadTemp chooses between the tablet layout and the phone layout.
			if (DPSApplication.isPadTemp) {
				v = mInflater.inflate(R.layout.salebook_style2_item, null);
			} else {
				v = mInflater.inflate(R.layout.salebook_style2_item_phone, null);
			}

			// The id stored here is compared with the requested book when this view is recycled.
			holder.bookId = book.getSaleBookId();
			holder.bookType = book.getBookType();

			bookItem.bindView(v, holder, mStyle);

			holder.bookView = bookItem;
			v.setTag(holder);
		} else {
			holder = (BookViewHolder2) convertView.getTag();
			bookItem = holder.bookView;

			// The recycled view is reused only if it still shows the same book at the same position
			if (bookItem.getOldPosition() != position
					|| !holder.bookId.equals(book.getSaleBookId())) {
				// For example, a recycled row whose getOldPosition() is 2, offered for position 7,
				// is replaced by a freshly inflated and bound row.
				LogTag.i(TAG, "书籍的位置已经不相等");
				bookItem = new BookItemView2(mContext, position);
				holder = new BookViewHolder2();

				if (DPSApplication.isPadTemp) {
					v = mInflater.inflate(R.layout.salebook_style2_item, null);
				} else {
					v = mInflater.inflate(R.layout.salebook_style2_item_phone, null);
				}

				holder.bookId = book.getSaleBookId();
				holder.bookType = book.getBookType();

				bookItem.bindView(v, holder, mStyle);

				holder.bookView = bookItem;
				v.setTag(holder);
			} else {
				// The same book is at the same position, so the recycled view is returned and only
				// its content is refreshed.
				v = convertView;
			}
		}

		// When isOnMeasure is set, the row keeps its bound layout but receives no book data and no
		// cover request.
		if (false == isOnMeasure) {
			bookItem.setViewContent(book, holder, mImageWorker);
		}

		return v;
	}

	public void setOnMeasure(boolean isOnMeasure) {
		this.isOnMeasure = isOnMeasure;
	}
}
