/*
 * Keeps one process-wide instance bound to the context passed to startup and posts this package's
 * Notification objects through the system notification service, keyed by each notification's tag
 * and id.
 */
package com.syteria.reader.common;

import android.content.Context;
import android.os.Looper;

public class NotificationManager {
	/**
	 * Singleton instance
	 */
	private static NotificationManager mSingleton = null;
	
	/**
	 * System notification manager
	 */
	private android.app.NotificationManager mSysManager = null;
	
	/**
	 * Application multi-thread safe context
	 */
	private final Context mContext;
	
	private NotificationManager(Context context){
		mContext = context;
	}
	
	public static void startup(Context context){
		mSingleton = new NotificationManager(context);
		
	}
	
	/**
	 * Returns null until startup has run.
	 */
	public static NotificationManager get(){
		return mSingleton;
	}
	
	public void notify(Notification notification){
		String sysTag = notification.getSysTag();
		int sysId = notification.getSysId();
		// Cancelling first removes any entry with the same tag and id, so the new notification is
		// posted afresh instead of updating it in place.
		getSysManager().cancel(sysTag,sysId);
		
		android.app.Notification sysNotification = notification.genSysNotification(mContext);
		getSysManager().notify(sysTag,sysId,sysNotification);
	}
	
	private android.app.NotificationManager getSysManager(){
		// Fetched on first use and cached for later calls.
		if(mSysManager == null){
			mSysManager = (android.app.NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		return mSysManager;
	}
	
	private boolean checkAccess(){
		// True only when called on the main looper's thread.
		if(Thread.currentThread() != Looper.getMainLooper().getThread()){
			return false;
		}else{
			return true;
		}
	}
}
