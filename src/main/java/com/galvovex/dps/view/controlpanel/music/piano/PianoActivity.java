/*
 * Shows an on-screen piano of 52 white keys and 36 black keys, each with its own sound, in one or
 * two horizontally scrolling rows. onCreate fills the key lists, scales the key bitmaps and builds
 * the PianoKey list, then starts a background task that loads a sample per key into a SoundPool.
 * Only when that task finishes are the rows built, the buttons shown and wired, and the rows
 * scrolled to start positions through mHandler. Keys share the activity's bitmaps and call back
 * into playSound with their key number, which is also the soundMap key. The switch button flips
 * isSinglePiano and rebuilds views, bitmaps and keys; Back or the close button hands everything to
 * releaseResources and finishes.
 */
package com.galvovex.dps.view.controlpanel.music.piano;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 钢琴
 */
public class PianoActivity extends Activity {
	
	//钢琴键（钢琴PianoKey）、琴键图片等数据的初始化
	//钢琴键上contains处理计算
	//初始化soundpool,HashMap<Integer, Integer>(琴键编号, 声音ID)
	Button closeButton, twoPianos;
	AudioManager audioManager;// 声音管理器
	SoundPool soundPool;// 声音池
	/**
	 * soundMap maps a key number to its SoundPool sound id and is what playSound reads; soundIDMap
	 * maps the same key numbers to raw resource ids.
	 */
	HashMap<Integer, Integer> soundMap, soundIDMap;// 声音id和资源文件id的映射表
	Resources res;
	String packageName;
	/**
	 * Top edge of the black-key band; it stays 0 in this code, which the upper-band hit tests in
	 * PianoKey depend on.
	 */
	int currY_black = 0;
	private final int BAR_HEIGHT = AndroidUtils.transform(80);// 滚动条小框高度

	public static final int WHITE_KEY_COUNT = 52;
	public static final int WHITE_KEY_WIDTH = AndroidUtils.transform(128);
	/**
	 * Black keys are placed per gap: BLACK_KEY_COUNT * 2 - 1 = 51 gaps between the 52 white keys,
	 * of which the 15 listed in noImgList get no key, leaving 36.
	 */
	public static final int BLACK_KEY_COUNT = 26;
	public static final int BLACK_WIDTH = AndroidUtils.transform(94);
	/**
	 * One width spanning all 52 white keys (52 × 128 before transform), used for every keyboard
	 * view and scroll bar strip.
	 */
	public static final int SCROLL_BAR_WIDTH = AndroidUtils.transform(128 * 52);
	/**
	 * SIG heights are used when isSinglePiano is false (one tall row), DOU heights when it is true
	 * (two short rows).
	 */
	private static final int SIG_BLACK_KEY_HEIGHT = AndroidUtils
			.transform(360);
	private static final int DOU_BLACK_KEY_HEIGHT = AndroidUtils
			.transform(180);
	private static final int SIG_WIDTH_KEY_HEIGHT = AndroidUtils
			.transform(598);
	private static final int DOU_WIDTH_KEY_HEIGHT = AndroidUtils
			.transform(296);

	// 保存所有的钢琴键(白键和黑键)
	ArrayList<PianoKey> keySet = new ArrayList<PianoKey>();
	// 保存没有图片的黑键的id
	ArrayList<Integer> noImgList = new ArrayList<Integer>();
	// 保存要去掉右手不能弹的白键的列表
	ArrayList<Integer> rightNoPlay = new ArrayList<Integer>();
	// 保存要去掉左手不能弹的白键的列表
	ArrayList<Integer> leftNoPlay = new ArrayList<Integer>();
	// 白键的两张位图
	Bitmap[] whiteImgs;
	// 黑键的两张位图
	Bitmap[] blackImgs;

	RelativeLayout baseLayout;
	PianoView pianoView;
	float xRatio;
	float yRatio;
	/**
	 * Starts false, which builds one tall row; true builds two shorter rows.
	 */
	boolean isSinglePiano;
	/**
	 * Set by initBitmap and read by initKeySet, so initBitmap has to run first.
	 */
	int height_black = 0;
	int height_white = 0;
	float streamVolumeMax;

	private HorizontalScrollBarView mScrollTopBar = null;
	private HorizontalScrollBarView mScrollBottomBar = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		audioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		streamVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		res = this.getResources();
		packageName = this.getPackageName();

