/*
 * Shows the EPUB chapter list activity as a floating window of a fixed scaled size, 300 by 500.
 * The window is anchored from the top-left corner, with its horizontal offset taken from the
 * screen width in the launching intent and its vertical offset equal to the menu height passed
 * with it. Any touch event that reaches the activity closes it.
 */
package com.galvovex.dps.view.menu.outline;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;

import org.oblefen.ListChaptersActivity;

public class EpubMenuDropDialog extends ListChaptersActivity {
	private static final int MARGIN_Right = 320;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.epub_catalog);
		super.onCreate(savedInstanceState);
		
		// 设置位置和宽高
		int mMenuHeight = getIntent().getIntExtra("menuHeight", 0);
		int mScreenWidth = getIntent().getIntExtra("screenWidth", 0);
		int mScreenHeight = getIntent().getIntExtra("screenHeight", 0);
		int width = AndroidUtils.transform(300);
		int height = AndroidUtils.transform(500);
		
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// The margin is raw pixels while the size is scaled; screenWidth 1280 gives x = 1280 - 320
		// = 960, and missing extras default to 0, giving x = -320.
		lp.x = mScreenWidth - MARGIN_Right;
		lp.y = mMenuHeight;
		lp.width = width;
		lp.height = height;
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		Window win = getWindow();
		win.setAttributes(lp);
		win.setBackgroundDrawableResource(R.drawable.dropmenu_bg_new);
		
		getListView().setPadding(AndroidUtils.transform(5), AndroidUtils.transform(0), AndroidUtils.transform(5), AndroidUtils.transform(45));
	}
	
	@Override 
	public boolean onTouchEvent(MotionEvent event) {// 任意触摸即关闭目录
		finish();
		return true;
	}
}
