/*
 * An image switcher that shows a sequence of image files from the entity's directory as a frame
 * animation, and optionally loops an audio file. initialize must run before onRender: it builds
 * the image paths, runs enDeCryption on each file, works out the frame interval and shows the
 * first image. onRender then starts the auto-play loop and the audio, and installs a touch
 * listener. In auto-play the handler advances currentImageIndex after each interval and a tap
 * pauses or resumes the loop. Otherwise scrolls, flings and taps step the index. Every path steps
 * through the shared currentImageIndex, imageSize and directionOfRotation.
 */
package com.galvovex.dps.view.plugins.elf;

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
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.ViewSwitcher;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebx.internal.domain.plugin.elf.Elfin;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.animation.AnimationPair;
import com.galvovex.dps.view.animation.AnimationUtil;
import com.galvovex.dps.view.plugins.common.PluginView;

import java.io.File;
import java.util.ArrayList;

public class ElfinView_back extends ImageSwitcher implements PluginView<Elfin>,
		MediaPlayer.OnCompletionListener {
	/**
	 * 日志标识
	 */
	private static final String TAG = "ElfinView";
	/**
	 * 当前精灵实体
	 */
	private Elfin entity;
	/**
	 * 图片主题文件夹路径
	 */
	private String imageDir;
	/**
	 * 图片文件路径
	 */
	private ArrayList<String> images;
	/**
	 * 图片数量
	 */
	private int imageSize;
	/**
	 * 布局
	 */
	private FrameLayout.LayoutParams params = null;
	/**
	 * 当前图像的序列编号
	 */
	private int currentImageIndex = 0;
	/**
	 * 轮换图片的时间间隔（ms）
	 */
	private int duration = 0;
	/**
	 * 是否自动播放
	 */
	private boolean isAutoPlay = true;
	/**
	 * 播放状态
	 */
	private boolean isPlaying = false;
	/**
	 * 轮换图片时的方向
	 */
	private boolean directionOfRotation = true;

	private MediaPlayer mediaPlayer;
	/**
	 * Set true by playMusic before its thread starts and false by stopMediaPlayer, so a background
	 * start that runs after a stop returns without creating a player.
	 */
	private boolean audioWanted = false;
	private String audioLoc;
	/**
	 * Milliseconds: the entity's delay in seconds times 1000, e.g. 2 becomes 2000.
	 */
	private float delayTime;

	/** 变化效果 */
	private AnimationPair mAnimationPair;

	/**
	 * 自定义UI控制刷新循环
	 */
	private Runnable autoPlayRunnable = new Runnable() {
		// Only queues an AUTO_PLAY message; the handler re-posts this runnable after each frame,
		// which keeps the loop going until its callbacks are removed.
		public void run() {
			Message msg = new Message();
			msg.what = AUTO_PLAY;
			frameHandler.sendMessage(msg);
		}
	};

	private Context context;

	private static int CLICK = 1;

	private static int AUTO_PLAY = 2;

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the view, so
	 * message handling and image changes run on that thread.
	 */
	private Handler frameHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Same value as AUTO_PLAY: show the next image, then queue the next tick after
			// duration ms; when speed is 0, duration stays 0 and the next tick is queued with no
			// delay.
			case 2:
				changeDirection();
				LogTag.w("cf", "images=null is" + (images == null));
				// Drops the cached bitmap of the old image before the switcher loads the next one.
				destroyDrawingCache();
				setImageURI(Uri.parse(images.get(currentImageIndex)));
				invalidate();
				// Resolves to this Handler's own postDelayed, so the removeCallbacks calls on
				// frameHandler in destroy and on a tap cancel it.
				postDelayed(autoPlayRunnable, duration);
				break;

			// Same value as CLICK: a single step with no re-post, used when auto-play is off.
			case 1:
				changeDirection();
				destroyDrawingCache();
				setImageURI(Uri.parse(images.get(currentImageIndex)));
				invalidate();
				break;
			default:
				break;

			}
		}

		// Advances one step and wraps; with imageSize 3, index 2 moving forward becomes 0, and
		// index 0 moving backward becomes 2.
		private void changeDirection() {
			if (directionOfRotation) {
				// 从左往右轮换
				currentImageIndex++;
				if (currentImageIndex >= imageSize) {
					currentImageIndex = 0;
				}
			} else {
				// 从右往左轮换
				currentImageIndex--;
				if (currentImageIndex < 0) {
					currentImageIndex = imageSize - 1;
				}
			}

		}
	};
	private FlingRunnable flingRunnable;
	private boolean mShouldStopFling;

	/**
	 * Only stores the context; initialize must follow before the view can render.
	 */
	public ElfinView_back(Context context) {
		super(context);
		this.context = context;
		LogTag.i(TAG, "初始化ElfinView组件...");
	}

	/**
	 * 初始化精灵组件
	 * 
	 * @param entity
	 */
	public void initialize(Elfin entity) {
		LogTag.i(TAG, "当前的组件是精灵组件");
		this.entity = entity;
		imageDir = entity.getImageDirectory();
		String[] imageNames = entity.getImageNames();
		images = new ArrayList<String>();
		for (String imageName : imageNames) {
			images.add(imageDir + File.separator + imageName);
		}
		imageSize = images.size();

		// 对图片文件做加解密处理
		for (int i = 0; i < imageSize; i++) {
			// Each file goes through enDeCryption before any image is set on the switcher.
			AndroidUtils.enDeCryption(images.get(i));
		}

		if (entity.getSpeed() != 0) {
			// Integer frame interval: speed 4 gives 250 ms, and any speed above 1000 gives 0.
			duration = 1000 / entity.getSpeed();
		}
		isAutoPlay = entity.isAutoPlay();
		delayTime = entity.getDelayTime() * 1000;
		audioLoc = entity.getAudio_Loc();

		Box boundBox = entity.getBoundBox();
		// makeView reads params, and ViewSwitcher.setFactory creates its child views at once, so
		// params must be built before setFactory runs.
		params = new FrameLayout.LayoutParams(boundBox.getWidth(),
				boundBox.getHeight());
		// 构造切换工厂
		setFactory(new ElfinViewFactory());
		// With no images, nothing is shown, and onRender later skips all setup.
		if (imageSize > 0) {
			setImageURI(Uri.parse(images.get(currentImageIndex)));
		}
		setLayout(boundBox);

		// 初始化动画效果
		mAnimationPair = AnimationUtil.getAnimationPair(
				entity.getPluginAnimations(), entity.getPageWidth(),
				entity.getPageHeight());
	}

	/**
	 * 定位精灵位置
	 * 
	 * @param bound
	 */
	private void setLayout(Box bound) {
		// Places the view at the bound box's margins inside a FrameLayout parent, at the box's
		// size.
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
		        bound.getWidth(), bound.getHeight(), Gravity.LEFT);
		
		fl.leftMargin = bound.getLeftMargin();
		fl.topMargin = bound.getTopMargin();
		setLayoutParams(fl);
	}

	/**
	 * 播放音频
	 */
	private synchronized void playMusic() {
		LogTag.w(TAG, "playMusic");
		audioWanted = true;
		// Prepares and starts the player on a new thread, so the caller does not wait on
		// MediaPlayer.prepare.
		Thread thread = new Thread() {
			public void run() {
				playMediaPlayer();
			}
		};
		thread.start();
	}

	/**
	 * 播放文件
	 */
	private synchronized void playMediaPlayer() {
		try {
			// A stop that ran after playMusic but before this thread returns early here; the
			// synchronized stop can't release the player while it is being created.
			if (!audioWanted) {
				return;
			}
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(audioLoc);
				// Looping is on, so the audio replays until stopped or paused.
				mediaPlayer.setLooping(true);
				mediaPlayer.prepare();
				mediaPlayer.setOnCompletionListener(this);
			}
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止音频
	 */
	private synchronized void stopMediaPlayer() {
		audioWanted = false;
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private void fillToGalleryLeft() {
		LogTag.i(TAG, "fillToGalleryLeft : @ " + currentImageIndex);
		currentImageIndex--;

		// Wraps below 0 to the last image; the upper branch pulls an index left past the end back
		// to 0.
		if (currentImageIndex < 0) {
			currentImageIndex = imageSize - 1;
		} else if (currentImageIndex > (imageSize - 1)) {
			currentImageIndex = 0;
		}

		destroyDrawingCache();
		// After releaseResources images is null, so a late fling step skips the image change.
		if (images != null)
			setImageURI(Uri.parse(images.get(currentImageIndex)));
	}

	private void fillToGalleryRight() {
		currentImageIndex++;
		LogTag.i(TAG, "fillToGalleryRight :  @ " + currentImageIndex);
		if (currentImageIndex > (imageSize - 1)) {
			currentImageIndex = 0;
		} else if (currentImageIndex < 0) {
			currentImageIndex = imageSize - 1;
		}
		destroyDrawingCache();
		if (images != null)
			setImageURI(Uri.parse(images.get(currentImageIndex)));
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	@Override
	public void destroy() {
		LogTag.i(TAG, "destroy");
		if (frameHandler != null) {
			// Clears both a queued AUTO_PLAY message and a pending runnable, so the loop can't
			// restart from either.
			frameHandler.removeMessages(AUTO_PLAY);
			frameHandler.removeCallbacks(autoPlayRunnable);
		}
		stopMediaPlayer();
	}

	@Override
	public void onPause() {
		// The player is released rather than paused, and onResume does not restart it.
		stopMediaPlayer();
	}

	@Override
	public void onRender() {
		
		LogTag.w(TAG, "onRender");
		// 自动播放（中途通过移动位置或点击来暂停播放/恢复播放）
		if (imageSize > 0) {
			if (isAutoPlay) {
				// The first advance waits delayTime ms; each later frame waits duration ms.
				frameHandler.postDelayed(autoPlayRunnable, (long) delayTime);
				isPlaying = true;
				LogTag.i(TAG, "delayTime=" + delayTime);
			}

			// Audio plays only when a path is set and the file exists.
			if (audioLoc != null && new File(audioLoc).exists()) {
				playMusic();
			}

			flingRunnable = new FlingRunnable(context);
			detector = new GestureDetector(context,
					new ElfinViewGestureDetector());
			detector.setIsLongpressEnabled(true);
			// 滑动和点击事件，同时兼容自动播放和点击显示
			setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					LogTag.i(TAG, "onTouch()");
					// Keeps the parent from intercepting the rest of this gesture, so scrolls and
					// flings reach the detector.
					getView().getParent().requestDisallowInterceptTouchEvent(
							true);
					return detector.onTouchEvent(event);
				}
			});
		}
	}

	/**
	 * 精灵释放资源
	 */
	@Override
	public void releaseResources() {
		LogTag.i(TAG, "开始释放图像序列化");
		// Removes the child views, cancels the loop and fling, and drops images and the handler;
		// this must be the last call, since later handler or image access would find null.
		this.detachAllViewsFromParent();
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
		stopMediaPlayer();
		images.clear();
		images = null;
		params = null;
	}

	/**
	 * 动画效果
	 */
	@Override
	public void playAnimation() {
		mAnimationPair.startAnimation(this);
	}

	private class ElfinViewGestureDetector extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Returning true on down is what lets GestureDetector deliver the later scroll, fling and
		 * tap callbacks.
		 */
		public boolean onDown(MotionEvent e) {
			return true;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (!isAutoPlay) {
				LogTag.i(TAG, "onFling : " + velocityX);

				// In manual mode only a horizontal fling faster than 50 pixels per second starts
				// fling stepping.
				if (Math.abs(velocityX) > 50) {
					flingRunnable.startUsingVelocity((int) velocityX);
				}
			}
			return true;
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			if (isAutoPlay) {
				return false;
			} else {
				// e1 is the down event, so the offset is measured from where the finger went down;
				// every onScroll callback past 1 px steps one image, so a long drag runs through
				// many images.
				if (e1.getX() - e2.getX() > 1) {
					directionOfRotation = false;
					fillToGalleryLeft();
				} else if (e1.getX() - e2.getX() < (-1)) {
					directionOfRotation = true;
					fillToGalleryRight();
				}
				return true;
			}
		}

		public boolean onSingleTapUp(MotionEvent e) {

			if (isAutoPlay) {
				// 点击播放|暂停，音乐也暂停
				if (isPlaying) {
					// Pausing stops any fling, removes the pending tick and pauses the audio
					// without releasing it.
					flingRunnable.stop(false);
					frameHandler.removeCallbacks(autoPlayRunnable);
					isPlaying = false;
					if (mediaPlayer != null) {
						mediaPlayer.pause();
					}
				} else {
					// Resuming posts the runnable with no delay, so the next image shows at once
					// and the loop restarts.
					frameHandler.post(autoPlayRunnable);
					isPlaying = true;
					if (mediaPlayer != null) {
						mediaPlayer.start();
					}
				}
			} else {
				// 落在自己的UI上，进入动作处理
				Message msg = new Message();
				// A manual tap steps one image in the last scroll or fling direction.
				msg.what = CLICK;
				frameHandler.sendMessage(msg);
			}
			return super.onSingleTapUp(e);
		}
	}

	/**
	 * 变换Image的工厂类，被ImageSwitcher中调用
	 */
	private class ElfinViewFactory implements ViewSwitcher.ViewFactory {
		@Override
		public View makeView() {
			ImageView image = new ImageView(context);
			image.setLayoutParams(params);
			return image;
		}
	}

	/**
	 * Drives a Scroller fling; every animation frame steps one image in directionOfRotation,
	 * whatever the frame's pixel delta.
	 */
	private class FlingRunnable implements Runnable {

		private int mLastFlingX;

		private Scroller mScroller;

		public FlingRunnable(Context context) {
			mScroller = new Scroller(context);
		}

		private void startCommon() {
			removeCallbacks(this);
		}

		public void startUsingVelocity(int initialVelocity) {
			if (initialVelocity == 0)
				return;
			// A negative velocity starts at Integer.MAX_VALUE so the position can fall within the
			// 0 to MAX_VALUE bounds given to fling.
			int initialX = initialVelocity < 0 ? Integer.MAX_VALUE : 0;
			mLastFlingX = initialX;
			mScroller.fling(initialX, 0, initialVelocity, 0, 0,
					Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
			startCommon();
			post(this);
		}

		public void stop(boolean scrollIntoSlots) {
			removeCallbacks(this);
			endFling(scrollIntoSlots);
		}

		private void endFling(boolean scrollIntoSlots) {
			mScroller.forceFinished(true);
		}

		public void run() {
			mShouldStopFling = false;
			Scroller scroller = mScroller;
			boolean more = scroller.computeScrollOffset();
			int x = scroller.getCurrX();
			int delta = mLastFlingX - x;

			LogTag.i(TAG, "more : " + more);

			// The delta is only logged; the step direction comes from directionOfRotation.
			trackMotionScroll(delta);
			if (more && !mShouldStopFling) {
				mLastFlingX = x;

				LogTag.i(TAG, "mLastFlingX : " + mLastFlingX);

				// Re-posts itself each frame until the Scroller reports the fling finished.
				post(this);
			} else {
				endFling(true);
			}
		}

		private void trackMotionScroll(int deltaX) {
			if (directionOfRotation) {
				// 从左往右轮换
				LogTag.i(TAG, "trackMotionScroll fillToGalleryRight" + deltaX);
				fillToGalleryRight();
			} else {
				// 从右往左轮换
				LogTag.i(TAG, "trackMotionScroll fillToGalleryLeft" + deltaX);
				fillToGalleryLeft();
			}
		}
	}

	/**
	 * Created in onRender and nulled by releaseResources.
	 */
	private GestureDetector detector;

	public View getView() {
		return this;
	}

	@Override
	public void onResume() {

	}
}
