/*
 * Generic list adapter that keeps its items in one LinkedList shared with subclasses, which supply
 * getView and read rows by position. Replace, append, prepend and clear refresh the list view,
 * while the delete helpers, which may be vetoed by an OnDeleteListener, do not.
 */
package com.galvovex.dps.main.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public abstract class GKBaseAdapter<T> extends BaseAdapter {
	/**
	 * addFirst is cheap on a LinkedList, but get(position) in getView walks the list.
	 */
	protected LinkedList<T> mItemLists = new LinkedList<T>();
	protected Context mContext;
	protected OnDeleteListener mOnDeleteListener;


	public interface OnDeleteListener{
		/**
		 * 删除操作之前的回调方法
		 * @param position
		 * @return	true		删除;
		 * 			false		不删除;
		 */
		boolean onDeleteItem(int position);
	}

	/**
	 * This constructor leaves mContext null, so subclasses that inflate views need the Context
	 * constructor.
	 */
	public GKBaseAdapter() {}

	/**
	 * Returns the live list; changes made through it skip notifyDataSetChanged.
	 */
	public LinkedList<T> getItemLists() {
		return mItemLists;
	}

	/**
	 * 更改数据源并刷新界面
	 * @param datas
	 */
	public void setItemLists( LinkedList<T> datas) {
		// The old list is emptied unless it is the same object, then datas is adopted by
		// reference; a null datas leaves the adapter with the emptied old list.
		if (mItemLists != null && mItemLists != datas) {
			mItemLists.clear();
		}
		if (datas != null) {
			mItemLists = datas;
		}
		
		this.notifyDataSetChanged();
	}
	/**
	 * Copies the elements into the existing list instead of keeping the caller's; itemLists must
	 * not be null.
	 */
	public void setItemLists(List<T> itemLists){
		mItemLists.clear();
		for (int i=0;i<itemLists.size();i++){
			mItemLists.add(itemLists.get(i));
		}

		this.notifyDataSetChanged();
	}
	public GKBaseAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mItemLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mItemLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addToLast(List<T> dataList) {
		// 判断dataList是否为空，不为空才能添加
		if (dataList != null && dataList.size() > 0) {
			mItemLists.addAll(dataList);
		} else {
			mItemLists.clear();
		}
		//一定要调用这个方法，更新界面
		this.notifyDataSetChanged();
	}

	public void addToFirst(List<T> dataList) {
		if (dataList != null) {
			for (T t : dataList) {
				// Adding each element at the front reverses its order, e.g. [a, b] added to [c]
				// gives b, a, c.
				mItemLists.addFirst(t);
			}
		}
		
		this.notifyDataSetChanged();
	}

	public void clear() {
		mItemLists.clear();
		this.notifyDataSetChanged();
	}

   /**
    * The listener may veto the removal; an index at or past the end is ignored, and no refresh is
    * triggered, so callers must notify afterwards.
    */
   public void deleteForIndex(int index){
	  boolean isDelete = true;
	   if (mOnDeleteListener != null){
		   isDelete=mOnDeleteListener.onDeleteItem(index);
	   }
	   if (isDelete){
		   if (index >= getCount()) {
			   return;
		   }
		   mItemLists.remove(index);
	   }
		
	}
	public void deleteForIndex(int[] index){
		if (index.length <= 0) {
			return;
		}
		// Sorting ascending, which reorders the caller's array, then deleting from the largest
		// index keeps earlier removals from shifting later ones, e.g. [3, 1] removes 3 then 1.
		Arrays.sort(index);
		for (int i= index.length -1;i>= 0;i--){

			deleteForIndex(index[i]);
		}

	}
	public void setOnDeleteListener(OnDeleteListener l){
		this.mOnDeleteListener = l;
	}
	protected Context getContext() {
		return this.mContext;
	}
}
