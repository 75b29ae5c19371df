/*
 * Contract for an animated image: its size, an active flag, the getGifModel value, the GifDrawable
 * that plays it and its source region.
 */
package com.syteria.reader.domain.document;

import android.graphics.Rect;

import pl.droidsonroids.gif.GifDrawable;

public interface GifImage {

  public boolean isActive();

  public int getGifModel();

  public int getWidth();

  public int getHeight();

  public GifDrawable getGifDrawable();

  public Rect getSourceRegion();
}
