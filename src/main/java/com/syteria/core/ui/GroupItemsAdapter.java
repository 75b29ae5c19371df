/*
 * Adds group queries to the item adapter, mapping flat positions to groups and back.
 */
package com.syteria.core.ui;

/** 分组条目适配器 */
public interface GroupItemsAdapter extends ItemsAdapter {
    int getGroupCount();

    int getGroupSize(int group);

    int[] getGroupPosition(int position);

    int getItemIndex(int group, int position);
}
