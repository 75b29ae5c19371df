// Stand-in for the EBookDroid library's zoom state (org.ebookdroid.core.models.ZoomModel).
package org.ebookdroid.core.models;

public class ZoomModel {
    public static final float MIN_ZOOM = 1f;
    public static final float MAX_ZOOM = 4f;
    private float zoom = 1f;
    private Runnable listener;

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        if (listener != null) listener.run();
    }

    /** Told after every zoom change (the view redraws). */
    public void setListener(Runnable listener) {
        this.listener = listener;
    }
}
