/*
 * Shows a picture page plugin as a decoded image and, once active, places a shared cocos2d GL
 * surface running a snow scene beneath that image. Instances coordinate through
 * MagicpicViewManager: one static GL surface, a live-view count, an active flag and the current
 * view, so that only one view holds the surface at a time. initialize builds the layout and counts
 * the view. onRender activates it, either directly or through handler message 1. destroy pauses it
 * and tears down its sprites, and releaseResources uncounts it and recycles its bitmap. A
 * surface-state integer (0 reset, 2 surface ready, 3 animation runnable) tells the click, slide
 * and handler code when the static image may be removed to reveal the GL layer.
 */
package com.galvovex.dps.view.plugins.magicpic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebx.internal.domain.plugin.magicpic.MagicPicture;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.core.readerpage.view.ReaderLayout;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.animation.AnimationPair;
import com.galvovex.dps.view.animation.AnimationUtil;
import com.galvovex.dps.view.plugins.common.IPageViewEventListener;
import com.galvovex.dps.view.plugins.common.PluginView;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCGLSurfaceView;

public class MagicPicView  extends FrameLayout
implements  PluginView<MagicPicture>,
SurfaceHolder.Callback,IPageViewEventListener{
private static final String TAG  = "MagicPicView";
private MagicPicture  mMagicPicture;
private AnimationPair mAnimationPair;
private Context mContext;
private Bitmap mBitmap;
protected ImageView mImageView;
private ImageView mLayouBackgroudImageView;
protected FrameLayout mLayout;
/**
 * Set once this view owns the snow animation; onRender builds and runs the scene only while it is
 * true.
 */
protected boolean  allowActivie = false;
/**
 * Set by destroy after an active view pauses, so the next onRender resumes it instead of
 * requesting activation again.
 */
private  boolean isCanResume = false;
/**
 * Holds 0, 2 or 3 as described above; it is read and written only through the synchronized
 * accessors, because surface callbacks and handler code both touch it.
 */
private int  SurfaceStated = 0;
/**
 * Counts consecutive handler polls that found the surface state not yet 2; it caps the retries for
 * message 2.
 */
private int  checkSurfaceViewCount = 0;
/**
 * Keeps handler message 1 from calling onRender again once the scene has been attached.
 */
private boolean hasAttachView = false;
private ReaderLayout mReaderLayout;
private CCSnowView  mCCSnowView = null;
private CCScene mCCScene = null; 
protected CCDirector mCCDirector = null;
private GestureDetector mGestureDetector;
private MagicpicViewManager mMagicManager;


public MagicPicView(Context context) {
		super(context);
		 mContext = context;
	}

@Override
public void initialize(com.galvovex.cebx.internal.domain.plugin.magicpic.MagicPicture mMagicPicture) {
	this.mMagicPicture=mMagicPicture;
	mMagicManager = MagicpicViewManager.getMagicManagerInstance();
	mAnimationPair = AnimationUtil.getAnimationPair(mMagicPicture.getPluginAnimations(),mMagicPicture.getPageWidth(),mMagicPicture.getPageHeight());
	mImageView = new ImageView(mContext);
	mLayouBackgroudImageView = new ImageView(mContext);
	mCCDirector = CCDirector.sharedDirector();
	setLayout(mMagicPicture.getBoundBox());
    mLayout = new FrameLayout(mContext);
    LayoutParams params= new LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
			android.view.ViewGroup.LayoutParams.FILL_PARENT,Gravity.LEFT);
    mLayout.setLayoutParams(params);
    // AndroidUtils.enDeCryption is applied to the image path before it is decoded; destroy later
    // passes the same path to encodeRes.
    AndroidUtils.enDeCryption(mMagicPicture.getImageLoc());
    BitmapFactory.Options opts = new BitmapFactory.Options();
	opts.inJustDecodeBounds = false;
	// ARGB_4444 takes 2 bytes per pixel, so a 400x300 image needs 240,000 bytes instead of 480,000
	// with ARGB_8888.
	opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
	mBitmap = BitmapFactory.decodeFile(mMagicPicture.getImageLoc(),opts);
	// The GL surface is created only by the first view and is then shared, but every call rebinds
	// its touch listener to this view's gesture detector.
	createSurfaceView(params);
	mImageView.setImageBitmap(mBitmap);
	mImageView.setLayoutParams(params);
	// The same bitmap backs two image views: mImageView sits inside mLayout, above the GL surface,
	// and the background view covers the whole plugin.
	mImageView.setOnClickListener(clickListener);
	mLayouBackgroudImageView.setImageBitmap(mBitmap);
	mLayouBackgroudImageView.setLayoutParams(params);
	mLayouBackgroudImageView.setOnClickListener(clickListener);
    mLayout.addView(mImageView);
	// mLayout is added before the background view, so the background is drawn on top until
	// onRender brings mLayout to the front.
	addView(mLayout);
	addView(mLayouBackgroudImageView);
	mGestureDetector = new GestureDetector(mContext,new GestureDetectorListener());
	// Every initialize adds one to the shared view count, and releaseResources subtracts one; the
	// other methods branch on whether more than one view exists.
	MagicpicViewManager.updateViewsCount(1);
	setSurfaceStated(0);
}

