package com.syteria.reader.common;

import android.app.PendingIntent;
import android.content.Context;

/**
 * Pairs a system tag and id with a hook that fills in the system notification. Subclasses override
 * setupSysNotification.
 */
public abstract class Notification {
	/**
	 * System notification tag
	 * 
	 * @see android.app.NotificationManager
	 */
	private final String mSysTag;
	
	/**
	 * System notification id
	 * 
	 * @see android.app.NotificationManager
	 */
	private final int mSysId;
	
	/**
	 * Notification title
	 */
	private String mTitle;
	
	/**
	 * Notification content
	 */
	private String mContent;
	
	/**
	 * Intent for starting an activity
	 */
	private PendingIntent mIntent;
	
	/**
	 * Ctor
	 */
	protected Notification(String sysTag,int sysId){
		// The same tag and id pair identifies one system notification, so posting with it again
		// replaces the earlier one.
		mSysTag = sysTag;
		mSysId = sysId;
	}
	
	/**
	 * Specify notification system tag
	 */
	protected String getSysTag(){
		return mSysTag;
	}
	
	/**
	 * Specify notification system id
	 */
	protected int getSysId(){
		return mSysId;
	}
	
	/**
	 * Generate system notification
	 */
	protected android.app.Notification genSysNotification(Context context){
		// Starts from an empty platform Notification; fields stay at their defaults unless
		// setupSysNotification sets them.
		android.app.Notification sysNotification = new android.app.Notification();
		setupSysNotification(context,sysNotification);
		return sysNotification;
	}
	
	/**
	 * Setup fields of system notification
	 * 
	 * For example, you want to set the icon of the content.<br>
	 * 
	 * <blockquote>
	 * if(sysNotification != null){<br>
	 *  &nbsp&nbsp&nbsp&nbsp sysNotification.icon = R.drawable.icon;
	 * }<br>
	 * </blockquote>
	 * 
	 * @param context The multi-thread safe permanent context
	 * 
	 * @param sysNotification The system notification will be initialized
	 */
	protected void setupSysNotification(Context context,android.app.Notification sysNotification){
	}
}
