/*
 * Shows or hides the selection mark on one GridView cell when a select or unselect message
 * arrives. It uses the same message layout as BookHandler: arg1 is the adapter position and obj is
 * the book id, checked against the cell's ListBookViewHolder. Cells that are off screen or now
 * show another book are skipped.
 */
package com.galvovex.dps.base.shelf.tool;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.LogTag;

public class ListBookHandler extends Handler {
	private static final String TAG = "BookHandler";

	/**
	 * Same codes as BookHandler's selection states, so one sender can target either handler.
	 */
	public static final int STATE_BOOK_SELECTED = 9;
	public static final int STATE_BOOK_UNSELECT = 10;

	private GridView mViewGroup;
	private int bookType = -1;

	public ListBookHandler(GridView mViewGroup) {
		super();
		this.mViewGroup = mViewGroup;
	}

	public void setBookType(int bookType) {
		// 增加bookType
		this.bookType = bookType;
	}

	@Override
	public void handleMessage(Message msg) {
		if (mViewGroup == null) {
			LogTag.i(TAG, "ViewGroup为null");
			return;
		}
		int visiblePosition = mViewGroup.getFirstVisiblePosition();
		// arg1 minus the first visible position picks the visible child; positions off screen give
		// null.
		View view = mViewGroup.getChildAt(msg.arg1 - visiblePosition);

		if (view == null) {
			LogTag.i(TAG, "ViewGroup中位置为" + msg.arg1 + "的视图是不可见的");
			return;
		}

		ListBookViewHolder holder1 = (ListBookViewHolder) view.getTag();
		// Guards against updating a recycled cell that now holds a different book.
		if (!holder1.boodID.equals(msg.obj.toString())) {
			LogTag.i(TAG, "不是同一本书，就无需更新视图");
			return;
		}
		
		switch (msg.what) {
			case STATE_BOOK_SELECTED:
				ImageView selectedView = (ImageView) view
						.findViewById(R.id.selecting_book);
				selectedView.setVisibility(View.VISIBLE);

				break;

			case STATE_BOOK_UNSELECT:
				ImageView unselect = (ImageView) view
						.findViewById(R.id.selecting_book);
				unselect.setVisibility(View.INVISIBLE);

				break;

			default:
				break;
		}
	}

	/**
	 * Swaps in a new grid so later messages resolve cells against it.
	 */
	public void updateViewGroup(GridView mViewGroup) {
		this.mViewGroup = mViewGroup;
	}
}
