/*
 * Keeps the map position as a center longitude and latitude plus the zoom stored in the shared
 * MapState, and converts between these and screen pixels through Web Mercator world coordinates.
 * Gestures, zoom calls and locate calls change the center or zoom and then call redraw. onDraw
 * rebuilds the visible tile grid, publishes it into MapState, and draws each overlay. Input goes
 * to the overlays top-most first and reaches the gesture handling only when none consumes it.
 */
package com.fenvalio.android.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ZoomControls;

import com.fenvalio.android.maps.GeoPoint;
import com.fenvalio.android.maps.MapView;
import com.fenvalio.android.maps.Overlay;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图层：按Web墨卡托瓦片格网绘制当前中心和级别的地图（瓦片为单色图块，不从网络下载），
 * 再绘制覆盖物；处理平移、双击放大和点击覆盖物。
 */
public class MapRenderView extends View {
    private static final int TILE_SIZE = 256;
    /**
     * Equatorial circumference in metres, used only by getScale.
     */
    private static final double EARTH_CIRCUMFERENCE = 40075016.686;

    private final MapView mapView;
    private final MapState mapState;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final GestureDetector gestureDetector;
    private final Rect tileRect = new Rect();
    private Bitmap tile;
    /**
     * -1 matches no map type, which forces getTile to build a tile on the next draw.
     */
    private int tileType = -1;
    /** 中心的经度、纬度 */
    private double centerLon;
    private double centerLat;
    private MapView.OnScaleChangeListener scaleListener;
    private ZoomControls zoomControls;
    private Message locateMessage;
    private Runnable locateRunnable;
    private int locateLonE6;
    private int locateLatE6;

    /** 按点缩放时的屏幕点及其经纬度 */
    public int touchX;
    public int touchY;
    /**
     * The anchor is stored as float, so it keeps only about seven significant digits of the double
     * that pixelToGeo computes.
     */
    public float touchLat;
    public float touchLon;
    public boolean drawOverlayWhenZooming = true;

