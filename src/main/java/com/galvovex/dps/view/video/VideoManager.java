/*
 * Keeps one current video view in static fields so that only one plays at a time. Registering a
 * different view resets the previous one. unRegistered resets the current view, while destory
 * forgets it and clears HAS_VIDEO_PLAYING.
 */
package com.galvovex.dps.view.video;

import android.content.Context;
import android.widget.FrameLayout;

import com.galvovex.dps.utils.LogTag;

/**
 * 视频管理器
 */
public class VideoManager {
	private static final String TAG = "VideoManager";
	public static FrameLayout currentVideo;
	public static boolean HAS_VIDEO_PLAYING;

	public static VideoManager videoManager;

	private VideoManager(Context context) {

	}

	public static VideoManager getInstance(Context context) {
		if (videoManager == null) {
			videoManager = new VideoManager(context);
		}
		return videoManager;

	}

	public static synchronized void registered(FrameLayout v) {
		// HAS_VIDEO_PLAYING is set only on the first registration after a destory; registering the
		// same view again changes nothing.
		if (currentVideo == null) {
			HAS_VIDEO_PLAYING = true;
		} else if (currentVideo != v) {
			((VideoPlayerView) currentVideo).resetForMutliVideo();
		}
		currentVideo = v;

	}

	/**
	 * 销毁之前播放的视频
	 */
	public static void destory() {
		HAS_VIDEO_PLAYING = false;
		currentVideo = null;
	}

	/**
	 * 终止播放之前播放的视频
	 */
	public static void unRegistered() {
		try {
			if (currentVideo instanceof VideoPlayerView) {
				VideoPlayerView videoPlayer = (VideoPlayerView) currentVideo;
				if (videoPlayer != null) {
					videoPlayer.resetForMutliVideo();
				}
			}

		} catch (Exception e) {
			LogTag.w(TAG, e.getMessage());
		}

	}
}
