/*
 * An ImageView that flips through a sequence of bitmaps as the finger moves horizontally, one
 * frame per OFFSET_UNIT pixels. It takes its frames and count from a SequenceBaseAdapter and its
 * measured size from the Gallery. A touch down clears ReaderEnv.mCanIntercept, and up or cancel
 * sets it back. A TouchListener hears the down, the new index on each step and the final index on
 * up.
 */
package com.syteria.reader.ui.reading;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.syteria.reader.ReaderEnv;
import com.syteria.reader.domain.document.Gallery;

/**
 * 类的作用：顺序图的ImageView
 */
public class SequenceImageView extends ImageView {

  /**
   * Only tested for null: the first move handled after construction is stored here and skipped,
   * and every later move is processed.
   */
  private MotionEvent mOldEvent = null;
  private float mOldX;
  private int mCurPageIndex = 0;
  private SequenceBaseAdapter mAdapter = null;
  private Gallery mGallery = null;

  private DocPageView mPageView = null;
  private TouchListener mTouchListener;
  /**
   * 每次滑动的像素点的值，越小滑动的越快
   */
  private static final int OFFSET_UNIT = 10;

  public SequenceImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public SequenceImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SequenceImageView(Context context, Gallery gallery, DocPageView pageView) {
    super(context);
    mGallery = gallery;
    mPageView = pageView;
  }

  public void setAdapter(SequenceBaseAdapter adapter) {
    mAdapter = adapter;
    // Shows frame 0 at once, so the adapter needs at least one bitmap.
    setImageBitmap(mAdapter.getBitmapItem(0));
  }
  
  public void setTouchListener(TouchListener touchListener) {
    mTouchListener = touchListener;
  }

  public void setCurPageIndex(int pageIndex) {
    mCurPageIndex = pageIndex;
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Ignores the parent's specs; mGallery is set only by the three-argument constructor, which
    // this relies on.
    setMeasuredDimension(mGallery.getWidth(), mGallery.getHeight());
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (mAdapter == null)
      return super.onTouchEvent(event);

    // Multi-touch events are refused.
    if (event.getPointerCount() > 1)
      return false;

    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      mOldX = event.getX();
      ReaderEnv.mCanIntercept = false;
      if (mTouchListener != null) {
        mTouchListener.onActionDown();
      }
      return true;
    }
    if (event.getAction() == MotionEvent.ACTION_MOVE) {
      if (mOldEvent == null) {
        mOldEvent = event;
      } else {
        // Movement since the last step, truncated to whole units: 37 px gives offX 3, -37 gives
        // -3, and 9 gives 0, which leaves mOldX in place so small moves add up.
        int changeX = Math.round(event.getX() - mOldX);
        int offX = changeX / OFFSET_UNIT;
        if (offX != 0) {
          mCurPageIndex += offX;
          // Out-of-range indexes jump to the other end when the gallery loops, otherwise they
          // clamp. With 5 pages, index 1 moved by -3 gives -2, which becomes 4 when looping or 0
          // otherwise.
          if (mCurPageIndex < 0)
            if (mGallery.mSlideStatus) {
              mCurPageIndex = mAdapter.getTotalPage() - 1;
            } else {
              mCurPageIndex = 0;
            }
          if (mCurPageIndex >= mAdapter.getTotalPage())
            if (mGallery.mSlideStatus) {
              mCurPageIndex = 0;
            } else {
              mCurPageIndex = mAdapter.getTotalPage() - 1;
            }
          setImageBitmap(mAdapter.getBitmapItem(mCurPageIndex));
          invalidate();
          // Resetting to the current x drops the sub-unit remainder, for example the 7 px of a 37
          // px move.
          mOldX = event.getX();
          if (mTouchListener != null) {
            mTouchListener.onActionMove(mCurPageIndex);
          }
        }
      }
    }
    // Up and cancel both restore interception and report the final index.
    if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
      ReaderEnv.mCanIntercept = true;
      if (mTouchListener != null) {
        mTouchListener.onActionUp(mCurPageIndex);
      }
    }

    return true;
  }
  
  public static interface TouchListener {
    public void onActionDown();
    public void onActionUp(int pageIndex);
    public void onActionMove(int pageIndex);
  }
  
  public static abstract class SequenceBaseAdapter {
    public abstract Bitmap getBitmapItem(int pageIndex);

    public abstract int getTotalPage();
  }
}
