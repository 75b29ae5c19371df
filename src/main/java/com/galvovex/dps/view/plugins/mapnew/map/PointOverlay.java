/*
 * Places one marker at the map entity's centre and shows a popup bubble with its annotation text
 * on the owning TianDiMapView. The constructor builds the single item, calls populate so the base
 * overlay reads it through size and createItem, then inflates the popup and anchors it at the same
 * point. Tapping the marker toggles the popup, any touch on the map hides a visible popup before
 * normal handling, and clicking the popup calls the listener's showNodeView. When the entity has
 * no annotation text, a placeholder label is used and the popup is never shown.
 */
package com.galvovex.dps.view.plugins.mapnew.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;
import com.fenvalio.android.maps.GeoPoint;
import com.fenvalio.android.maps.ItemizedOverlay;
import com.fenvalio.android.maps.MapView;
import com.fenvalio.android.maps.Overlay;
import com.fenvalio.android.maps.OverlayItem;

public class PointOverlay extends ItemizedOverlay<OverlayItem> implements Overlay.Snappable {

    /**
     * Static, so each constructor overwrites it with its own bounded marker; the same drawable is
     * also set on the item.
     */
    private static Drawable mMaker = null;

    private GeoPoint point;
    private String annotationText;
    private OverlayItem mOverlayItem = null;
    private TextView mText;
    private INodeViewListener mListener;

    /**
     * Cleared only when the entity's annotation text is null; it gates both popup-toggling paths.
     */
    private boolean isHasText = true;

    private View mPopView;
    private Context mContext;
    private TianDiMapView mTianDiMapView;
    private com.galvovex.cebx.internal.domain.plugin.map.Map mMap;

    public PointOverlay(Drawable defaultMarker, Context context,
                        TianDiMapView mapView, com.galvovex.cebx.internal.domain.plugin.map.Map map, INodeViewListener mListener) {
        // boundCenterBottom sets the drawable's bounds so its bottom centre sits on the geo point.
        // The field is assigned inside the super call because super must be the first statement.
        super(mMaker = boundCenterBottom(defaultMarker));
        this.mContext = context;
        this.mTianDiMapView = mapView;
        this.mMap = map;
        this.mListener = mListener;

        // Degrees become integer micro-degrees, truncated toward zero: for example, 39.9123456789
        // * 1E06 is cast to 39912345.
        point = new GeoPoint((int) (mMap.getCenterLatitude() * 1E06),
                (int) (mMap.getCenterLongitude() * 1E06));

        annotationText = mMap.getAnnotationText();
        // A fixed placeholder label stands in for missing text, so the item title is never null.
        if (annotationText == null) {
            annotationText = "未知地区";
            isHasText = false;
        }

        mOverlayItem = new OverlayItem(point, annotationText, annotationText);
        mOverlayItem.setMarker(mMaker);

        // This must run after mOverlayItem is set, because populate makes the base class call size
        // and createItem.
        populate();
        initPopview(context);
    }

    private void initPopview(Context context) {
        // The context is cast to Activity to get an inflater, so a non-Activity context throws
        // ClassCastException here.
        mPopView = ((Activity) context).getLayoutInflater().inflate(
                R.layout.popview, null);
        mText = (TextView) mPopView.findViewById(R.id.map_pop_text);
        // The popup is first added without a geo point, then re-laid out at point with
        // bottom-centre gravity, so the bubble's bottom middle is pinned to the marker's location.
        mTianDiMapView.addView(mPopView, new MapView.LayoutParams(
                MapView.LayoutParams.WRAP_CONTENT,
                MapView.LayoutParams.WRAP_CONTENT, null,
                Gravity.TOP | Gravity.LEFT));

        mTianDiMapView.updateViewLayout(mPopView, new MapView.LayoutParams(
                MapView.LayoutParams.WRAP_CONTENT,
                MapView.LayoutParams.WRAP_CONTENT, point,
                Gravity.BOTTOM | Gravity.CENTER));

        // The popup starts hidden and is shown only by a marker tap.
        mPopView.setVisibility(View.INVISIBLE);
        mText.setText(mMap.getAnnotationText());
        mPopView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.showNodeView();
                }
            }
        });
    }

    @Override
    public void draw(Canvas canvas, MapView view, boolean shadow) {

        super.draw(canvas, view, shadow);

    }

    @Override
    public boolean draw(Canvas canvas, MapView view, boolean shadow, long when) {
        return super.draw(canvas, view, shadow, when);
    }

    @Override
    protected OverlayItem createItem(int index) {
        // Every index returns the same item, and size fixes the count at one.
        return mOverlayItem;
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    protected boolean onTap(int index) {

        if (isHasText && mPopView != null) {

            if (mPopView.getVisibility() == View.VISIBLE) {
                mPopView.setVisibility(View.INVISIBLE);

            } else {
                mPopView.setVisibility(View.VISIBLE);

            }
        }

        return true;
    }

    @Override
    public boolean onTap(GeoPoint geoPoint, MapView mapView) {

        return super.onTap(geoPoint, mapView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e, MapView mapView) {
        // Any touch hides a visible popup, so touching elsewhere on the map dismisses it, and then
        // the event goes on to the base handler.
        if (isHasText && mPopView != null) {
            if (mPopView.getVisibility() == View.VISIBLE) {
                mPopView.setVisibility(View.INVISIBLE);

            }
        }
        return super.onTouchEvent(e, mapView);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event, MapView view) {

        return super.onKeyUp(keyCode, event, view);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event, MapView view) {

        return super.onTrackballEvent(event, view);
    }
}
