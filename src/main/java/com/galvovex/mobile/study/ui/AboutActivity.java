/*
 * Shows a static about screen: creating the activity only inflates its layout, and it holds no
 * other state or behavior.
 */
package com.galvovex.mobile.study.ui;

import android.app.Activity;
import android.os.Bundle;

import com.galvovex.dps.founderreader.R;

/**
 * 关于界面
 * 
 */
public class AboutActivity extends Activity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
    }
}
