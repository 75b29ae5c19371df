package com.galvovex.dps.view.plugins.pointread;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays the audio of point-read hot zones, one at a time: a tap starts its file (stopping any
 * other); a tap on the zone that is playing stops it.
 */
public class MediaPlayerManager {
	private static MediaPlayerManager sInstance;
	private MediaPlayer mPlayer;
	private String mPath;

	public static synchronized MediaPlayerManager getMediaPlayerManagerInstance() {
		if (sInstance == null) {
			sInstance = new MediaPlayerManager();
		}
		return sInstance;
	}

	public synchronized void play(String path) {
		boolean same = path != null && path.equals(mPath) && mPlayer != null && mPlayer.isPlaying();
		stop();
		if (same || path == null) {
			return;
		}
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(path);
			mPlayer.prepare();
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stop();
				}
			});
			mPlayer.start();
			mPath = path;
		} catch (IOException | RuntimeException e) {
			stop();
		}
	}

	public synchronized void stop() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		mPath = null;
	}
}
