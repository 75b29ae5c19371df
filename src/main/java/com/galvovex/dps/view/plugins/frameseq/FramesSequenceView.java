/*
 * Shows a sequence of image frames in a view switcher, one at a time, stepped by a timed auto-play
 * loop or by drags, flings and taps, with optional looping background audio. initialize reads the
 * entity, passes each image path to AndroidUtils.enDeCryption, sets flags and layout and shows the
 * first frame. onRender must follow before playback or touch handling, since it starts the loop
 * and the audio thread and creates the fling runner, gesture detector and touch listener. Every
 * frame change moves currentImageIndex, wrapped within imageSize, in the direction held by
 * directionOfRotation, which the loop, taps, drags and flings share. destroy and releaseResources
 * stop the loop and free the audio player under the view's lock.
 */
package com.galvovex.dps.view.plugins.frameseq;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.ViewSwitcher;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebx.internal.domain.plugin.frameseq.CircuitBrowseScroll;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.animation.AnimationPair;
import com.galvovex.dps.view.animation.AnimationUtil;
import com.galvovex.dps.view.plugins.common.PluginImageSwitcher;
import com.galvovex.dps.view.plugins.common.PluginView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * <b>类FramesSequenceView</b>
 * <p>
 * 名称： FramesSequenceView <br>
 * 操作系统： android<br>
 * 说明： 图像序列响应器，主要对图像序列组件进行渲染, <br>
 * 实现PluginView接口，要求在initialize上进行一次初始化，窗口渲染的时候调用onRender. <br>
 * 如果组件将要销毁，请调用releaseResources，在这里您可以清理或释放资源 <br>
 * 当触屏事件发生时，将调用onTouch方法。
 */

