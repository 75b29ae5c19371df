/*
 * Crash handler: for any non-null throwable it schedules QzReaderActivity to start one second
 * later through AlarmManager, then kills the process; only a null throwable with an earlier
 * handler present is passed on to that handler.
 */
package com.syteria.reader;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class UnCeHandler implements Thread.UncaughtExceptionHandler {
	public static final String TAG = "CatchExcep";
	QzReader application;
	
	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	/**
	 * Captures whatever handler is the default at construction, so it must be built before being
	 * installed, or it would capture itself.
	 */
	public UnCeHandler(QzReader app) {
		application = app;
		// 获取系统默认的UncaughtException处理器
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	public void uncaughtException(Thread thread, Throwable ex) {
		// A null throwable with no earlier handler still falls to the else branch and restarts the
		// app.
		if (!handleException(ex) && mDefaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			Intent intent = new Intent(
					application.getApplicationContext(), QzReaderActivity.class);

			PendingIntent restartIntent = PendingIntent.getActivity(
					application.getApplicationContext(), 0, intent,
					Intent.FLAG_ACTIVITY_NEW_TASK);
			// 退出程序
			AlarmManager mgr = (AlarmManager) application
					.getSystemService(Context.ALARM_SERVICE);
			// RTC uses wall-clock time and does not wake a sleeping device, so the restart can
			// wait until the device wakes.
			mgr.set(AlarmManager.RTC,
					System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
			// Killing the process only after the alarm is set is what lets the restart survive it.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * 判断异常是否需要由本处理器处理.
	 * 
	 * @param ex
	 * @return true:异常不为空;否则返回false.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		return true;
	}
}
