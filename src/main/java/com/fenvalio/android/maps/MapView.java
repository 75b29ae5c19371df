/*
 * Provides a map widget that hosts a rendering child view, a logo image and zoom buttons, and
 * places extra child views either at fixed pixel offsets or pinned to geographic points.
 * Construction reads the display density and default map type, builds the controller, render
 * layer, default centre and zoom buttons, and only then creates the tile source manager. Zooming,
 * centring, coordinate conversion, overlays and input events are forwarded to the render layer,
 * which shares the MapState holding zoom, view size and grid cells. Zoom limits come from the tile
 * source for the current map type, with fixed bounds used before it exists.
 */
package com.fenvalio.android.maps;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ZoomControls;

import com.fenvalio.android.core.CacheManager;
import com.fenvalio.android.core.MapRenderView;
import com.fenvalio.android.core.MapSdkUtil;
import com.fenvalio.android.core.MapState;
import com.fenvalio.android.core.TileSourceManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图控件类
 */
public class MapView extends ViewGroup {

    /**
     * Written to the verbose log under the SDK tag each time initView runs.
     */
    private final static String sdkVersion = "tianditu android sdk 2.1.1";

    /**
     * Logo位置枚举--左上.
     */
    public static final int LOGO_LEFT_TOP = 1;

    /**
     * Logo位置枚举--左下.
     */
    public static final int LOGO_LEFT_BOTTOM = 2;

    /**
     * Logo位置枚举--右上.
     */
    public static final int LOGO_RIGHT_TOP = 3;

    /**
     * Logo位置枚举--右下.
     */
    public static final int LOGO_RIGHT_BOTTOM = 4;

    /**
     * The max zoom level.
     */
    private final int maxZoom = 18;

    /**
     * Holds one of the LOGO_ constants; onLayout switches on it to place the logo, and setLogoPos
     * rejects any other value.
     */
    private int logoPosition;

    /**
     * Kept in step with mapType by setMapType: true only for the image type.
     */
    private boolean satellite;

    private boolean placeNameShown;

    /**
     * Bound to this view; used to measure visible spans and to turn the GeoPoint of MODE_MAP
     * children into pixels.
     */
    private Projection projection;

    private MapController controller;

    /**
     * Re-added at child index 0 on every layout pass, so it is drawn beneath overlays, logo and
     * zoom buttons.
     */
    MapRenderView mapLayer;

    private MapActivity activity;

    private ImageView logoView;

    MapState mapState;

    private ZoomControls zoomControls;

    private boolean doubleTapEnabled;

    /**
     * Only displayZoomControls sets this; setBuiltInZoomControls adds or removes the buttons
     * without changing it, so onLayout may re-add them.
     */
    private boolean zoomControlsVisible;

    private int mapType;
    
    private TileSourceManager tileSource;
    
    /**
     * Taken from the display metrics in initView; zoomInAt and zoomOutAt multiply touch points by
     * it.
     */
    private float density;
    
    private OnScaleChangeListener scaleChangeListener;

    /**
     * Stored and returned as the same list object; no copy is made.
     */
    private ArrayList<TOfflineMapInfo> offlineMaps;
    
    /**
     * Layout-inflation constructor; it assigns defaults, then initView overrides density and
     * mapType, then the tile source is created.
     */
    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.logoPosition = LOGO_LEFT_BOTTOM;
        this.satellite = false;
        this.placeNameShown = true;
        this.projection = new MapProjection(this);
        this.controller = null;
        this.mapLayer = null;
        this.activity = null;
        this.logoView = null;
        this.mapState = new MapState();
        this.zoomControls = null;
        this.doubleTapEnabled = true;
        this.zoomControlsVisible = false;
        this.mapType = TMapType.MAP_TYPE_VEC;
        this.tileSource = null;
        this.density = 1;
        this.scaleChangeListener = null;
        this.offlineMaps = null;
        
