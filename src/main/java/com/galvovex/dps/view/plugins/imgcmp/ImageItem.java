/*
 * Shows one comparison bitmap at box size, placed so its centre sits on a given point in the
 * parent, and follows a single finger by the raw distance between touch events. The bitmap it was
 * built with is handed back through getImageItemBitmap so the comparison view can rebuild its
 * layers after a drag.
 */
package com.galvovex.dps.view.plugins.imgcmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.dps.utils.LogTag;

public class ImageItem extends ImageView
{
    private int lastX;

    private int lastY;

    private static String TAG = "ImageItem";

    private Box box;

    /**
     * The same bitmap the item displays, returned by getImageItemBitmap.
     */
    private Bitmap bp;

    public ImageItem(Point targetCoordinate, Bitmap bp, Context context, Box box)
    {
        super(context);
        setImageBitmap(bp);
        this.box = box;
        this.bp = bp;
        setScaleType(ScaleType.CENTER_INSIDE);
        setLayout(targetCoordinate, box);
    }

    public Bitmap getImageItemBitmap()
    {
        return this.bp;
    }

    /**
     * 设置imageItem的位置
     * 
     * @param targetCoordinate
     */
    private void setLayout(Point targetCoordinate, Box box)
    {
        // The margins put the box-sized item's centre on the point: point (300, 250) with a
        // 200x100 box gives left 200 and top 200.
        int left = targetCoordinate.x - box.getWidth() / 2;
        int top = targetCoordinate.y - box.getHeight() / 2;
        LogTag.w("image item", "left=" + left + ",top=" + top);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				box.getWidth(), box.getHeight(), Gravity.LEFT);
        layoutParams.setMargins(left, top, 0, 0);
        this.setLayoutParams(layoutParams);
    }

    public void updatePosition(Point mPointerCoordinate)
    {
        setLayout(mPointerCoordinate, box);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            // Raw screen coordinates keep the delta correct while the view itself moves under the
            // finger.
            lastX = (int) event.getRawX();
            lastY = (int) event.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
        {
            int dx = (int) event.getRawX() - lastX;
            int dy = (int) event.getRawY() - lastY;
            LogTag.w(TAG, "dx=" + dx);
            LogTag.w(TAG, "dy=" + dy);
            LogTag.w(TAG, this.getLeft() + " left");
            LogTag.w(TAG, this.getRight() + " right");
            LogTag.w(TAG, this.getTop() + " top");
            LogTag.w(TAG, this.getBottom() + " bottom");
            // Moves the view directly by the delta without changing its layout params, so a later
            // layout pass puts it back where setLayout last placed it.
            this.layout(this.getLeft() + dx, this.getTop() + dy, this.getRight()
                    + dx, this.getBottom() + dy);
            // 重新更新控件
            invalidate();

            // 更新lastX、lastY坐标
            lastX = (int) event.getRawX();
            lastY = (int) event.getRawY();
            break;
        }
        case MotionEvent.ACTION_UP:
            break;
        }
        // Returns the ImageView's own result rather than always claiming the event.
        return super.onTouchEvent(event);
    }

    /**
     * The item's size is the box size, not the bitmap's size.
     */
    public int getImageWidth()
    {
        return box.getWidth();
    }

    public int getImageHeight()
    {
        return box.getHeight();
    }
}
