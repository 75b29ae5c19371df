/*
 * Embeds a video in a reader page: a black frame at the Video's bound box shows a cover image and
 * an optional logo, and playing swaps in a VideoPlayer with a BarController. initialize must run
 * before the other methods. It passes resource paths through AndroidUtils.enDeCryption, takes the
 * cover from the FPO image or a frame of the video, and makes a cover click start playback.
 * onRender registers for page events and, for auto-play videos, schedules a Timer whose task posts
 * to mHandler so that startPlay runs on the handler's thread. reset puts the cover back, destroy
 * unregisters and cancels any pending timer, and releaseResources hands the same paths to
 * AndroidUtils.encodeRes.
 */
package com.galvovex.dps.view.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebx.internal.domain.plugin.video.Video;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.core.readerpage.view.ReaderLayout;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.animation.AnimationPair;
import com.galvovex.dps.view.animation.AnimationUtil;
import com.galvovex.dps.view.plugins.common.IPageViewEventListener;
import com.galvovex.dps.view.plugins.common.PluginFrameLayout;
import com.galvovex.dps.view.plugins.common.PluginView;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;

public class VideoPlayerView extends PluginFrameLayout implements PluginView<Video>,IPageViewEventListener {
	private static final String TAG = "VideoPlayerView";

	private Video mVideoEntity;

	private boolean isLocalFile;
	private String mVideoPath;
	private String mFPOContentImage;
	private boolean isShowPanel;
	private boolean isAutoPlay;
	private boolean isPlayLoop;
	private boolean isFullScreen;

	/**
	 * Built in initialize, so playAnimation must not be called before it.
	 */
	private AnimationPair mAnimationPair = null;// 动画

	private VideoPlayer player;
	private BarController controller;
	private Timer mAutoPlayTimer = null;
	private ImageView mCoverImageView;
	private ImageView mLogoImageView;
	// 封面的bitmap
	private Bitmap mCoverBmp;
	private Context mContext;
	private VideoManager mVideoManager;

	public VideoPlayerView(Context context) {
		super(context);
		mContext = context;
		setBackgroundColor(Color.BLACK);
		mVideoManager = VideoManager.getInstance(mContext);
	}