    public MapRenderView(Context context, MapView mapView) {
        super(context);
        this.mapView = mapView;
        this.mapState = mapView.getMapState();
        setFocusable(true);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets GestureDetector go on to deliver the scroll,
                // double-tap and confirmed-tap events.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx and dy are the distance scrolled since the last event and are positive when
                // the finger moves left or up. Adding them to the center's world position makes
                // the map follow the finger.
                moveBy(dx, dy);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!MapRenderView.this.mapView.getDoubleEnable()) {
                    return false;
                }
                // The anchor is recorded before zooming so the tapped place stays under the
                // finger.
                setTouchPoint((int) e.getX(), (int) e.getY());
                return zoomIn(true);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                double[] gp = new double[2];
                pixelToGeo(new Point((int) e.getX(), (int) e.getY()), gp);
                // GeoPoint takes latitude first, in microdegrees, so a latitude of 39.9 becomes
                // 39900000.
                GeoPoint p = new GeoPoint((int) (gp[1] * 1E6), (int) (gp[0] * 1E6));
                // Overlays are tried from the last added to the first. The first one to accept the
                // tap wins and triggers a redraw.
                for (int i = overlays.size() - 1; i >= 0; i--) {
                    if (overlays.get(i).onTap(p, MapRenderView.this.mapView)) {
                        redraw();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    // ---- 坐标换算（Web墨卡托，世界像素宽 256*2^zoom） ----

    private double worldSize() {
        // The world is 256 px wide at zoom 0 and 2048 px at zoom 3.
        return TILE_SIZE * Math.pow(2, mapState.zoom);
    }

    private double lonToWorldX(double lon) {
        // This is linear in longitude. At zoom 0, longitude 0 gives x=128 and longitude 90 gives
        // 192.
        return (lon + 180) / 360 * worldSize();
    }

    private double latToWorldY(double lat) {
        // Latitude is clamped to ±85.05 so the log stays finite. The equator gives half the world
        // height, and more northern points give smaller y.
        double s = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * worldSize();
    }

    private double worldXToLon(double x) {
        return x / worldSize() * 360 - 180;
    }

    private double worldYToLat(double y) {
        // Inverse of latToWorldY: y=0 maps back to about 85.05° and y=worldSize/2 to 0°.
        double n = Math.PI - 2 * Math.PI * y / worldSize();
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    public Point geoToPixel(double lon, double lat) {
        // The screen position is the world-pixel offset from the center plus half the view size,
        // so the center always lands at (width/2, height/2).
        int x = (int) Math.round(lonToWorldX(lon) - lonToWorldX(centerLon) + getWidth() / 2.0);
        int y = (int) Math.round(latToWorldY(lat) - latToWorldY(centerLat) + getHeight() / 2.0);
        return new Point(x, y);
    }

    /**
     * gp[0]为经度，gp[1]为纬度
     */
    public boolean pixelToGeo(Point p, double[] gp) {
        // Inverse of geoToPixel. gp needs at least two slots, and the method returns true in every
        // case.
        gp[0] = worldXToLon(lonToWorldX(centerLon) + p.x - getWidth() / 2.0);
        gp[1] = worldYToLat(latToWorldY(centerLat) + p.y - getHeight() / 2.0);
        return true;
    }

    /**
     * mode: 1放大、2缩小时取缩放点；换算与当前级别相同
     */
    public boolean pixelToGeo(Point p, double[] gp, int mode) {
        return pixelToGeo(p, gp);
    }

    // ---- 中心与级别 ----

    public void setCenter(double lon, double lat, int zoom) {
        centerLon = lon;
        centerLat = lat;
        // setZoom clamps the level and redraws, which also paints the new center.
        setZoom(zoom);
    }

    public GeoPoint getCenter() {
        // Values are truncated to microdegrees, latitude first: 39.9150003 becomes 39915000.
        return new GeoPoint((int) (centerLat * 1E6), (int) (centerLon * 1E6));
    }

    public int getZoomLevel() {
        return mapState.zoom;
    }

    public void setZoom(int zoom) {
        // The level is clamped to the MapView's limits. With a maximum of 18, a request for 20
        // becomes 18.
        int z = Math.max(mapView.getMinZoomLevel(), Math.min(mapView.getMaxZoomLevel(), zoom));
        // The zoom buttons and the listener are updated only on a real change, while the redraw
        // happens every time.
        boolean changed = z != mapState.zoom;
        mapState.setZoom(z);
        if (changed) {
            onScaleChanged();
        }
        redraw();
    }

    /**
     * 中心纬度处每像素对应的米数
     */
    public float getScale() {
        // Metres per pixel shrink with cos(latitude). At zoom 0 on the equator the scale is
        // 40075016.686/256 ≈ 156543 m, and at 60° it is half that.
        return (float) (EARTH_CIRCUMFERENCE * Math.cos(Math.toRadians(centerLat)) / worldSize());
    }

    public boolean zoomIn(boolean atTouch) {
        return zoomTo(mapState.zoom + 1, atTouch);
    }

    public boolean zoomOut(boolean atTouch) {
        return zoomTo(mapState.zoom - 1, atTouch);
    }

    /**
     * atTouch时保持(touchLon, touchLat)仍在屏幕点(touchX, touchY)
     */
    private boolean zoomTo(int zoom, boolean atTouch) {
        // Out-of-range levels are refused rather than clamped, so zoomIn at the maximum returns
        // false and nothing changes.
        if (zoom < mapView.getMinZoomLevel() || zoom > mapView.getMaxZoomLevel()) {
            return false;
        }
        setZoom(zoom);
        if (atTouch) {
            // After the level change, the center becomes the anchor's new world position minus its
            // screen offset. An anchor tapped 100 px right of center therefore stays 100 px right
            // of center at the new zoom.
            centerLon = worldXToLon(lonToWorldX(touchLon) - (touchX - getWidth() / 2.0));
            centerLat = worldYToLat(latToWorldY(touchLat) - (touchY - getHeight() / 2.0));
            redraw();
        }
        return true;
    }

    private void setTouchPoint(int x, int y) {
        touchX = x;
        touchY = y;
        double[] gp = new double[2];
        pixelToGeo(new Point(x, y), gp);
        touchLon = (float) gp[0];
        touchLat = (float) gp[1];
    }

    private void moveBy(float dx, float dy) {
        centerLon = worldXToLon(lonToWorldX(centerLon) + dx);
        centerLat = worldYToLat(latToWorldY(centerLat) + dy);
        redraw();
    }

    private void onScaleChanged() {
        if (zoomControls != null) {
            // Each button is enabled only while one more step in its direction is allowed.
            zoomControls.setIsZoomInEnabled(mapState.zoom < mapView.getMaxZoomLevel());
            zoomControls.setIsZoomOutEnabled(mapState.zoom > mapView.getMinZoomLevel());
        }
        if (scaleListener != null) {
            scaleListener.onScaleChange();
        }
    }

    public void setScaleListener(MapView.OnScaleChangeListener listener, ZoomControls zoomControls) {
        this.scaleListener = listener;
        this.zoomControls = zoomControls;
    }

    // ---- 定位（移到目标点后回调） ----

    public void setLocateCallbacks(Message msg, Runnable r) {
        locateMessage = msg;
        locateRunnable = r;
    }

    public void locate(int[] unused, int lonE6, int latE6) {
        // Only the target is stored here; startLocate moves the map to it.
        locateLonE6 = lonE6;
        locateLatE6 = latE6;
    }

    public void startLocate() {
        // Microdegrees become degrees, so 116397000 becomes 116.397.
        centerLon = locateLonE6 / 1E6;
        centerLat = locateLatE6 / 1E6;
        redraw();
        // Each callback fires once and is then cleared, so a second startLocate without new
        // callbacks only recenters the map.
        if (locateMessage != null) {
            locateMessage.sendToTarget();
            locateMessage = null;
        }
        if (locateRunnable != null) {
            // The runnable is posted rather than run directly, so it executes on a later pass of
            // the UI thread's queue.
            post(locateRunnable);
            locateRunnable = null;
        }
    }

    /**
     * 定位不做动画，没有进行中的动画可停
     */
    public void stopAnimation(boolean jumpToFinish) {
    }

    // ---- 绘制 ----

    /**
     * 单色瓦片上没有地名注记，显隐不改变绘制
     */
    public void setPlaceNameShown(boolean shown) {
        redraw();
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    /**
     * 地图类型或瓦片服务器变化：换瓦片
     */
    public void refresh() {
        // Resetting tileType forces getTile to rebuild even when the map type number is unchanged.
        tileType = -1;
        redraw();
    }

    public void redraw() {
        invalidate();
        // Besides repainting this view, this also asks the MapView for a new layout pass.
        mapView.requestLayout();
    }

    /**
     * 单色瓦片：矢量为浅米色，影像为深绿，地形为土黄，带一像素格线
     */
    private Bitmap getTile() {
        int type = mapView.getMapType();
        // The tile is cached per map type and rebuilt only when the type changes or refresh has
        // cleared tileType.
        if (tile == null || tileType != type) {
            int color = type == MapView.TMapType.MAP_TYPE_IMG ? Color.rgb(46, 84, 50)
                    : type == MapView.TMapType.MAP_TYPE_TERRAIN ? Color.rgb(214, 196, 150) : Color.rgb(242, 239, 233);
            tile = Bitmap.createBitmap(TILE_SIZE, TILE_SIZE, Bitmap.Config.RGB_565);
            tile.eraseColor(color);
            int line = Color.rgb(200, 200, 200);
            // Only the top row and the left column are marked, so the neighbouring tile's lines
            // close off each cell.
            for (int i = 0; i < TILE_SIZE; i++) {
                tile.setPixel(i, 0, line);
                tile.setPixel(0, i, line);
            }
            tileType = type;
        }
        return tile;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getTile();
        int w = getWidth();
        int h = getHeight();
        // left and top are the world-pixel coordinates of the view's top-left corner.
        double left = lonToWorldX(centerLon) - w / 2.0;
        double top = latToWorldY(centerLat) - h / 2.0;
        int n = (int) Math.pow(2, mapState.zoom);
        // These indices give the tile range that covers the view. For example, left=300 and w=600
        // give x0=1 and x1=3.
        int x0 = (int) Math.floor(left / TILE_SIZE);
        int y0 = (int) Math.floor(top / TILE_SIZE);
        int x1 = (int) Math.floor((left + w) / TILE_SIZE);
        int y1 = (int) Math.floor((top + h) / TILE_SIZE);
        List<MapState.GridCell> cells = new ArrayList<MapState.GridCell>();
        // Rows outside 0..n-1 are skipped because latitude does not repeat. Columns are not
        // limited, so the map repeats east and west.
        for (int ty = Math.max(0, y0); ty <= Math.min(n - 1, y1); ty++) {
            for (int tx = x0; tx <= x1; tx++) {
                // A tile's screen position is its world offset minus the view corner. Because
                // tx*256 is a whole number, rounding keeps neighbouring tiles edge to edge.
                int sx = (int) Math.round(tx * (double) TILE_SIZE - left);
                int sy = (int) Math.round(ty * (double) TILE_SIZE - top);
                tileRect.set(sx, sy, sx + TILE_SIZE, sy + TILE_SIZE);
                canvas.drawBitmap(bitmap, null, tileRect, null);
                MapState.GridCell cell = new MapState.GridCell();
                // The column is wrapped into 0..n-1 even for negative indices: with n=4, tx=-1
                // gives 3 and tx=5 gives 1.
                cell.x = ((tx % n) + n) % n;
                cell.y = ty;
                cell.covered[0] = true;
                cells.add(cell);
            }
        }
        // The grid of the frame just drawn is published to the shared MapState, and cellX and
        // cellY name the tile that holds the center.
        mapState.cells = cells.toArray(new MapState.GridCell[0]);
        mapState.cellCount = mapState.cells.length;
        mapState.cellX = (int) Math.floor(lonToWorldX(centerLon) / TILE_SIZE);
        mapState.cellY = (int) Math.floor(latToWorldY(centerLat) / TILE_SIZE);
        // The loop runs over a copy, so an overlay that changes the list while drawing does not
        // break the iteration.
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            // Each overlay is drawn with the flag true and then false before the next overlay
            // starts.
            overlay.draw(canvas, mapView, true, getDrawingTime());
            overlay.draw(canvas, mapView, false, getDrawingTime());
        }
    }

    // ---- 输入 ----

    /**
     * 覆盖物先处理触摸（自上而下），未处理时平移、双击放大或点击覆盖物
     */
    public boolean processTouchEvent(MotionEvent event) {
        // Overlays get the event first, from the top-most (last added) down. One returning true
        // stops the event before it can pan or zoom the map.
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i).onTouchEvent(event, mapView)) {
                return true;
            }
        }
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i).onKeyUp(keyCode, event, mapView)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses go to the map controller, while key releases go to the overlays.
        return mapView.getController().onKey(this, keyCode, event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i).onTrackballEvent(event, mapView)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }
}
