/*
 * Video view whose sizing is controlled by a single static flag shared by every instance. While
 * the flag is set, onMeasure takes the size offered by the parent's measure specs for both
 * dimensions instead of letting VideoView keep the video's aspect ratio.
 */
package com.galvovex.dps.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullVideoView extends VideoView {
	private static boolean fullScreen;

    public FullVideoView(Context context) {
        super(context);
    }

    public FullVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public FullVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (fullScreen) {
            // getDefaultSize returns the spec size for AT_MOST and EXACTLY specs and falls back to
            // the current height only for an UNSPECIFIED spec.
            setMeasuredDimension(getDefaultSize(getHeight(), widthMeasureSpec),
                    getDefaultSize(getHeight(), heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

	public static boolean isFullScreen() {
		return fullScreen;
	}

	public static void setFullScreen(boolean fullScreen) {
		FullVideoView.fullScreen = fullScreen;
	}
}
