/*
 * Shows a popup where the reader types a query, runs the search off the UI thread and lists the
 * hits, then draws a highlight view over each hit box on the page being shown. The search button
 * first strips the previous search's highlights from the current page, then starts a SearchTask.
 * That task fills searchResultData with hits keyed by 1-based page number, and fills resultList
 * with all hits in page order plus a summary row. Tapping a row scrolls the reader to that page
 * and draws its highlights. The context must be a ReaderActivity, since it is cast to one
 * throughout.
 */
package com.galvovex.dps.view.menu.search;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galvovex.cebx.api.JournalService;
import com.galvovex.cebx.internal.domain.journal.model.Cover;
import com.galvovex.cebx.internal.domain.journal.model.Search;
import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.view.eduactionrecord.adapter.ScrollPageCallBack;
import com.galvovex.dps.view.menu.ReaderPageTopMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MenuSearchDialogNew {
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
	/**
	 * Hits keyed by 1-based page number, while currentPageNum is the 0-based pager index, hence
	 * the "+ 1" at each lookup; each search replaces it.
	 */
	private HashMap<Integer, ArrayList<Search>> searchResultData;
	/**
	 * Sent to the search as a string; keeps its last value when the orientation check matches
	 * neither landscape nor portrait.
	 */
	private boolean isPortrait = true;
	private int sdkVersion;
	/**保存窗体出现的位置*/
	private int searchX;
	/**保存窗体出现的位置*/
	private int searchY;
	private Cover mCover;
	private ReaderPageTopMenu mPageTopMenu;
	/**
	 * The 0-based page whose highlights the next search removes; it is refreshed on each click and
	 * set when a result row is tapped.
	 */
	private int currentPageNum;

	public MenuSearchDialogNew(ReaderPageTopMenu menu,int searchX, int searchY,Context context,final Cover cover) {
		
		this.searchX = searchX;
		this.searchY = searchY;
		this.mContext = context;
		this.mPageTopMenu = menu;
		// mContext must already be set here, as initliaze inflates views and reads the orientation
		// through it.
		initliaze();
		mCover = cover;
		currentPageNum = ((ReaderActivity)mContext).getCurrentPagerIndex();
	}

	protected void initliaze() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.search_dpub_dialog, null);
		sdkVersion = AndroidUtils.getAndroidSdkVersionCode();
		journalService = DPSApplication.engine
				.getJournalService();
		mSearchView = (EditText) v.findViewById(R.id.edit_search);
		search = (Button) v.findViewById(R.id.search);
		listview = (ListView) v.findViewById(R.id.list);
		listview.setVisibility(View.INVISIBLE);
		listview.setDividerHeight(1);
		listview.setDivider(mContext.getResources().getDrawable(R.drawable.listview_divider));
		listview.setCacheColorHint(0);
		listview.setSelector(new ColorDrawable(0));
		listview.setScrollbarFadingEnabled(true);
		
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
				//打开新的搜索时，清除上一次搜索结果
				if(searchResultData != null){
					currentPageNum = ((ReaderActivity)mContext).getCurrentPagerIndex();
					ArrayList<Search> data = new ArrayList<Search>();
					// Page n of the map is pager index n - 1, so index 4 reads key 5.
					if(searchResultData.containsKey(currentPageNum + 1)) {
						data.addAll(searchResultData.get(currentPageNum + 1));
					}
					// One removal pass is made for each highlight box of the previous search on
					// this page, matching how many views were added for it.
					for (int i = 0; i < data.size(); i++) {
						ArrayList<Box> boxList = data.get(i).getBoxList();
						for (int j = 0; j < boxList.size(); j++) {
							// Overlays are inserted into the layout at box indices 0..n-1, so they
							// sit at the front; each pass removes the first child while it is one.
							if(((ReaderActivity)mContext).getReaderPageView().getCurrentReaderLayout().getChildAt(0) instanceof DrawView){
								((ReaderActivity)mContext).getReaderPageView().getCurrentReaderLayout().removeViewAt(0);
							}
						}
					}

				}
				((ReaderActivity)mContext).getReaderPageView().getCurrentReaderLayout().clearFocus();;
				// Re-enabled in onPostExecute, so a second search cannot start while one runs.
				search.setClickable(false);
				String text = mSearchView.getText().toString();
				// AsyncTask takes one parameter type, so the flag and the SDK version travel as
				// strings in this order and doInBackground parses them back.
				String params[] = new String[]{String.valueOf(isPortrait),String.valueOf(sdkVersion),text};
				new SearchTask().execute(params);

			}
		});
		
		if(!DPSApplication.isPad){
			int width = AndroidUtils.transform(350);;
			int height = -2;
			int[] screen = AndroidUtils.getScreenWidthAndHeight(mContext);
			width = screen[0];
			height = screen[1];
			// On phones the popup fills the screen; on pads it is 350 transformed units wide and
			// wraps its content height (-2 is WRAP_CONTENT).
			mPopupWindow = new PopupWindow(v, width,height , false);
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		}else{
			int width = AndroidUtils.transform(350);;
			int height = -2;
			mPopupWindow = new PopupWindow(v, width, height, false);
			mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.search_dpub_dialog_bg));
		}

	}

	/**
	 * 显示弹出列表
	 */
	public void showPopupWindow(){
		mSearchView.hasWindowFocus();
		if(!DPSApplication.isPad){
			mPopupWindow.showAtLocation(mPageTopMenu, Gravity.CENTER, 0, 0);
		}else{
				// On pads the popup drops below the top menu, shifted left of searchX by half of
				// 310 transformed units.
				mPopupWindow.showAsDropDown(mPageTopMenu ,searchX-AndroidUtils.transform(310)/2, 0);
		}

		// These are set after showing, so the update() below is what applies them.
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true); 
		mPopupWindow.update();
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){

			@Override
			public void onDismiss() {
				mPopupWindow.dismiss();		
			}

		});

	}
	
	
	class SearchTask extends AsyncTask<String, Integer, Boolean> {
		String deviceID;
		private ProgressDialog dialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Drops the previous search's hits before the new map replaces this one.
			if(searchResultData!=null){
				searchResultData.clear();
			}
			dialog = new ProgressDialog(((ReaderActivity) mContext));
			dialog.setIndeterminate(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			searchResultData = journalService.searchPageData(Boolean.valueOf(params[0]),
					Integer.valueOf(params[1]), params[2]);
			if(resultList != null){
				resultList.clear();
			}
			// Keys are sorted so the flat list runs in ascending page order: the map {3:[a,b],
			// 1:[c]} gives [c, a, b].
			List<Integer> mapValues = new ArrayList();
			for(Integer page:searchResultData.keySet()){
				mapValues.add(page.intValue());
			}
			Collections.sort(mapValues);
			
			for(int page:mapValues){
				resultList.addAll(searchResultData.get(page));
			}
			
			// The summary row goes last and has no page number; its count is taken before it is
			// added, so the example above reports 3.
			Search s = new Search();
			s.setText("共找到"+resultList.size()+"个匹配的搜索结果");
			resultList.add(s);
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// The adapter and the row listener are created on the first search only; later
			// searches hand the list to the existing adapter.
			if (pageListAdapter == null) {
				pageListAdapter = new SearchListViewAdapter(((ReaderActivity) mContext), resultList);
				listview.setAdapter(pageListAdapter);
				listview.setOnItemClickListener(listener);
			} else {
				pageListAdapter.reflashItemList(resultList);
			}
			listview.setVisibility(View.VISIBLE);
			mPopupWindow.update();
			search.setClickable(true);
			// Finds the first result on the page being shown, draws a DrawView for every box of
			// that page's hits and returns, so highlights are added once rather than once per hit
			// on the page.
			for(int i=0;i<resultList.size();i++){
				if(resultList!=null&&resultList.get(i)!=null&&resultList.get(i).getPageNume()!=null){
					// The page string loses its first and last character and is then parsed and
					// made 0-based, so inner digits 12 give index 11.
					int pageNum = (Integer.valueOf(resultList.get(i).getPageNume().substring(1, resultList.get(i).getPageNume().length() -1)) - 1);
					if(pageNum == currentPageNum){
						ArrayList<Search> searchs = new ArrayList<Search>();
						if(searchResultData.containsKey(pageNum + 1)) {
							searchs.addAll(searchResultData.get(pageNum + 1));
						}
						for (int j = 0; j < searchs.size(); j++) {
							ArrayList<Box> boxList = searchs.get(j).getBoxList();
							
							for (int k = 0; k < boxList.size();k++) {
								// Each highlight is inserted at index k, which keeps all overlays
								// at the front of the layout, where the search button's removal
								// loop looks for them.
								DrawView drawView = new DrawView(((ReaderActivity)mContext),boxList.get(k));
								((ReaderActivity)mContext).getReaderPageView().getCurrentReaderLayout().addView(drawView,k);
							}
						}
						return;
					}
				}
			}
		}
	}
	
	/**
	 * Rows without a page number, such as the summary row, do nothing when tapped.
	 */
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			//当前点击的item跳转到当前点击的item对象所在页
			if (resultList != null) {
				if (resultList.get(position) != null) {
					if (resultList.get(position).getPageNume() != null) {
						int pageNum = (Integer.valueOf(resultList.get(position).getPageNume().substring(1, resultList.get(position).getPageNume().length() -1)) - 1);
						// Stored so the next search clears the highlights drawn on this page.
						currentPageNum = pageNum;
						((ReaderActivity) mContext).scrollPageCallBack(pageNum,new ScrollPageCallBack() {
							
							@Override
							public void finish() {
								// Runs when the scroll finishes, so the highlights go into the
								// layout of the page scrolled to.
								ArrayList<Search> searchs = new ArrayList<Search>();
								if(searchResultData.containsKey(pageNum + 1)) {
									searchs.addAll(searchResultData.get(pageNum + 1));
								}
								for (int i = 0; i < searchs.size(); i++) {
									ArrayList<Box> boxList = searchs.get(i).getBoxList();
									for (int j = 0; j < boxList.size();j++) {
										DrawView drawView = new DrawView(((ReaderActivity)mContext), boxList.get(j));
										((ReaderActivity)mContext).getReaderPageView().getCurrentReaderLayout().addView(drawView,j);
									}
								}
								
							}
						});
						mPopupWindow.dismiss();
					}
				}
			}

		}
	};
	
}
