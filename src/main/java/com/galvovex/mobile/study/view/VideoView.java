/*
 * Subclass of the platform VideoView that adds no behaviour; only the two constructors are
 * defined.
 */
package com.galvovex.mobile.study.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 课程视频的播放视图。
 */
public class VideoView extends android.widget.VideoView {

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
