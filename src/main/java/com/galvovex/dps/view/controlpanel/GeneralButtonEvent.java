/*
 * Dispatches clicks from the general toolbar to tool views layered on a parent layout: a laser
 * pen, a region screenshot, a full-screen shot, a spotlight and a curtain, plus starting the
 * in-app browser activity. Each click is identified by the drawable resource id of the pressed
 * button and its checked state. Checking a toggle tool creates or attaches its view and raises it.
 * Unchecking removes the view from its parent, calls onDestroy where the view has one, and drops
 * the reference, so the next check starts fresh. Callers get the handler through getBtnEvent, and
 * getParentView decides where the pen, spotlight and curtain attach, so a subclass can redirect
 * them.
 */
package com.galvovex.dps.view.controlpanel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.browser.Html5Activity;
import com.galvovex.dps.view.laserpen.LaserPenView;
import com.galvovex.dps.view.menu.PageTopMenu;
import com.galvovex.dps.view.screenshot.CurtainSelectView;
import com.galvovex.dps.view.screenshot.NewSpotlightLayout;
import com.galvovex.dps.view.screenshot.ScreenShotSelectView;

public class GeneralButtonEvent {
	/**
	 * 画笔
	 */
	protected LaserPenView mLaserView;
	/**
	 * 截屏
	 */
	protected ScreenShotSelectView mScreenShot;
	/**
	 * 聚光灯
	 */
	protected NewSpotlightLayout mSpotlight;
	/**
	 * 幕布
	 */
	protected CurtainSelectView mCurtain;
	
	protected Context mContext;
	
	protected ViewGroup mParentLayout;
	
	protected GeneralButtonBar mGeneralButtonBar;
	
	protected GeneralButtonMoveBtn mMenuBtn;
	
	public GeneralButtonEvent(Context context, ViewGroup parentLayout, GeneralButtonBar bar, GeneralButtonMoveBtn menuBtn){
		mContext = context;
		mParentLayout = parentLayout;
		mGeneralButtonBar = bar;
		mMenuBtn = menuBtn;
	}
	
	/**
	 * Subclasses override this to hand out their own listener, which can still delegate to
	 * generalBtnOnClick.
	 */
	public PageTopMenu.ButtonOnClick getBtnEvent(){
		return generalBtnOnClick;
	}
	
	PageTopMenu.ButtonOnClick generalBtnOnClick = new PageTopMenu.ButtonOnClick() {
		
		@Override
		public boolean buttonClick(int resId, boolean isChecked) {
			// Both the normal and the unselected pen drawable ids toggle the pen.
			if(resId == R.drawable.generalbtn_pen_a || resId == R.drawable.generalbtn_pen_a_un){//画笔
				if(isChecked){
					// The pen view is created once, sized to the parent's current width and
					// height, and reused until unchecking nulls it; a parent that has not been
					// laid out yet yields a 0 by 0 view.
					if(mLaserView == null){
						mLaserView = new LaserPenView(mContext);
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
								getParentView().getWidth(),
								getParentView().getHeight(), Gravity.LEFT);
						mLaserView.setLayoutParams(params);
					}
					getParentView().addView(mLaserView);
					mLaserView.bringToFront();
					// Raises the toolbar and the menu button again so they sit above the pen layer
					// just brought to front.
					bringGeneralToFrist();
				}else{
					if(mLaserView != null){
						getParentView().removeView(mLaserView);
					}
					mLaserView = null;
					System.gc();
				}
			} else if(resId == R.drawable.generalbtn_printscreen_a){//区域截屏
				if(isChecked){
					shotPic(-1);
				}else{
					if(mScreenShot != null){
						mParentLayout.removeView(mScreenShot);
						mScreenShot.onDestroy();
					}
					mScreenShot = null;
				}
			} else if(resId == R.drawable.generalbtn_screen_a){//全屏截屏
				shotScreen(-1);
			} else if(resId == R.drawable.generalbtn_eraser_a){//橡皮擦
			} else if(resId == R.drawable.generalbtn_spot_a){//聚光灯
				if(isChecked){
					// There is no addView here: the spotlight comes from getInstance with the
					// parent view, and unchecking later removes it from that same parent.
					mSpotlight = NewSpotlightLayout.getInstance(mContext, getParentView(), mGeneralButtonBar);
					mSpotlight.setVisibility(View.VISIBLE);
					mSpotlight.bringToFront();
				}else{
					if(mSpotlight != null){
						getParentView().removeView(mSpotlight);
						mSpotlight.onDestroy();
					}
					mSpotlight = null;
					System.gc();
				}
			} else if(resId == R.drawable.generalbtn_curtain_a){//幕布
				if(isChecked){
					mCurtain = new CurtainSelectView(mContext, getParentView(), mGeneralButtonBar);
					mCurtain.setVisibility(View.VISIBLE);
					mCurtain.bringToFront();
				}else{
					if(mCurtain != null){
						getParentView().removeView(mCurtain);
						mCurtain.onDestroy();
					}
					mCurtain = null;
					System.gc();
				}
			} else if(resId == R.drawable.generalbtn_browser_a){//浏览器
				Intent intent = new Intent(mContext, Html5Activity.class);
				intent.putExtra("url", "http://www.baidu.com");
				mContext.startActivity(intent);
			}
			// Every click is reported as handled, including ids that no branch matches.
			return true;
		}
		
		private void bringGeneralToFrist(){
			mGeneralButtonBar.bringToFront();
			mMenuBtn.bringToFront();
		}
	};
	
	
	public ViewGroup getParentView(){
		return mParentLayout;
	}
	
	/**
	 * 全屏截屏
	 */
	protected void shotScreen(int mPageNum){
		// The base listener passes -1 as the page number; the reader subclass passes the current
		// page index.
		mScreenShot = new ScreenShotSelectView(mContext, mParentLayout, mGeneralButtonBar);
		mScreenShot.setPageNum(mPageNum);
		// The context must be an Activity, because the decor view of its window is what gets
		// captured.
		mScreenShot.shotScreen(((Activity)mContext).getWindow().getDecorView());
	}
	
	/**
	 * 截取图片
	 */
	protected void shotPic(int mPageNum){
		// The toolbar menus and the move button are hidden while shotPicBefore runs and shown
		// again afterwards, whether or not it succeeds.
		mGeneralButtonBar.showHideHideMenus(false);
		mMenuBtn.setVisibility(false);
		mScreenShot = new ScreenShotSelectView(mContext, mParentLayout, mGeneralButtonBar);
		mScreenShot.setPageNum(mPageNum);
		// When shotPicBefore returns false, the selection view is removed and forgotten, so a
		// later uncheck finds mScreenShot null and skips onDestroy.
		if(!mScreenShot.shotPicBefore(((Activity)mContext).getWindow().getDecorView())){
			mParentLayout.removeView(mScreenShot);
			mScreenShot = null;
		}
		mGeneralButtonBar.showHideHideMenus(true);
		mMenuBtn.setVisibility(true);
	}
}