	/**
	 * 初始化视频迭加显示相关属性信息 视频信息、动行、布局信息和相关行为属性
	 * @param
	 *            video
	 */
	@Override
	public void initialize(Video video) {
		mVideoEntity = video;

		isLocalFile = video.isLocalFile();
		mVideoPath = video.getVideoPath();
		mFPOContentImage = video.getFPOContentImage();

		isShowPanel = video.isShowPanel();
		isAutoPlay = video.isAutoPlay();
		isPlayLoop = video.isPlayLoop();
		isFullScreen = video.isFullScreen();

		// The same path is passed to AndroidUtils.encodeRes in releaseResources.
		AndroidUtils.enDeCryption(mVideoPath);

		// 设置动画
		mAnimationPair = AnimationUtil.getAnimationPair(video.getPluginAnimations(), video.getPageWidth(),
				video.getPageHeight());

		// 设置显示的位置
		setLayout(video.getBoundBox());

		// If the FPO image is missing or its file does not exist, a frame is read from the video.
		// Otherwise the image is scaled to the bound box size, and only in that case is its path
		// passed through enDeCryption.
		if (mFPOContentImage == null || !new File(mFPOContentImage).exists()) {
			// 取视频第一帧
			mCoverBmp = createVideoThumbnail(mVideoPath);

		} else {
			AndroidUtils.enDeCryption(mFPOContentImage);
			mCoverBmp = BitmapUtils.scaleImageFile(mFPOContentImage,
					this.mVideoEntity.getBoundBox().getWidth(), this.mVideoEntity.getBoundBox().getHeight());
		}

		// imageview
		mCoverImageView = new ImageView(mContext);
		mCoverImageView.setImageBitmap(mCoverBmp);
		mCoverImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		LayoutParams imageLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mCoverImageView.setLayoutParams(imageLayoutParams);
		mCoverImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// 开始播放

				HashMap<String, Object> paramMaps = new HashMap<String, Object>();
				// The click path reports a manual play and cancels any pending auto-play timer, so
				// playback is not started a second time.
				paramMaps.put("PlayMode", 1);// 手动
				paramMaps.put("behaviorFun", 0);
				readPluginInfo(25, paramMaps, mVideoEntity.getId());

				cancelTimer();
				startPlay();

				// In full-screen mode the player zooms instead of playing in place, so the cover
				// and logo stay visible.
				if (!isFullScreen) {
					// 隐藏覆盖image 和 logo
					if (mLogoImageView != null) {
						mLogoImageView.setVisibility(View.INVISIBLE);
					}
					mCoverImageView.setVisibility(View.INVISIBLE);
				}

			}
		});

		mCoverImageView.setVisibility(View.VISIBLE);
		addView(mCoverImageView);

		initLogo();

	}

	/**
	 * 自动播放定时到达后开始播放
	 */
	Handler mHandler = new Handler() {
		// Runs for any message, repeating what the click does but without the readPluginInfo
		// report or the timer cancel.
		public void handleMessage(Message msg) {
			startPlay();

			if (!isFullScreen) {
				// 隐藏覆盖image 和 logo
				if (mLogoImageView != null) {
					mLogoImageView.setVisibility(View.INVISIBLE);
				}
				mCoverImageView.setVisibility(View.INVISIBLE);
			}
		};
	};

	/**
	 * 设播放类 播放控制 设置layout 添加到layout
	 */
	private void startPlay() {
		// The player and controller are created lazily on the first play and reused afterwards.
		// The player is added again only when a reset has removed it from this frame.
		if (player == null) {
			player = new VideoPlayer(mContext, mVideoPath, mVideoEntity.getId());
			player.setPlayLoop(isPlayLoop);
		}

		if (controller == null) {
			controller = new BarController(mContext, mVideoEntity.getId());
			player.setMediaController(controller);
			player.setShowControllerPanel(isShowPanel);
		}

		if (player.getParent() == null) {
			addView(player);
		}
		// start palyer && controller
		if (isFullScreen) {
			// The full-screen path zooms the player without the file-existence check used below.
			player.zoom(true);

		} else {
			// Plays in place only when the path is non-blank and the file exists. Otherwise a
			// toast is shown and nothing is started.
			if (judgeFileExist(mVideoPath)) {
				player.setVisibility(View.VISIBLE);
				player.invalidate();
				invalidate();
				controller.play();

				// Registers this view with VideoManager only when playback has actually started in
				// place.
				VideoManager.registered(this);
			}else{
				Toast.makeText(mContext, "视频文件不存在，无法播放。", Toast.LENGTH_SHORT).show();
			}

		}// end else

	}

	/**
	 * 设Layout参数
	 * @param box
	 */
	private void setLayout(Box box) {
		// Places the frame at the box's size and offsets: a 400x300 box at left 50 and top 120
		// gives a 400x300 frame shifted 50 right and 120 down, in the box's units.
		LayoutParams lp = new LayoutParams(box.getWidth(), box.getHeight(), Gravity.LEFT);
		lp.leftMargin = box.getLeftMargin();
		lp.topMargin = box.getTopMargin();
		setLayoutParams(lp);
		setBackgroundColor(Color.BLACK);
	}

	/**
	 * 获取视频的第一帧，作为视频的预览图
	 * @param videoPath
	 * @return
	 */
	public Bitmap createVideoThumbnail(String videoPath) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(videoPath);
			// 取得视频的第一帧
			bitmap = retriever.getFrameAtTime(1000);
		} catch (IllegalArgumentException e) {
			LogTag.e(TAG, e.getMessage());
		} finally {
			try {
				retriever.release();
			} catch (RuntimeException | java.io.IOException e) {
				LogTag.e(TAG, e.getMessage());
			}
		}
		return bitmap;
	}

	private void initLogo() {
		String logoLoc = mVideoEntity.getLogoLoc();
		if (logoLoc != null) {
			AndroidUtils.enDeCryption(logoLoc);

			mLogoImageView = new ImageView(mContext);
			mLogoImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			BitmapUtils.loadBitmapByPx(mLogoImageView, logoLoc);

			FrameLayout.LayoutParams lp = getLogoParams(mVideoEntity.getLogoPos());
			addView(mLogoImageView, lp);
			mLogoImageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设LOGO位置
	 * @param logoPos
	 * @return
	 */
	private FrameLayout.LayoutParams getLogoParams(String logoPos) {
		FrameLayout.LayoutParams logoPramas = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// The *_DOWN positions put the logo two thirds of the way down the box, so a 300-high box
		// gives a top margin of 200. A null or unknown value centres the logo, and the
		// constant-first equals also handles null.
		if ("RIGHT_DOWN".equals(logoPos)) { // 右下
			logoPramas.gravity = Gravity.RIGHT;
			logoPramas.topMargin = (int) (mVideoEntity.getBoundBox().getHeight() * (2.0 / 3.0));
		} else if ("LEFT_UPPER".equals(logoPos)) { // 左上
			logoPramas.gravity = Gravity.LEFT;
			logoPramas.topMargin = 0;
		} else if ("LEFT_DOWN".equals(logoPos)) {// 左下
			logoPramas.gravity = Gravity.LEFT;
			logoPramas.topMargin = (int) (mVideoEntity.getBoundBox().getHeight() * (2.0 / 3.0));
		} else if ("RIGHT_UPPER".equals(logoPos)) { // 右上
			logoPramas.gravity = Gravity.RIGHT;
			logoPramas.topMargin = 0;
		} else { // 默认在中央
			logoPramas.gravity = Gravity.CENTER;
		}
		return logoPramas;
	}

	/**
	 * Unlike reset, this always removes the player from the frame. Both methods require mContext
	 * to be a ReaderActivity.
	 */
	public void resetForMutliVideo() {
		if (player != null) {
			player.reset();
			player.setVisibility(View.GONE);
			removeView(player);
			invalidate();
			((ReaderActivity) mContext).getReaderLayout().invalidate();
		}
		mCoverImageView.setVisibility(View.VISIBLE);
		// 重新显示logo
		if (mLogoImageView != null) {
			mLogoImageView.setVisibility(View.VISIBLE);
		}
	}

	public void reset() {
		if (player != null) {
			player.reset();
			player.setVisibility(View.GONE);
			// The player is detached only when this frame is not directly inside a ReaderLayout.
			// Otherwise it stays attached but hidden.
			if (!(getParent() instanceof ReaderLayout)) {
				removeView(player);
				invalidate();
				((ReaderActivity) mContext).getReaderLayout().invalidate();
			}
		}
		mCoverImageView.setVisibility(View.VISIBLE);
		// 重新显示logo
		if (mLogoImageView != null) {
			mLogoImageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 渲染页面
	 */
	@Override
	public void onRender() {
		// 页面呈现时，注册到ReaderLayout中接收页面事件
		 ReaderLayout readerLayout = ((ReaderActivity)mContext).getReaderLayout();
		 readerLayout.addPageViewEventListener(this);
		 LogTag.i("ReaderPageView", "----addIPageSlideListener, pageIndex=" + readerLayout.getPageIndex());
		// 自动播放
		if (isAutoPlay) {

			HashMap<String, Object> paramMaps = new HashMap<String, Object>();
			paramMaps.put("PlayMode", 0);// 自动
			readPluginInfo(1, paramMaps, mVideoEntity.getId());

			// The delay is given in seconds and scheduled in milliseconds, so a delay of 3 fires
			// after 3000 ms.
			int dueTime = mVideoEntity.getDelayTime() * 1000;
			mAutoPlayTimer = new Timer();
			mAutoPlayTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					// The timer runs on its own thread, so it only posts a message and lets
					// mHandler start playback.
					mHandler.sendEmptyMessage(0);
					LogTag.i(TAG, "自动播放");
				}
			}, dueTime);
		}
	}

	/**
	 * 关闭页面
	 */
	@Override
	public void onPause() {
		if (player != null) {
			player.pause();
		}
	}

	/**
	 * 页面销毁时要注销注册
	 */
	@Override
	public void destroy() {
		 ((ReaderActivity)mContext).getReaderLayout().removePageViewEventListener(this);
		// The timer is cancelled before reset so that a pending auto-play cannot start the player
		// again after teardown.
		getView().clearAnimation();
		cancelTimer();
		reset();
		VideoManager.destory();
	}

	/**
	 * 设置动画
	 */
	@Override
	public void playAnimation() {
		mAnimationPair.startAnimation(this);
	}

	/**
	 * 释放资源
	 */
	@Override
	public void releaseResources() {
		if (player != null) {
			player.release();
		}

		if (mVideoPath != null) {
			AndroidUtils.encodeRes(mVideoPath);
		}
		// Mirrors the condition under which initialize passed this image through enDeCryption.
		if (mFPOContentImage != null && new File(mFPOContentImage).exists()) {
			AndroidUtils.encodeRes(mFPOContentImage);
		}

		String logoLoc = mVideoEntity.getLogoLoc();
		if (logoLoc != null) {
			AndroidUtils.encodeRes(logoLoc);
		}

	}

	/**
	 * 取消自动播放的定时
	 */
	private void cancelTimer() {
		if (mAutoPlayTimer != null) {
			// cancel drops any scheduled task, and clearing the field lets a later onRender create
			// a new timer.
			mAutoPlayTimer.cancel();
			mAutoPlayTimer.purge();
			mAutoPlayTimer = null;
		}
	}

	/**
	 * 判断文件是否存在
	 * @param path
	 * @return
	 */
	private boolean judgeFileExist(String path) {
		// A null, empty or whitespace-only path counts as missing.
		if (StringUtils.isNotBlank(path)) {

			File file = new File(path);
			if (file.exists()) {
				return true;
			}

		}
		return false;
	}

	@Override
	public View getView() {
		return this;
	}

	/**
	 * 页面切换时，若有视频在播放则注销
	 */
	@Override
	public void onPageSlideListener() {
		// The page-slide callback unregisters only when VideoManager's static flag reports a video
		// playing.
		if (VideoManager.HAS_VIDEO_PLAYING) {
			VideoManager.unRegistered();
		}
	}

	@Override
	public void onPageSelected() {
	}

	@Override
	public void onPageSlideFinish(boolean changedPage) {
	}

	@Override
	public void onResume() {
	}
}
