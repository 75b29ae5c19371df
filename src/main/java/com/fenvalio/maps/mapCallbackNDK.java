/*
 * Holds the engine's label bitmap sized to the view, a density-scaled POI icon size and a
 * downloader. A level change clears the labels and asks the view, through the Handler, to redraw.
 */
package com.fenvalio.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;

/**
 * 地图引擎的渲染回调：注记位图、POI图标大小和数据下载
 */
public class mapCallbackNDK {
    public int m_iconSize;
    public Bitmap m_maplable;
    public MapDownloader m_downLoad = new MapDownloader();
    private final Handler handler;

    public mapCallbackNDK(int width, int height, Handler handler, Context context) {
        this.handler = handler;
        // 16 dp in pixels, e.g. 32 at density 2.0.
        m_iconSize = (int) (16 * context.getResources().getDisplayMetrics().density);
        m_maplable = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * 换级别时重载POI注记：这里没有POI数据，注记层清空，并通知地图重绘
     */
    public void LoadPoilablebyLevel(Context context, int level) {
        m_maplable.eraseColor(Color.TRANSPARENT);
        handler.sendEmptyMessage(VecMapView.WM_INVALIDE_MAP);
    }

    public void OnSizeChanged(int width, int height) {
        // The old bitmap is recycled before it is replaced, to free its pixel memory.
        if (m_maplable != null) {
            m_maplable.recycle();
        }
        m_maplable = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }
}
