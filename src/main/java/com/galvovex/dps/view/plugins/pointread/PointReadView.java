/*
 * Shows a transparent, clickable area placed over a rectangle of a page and, when tapped, passes
 * that rectangle's URL to a registered listener. initalize must run first to set the URL, size and
 * position. The listener can be set before or after that, because it is read only when a click
 * happens. release drops both the click handler and the listener.
 */
package com.galvovex.dps.view.plugins.pointread;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.galvovex.cebx.internal.domain.journal.model.PointReadRect;
import com.galvovex.dps.utils.LogTag;

/**
 * 点读view
 */
public class PointReadView extends Button {
    /**
     * 点读事件监听
     */
    private PointReadOnClickListener pointReadOnClickListener = null;

    /**
     * 点读监听回调
     */
    public interface PointReadOnClickListener {
        void onClick(String url);
    }

    /**
     * URL
     */
    String url;

    public PointReadView(Context context) {
        super(context);
        this.setDrawingCacheEnabled(false);
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 初始化矩形各个属性
     * 
     * @param rect
     */
    public void initalize(PointReadRect rect) {
        url = rect.getUrl();

        LogTag.i("url", url);
        
        // Size is right minus left and bottom minus top, cast to int so any fractional part is
        // dropped; e.g. left 10 and right 110 give a width of 100. The parent is expected to be a
        // FrameLayout, since these params place the view by margins from its top-left corner.
        int w = (int) (rect.getRight() - rect.getLeft());
        int h = (int) (rect.getBottom() - rect.getTop());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h, Gravity.LEFT);
        params.leftMargin = (int)rect.getLeft();
        params.topMargin = (int)rect.getTop();
        this.setLayoutParams(params);

        this.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The null check makes a tap do nothing before a listener is set or after release.
                if (pointReadOnClickListener != null) {
                    pointReadOnClickListener.onClick(url);
                }
            }
        });
    }

    /**
     * 释放资源
     */
    public void release() {
        this.setOnClickListener(null);
        pointReadOnClickListener = null;
        this.destroyDrawingCache();
    }

    /**
     * 获取点读监听
     */
    public PointReadOnClickListener getPointReadOnClickListener() {
        return pointReadOnClickListener;
    }

    /**
     * 设置点读监听
     */
    public void setPointReadOnClickListener(PointReadOnClickListener pointReadOnClickListener) {
        this.pointReadOnClickListener = pointReadOnClickListener;
    }
}
