package com.galvovex.dps.founderreader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.galvovex.dps.utils.ARUtil;

/**
 * Stand-in for the Unity AR player screen (the Unity engine can't be had here): it shows what the
 * AR scene was asked to open (ARUtil.MODEL, the book path or the user) and nothing more.
 */
public class UnityPlayerNativeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("AR: " + ARUtil.MODEL + "\n" + ("book".equals(ARUtil.MODEL) ? ARUtil.BOOK_PATH : ARUtil.NAME));
		setContentView(text);
	}
}
