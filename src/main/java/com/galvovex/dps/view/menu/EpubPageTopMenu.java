/*
 * Builds the EPUB reader's top toolbar from an inflated layout and sends the back, search,
 * catalog, font and bookmark buttons to one click listener. The view starts invisible. showView
 * makes it visible and refreshes the bookmark icon from the activity. clearView plays a slide-out
 * animation and hides it. Back and bookmark taps go to the ButtonOnClick set by setAllButtonClick.
 * Search and font open popups placed at the tapped button's screen position. The Handler from
 * setHandler carries the owner's auto-hide timer, and search, catalog and font taps cancel it so
 * the menu stays open.
 */
package com.galvovex.dps.view.menu;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.galvovex.cebx.internal.domain.journal.model.Cover;
import com.galvovex.dps.core.EpubActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.menu.font.EpubMenuFontDialog;
import com.galvovex.dps.view.menu.outline.EpubMenuDropDialog;
import com.galvovex.dps.view.menu.search.EpubMenuSearchDialog;
import com.galvovex.dps.view.plugins.common.ButtonOnClickListener;
import com.galvovex.dps.view.screenshot.ScreenShotManager;

public class EpubPageTopMenu extends FrameLayout {
	/**
	 * 接口定义
	 */
	public interface ButtonOnClick {
		/**
		 * Gets the tapped button's view id and a state flag. Every call in this class passes true.
		 */
		boolean buttonClick(int id,boolean clickState);
	}

	private RelativeLayout btnViews;
	private Context context;
	private LayoutInflater layoutInflater;

	private Cover mCover;
	public long touchTime;
	private Handler mHandler;
	private ScreenShotManager mScreenShotManager;
	private EpubMenuDropDialog mDropDialog = null;
	private EpubMenuSearchDialog mSearchDialog = null;
	private EpubMenuFontDialog mFontDialog = null;

	/**
	 * Buffer reused for getLocationOnScreen. Index 0 is x and index 1 is y of the tapped button,
	 * and both are passed to the popups.
	 */
	private int[] location = new int[2] ;
	/* 监听事件 */
	private ButtonOnClick allButtonOnClick;

	public Cover getCover() {
		return mCover;
	}

	public void setCover(Cover cover) {
		this.mCover = cover;
	}
	public EpubPageTopMenu(Context context) {
		super(context);
		this.context = context;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		btnViews = (RelativeLayout) layoutInflater.inflate(
				R.layout.page_top_menu_epubreader, null);
		// 添加按钮点击事件
		Button button1 = (Button) btnViews.findViewById(R.id.btn_back);
		button1.setOnClickListener(onClickListener);
		Button button2 = (Button) btnViews.findViewById(R.id.btn_search);
		button2.setOnClickListener(onClickListener);
		Button button3 = (Button) btnViews.findViewById(R.id.btn_catalog);
		button3.setOnClickListener(onClickListener);
		Button button4 = (Button) btnViews.findViewById(R.id.btn_font);
		button4.setOnClickListener(onClickListener);
		Button button5 = (Button) btnViews.findViewById(R.id.btn_mark);
		button5.setOnClickListener(onClickListener);
		initViews();
	}

	private void initViews() {
		// Fills the width at a height of AndroidUtils.transform(48).
		addView(btnViews,
				(new LayoutParams(LayoutParams.MATCH_PARENT, AndroidUtils
						.transform(48))));

		// Hidden until showView is called.
		setVisibility(View.INVISIBLE);
	}

	public void showView() {
		Log.i("showview", "visible=====>>>>>");
		AnimationUtils.loadAnimation(context, R.anim.push_top_in);
		setVisibility(View.VISIBLE);
		updateButtonState();
	}

	public void clearView() {

		startAnimation(AnimationUtils
				.loadAnimation(context, R.anim.push_top_out));
		setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Saves the time of the latest touch in milliseconds in a public field, then passes the
		// event on unchanged.
		touchTime = System.currentTimeMillis();
		LogTag.w("View", touchTime + "");
		return super.onTouchEvent(event);
	}

	public void releaseResource() {

		if (btnViews != null) {
			btnViews.destroyDrawingCache();
			btnViews.clearAnimation();
			btnViews = null;
		}
	}

	/** 添加单击事件监听回调 */
	public void setAllButtonClick(ButtonOnClick allButtonOnClick) {
		this.allButtonOnClick = allButtonOnClick;
	}

	/**
	 * Reads the bookmark state from the context cast to EpubActivity, so the menu must be built
	 * with that activity. The mark button's background follows that state.
	 */
	public void updateButtonState() {
		Button markButton = (Button) btnViews.findViewById(R.id.btn_mark);
		if (((EpubActivity) context).ismark()) {
			markButton.setBackgroundResource(R.drawable.topmenu_bookmark_marked);
		} else {
			markButton.setBackgroundResource(R.drawable.topmenu_bookmark);
		}
	}
	

	ButtonOnClickListener onClickListener = new ButtonOnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_back) {
				allButtonOnClick.buttonClick(v.getId(),true);
			} else if (id == R.id.btn_search) {
				// Removing message 0 cancels the pending auto-hide, so the menu is not closed
				// while the search popup is in use.
				mHandler.removeMessages(0);
				v.getLocationOnScreen(location);
				// Created on the first tap and then reused, so its position comes from the first
				// tap's coordinates.
				if (mSearchDialog == null) {
					mSearchDialog = new EpubMenuSearchDialog(EpubPageTopMenu.this, location[0],location[1],context);
				}
				mSearchDialog.showPopupWindow();
			} else if (id == R.id.btn_catalog) {
				mHandler.removeMessages(0);
			} else if (id == R.id.btn_font) {
				mHandler.removeMessages(0);
				v.getLocationOnScreen(location);
				if (mFontDialog == null) {
					mFontDialog = new EpubMenuFontDialog(EpubPageTopMenu.this, location[0],location[1],context);
				}
				mFontDialog.showPopupWindow();
			} else if (id == R.id.btn_mark) {
				// The callback acts first, and only then is the icon chosen from the activity's
				// ismark() result.
				allButtonOnClick.buttonClick(v.getId(), true);
				Button markButton = (Button) btnViews.findViewById(R.id.btn_mark);
				if (((EpubActivity) context).ismark()) {
					markButton
							.setBackgroundResource(R.drawable.topmenu_bookmark);
				} else {
					markButton
							.setBackgroundResource(R.drawable.topmenu_bookmark_marked);
				}
			}
		}
	};

	public void setHandler(Handler handler) {
		mHandler = handler;
	}
}
