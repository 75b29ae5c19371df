/*
 * Once a TextView is set, the WebView claims every touch by returning true, and each finger lift
 * clicks that TextView. Without a TextView, touches get the normal WebView handling.
 */
package com.galvovex.mobile.study.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * 显示选项内容的 WebView；点到它等于点它所属的文字（setmTextView），以便选中选项。
 */
public class MyWebview extends WebView {
	private TextView mTextView;

	public MyWebview(Context context) {
		super(context);
	}

	public MyWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmTextView(TextView textView) {
		this.mTextView = textView;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mTextView == null) {
			return super.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			mTextView.performClick();
		}
		return true;
	}
}
