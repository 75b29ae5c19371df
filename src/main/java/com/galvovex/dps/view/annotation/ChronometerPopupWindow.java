/*
 * Wraps a Chronometer in a fixed-size, non-focusable popup shown below an anchor view; callers
 * drive the timing with reStart, start and stop, and dismiss the popup separately.
 */
package com.galvovex.dps.view.annotation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.PopupWindow;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;

public class ChronometerPopupWindow {
	private static final int WIDTH = AndroidUtils.transform(100);// 自定义PopupWindow
																	// 宽度
	private static final int HEIGHT = AndroidUtils.transform(45);// 自定义PopupWindow
																	// 高度
	private PopupWindow mChronometerPopupWindow;
	private Context mContext;
	private Chronometer mChronometer;
	/**
	 * mContext must be an Activity, because dismissChronometer casts it.
	 */
	public ChronometerPopupWindow(Context context) {
		this.mContext = context;
		if (mChronometerPopupWindow == null) {
			//计时器初始化
			mChronometer = new Chronometer(mContext);
			mChronometer.setText(R.string.zero);
			mChronometer.setTextSize(25);
			mChronometer.setTextColor(Color.BLUE);

			mChronometerPopupWindow = new PopupWindow(mChronometer,WIDTH, HEIGHT);
			mChronometerPopupWindow.setOutsideTouchable(true);
			mChronometerPopupWindow.setFocusable(false);
			mChronometerPopupWindow.update();
		}
	}

	public void showChronometer(View mAnchor) {
		mChronometerPopupWindow.showAsDropDown(mAnchor);
	}
	
	public void dismissChronometer() {
		if (mChronometerPopupWindow != null && mChronometerPopupWindow.isShowing()) {
			// Skips dismiss while the Activity is finishing.
			if (!((Activity)mContext).isFinishing()) {
				mChronometerPopupWindow.dismiss();
			}
		}
	}
	/**
	 * Only moves the base to now, so the display counts from zero again; it neither starts nor
	 * stops the ticking.
	 */
	public void reStart(){
		mChronometer.setBase(SystemClock.elapsedRealtime());
	}
	public void stop(){
		mChronometer.stop();
	}
	public void start(){
		mChronometer.start();
	}
}
