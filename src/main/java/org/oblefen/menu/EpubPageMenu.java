/*
 * Manages the reader's top and bottom menu bars as one unit. The constructor attaches both bars to
 * the activity's content, so the context must be an EpubActivity. show and close toggle both bars
 * together and record the state that isShow reports. setAllButtonClick sends one click callback to
 * both bars, and releaseResource tears them down.
 */
package org.oblefen.menu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galvovex.dps.core.EpubActivity;

/**
 * 电子书中页面中顶端与底部菜单辅助类
 * 
 */
public class EpubPageMenu{

	private static final String TAG = "EpubPageMenu";
	/**
	 * This field is static, so every instance shares one top bar. The constructor only builds and
	 * attaches it while the field is null, and releaseResource resets it so the next construction
	 * attaches a fresh bar.
	 */
	private static EpubPageTopMenu mPageTopMenu;
	private EpubPageBottomMenu mPageBottomMenu = null;

	private static final int PAGE_MENU_DELAY_TIME = 10000;


	private boolean isShow = false;

	private boolean isAutoHide = true;// 是否自动隐藏

	/**
	 * On any message this closes the bars, but only while they are shown and auto-hide is on.
	 * Calling setAutoHide(false) keeps them open.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (isShow && isAutoHide) {
				close();
			}
		};
	};

	public EpubPageMenu(Context context) {

		if (mPageTopMenu == null) {
			mPageTopMenu = new EpubPageTopMenu(context);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			((EpubActivity) context).addContentView(mPageTopMenu, params);
		}
		if (mPageBottomMenu == null) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Gravity.BOTTOM pins the bottom bar to the lower edge of the content area, while the
			// top bar keeps the default top placement.
			params.gravity = Gravity.BOTTOM;
			mPageBottomMenu = new EpubPageBottomMenu(context);
			((EpubActivity) context).addContentView(mPageBottomMenu, params);
		}
	}

	/**
	 * Both bars must exist, so call this after construction and before releaseResource.
	 */
	public void setAllButtonClick(ButtonOnClick allButtonOnClick){

		mPageTopMenu.setAllButtonClick(allButtonOnClick);
		mPageBottomMenu.setAllButtonClick(allButtonOnClick);
	}

	/**
	 * 判断Menu是否显示
	 */
	public boolean isShow(){

		return isShow;
	}

	/**
	 * 设置自动隐藏标志
	 */
	public void setAutoHide(boolean isAutoHide){
		this.isAutoHide = isAutoHide;
	}

	/**
	 * 显示
	 */
	public void show(){

		mPageTopMenu.showView();
		mPageBottomMenu.showView();
		isShow = true;
	}

	/**
	 * 关闭
	 */
	public void close(){

		mPageTopMenu.clearView();
		mPageBottomMenu.clearView();
		isShow = false;
	}

	/**
	 * 显示激光笔
	 */
	public void closeLaserPen(){
		if(mPageBottomMenu != null)
			mPageBottomMenu.showLaserPen();
	}

	/**
	 * 释放资源
	 */
	public void releaseResource(){

		// After this, show, close and setAllButtonClick dereference null bars, so only the getters
		// may follow.
		if (mPageTopMenu != null) {
			mPageTopMenu.releaseResource();
			mPageTopMenu.removeAllViews();
			mPageTopMenu = null;
		}

		if (mPageBottomMenu != null) {
			mPageBottomMenu.releaseResource();
			mPageBottomMenu.removeAllViews();
			mPageBottomMenu = null;
		}
	}

	public EpubPageTopMenu getPageTopMenu() {
		return mPageTopMenu;
	}

	public EpubPageBottomMenu getPageBottomMenu() {
		return mPageBottomMenu;
	}


}
