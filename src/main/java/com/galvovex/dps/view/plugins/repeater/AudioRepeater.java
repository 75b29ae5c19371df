package com.galvovex.dps.view.plugins.repeater;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.List;

/**
 * Audio player of the repeater plugin: plays the main file, or the alternate one after shift()
 * (at the same position), under the CustomController bar; marks go through the Idatebase.
 */
public class AudioRepeater extends FrameLayout implements CustomController.PlayerControl {
	private final String mMainURI;
	private final String mAlternateURI;
	private final RepeaterMarks mMarks;
	private MediaPlayer mPlayer;
	private boolean mPrepared;
	private boolean mAlternate;

	public AudioRepeater(Context context, Idatebase database, String mainURI, String alternateURI) {
		super(context);
		mMainURI = mainURI;
		mAlternateURI = alternateURI;
		mMarks = new RepeaterMarks(context, database);
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMediaController(CustomController controller) {
		controller.setMediaPlayer(this);
		addView(controller, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		controller.show();
	}

	private MediaPlayer player() {
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
			mPrepared = false;
			try {
				mPlayer.setDataSource(mAlternate && mAlternateURI != null ? mAlternateURI : mMainURI);
				mPlayer.prepare();
				mPrepared = true;
			} catch (IOException | RuntimeException e) {
				mPrepared = false;
			}
		}
		return mPlayer;
	}

	@Override
	public void start() {
		if (player() != null && mPrepared) {
			mPlayer.start();
		}
	}

	@Override
	public void pause() {
		if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
			mPlayer.pause();
		}
	}

	@Override
	public void reset() {
		if (mPlayer != null && mPrepared) {
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
			}
			mPlayer.seekTo(0);
		}
	}

	@Override
	public void release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	@Override
	public void shift() {
		if (mAlternateURI == null) {
			return;
		}
		int position = getCurrentPosition();
		boolean playing = isPlaying();
		release();
		mAlternate = !mAlternate;
		player();
		seekTo(position);
		if (playing) {
			start();
		}
	}

	@Override
	public void addMark(int timer) {
		mMarks.add(timer);
	}

	@Override
	public void deleteMark(int timer) {
		mMarks.delete(timer);
	}

	@Override
	public List<String> getMarkDate() {
		return mMarks.list();
	}

	@Override
	public BaseAdapter getMarkListAdapter() {
		return mMarks.adapter();
	}

	@Override
	public int getDuration() {
		return player() != null && mPrepared ? mPlayer.getDuration() : 0;
	}

	@Override
	public int getCurrentPosition() {
		return mPlayer != null && mPrepared ? mPlayer.getCurrentPosition() : 0;
	}

	@Override
	public void seekTo(int pos) {
		if (player() != null && mPrepared) {
			mPlayer.seekTo(pos);
		}
	}

	@Override
	public boolean isPlaying() {
		return mPlayer != null && mPrepared && mPlayer.isPlaying();
	}
}
