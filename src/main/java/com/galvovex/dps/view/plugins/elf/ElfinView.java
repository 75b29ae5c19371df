/*
 * Shows a frame-by-frame image animation with optional audio inside an absolutely positioned frame
 * layout configured from an Elfin entity. initialize builds the image path list, the single
 * ImageView and the animation pair, then starts an endless 800 ms frame loop; onRender arms the
 * delayed auto-play timer and the touch handler. Auto-play, touches and the two Handlers all share
 * mCurrentIndex and the one cached bitmap, so frames can be advanced from more than one source.
 * onPause and onResume carry a still-waiting auto-play across a pause, while destroy and
 * releaseResources stop the audio, the timer and queued messages.
 */
package com.galvovex.dps.view.plugins.elf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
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
import com.galvovex.dps.view.plugins.common.PluginFrameLayout;
import com.galvovex.dps.view.plugins.common.PluginView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ElfinView extends PluginFrameLayout implements PluginView<Elfin>, MediaPlayer.OnCompletionListener {
	private final static String TAG = "ElfinView";
	
	private Elfin mEntity;
	
	private ImageView mImageSwitcher;
	private AnimationPair mAnimationPair;
	
	private boolean isAutoPlay;
	private int mDelayTime;
	private int mDuration;
	private String mAudioLoc;
	private ArrayList<String> mImagePathList;
	
	private String mImageDir;
	private int mCurrentIndex;
	private int mImageSize;
	
	private Context mContext;
	private GestureDetector mDetector;
	private MediaPlayer mMediaPlayer;
	private Timer mTimerForAutoPlayTimer;
	private TimerTask mAutoPlayTask;
	private boolean mResumeAutoPlay;

	/**
	 * Last decoded frame; getBitmap recycles it once the next frame is decoded, so only the newest
	 * frame bitmap is kept here.
	 */
	private Bitmap mBtTemp = null;
	
	/**
	 * Created in initialize with ARGB_4444, which uses half the memory per pixel of ARGB_8888.
	 */
	private BitmapFactory.Options bitmapOptions = null;
	
	public ElfinView(Context context) {
		super(context);
		this.mContext = context;
	}

	private Bitmap getBitmap(int index) {
		String path = mImagePathList.get(index);
		// The new frame is decoded before the previous one is recycled; a failed decode returns
		// null, which still recycles the old frame and clears the image.
		Bitmap bt = BitmapFactory.decodeFile(path, bitmapOptions);
		if(mBtTemp != null) {
			mBtTemp.recycle();
			mBtTemp = null;
		}
		mBtTemp = bt;
		return bt==null?null:bt;
	}
	
	@Override
	public void initialize(Elfin entity) {
		LogTag.i(TAG, "当前的组件是精灵组件");
		setLayout(entity.getBoundBox());
		this.mEntity = entity;
		this.isAutoPlay = entity.isAutoPlay();
		// Delay comes in seconds and speed in frames per second: delay 3 gives 3000 ms, speed 5
		// gives 1000 / 5 = 200 ms between mHandler frames, and speed 3 gives 333 by integer
		// division.
		this.mDelayTime = entity.getDelayTime() * 1000;
		this.mDuration = 1000 / entity.getSpeed();
		this.mAudioLoc = entity.getAudio_Loc();
		this.mImageDir = entity.getImageDirectory();
		
		//图片路径列表
		String[] ims = entity.getImageNames();
		mImagePathList = new ArrayList<String>();
		for(String im : ims) {
			mImagePathList.add(mImageDir + File.separator + im);
		}
		
		if(mImagePathList != null) {
			bitmapOptions = new BitmapFactory.Options();
			bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
		}
		
		mImageSwitcher = new ImageView(mContext);
		mImageSwitcher.setScaleType(ImageView.ScaleType.FIT_XY);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		mImageSwitcher.setLayoutParams(params);
		
		this.addView(mImageSwitcher);
		
		//图片加密
		this.mImageSize = this.mImagePathList.size();
		// Each path goes through AndroidUtils.enDeCryption before the first decode below reads it.
		for (int i = 0; i < this.mImageSize; i++) {
			AndroidUtils.enDeCryption(this.mImagePathList.get(i));
		}
		
		// mCurrentIndex is still 0 here, so the first frame is shown.
		mImageSwitcher.setImageBitmap(getBitmap(mCurrentIndex));

		mAnimationPair = AnimationUtil.getAnimationPair(mEntity.getPluginAnimations(), mEntity.getPageWidth(), mEntity.getPageHeight());
		
		// Clearing first keeps a repeated initialize from queuing two loop messages at once.
		mHandlerLoop.removeCallbacksAndMessages(null);
		mHandlerLoop.sendEmptyMessage(0);
	}
	
	private void setLayout(Box box) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				box.getWidth(), box.getHeight(),
				Gravity.LEFT);
		params.leftMargin = box.getLeftMargin();
		params.topMargin = box.getTopMargin();
		this.setLayoutParams(params);
	}
	
	@Override
	public void onPause() {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			HashMap<String, Object> attachingInfo = new HashMap<String, Object>();
			attachingInfo.put("behaviorFun", 1);
			readPluginInfo(21, attachingInfo, mEntity.getId());
			mMediaPlayer.pause();
		}
		// TimerTask.cancel returns true only while the task has not yet run, so only a
		// still-waiting auto-play is resumed; the flag is assigned after cancelTimer because
		// cancelTimer clears it.
		boolean pending = mTimerForAutoPlayTimer != null && mAutoPlayTask != null && mAutoPlayTask.cancel();
		cancelTimer();
		mResumeAutoPlay = pending;
	}
	
	@Override
	public void onResume() {
		if (mResumeAutoPlay) {
			mResumeAutoPlay = false;
			// The new timer waits the full delay again, not the time that was left before the
			// pause.
			scheduleAutoPlay();
		}
	}

	private void scheduleAutoPlay() {
		this.mTimerForAutoPlayTimer = new Timer();
		// run executes on the Timer thread; the Handlers carry the frame changes back to the
		// Looper of the thread that created this view.
		this.mAutoPlayTask = new TimerTask() {
			@Override
			public void run() {
				playMediaPlayer();
				LogTag.i(TAG, "自动播放");
				// mHandler steps once through the frames and stops on the last one, while
				// mHandlerLoop keeps cycling.
				mHandler.sendEmptyMessage(0);
				mHandlerLoop.sendEmptyMessage(0);
			}

		};
		this.mTimerForAutoPlayTimer.schedule(mAutoPlayTask, mDelayTime);
	}

	@Override
	public void onRender() {
		LogTag.i(TAG, "onRender");
		if(isAutoPlay) {
			scheduleAutoPlay();
		}
		
		this.mDetector = new GestureDetector(this.mContext, new MyGestureDetector());
		this.mDetector.setIsLongpressEnabled(true);
		this.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// onDown returns true, so the detector reports the down event as consumed and the
				// view keeps receiving the rest of the gesture.
				return mDetector.onTouchEvent(event);
			}
		});
	}

	@Override
	public void playAnimation() {
		mAnimationPair.startAnimation(this);
	}

	@Override
	public void destroy() {
		LogTag.i(TAG, "destroy");
		getView().clearAnimation();
		stopMediaPlayer();
		cancelTimer();
		// Back to the first frame so the view shows its start when it is rendered again.
		mCurrentIndex = 0;
		
		mImageSwitcher.setImageBitmap(getBitmap(mCurrentIndex));
		mHandler.removeCallbacksAndMessages(null);
		mHandlerLoop.removeCallbacksAndMessages(null);
	}

	@Override
	public void releaseResources() {
		LogTag.i(TAG, "开始释放精灵组件");
		this.mDetector = null;
		stopMediaPlayer();
		cancelTimer();
		
		mHandler.removeCallbacksAndMessages(null);
		mHandlerLoop.removeCallbacksAndMessages(null);
		
		if(mImagePathList != null) {
			mImagePathList.clear();
			mImagePathList = null;
		}
		if(mImageSwitcher != null) {
			mImageSwitcher = null;
		}
		
		this.detachAllViewsFromParent();
	}

	@Override
	public View getView() {
		return this;
	}
	
	/**
	 * Cancel and purge drop the pending task; nulling the timer lets onPause tell that no
	 * auto-play is armed.
	 */
	private void cancelTimer(){
		mResumeAutoPlay = false;
		if(mTimerForAutoPlayTimer != null){
			mTimerForAutoPlayTimer.cancel();
			mTimerForAutoPlayTimer.purge();
			mTimerForAutoPlayTimer = null;
		}
	}
	
	private void playMediaPlayer() {
		try {
			File af = new File(mAudioLoc);
			if(af.exists()) {
				// The player is built and prepared synchronously only once; later calls just start
				// it again, and after stopMediaPlayer the next call builds a new one.
				if(mMediaPlayer == null){
					this.mMediaPlayer = new MediaPlayer();
					mMediaPlayer.setDataSource(mAudioLoc);
					mMediaPlayer.prepare();
					mMediaPlayer.setOnCompletionListener(this);
				}
				mMediaPlayer.start();
			} else {
				Toast.makeText(mContext, "音频文件找不到。", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void stopMediaPlayer(){
		if(mMediaPlayer != null){
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
	
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Stops once the shared index reaches the last frame; with 3 frames and nothing else
			// advancing, it shows frame 1 then frame 2, mDuration apart, and stops.
			if(mCurrentIndex == mImageSize - 1) {
				mHandler.removeCallbacksAndMessages(null);
			} else {
				mCurrentIndex++;
				if(ElfinView.this.mImagePathList != null && mCurrentIndex >= mImageSize) {
					mCurrentIndex = 0;
				}
				mImageSwitcher.setImageBitmap(getBitmap(mCurrentIndex));
				
				mHandler.sendEmptyMessageDelayed(0, mDuration);
			}
		}
	};
	
	private Handler mHandlerLoop = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			mCurrentIndex++;
			if(ElfinView.this.mImagePathList != null && mCurrentIndex >= mImageSize) {
				mCurrentIndex = 0;
			}
			mImageSwitcher.setImageBitmap(getBitmap(mCurrentIndex));
			
			// Removing pending messages before re-posting keeps a single loop message queued even
			// when several senders triggered this one.
			mHandlerLoop.removeCallbacksAndMessages(null);
			mHandlerLoop.sendEmptyMessageDelayed(0, 800);
		}
	};
	
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		// When the audio ends, both the one-shot sequence and the frame loop stop, leaving the
		// current frame shown.
		mHandler.removeCallbacksAndMessages(null);
		mHandlerLoop.removeCallbacksAndMessages(null);
	}
	
	private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			//停止自动播放计时器
			cancelTimer();
			
			// Behavior 21 is logged with behaviorFun 0 on touch; onPause logs the same id with
			// behaviorFun 1 when audio was playing.
			HashMap<String, Object> attachingInfo = new HashMap<String, Object>();
			attachingInfo.put("behaviorFun", 0);
			readPluginInfo(21, attachingInfo, mEntity.getId());
			
			mHandler.removeCallbacksAndMessages(null);
			// A touch restarts from frame 0 and re-posts both handlers.
			mCurrentIndex = 0;
			mImageSwitcher.setImageBitmap(getBitmap(mCurrentIndex));
			
			mHandler.sendEmptyMessage(0);
			
			mHandlerLoop.removeCallbacksAndMessages(null);
			mHandlerLoop.sendEmptyMessage(0);

			// Audio that is already playing is rewound instead of started again, so the existing
			// player is reused.
			if(mMediaPlayer != null && mMediaPlayer.isPlaying()){
				mMediaPlayer.seekTo(0);
			}else{
				playMediaPlayer();
			}
			
			return true;
		}
	}
}
