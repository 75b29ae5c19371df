/*
 * Keeps one top toolbar over an EPUB page and shows it with show() or hides it with close() or a
 * delayed Handler message. The toolbar is in a static field. The first instance creates it, adds
 * it to the activity's drag layout and gives it this instance's Handler. Later instances reuse it
 * until releaseResource clears it.
 */
package com.galvovex.dps.view.menu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.galvovex.dps.core.EpubActivity;

public class EpubPageMenu {
	private static final String TAG = "EpubPageMenu";
	private static EpubPageTopMenu mPageTopMenu;
	/**
	 * 10000 ms, so an untouched menu closes itself ten seconds after show().
	 */
	private static final int PAGE_MENU_DELAY_TIME = 10000;//设置定时消失
	private boolean isShow = false;
	private boolean isAutoHide = true;

	/**
	 * Message 0 is the auto-hide timer. It closes the menu only while the menu is shown and
	 * auto-hide is still on.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(isShow && isAutoHide) {
				close();
			}
		}
	};
	
	public EpubPageMenu(Context context) {
		if(mPageTopMenu == null) {
			mPageTopMenu = new EpubPageTopMenu(context);
			RelativeLayout layout=(RelativeLayout)((EpubActivity)context).getDragLayout().getChildAt(1);
			layout.addView(mPageTopMenu,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
			mPageTopMenu.setHandler(mHandler);
		}
	}
	
	public void setAllButtonClick(EpubPageTopMenu.ButtonOnClick onClick) {
		mPageTopMenu.setAllButtonClick(onClick);
	}
	
	public boolean isShow() {
		return isShow;
	}
	
	public void setAutoHide(boolean isAutoHide) {
		this.isAutoHide = isAutoHide;
	}
	
	public void show() {
		mPageTopMenu.showView();
		isShow = true;
				
		// Dropping the pending timer first restarts the ten-second countdown on each show(), so an
		// earlier timer cannot close the menu early.
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, PAGE_MENU_DELAY_TIME);		
	}
	
	public void close() {
		mPageTopMenu.clearView();
		isShow = false;
		mHandler.removeMessages(0);
	}
	
	/**
	 * Each step checks for null, so a second call does nothing.
	 */
	public void releaseResource() {
		if(mHandler != null) {
			mHandler.removeMessages(0);
			mHandler = null;
		}
		if(mPageTopMenu != null) {
			mPageTopMenu.releaseResource();
			mPageTopMenu.removeAllViews();
			mPageTopMenu = null;
		}
	}

	public EpubPageTopMenu getPageTopMenu() {
		return mPageTopMenu;
	}
}
