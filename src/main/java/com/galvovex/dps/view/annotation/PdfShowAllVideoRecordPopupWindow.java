/*
 * Lists the current page's screen recordings in a popup below the play button and starts playback
 * of the one the user taps. The constructor builds the list, adapter and popup once. Each show()
 * queries records by book, user and page, then sizes the list to at most three rows and shows it.
 * If there are no records, it resets the play button and shows a toast instead. A tapped item
 * closes the popup and goes to the annotation view's onPlay.
 */
package com.galvovex.dps.view.annotation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;

import java.util.List;

public class PdfShowAllVideoRecordPopupWindow {
	private static final int WIDTH = AndroidUtils.transform(240);
	/**
	 * Margin on each side of the list; TW_NUMBER covers the top and bottom margins together.
	 */
	private static final int TEN_NUMBER = AndroidUtils.transform(10);
	private static final int TW_NUMBER = AndroidUtils.transform(20);
	private PopupWindow mRecordPopupWindow;
	private Context mContext;
	private PdfAnnotationView mAnnoView;
	private PdfButtonView mButtonView;
	private ListView mVideoRecordListView;
	private AnnotationVideoAdapter mVideoRecordAdapter;
	
	public PdfShowAllVideoRecordPopupWindow(Context context, PdfAnnotationView view, PdfButtonView buttonView) {
		this.mAnnoView = view;
		this.mContext = context;
		this.mButtonView = buttonView;
		
		initPopupWindow();
	}
	
	private void initDataAdapter() {
		// Closes an open popup before its list is rebuilt.
		if (mRecordPopupWindow != null && mRecordPopupWindow.isShowing()) {
			mRecordPopupWindow.dismiss();
		}

		// The adapter starts with no list; show() supplies the records.
		mVideoRecordAdapter = new AnnotationVideoAdapter(mContext, null, mAnnoView.getmUserId());
		LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mRootShapeView = mLayoutInflater.inflate(R.layout.annotation_video_view, null);
		mVideoRecordListView = (ListView) mRootShapeView.findViewById(R.id.annotation_video_list);
		mVideoRecordListView.setAdapter(mVideoRecordAdapter);
		mVideoRecordListView.setOnItemClickListener(onItemClickListener);

		// The PopupWindow is created only once and keeps its settings after that.
		if (mRecordPopupWindow == null) {
			mRecordPopupWindow = new PopupWindow(mContext);
			mRecordPopupWindow.setContentView(mRootShapeView);
			mRecordPopupWindow.setWidth(WIDTH);
			mRecordPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			mRecordPopupWindow.setOutsideTouchable(false);	//不可点击外部消失
			mRecordPopupWindow.setFocusable(true);			//可获得焦点
			mRecordPopupWindow.update();
		}
	}
	
	private void initPopupWindow() {
		initDataAdapter();
	}
	
	public void show() {
		// The query record holds book id, user id and a 1-based page number, so docIndex 0 becomes
		// page 1.
		EducationRecord mRecordQuery  = EducationRecordManager.getRecordInstance(EducationRecordUtil.RECORD_SCREEN_TYPE);
		mRecordQuery.setBookId(mAnnoView.getmBookId());
		mRecordQuery.setUserId(mAnnoView.getmUserId());
		mRecordQuery.setPageNum(mAnnoView.getmPage().index.docIndex + 1);
    	
    	List<EducationRecord> data = EducationRecordManager.getEducationRecordInPage(mContext, mRecordQuery);
    	if (null != data && data.size() > 0) {
    		mVideoRecordAdapter.setList(data);
    		mVideoRecordAdapter.notifyDataSetChanged();
    		
    		// Measures the first row with unspecified specs, which gives its natural height; the
    		// row height comes from this one row.
    		View listViewItem = mVideoRecordAdapter.getView(0, null, mVideoRecordListView);
    		listViewItem.measure(0, 0); 
    		int singleHeight = listViewItem.getMeasuredHeight();
    		// show at most three rows
    		int count = 3;
    		if(data.size() <= 3)
    			count = data.size();
    		ViewGroup.LayoutParams params = mVideoRecordListView.getLayoutParams();
    		// For example, with 80 px rows, 2 px dividers and 5 records, count is 3, the list
    		// height is 3*80 + 3*2 = 246, and the popup is 246 + TW_NUMBER tall so the margins
    		// fit.
    		params.height = singleHeight * count + mVideoRecordListView.getDividerHeight() * count;
    		mRecordPopupWindow.setHeight(params.height + TW_NUMBER);
    		((ViewGroup.MarginLayoutParams) params).setMargins(TEN_NUMBER, TEN_NUMBER, TEN_NUMBER, TEN_NUMBER);
    		mVideoRecordListView.setLayoutParams(params);
    		
        	mRecordPopupWindow.showAsDropDown(mButtonView.getPlayBtn());
    	} else {
    		// With no records, the play button image is reset and the popup is not shown.
    		mButtonView.getPlayBtn().setBackgroundResource(R.drawable.draw_play_below);
    		Toast.makeText(mContext, "没有录屏记录", Toast.LENGTH_SHORT).show();
    	}
	}
	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only taps on the record list are handled; the popup closes before playback starts.
			if (parent.getId() == R.id.annotation_video_list) {
				mRecordPopupWindow.dismiss();
				EducationRecord record = (EducationRecord) ((ListView) parent).getItemAtPosition(position);
				mAnnoView.onPlay(record);
			}
		}
	};

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		mRecordPopupWindow.setOnDismissListener(listener);
	}
}
