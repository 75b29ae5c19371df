/*
 * A VideoView whose size comes only from the measure specs: mVideoWidth and mVideoHeight stay 0,
 * so it takes the offered size under EXACTLY or AT_MOST. A static flag shares full-screen state
 * across all instances.
 */
package org.oblefen.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullVideoView extends VideoView {
	private int mVideoHeight;
	private int mVideoWidth;
	private static boolean fullScreen;

	public FullVideoView(Context context) {
		super(context);
	}

	public FullVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FullVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * getDefaultSize returns the spec size for AT_MOST and EXACTLY and 0 for UNSPECIFIED, so the
	 * view never sizes to the video itself.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
		int height = getDefaultSize(mVideoHeight, heightMeasureSpec);

		setMeasuredDimension(width, height);
	}

	public static boolean isFullScreen() {
		return fullScreen;
	}

	public static void setFullScreen(boolean fullScreen) {
		FullVideoView.fullScreen = fullScreen;
	}

}
