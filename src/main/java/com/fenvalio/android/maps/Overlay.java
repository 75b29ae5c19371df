/*
 * Base class for map overlays: every hook is a no-op, and the timed draw forwards to the plain
 * draw. The event hooks return false, reporting the event as not consumed, so subclasses override
 * only what they need.
 */
package com.fenvalio.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * 地图覆盖物基类：由地图层在绘制和触摸时依次调用
 */
public abstract class Overlay {

    public interface Snappable {
        boolean onSnapToItem(int x, int y, Point snapPoint, MapView mapView);
    }

    /**
     * 以(x, y)为原点绘制drawable（其bounds相对于该点）；阴影层不绘制
     */
    protected static void drawAt(Canvas canvas, Drawable drawable, int x, int y, boolean shadow) {
        if (shadow || drawable == null) {
            return;
        }
        // save/restore undoes the translate, so later drawing on the same canvas keeps its
        // original origin; e.g. bounds (-8,-16,8,0) at (100,200) cover (92,184)-(108,200).
        canvas.save();
        canvas.translate(x, y);
        drawable.draw(canvas);
        canvas.restore();
    }

    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    /**
     * Delegates to the untimed draw, ignores when, and returns false.
     */
    public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
        draw(canvas, mapView, shadow);
        return false;
    }

    public boolean onTap(GeoPoint p, MapView mapView) {
        return false;
    }

    public boolean onTouchEvent(MotionEvent e, MapView mapView) {
        return false;
    }

    public boolean onTrackballEvent(MotionEvent e, MapView mapView) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event, MapView mapView) {
        return false;
    }
}
