/*
 * Lyric overlay for a click-to-play plugin. The constructor sets the entity's background image and
 * parses the lyric file into elements with screen rectangles. When lyrics are available, it also
 * adds a hidden music-note icon and an UpdateUIHandler that drives it. Player callbacks from
 * IPlayerAction show or hide the note and post or cancel the handler's messages. A touch on a
 * lyric line seeks the player to a time inside that line.
 */
package com.galvovex.dps.view.plugins.clickplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebx.internal.domain.plugin.clickPlay.ClickPlay;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.plugins.clickplay.lrc.LrcElement;
import com.galvovex.dps.view.plugins.clickplay.lrc.LrcSets;
import com.galvovex.dps.view.plugins.clickplay.lrc.UpdateUIHandler;
import com.galvovex.dps.view.plugins.clickplay.players.APlayer;
import com.galvovex.dps.view.plugins.common.PluginFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SymbolView extends PluginFrameLayout implements IPlayerAction {

	private UpdateUIHandler mHandler = null;
	/**
	 * Only set when lyrics are available, unlike player, which is always set; touch handling
	 * checks this one first.
	 */
	private APlayer mPlayer = null;
	private List<LrcElement> lrcList = new ArrayList<LrcElement>();
	private int width;// 控件宽
	private int height;// 控件高
	private boolean isPause = false;
	private APlayer player;
	private Box box;
	private ClickPlay mEntity;
	/**
	 * Static, so every instance shares one value, and it is overwritten from preferences each time
	 * an instance is built.
	 */
	public static boolean BUOY_SLIDE = true;
	private ImageView imgMusicNote;
	private LrcSets lrcSets;
	public static final String TAG = "SymbolView";

	public boolean lrcIsAvailable() {
		return lrcSets.lrcIsAvailable();
	}

	public SymbolView(Context context, ClickPlay entity, APlayer player2) {
		super(context);

		player = player2;
		mEntity = entity;

		box = entity.getBoundBox();
		width = box.getWidth();
		height = box.getHeight();
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(width, height,
				Gravity.LEFT);
		setLayoutParams(fl);
		SharedPreferences sp = context.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		SymbolView.BUOY_SLIDE = sp.getBoolean("clickplay_buoy", true); // 可能本地有保存的状态，设默认为true

		/************** symbol background image ******************/
		String backgroundFile = entity.getPlayBGImgLoc();
		// Each asset path goes through AndroidUtils.enDeCryption before it is read, here and for
		// the lyric and icon files below.
		AndroidUtils.enDeCryption(backgroundFile);
		Bitmap symbolBitmap = BitmapFactory.decodeFile(backgroundFile);
		@SuppressWarnings("deprecation")
		BitmapDrawable bg = new BitmapDrawable(symbolBitmap);
		setBackgroundDrawable(bg);

		/************** lrc file and lrc list ******************/
		AndroidUtils.enDeCryption(entity.getLrcLoc());
		lrcSets = new LrcSets(entity.getLrcLoc(), box);
		if (lrcSets.lrcIsAvailable()) {

			/************** music note icon ******************/

			String musicNoteIcon = entity.getMusicNoteIconLoc();
			AndroidUtils.enDeCryption(musicNoteIcon);

			imgMusicNote = new ImageView(context);
			// Falls back to the bundled note drawable when the entity's icon cannot be loaded.
			btMusicNote = BitmapUtils.getBitMap(musicNoteIcon);
			if (null == btMusicNote)
				btMusicNote = BitmapFactory.decodeResource(
						(context).getResources(),
						R.drawable.kind_music);
			addView(imgMusicNote, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
					Gravity.LEFT));
			imgMusicNote.bringToFront();
			imgMusicNote.setVisibility(View.GONE);
			setFocusable(true);

			lrcList = lrcSets.getLrcSets();// 解析歌词文件

			imgMusicNote.setImageBitmap(btMusicNote);

			mPlayer = player;
			// The handler is only built in this branch, which is why the callbacks check mHandler
			// for null.
			mHandler = new UpdateUIHandler(imgMusicNote, mPlayer, lrcSets);
		}
	}



	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches fall through unhandled when lyrics report available but missing, or when no
		// playing player was set.
		if (!lrcSets.lrcExist() && lrcSets.lrcIsAvailable())
			return false;
		if (null == mPlayer || !mPlayer.isMusicPlaying()) {
			return false;
		}
		HashMap<String, Object> eventValues = new HashMap<String, Object>();
		eventValues.put("behaviorFun", 9);
		readPluginInfo(19, eventValues, mEntity.getId());
		// Stops the grandparent from intercepting the rest of the touch, for example to scroll.
		if (this.getParent() != null && this.getParent().getParent() != null)
			this.getParent().getParent()
					.requestDisallowInterceptTouchEvent(true);
		if (player != null && player.isMusicPlaying()) {
			int x = (int) event.getX();// 触碰处点的位置,相对于控件
			int y = (int) event.getY();
			int size = lrcList.size();
			LrcElement item = null;
			for (int i = 0; i < size; i++) {
				item = lrcList.get(i);

				if (x >= item.leftX && x <= item.rightX && y >= item.topY
						&& y <= item.bottomY) {
					int toTime = item.startTime; // 位移时间
					// The seek time grows linearly across the line: startTime 1000, duration 4000,
					// leftX 20, width 200 and touch x 120 give 1000 + 4000 * 100 / 200 = 3000.
					// Multiplying before dividing keeps integer precision, and a zero width seeks
					// to the line start.
					if (item.getLrcWidth() != 0)
						toTime = item.startTime + item.getLrcDuration()
								* (x - item.leftX) / item.getLrcWidth();// 滑动位移时间
					player.setPosition(toTime);
					break;
				}
			}
		} else {
			return false;
		}

		// Every path returns false, so the event is never reported as consumed.
		return false;
	}

	public boolean isPlaying() {
		if (null != player)
			return player.isMusicPlaying();
		return false;
	}

	public int getPosition() {
		if (null != player)
			return player.getPosition();
		return 0;
	}

	@Override
	public void onComplete() {
		LogTag.i(TAG, "onComplete");
		if (null != mHandler) {
			mHandler.removeMessages(1);
			mHandler.sendEmptyMessage(2);
		}
		if (null != imgMusicNote)
			imgMusicNote.setVisibility(View.GONE);
	}

	@Override
	public void onPlay() {
		LogTag.i(TAG, "onPlay");
		if (null != imgMusicNote)
			imgMusicNote.setVisibility(View.VISIBLE);
		if (lrcSets.lrcExist() && lrcSets.lrcIsAvailable()) {
			// Resuming after a pause posts message 1 at once, while a fresh start waits one second
			// first.
			if (isPause) {
				mHandler.sendEmptyMessage(1);
				isPause = false;
			} else {
				mHandler.sendEmptyMessageDelayed(1, 1000L);

			}
		}
	}

	@Override
	public void onPause() {
		LogTag.i(TAG, "onPause");

		if (null != mHandler) {

			mHandler.removeMessages(1);
		}
		// Set even when there is no handler, so the next onPlay treats it as a resume.
		isPause = true;
	}

	@Override
	public void onStop() {
		LogTag.i(TAG, "onStop");

	}

	@Override
	public void onReset() {
		if (null != mHandler) {
			mHandler.sendEmptyMessage(2);
		}
	}

	/**
	 * Holds the note bitmap decoded in the constructor.
	 */
	Bitmap btMusicNote;
}
