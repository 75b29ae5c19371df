/*
 * Keeps one PDF top menu attached to a ViewerActivity and hides it automatically. show posts
 * message 0 with a 10 s delay, and the handler closes the menu only while it is shown and
 * auto-hide is on.
 */
package com.galvovex.dps.view.menu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

import com.galvovex.dps.core.ViewerActivity;

/**
 * PDF 顶部菜单管理类
 */
public class PdfPageMenu {
	private static final String TAG = "PdfPageMenu";
    /**
     * Static, so it outlives any one instance. Only the first construction after a release
     * attaches a menu and hands it that instance's handler.
     */
    private static PdfPageTopMenu mPageTopMenu;
    private PdfPageBottomMenu mPageBottomMenu = null;
    private boolean isShow = false;
    private boolean isAutoHide = true;
    private Handler mHandler;
    private static final int PAGE_MENU_DELAY_TIME = 10000;

	public PdfPageMenu(Context ct) {		
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(isShow && isAutoHide)
				{
					PdfPageMenu.this.close();
				}
			}
		};
		if(mPageTopMenu == null){
			mPageTopMenu = new  PdfPageTopMenu(ct);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			((ViewerActivity)ct).addContentView(mPageTopMenu, params);
			mPageTopMenu.setHandler(mHandler);
		}
	}
	
	public void setAllButtonClick(PdfPageTopMenu.ButtonOnClick allButtonOnClick)
	{
		mPageTopMenu.setAllButtonClick(allButtonOnClick);
	}
	

	public boolean isShow() {
		return isShow;
	}


	public void setAutoHide(boolean isAutoHide) {
		this.isAutoHide = isAutoHide;
	}

	public void show() {
		mPageTopMenu.bringToFront();
		mPageTopMenu.showView();
		isShow = true;
		mHandler.sendEmptyMessageDelayed(0, PAGE_MENU_DELAY_TIME);
	}

	public void close() {
		mPageTopMenu.clearView();
		isShow = false;
		// Drops any pending hide, so a manual close is not followed by a stray one.
		mHandler.removeMessages(0);
	}

	/**
	 * Clears the static menu, so the next construction builds and attaches a new one.
	 */
	public void releaseResource() {
		if(mHandler!=null){
			mHandler.removeMessages(0);
			mHandler = null;
		}

		if(mPageTopMenu!=null){
			mPageTopMenu.releaseResource();
			mPageTopMenu.removeAllViews();
			mPageTopMenu = null;
		}

	}

	public PdfPageTopMenu getPageTopMenu() {

		return mPageTopMenu;
	}
	
	public int getPageTopMenuHeight(){
		return mPageTopMenu.getTopMenuHeight();
	}
	
	
}
