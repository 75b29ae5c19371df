/*
 * Contract through which containers pull item data and views, may hand back an old view for reuse,
 * and subscribe to change notices.
 */
package com.syteria.core.ui;

import android.view.View;
import android.view.ViewGroup;

/** 条目适配器 */
public interface ItemsAdapter {
    int getItemCount();

    Object getItem(int index);

    View getItemView(int index, View reusableView, ViewGroup parent);

    /** 没有条目时显示的视图 */
    View getEmptyView(View reusableView, ViewGroup parent);

    void addObserver(ItemsObserver observer);

    void removeObserver(ItemsObserver observer);
}