        // initView casts the context to Activity, so any other context type throws
        // ClassCastException here.
        initView(context);
        // Runs after initView, so anything in initView that asks for zoom limits gets the fixed
        // fallbacks.
        initTileSource(context);
    }

    /**
     * Same defaults and init order as the two-argument constructor.
     */
    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.logoPosition = LOGO_LEFT_BOTTOM;
        this.satellite = false;
        this.placeNameShown = true;
        this.projection = new MapProjection(this);
        this.controller = null;
        this.mapLayer = null;
        this.activity = null;
        this.logoView = null;
        this.mapState = new MapState();
        this.zoomControls = null;
        this.doubleTapEnabled = true;
        this.zoomControlsVisible = false;
        this.mapType = TMapType.MAP_TYPE_VEC;
        this.tileSource = null;
        this.density = 1;
        this.scaleChangeListener = null;
        this.offlineMaps = null;
        
        initView(context);
        initTileSource(context);
    }

    /**
     * The id argument is not read; initialisation matches the other constructors.
     */
    public MapView(Context context,
                   String id) {
        super(context);
        this.logoPosition = LOGO_LEFT_BOTTOM;
        this.satellite = false;
        this.placeNameShown = true;
        this.projection = new MapProjection(this);
        this.controller = null;
        this.mapLayer = null;
        this.activity = null;
        this.logoView = null;
        this.mapState = new MapState();
        this.zoomControls = null;
        this.doubleTapEnabled = true;
        this.zoomControlsVisible = false;
        this.mapType = TMapType.MAP_TYPE_VEC;
        this.tileSource = null;
        this.density = 1;
        this.scaleChangeListener = null;
        this.offlineMaps = null;
        
        initView(context);
        initTileSource(context);
    }

    /**
     * Takes effect on the render layer only when attachScaleListener is called afterwards.
     */
    public void setScaleChangeListener(OnScaleChangeListener listener) {
        this.scaleChangeListener = listener;
    }

    void initTileSource(Context context) {
        tileSource = new TileSourceManager(context, this);
    }
    
    public MapState getMapState() {
        return mapState;
    }
    
    void setZoom(int zoom) {
        mapLayer.setZoom(zoom);
    }
        
    /**
     * Picks a zoom at which the requested microdegree spans fit the view, relative to the current
     * zoom. The larger of lonSpan/visibleLon and latSpan/visibleLat decides; the level change is
     * log2(1/ratio) rounded down. Example: a span 0.3 times the visible one gives log2(3.33)=1.74,
     * so one level in; 3 times gives -1.58, so two levels out. The result is clamped to the tile
     * source limits.
     */
    void zoomToSpan(int latSpanE6, int lonSpanE6) {
        int oldZoom = mapState.zoom;
        int mapWidth = this.getLongitudeSpan();
        int mapHeight = this.getLatitudeSpan();
        // With no visible span, for example before the view is laid out, the current zoom is
        // reapplied unchanged.
        if (mapWidth == 0 || mapHeight == 0) {
            this.setZoom(oldZoom);
            return;
        }
        if (latSpanE6 == 0 && lonSpanE6 == 0) {
            this.setZoom(oldZoom);
            return;
        }
        
        float ratioedLat = 1.0f, ratioedLon = 1.0f, zoomLat = 1.0f, zoomLon = 1.0f;
        // When latSpanE6 is zero both ratios stay 1.0, giving a zoom change of 0.
        if (mapWidth != 0 && latSpanE6 != 0) {
            ratioedLat = (float)lonSpanE6/(float)mapWidth;
            zoomLat = (float)latSpanE6/(float)mapHeight;
        }
        float ratio = (ratioedLat > zoomLat) ? ratioedLat : zoomLat;
        float zoom = (float)(Math.log(1.0f/ratio)/Math.log(2.0));
        // The int cast truncates toward zero, so one is subtracted for negatives to zoom out far
        // enough; an exact -2.0 also becomes -3.
        int zoomInt = (zoom>=0) ? (int)zoom : (int)zoom-1;
        int newZoom = oldZoom + zoomInt;
        if (newZoom > this.getMaxZoomLevel()) {
            newZoom = this.getMaxZoomLevel();
        }
        else if (newZoom < this.getMinZoomLevel()) {
            newZoom = this.getMinZoomLevel();
        }
        this.setZoom(newZoom);
        mapLayer.redraw();
    }

    void setViewSize(int width, int height) {
        mapState.setViewSize(width, height);
    }
    
    /**
     * Registers the message and runnable on the render layer, asks it to locate from the old
     * position's longitude and latitude in E6 units, then starts locating.
     */
    void locateAsync(GeoPoint oldPos, Message msg, Runnable tmt) {
        GeoPoint loc = this.getMapCenter();
        int[] x = new int[0];
        mapLayer.setLocateCallbacks(msg, tmt);
        mapLayer.locate(x, oldPos.getLongitudeE6(), oldPos.getLatitudeE6());
        mapLayer.startLocate();
    }
    
    /**
     * Initializes this view.
     *
     * @param context the Context
     */
    private void initView(Context context) {
        Log.v("tiandituSDK", sdkVersion);

        DisplayMetrics dm = new DisplayMetrics();
        // Display metrics come from the activity's window manager; density drives touch scaling
        // later.
        Activity mapActivity = (Activity) context;
        mapActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.density = dm.density;
        
        this.mapType = MapSdkUtil.getDefaultMapType();
        
        // The license check runs only when the stored check time is zero.
        long checkTime = MapSdkUtil.getCheckTime();
        if (checkTime == 0) {
            MapSdkUtil.checkLicense();
        }
        else {
            long now = System.currentTimeMillis();
        }
       
        this.controller = new MapController(this);

        // Only a MapActivity context is kept; it receives this view at the end of initView.
        this.activity = context instanceof MapActivity ? (MapActivity) context : null;

        // Must exist before initDefaultCenter, which centres it.
        this.mapLayer = new MapRenderView(context, this);

        initDefaultCenter();

        // 添加缩放控件
        zoomControls = new ZoomControls(context);
        this.setEnabled(true);
        
        Bitmap logoBitmap = null;
        try {
            // The logo view is only created when the asset opens and decodes without an
            // IOException; onLayout and setLogoPos both use it.
            InputStream is = context.getAssets().open("logo.png");
            if (is != null) {
                logoBitmap = BitmapFactory.decodeStream(is);
            }
            is.close();
            logoView = new ImageView(context);
            logoView.setImageBitmap(logoBitmap);
            
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The buttons pass false to zoomIn and zoomOut, while zoomInAt and zoomOutAt pass true
        // after storing a touch point on the render layer.
        zoomControls.setOnZoomInClickListener(new OnClickListener() {
                                                  public void onClick(View v) {
                                                      mapLayer.zoomIn(false);
                                                  }
                                              }
        );

        zoomControls.setOnZoomOutClickListener(new OnClickListener() {
                                                   public void onClick(View v) {
                                                       mapLayer.zoomOut(false);
                                                   }
                                               }
                                              );
        // Lets the hosting MapActivity reach this view.
        if (this.activity != null) this.activity.setMapView(this);
    }

    /**
     * Each pass re-adds the render layer, lays out overlay children, places the logo by
     * logoPosition, places the zoom buttons at the bottom-right and re-adds them if they were
     * displayed. Positions are relative to this view: right-left is its width and bottom-top its
     * height.
     */
    @Override
    protected void onLayout(boolean c, int left, int top, int right,
                            int bottom) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        // Removing first keeps a single copy; re-adding at index 0 keeps the render layer first in
        // drawing order.
        this.removeView(mapLayer);
        this.addView(mapLayer, 0, params);
        mapLayer.setVisibility(View.VISIBLE);
        mapLayer.measure(right - left, bottom - top);
        mapLayer.layout(0, 0, right, bottom);

        // 布置显示在地图中的View
        layoutOverlays();

        // 布置Logo
        logoView.setVisibility(View.VISIBLE);
        logoView.measure(logoView.getWidth(), logoView.getHeight());

        // Example: bounds (0,100,480,900) with a 60x20 logo; LOGO_LEFT_BOTTOM lays it out at
        // (0,780,60,800) and LOGO_RIGHT_BOTTOM at (420,780,480,800).
        switch (this.logoPosition) {
        case LOGO_LEFT_BOTTOM:
            logoView.layout(0, bottom - logoView.getMeasuredHeight() - top,
                            left + logoView.getMeasuredWidth(), bottom - top);
            break;

        case LOGO_RIGHT_BOTTOM:
            logoView.layout(right - logoView.getMeasuredWidth() - left,
                            bottom - logoView.getMeasuredHeight() - top, right - left, bottom - top);
            break;

        case LOGO_LEFT_TOP:
            logoView.layout(0, 0, logoView.getMeasuredWidth(), logoView.getMeasuredHeight());
            break;

        case LOGO_RIGHT_TOP:
            logoView.layout(right - logoView.getMeasuredWidth() - left, 0, right - left,
                            logoView.getMeasuredHeight());
            break;
        default:
            break;
        }

        // The logo is re-added with wrap-content params each pass, replacing any params setLogoPos
        // gave it.
        ViewGroup.LayoutParams logoParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.removeView(logoView);
        this.addView(logoView, logoParams);

        // 布置缩放工具
        zoomControls.setVisibility(View.VISIBLE);
        zoomControls.setFocusable(true);
        zoomControls.measure(zoomControls.getWidth(), zoomControls.getHeight());
        // Anchored to the bottom-right corner using the buttons' measured size.
        zoomControls.layout(right - zoomControls.getMeasuredWidth() - left, bottom
                            - zoomControls.getMeasuredHeight() - top, right, bottom);

        if (zoomControlsVisible) {
            this.removeView(zoomControls);
            this.addView(zoomControls);
        }
    }

    float getScale() {
        return mapLayer.getScale();
    }
    
    /**
     * 布置叠加层
     */
    public void layoutOverlays() {
        // Skips the three built-in children and any child that is not shown, so only user views
        // are positioned here.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mapLayer || child == logoView || child == zoomControls
                    || !child.isShown()) {
                continue;
            }
            final ViewGroup.LayoutParams lp = child.getLayoutParams();
            layoutChild(child, lp);
        }
    }

    /**
     * Measures the child against this view's measured size; wrap-content dimensions take the
     * child's measured size, and other dimensions fill the view. The anchor is the params' x/y
     * offset, plus the projected pixel of point in MODE_MAP, then shifted by alignment. Example: a
     * 40x30 child, BOTTOM_CENTER, point at (200,300), offsets 0 is laid out at (180,270,220,300).
     */
    private void layoutChild(View child, ViewGroup.LayoutParams lp) {
        // 以MapView的尺寸测量子View
        int childwidth = this.getMeasuredWidth();
        int childheight = this.getMeasuredHeight();
        child.measure(childwidth, childheight);

        int width = childwidth;
        int height = childheight;
        if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = child.getMeasuredHeight();
        }
        if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            width = child.getMeasuredWidth();
        }

        int x = 0, y = 0;
        // Params of other classes keep the anchor at (0,0) with no alignment shift.
        if (checkLayoutParams(lp)) {
            final LayoutParams mlp = (MapView.LayoutParams) lp;
            x = mlp.x;
            y = mlp.y;
            // A MODE_MAP child with a null point falls back to the plain pixel offset.
            if (mlp.mode == LayoutParams.MODE_MAP && mlp.point != null) {
                final Point mapPoint = projection.toPixels(mlp.point, null);
                x += mapPoint.x;
                y += mapPoint.y;
            }

            // Unlisted values, including TOP and LEFT, fall into TOP_LEFT and get no shift.
            switch (mlp.alignment) {
            default:
            case MapView.LayoutParams.TOP_LEFT:
                break;
            case MapView.LayoutParams.CENTER_HORIZONTAL:
                x -= width / 2;
                break;
            case MapView.LayoutParams.RIGHT:
                x -= width;
                break;
            case MapView.LayoutParams.CENTER_VERTICAL:
                y -= height / 2;
                break;
            case MapView.LayoutParams.CENTER:
                x -= width / 2;
                y -= height / 2;
                break;
            case MapView.LayoutParams.BOTTOM:
                y -= height;
                break;
            case MapView.LayoutParams.BOTTOM_CENTER:
                x -= width / 2;
                y -= height;
                break;
            }
        }

        child.layout(x, y, x + width, y + height);
    }

    /**
     * Scans the first cellCount grid cells, stopping at the first null entry, and reports whether
     * the cell at the state's centre cell coordinates has any covered flag set.
     */
    public boolean canCoverCenter() {
        MapState.GridCell[] grids = mapState.cells;
        int length = mapState.cellCount;
        for (int i = 0; i < length; i++) {
            if (grids[i] == null) {
                break;
            }
            
            if (grids[i].x == mapState.cellX && grids[i].y == mapState.cellY) {
                for (int j = 0; j < grids[i].covered.length; j++) {
                    if (grids[i].covered[j]) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams lp) {
        return lp instanceof MapView.LayoutParams;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return super.generateDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Params inflated from XML read only width and height; the other fields keep their
        // defaults.
        return new MapView.LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(
                                                      ViewGroup.LayoutParams lp) {
        // Copying generic params keeps only width and height, so mode stays 0 (MODE_MAP) with a
        // null point, which layoutChild treats as a plain offset.
        return new MapView.LayoutParams(lp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Removing before adding prevents a duplicate child; the visible flag makes later layout
     * passes re-add the buttons.
     */
    public void displayZoomControls(boolean takeFocus) {
        this.removeView(zoomControls);
        this.addView(zoomControls);
        zoomControlsVisible = true;
        if (takeFocus) {
            this.requestChildFocus(zoomControls, zoomControls);
        }
    }

    public MapController getController() {
        return controller;
    }

    /**
     * E6 values are divided by one million to degrees and passed longitude first, e.g. 39900000
     * becomes 39.9, at the zoom stored in mapState.
     */
    void setCenter(GeoPoint center) {
        mapLayer.setCenter((double)center.getLongitudeE6()/1000000, (double)center.getLatitudeE6()/1000000, mapState.zoom);
    }

    public void setDoubleTapEnable(boolean flag) {
        doubleTapEnabled = flag;
    }
    
    public boolean getDoubleEnable() {
        return doubleTapEnabled;
    }

    /**
     * Projects the top-left and bottom-right pixel corners back to geographic points and returns
     * the absolute latitude difference in E6 units.
     */
    public int getLatitudeSpan() {
        MapProjection proj = (MapProjection) getProjection();
        GeoPoint ul = proj.fromPixels(0, 0);
        GeoPoint lr = proj.fromPixels(getWidth(), getHeight());
        return Math.abs(lr.getLatitudeE6() - ul.getLatitudeE6());
    }

    /**
     * Same corner projection as getLatitudeSpan, returning the longitude difference.
     */
    public int getLongitudeSpan() {
        MapProjection proj = (MapProjection) getProjection();
        GeoPoint ul = proj.fromPixels(0, 0);
        GeoPoint lr = proj.fromPixels(getWidth(), getHeight());
        return Math.abs(lr.getLongitudeE6() - ul.getLongitudeE6());
    }

    /**
     * Returns null only before the render layer has been created.
     */
    public GeoPoint getMapCenter() {
        if (mapLayer != null) {
            return mapLayer.getCenter();
        }
        return null;
    }

    /**
     * Depends on the current map type; before the tile source is created the fixed maximum of 18
     * is returned.
     */
    public int getMaxZoomLevel() {
        if (tileSource != null ) {
            return tileSource.getMaxZoom(getMapType());
        }
        else {
            return maxZoom;
        }
    }

    /**
     * Falls back to 1 before the tile source is created.
     */
    public int getMinZoomLevel() {
        if (tileSource != null) {
            return tileSource.getMinZoom(getMapType());
        }
        else {
            return 1;
        }
    }

    public final List<Overlay> getOverlays() {
        return mapLayer.getOverlays();
    }

    public Projection getProjection() {
        return projection;
    }

    public int getZoomLevel() {
        return mapLayer.getZoomLevel();
    }

    public boolean isPlaceNameShow() {
        return placeNameShown;
    }

    public boolean isSatellite() {
        return satellite;
    }
    
    /**
     * Street view and traffic are not supported: both getters return a constant false and their
     * setters do nothing.
     */
    public boolean isStreetView() {
        return false;
    }
    
    public boolean isTraffic() {
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The built-in children are removed; the next onLayout adds them back.
        this.removeView(zoomControls);
        this.removeView(logoView);
        this.removeView(mapLayer);
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction,
                               Rect previouslyFocusedRect) {
        // The render layer is notified before the base class handles the focus change.
        mapLayer.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The render layer gets first chance at key, touch and trackball events; the base class
        // handles only what it declines.
        if (mapLayer.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mapLayer.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mapLayer.processTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        if (mapLayer.onTrackballEvent(event)) {
            return true;
        }
        return super.onTrackballEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Takes the zoom from the SDK default level and writes it into the map state, then overwrites
     * both entries of ll with fixed coordinates, so the centre used is always those constants.
     */
    private void initDefaultCenter() {
		double[] ll = new double[2];
		int zoom = MapSdkUtil.getDefaultLevel(ll);
		this.getMapState().setZoom(zoom);	
		ll[0] = 116.267395;
		ll[1] = 39.893402;
		
		if (ll[0] == 0 || ll[1] == 0) {
			return;
		}

		mapLayer.setCenter(ll[0], ll[1], zoom);
    }

    /**
     * Reads the keys written by onSaveInstanceState. Bundle.getInt gives 0 for a missing key, so a
     * missing centre is skipped and a missing zoom is clamped up to the minimum level.
     */
    public void onRestoreInstanceState(Bundle state) {
        int centerLat, centerLon, zoomLevel;
        centerLat = state.getInt("lat");
        centerLon = state.getInt("lon");
        // A saved latitude or longitude of exactly zero also skips re-centring.
        if (0 != centerLat && 0 != centerLon) {
            setCenter(new GeoPoint(centerLat, centerLon));
        }
        zoomLevel = state.getInt("zoom");
        if (zoomLevel < this.getMinZoomLevel()) {
            zoomLevel = this.getMinZoomLevel();
        }
        if (zoomLevel > this.getMaxZoomLevel()) {
            zoomLevel = this.getMaxZoomLevel();
        }
        this.setZoom(zoomLevel);
    }

    /**
     * Stores the centre in E6 units and the zoom; the render layer must exist, or getMapCenter
     * returns null.
     */
    public void onSaveInstanceState(Bundle state) {
        GeoPoint center = this.getMapCenter();
        state.putInt("lat", center.getLatitudeE6());
        state.putInt("lon", center.getLongitudeE6());
        state.putInt("zoom", this.getZoomLevel());
    }

    /**
     * On every size change this view is handed again to the POI and bus line search classes.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        PoiSearch.setMapView(this);
        TBusLineSearch.setMapView(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Add or remove only; the zoomControlsVisible flag used by onLayout is left unchanged.
     */
    public void setBuiltInZoomControls(boolean on) {
        if (on) {
            this.removeView(zoomControls);
            this.addView(zoomControls);
        } else {
            this.removeView(zoomControls);
        }
    }

    /**
     * Ignores values other than the four LOGO_ constants. The chosen pair of numbers becomes the
     * logo's width and height; since RelativeLayout params fail checkLayoutParams, addView
     * converts them to MapView.LayoutParams. The next onLayout replaces them with wrap-content
     * params.
     */
    public void setLogoPos(int logoPositionStr) {
        if (logoPositionStr != LOGO_RIGHT_BOTTOM
                && logoPositionStr != LOGO_RIGHT_TOP
                && logoPositionStr != LOGO_LEFT_BOTTOM
                && logoPositionStr != LOGO_LEFT_TOP) {
            return;
        }

        this.logoPosition = logoPositionStr;

        RelativeLayout.LayoutParams rp = null;
        switch (this.logoPosition) {
            case LOGO_LEFT_TOP:
                rp = new RelativeLayout.LayoutParams(10, 9);
                break;

            case LOGO_LEFT_BOTTOM:
                rp = new RelativeLayout.LayoutParams(12, 9);
                break;

            case LOGO_RIGHT_TOP:
                rp = new RelativeLayout.LayoutParams(10, 11);
                break;

            case LOGO_RIGHT_BOTTOM:
                rp = new RelativeLayout.LayoutParams(12, 11);
                break;

            default:
                break;
        }
        this.removeView(logoView);
        this.addView(logoView, rp);
    }

    /**
     * The flag is stored here and also pushed to the render layer.
     */
    public void setPlaceName(boolean show) {
        placeNameShown = show;
        mapLayer.setPlaceNameShown(show);
    }

    /**
     * Delegates to setMapType, which sets satellite again from the chosen type.
     */
    public void setSatellite(boolean on) {
        satellite = on;
        if (satellite) {
            setMapType(TMapType.MAP_TYPE_IMG);
        } else {
            setMapType(TMapType.MAP_TYPE_VEC);
        }
    }
    
    public void setStreetView(boolean flag) {
        // does nothing
    }
    
    public void setTraffic(boolean flag) {
        // does nothing
    }
    
    /**
     * Both cache-path methods delegate to CacheManager's static path, so the setting is shared
     * rather than held by this view.
     */
    public String getCachePath() {
        return CacheManager.getPath();
    }

    public boolean setCachePath(String path) {
        return CacheManager.setPath(path);
    }
    
    public void setOfflineMaps(ArrayList<TOfflineMapInfo> info) {
        offlineMaps = info;
    }
    
    public ArrayList<TOfflineMapInfo> getOfflineMaps() {
        return offlineMaps;
    }
    
    /**
     * @return ZoomControls
     */
    @Deprecated
    public View getZoomControls() {
        return zoomControls;
    }
    
    /**
     * Hands the listener and zoom buttons to the render layer; call after setScaleChangeListener,
     * because a later listener change does not reach the render layer.
     */
    public void attachScaleListener() {
        mapLayer.setScaleListener(this.scaleChangeListener, zoomControls);
    }
    
    public void setReticleDrawMode(ReticleDrawMode mode){
        // do nothing
    }

    /**
     * 设置是否在缩放过程中绘制Overlay.
     * 
     * @param drawOverlayWhenZooming    false: 缩放时隐藏Overlay true:缩放时显示Overlay
     */
    public void setDrawOverlayWhenZooming(boolean drawOverlayWhenZooming) {
        // Written straight into the render layer's public field.
        this.mapLayer.drawOverlayWhenZooming = drawOverlayWhenZooming;
    }
    
    public void preLoad() {
        
    }

    boolean zoomIn() {
        return mapLayer.zoomIn(false);
    }

    /**
     * Scales the caller's Point in place by density; compound assignment truncates back to int, so
     * density 1.5 turns x=101 into 151. The pixel and its geographic position are stored on the
     * render layer before zooming in around it.
     */
    boolean zoomInAt(Point touchPoint) {
        touchPoint.x *= density;
        touchPoint.y *= density;
        mapLayer.touchX = touchPoint.x;
        mapLayer.touchY = touchPoint.y;

        double[] gp = new double[2];
        mapLayer.pixelToGeo(touchPoint, gp, 1);
        mapLayer.touchLon = (float)gp[0];
        mapLayer.touchLat = (float)gp[1];

        return mapLayer.zoomIn(true);
    }

    boolean zoomOut() {
        return mapLayer.zoomOut(false);
    }

    /**
     * Same scaling and touch-state setup as zoomInAt, then zooms out around the point.
     */
    boolean zoomOutAt(Point touchPoint) {
        touchPoint.x *= density;
        touchPoint.y *= density;
        mapLayer.touchX = touchPoint.x;
        mapLayer.touchY = touchPoint.y;

        double[] gp = new double[2];

        mapLayer.pixelToGeo(touchPoint, gp, 2);
        mapLayer.touchLon = (float)gp[0];
        mapLayer.touchLat = (float)gp[1];

        return mapLayer.zoomOut(true);
    }
    
    public int getMapType() {
        return this.mapType;
    }
    
    /**
     * Accepts only the vector, image and terrain types; anything else returns with no change. It
     * updates satellite, refreshes the render layer and schedules a redraw from any thread.
     */
    public void setMapType(int mapType) {
        if ((mapType != TMapType.MAP_TYPE_VEC)
         && (mapType != TMapType.MAP_TYPE_IMG)
         && (mapType != TMapType.MAP_TYPE_TERRAIN)) {
            return;
        }
        
        if (mapType == TMapType.MAP_TYPE_IMG) {
            this.satellite = true;
        }
        else {
            this.satellite = false;
        }
        
        this.mapType = mapType;
        mapLayer.refresh();
        this.postInvalidate();
        return;
    }

    public TileSourceManager getTileSource() {
        return tileSource;
    }
    
    /**
     * Relies on the tile source created in the constructor; refreshes and redraws so new servers
     * are used.
     */
    void setTileServers(String[] servers) {
        tileSource.setServers(servers);
        mapLayer.refresh();
        this.postInvalidate();
    }

    String[] getTileServers() {
        return tileSource.getServers();
    }
    
    Point geoToPixel(double lon, double lat) {
        return mapLayer.geoToPixel(lon, lat);
    }

    /**
     * Fills gp with longitude and latitude, matching the order geoToPixel takes them.
     */
    boolean pixelToGeo(Point p, double[] gp) {
        return mapLayer.pixelToGeo(p, gp);
    }

    /**
     * MapView layout parameter class. In addition to normal Android layout
     * parameters, MapView may decide where a surface appears on the map.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * mode defaults to 0, so params that do not set it are treated as MODE_MAP.
         */
        public static final int MODE_MAP = 0;
        public static final int MODE_VIEW = 1;

        /**
         * layoutChild compares alignment against these exact values, so combinations other than
         * the listed cases get no shift.
         */
        public static final int TOP_LEFT = Gravity.TOP | Gravity.LEFT;
        public static final int TOP = Gravity.TOP;
        public static final int LEFT = Gravity.LEFT;
        public static final int RIGHT = Gravity.RIGHT;
        public static final int CENTER_VERTICAL = 16;
        public static final int CENTER_HORIZONTAL = 1;
        public static final int CENTER = 17;
        public static final int BOTTOM = Gravity.BOTTOM;
        public static final int BOTTOM_CENTER = 81;

        /**
         * Alignment relative to the location
         */
        public int alignment = TOP_LEFT;

        /**
         * Position in pixels from the alignment position
         */
        public int x = 0;

        /**
         * Position in pixels from the alignment position
         */
        public int y = 0;

        /**
         * Position of the view
         */
        public GeoPoint point = null;

        /**
         * Mode for this view
         */
        public int mode = 0;

        /**
         * Fixed-position child: offset in pixels from the view's top-left corner, with the given
         * alignment.
         */
        public LayoutParams(int width, int height, int x, int y, int alignment) {
            super(width, height);
            this.x = x;
            this.y = y;
            this.alignment = alignment;
            this.mode = MODE_VIEW;
        }

        /**
         * Map-anchored child: offset in pixels from the projected point, recalculated on every
         * layout pass.
         */
        public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
            super(width, height);
            this.x = x;
            this.y = y;
            this.alignment = alignment;
            this.point = point;
            this.mode = MODE_MAP;
        }

        /**
         * Map-anchored with zero offset.
         */
        public LayoutParams(int width, int height, GeoPoint point, int alignment) {
            this(width, height, point, 0, 0, alignment);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams params) {
            super(params);
        }
    }
    
    /**
     * Registered through setScaleChangeListener and passed on by attachScaleListener.
     */
    public interface OnScaleChangeListener {
        void onScaleChange();
    }
    
    /**
     * setMapType accepts only the image, vector and terrain values; the unsupported value is
     * rejected.
     */
    public static class TMapType { 
       public static final int MAP_TYPE_UNSUPPOTED = -1;
       public static final int MAP_TYPE_IMG = 1;
       public static final int MAP_TYPE_VEC = 2;
       public static final int MAP_TYPE_TERRAIN = 3;
    }
    
    /**
     * Reticle的模式
     */
    public enum ReticleDrawMode{
        
    }
}
