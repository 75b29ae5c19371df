/*
 * Keeps an adapter's rows in one list that setData replaces, and answers count, item and id from
 * it, so subclasses only draw rows.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView adapter over a list of T; subclasses supply getView.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected Context mContext;
    protected List<T> list = new ArrayList<>();

    public BaseAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(ArrayList<T> list) {
        // Null becomes an empty list, so getCount never sees null; a non-null list is kept by
        // reference, not copied.
        this.list = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }
}
