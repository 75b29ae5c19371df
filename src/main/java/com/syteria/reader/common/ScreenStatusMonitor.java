/*
 * Receives screen on/off broadcasts, keeps the latest state and calls every registered listener
 * after each change. startup builds the shared instance and registers it as a receiver in the same
 * step.
 */
package com.syteria.reader.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import java.util.LinkedList;

public class ScreenStatusMonitor extends BroadcastReceiver {
	public static interface ScreenStatusChangeListener{
		void onScreenStatusChanged();
	}
	
	private static ScreenStatusMonitor mSingleton = null;
	private final Context mContext;
	/**
	 * Assumed on until the first broadcast arrives.
	 */
	private boolean mIsScreenOn = true;
	private final LinkedList<ScreenStatusChangeListener /* [must not be null] */> mListenerList = new LinkedList<ScreenStatusChangeListener>();

	protected ScreenStatusMonitor(Context context){
		mContext = context;
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		// Screen on/off broadcasts only reach receivers registered at runtime, which is why
		// registration happens here.
		mContext.registerReceiver(this,filter);
		
	}
	
	@Override
	public void onReceive(Context context,Intent intent){
		// The state is set before listeners run, so isScreenOn already reports the new value
		// inside a callback.
		if(TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_ON)){
		    mIsScreenOn = true;
            notifyScreenStatusChanged();
        } else if(TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_OFF)){
		    mIsScreenOn = false;
            notifyScreenStatusChanged();
        }
	}
	
	public static void startup(Context context){
		// Each call registers one more receiver; an earlier instance stays registered.
		mSingleton = new ScreenStatusMonitor(context);
	}
	
	public static ScreenStatusMonitor get(){
		return mSingleton;
	}

	/**
	 * State of screen [off/on]
	 */
	public boolean isScreenOn(){
		return mIsScreenOn;
	}
	
	public void addListener(ScreenStatusChangeListener listener){
		mListenerList.add(listener);
	}
	
	public void removeListener(ScreenStatusChangeListener listener){
		mListenerList.remove(listener);
	}
	
	private void notifyScreenStatusChanged(){
		// A listener that adds or removes listeners during this loop causes
		// ConcurrentModificationException; a null entry causes NullPointerException.
		for(ScreenStatusChangeListener listener:mListenerList){
			listener.onScreenStatusChanged();
		}
	}
}