public class FramesSequenceView extends PluginImageSwitcher implements
		PluginView<CircuitBrowseScroll> {
	private static final String TAG = "FramesSequenceView";
	/**
	 * 相关实体
	 */
	private CircuitBrowseScroll entity;
	/**
	 * 图片地址表
	 */
	private ArrayList<String> images;
	/**
	 * 延迟时间
	 */
	private float delayTime = 0;
	/**
	 * 当前图片序号
	 */
	private int currentImageIndex = 0;
	/**
	 * 每张图片停留时间，毫秒
	 */
	private int duration = 0;
	/**
	 * 是否自动播放
	 */
	private boolean isAutoPlay = true;
	/**
	 * 是否允许点击
	 */
	private boolean isAllowTap = false;
	/**
	 * 是否滑动
	 */
	private boolean isAllowSwipe = true;
	/**
	 * 是否移动方向相反
	 */
	private boolean isReverseImageOrder = false;
	/**
	 * 是否顺时间方向旋转 图像序号直增加
	 */
	private boolean directionOfRotation = true;

	/**
	 * Kept for the factory's ImageViews, MediaPlayer.create and the Scroller.
	 */
	private Context context;
	/**
	 * Written only inside synchronized(this) blocks (the audio thread, destroy, releaseResources);
	 * the tap handler, stopMusic and playMusic() read it without the lock.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Created in onRender and nulled by releaseResources, so flings work only after onRender.
	 */
	private FlingRunnable flingRunnable;

	private GestureDetector detector;
	private boolean mShouldStopFling;

	private AnimationPair mAnimationPair;

	/**
	 * Tap-to-pause toggle for auto-play; only onSingleTapUp reads or changes it.
	 */
	private boolean isPlaying = false;

	/**
	 * Set by destroy and releaseResources, cleared by playMusic(String); the audio thread checks
	 * it after its slow MediaPlayer.create so that a release made meanwhile wins.
	 */
	private boolean released = false;

	/**
	 * Size-only params given to every ImageView the factory makes, so it must be built before
	 * setFactory.
	 */
	private FrameLayout.LayoutParams lp = null;

	public FramesSequenceView(Context context) {
		super(context);

		this.context = context;
		LogTag.i(TAG, "初始化FramesSequenceView组件...");
	}

	// 根据接口规范角色，用于接收解析器解析之后的自动化实体
	public void initialize(CircuitBrowseScroll entity) {

		LogTag.i(TAG, "当前的组件是图像序列");
		this.entity = entity;

		images = entity.getImages();
		// 解密图片
		imageSize = images.size();
		for (int i = 0; i < imageSize; i++) {
			AndroidUtils.enDeCryption(images.get(i));
		}

		isAutoPlay = entity.isAutoPlay();
		isAllowTap = entity.isAllowTap();
		isAllowSwipe = entity.isAllowSwipe();
		isReverseImageOrder = entity.isReverseImageOrder();
		// Reversed order only affects auto-play, where it starts the loop going backward; in
		// manual mode each drag sets the direction instead.
		if (isAutoPlay && isReverseImageOrder) {
			directionOfRotation = false;
		}
		// The entity gives seconds, so 1.5 becomes 1500 ms of wait before the first auto-play
		// step.
		this.delayTime = entity.getDelayTime() * 1000f;
		imageSize = images.size();

		Box box = entity.getBoundBox();
		// Built before setFactory because makeView reads lp for each ImageView it creates.
		lp = new FrameLayout.LayoutParams(box
				.getWidth(), box.getHeight());
		setFactory(new CircuitBrowserScrollViewFactory());

		// currentImageIndex is 0 here, so the first image is shown; an empty list throws at this
		// get.
		setImageURI(Uri.parse(images.get(currentImageIndex)));
		// The switcher itself gets the box size plus its left and top margins, anchored left.
		setLayout(box);

		// 初始化动画
		mAnimationPair = AnimationUtil.getAnimationPair(entity
				.getPluginAnimations(), entity.getPageWidth(), entity
				.getPageHeight());
	}

	/**
	 * Replaces any current player and starts looping audio on a background thread, so the caller
	 * never waits for MediaPlayer.create to prepare the file.
	 */
	private synchronized void playMusic(final String path) {
		LogTag.w(TAG, "playMusic");
		released = false;
		new Thread() {
			@Override
			public void run() {
				synchronized (FramesSequenceView.this) {
					if (mediaPlayer != null) {
						mediaPlayer.release();
						mediaPlayer = null;
					}
					mediaPlayer = new MediaPlayer();
					mediaPlayer.reset();
				}

				// Prepared outside the lock so destroy or releaseResources can take the lock and
				// set released without waiting for preparation.
				MediaPlayer player = MediaPlayer.create(context, Uri.parse(path));
				synchronized (FramesSequenceView.this) {
					// If a release arrived while preparing, both the player made earlier in this
					// thread and the new one are freed and nothing starts.
					if (released) {
						if (mediaPlayer != null) {
							mediaPlayer.release();
							mediaPlayer = null;
						}
						if (player != null) {
							player.release();
						}
						return;
					}
					mediaPlayer = player;
					// create returns null when the audio cannot be prepared
					if (mediaPlayer != null) {
						mediaPlayer.setLooping(true);

						mediaPlayer.start();
					}
				}
				LogTag.w(TAG, "播放音乐线程!");
			}
		}.start();
	}

	// 设置布局
	private void setLayout(Box box) {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(box
				.getWidth(), box.getHeight(), Gravity.LEFT);
		lp.leftMargin = box.getLeftMargin();
		lp.topMargin = box.getTopMargin();
		setLayoutParams(lp);
	}

	private class CircuitBrowserScrollViewGestureDetector extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent motionEvent) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent firstEvent, MotionEvent lastEvent,
				float distanceX, float distanceY) {
			// Each call steps exactly one frame, whatever the distance, once the finger is more
			// than 1 px left or right of where it went down; it also sets directionOfRotation,
			// which later flings and taps follow.
			if (isAutoPlay) {
				return false;
			} else {
				if ((firstEvent.getX() - lastEvent.getX()) > 1) {
					directionOfRotation = false;
					fillToGalleryLeft();

				} else if ((firstEvent.getX() - lastEvent.getX()) < -1) {
					directionOfRotation = true;
					fillToGalleryRight();
				}
				return true;
			}
		}

		@Override
		public boolean onFling(MotionEvent firstMotionEvent,
				final MotionEvent secondMotionEvent, float velocityX,
				float velocityY) {
			// Only manual mode with swiping allowed lets a fling play frames; otherwise the fling
			// is consumed.
			if (isAutoPlay || !isAllowSwipe) {
				return true;
			}
			LogTag.i(TAG, "onFling : " + velocityX);

			// Flings at or below 50 px/s are ignored; faster ones start frame stepping and report
			// PlayMode 1, TouchMode 4 through readPluginInfo.
			if (Math.abs(velocityX) > 50) {

				flingRunnable.startUsingVelocity((int) velocityX);
				HashMap<String, Object> mParams = new HashMap<String, Object>();
				mParams.put("PlayMode", 1);
				mParams.put("TouchMode", 4);
				FramesSequenceView.this.readPluginInfo(
						5, mParams, entity.getId());
			}
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent motionEvent) {
			// Every tap is reported first, before any mode check.
			HashMap<String, Object> mParams = new HashMap<String, Object>();
			mParams.put("PlayMode", 1);
			mParams.put("TouchMode", 0);
			FramesSequenceView.this.readPluginInfo(5,
					mParams, entity.getId());

			if (isAutoPlay) {
				// With taps allowed, a tap in auto-play pauses or resumes both the frame loop and
				// the audio, chosen by isPlaying.
				if (isAllowTap) { // ^ stop the auto
					if (isPlaying) { // stop
						flingRunnable.stop(false);
						frameHandler.removeCallbacks(autoPlayRunnable);
						isPlaying = false;
						if (mediaPlayer != null) {
							mediaPlayer.pause();
						}
					} else { // continue
						frameHandler.post(autoPlayRunnable);
						isPlaying = true;
						if (mediaPlayer != null) {
							mediaPlayer.start();
						}
					}
				}
			} else {

				// A manual-mode tap steps one frame in the last drag direction via CLICK; taps
				// reach here only when swiping is also allowed, because onTouch drops events
				// otherwise.
				if (isAllowTap) { // if the gallery enable stand alone to go
					// to next or previous frame by user touch,
					// do it.
					Message msg = new Message();
					msg.what = CLICK;
					frameHandler.sendMessage(msg);
				}
			}

			return super.onSingleTapUp(motionEvent);
		}

	}

	/**
	 * 由右往左填充视图
	 * 
	 */
	private void fillToGalleryLeft() {

		LogTag.i(TAG, "fillToGalleryLeft : @ " + currentImageIndex);
		// Steps back with wrap: with 5 images, index 0 becomes 4.
		currentImageIndex -= 1;
		if (currentImageIndex < 0) {
			currentImageIndex = imageSize - 1;
		} else if (currentImageIndex > imageSize - 1) {
			currentImageIndex = 0;

		}
		destroyDrawingCache();
		// Guards against releaseResources having nulled images.
		if (images != null) {
			setImageURI(Uri.parse(images.get(currentImageIndex)));
		}
	}

	/**
	 * 由左往右填充视图
	 * 
	 */
	private void fillToGalleryRight() {
		// Steps forward with wrap: with 5 images, index 4 becomes 0.
		currentImageIndex += 1;

		LogTag.i(TAG, "fillToGalleryRight :  @ " + currentImageIndex);

		if (currentImageIndex > imageSize - 1) {
			currentImageIndex = 0;
		} else if (currentImageIndex < 0) {
			currentImageIndex = imageSize - 1;
		}
		destroyDrawingCache();
		if (images != null) {
			setImageURI(Uri.parse(images.get(currentImageIndex)));
		}
	}

	/**
	 * UI线程内，单击时消息
	 */
	private static int CLICK = 0x01;
	/**
	 * UI在单击外的线程内 消息
	 */
	private static int AUTO_PLAY = 0x02;

	/**
	 * 
	 * <b>类FlingRunnable在FramesSequenceView中</b>
	 * <p>
	 * 名称 FlingRunnable<br>
	 * 说明 滑动时按速度逐帧切换图像 <br>
	 */
	private class FlingRunnable implements Runnable {
		/**
		 * Scroller x of the previous step; the difference is only logged.
		 */
		private int mLastFlingX;
		private Scroller mScroller;

		public FlingRunnable(Context context) {
			mScroller = new Scroller(context);
		}

		private void startCommon() {
			// Remove any pending flings
			FramesSequenceView.this.removeCallbacks(this);
		}

		public void startUsingVelocity(int initialVelocity) {
			if (initialVelocity == 0)
				return;

			startCommon();

			// Starting at the far end for negative velocity and at 0 for positive keeps the
			// scroller moving inside its 0 to Integer.MAX_VALUE bounds.
			int initialX = initialVelocity < 0 ? Integer.MAX_VALUE : 0;
			mLastFlingX = initialX;
			mScroller.fling(initialX, 0, initialVelocity, 0, 0,
					Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
			// Each posted run steps one frame, so the number of frames follows how many steps the
			// scroller's deceleration lasts, not the distance.
			FramesSequenceView.this.post(this);
		}

		public void stop(boolean scrollIntoSlots) {
			FramesSequenceView.this.removeCallbacks(this);
			endFling(scrollIntoSlots);
		}

		/**
		 * scrollIntoSlots does not change anything; both stop paths just force the scroller to
		 * finish.
		 */
		private void endFling(boolean scrollIntoSlots) {
			mScroller.forceFinished(true);
		}

		public void run() {
			mShouldStopFling = false;

			final Scroller scroller = mScroller;
			boolean more = scroller.computeScrollOffset();
			final int x = scroller.getCurrX();

			LogTag.i(TAG, "more : " + more);
			// Pretend that each frame of a fling scroll is a touch scroll
			trackMotionScroll(mLastFlingX - x);

			// Reposts while the scroller still moves; each step's direction comes from
			// directionOfRotation, not from the velocity sign.
			if (more && !mShouldStopFling) {
				mLastFlingX = x;
				LogTag.i(TAG, "mLastFlingX : " + mLastFlingX);
				FramesSequenceView.this.post(this);

			} else {
				endFling(true);
			}
		}

		/**
		 * Advances one frame in the current direction of rotation.
		 * 
		 * @param deltaY
		 *            Change in X since the previous fling step (only logged).
		 */
		private void trackMotionScroll(int deltaY) {
			if (directionOfRotation) {
				LogTag.i(TAG, "trackMotionScroll fillToGalleryRight"+deltaY);
				fillToGalleryRight();
			} else {
				LogTag.i(TAG, "trackMotionScroll fillToGalleryLeft"+deltaY);
				fillToGalleryLeft();
			}
		}

	}

	/**
	 * Cached list size; all index wrapping uses it, and onRender sets up nothing when it is 0.
	 */
	private int imageSize;

	/**
	 * UI事件响应可以放一些UI更新的事件的消息的响应
	 */
	private Handler frameHandler = new Handler() {
		// new Handler() binds to the looper of the thread that built the view. Case 1 is CLICK and
		// 2 is AUTO_PLAY: both step and show one frame, but only AUTO_PLAY schedules the next
		// step.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				changeDirection();
				destroyDrawingCache();
				setImageURI(Uri.parse(images.get(currentImageIndex)));
				invalidate();
				break;
			case 2:
				changeDirection();

				LogTag.w("cf", "images=null is" + (images == null));
				destroyDrawingCache();
				setImageURI(Uri.parse(images.get(currentImageIndex)));
				invalidate();

				// This repost keeps the loop alive until autoPlayRunnable callbacks are removed;
				// with duration 0 frames follow as fast as the queue runs.
				postDelayed(autoPlayRunnable, duration);
				break;
			default:
				break;

			}
		}

		// Same wrap as the fill methods: with 4 images, forward from 3 gives 0 and backward from 0
		// gives 3.
		private void changeDirection() {
			if (directionOfRotation) {
				currentImageIndex += 1;
				if (currentImageIndex >= imageSize) {
					currentImageIndex = 0;
				}
			} else {
				currentImageIndex -= 1;
				if (currentImageIndex < 0) {
					currentImageIndex = imageSize - 1;
				}
			}

		}
	};

	/**
	 * UI刷新线程，主要更新图片信息
	 */
	private Runnable autoPlayRunnable = new Runnable() {
		// Works through an AUTO_PLAY message, so stopping the loop needs both this callback and
		// any queued AUTO_PLAY message removed.
		public void run() {
			Message msg = new Message();
			msg.what = AUTO_PLAY;
			frameHandler.sendMessage(msg);
		}
	};

	/**
	 * 用于生成ImageView视图
	 * 
	 */
	private class CircuitBrowserScrollViewFactory implements ViewSwitcher.ViewFactory {
		/**
		 * Every ImageView the switcher gets from here shares the same size-only lp.
		 */
		public View makeView() {
			ImageView myView = new ImageView(context);
			myView.setLayoutParams(lp);
			return myView;
		}
	}

	/**
	 * Stops the loop and releases audio but keeps images and the fling runner, unlike
	 * releaseResources.
	 */
	public void destroy() {
		clearAnimation();
		LogTag.i(TAG, "destroy");
		if (frameHandler != null) {
			// A pending step may be either a queued AUTO_PLAY message or a delayed
			// autoPlayRunnable, so both are removed.
			frameHandler.removeMessages(AUTO_PLAY);
			frameHandler.removeCallbacks(autoPlayRunnable);
		}
		synchronized (this) {
			// Set under the lock so an audio thread still preparing discards its player.
			released = true;
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}

	}

	/**
	 * onTouch uses this to reach the parent view.
	 */
	public View getView() {
		return this;
	}

	public void onPause() {
	}

	public void onRender() {

		LogTag.w(TAG, "onRender");
		if (imageSize > 0) {
			LogTag.w("CF", isAutoPlay + "autoPlay");
			// Speed 4 gives 250 ms per frame; integer division makes any speed above 1000 give 0,
			// and speed 0 leaves duration unchanged.
			if (entity.getSpeed() != 0) {
				// 计算每张图片停留时间，毫秒 1s/n,
				duration = 1000 / entity.getSpeed();
			}
			if (isAutoPlay) {

				HashMap<String, Object> mParams = new HashMap<String, Object>();
				mParams.put("PlayMode", 0);
				FramesSequenceView.this.readPluginInfo(5,
						mParams, entity.getId());

				// The first step waits delayTime; later steps follow every duration ms from
				// handleMessage.
				frameHandler.postDelayed(autoPlayRunnable, (long) delayTime);
				LogTag.i(TAG, "delayTime=" + delayTime);

			}
			if (entity.getAudio_Loc() != null) {
				playMusic(new File(entity.getAudio_Loc()).getAbsolutePath());
			}
			// Fling runner, detector and touch listener all start here, so no gesture is handled
			// before onRender.
			flingRunnable = new FlingRunnable(context);
			detector = new GestureDetector(context,
					new CircuitBrowserScrollViewGestureDetector());
			detector.setIsLongpressEnabled(true);
			setOnTouchListener(new OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					LogTag.i(TAG, "onTouch ...");
					// In auto-play without tapping, or in manual mode with swiping off, events
					// never reach the detector.
					if (isAutoPlay ? !isAllowTap : !isAllowSwipe) {
						return false;
					} else {
						LogTag.i(TAG, "onTouch ...111");
						if (!isAutoPlay) {
							// In manual mode the parent is kept from intercepting, so drags reach
							// the detector.
							FramesSequenceView.this.getView().getParent()
									.requestDisallowInterceptTouchEvent(true);
						}
						// onDown returns true, so the detector keeps getting the rest of each
						// gesture.
						return detector.onTouchEvent(event);

					}

				}
			});
		}

	}

	public void onResume() {
	}

	/**
	 * Unlike destroy, this also detaches child views and nulls the handler, fling runner,
	 * detector, image list and lp.
	 */
	public void releaseResources() {
		LogTag.i(TAG, "开始释放图像序列化");
		clearAnimation();
		detachAllViewsFromParent();
		if (frameHandler != null) {
			frameHandler.removeMessages(AUTO_PLAY);
			frameHandler.removeCallbacks(autoPlayRunnable);
			frameHandler = null;
		}
		if (flingRunnable != null) {
			flingRunnable.stop(true);
			flingRunnable = null;
		}

		detector = null;
		synchronized (this) {
			// As in destroy, setting released under the lock makes a still-preparing audio thread
			// discard its player.
			released = true;
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
		try {
			finalize();
		} catch (Throwable e) {
			LogTag.w("图像序列化清理时异常", e.getMessage());
		}
		images.clear();
		images = null;
		lp = null;
		System.gc();
	}

	/**
	 * Pauses instead of releasing, so playMusic() resumes from the same point.
	 */
	public void stopMusic() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	/**
	 * Resumes only an existing player; new audio starts only through playMusic(String) in
	 * onRender.
	 */
	public void playMusic() {
		if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
		}
	}

	public void playAnimation() {
		
		// mAnimationPair is built in initialize, so this needs initialize to have run.
		mAnimationPair.startAnimation(this);
	}
}
