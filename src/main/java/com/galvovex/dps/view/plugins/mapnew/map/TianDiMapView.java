/*
 * A map view that, once initialize is given a Map entity, adds one PointOverlay for it and sets
 * the map type, zoom and centre from the entity's fields. The listener is passed only by the
 * three-argument constructor taking a listener; the other constructors leave it null, so popup
 * clicks do nothing. Every touch is claimed, so parent views cannot intercept map gestures.
 */
package com.galvovex.dps.view.plugins.mapnew.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.galvovex.dps.founderreader.R;
import com.fenvalio.android.maps.GeoPoint;
import com.fenvalio.android.maps.MapController;
import com.fenvalio.android.maps.MapView;

public class TianDiMapView extends MapView {

    private com.galvovex.cebx.internal.domain.plugin.map.Map mMap;
    private INodeViewListener mListener;
    private MapController mController;

    public TianDiMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TianDiMapView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public TianDiMapView(Context context, String mapKey) {
        super(context, mapKey);
    }

    public TianDiMapView(Context context, String mapKey, INodeViewListener listener) {
        super(context, mapKey);
        mListener = listener;
    }

    /**
     * This must be called after construction. Each call adds another overlay and resets type, zoom
     * and centre.
     */
    public void initialize(com.galvovex.cebx.internal.domain.plugin.map.Map map) {
        mMap = map;

        Drawable defaultMarker = getContext().getResources().getDrawable(R.drawable.poiresult);

        PointOverlay overlay = new PointOverlay(defaultMarker, getContext(), this,
                mMap, mListener);

        this.getOverlays().add(overlay);
        initMapAttribute();

    }

    private void initMapAttribute() {
        // STANDARD and any unrecognised type both map to 2, SATELLITE to 1.
        if (mMap.getMapType().equals("STANDARD")) {
            setMapType(2);
        } else if (mMap.getMapType().equals("SATELLITE")) {
            setMapType(1);
        } else {
            setMapType(2);
        }

        mController = this.getController();

        // The region size is converted from km to metres before lookup: 2.5 km becomes 2500.0.
        int zoom = ScaleUtils.getZoomByScale(mMap.getRegionSizeInKM() * 1000.0);
        mController.setZoom(zoom);
        GeoPoint gp = new GeoPoint((int) (mMap.getCenterLatitude() * 1E06),
                (int) (mMap.getCenterLongitude() * 1E06));
        mController.setCenter(gp);

    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Interception is disallowed before handling, so an enclosing scrolling container does not
        // take the drag. The method returns true whatever super returns.
        this.requestDisallowInterceptTouchEvent(true);
        super.onTouchEvent(e);
        return true;
    }
}
