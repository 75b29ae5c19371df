/*
 * Creates the reader's top and bottom menus, adds both to the ReaderActivity's content and gives
 * them one Handler whose message 0 drives auto-hide. show reveals the top menu and queues message
 * 0 for ten seconds later. When it arrives, the menu closes only if it is still shown and
 * auto-hide is on. close hides the top menu and cancels any pending message 0.
 */
package com.galvovex.dps.view.menu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.galvovex.cebx.internal.domain.journal.model.Cover;
import com.galvovex.dps.core.readerpage.ReaderActivity;

/**
 * 阅读器页面需要的各种菜单， 包括顶部菜单和底部菜单，
 * 可根据需要设置菜单显示方式(手动/自动消失)
 * 注意对菜单资源的释放处理
 *
 */
public class ReaderPageMenu {

	private static final String TAG = "PageMenu";

	// 有关page menu事件
	private static final int PAGE_MENU_DELAY_TIME = 10 * 1000; // 10秒后自动消失

	private ReaderPageTopMenu mPageTopMenu = null;
	private PageBottomMenu mPageBottomMenu = null;

	// 是否已经显示
	private boolean isShow = false;
	// 是否自动消失
	private boolean isAutoHide = true;

	/**
	 * Both null checks always pass in a new instance; mHandler already exists here because field
	 * initializers run before the constructor body.
	 */
	public ReaderPageMenu(Context context,Cover coverInfo) {
		if (mPageTopMenu == null) {
			mPageTopMenu = new ReaderPageTopMenu(context, coverInfo);
			((ReaderActivity) context).addContentView(mPageTopMenu, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

			mPageTopMenu.setHandler(mHandler);
		}

		if (mPageBottomMenu == null) {
			// 底部菜单
			FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			bottomParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			mPageBottomMenu = new PageBottomMenu(context);
			((ReaderActivity) context).addContentView(mPageBottomMenu,bottomParams);
			mPageBottomMenu.setHandler(mHandler);
		}
	}

	public void setAllButtonClick(
			ReaderPageTopMenu.ButtonOnClick buttonOnClick) {
		mPageTopMenu.setAllButtonClick(buttonOnClick);
		mPageBottomMenu.setAllButtonClick(buttonOnClick);
	}

	public boolean isShow() {
		return isShow;
	}

	public void setAutoHide(boolean isAutoHide) {
		this.isAutoHide = isAutoHide;
	}

	/**
	 * 显示菜单
	 */
	public void show() {
		mPageTopMenu.showView();
		isShow = true;

		// Messages already queued are not removed, so show at 0 s and again at 4 s closes the menu
		// at 10 s.
		mHandler.sendEmptyMessageDelayed(0, PAGE_MENU_DELAY_TIME); // 10秒后取消
	}

	/**
	 * 关闭菜单
	 */
	public void close() {
		if (isShow) {
			mPageTopMenu.clearView();
		}
		isShow = false;
		mHandler.removeMessages(0);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both flags are checked when the message arrives, so turning auto-hide off or closing
			// the menu before then makes the message do nothing.
			if (isShow && isAutoHide) {
				close(); // 10秒后菜单自动消失
			}
		}
	};

	/**
	 * Nulls the handler and both menus, so no other method may be called after this.
	 */
	public void releaseResource() {
		if (mHandler != null) {
			mHandler.removeMessages(0);
			mHandler = null;
		}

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

	public ReaderPageTopMenu getPageTopMenu() {
		return mPageTopMenu;
	}

	public PageBottomMenu getPageBottomMenu() {
		return mPageBottomMenu;
	}
}