public  void createSurfaceView(LayoutParams params){
	if(MagicpicViewManager.mGLSurfaceView == null){
		
		MagicpicViewManager.mGLSurfaceView= new CCGLSurfaceView(mContext);
		MagicpicViewManager.mGLSurfaceView.getHolder().addCallback(this);
		MagicpicViewManager.mGLSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
		MagicpicViewManager.mGLSurfaceView.setLayoutParams(params);
		if (mCCDirector == null) {
			mCCDirector = CCDirector.sharedDirector();
		}
		// When AndroidUtils.mRate is 2 or more, the director is attached with an explicit scale
		// factor of 1.0.
		if (AndroidUtils.mRate < 2) {
			mCCDirector.attachInView(MagicpicViewManager.mGLSurfaceView);
		} else {
			mCCDirector.attachInView(MagicpicViewManager.mGLSurfaceView, 1.0F);
		}
		// 0.01666... seconds is about 1/60 s, so the director is asked for roughly 60 frames per
		// second.
		mCCDirector.setAnimationInterval(0.01666666753590107);
	}

	MagicpicViewManager.mGLSurfaceView.setOnTouchListener(new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
		}
	});
}
public int getPluginId() {
	return mMagicPicture.getId();
}
private synchronized void setSurfaceStated(int SurfaceStated){
	this.SurfaceStated = SurfaceStated;
	LogTag.w(TAG,"mSurfaceViewCreate="+SurfaceStated);
}

public synchronized int  getSurfaceStated(){
	return SurfaceStated;
}

private void setLayout(Box box) {
    // The plugin box supplies the size and the left/top margins inside the page's FrameLayout.
    FrameLayout.LayoutParams layoutParams = new LayoutParams(box.getWidth(), box.getHeight(), Gravity.LEFT);
    layoutParams.leftMargin = box.getLeftMargin();
    layoutParams.topMargin = box.getTopMargin();
    setLayoutParams(layoutParams);
}



/**
 * 让指定view处于可见状态，并处理其它view的不可见状态。
 */
public	void  doActive(){
	// 取消跟当前View的关联关系
	
		if (MagicpicViewManager.mGLSurfaceView!= null
				&& MagicpicViewManager.mGLSurfaceView.getParent() != null)
			((ViewGroup) MagicpicViewManager.mGLSurfaceView.getParent())
					.removeView(MagicpicViewManager.mGLSurfaceView);
		
		if (mMagicManager.mCurrentMagicPicView.mImageView != null
				&& mImageView.getParent() != null)
			((ViewGroup) mMagicManager.mCurrentMagicPicView.mImageView.getParent())
					.removeView(mMagicManager.mCurrentMagicPicView.mImageView);

		
		// The current view's image shows this view's bitmap while the shared surface moves over.
		mMagicManager.mCurrentMagicPicView.mImageView.setImageBitmap(mBitmap);
		// 向视图树中增加GLSurfaceView
		if (MagicpicViewManager.mGLSurfaceView!= null) {
			// The GL surface goes in first and the image after it, so the image is drawn above the
			// surface and hides it until state 3 lets it be removed.
			mLayout.addView(MagicpicViewManager.mGLSurfaceView);
		}
		if(mMagicManager.mCurrentMagicPicView.mImageView != null){
			mLayout.addView(mMagicManager.mCurrentMagicPicView.mImageView);
		}
	
}


