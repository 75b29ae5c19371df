/*
 * Shows a list of CartItem rows and hands each row's view lookup, content and update callbacks to
 * a CartItemView, kept together with the item in a CartHolder on the row's tag. getView reuses a
 * recycled row only when its CartItemView was built for the same position and its holder's item
 * has the same uuid; otherwise it inflates a fresh row. A new row's initial selected state comes
 * from the id list given through setSelectedCartItemIDs. The update listener reaches only rows
 * built after it is set. Several public methods just store a flag or call notifyDataSetChanged.
 */
package com.galvovex.dps.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.db.cf.entity.CartItem;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.adapter.handler.CartHandler;
import com.galvovex.dps.main.adapter.holder.CartHolder;
import com.galvovex.dps.main.adapter.view.CartItemView;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.image.ImageWorker;

import java.util.ArrayList;

public class CartAdapter extends BaseAdapter {
	public CartHolder mHolder;
	private Context mContext;
	private ImageWorker mImageWorker;
	private LayoutInflater mInflater;
	private boolean mIsDelete = false;
	private boolean mIsSelect;
	private boolean mIsEditing = false;
	private ArrayList<String> mCartItemIDs;
	private ArrayList<CartItem> mCartItems;
	private CartHandler mHandler;
	private ArrayList<String> mSelectedCartItemIDs;
	private ICartUpdateListener mCartUpdateListener;
	

	private static final String TAG = "CartAdapter";

	/**
	 * The list may be null; getCount and getItem treat a null list as empty.
	 */
	public CartAdapter(Context context, ArrayList<CartItem> cartItemList) {
		this.mCartItems = cartItemList;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
	}

	public void setData(ArrayList<CartItem> cartItemList) {
		this.mCartItems = cartItemList;
		notifyDataSetChanged();
	}

	/**
	 * 设置全否选择
	 * 
	 * @param isSelect
	 */
	public void setAllSelect(boolean isSelect) {
		// getView passes a selection state only when it builds a row, and takes it from
		// mSelectedCartItemIDs, not from this flag.
		this.mIsSelect = isSelect;
		notifyDataSetChanged();
	}

	/**
	 * 执行删除某项
	 */
	public void deleteItem() {
		this.mIsDelete = true;
		notifyDataSetChanged();
	}

	/**
	 * 移到收藏夹后，刷新列表
	 */
	public void moveToFavor() {
		notifyDataSetChanged();
	}

	/**
	 * 结算后，刷新列表
	 */
	public void settlement() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (mCartItems != null) {
			return mCartItems.size();
		} else {
			return 0;
		}

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		if (mCartItems != null) {
			return mCartItems.get(position);
		} else {
			return null;
		}
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// Returns null for a null list or an out-of-range position instead of throwing.
		if (mCartItems == null || position >= mCartItems.size()) {
			return null;
		}
		View view = convertView;
		CartItemView cartItemView = null;
		CartHolder holder;
		CartItem cartItem = mCartItems.get(position);
		if (view == null) {
			LogTag.i(TAG, "position=" + position + ",convertView is null");
			cartItemView = new CartItemView(mContext,position);
			holder = new CartHolder();
			if (DPSApplication.isPad) {
				view = mInflater
						.inflate(R.layout.cart_item_phone, null);
			} else {
				view = mInflater
						.inflate(R.layout.cart_item_phone, null);
			}
			// The selection state is read only here, so later changes to the selected-id list
			// reach this row only if it is rebuilt.
			cartItemView.bindView(view, holder, getCartItemSelectState(cartItem.getUuid()));
			
			if (mCartUpdateListener!=null) {
				cartItemView.setCartUpdateListener(mCartUpdateListener);
			}
			holder.cartItemView = cartItemView;
			holder.cartItem = cartItem;
			view.setTag(holder);
		} else {
			holder = (CartHolder) view.getTag();
			cartItemView = holder.cartItemView;
			// Reuse requires both the remembered position and the item uuid to match. For example,
			// a row built for position 5 that is offered as convertView for position 2 is rebuilt,
			// even if the uuids happen to be equal.
			if (cartItemView.getOldPosition() != position
					|| !holder.cartItem.getUuid().equals(cartItem.getUuid())) {// 该商品的位置已经不相等了
				LogTag.i(TAG, "商品的位置已经不相等");
				cartItemView = new CartItemView(mContext,position);
				holder = new CartHolder();
				if (DPSApplication.isPad) {
					view = mInflater
							.inflate(R.layout.cart_item_phone, null);
				} else {
					view = mInflater
							.inflate(R.layout.cart_item_phone, null);
				}

				cartItemView.bindView(view, holder,getCartItemSelectState(cartItem.getUuid()));
				if (mCartUpdateListener!=null) {
					cartItemView.setCartUpdateListener(mCartUpdateListener);
				}
				holder.cartItemView = cartItemView;
				holder.cartItem = cartItem;// 数据已经更新，此时需要处理新数据
				view.setTag(holder);
			}
		}

		// Content is set on every call, so the CartItemView always receives the item currently at
		// this position.
		cartItemView.setViewContent(cartItem, holder, mImageWorker);

		return view;
	}

	public void setIsInEdit(boolean isInEdit) {
		this.mIsEditing = isInEdit;
	}

	private void sortDataByTime() {
		if (mCartItems != null) {
			int count = mCartItems.size();
		}
	}

	/**
	 * True only when the id appears in the selected-id list; a null or empty list means nothing is
	 * selected.
	 */
	private boolean getCartItemSelectState(String id) {

		if (mSelectedCartItemIDs != null && mSelectedCartItemIDs.size() != 0
				&& mSelectedCartItemIDs.contains(id)) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Stored by reference, so later edits to the caller's list affect rows built afterwards.
	 */
	public void setSelectedCartItemIDs(ArrayList<String> selectItemIDs) {
		this.mSelectedCartItemIDs = selectItemIDs;

	}

	/**
	 * Stores the editing flag exactly as setIsInEdit does and does not redraw.
	 */
	public void cancleEdit(boolean isInEdit) {
		this.mIsEditing = isInEdit;

	}

	public void setCartUpdateListener(ICartUpdateListener mCartUpdateListener) {
		this.mCartUpdateListener = mCartUpdateListener;
	}
}
