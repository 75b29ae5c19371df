package com.syteria.core.ui;

import android.view.View;
import android.view.ViewGroup;

/** 条目适配器 */
public interface ItemsAdapter {
    int getItemCount();

    Object getItem(int index);

    View getItemView(int index, View reusableView, ViewGroup parent);
}
