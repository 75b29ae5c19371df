/*
 * Abstract audio or video item with a title, an array of MediaSource entries and poster bitmaps.
 */
package com.syteria.reader.domain.document;

import android.graphics.Bitmap;

public abstract class Media {

  public abstract boolean isVideo();

  public abstract boolean isAudio();

  public abstract String getTitle();

  public abstract MediaSource[] getMediaSources();

  public abstract Bitmap[] getPosterBitmaps();
}
