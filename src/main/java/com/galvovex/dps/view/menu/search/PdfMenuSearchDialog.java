/*
 * Shows a search box for the PDF viewer and hands the typed text to ViewerActivity.SearchText;
 * this class fills no results, so its list stays hidden. On phones the inflated layout is wrapped
 * under a title bar whose back icon closes the popup, and the popup fills the screen. On pads the
 * bare layout is shown in a 350 by 50 unit popup that drops below the top menu. The context must
 * be a ViewerActivity.
 */
package com.galvovex.dps.view.menu.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.cebx.api.JournalService;
import com.galvovex.cebx.internal.domain.journal.model.Search;
import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.core.ViewerActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.view.menu.PdfPageTopMenu;

import java.util.ArrayList;
import java.util.HashMap;

public class PdfMenuSearchDialog {
	private ListView listview;
	private JournalService journalService;
	private PopupWindow mPopupWindow;
	private EditText mSearchView;
	private Button search;
	private Context mContext;
	/**定义适配器*/
	private SearchListViewAdapter pageListAdapter;
	/**定义一个结果集合*/
	private ArrayList<Search> resultList = new ArrayList<Search>();
	private HashMap<Integer, ArrayList<Search>> searchResultData;
	private boolean isPortrait = true;
	private int sdkVersion;
	/**保存窗体出现的位置*/
	private int searchX;
	/**保存窗体出现的位置*/
	private int searchY;
	private PdfPageTopMenu mPageTopMenu;
	/**保存搜索内容*/
	public static String searchText = null;
	/**保存是否是搜索状态*/
	public static boolean isSearched = false;
	public PdfMenuSearchDialog(PdfPageTopMenu menu,int searchX, int searchY,Context context) {
		this.searchX = searchX;
		this.searchY = searchY;
		this.mContext = context;
		this.mPageTopMenu = menu;
		initliaze();
	}

	/**
	 * 对View进行初始化
	 * */
	protected void initliaze() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.search_dialog, null);
		sdkVersion = AndroidUtils.getAndroidSdkVersionCode();
		journalService = DPSApplication.engine.getJournalService();
		mSearchView = (EditText) v.findViewById(R.id.edit_search);
		
		search = (Button) v.findViewById(R.id.search);
		listview = (ListView) v.findViewById(R.id.list);
		listview.setVisibility(View.INVISIBLE);
		
		/**
		 * 如果屏幕方向是横向显示
		 */
		if (AndroidUtils.isOrientationLandscape(mContext)) {
			isPortrait = false;
		}
		/**
		 * 如果屏幕方向是纵向显示
		 */
		else if (AndroidUtils.isOrientationPortrait(mContext)) {
			isPortrait = true;
		}

		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				search.setClickable(true);
				searchText = mSearchView.getText().toString();
				if(searchText != null){
					((ViewerActivity) mContext).SearchText(searchText, "true");
				}
				// On phones the full-screen popup closes once the query is sent; on pads it stays
				// open.
				if(!DPSApplication.isPad){
					mPopupWindow.dismiss();
				}
			}
		});
		
		// These are the pad sizes; the phone branch below replaces both with the screen size.
		int width = AndroidUtils.transform(350);;
		int height = AndroidUtils.transform(50);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// A vertical container used only on phones, holding the title bar above the inflated
		// layout.
		LinearLayout linearlayout = new LinearLayout(mContext);
		linearlayout.setOrientation(LinearLayout.VERTICAL);
		linearlayout.setLayoutParams(param);
		
		if(!DPSApplication.isPad){
			int[] screen = AndroidUtils.getScreenWidthAndHeight(mContext);
			width = screen[0];
			height = screen[1];
			// On phones the edit field is stretched to the screen width.
			mSearchView.getLayoutParams().width = width;
			mSearchView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.edit_btn_style));
			// The 40-unit search button gets a negative left margin of 50 units, which shifts it
			// left of its normal place, and a 10-unit top margin.
			param = new LinearLayout.LayoutParams(AndroidUtils.transform(40),AndroidUtils.transform(40));
			param.leftMargin = -AndroidUtils.transform(50);
			param.topMargin = AndroidUtils.transform(10);
			search.setLayoutParams(param);
			
			// The title bar is 48 units high, with a back icon centred vertically at its left and
			// a white title centred in it.
			RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AndroidUtils.transform(48));
			RelativeLayout relat = new RelativeLayout(mContext);
			relat.setLayoutParams(layout);
			relat.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.kernel_bar_bg_h_new));
			ImageView imageview = new ImageView(mContext);
			imageview.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.topmenu_returnshelf_selector));
			relat.addView(imageview);
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(AndroidUtils.transform(40),AndroidUtils.transform(40));
			p.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			imageview.setLayoutParams(p);
			// The back icon only dismisses the popup.
			imageview.setOnClickListener(mImageClickListener);
			
			RelativeLayout.LayoutParams textview_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			textview_param.addRule(RelativeLayout.CENTER_IN_PARENT);
			TextView textview = new TextView(mContext);
			textview.setText("搜 索");
			textview.setTextSize(25);
			textview.setGravity(Gravity.CENTER);
			textview.setLayoutParams(textview_param);
			textview.setTextColor(Color.WHITE);
			relat.addView(textview);
			linearlayout.addView(relat);
			linearlayout.addView(v);
		}
		
		if(!DPSApplication.isPad){
			// Phones show the wrapper container at screen size on white; pads show the inflated
			// layout alone.
			mPopupWindow = new PopupWindow(linearlayout, width,height , false);
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		}else{
			mPopupWindow = new PopupWindow(v, width, height, false);
			mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.search_bg));
		}

	}
	
	View.OnClickListener mImageClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mPopupWindow.dismiss();
			
		}
	};

	/**
	 * 显示弹出列表
	 */
	public void showPopupWindow(int srcx){
		mSearchView.hasWindowFocus();
		int[] screen = AndroidUtils.getScreenWidthAndHeight(mContext);
		// Set before showing, so they are in effect when the popup appears.
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true); 
		if(!DPSApplication.isPad){
			mPopupWindow.showAtLocation(mPageTopMenu, Gravity.CENTER, 0, 0);
			// Resizes the popup to the screen size again each time it is shown.
			mPopupWindow.update(screen[0],screen[1]);
		}else{
			// On pads the popup is placed below the top menu, shifted left of srcx by 160
			// transformed units.
			mPopupWindow.showAsDropDown(mPageTopMenu ,srcx - AndroidUtils.transform(160), 0);
			mPopupWindow.update();
		}
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){

			@Override
			public void onDismiss() {
				mPopupWindow.dismiss();		
			}

		});

	}
}