/**
 * 页面加载完成后开始渲染出来
 */
@Override
public void onRender() {
	LogTag.w(TAG, "onRender()="+mMagicPicture.getPageIndex());
	mReaderLayout = ((ReaderActivity) mContext).getReaderLayout();
	mReaderLayout.addPageViewEventListener(this);
	// There are two entry paths. A paused view resumes directly when no other view is active. A
	// view that has never been active instead posts message 1, which asks the manager for
	// activation and may call back into onRender.
	if (isCanResume
			&& MagicpicViewManager.IS_EXIST_ACTIVED_MAGICPIC_VIEW == false) {
			mMagicManager.mCurrentMagicPicView = this;// 设置当前view
			MagicpicViewManager.resume();
			allowActivie = true;
			// With several views the shared surface must be moved into this layout. With one view
			// it stays in place, so the state is set to 2 and message 2 polls to reveal it.
			if (MagicpicViewManager.getViewCount() > 1) {
				doActive();
			} else {
				mMagicManager.mCurrentMagicPicView.setSurfaceStated(2);/* 纹理数据准备完成 */
				Message message = new Message();
				message.what = 2;
				mHandler.sendMessage(message);
			}
	}else if (allowActivie == false
			&& MagicpicViewManager.IS_EXIST_ACTIVED_MAGICPIC_VIEW == false) {
		Message message = new Message();
		message.what = 1;
		mHandler.sendMessage(message);

	}
	if (allowActivie) {
		hasAttachView = true;
         // With several views, the texture cache and the snow layer are rebuilt on each render,
         // because another view may have loaded different textures.
         if(mCCSnowView == null || MagicpicViewManager.getViewCount() > 1){
        	 CCTextureCache.sharedTextureCache().removeAllTextures();
        	 mCCSnowView = CCSnowView.buildCCSnowView(mMagicPicture,mContext);	
         }
	      if(mCCScene == null ||MagicpicViewManager.getViewCount() > 1){
              mCCScene = mCCSnowView.scenebg(mCCSnowView);
	      }
          // runWithScene is called on the shared director with this view's scene. mLayout is then
          // brought in front of the background image so the GL layer can show.
          CCDirector.sharedDirector().runWithScene(mCCScene);
		  mLayout.bringToFront();
          if(mCCSnowView!=null){
			  mCCSnowView.init();
			  mCCSnowView.startItemSprite();
		  }
	}
	
   
}

@Override
public void destroy() {
	// Only a non-empty image path is passed back to encodeRes.
	if(!TextUtils.isEmpty(mMagicPicture.getImageLoc())){
		AndroidUtils.encodeRes(mMagicPicture.getImageLoc());/* 加密 */
	}
	LogTag.w(TAG, "destroy pageIndex="+mMagicPicture.getPageIndex());
	getView().clearAnimation();
	// The image is raised over the GL surface so the page shows the still picture while the view
	// is inactive.
	mImageView.bringToFront();
	setSurfaceStated(0);
	if(allowActivie){
		if(mCCSnowView!=null){
		   mCCSnowView.stopItemSprite();
		}
		MagicpicViewManager.pause();
		allowActivie = false;
		isCanResume = true;
		// The shared surface is detached only when other views exist, so the next active view can
		// add it to its own layout.
		if (MagicpicViewManager.getViewCount() > 1)
			mLayout.removeView(MagicpicViewManager.mGLSurfaceView);
	}
    if(mReaderLayout!=null){
	   mReaderLayout.removePageViewEventListener(this);
    }
	destroyAllSprite();
	 System.gc();
	}

