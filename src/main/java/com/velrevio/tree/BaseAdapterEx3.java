/*
 * getView inflates mLayoutId only when the list passes no recycled row and stores a ViewHolder
 * wrapping that row as its tag. On reuse it takes the holder back from the tag. Either way it
 * hands the holder and the item at that position to the subclass's convertView. A recycled row
 * keeps its earlier content, so convertView must set every part of the row.
 */
package com.velrevio.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list whose rows are inflated from one layout; subclasses fill a row in convertView.
 */
public abstract class BaseAdapterEx3<T> extends BaseAdapter {
    protected final Context mContext;
    protected final int mLayoutId;
    /**
     * Not final, so subclasses can replace the list; counts and items are read from it on each
     * call, and the list view refreshes only after notifyDataSetChanged.
     */
    protected List<T> mItems;

    public BaseAdapterEx3(Context context, int layoutId, List<T> items) {
        mContext = context;
        mLayoutId = layoutId;
        mItems = items;
    }

    public abstract void convertView(ViewHolder holder, T item);

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        convertView(holder, getItem(position));
        return convertView;
    }

    public static class ViewHolder {
        public final View convertView;

        public ViewHolder(View convertView) {
            this.convertView = convertView;
        }
    }
}
