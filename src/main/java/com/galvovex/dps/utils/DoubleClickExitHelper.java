package com.galvovex.dps.utils;

import android.os.SystemClock;
import android.view.KeyEvent;

public class DoubleClickExitHelper {


  /**Times of the last two back key presses */
  long[] mHits = new long[2];
  /**The max interval between two presses*/
  private long exitMinTime = 2000;

  private OnExitClickedListener mOnExitClickedListener;

  public DoubleClickExitHelper() {
  }

  /**
   * set the max interval between two presses
   */
  public DoubleClickExitHelper(long exitMinTime) {
    this.exitMinTime = exitMinTime;
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode != KeyEvent.KEYCODE_BACK)
      return false;
    // shift the press history left
    System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
    //lastly setting to current time
    mHits[mHits.length - 1] = SystemClock.uptimeMillis();
    // mHits[0] is the previous press. If it falls within exitMinTime (2000 ms by default), this is
    // a double press. The history is not cleared, so a third quick press fires OnDoubleClicked
    // again.
    if (mHits[0] >= (SystemClock.uptimeMillis() - exitMinTime)) {
      if (mOnExitClickedListener != null) {
        mOnExitClickedListener.OnDoubleClicked();
      }
      return true;
    } else if (mHits[1] >= (SystemClock.uptimeMillis() - exitMinTime)) {
      if (mOnExitClickedListener != null) {
        mOnExitClickedListener.OnClicked();
      }
      return true;
    }
    return false;
  }

  /**
   * set clicking listener
   */
  public void setOnDoubleClickedListener(OnExitClickedListener onExitClickedListener) {
    this.mOnExitClickedListener = onExitClickedListener;
  }


  /**
   * clicking event
   */
  public interface OnExitClickedListener {
    /**
     * click event
     * */
    void OnClicked();
    /**
     * double click event
     * */
    void OnDoubleClicked();
  }

}
