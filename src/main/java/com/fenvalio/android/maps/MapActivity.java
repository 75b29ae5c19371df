/*
 * Activity that passes the instance-state Bundle to an attached MapView after its own state is
 * handled.
 */
package com.fenvalio.android.maps;

import android.app.Activity;
import android.os.Bundle;

/**
 * 承载MapView的Activity：保存和恢复地图的中心与级别
 */
public class MapActivity extends Activity {
    private MapView mapView;

    void setMapView(MapView mapView) {
        this.mapView = mapView;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // setMapView may not have been called yet; with no map attached only the Activity's own
        // state is saved or restored.
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (mapView != null) {
            mapView.onRestoreInstanceState(savedInstanceState);
        }
    }
}
