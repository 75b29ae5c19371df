/*
 * Builds a simple player screen in code and plays the "audio_url" extra through a MediaPlayer
 * prepared asynchronously. Three flags tie the callbacks to the lifecycle: mPrepared gates every
 * call that needs a prepared player, mPaused marks the activity as in the background, and
 * mResumePlayback says to start playback on the next onResume. mProgress refreshes the seek bar
 * and time every 500 ms and reschedules itself; onPause and onDestroy remove it. A failure before
 * preparation shows a toast and closes the screen.
 */
package com.galvovex.dps.view.audio;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.Locale;

/**
 * Plays the audio whose path or URL comes in "audio_url" (an mp3 found by the QR scanner): name,
 * play/pause button, seek bar and time. Leaving the screen stops it.
 */
public class AudioPlayerActivity extends Activity {
	private MediaPlayer mPlayer;
	private Button mPlayButton;
	private SeekBar mSeekBar;
	private TextView mTimeView;
	private boolean mPrepared;
	private boolean mPaused;
	private boolean mResumePlayback;
	private final Handler mHandler = new Handler();
	private final Runnable mProgress = new Runnable() {
		@Override
		public void run() {
			// Rescheduling stops while there is no prepared player; onPrepared and onResume post
			// it again.
			if (mPlayer != null && mPrepared) {
				// The max is set on every tick because the duration is known only after
				// preparation.
				mSeekBar.setMax(mPlayer.getDuration());
				mSeekBar.setProgress(mPlayer.getCurrentPosition());
				mTimeView.setText(format(mPlayer.getCurrentPosition()) + " / " + format(mPlayer.getDuration()));
				mHandler.postDelayed(this, 500);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("audio_url");
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setBackgroundColor(Color.BLACK);
		TextView name = new TextView(this);
		name.setTextColor(Color.WHITE);
		// Shows the text after the last slash; for example, ".../book/a.mp3" becomes "a.mp3".
		name.setText(url == null ? "" : url.substring(url.lastIndexOf('/') + 1));
		root.addView(name);
		mSeekBar = new SeekBar(this);
		root.addView(mSeekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mTimeView = new TextView(this);
		mTimeView.setTextColor(Color.WHITE);
		root.addView(mTimeView);
		mPlayButton = new Button(this);
		// Labelled as pause because playback starts by itself once prepared.
		mPlayButton.setText("暂停");
		root.addView(mPlayButton);
		setContentView(root);

		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(url);
			mPlayer.prepareAsync();
		} catch (IOException | RuntimeException e) {
			Toast.makeText(this, "无法播放该音频", Toast.LENGTH_SHORT).show();
			mPlayer.release();
			mPlayer = null;
			finish();
			return;
		}
		mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mPrepared = true;
				// A prepare that finishes while the activity is paused defers the start to
				// onResume.
				if (mPaused) {
					mResumePlayback = true;
				} else {
					mp.start();
					mHandler.post(mProgress);
				}
			}
		});
		mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// After preparation, returning false lets MediaPlayer go on to call the completion
				// listener.
				if (mPrepared) {
					return false;
				}
				Toast.makeText(AudioPlayerActivity.this, "无法播放该音频", Toast.LENGTH_SHORT).show();
				finish();
				return true;
			}
		});
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Only the label changes; a later click calls start again.
				mPlayButton.setText("播放");
			}
		});
		mPlayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks before preparation are ignored, since isPlaying and start need a prepared
				// player.
				if (!mPrepared) {
					return;
				}
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
					mPlayButton.setText("播放");
				} else {
					mPlayer.start();
					mPlayButton.setText("暂停");
				}
			}
		});
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Updates from mProgress arrive with fromUser false, so they don't loop back into
				// seekTo.
				if (fromUser && mPlayer != null && mPrepared) {
					mPlayer.seekTo(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	private static String format(int ms) {
		// Negative times show as zero; 75500 ms becomes 75 s, which prints as "01:15".
		int s = Math.max(0, ms) / 1000;
		return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
	}

	@Override
	protected void onPause() {
		// Set first so that a prepare finishing in the background defers playback instead of
		// starting it.
		mPaused = true;
		mHandler.removeCallbacks(mProgress);
		if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
			mPlayer.pause();
			mResumePlayback = true;
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPaused = false;
		if (mResumePlayback && mPlayer != null) {
			mResumePlayback = false;
			mPlayer.start();
		}
		// Removing before posting keeps two copies of the runnable from being queued.
		mHandler.removeCallbacks(mProgress);
		mHandler.post(mProgress);
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacks(mProgress);
		if (mPlayer != null) {
			// After release, mPlayer is set to null so the runnable and the resume path skip it.
			mPlayer.release();
			mPlayer = null;
		}
		super.onDestroy();
	}
}
