/*
 * Owns the reader's top and bottom toolbars, adds both to the ReaderActivity's content view and
 * gives both one Handler that serves as an auto-hide timer. show() reveals only the top toolbar
 * and schedules message 0 ten seconds ahead. Handling that message calls close() while the menu is
 * shown and auto-hide is on. setAllButtonClick passes one callback to both toolbars, so taps on
 * either reach the same listener.
 */
package com.galvovex.dps.view.menu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.galvovex.cebx.internal.domain.journal.model.Cover;
import com.galvovex.dps.core.readerpage.ReaderActivity;

public class PageMenu {
	private static final String TAG = "PageMenu";
	private ReaderPageTopMenu mPageTopMenu = null;
	private PageBottomMenu mPageBottomMenu = null;
	private static final int PAGE_MENU_DELAY_TIME = 10000;//设置定时消失
	private boolean isShow = false;
	private boolean isAutoHide = true;

	/**
	 * Message 0 from this class or from either toolbar ends up here and closes the menu only if it
	 * is shown and auto-hide is on.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(isShow && isAutoHide) {
				close();
			}
		}
	};

	public PageMenu(Context context, Cover cover) {
		if(mPageTopMenu == null) {
			mPageTopMenu = new ReaderPageTopMenu(context, cover);
			((ReaderActivity) context).addContentView(mPageTopMenu,
					new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
			mPageTopMenu.setHandler(mHandler);
		}
		if(mPageBottomMenu == null) {
			FrameLayout.LayoutParams layoutParams = new
			FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			// Puts the bottom toolbar at the bottom right of the activity content.
			layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			mPageBottomMenu = new PageBottomMenu(context);
			((ReaderActivity) context).addContentView(mPageBottomMenu, layoutParams);
			mPageBottomMenu.setHandler(mHandler);
		}
	}
	public void setAllButtonClick(ReaderPageTopMenu.ButtonOnClick onClick) {
		mPageTopMenu.setAllButtonClick(onClick);
		mPageBottomMenu.setAllButtonClick(onClick);		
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
				
		// Fires after 10000 ms unless close() or a toolbar tap removes message 0 first.
		mHandler.sendEmptyMessageDelayed(0, PAGE_MENU_DELAY_TIME);		
	}
	
	public void close() {
		mPageTopMenu.clearView();
		isShow = false;
		mHandler.removeMessages(0);
	}
	
	/**
	 * The pending timer is removed before the toolbars are released. Each step checks for null, so
	 * calling this again does nothing.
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
		if(mPageBottomMenu != null) {
			mPageBottomMenu.releaseResource();
			mPageBottomMenu.removeAllViews();
			mPageBottomMenu = null;
		}
	}

	public ReaderPageTopMenu getPageTopMenu() {
		return mPageTopMenu;
	}

	public PageBottomMenu getPageBottomMenu() {
		return mPageBottomMenu;
	}
}
