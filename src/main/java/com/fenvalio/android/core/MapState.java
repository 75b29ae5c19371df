/*
 * Plain mutable map state: zoom starts at 1, the view size at 0 and the tile grid as an empty
 * array, and the setters only assign without range checks.
 */
package com.fenvalio.android.core;

/**
 * 地图状态：当前级别、视图尺寸，以及上次绘制时覆盖视图的瓦片格网
 */
public class MapState {

    /**
     * 一个瓦片格：瓦片行列号，covered[i]表示第i层瓦片已绘出
     */
    public static class GridCell {
        public int x;
        public int y;
        /**
         * One layer flag per cell unless the array is replaced.
         */
        public boolean[] covered = new boolean[1];
    }

    public int zoom = 1;
    public int viewWidth;
    public int viewHeight;
    public GridCell[] cells = new GridCell[0];
    public int cellCount;
    /** 中心点所在瓦片的列、行号 */
    public int cellX;
    public int cellY;

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }
}
