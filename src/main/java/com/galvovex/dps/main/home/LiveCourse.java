/*
 * Shows one padded text saying live courses are not open yet; the screen does nothing else.
 */
package com.galvovex.dps.main.home;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 直播课程入口（首页应用栏第五项）：直播服务在此不可用，页面只说明这一点
 */
public class LiveCourse extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		// 16 dp in pixels, e.g. 32 px at density 2.0.
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		text.setPadding(pad, pad, pad, pad);
		text.setText("直播课程暂未开放");
		setContentView(text);
	}
}