@Override
public void releaseResources() {
	// 释放本地资源
	LogTag.w(TAG, "release pageIndex="+mMagicPicture.getPageIndex());
	MagicpicViewManager.updateViewsCount(-1);
	// With at most one view left, HAS_REQUEST is cleared.
	if (MagicpicViewManager.getViewCount() <= 1)
		MagicpicViewManager.HAS_REQUEST = false;
	if (MagicpicViewManager.mGLSurfaceView!= null
			&& MagicpicViewManager.mGLSurfaceView.getParent() != null) {
		// Only the current view removes the shared surface, so releasing an inactive view leaves
		// the active view's GL layer in place.
		if (mMagicManager.mCurrentMagicPicView.equals(this))
			removeView(MagicpicViewManager.mGLSurfaceView);
	}
    if(mReaderLayout!=null){
	   mReaderLayout.removePageViewEventListener(this);
    }
	// Clearing the flag lets another view claim activation on its next onRender.
	MagicpicViewManager.IS_EXIST_ACTIVED_MAGICPIC_VIEW = false;
	allowActivie = false;
	if (mBitmap != null && !mBitmap.isRecycled()) {
		mBitmap.recycle();
		mBitmap = null;
	}
	isCanResume = false;
	hasAttachView = false;
	destroyAllSprite();
	System.gc();
	
}


/**
 * Tears down the scene first and then the snow layer, and nulls both so that onRender rebuilds
 * them the next time it runs.
 */
private void destroyAllSprite(){
	if(mCCScene!=null){
		mCCScene.onExit();
		mCCScene.stopAllActions();
		if(mCCSnowView!=null){
		   mCCScene.removeChild(mCCSnowView, true);
		}
		mCCScene.removeSelf();
		mCCScene.removeAllChildren(true);
		mCCScene.removeFromParentAndCleanup(true);
		mCCScene.cleanup();
		mCCScene = null;
	}
	if(mCCSnowView!=null){
		mCCSnowView.onExit();	
		mCCSnowView.stopAllActions();
		mCCSnowView.removeItems(CCDirector.gl);
		mCCSnowView.removeSelf();
		mCCSnowView.removeAllChildren(true);
		mCCSnowView.removeFromParentAndCleanup(true);
		mCCSnowView.setParent(null);
		mCCSnowView = null;
	}
}
/**
 * 播放动画
 */
@Override
public void playAnimation() {
	mAnimationPair.startAnimation(this);
}



@Override
public void surfaceCreated(SurfaceHolder holder) {
	
	LogTag.w(TAG, "surfaceCreated");
	// Pending polls and requests are dropped. Message 2 is then posted after 3000 ms, so the image
	// is removed only once the new surface has had time to draw.
	mHandler.removeCallbacksAndMessages(null);
	mMagicManager.mCurrentMagicPicView.setSurfaceStated(2);
	Message message = new Message();
	message.what = 2;
	mHandler.sendMessageDelayed(message, 3000);
	
}

@Override
public void surfaceChanged(SurfaceHolder holder, int format, int width,
		int height) {
	
}

@Override
public void surfaceDestroyed(SurfaceHolder holder) {
	MagicpicViewManager.IS_EXIST_ACTIVED_MAGICPIC_VIEW = false;
	LogTag.w(TAG, "surfaceDestroyed");
}

/**
 * The handler processes messages on the looper of the thread that constructed this view. Message 0
 * requests activation. Message 1 also renders once the GL surface exists. Message 2 reveals the
 * surface when the state is 2.
 */
private Handler mHandler = new Handler() {
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			mMagicManager.requestActiveMagicpicView(MagicPicView.this);

			break;
		case 1:
			LogTag.i(TAG, "mHandler case 1");
			mMagicManager.requestActiveMagicpicView(MagicPicView.this);
			if (MagicpicViewManager.mGLSurfaceView!= null) {
				allowActivie = true;
				if(hasAttachView == false){
					onRender();
				}
			}
			break;
		case 2:
			// Trace: the first poll finds state not 2 and sets the count to 1, the second sets it
			// to 2, and the third sees 2 > 1, resets it and stops. At most two 500 ms retries
			// follow the first poll.
			if(checkSurfaceViewCount > 1){
				checkSurfaceViewCount = 0;
				break;
			}
			if (mMagicManager.mCurrentMagicPicView != null
					&& mMagicManager.mCurrentMagicPicView.getSurfaceStated()== 2) {

				if (mMagicManager.mCurrentMagicPicView.mImageView != null
						&& mMagicManager.mCurrentMagicPicView.mImageView.getParent() != null) {
					((ViewGroup) mMagicManager.mCurrentMagicPicView.mImageView
							.getParent())
							.removeView(mMagicManager.mCurrentMagicPicView.mImageView);
					checkSurfaceViewCount = 0;
				}
				// State 3 enables taps and page slides to toggle the covering image.
				mMagicManager.mCurrentMagicPicView.setSurfaceStated(3);// 动画可执行状态

			} else {
				checkSurfaceViewCount++;
				Message message = new Message();
				message.what = 2;
				mHandler.sendMessageDelayed(message, 500);
			}
			break;
		default:
			break;
		}
	};
};

