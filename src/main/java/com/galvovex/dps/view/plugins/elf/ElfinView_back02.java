/*
 * A frame layout that plays the entity's image files as a looping AnimationDrawable set as the
 * background of one centered ImageView, with optional audio. initialize must run before onRender:
 * it places the layout, decodes every frame up front after enDeCryption, and reads the timing
 * values. onRender, when auto-play is on, schedules a one-shot Timer that starts the audio and the
 * animation after the delay. It also installs a gesture detector, where a touch down rewinds audio
 * that is playing, or otherwise starts audio and animation and cancels the pending timer. When the
 * audio completes, the animation stops.
 */
package com.galvovex.dps.view.plugins.elf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebx.internal.domain.plugin.elf.Elfin;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.animation.AnimationPair;
import com.galvovex.dps.view.animation.AnimationUtil;
import com.galvovex.dps.view.plugins.common.PluginView;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 精灵组件：用AnimationDrawable逐帧播放图片，并可播放音频
 */
public class ElfinView_back02 extends FrameLayout implements PluginView<Elfin>,
		MediaPlayer.OnCompletionListener {
	/** 日志标识 */
	private static final String TAG = "ElfinView";

	/** 当前的image */
	private ImageView mImageView;

	/** 音频文件播放器 */
	private MediaPlayer mMediaPlayer;

	/** 音频文件路径 */
	private String mAudioLoc;

	/** 轮换图片的时间间隔（ms） */
	private int mDuration;

	/** 延迟时间 */
	private int mDelayTime;

	/** 图片文件路径 */
	private ArrayList<String> mImagePathList;

	/** 图片主题文件夹路径 */
	private String mImageDir;

	/** 图片数量 */
	private int mImageSize;

	/** 是否自动播放 */
	private boolean isAutoPlay;

	/** 上下文 */
	private Context mContext;

	/** 动画 */
	private AnimationDrawable mAnimationDrawable;

	/** 动画效果 */
	private AnimationPair mAnimationPair;

	/** 定时器 */
	private Timer mTimerForAutoPlayTimer;

	/** 手势监听器 */
	private GestureDetector mDetector;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public ElfinView_back02(Context context) {
		super(context);
		mContext = context;

	}

	/**
	 * 初始化精灵组件
	 * 
	 * @param entity
	 */
	@Override
	public void initialize(Elfin entity) {
		LogTag.i(TAG, "当前的组件是精灵组件");
		// 定位精灵位置
		setLayout(entity.getBoundBox());
		// 自动播放
		isAutoPlay = entity.isAutoPlay();
		// 初始化定时器的延迟时间
		mDelayTime = entity.getDelayTime() * 1000;
		// 精灵图片播放速度
		mDuration = 1000 / entity.getSpeed();
		// 音频文件
		mAudioLoc = entity.getAudio_Loc();
		// 图片所在文件夹
		mImageDir = entity.getImageDirectory();
		// 图片数组
		String[] imageNames = entity.getImageNames();
		// 拼接成list
		mImagePathList = new ArrayList<String>();
		for (String imageName : imageNames) {
			mImagePathList.add(mImageDir + File.separator + imageName);
		}
		mImageView = new ImageView(mContext);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		mImageView.setLayoutParams(params);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		addView(mImageView);
		mAnimationDrawable = new AnimationDrawable();
		// 是否播放一次
		mAnimationDrawable.setOneShot(false);

		// 设置图片路径
		mImageSize = mImagePathList.size();
		for (int i = 0; i < mImageSize; i++) {
			// 对图片文件做加解密处理
			AndroidUtils.enDeCryption(mImagePathList.get(i));
			// Every frame is decoded into a Drawable here, at initialize time, not while the
			// animation plays.
			Drawable drawable = Drawable.createFromPath(mImagePathList.get(i));
			mAnimationDrawable.addFrame(drawable, mDuration);
		}
		// The animation is the ImageView's background, so its frames draw behind any image
		// content.
		mImageView.setBackgroundDrawable(mAnimationDrawable);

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
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
				bound.getWidth(), bound.getHeight(), Gravity.LEFT);
		fl.leftMargin = bound.getLeftMargin();
		fl.topMargin = bound.getTopMargin();
		setLayoutParams(fl);
		this.setBackgroundColor(Color.RED);
	}

	@Override
	public void onRender() {
		LogTag.w(TAG, "onRender");
		if (isAutoPlay) {
			// 延迟后自动播放音频和精灵图片
			mTimerForAutoPlayTimer = new Timer();
			// Runs once on the Timer's thread after mDelayTime, and hands the start to the UI thread,
			// which alone touches the view and the player.
			mTimerForAutoPlayTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					post(new Runnable() {
						@Override
						public void run() {
							// 播放Music
							playMediaPlayer();
							LogTag.i(TAG, "自动播放");
							// 播放精灵图片
							mAnimationDrawable.start();
						}
					});
				}
			}, mDelayTime);
		}
		// 精灵处理
		mDetector = new GestureDetector(mContext, new MyGestureDetector());
		// 启用长按检测
		mDetector.setIsLongpressEnabled(true);
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				getView().getParent().requestDisallowInterceptTouchEvent(true);
				return mDetector.onTouchEvent(event);
			}
		});
	}

	// 取消定时器
	private void cancelTimer() {
		if (mTimerForAutoPlayTimer != null) {
			// cancel drops the pending start and purge clears the cancelled task; nulling the
			// field lets destroy and onDown call this more than once.
			mTimerForAutoPlayTimer.cancel();
			mTimerForAutoPlayTimer.purge();
			mTimerForAutoPlayTimer = null;
		}
	}

	private void playMediaPlayer() {
		try {
			// A null mAudioLoc makes new File throw, which the catch below logs, so nothing plays.
			if (new File(mAudioLoc).exists()) {
				if (mMediaPlayer == null) {
					mMediaPlayer = new MediaPlayer();
					mMediaPlayer.setDataSource(mAudioLoc);
					// No looping here, so the player reaches its end and onCompletion stops the
					// frame animation.
					mMediaPlayer.prepare();
					mMediaPlayer.setOnCompletionListener(this);
				}
				mMediaPlayer.start();
			} else {
				Toast.makeText(mContext, "音频文件找不到。", Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void stopMediaPlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	public void onPause() {
		// Only pauses audio that is playing; the frame animation keeps running, and onResume does
		// nothing.
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
	}

	public void onResume() {

	}

	@Override
	public void playAnimation() {
		mAnimationPair.startAnimation(this);
	}

	@Override
	public void destroy() {
		LogTag.i(TAG, "destroy");
		stopMediaPlayer();
		// 如果未进行播放则取消该定时器
		cancelTimer();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Stops the frame animation when the audio reaches its end.
		mAnimationDrawable.stop();
	}

	@Override
	public void releaseResources() {

		LogTag.i(TAG, "开始释放精灵组件");

		this.detachAllViewsFromParent();
		mDetector = null;
		// 释放播放器
		stopMediaPlayer();

		if (mImagePathList != null) {
			mImagePathList.clear();
			mImagePathList = null;
		}

		// Drops the drawable's callback and the reference so the animation no longer refers back
		// to a view.
		if (mAnimationDrawable != null) {
			setBackgroundDrawable(null);
			mAnimationDrawable.setCallback(null);
			mAnimationDrawable = null;
		}
	}

	@Override
	public View getView() {
		return this;
	}

	private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		/**
		 * 按下时播放或从头播放
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			// 如果存在播放，则置为最开始。否则，重新播放。
			if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
				// Audio already playing is rewound to the start, and the animation is left as it
				// is.
				mMediaPlayer.seekTo(0);
			} else {
				playMediaPlayer();
				mAnimationDrawable.start();
				// Cancels the delayed auto-play so it does not start the audio and animation a
				// second time.
				cancelTimer();
			}
			return true;
		}
	}

}
