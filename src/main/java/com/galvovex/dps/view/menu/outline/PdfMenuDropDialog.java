/*
 * Builds and shows the PDF outline in a PopupWindow. The constructor reads the outline links from
 * the ViewerActivity context and calls initliaze. initliaze wraps a ListView backed by
 * PdfPageListViewAdapter in a FrameLayout with a title, sized 300 by 460 scaled units on a pad, or
 * filling the screen with a return bar otherwise. show displays that popup, and choosing a row
 * jumps the viewer to the link's target page and dismisses it.
 */
package com.galvovex.dps.view.menu.outline;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.core.ViewerActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.view.menu.PdfPageTopMenu;

import java.util.List;

import org.ebookdroid.core.codec.OutlineLink;

/**
 * 类说明：PDF书目录
 */
public class PdfMenuDropDialog {
	private static final String TAG = "MenuDropDialog";

	private Context mContext;
	private static final int MARGIN_Right = 350;
	private ListView listview;
	private int mScreenWidth;
	private int mScreenHeight;
	private PopupWindow mPopupWindow;
	private PdfPageTopMenu mPageTopMenu;
	private List<OutlineLink> outlineLinks;
	
	/**
	 * @param catalogX 目录按钮的x值
	 * @param catalogY 目录按钮的y值
	 */
	public PdfMenuDropDialog(PdfPageTopMenu pageTopMenu, Context context, int buttonWidth, int catalogX, int catalogY){
		mPageTopMenu = pageTopMenu;
		mContext = context;
		outlineLinks = ((ViewerActivity)mContext).getOutline();
		int[] metrics = AndroidUtils.getScreenWidthAndHeight(mContext);
		mScreenWidth = metrics[0];
		mScreenHeight = metrics[1];		
		this.catalogX = catalogX;
		this.catalogY = catalogY;
		initliaze();
	}
	
	private void initliaze(){
		listview = new ListView(mContext);
		PdfPageListViewAdapter cplva = new PdfPageListViewAdapter(mContext, outlineLinks);  
		listview.setDividerHeight(1);
		listview.setDivider(mContext.getResources().getDrawable(R.drawable.listview_divider));
		listview.setAdapter(cplva);  
		listview.setOnItemClickListener(listener);  
		listview.setCacheColorHint(0);  
		listview.setSelector(new ColorDrawable(0)); 
		listview.setScrollbarFadingEnabled(true);
		
		FrameLayout toc = new FrameLayout(mContext);
		// The list starts with full-size params, then margins of 60 scaled units on top and 55 at
		// the bottom leave room for the title and space below.
		toc.addView(listview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		int width = AndroidUtils.transform(300);
		int height = AndroidUtils.transform(460);
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		lp.leftMargin = AndroidUtils.transform(10);
		lp.topMargin = AndroidUtils.transform(60);
		lp.rightMargin = AndroidUtils.transform(10);
		lp.bottomMargin = AndroidUtils.transform(55);
		listview.setLayoutParams(lp);
		
		TextView textView = new TextView(mContext);
		textView.setText("目  录");
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(25);
		textView.setGravity(Gravity.CENTER);
		// On a pad the title sits directly in the frame, 50 units tall below a 10-unit top margin,
		// filling the 60-unit gap above the list.
		if(DPSApplication.isPad){
			toc.addView(textView);
			FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			lp2.topMargin = AndroidUtils.transform(10);
			lp2.height = AndroidUtils.transform(50);
			textView.setLayoutParams(lp2);
		}
		// On a phone the title is centred in a 50-unit bar with a return icon that dismisses the
		// popup, and the popup takes the full screen size.
		if(!DPSApplication.isPad){
			RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AndroidUtils.transform(50));
			RelativeLayout titleRelative = new RelativeLayout(mContext);
			titleRelative.setLayoutParams(paramsTitle);
			titleRelative.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.kernel_bar_bg_h_new));
			
			
			ImageView iconReturn = new ImageView(mContext);
			iconReturn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.topmenu_returnshelf_selector));
			titleRelative.addView(iconReturn);
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(AndroidUtils.transform(40), AndroidUtils.transform(40));
			params1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			iconReturn.setLayoutParams(params1);
			iconReturn.setOnClickListener(mImageClickListener);
			
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			textView.setLayoutParams(params2);
			textView.setTextColor(Color.WHITE);
			titleRelative.addView(textView);
			toc.addView(titleRelative);
			
			width = mScreenWidth;
			height = mScreenHeight;
		}
		// The popup is created unfocusable; show enables focus and outside touches before
		// displaying it.
		mPopupWindow = new PopupWindow(toc, width, height, false);
		// On older Android releases a PopupWindow needs a background for outside touches to
		// dismiss it, so both branches set one.
		if(!DPSApplication.isPad){
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		}else{
			Resources res = mContext.getResources();  
			mPopupWindow.setBackgroundDrawable(res.getDrawable(R.drawable.dropmenu_bg_new)); 
		}
		
	}
	
	private int catalogX;
	private int catalogY;
	
	/**
	 * On a pad buttonWidth sets the drop-down offset below the top menu; if transform(130) returns
	 * 130, a buttonWidth of 200 gives an x offset of 70.
	 */
	public void show(int buttonWidth){
		listview.hasWindowFocus();
		int[] metrics = AndroidUtils.getScreenWidthAndHeight(mContext);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		// On a phone the popup is centred in the top menu's window and then resized to the current
		// screen metrics.
		if(!DPSApplication.isPad){
			mPopupWindow.showAtLocation(mPageTopMenu, Gravity.CENTER, 0, 0);  
			mPopupWindow.update(metrics[0], metrics[1]);
		}else{
			int xMargin=AndroidUtils.transform(130);
			mPopupWindow.showAsDropDown(mPageTopMenu,(buttonWidth-xMargin), 0);  
			mPopupWindow.update();
		}
		
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
			@Override
			public void onDismiss() {
				mPopupWindow.dismiss();
			}
		});
		
	}
	
	View.OnClickListener mImageClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			mPopupWindow.dismiss();
		}
	};
	
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,	long id) {
			// Null links and links whose target page is -1 only close the popup.
			OutlineLink link = outlineLinks.get(position);
			if(link != null && link.targetPage != -1)
				((ViewerActivity)mContext).jumpToPage(link.targetPage);
			mPopupWindow.dismiss();
		}
	};
	
}
