/*
 * Single-method callback through which a status colour int is pushed to an implementing view.
 */
package com.syteria.reader.ui.reading;

/** 前景视图跟随页面状态栏颜色 */
public interface FilledViewListener {
    void setStatusColor(int color);
}
