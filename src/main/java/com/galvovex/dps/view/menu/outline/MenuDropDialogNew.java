/*
 * Floating table-of-contents dialog for a Cover, driven from ReaderPageTopMenu. Clicking a row
 * reads the page number stored in that row's PageListViewAdapter.ViewHolder tag, scrolls the
 * ReaderActivity to it and cancels the dialog. initliaze runs at the end of onCreate and sizes the
 * window to 300 by 500 scaled units on a pad, or to the whole screen with a white background
 * otherwise.
 */
package com.galvovex.dps.view.menu.outline;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galvovex.cebx.internal.domain.journal.model.Cover;
import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.view.menu.ReaderPageTopMenu;

/**
 * 类说明：
 * 阅读界面目录浮动框
 */
public class MenuDropDialogNew extends AlertDialog {
	private static final String TAG = "MenuDropDialog";
	private Context mContext;
	private static final int MARGIN_Right = 460;
	private Cover mCover;
	private ReaderPageTopMenu mPageTopMenu;
	
	private int mScreenWidth;
	private int mScreenHeight;
	
	protected MenuDropDialogNew(Context context) {
		super(context);
	}
	
	/**
	 * The context must be a ReaderActivity for the click listener's cast; mScreenHeight captured
	 * here feeds only the pad y offset.
	 */
	public MenuDropDialogNew(ReaderPageTopMenu pageTopMenu, Context context, Cover cover, int theme){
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
		lv.setPadding(0, AndroidUtils.transform(20), 0, 0);
		setContentView(lv);  
		initliaze();
	}
	
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,	long id) {
			// The page comes from the tapped row's holder, not from the position; a holder pageNum
			// of 5 scrolls to index 4, while a pageNum of 0 gives -1 and only closes the dialog.
			int pageNum = ((PageListViewAdapter.ViewHolder)v.getTag()).pageNum-1;
			if(pageNum>=0){
				((ReaderActivity)mContext).scrollPage(pageNum);
			}
			cancel();
		}
	};

	public void initliaze(){
		int width = AndroidUtils.transform(300);
		int height = AndroidUtils.transform(500);

		Window mWindow = getWindow();// 得到对话框的窗口．
		WindowManager.LayoutParams wl = new WindowManager.LayoutParams();

		// Unlike MenuDropDialog, x is a fixed scaled offset that does not depend on the screen
		// width.
		wl.x = AndroidUtils.transform(MARGIN_Right);
		wl.y = mPageTopMenu.getHeight()+height/2-mScreenHeight/2;
		wl.width = width;
		wl.height = height;
		
		// On non-pad devices the position and size set above are overwritten to cover the whole
		// screen, using metrics read again here rather than the cached fields.
		if(!DPSApplication.isPad){
			wl.x = 0;
			wl.y = 0;
			int[] metrics = AndroidUtils.getScreenWidthAndHeight(mContext);
			wl.width = metrics[0];
			wl.height = metrics[1];
			
			mWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		}
		// Width and height travel inside these attributes, so no separate setLayout call is
		// needed.
		mWindow.setAttributes(wl);
		if(!DPSApplication.isPad){
			mWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		}else{
			mWindow.setBackgroundDrawableResource(R.drawable.dropmenu_bg_new_1);
		}
	}

}
