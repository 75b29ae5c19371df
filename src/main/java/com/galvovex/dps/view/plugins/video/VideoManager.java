/*
 * Keeps track in static fields of which VideoPlayerView is registered as playing, and
 * HAS_VIDEO_PLAYING mirrors whether one is registered. Registering a different view calls
 * resetForMutliVideo on the previous one.
 */
package com.galvovex.dps.view.plugins.video;

import android.content.Context;
import android.widget.FrameLayout;

import com.galvovex.dps.utils.LogTag;

public class VideoManager {
	public static boolean HAS_VIDEO_PLAYING = false;
	private static final String TAG="VideoManager";
	public static FrameLayout currentVideo;
	public static VideoManager videoManager;
	
	private VideoManager(Context context) {
	}
	
	public static VideoManager getInstance(Context context) {
		if (videoManager == null) {
			videoManager = new VideoManager(context);
		}
		return videoManager;
	}
	
	//注册正在播放对象
    public static synchronized void registered(FrameLayout currentVideo) {
    	// The first registration raises the flag, and a different view resets the previous one,
    	// which must be a VideoPlayerView. Registering the same view again only reassigns it.
    	if (VideoManager.currentVideo == null) {
    		HAS_VIDEO_PLAYING = true;
    	} else if (VideoManager.currentVideo != currentVideo) {
    		((VideoPlayerView)VideoManager.currentVideo).resetForMutliVideo();
    	}
    	VideoManager.currentVideo = currentVideo;
    }
    
    public static void destory() {
		HAS_VIDEO_PLAYING = false;
		currentVideo = null;
	}
    
    //注销正在播放对象
	public static void unRegistered() {
		// Resets the current view but leaves it registered, while destory clears both fields; any
		// exception is only logged.
		try {
			if (VideoManager.currentVideo instanceof VideoPlayerView) {
				VideoPlayerView currentV = (VideoPlayerView)VideoManager.currentVideo;
				if (currentV != null) {
					currentV.resetForMutliVideo();
				}
			}
			
		} catch (Exception e) {
			LogTag.w(TAG, e.getMessage());
		}
		
	}
}
