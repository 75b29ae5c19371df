/*
 * Shows a search popup under the page top menu, runs the typed query through the JournalService
 * off the UI thread, lists the hits by page and highlights a chosen hit on its page. A button
 * click packs orientation, SDK version and text into a SearchTask, whose doInBackground fills
 * searchResultData (page key to hits) and the flat resultList, and onPostExecute binds that list
 * to the adapter. Tapping a result scrolls the reader and, once scrolling finishes, adds a
 * DrawView per Box to the current reader layout, tracked in highlightViews for later removal.
 */
package com.galvovex.dps.view.menu.search;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import com.galvovex.dps.view.menu.PageTopMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** 搜索弹出窗口 */
public class MenuSearchDialog {
	private EditText mSearchView;

	private Context mContext;
	private PageTopMenu mPageTopMenu;

	private int searchX;
	private int searchY;

	private int sdkVersion;

	private ListView listview;
	private Button search;

	private PopupWindow mPopupWindow;
	private JournalService journalService;

	private SearchListViewAdapter pageListAdapter;
	private ArrayList<Search> resultList = new ArrayList<Search>();
	private HashMap<Integer, ArrayList<Search>> searchResultData;
	/**
	 * Overlays currently attached to the reader layout, filled in the item click callback and
	 * emptied only through clearHighlights.
	 */
	private ArrayList<DrawView> highlightViews = new ArrayList<DrawView>();

	/**
	 * Detaches each overlay from whatever ViewGroup holds it, then forgets them all, so repeated
	 * searches do not stack red rectangles.
	 */
	private void clearHighlights() {
		for (DrawView v : highlightViews) {
			if (v.getParent() instanceof ViewGroup) {
				((ViewGroup) v.getParent()).removeView(v);
			}
		}
		highlightViews.clear();
	}

	/**
	 * Set once in initliaze, and stays true if neither orientation check matches, so a later
	 * rotation does not change the flag sent with searches.
	 */
	private boolean isPortrait = true;

	public MenuSearchDialog(PageTopMenu parent, int x, int y, Context context,
			Cover mCover) {
		searchX = x;
		searchY = y;
		mContext = context;
		mPageTopMenu = parent;
		initliaze();
	}

	protected void initliaze() {

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.search_dialog, null);

		sdkVersion = AndroidUtils.getAndroidSdkVersionCode();
		journalService = DPSApplication.engine.getJournalService();

		mSearchView = (EditText) view.findViewById(R.id.edit_search);
		search = (Button) view.findViewById(R.id.search);
		listview = (ListView) view.findViewById(R.id.list);
		listview.setVisibility(View.INVISIBLE);

		if (AndroidUtils.isOrientationLandscape(mContext)) {
			isPortrait = false;

		} else if (AndroidUtils.isOrientationPortrait(mContext)) {
			isPortrait = true;
		}

		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stays disabled until onPostExecute re-enables it, so a second tap cannot start
				// an overlapping task while one runs.
				search.setClickable(false);
				String searchText = mSearchView.getText().toString();
				// Order matters: doInBackground reads index 0 as the orientation flag, 1 as the
				// SDK version and 2 as the query.
				String[] params = { String.valueOf(isPortrait),
						String.valueOf(sdkVersion), searchText };

				new SearchTask().execute(params);

			}
		});

		mPopupWindow = new PopupWindow(view, AndroidUtils.transform(350),
				LayoutParams.WRAP_CONTENT, false);
		mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.drawable.contents_midd_bg));

	}

	public void showPopupWindow() {
		mSearchView.hasWindowFocus();
		// Shifts left by half of transform(310) from searchX, so searchX 400 with transform(310)
		// at 310 gives an offset of 245.
		mPopupWindow.showAsDropDown(mPageTopMenu,
				searchX - AndroidUtils.transform(310) / 2, 0);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.update();
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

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
			clearHighlights();
			if (searchResultData != null) {
				searchResultData.clear();
			}
			// The cast requires the context to be a ReaderActivity, and the spinner cannot be
			// dismissed by touching outside while searching.
			dialog = new ProgressDialog((ReaderActivity) mContext);
			dialog.setIndeterminate(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			searchResultData = journalService.searchPageData(
					Boolean.valueOf(params[0]), Integer.valueOf(params[1]),
					params[2]);
			if (resultList != null) {
				resultList.clear();
			}

			// HashMap key order is unspecified, so page keys are sorted ascending before their
			// hits are joined, e.g. keys 7, 2, 5 put page 2's hits first.
			List<Integer> tempKeyList = new ArrayList<Integer>();
			//将searchResultData和resultList的顺序与文章阅读顺序保持一致
			for (Integer key : searchResultData.keySet()) {
				tempKeyList.add(key.intValue());
			}

			Collections.sort(tempKeyList);
			for (int key : tempKeyList) {
				resultList.addAll(searchResultData.get(key));

			}
			//添加搜索到几条记录Search对象
			Search search = new Search();
			search.setText("共找到" + resultList.size() + "个匹配的搜索结果");
			resultList.add(search);

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// The adapter is built once on the same resultList, and later searches refresh it
			// through reflashItemList.
			if (pageListAdapter == null) {
				pageListAdapter = new SearchListViewAdapter(
						(ReaderActivity) mContext, resultList);
				listview.setAdapter(pageListAdapter);
				listview.setOnItemClickListener(listener);
			} else {
				pageListAdapter.reflashItemList(resultList);
			}
			listview.setVisibility(View.VISIBLE);
			// 更新popupwindow尺寸
			mPopupWindow.update();
			search.setClickable(true);
		}

	}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			if (resultList != null && resultList.get(position) != null
					&& resultList.get(position).getPageNume() != null) {
				// Strips the first and last characters of the page text and subtracts one, so an
				// inner value of 12 gives zero-based index 11. Entries without page text fail the
				// check above and do nothing when tapped.
				final int pageNum = Integer.valueOf(resultList.get(position)
						.getPageNume()
						.substring(1,
								resultList.get(position).getPageNume()
										.length() - 1)) - 1;
				//根据搜索结果中的Box来高亮显示搜索到的内容
				((ReaderActivity) mContext).scrollPageCallBack(pageNum,
						new ScrollPageCallBack() {

							@Override
							public void finish() {
								// Runs after the reader reaches the page, and the map is keyed by
								// the one-based number, hence pageNum + 1, so a page with no entry
								// draws nothing.
								clearHighlights();
								ArrayList<Search> temp = new ArrayList<Search>();
								if (searchResultData.containsKey(pageNum + 1)) {
									temp.addAll(searchResultData.get(pageNum + 1));
								}

								for (int i = 0; i < temp.size(); i++) {
									ArrayList<Box> list = temp.get(i)
											.getBoxList();
									for (int j = 0; j < list.size(); j++) {
										DrawView drawView = new DrawView(
												(ReaderActivity) mContext,
												list.get(j));
										((ReaderActivity) mContext)
												.getReaderPageView()
												.getCurrentReaderLayout()
												.addView(drawView);
										highlightViews.add(drawView);
									}
								}
							}
						});
				// The popup closes right after the scroll request, and highlights appear later
				// when finish is called back.
				mPopupWindow.dismiss();
			}
		}
	};

}
