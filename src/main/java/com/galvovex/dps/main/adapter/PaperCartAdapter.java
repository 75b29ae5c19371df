/*
 * Shows paper cart items, each row drawn by a PaperCartItemView that is kept with its item in a
 * PaperCartHolder on the row's tag. A recycled row is reused only when it was built for the same
 * position and the same cpLoginName; otherwise a new row is built. Each bind passes the current
 * edit flag, and a cart-update listener set before rows are built is attached to every row built
 * after that.
 */
package com.galvovex.dps.main.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.adapter.holder.PaperCartHolder;
import com.galvovex.dps.main.adapter.view.PaperCartItemView;
import com.galvovex.dps.main.bean.PaperCartItem;
import com.galvovex.dps.utils.LogTag;

import java.util.ArrayList;

public class PaperCartAdapter extends BaseAdapter {
	private static final String TAG = "CartAdapter";
	private Context mContext;
	// 商品列表
	private ArrayList<PaperCartItem> mCartItems;
	private LayoutInflater mInflater;
	public PaperCartHolder mHolder;
	private boolean mIsDelete;
	private boolean mIsSelect;
	private boolean mIsEditing;
	/* 接口回调事件 */
	private IPaperCartUpdateListener mCartUpdateListener;
	private ArrayList<String> mCartItemIDs;
	private ArrayList<String> mSelectedCartItemIDs;

	/**
	 * The item list is kept by reference and may be null; getCount then reports no rows.
	 */
	public PaperCartAdapter(Context context, ArrayList<PaperCartItem> items) {
		this.mCartItems = items;
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		if (mCartItems!=null){
			Log.i("","PaperCartAdapter: "+mCartItems.size());
		}

	}

	/**
	 * 设置适配器的数据
	 * @param items
	 */
	public void setData(ArrayList<PaperCartItem> items) {
		// Replaces the list by reference and redraws; the caller's later changes to it show on the
		// next refresh.
		mCartItems = items;

		if (mCartItems!=null){
			Log.i("","PaperCartAdapter 111: "+mCartItems.size());
		}

		// 重新刷新当前过的数据
		this.notifyDataSetChanged();
	}

	public void setAllSelect(boolean isSelecteAll) {
		mIsSelect = isSelecteAll;
		notifyDataSetChanged();
	}

	public void deleteItem() {
		mIsDelete = true;
		notifyDataSetChanged();
	}

	// 移入收藏夹后需要刷新文件夹
	public void moveToFavor(){
		notifyDataSetChanged();
	}
	//选中的商品移除购物车，结算之后刷新购物车列表
	public void settlement(){
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		if (mCartItems != null) {
			return mCartItems.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (mCartItems != null) {
			return mCartItems.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 当商品列表为空或者<code> position</code>值比列表大时，返回null
		if (mCartItems == null || position >= mCartItems.size()) {
			return null;
		}
		PaperCartItem cartItem = mCartItems.get(position);

		PaperCartItemView cartItemView;
		PaperCartHolder holder;
		if (convertView == null) {
			LogTag.i(TAG, "position=" + position + ",convertView is null");
			// A new row binds its inflated layout into a fresh holder; the listener is attached
			// only here, so one set later reaches only rows built afterwards.
			cartItemView = new PaperCartItemView(mContext, position, mInflater);
			holder = new PaperCartHolder();
			View inflateView;
			if (DPSApplication.isPad) {
				inflateView = mInflater.inflate(R.layout.paper_cart_item_phone, null);
			} else {
				inflateView = mInflater.inflate(R.layout.paper_cart_item_phone, null);
			}
			cartItemView.bindView(inflateView, holder);
			if (mCartUpdateListener!=null){
				cartItemView.setCartUpdateListener(mCartUpdateListener);
			}
			holder.cartItemView = cartItemView;
			holder.cartItem = cartItem;
			inflateView.setTag(holder);
			convertView = inflateView;
		} else {
			holder = (PaperCartHolder) convertView.getTag();
			cartItemView = holder.cartItemView;
			// Reuse needs both the same position and the same cpLoginName, e.g. a row built for
			// position 2 shown at position 3 is rebuilt instead of rebound.
			if (cartItemView.getOldPosition() == position&&holder.cartItem.getCpLoginName().equals(cartItem.getCpLoginName())) {
				convertView = convertView;
			} else {
				LogTag.i(TAG, "商品的位置已经不相等");
				cartItemView = new PaperCartItemView(mContext, position, mInflater);
				holder = new PaperCartHolder();
				View inflateView;
				if (DPSApplication.isPad) {
					inflateView = mInflater.inflate(R.layout.paper_cart_item_phone, null);
				} else {
					inflateView = mInflater.inflate(R.layout.paper_cart_item_phone, null);
				}
				cartItemView.bindView(inflateView, holder);
				if (mCartUpdateListener!=null){
					cartItemView.setCartUpdateListener(mCartUpdateListener);
				}
				holder.cartItemView = cartItemView;
				holder.cartItem = cartItem;
				inflateView.setTag(holder);
				convertView = inflateView;
			}

		}

		// Content and edit state are applied on every bind, whether the row is new or reused.
		cartItemView.setViewContent(cartItem, holder, mIsEditing);
		return convertView;
	}

	/**
	 * Only stores the flag without refreshing; it takes effect on the next getView call.
	 */
	public void setIsInEdit(boolean isInEdit) {
		this.mIsEditing = isInEdit;
	}

	private void sortDataByTime() {
		if (mCartItems == null )
			return;
	}

	public void cancleEdit(boolean isEditing) {
		this.mIsEditing = isEditing;
	}

	public void setCartUpdateListener(IPaperCartUpdateListener listener) {
		this.mCartUpdateListener = listener;
	}

}
