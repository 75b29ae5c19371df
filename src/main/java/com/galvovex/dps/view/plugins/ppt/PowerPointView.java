/*
 * Shows a document plugin on a reader page: a cover image with an optional logo, and behind it a
 * MainView slide player that is created on the first tap of the cover. initialize() must run
 * first. It sizes the view, loads the cover, and starts a background thread that parses
 * TimeList.plist into Nodes and posts them to the main thread, into the same list object that
 * MainView's adapter reads. onRender() installs the gesture handling. Flings show or hide the
 * thumbnail list, a single tap up moves to the next slide, a double tap toggles full screen, and
 * touches are reported through readPluginInfo with a TouchMode code. destroy() stops the player
 * and brings the cover back to the front.
 */
package com.galvovex.dps.view.plugins.ppt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebx.internal.domain.plugin.ppt.PPT;
import com.galvovex.cebx.internal.utils.TypeConverter;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.animation.AnimationPair;
import com.galvovex.dps.view.animation.AnimationUtil;
import com.galvovex.dps.view.plugins.common.PluginFrameLayout;
import com.galvovex.dps.view.plugins.common.PluginView;
import com.galvovex.xmlwise.Plist;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PowerPointView extends PluginFrameLayout implements PluginView<PPT>,
		View.OnTouchListener {

	private static final String TAG = "PowerPointView";
	private Context mContext;
	private PPT mPPTEntity;

	private ArrayList<Node> mNodeList;
	private String mPPTLocation;
	private AnimationPair mAnimationPair = null;
	private ImageView mCoverImageView, mLogoImageView;
	private Bitmap mCoverBmp;

	private MainView mMainView;
	/**
	 * Switches between TYPE_NORMAL and TYPE_FULLSCREEN, and only onDoubleTap changes it.
	 */
	private int mMode = TYPE_NORMAL;// 普通状态或全屏
	private static final int TYPE_NORMAL = 101;
	private static final int TYPE_FULLSCREEN = 102;
	/**
	 * When false, a double tap neither resizes the view nor reports anything.
	 */
	private boolean isFullscreenEnable = true;

	private GestureDetector mDetector;

	private static final int GESTURE_LEFT = 201;
	private static final int GESTURE_RIGHT = 202;
	private static final int GESTURE_UP = 203;
	private static final int GESTURE_DOWN = 204;

	/**
	 * Box size from setLayout(), used as the target size when scaling the cover bitmap.
	 */
	private int mWidth;
	private int mHeight;

	public PowerPointView(Context context) {
		super(context);

		mContext = context;
		setBackgroundColor(Color.WHITE);
	}

	/**
	 * Adds a logo view only when the entity gives a logo location, so mLogoImageView stays null
	 * otherwise.
	 */
	private void initLogo() {
		String logopath = mPPTEntity.getLogoLoc();
		if (logopath != null) {
			AndroidUtils.enDeCryption(logopath);
			FrameLayout.LayoutParams logoparams = null;
			mLogoImageView = new ImageView(mContext);
			mLogoImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			BitmapUtils.loadBitmapByPx(mLogoImageView, logopath);

			logoparams = getLogoParams(mPPTEntity.getLogoPos());

			addView(mLogoImageView, logoparams);
			mLogoImageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The "DOWN" positions push the logo two thirds of the way down the box: a box height of 300
	 * gives a topMargin of 200. A null or unknown position centers the logo with no margin.
	 */
	private FrameLayout.LayoutParams getLogoParams(String position) {
		FrameLayout.LayoutParams logoparams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		if ("RIGHT_DOWN".equals(position)) {
			logoparams.gravity = Gravity.RIGHT;
			logoparams.topMargin = (int) (mPPTEntity.getBoundBox().getHeight() * (2.0 / 3));
		} else if ("LEFT_UPPER".equals(position)) {
			logoparams.gravity = Gravity.LEFT;
			logoparams.topMargin = 0;
		} else if ("LEFT_DOWN".equals(position)) {
			logoparams.gravity = Gravity.LEFT;
			logoparams.topMargin = (int) (mPPTEntity.getBoundBox().getHeight() * (2.0 / 3));
		} else if ("RIGHT_UPPER".equals(position)) {
			logoparams.gravity = Gravity.RIGHT;
			logoparams.topMargin = 0;
		} else {
			logoparams.gravity = Gravity.CENTER;
		}
		return logoparams;
	}

	/**
	 * Places this view at the box's size and margins inside its parent, and records the size for
	 * scaling.
	 */
	private void setLayout(Box box) {
		LayoutParams params = new FrameLayout.LayoutParams(box.getWidth(),
				box.getHeight(), Gravity.LEFT);
		params.leftMargin = box.getLeftMargin();
		params.topMargin = box.getTopMargin();
		this.setLayoutParams(params);

		mWidth = box.getWidth();
		mHeight = box.getHeight();
	}

	/**
	 * Keeps the existing MainView but stacks the cover, and the logo if there is one, above it, so
	 * the next cover tap shows the player again.
	 */
	private void reset() {
		if (mMainView != null) {
			mMainView.reset();
		}

		mCoverImageView.bringToFront();
		mCoverImageView.setVisibility(View.VISIBLE);

		if (mLogoImageView != null) {
			mLogoImageView.bringToFront();
			mLogoImageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initialize(PPT pluginEntity) {
		mPPTEntity = pluginEntity;
		mPPTLocation = mPPTEntity.getPptPackageLoc();
		// The cover comes from fpoContentImage when that file exists. Otherwise it is "ppt0.JPG"
		// in the package directory.
		String fpoContentImage = mPPTEntity.getFpoContentImage();

		setLayout(mPPTEntity.getBoundBox());

		if (fpoContentImage != null && new File(fpoContentImage).exists()) {
			AndroidUtils.enDeCryption(fpoContentImage);
			mCoverBmp = BitmapUtils.scaleImageFile(fpoContentImage,
					mWidth, mHeight);
		} else {
			String defaultImagePath = new StringBuffer()
					.append(mPPTLocation).append(File.separator)
					.append("ppt0.JPG").toString();
			AndroidUtils.enDeCryption(defaultImagePath);
			mCoverBmp = BitmapUtils.scaleImageFile(defaultImagePath,
					mWidth, mHeight);
		}

		// A click creates MainView only once. mNodeList is assigned further down in initialize(),
		// before any click can be delivered, so it is never null here.
		mCoverImageView = new ImageView(mContext);
		mCoverImageView.setImageBitmap(mCoverBmp);
		mCoverImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		mCoverImageView.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mCoverImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mMainView == null) {
					mMainView = new MainView(mContext, PowerPointView.this,
							mNodeList);
				}
				if (mLogoImageView != null) {
					mLogoImageView.setVisibility(View.INVISIBLE);
				}
				mCoverImageView.setVisibility(View.INVISIBLE);
			}
		});

		mCoverImageView.setVisibility(View.VISIBLE);
		addView(mCoverImageView);
		initLogo();

		// Stays empty until the posted runnable adds the parsed nodes. A MainView created before
		// then counts the nodes on its list's next redraw, because its adapter holds this same
		// object.
		mNodeList = new ArrayList<Node>();
		new Thread(new Runnable() {

			@Override
			public void run() {
				String listPath = new StringBuffer().append(mPPTLocation)
						.append(File.separator).append("TimeList.plist")
						.toString();

				File timeFile = new File(listPath);

				// Nodes are gathered here and handed to mNodeList on the main thread, which alone
				// reads it (the slide list of MainView).
				final ArrayList<Node> nodes = new ArrayList<Node>();
				Node node = null;
				try {
					@SuppressWarnings("unchecked")
					ArrayList<Map<String, Object>> timelist = (ArrayList<Map<String, Object>>) Plist
							.loadForList(timeFile);
					for (Map<String, Object> map : timelist) {

						node = new Node();
						// A missing "Num", "startTime" or "endTime" key throws and ends the loop.
						// Num 1 maps to image "ppt0.JPG", so image indexes run one below the slide
						// numbers.
						node.setNum(TypeConverter.parseInt(map.get("Num").toString()));
						node.setStartTime(TypeConverter.parseDouble((map.get("startTime"))));
						node.setEndtime(TypeConverter.parseDouble(map.get("endTime")));

						StringBuffer imageSB = new StringBuffer();
						imageSB.append(mPPTLocation).append(File.separator)
								.append("ppt").append(node.getNum() - 1)
								.append(".JPG");

						AndroidUtils.enDeCryption(imageSB.toString());
						node.setImagePath(imageSB.toString());

						nodes.add(node);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Posting to the main looper means mNodeList is only changed on the main thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						mNodeList.addAll(nodes);
					}
				});
			}
		}).start();

		// playAnimation() uses this pair, so initialize() must run before playAnimation().
		mAnimationPair = AnimationUtil.getAnimationPair(
				mPPTEntity.getPluginAnimations(), mPPTEntity.getPageWidth(),
				mPPTEntity.getPageHeight());
	}

	@Override
	public void onRender() {
		// The detector and this touch listener are installed once. onTouch therefore never runs
		// without a detector.
		if (mDetector == null) {
			// 获取Detectord对象
			mDetector = new GestureDetector(mContext, myGestureDetectorListener);
			mDetector.setIsLongpressEnabled(true);
			setOnTouchListener(this);
		}
		// Shows the video again after MainView.destory() hid it.
		if (mMainView != null) {
			mMainView.mVideoView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
	}

	@Override
	public void destroy() {
		// MainView must stop its timer and video before reset() rewinds it and covers it.
		getView().clearAnimation();
		if (mMainView != null) {
			mMainView.destory();
		}
		reset();
	}

	@Override
	public void playAnimation() {
		mAnimationPair.startAnimation(this);
	}

	@Override
	public void onResume() {
		if (mMainView != null) {
			// Replays the last chosen slide segment when the page resumes.
			mMainView.invalideMainView();
		}
	}

	@Override
	public void releaseResources() {
		// Drops MainView, so the next cover tap builds a new one from the node list.
		if (mMainView != null) {
			mMainView.releaseResources();
			mMainView = null;
		}
	}

	public void setFullScreenEnable(boolean isFullscreenEnable) {
		this.isFullscreenEnable = isFullscreenEnable;
	}

	@Override
	public View getView() {
		return this;
	}

	GestureDetector.SimpleOnGestureListener myGestureDetectorListener = new GestureDetector.SimpleOnGestureListener() {

		public boolean onDoubleTapEvent(MotionEvent e) {
			LogTag.i(TAG, "onDoubleTapEvent()");
			// 双击手势事件监听会被调用
			return true;
		}

		@Override
		public boolean onDoubleTap(final MotionEvent e) {
			LogTag.i(TAG, "onDoubleTap()");

			if (!isFullscreenEnable) {
				return true;
			}

			if (mMode == TYPE_NORMAL) {
				int width = ((ReaderActivity) mContext).getReaderPageView()
						.getWidth();
				int height = ((ReaderActivity) mContext).getReaderPageView()
						.getHeight();

				LayoutParams params = new LayoutParams(width, height,
						Gravity.LEFT);
				params.leftMargin = 0;
				params.topMargin = 0;
				PowerPointView.this.setLayoutParams(params);
				mMode = TYPE_FULLSCREEN;
			} else if (mMode == TYPE_FULLSCREEN) {
				setLayout(mPPTEntity.getBoundBox());
				((ReaderActivity) mContext).getReaderPageView().postInvalidate();
				mMode = TYPE_NORMAL;
			}

			HashMap<String, Object> bundle = new HashMap<String, Object>();
			bundle.put("TouchMode", 1);
			readPluginInfo(24, bundle, mPPTEntity.getId());

			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			LogTag.i(TAG, "onDown()");
			// 手指轻触屏幕的一瞬间
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			super.onShowPress(e);
			LogTag.i(TAG, "onShowPress()");
			// 手指轻触屏幕，尚末松开也没拖动的时候
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Each single tap up advances through MainView.next(), which needs the player to
			// exist.
			LogTag.i(TAG, "onSingleTapUp()");
			// 轻击屏幕立刻抬起的事件会被触发
			doResult(GESTURE_DOWN);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			LogTag.i(TAG, "onScroll()");
			// 拖动事件

			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			super.onLongPress(e);
			LogTag.i(TAG, "onLongPress()");
			// 长按会调用
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			LogTag.i(TAG, "onFling()");
			// 滑动手势事件监
			float x = e2.getX() - e1.getX();
			float y = e2.getY() - e1.getY();

			if (Math.abs(x) >= Math.abs(y)) {
				if (x > 10 || x < -10) {
					if (x > 0) {
						// 从左往右
						doResult(GESTURE_RIGHT);// 显示view
					} else if (x <= 0) {
						// 从右往左
						doResult(GESTURE_LEFT);// 隐藏view
					}
				}
			}

			HashMap<String, Object> bundle = new HashMap<String, Object>();
			bundle.put("TouchMode", 4);
			readPluginInfo(24, bundle, mPPTEntity.getId());

			return true;
		}

		// Reported as TouchMode 0 once the detector rules out a double tap.
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// 确定是单击没有双击的情况
			HashMap<String, Object> bundle = new HashMap<String, Object>();
			bundle.put("TouchMode", 0);
			readPluginInfo(24, bundle, mPPTEntity.getId());
			LogTag.i(TAG, "onSingleTapConfirmed()");
			return true;
		}

	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		LogTag.i(TAG, "onTouch()");
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			LogTag.i(TAG, "ACTION_DOWN");
			PowerPointView.this.getParent().getParent()
					.requestDisallowInterceptTouchEvent(true);
			PowerPointView.this.getParent().getParent().getParent()
					.requestDisallowInterceptTouchEvent(true);
			break;

		case MotionEvent.ACTION_MOVE:
			LogTag.i(TAG, "ACTION_MOVE");
			break;
		case MotionEvent.ACTION_UP:
			LogTag.i(TAG, "ACTION_UP");
			PowerPointView.this.getParent().getParent()
					.requestDisallowInterceptTouchEvent(false);
			PowerPointView.this.getParent().getParent().getParent()
					.requestDisallowInterceptTouchEvent(false);
			break;
		}
		return mDetector.onTouchEvent(event);
	}

	/**
	 * 传位置参数过来
	 * 
	 * @param gesture
	 */
	private void doResult(int gesture) {
		// Maps the gesture codes to MainView calls: hide the list, show it, previous slide, next
		// slide.
		switch (gesture) {
		case GESTURE_LEFT:
			mMainView.hiddenDirectoryView();
			break;
		case GESTURE_RIGHT:
			mMainView.showDirectoryView();
			break;
		case GESTURE_UP:
			mMainView.pre();
			break;
		case GESTURE_DOWN:
			mMainView.next();
			break;
		}
	}

	/**
	 * MainView builds its video path from this. It is null until initialize() has run.
	 */
	public String getPPTLocation() {
		return mPPTLocation;
	}
}
