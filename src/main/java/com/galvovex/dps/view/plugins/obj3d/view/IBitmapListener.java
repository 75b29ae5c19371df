package com.galvovex.dps.view.plugins.obj3d.view;

/** Marks a view that takes the renderer's captured frame. */
public interface IBitmapListener {
}
