/*
 * Assembles a page-embedded picture sequence: a SequenceImageView placed at a given rectangle, a
 * centered hint image, and a bottom seek bar whose progress tracks the frame index. Dragging the
 * image moves the seek bar through the image's TouchListener. Dragging the seek bar shows the
 * chosen frame and updates the image's index. The first touch fades the hint out, and
 * setFlagShowing brings it back with a drawable picked from loop mode and position. initView must
 * run before anything else uses the view.
 */
package com.syteria.reader.ui.reading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.galvovex.dps.founderreader.R;
import com.syteria.reader.domain.document.Gallery;
import com.syteria.util.PublicFunc;

public class SequenceLayout extends FrameLayout {


  private SequenceImageView mSequenceImageView;
  private SequenceImageView.SequenceBaseAdapter mAdapter;
  public SeekBar sb_seekBar;
  /**
   * 用于实现流程图的提示标志部分
   */
  private ImageView imageView;
  public boolean isFlagNeedShow = true;
  private SequenceImageView.TouchListener touchListener;
  private boolean mLoop;
  private Gallery mGallery;

  public SequenceLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public SequenceLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SequenceLayout(Context context) {
    super(context);
  }

  public void initView(Context context, final Gallery gallery, Rect rect, DocPageView pageView) {
    mGallery = gallery;
    // mLoop is read once from gallery.mSlideStatus, the same flag SequenceImageView reads to wrap
    // its index.
    mLoop = gallery.mSlideStatus;
    FrameLayout.LayoutParams iamgeLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    FrameLayout.LayoutParams mouseLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    iamgeLayoutParams.gravity = Gravity.CENTER;
    mouseLayoutParams.gravity = Gravity.CENTER;

    mSequenceImageView = new SequenceImageView(getContext(), gallery, pageView);
    // addViewInLayout does not request a layout pass, so the child is measured exactly to rect and
    // placed at it by hand just below.
    this.addViewInLayout(this.mSequenceImageView, this.getChildCount(), mouseLayoutParams, true);
    this.mSequenceImageView.measure(MeasureSpec.makeMeasureSpec(rect.width(), MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(rect.height(), MeasureSpec.EXACTLY));
    this.mSequenceImageView.layout(rect.left, rect.top, rect.right, rect.bottom);

    // The adapter maps page indexes straight onto the gallery's pictures, and getPictureCount
    // gives the frame count.
    mAdapter = new SequenceImageView.SequenceBaseAdapter() {

      @Override
      public int getTotalPage() {
        return gallery.getPictureCount();
      }

      @Override
      public Bitmap getBitmapItem(int pageIndex) {
        return gallery.getPicture(pageIndex).getPictureBitmapByIndex();
      }
    };

    this.mSequenceImageView.setAdapter(mAdapter);

    imageView = new ImageView(context);
    // Added after the sequence view, so the centered hint draws on top of it.
    addView(imageView, iamgeLayoutParams);
    imageView.setEnabled(false);
    FrameLayout.LayoutParams seekbarParams = new FrameLayout.LayoutParams(rect.width(), ViewGroup.LayoutParams.WRAP_CONTENT);
    seekbarParams.gravity = Gravity.BOTTOM;
    FrameLayout seekbarContiner = (FrameLayout) inflate(context, R.layout.layout_sequence_layout_progressbar, null);
    sb_seekBar = (SeekBar) seekbarContiner.findViewById(R.id.pb_sequence_layout_progressbar);
    // Progress runs from 0 to count-1 so it equals the frame index; for example, 8 pictures give a
    // max of 7.
    sb_seekBar.setMax(gallery.getPictureCount() - 1);
    seekbarContiner.setEnabled(false);
    addView(seekbarContiner, seekbarParams);
    int resId = R.drawable.image_reading_pan_mark_gif_middle;
    // In loop mode the seek bar container is hidden and the middle hint shown. Otherwise the run
    // starts at frame 0 with the right hint, matching setFlagShowing at progress 0.
    if (mLoop) {
      resId = R.drawable.image_reading_pan_mark_gif_middle;
      seekbarContiner.setVisibility(View.GONE);
    } else {
      resId = R.drawable.image_reading_pan_mark_gif_right;
    }
    imageView.setImageResource(resId);
    sb_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags act, since setProgress from onActionMove reports fromUser false and so
        // causes no feedback. touchListener is assigned further down in initView, before any drag
        // can arrive. onActionDown fades the hint, and onActionUp does nothing.
        if (fromUser) {
          mSequenceImageView.setImageBitmap(mAdapter.getBitmapItem(progress));
          mSequenceImageView.setCurPageIndex(progress);
          touchListener.onActionDown();
          touchListener.onActionUp(progress);
        }
      }
    });

    touchListener = new SequenceImageView.TouchListener() {

      @Override
      public void onActionMove(int pageIndex) {
        sb_seekBar.setProgress(pageIndex);
      }

      @Override
      public void onActionDown() {
        // Fades the hint once per showing; the flag is cleared only when the fade finishes, inside
        // the end callback.
        if (isFlagNeedShow) {
          imageView.startAnimation(PublicFunc.hideViewAlphaAnimation(new Runnable() {

            @Override
            public void run() {
              imageView.setVisibility(View.INVISIBLE);
              isFlagNeedShow = false;
            }
          }));
        }
      }

      @Override
      public void onActionUp(int pageIndex) {
      }
    };
    this.mSequenceImageView.setTouchListener(touchListener);

  }

  /**
   * Re-shows the hint. In non-loop mode, progress 0 picks the right hint, the last index the left
   * one and anything else the middle one; with 5 pictures, progress 4 picks left. A single picture
   * hits the progress 0 branch first. Needs initView to have set the seek bar and gallery.
   */
  public void setFlagShowing() {
    int resId = R.drawable.image_reading_pan_mark_gif_middle;
    if (mLoop) {
      resId = R.drawable.image_reading_pan_mark_gif_middle;
    } else {
      int progress = sb_seekBar.getProgress();
      if(progress == 0) {
        resId = R.drawable.image_reading_pan_mark_gif_right;
      } else if (progress == mGallery.getPictureCount() - 1) {
        resId = R.drawable.image_reading_pan_mark_gif_left;
      } else {
        resId = R.drawable.image_reading_pan_mark_gif_middle;
      }
    }
    imageView.setImageResource(resId);
    isFlagNeedShow = true;
    imageView.setVisibility(View.VISIBLE);
  }
}
