/*
 * Keeps one process-wide instance, created by startup and returned by get; every update, feedback,
 * error and event method has an empty body, so calls to them have no effect.
 */
package com.syteria.reader;

import android.content.Context;

import java.util.HashMap;

public class UmengManager {
	/**
	 * Singleton instance
	 */
	private static UmengManager mSingleton = null;
	
	/**
	 * Application context
	 */
	private QzApp mApp = null;
	
	private UmengManager(QzApp app) {
		mApp = app;
	}
	
	/**
	 * Returns null until startup has run.
	 */
	public static UmengManager get() {
		return mSingleton;
	}
	
	public static void startup(QzApp app) {
		// Each call replaces the earlier instance.
		mSingleton = new UmengManager(app);
	}
	
	public void checkUpdateAuto(final Context context) {
	}

	public void checkUpdateAuto(final Context context, final Object displayDlg) {
	}
	
	public void openFeedBack() {
	}

	public void onError(Context context) {
	}

	public void onEvent(String type) {
	}

	public void onEvent(String type, String key) {
	}

	public void onEvent(String type, HashMap<String, String> arg) {
	}
 }
