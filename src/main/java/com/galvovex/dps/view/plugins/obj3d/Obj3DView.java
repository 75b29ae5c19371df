/*
 * Hosts a GL 3D view for an Obj3D entity, reached by two paths. In the page-plugin path,
 * initialize sets position, size and animation from the entity, and onRender lazily creates a
 * Plugins3DView and registers listeners. In the annotation path, init3DViewFromPostil creates a
 * full-size Annotation3DView. Once registered with a ReaderActivity, page slides and general
 * button clicks are forwarded to the GL view. releaseResources undoes the registration and
 * discards the GL view so the next render rebuilds it.
 */
package com.galvovex.dps.view.plugins.obj3d;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebx.internal.domain.plugin.obj3D.Obj3D;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.core.readerpage.view.ReaderLayout;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.animation.AnimationPair;
import com.galvovex.dps.view.animation.AnimationUtil;
import com.galvovex.dps.view.plugins.common.IGeneralBtnEventListener;
import com.galvovex.dps.view.plugins.common.IPageViewEventListener;
import com.galvovex.dps.view.plugins.common.PluginView;
import com.galvovex.dps.view.plugins.obj3d.view.Annotation3DView;
import com.galvovex.dps.view.plugins.obj3d.view.GLESFrameLayout;
import com.galvovex.dps.view.plugins.obj3d.view.IOnClickBtnListener;
import com.galvovex.dps.view.plugins.obj3d.view.Plugins3DView;

/**
 * 3D装饰器
 */
public class Obj3DView extends FrameLayout implements PluginView<Obj3D>,
		IPageViewEventListener, IGeneralBtnEventListener {
	private static final String TAG = "Obj3DView";
	private ReaderLayout mReaderLayout;
	private Context mContext;
	private Obj3D mEntity;
	private GLESFrameLayout mGlesViewHandler;

	private AnimationPair mAnimationPair = null;

	/**
	 * The state moves from NOSTART to LONDING on initialize, to FINISH on render, and back to
	 * NOSTART on release.
	 */
	public static enum Obj3DViewState {
		NOSTART, LONDING, FINISH
	}

	private Obj3DViewState state = Obj3DViewState.NOSTART;

	public Obj3DView(Context context) {
		super(context);
		this.mContext = context;
		state = Obj3DViewState.NOSTART;
	}

	@Override
	public void initialize(Obj3D entity) {
		LogTag.i(TAG, "当前的组件是3D组件");
		state = Obj3DViewState.LONDING;
		this.mEntity = entity;
		// The animation pair stays null until this runs, so initialize must precede playAnimation.
		mAnimationPair = AnimationUtil.getAnimationPair(
				mEntity.getPluginAnimations(), mEntity.getPageWidth(),
				mEntity.getPageHeight());
		this.setLayoutParams(getLayoutParams(mEntity.getBoundBox()));

	}

	/**
	 * The GL view is created only once per lifetime. After a removal it is re-added only when it
	 * is not already a child, because adding a view that already has this parent throws
	 * IllegalStateException.
	 */
	public void init3DView() {
		if (mGlesViewHandler == null) {
			// The numeric entity id is turned into a string by concatenation.
			mGlesViewHandler = new Plugins3DView(mContext, mEntity.getId() + "",
					mEntity.getObj3DFilePath(), mEntity.getInitAngleDegree(),
					mEntity.getInitScale());
			mGlesViewHandler.setAllowScale(mEntity.getAllowScale());
			mGlesViewHandler.setRotateStyle(mEntity.getRotateStyle());
			this.addView(mGlesViewHandler);
		} else {
			if (this.indexOfChild(mGlesViewHandler) == -1) {
				this.addView(mGlesViewHandler);
			}
		}
	}

	public void	init3DViewFromPostil(String objFilePath, IOnClickBtnListener onClickBtnListener) {
		if (mGlesViewHandler == null) {
			mGlesViewHandler = new Annotation3DView(mContext,onClickBtnListener,"234",objFilePath);
			mGlesViewHandler.setAllowScale( true );
            FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT );
			this.addView(mGlesViewHandler,lp1);
		} else {
			if (this.indexOfChild(mGlesViewHandler) == -1) {
				this.addView(mGlesViewHandler);
			}       }

		// Each call registers this view with the ReaderActivity listener lists, once only.
		initListener();
        state = Obj3DViewState.FINISH;
        mGlesViewHandler.bringToFront();
	}



	/**
	 * The bound box becomes absolute placement in the parent FrameLayout: a width of 300, height
	 * of 200 and margins of 40 left, 60 top give a 300x200 view whose top-left is at (40, 60).
	 */
	private FrameLayout.LayoutParams getLayoutParams(Box boundBox) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				boundBox.getWidth(), boundBox.getHeight(),
				Gravity.LEFT);
		lp.leftMargin = boundBox.getLeftMargin();
		lp.topMargin = boundBox.getTopMargin();
		return lp;

	}

	/**
	 * Listeners are removed before being added, so repeated calls from onRender or
	 * init3DViewFromPostil never register twice. When the context is not a ReaderActivity, nothing
	 * is registered and mReaderLayout stays null.
	 */
	public void initListener() {
		if (mContext instanceof ReaderActivity) {
			mReaderLayout = ((ReaderActivity) mContext).getReaderLayout();
			mReaderLayout.removePageViewEventListener(this);
			mReaderLayout.addPageViewEventListener(this);
			((ReaderActivity) mContext).getmIGBElist().remove(this);
			((ReaderActivity) mContext).getmIGBElist().add(this);
		}
	}

	@Override
	public void onRender() {
		init3DView();
		initListener();
		state = Obj3DViewState.FINISH;
	}

	@Override
	public void destroy() {
		releaseResources();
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
		// Listeners are removed before the GL view is destroyed and nulled, so later page or
		// button events are not forwarded to it, and a later render creates a new one.
		getView().clearAnimation();
		if (mReaderLayout != null) {
			mReaderLayout.removePageViewEventListener(this);
		}
		if (mContext instanceof ReaderActivity) {
			((ReaderActivity) mContext).getmIGBElist().remove(this);
		}
		if (mGlesViewHandler != null) {
			removeView(mGlesViewHandler);
			mGlesViewHandler.onDestory();
			mGlesViewHandler = null;
		}
		state = Obj3DViewState.NOSTART;
	}

	@Override
	public void onPageSelected() {

	}

	@Override
	public void onPageSlideFinish(boolean left) {

	}

	@Override
	public void onPageSlideListener() {
		// A null check is needed because slide events can arrive before render or after release.
		if (mGlesViewHandler != null) {
			mGlesViewHandler.onPageSlide(true);
		}
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void generalButtonClick(boolean isRotate) {
		// The rotate flag is passed straight to the GL view.
		mGlesViewHandler.onGenelButtonClick(isRotate);
	}
}