OnClickListener clickListener = new OnClickListener() {
	
	@Override
	public void onClick(View v) {
		// A tap only acts in state 3. It puts the still image back over the animation, then asks
		// for activation again after 1000 ms.
		if (mMagicManager.mCurrentMagicPicView != null
				&& mMagicManager.mCurrentMagicPicView.getSurfaceStated() == 3) {
			if (mMagicManager.mCurrentMagicPicView.mImageView != null
					&& mMagicManager.mCurrentMagicPicView.mImageView.getParent() != null) {
				((ViewGroup) mMagicManager.mCurrentMagicPicView.mImageView
						.getParent())
						.removeView(mMagicManager.mCurrentMagicPicView.mImageView);
			}
			// addView throws if the child already has a parent, which is why the image is detached
			// just before this call.
			mMagicManager.mCurrentMagicPicView.mLayout.addView(mMagicManager.mCurrentMagicPicView.mImageView);
			allowActivie = true;
			Message message = new Message();
			message.what = 0;
			mHandler.sendMessageDelayed(message, 1000);
		}
	}
};
/*显示图片*/
public void addImageView(){
	if (mMagicManager.mCurrentMagicPicView.mImageView != null
			&& mMagicManager.mCurrentMagicPicView.mImageView.getParent() != null) {
		((ViewGroup) mMagicManager.mCurrentMagicPicView.mImageView
				.getParent())
				.removeView(mMagicManager.mCurrentMagicPicView.mImageView);
	}
	if(mMagicManager.mCurrentMagicPicView.mLayout!=null){
		LogTag.w(TAG, "addImageView addImage");
		mMagicManager.mCurrentMagicPicView.mLayout.addView(mMagicManager.mCurrentMagicPicView.mImageView);
	}
}
/*隐藏图片*/
public void removeImageView(){
	if (mMagicManager.mCurrentMagicPicView.mImageView != null
			&& mMagicManager.mCurrentMagicPicView.mImageView.getParent() != null) {
		LogTag.w(TAG, "removeImageView removeImage");
		((ViewGroup) mMagicManager.mCurrentMagicPicView.mImageView
				.getParent())
				.removeView(mMagicManager.mCurrentMagicPicView.mImageView);
	}
}
@Override
public void onPageSelected() {
	
	
}
@Override
public void onPageSlideListener() {
	// While a page slides, the still image covers the GL layer, because the GL surface does not
	// follow the slide animation.
	if(mMagicManager.mCurrentMagicPicView!=null && 
			(mMagicManager.mCurrentMagicPicView.getSurfaceStated() == 3)){
		mMagicManager.mCurrentMagicPicView.addImageView();
	}
}
@Override
public void onPageSlideFinish(boolean isSlide) {
	// The image is removed again only if the slide really changed the page; otherwise it stays in
	// place.
	if(isSlide && mMagicManager.mCurrentMagicPicView!=null && 
			(mMagicManager.mCurrentMagicPicView.getSurfaceStated() == 3)){
		mMagicManager.mCurrentMagicPicView.removeImageView();
	}
}
@Override
public View getView() {
	return this;
}
class GestureDetectorListener extends GestureDetector.SimpleOnGestureListener {

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		((ReaderActivity)mContext).getReaderLayout().onDoubleTapListener.onDoubleTap(e);
		return true;
	}
}

@Override
public void onPause() {
	
}

@Override
public void onResume() {
	
}

}
