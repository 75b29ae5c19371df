package com.galvovex.mobile.study.ui;

import android.app.Activity;

/**
 * 列表与设置界面的基类。
 */
public class BaseActivity extends Activity {
}
