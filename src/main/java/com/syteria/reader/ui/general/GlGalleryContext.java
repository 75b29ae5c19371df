/*
 * Services a gallery item uses from its gallery: reading status, transforms and viewport size,
 * animating models, locking the dragged item, and requesting closing, more-info display or a timed
 * background opacity change.
 */
package com.syteria.reader.ui.general;

import com.syteria.reader.ui.general.GlGallery.GlGalleryStatus;

/** GL画廊提供给画廊条目的环境 */
public interface GlGalleryContext {
    GlGalleryStatus getGlGalleryStatus();
    GlTransform2d getCurrentTransform(GlModel model);
    boolean isLockedDragItem();
    boolean isStationaryGallery();
    int getViewportWidth();
    int getViewportHeight();
    void animate(GlModel model, GlTransform2dAnimation animation);
    void lockDragItem();
    void unlockDragItem();
    void notifyGalleryWatching();
    void requestClosedGallery();
    void requestClosingGallery();
    void requestShowMoreInfo();
    void requestHideMoreInfo();
    void requestRefreshBkgd(float opacity, long duration);
}
