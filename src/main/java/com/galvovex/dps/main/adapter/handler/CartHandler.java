/*
 * Updates the select icon of one visible cart row when a message arrives. The message carries
 * three values: arg1 is the adapter position, obj is the item uuid, and what chooses selected or
 * unselected. The handler keeps the list it was built with until updateViewGroup swaps it in for
 * another. It skips rows that are scrolled off screen and rows that now show a different item.
 */
package com.galvovex.dps.main.adapter.handler;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.adapter.holder.CartHolder;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.gradationscroll.MyListView;

public class CartHandler extends Handler {

	private static final String TAG = "CartHandler";
	public static final int STATE_ITEM_SELECTED = 9;
	public static final int STATE_ITEM_UNSELECT = 10;
	private ListView mViewGroup;

	public CartHandler(MyListView viewGroup) {
		mViewGroup = viewGroup;
	}

	@Override
	public void handleMessage(Message msg) {
		if (mViewGroup == null) {
			LogTag.i(TAG, "ViewGroup为null");
			return;
		}
		// 转换为可见子视图中的位置
		int tmpVisiblePosition = msg.arg1 - mViewGroup.getFirstVisiblePosition();
		// Converts the adapter position to a child index: arg1 7 with first visible position 5
		// gives child 2. A row above the screen gives a negative index, and one below the screen
		// gives a null child; both are skipped.
		if (tmpVisiblePosition < 0) {
			LogTag.i(TAG, "ViewGroup中位置为" + msg.arg1 + "的视图是不可见的");
			return;
		}

		View view = mViewGroup.getChildAt(tmpVisiblePosition);
		if (view == null) {
			LogTag.i(TAG, "ViewGroup中位置为" + msg.arg1 + "的视图是不可见的");
			return;
		}
		CartHolder bookViewHolder = (CartHolder) view.getTag();
		String uuid = bookViewHolder.cartItem.getUuid();
		if (TextUtils.isEmpty(uuid)) {
			return;
		}
		// Rows are recycled, so the child at that index may now hold another item. Matching its
		// uuid against msg.obj keeps a late message from marking the wrong row.
		if (!uuid.equals(msg.obj.toString())) {
			LogTag.i(TAG, "不是同一列表项，就无需更新视图");
			return;
		}
		switch (msg.what) {
		case STATE_ITEM_SELECTED:
			((ImageView) view.findViewById(R.id.iv_select)).setImageResource(R.drawable.cart_selected);
			break;
		case STATE_ITEM_UNSELECT:
			((ImageView) view.findViewById(R.id.iv_select)).setImageResource(R.drawable.cart_unselect);
			break;
		}
	}

	public void updateViewGroup(ListView viewGroup) {
		mViewGroup = viewGroup;
	}
}
