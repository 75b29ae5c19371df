/*
 * Builds the floating menu: a GeneralButtonBar and a movable GeneralButtonMoveBtn are added to a
 * parent layout, and a click handler is attached to the bar's grid. The one-argument form uses the
 * activity's content root and GeneralButtonEvent. The other form takes a given layout and reader
 * page view and uses GeneralButtonEventForRA. Whether the move button starts visible comes from
 * the "data" preferences key IS_PLUS_SHOW, which defaults to true.
 */
package com.galvovex.dps.view.controlpanel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.core.readerpage.view.ReaderPageView;

public class GeneralButton {
	private GeneralButtonBar mGeneralButtonBar;
	private GeneralButtonMoveBtn mMenuBtn;
	private Context mContext;
	private ViewGroup mParentLayout;
	private ReaderPageView mReadPageView;
	private boolean isPortrait = false;

	public GeneralButton(Context context) {
		mContext = context;
		mParentLayout = (ViewGroup) ((Activity) mContext)
				.findViewById(android.R.id.content);
		initGeneralButtonBar();
		mGeneralButtonBar.setButtonOnClick(new GeneralButtonEvent(mContext,
				mParentLayout, mGeneralButtonBar, mMenuBtn)
				.getBtnEvent());
	}

	public GeneralButton(Context context, ViewGroup parentLayout,
			ReaderPageView mReadPageView,
			ReaderActivity.RelatedBookOp relateBookOp , boolean isPortrait) {
		mContext = context;
		// isPortrait must be set before initGeneralButtonBar, which hands it to the move button;
		// in the one-argument form it stays false.
		this.isPortrait = isPortrait;
		mParentLayout = parentLayout;
		this.mReadPageView = mReadPageView;
		initGeneralButtonBar();
		mGeneralButtonBar.setButtonOnClick(new GeneralButtonEventForRA(
				mContext, mParentLayout, this.mReadPageView,
				mGeneralButtonBar, mMenuBtn, relateBookOp).getBtnEvent());
	}

	public void showButton(boolean show) {
		mMenuBtn.show(show);
	}

	private void initGeneralButtonBar() {
		mGeneralButtonBar = new GeneralButtonBar(mContext);
		// The bar is added before the move button, and bringToFront is called in the same order,
		// so the button ends up drawn above the bar.
		mParentLayout.addView(mGeneralButtonBar,
				mGeneralButtonBar.getLayoutParams());
		mMenuBtn = new GeneralButtonMoveBtn(mContext, mGeneralButtonBar, isPortrait);
		// The bar needs the move button before any arrow click, because its click handler
		// repositions that button.
		mGeneralButtonBar.setMenuBtn(mMenuBtn);
		mParentLayout.addView(mMenuBtn, mMenuBtn.getLayoutParams());
		mGeneralButtonBar.bringToFront();
		mMenuBtn.bringToFront();
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		boolean isShow = sharedPreferences.getBoolean("IS_PLUS_SHOW", true);
        showButton(isShow); //初始化显示+按钮
	}

	public GeneralButtonBar getmGeneralButtonBar() {
		return mGeneralButtonBar;
	}

	public GeneralButtonMoveBtn getmMenuBtn() {
		return mMenuBtn;
	}

	public void changeConfiguration() {
		mMenuBtn.initDircation();
	}

	/**
	 * Refreshes the grid on each render so its buttons follow the current state.
	 */
	public void onRender() {
		mGeneralButtonBar.getmGridview().update();
	}
}