		// initKeySet reads noImgList, rightNoPlay, leftNoPlay, the bitmaps and the heights, so
		// every call before it must already have run.
		initKeyInfos();
		initNOImg();
		initBitmap();
		initKeySet();

		// The keyboards and button listeners are only set up in the task's onPostExecute, so
		// nothing can be played before every load call has returned.
		new initSoundPoolTask().execute();
		initView();
	}

	private void initKeyInfos() {

		// White keys given tag R, whose upper-band hit area stops where the black key on their
		// right begins.
		int tempR[] = { 0, 2, 5, 9, 12, 16, 19, 23, 30, 33, 37, 40, 44, 47 };
		for (int j = 0; j < tempR.length; j++) {
			rightNoPlay.add(tempR[j]);
		}
		// Tag L keys: each sits left of a gap listed in noImgList (gap i is black number 52 + i),
		// e.g. key 1 is left of gap 1, black 53, which has no key.
		int tempL[] = { 1, 4, 8, 11, 15, 18, 22, 25, 29, 32, 36, 39, 43, 46, 50 };
		for (int j = 0; j < tempL.length; j++) {
			leftNoPlay.add(tempL[j]);
		}
	}

	// 设置钢琴的布局
	public void initView() {
		setContentView(R.layout.piano);
		baseLayout = (RelativeLayout) findViewById(R.id.layout_piano_content);
		twoPianos = (Button) findViewById(R.id.btn_switch_piano);
		closeButton = (Button) findViewById(R.id.btn_close_piano);
	}

	/**
	 * PianoKey objects keep references to these bitmaps, so after recycling them the keys have to
	 * be rebuilt with new ones, as initBitmap followed by initKeySet does.
	 */
	private void releaseBitmap() {
		if (blackImgs != null) {
			final int count = blackImgs.length;
			for (int i = 0; i < count; i++) {
				blackImgs[i].recycle();
				blackImgs[i] = null;
			}
		}
		if (whiteImgs != null) {
			final int count = whiteImgs.length;
			for (int i = 0; i < count; i++) {
				whiteImgs[i].recycle();
				whiteImgs[i] = null;
			}
		}

	}

	protected void releaseResources() {
		int size = soundIDMap.size();
		for (int i = 0; i < size; i++) {
			Integer resId = soundIDMap.get(i);
			if (resId != null) {
				soundPool.unload(resId);
			}
		}
		// After this soundPool and the maps are null, so both callers finish the activity straight
		// after.
		soundPool.release();
		soundPool = null;
		soundMap.clear();
		soundMap = null;
		keySet.clear();
		keySet = null;
		noImgList.clear();
		noImgList = null;
		rightNoPlay.clear();
		noImgList = null;
		leftNoPlay.clear();
		leftNoPlay = null;
		releaseBitmap();

		baseLayout.removeAllViews();

		System.gc();
	}

	/**
	 * Each row is a HorizontalScrollBarView (id 1110 + i) wrapping a RelativeLayout that holds an
	 * optional top bar (1112 + i), a PianoView (1114 + i) and an optional bottom bar (1116 + i).
	 * The RelativeLayout rules refer to these ids, so they must stay in step.
	 */
	private void initScrollView() {

		int scrollCount = 2;
		int heightLayout_scroll = DOU_WIDTH_KEY_HEIGHT + BAR_HEIGHT;
		int heightLayout_keyboard = DOU_WIDTH_KEY_HEIGHT;

		// One-row mode fills the parent and uses tall keys; two-row mode gives each row one
		// keyboard plus one bar of height.
		if (!isSinglePiano) {
			scrollCount = 1;
			heightLayout_scroll = FrameLayout.LayoutParams.FILL_PARENT;
			heightLayout_keyboard = SIG_WIDTH_KEY_HEIGHT;
		}

		for (int i = 0; i < scrollCount; i++) {

			// scroolbar 上的布局
			RelativeLayout layout_scroll = new RelativeLayout(this);
			layout_scroll.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, heightLayout_scroll));

			HorizontalScrollBarView scrollView = new HorizontalScrollBarView(
					this);
			scrollView.setId(1110 + i);
			scrollView.setHorizontalScrollBarEnabled(true);
			scrollView.setScrollContainer(true);
			// For Top
			RelativeLayout.LayoutParams layouteParams_scollview = new RelativeLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT, heightLayout_scroll);
			// The second row is stacked under the first scroll view.
			if (i == 1) // For Bottom
				layouteParams_scollview.addRule(RelativeLayout.BELOW, 1110);
			scrollView.setLayoutParams(layouteParams_scollview);
			scrollView.addView(layout_scroll);
			baseLayout.addView(scrollView);

			// Only the first row gets a top bar and becomes mScrollTopBar, the target of message
			// 0.
			if (i == 0) {
				mScrollTopBar = scrollView;
				// For Top
				initTopScrollBar(layout_scroll, i);
			}

			pianoView = new PianoView(this);
			pianoView.setId(1114 + i);
			// The first row's keyboard sits below its top bar (1112); the second row has no top
			// bar, so its keyboard is pinned to the row's top.
			RelativeLayout.LayoutParams layoutParams_img = new RelativeLayout.LayoutParams(
					SCROLL_BAR_WIDTH, heightLayout_keyboard);
			// For Top
			if (i == 0)
				layoutParams_img.addRule(RelativeLayout.BELOW, 1112);
			// For Bottom
			else
				layoutParams_img.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			pianoView.setLayoutParams(layoutParams_img);
			layout_scroll.addView(pianoView);
			
			// 单排时加在唯一的一排下方，双排时只加在第二排下方
			if ((isSinglePiano && i != 0) || (!isSinglePiano)) {
				// For Bottom
				initBottomScrollBar(layout_scroll, i);
				// A bottom bar goes under the only row in one-row mode and under the second row in
				// two-row mode; that row becomes mScrollBottomBar, the target of message 1.
				mScrollBottomBar = scrollView;
			}
		}
	}

	private void initBottomScrollBar(RelativeLayout layout_scroll, int i) {
		ScroolbarLayout scoller_layout = new ScroolbarLayout(this);
		scoller_layout.setId(1116 + i);
		scoller_layout.setBackgroundResource(R.drawable.pianobar1);
		scoller_layout.setRequestDisallow(true);
		RelativeLayout.LayoutParams layout2 = new RelativeLayout.LayoutParams(
				SCROLL_BAR_WIDTH, BAR_HEIGHT);
		// Anchors the bar below the PianoView of the same row (1114 + i).
		if (i == 0)
			layout2.addRule(RelativeLayout.BELOW, 1114);
		else
			layout2.addRule(RelativeLayout.BELOW, 1115);
		layout2.bottomMargin = 0;
		layout_scroll.addView(scoller_layout, layout2);
	}

	private void initTopScrollBar(RelativeLayout layout_scroll, int i) {
		ScroolbarLayout scoller_layout2 = new ScroolbarLayout(this);
		scoller_layout2.setId(1112 + i);
		
		// The top bar's disallow flag is true only in two-row mode.
		if (isSinglePiano) {
			scoller_layout2.setRequestDisallow(true);
		} else {
			scoller_layout2.setRequestDisallow(false);
		}
		
		scoller_layout2.setBackgroundResource(R.drawable.pianobar1);
		LinearLayout.LayoutParams layout2 = new LinearLayout.LayoutParams(
				SCROLL_BAR_WIDTH, BAR_HEIGHT);
		layout2.topMargin = 0;
		layout_scroll.addView(scoller_layout2, layout2);
	}

	// 没有图片的黑键编号
	private void initNOImg() {
		// Black-key numbers (52 + gap index) that get no key, sound or image; 53 is the gap
		// between white keys 1 and 2.
		int tempNOImg[] = { 53, 56, 60, 63, 67, 70, 74, 77, 81, 84, 88, 91, 95,
				98, 102 };
		for (int j = 0; j < tempNOImg.length; j++) {
			noImgList.add(tempNOImg[j]);
		}
	}

	// 初始化图片
	public void initBitmap() {
		if (!isSinglePiano) {
			height_black = SIG_BLACK_KEY_HEIGHT;
			height_white = SIG_WIDTH_KEY_HEIGHT;
		} else {
			height_black = DOU_BLACK_KEY_HEIGHT;
			height_white = DOU_WIDTH_KEY_HEIGHT;
		}

		if (blackImgs != null) {
			// On a layout switch the previous bitmaps are recycled before new ones replace them.
			releaseBitmap();
		}

		// 黑色键
		blackImgs = new Bitmap[2];
		// Each drawable is decoded, scaled to the key size for the current mode and the source
		// recycled at once; index 0 holds the up image, index 1 the down image.
		Bitmap imgUp = BitmapFactory.decodeResource(res, R.drawable.black_up);

		blackImgs[0] = Bitmap.createScaledBitmap(imgUp, BLACK_WIDTH,
				height_black, false);// 弹起
		imgUp.recycle();

		Bitmap imgDown = BitmapFactory.decodeResource(res,
				R.drawable.black_down);
		blackImgs[1] = Bitmap.createScaledBitmap(imgDown, BLACK_WIDTH,
				height_black, false);
		imgDown.recycle();

		// 白色键
		whiteImgs = new Bitmap[2];

		Bitmap imgUpWhite = BitmapFactory.decodeResource(res,
				R.drawable.white_up);

		whiteImgs[0] = Bitmap.createScaledBitmap(imgUpWhite, WHITE_KEY_WIDTH,
				height_white, false);// 弹起
		imgUpWhite.recycle();

		Bitmap downupWhite = BitmapFactory.decodeResource(res,
				R.drawable.white_down);

		whiteImgs[1] = Bitmap.createScaledBitmap(downupWhite, WHITE_KEY_WIDTH,
				height_white, false);
		downupWhite.recycle();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		audioManager.setMode(AudioManager.MODE_NORMAL);
	}

	/**
	 * 播放钢琴的声音
	 * 
	 * @param keyNo 琴键编号
	 */
	public void playSound(int keyNo) {
		// 播放声音
		// returns the current volume index for a particular stream.音频当前音量数值
		float mCurrentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// volume 数值需要在(0 & 1)之间 小数点的多少位随意。
		
		float volume=mCurrentVolume/streamVolumeMax;
		LogTag.i("tec", "mCurrentVolume=" + mCurrentVolume+",streamVolumeMax="+streamVolumeMax+",volume="+volume);
		// Volume is the music stream's index over its maximum, e.g. 7 of 15 gives about 0.47, on
		// both channels; priority 100, no loop, normal rate.
		soundPool.play(soundMap.get(keyNo), volume, volume, 100, 0, 1f);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys change the music stream with the system UI and still pass on to super; Back
		// releases everything, finishes and consumes the event.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_BACK:
			releaseResources();
			this.finish();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 初始化每一个按键单元
	 */
	public void initKeySet() {
		// Each white key i gets two {x, y, width, height} rectangles: lh[0] is a half-black-width
		// strip at its right edge in the black-key band, lh[1] the full-width part below that
		// band. With W 128 and BLACK_WIDTH 94, key 0 gets lh[0] = {81, 0, 47, hb} and lh[1] = {0,
		// hb, 128, hw - hb}.
		int half_black_width = BLACK_WIDTH / 2;
		int r = height_white - height_black;
		int[][] alllh;

		for (int i = 0; i < WHITE_KEY_COUNT; i++) {
			int[][] lh = new int[2][];

			lh[0] = new int[] { WHITE_KEY_WIDTH * (i + 1) - half_black_width,
					currY_black, half_black_width, height_black };
			lh[1] = new int[] { WHITE_KEY_WIDTH * i, currY_black
					+ height_black, WHITE_KEY_WIDTH, r };

			if (rightNoPlay.contains(i)) {
				keySet.add(new PianoKey(this, lh, whiteImgs[0], whiteImgs[1], i,
						"R"));
			} else if (leftNoPlay.contains(i)) {
				keySet.add(new PianoKey(this, lh, whiteImgs[0], whiteImgs[1], i,
						"L"));
			} else if (i == WHITE_KEY_COUNT - 1) {
				keySet.add(new PianoKey(this, lh, whiteImgs[0], whiteImgs[1], i,
						"ALL"));
			} else {
				keySet.add(new PianoKey(this, lh, whiteImgs[0], whiteImgs[1], i,
						"T"));
			}
		}
		/** 黑键 **/
		for (int i = 0; i < BLACK_KEY_COUNT * 2 - 1; i++) {
			// A black key is centred on the boundary W * (i + 1) and numbered 52 + i; with W 128
			// and BLACK_WIDTH 94, gap 0 spans x 81 to 175. Black keys are added after all white
			// keys.
			if (!noImgList.contains(52 + i)) {
				alllh = new int[][] { { WHITE_KEY_WIDTH * (i + 1)
						- half_black_width, currY_black, BLACK_WIDTH,
						height_black } };
				// SoundPool+得到黑键
				keySet.add(new PianoKey(this, alllh, blackImgs[0],
						blackImgs[1], i + 52, "BLACK"));
			}
		}
	}

	// 异步加载声音
	class initSoundPoolTask extends AsyncTask<String, Integer, Void> {
		ProgressDialog dialog = null;

		// 任务前
		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(PianoActivity.this);
			dialog.setMessage("加载资源中……");
			// Back stays with the dialog until the sounds are loaded, which releaseResources needs.
			dialog.setCancelable(false);
			dialog.show();
		}

		// 创建任务
		@Override
		protected Void doInBackground(String... params) {
			// Room for 88 streams, one per key: 52 white plus 36 black.
			soundPool = new SoundPool(88, AudioManager.STREAM_MUSIC, 1);
			soundMap = new HashMap<Integer, Integer>();
			soundIDMap = new HashMap<Integer, Integer>();
			int sound, resId;
			/** 52个白键+黑键 *** */
			for (int i = 0; i < WHITE_KEY_COUNT; i++) {// 52个白键
				// White key i loads raw/white(i + 1), i.e. white1 to white52, while black keys use
				// their key number directly, as raw/black52 upward.
				resId = res.getIdentifier(packageName + ":" + "raw/white"
						+ (i + 1), null, null);
				sound = soundPool.load(PianoActivity.this, resId, 1);
				soundMap.put(i, sound);
				soundIDMap.put(i, resId);
			}
			for (int i = 0; i < BLACK_KEY_COUNT * 2 - 1; i++) {
				if (!noImgList.contains(52 + i)) {
					resId = res.getIdentifier(packageName + ":" + "raw/black"
							+ (52 + i), null, null);
					sound = soundPool.load(PianoActivity.this, resId, 1);
					soundMap.put(52 + i, sound);// 52+i为soundPool初始化keyNo
					soundIDMap.put(52 + i, resId);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread once doInBackground returns, so the views built here can touch
			// the layout.
			dialog.dismiss();
			closeButton.setVisibility(View.VISIBLE);
			twoPianos.setVisibility(View.VISIBLE);
			closeButton.setOnClickListener(mClickListener);
			twoPianos.setOnClickListener(mClickListener);
			initScrollView();
			if(!isSinglePiano){
				mHandler.sendEmptyMessageDelayed(0, 50);// 定位上方的钢琴
			}
			
			mHandler.sendEmptyMessageDelayed(1, 50);// 定位下方的钢琴
		}
	}

	View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int id = v.getId();
			if (id == R.id.btn_close_piano) {
				releaseResources();
				PianoActivity.this.finish();
			} else if (id == R.id.btn_switch_piano) {
				// Rebuilds in the order views, bitmaps, keys; initBitmap recycles the previous
				// bitmaps, which the cleared keySet no longer uses.
				isSinglePiano = !isSinglePiano;
				baseLayout.removeAllViews();
				keySet.clear();
				twoPianos
						.setBackgroundResource(isSinglePiano ? R.drawable.piano_single
								: R.drawable.piano_double);
				initScrollView();
				initBitmap();
				initKeySet();
				// 切换键盘后重新定位滚动位置
				if(isSinglePiano){
					mHandler.sendEmptyMessageDelayed(0, 50);// 定位上方的钢琴
				}
				
				mHandler.sendEmptyMessageDelayed(1, 50);// 定位下方的钢琴
			}
		}
	};

	/**
	 * Message 0 scrolls the top row to 37 white-key widths and message 1 scrolls the bottom row to
	 * 23; in one-row mode both refer to the same scroll view.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				mScrollBottomBar.scrollTo(23 * WHITE_KEY_WIDTH, 0);

			} else if (msg.what == 0) {
				mScrollTopBar.scrollTo(37 * WHITE_KEY_WIDTH, 0);
			}
		}
	};

}
