/*
 * Abstract multi-picture block with indexed access to pictures, thumbnails and their bounds, a
 * current picture index, and text hit testing between two points. Alongside these queries it keeps
 * three public fields for drag state: whether a slide is under way, the direction the drag began
 * in, and whether the shadow shows.
 */
package com.syteria.reader.domain.document;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public abstract class Gallery {

  public enum GalleryDirection {
    left,
    right,
    top,
    bottom,
    /**
     * Default value before any drag direction is known.
     */
    unknow
  }
  
  public boolean mSlideStatus;
  public GalleryDirection mDirection = GalleryDirection.unknow; // 起始拖拽方向
  public boolean mShadowStatus = true; // 是否显示shadow
  
  public abstract Drawable getBackgroundDrawable();
  
  public abstract Rect getPictureListBounds(); // 将图片列表加入缩略图后的bounds
  
  public abstract Rect getPicturesBounds(); // 仅图片列表bounds
  
  public abstract int getWidth();
  
  public abstract int getHeight();
  
  public abstract Picture getPicture(int index);
  
  public abstract Picture getThumbPicture(int index);
  
  public abstract Rect getPictureBounds(int index);
  
  public abstract int getPictureCount();
  
  public abstract int getStaticPictureCount();
  
  public abstract int getShowingPictureIndex();
  
  public abstract void setShowingPictureIndex(int index);
  
  public abstract int getCellType(int index);
  
  public abstract ArrayList getPicArray();
  
  public abstract ArrayList getGifArray();
  
  public abstract ArrayList getVideoArray();
  
  /**
   * Per the note, the count includes the thumbnail list, and its indexes are compared with plain
   * picture indexes.
   */
  public abstract int getThumbPictureCount();// 将图片列表加入缩略图后的index与index做比较
    
  public abstract TextAnchor hitTestText(Point startPoint, Point endPoint);
  
}
