/*
 * Hosts one recorder plugin on a page. initialize sizes this transparent frame to the page, builds
 * the animation pair from the record's plugin animations, and adds a ControlBarView placed at the
 * record's bound box. The PluginView lifecycle calls for render, pause, destroy and release are
 * passed on to that control bar, and playAnimation runs the animation pair on the whole frame.
 * initialize must run first, because the control bar and the animation pair are only created
 * there.
 */
package com.galvovex.dps.view.plugins.recoder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebx.internal.domain.plugin.recorder.Record;
import com.galvovex.dps.view.animation.AnimationPair;
import com.galvovex.dps.view.animation.AnimationUtil;
import com.galvovex.dps.view.plugins.common.PluginView;

/**
 * 功能：音频画布
 * @ClassName: RecordView
 */
public class RecordView extends FrameLayout implements PluginView<Record> {
  
  private Context mContext = null;
  
  private AnimationPair mAnimationPair = null;

  private ControlBarView mControlView = null;

  public RecordView(Context context) {
    super(context);
    mContext = context;
  }
  
  
  @Override
  public void initialize(Record objRecord) {
    this.mAnimationPair =
        AnimationUtil.getAnimationPair(objRecord.getPluginAnimations(),
            objRecord.getPageWidth(), objRecord.getPageHeight());

    FrameLayout.LayoutParams frameLayoutParams =
        new FrameLayout.LayoutParams(objRecord.getPageWidth(),
            objRecord.getPageHeight(), Gravity.LEFT);
    this.setLayoutParams(frameLayoutParams);
    setBackgroundColor(Color.TRANSPARENT);

    initControlBarView(objRecord.getBoundBox(), objRecord);
  }

  private void initControlBarView(Box boundBox, Record objRecord) {
    mControlView = new ControlBarView(mContext, objRecord,this);
    FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(boundBox.getWidth(), boundBox.getHeight(),
            Gravity.LEFT);
    // The bound box margins offset the control bar from the top-left of the page-sized frame.
    layoutParams.leftMargin = boundBox.getLeftMargin();
    layoutParams.topMargin = boundBox.getTopMargin();
    this.addView(mControlView, layoutParams);
  }

  @Override
  public void onRender() {
	  
	mControlView.onRender();  
	  
  }


  @Override
  public void onResume() {
  }

  @Override
  public void onPause() {
	  
	mControlView.onPause();
  }

  @Override
  public void destroy() {
    this.clearAnimation();
    mControlView.onDestory();
  }

  @Override
  public void playAnimation() {
    mAnimationPair.startAnimation(this);
  }

  @Override
  public View getView() {
    return this;
  }


  @Override
  public void releaseResources() {

	  mControlView.onRelease();
  }

}
