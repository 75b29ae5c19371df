package com.syteria.core.ui;

/** 分组条目适配器 */
public interface GroupItemsAdapter {
}
