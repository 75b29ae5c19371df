/*
 * Floating dialog that lists a Cover's table of contents; picking an entry scrolls the
 * ReaderActivity to that entry's title page and cancels the dialog. onCreate builds a ListView
 * backed by PageListViewAdapter, then calls initliaze to place the window using the screen size
 * captured in the constructor and the top menu's height.
 */
package com.galvovex.dps.view.menu.outline;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galvovex.cebx.internal.domain.journal.model.Cover;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.view.menu.PageTopMenu;

/**
 * 类说明：
 * 阅读界面目录浮动框
 */
public class MenuDropDialog extends AlertDialog {
	private static final String TAG = "MenuDropDialog";
	private Context mContext;
	private static final int MARGIN_Right = 350;
	private Cover mCover;
	private PageTopMenu mPageTopMenu;
	private int mScreenWidth;
	private int mScreenHeight;
	
	protected MenuDropDialog(Context context) {
		super(context);
	}
	
	/**
	 * The context must be a ReaderActivity, since the click listener casts it; the screen size is
	 * read once here and reused when positioning.
	 */
	public MenuDropDialog(PageTopMenu pageTopMenu, Context context, Cover cover, int theme){
		super(context, theme);
		mPageTopMenu = pageTopMenu;
		mContext = context;
		mCover = cover;
		
		int[] metrics = AndroidUtils.getScreenWidthAndHeight(mContext);
		mScreenWidth = metrics[0];
		mScreenHeight = metrics[1];
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView lv = new ListView(mContext);
		PageListViewAdapter cplva = new PageListViewAdapter(mContext, mCover);  
		lv.setDividerHeight(2);  
		lv.setAdapter(cplva);  
		lv.setOnItemClickListener(listener);  
		lv.setCacheColorHint(0);  
		lv.setSelector(new ColorDrawable(0)); 
		lv.setScrollbarFadingEnabled(true); 
		lv.setBackgroundResource(R.drawable.slidbar);
		setContentView(lv);  
		initliaze();
	}
	
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			((ReaderActivity)mContext).scrollPage(mCover.getTitlePageNum().get(position)-1);
			cancel();
		}
	};

	public void initliaze(){
		int width = AndroidUtils.transform(300);
		int height = AndroidUtils.transform(500);
		
		Window mWindow = getWindow();// 得到对话框的窗口．
		WindowManager.LayoutParams wl = new WindowManager.LayoutParams();

		// Example: a screen width of 1280 gives x = 1280 - 350 = 930, unscaled, while width and
		// height below go through AndroidUtils.transform.
		wl.x = mScreenWidth - MARGIN_Right;
		// Example: menu height 60, scaled height 500 and screen height 800 give y = 60 + 250 - 400
		// = -90.
		wl.y = mPageTopMenu.getHeight()+height/2-mScreenHeight/2;
		mWindow.setAttributes(wl);
		// setLayout comes after setAttributes because the fresh LayoutParams default to
		// MATCH_PARENT and would otherwise replace the size.
		mWindow.setLayout(width, height);
		mWindow.setBackgroundDrawableResource(R.drawable.window);
	}

}
