/*
 * Draws one bitmap at the view's top-left corner, unscaled and with no paint. The bitmap comes
 * from setBitmap or the public field, and releaseBitmap drops the reference so that later draws
 * leave the view blank.
 */
package com.galvovex.dps.core.readerpage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

/**
 * 呈现页组件
 *
 */
public class PageView extends View {

    /** bitmap */
    public Bitmap bitmap;

    /**
     * 构造函数
     * @param context 上下文
     */
    public PageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        /*
         * 关闭绘图缓存，避免滑动PageView时因缓存导致死机
		 */
        setDrawingCacheEnabled(false);

        // PageView呈现
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    /**
     * 设置位图
     * @param bitmap 位图
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Clears only this view's reference and drawing cache. The Bitmap object itself is not
     * recycled here.
     */
    public void releaseBitmap(){
        if (bitmap != null) {
            destroyDrawingCache();
            bitmap = null;
            Log.i("", "开始释放PageView的Bitmap");
        }
    }
}
