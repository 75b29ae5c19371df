/*
 * Combines a MyPaintView drawing surface with a PdfVGTouchViewHelper that loads annotation content
 * for the current PDF page. The constructors create the paint view, size it to explicit dimensions
 * or to its parent, and then build the helper with this view and the annotation view. Each open
 * variant chooses content and an EducationRecord and passes both to the helper's load; a fresh
 * record gets book, user and page from the annotation view. Most other methods pass straight
 * through to the paint view, and release and cancale pass through to the helper.
 */
package com.galvovex.dps.view.annotation;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;

import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

import org.json.JSONException;
import org.json.JSONObject;

import altanex.jni.MgStorage;
import altanex.view.MyPaintView;

public class PdfVGTouchView{
	private PdfVGTouchViewHelper mLoadAnnHelper;
	private MyPaintView mPaintView;
	private SharedPreferences mSharedPreferences;
	private Context mContext;
	private PdfAnnotationView mAnnView;
	
	public PdfVGTouchView(Context context, PdfAnnotationView annView, int w, int h) {
		mContext = context;
		mAnnView = annView;
		
		mPaintView = new MyPaintView(mContext);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
		mPaintView.getView().setLayoutParams(params);
		
		// The helper is created after mPaintView is assigned, so calls it makes back through this
		// object find the paint view already in place.
		mLoadAnnHelper = new PdfVGTouchViewHelper(mContext, this, annView);
	}
	
	public PdfVGTouchView(Context context, PdfAnnotationView annView) {
		mContext = context;
		mAnnView = annView;
		
		mPaintView = new MyPaintView(mContext);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		mPaintView.getView().setLayoutParams(params);
		
		mLoadAnnHelper = new PdfVGTouchViewHelper(mContext, this, annView);
	}
	
	public View getCoreView(){
		return mPaintView.getView();
	}
	
	public void open() {
		// Starts a blank annotation: there is no content, but there is a fresh record.
		EducationRecord record = getNewRecord();
		mLoadAnnHelper.load(null, record);
	}

	public void open(EducationRecord record) {
		// Loads the saved "endorse.vg" file, found by the record's user id and record id.
		String content = FileHandlerUtil.readFile(EducationRecordUtil
				.getFileName(record.getUserId(), record.getId(), "endorse.vg"));
		mLoadAnnHelper.load(content, record);
	}

	/**
	 * fileName is passed as the helper's content argument. A new record is attached only when
	 * isNew is true; otherwise the record is null.
	 */
	public void open(String fileName, boolean isNew) {
		if(isNew){
			EducationRecord record = getNewRecord();
			mLoadAnnHelper.load(fileName, record);
		}else
			mLoadAnnHelper.load(fileName, null);
	}

	private EducationRecord getNewRecord() {
		EducationRecord record = EducationRecordManager
				.getRecordInstance(EducationRecordUtil.ANNOTATION_TYPE);
		record.setBookId(mAnnView.getmBookId());
		record.setUserId(mAnnView.getmUserId());
		// The page number is 1-based, from the annotation view's current docIndex.
		record.setPageNum(mAnnView.getmPage().index.docIndex + 1);
		record.setExfcId("");
		JSONObject jsonObject = new JSONObject();
		try {
			// The "data" preferences are fetched on first use and cached.
			if (mSharedPreferences == null) {
				mSharedPreferences = mContext.getSharedPreferences(
						"data", Context.MODE_PRIVATE);
			}
			// The meta JSON stores the user name, or "XXX" when none is saved. If put fails, the
			// meta stays "{}".
			jsonObject.put("userName", mSharedPreferences.getString(
					"user_name", "XXX"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		record.setMeta(jsonObject.toString());
		record.setShareState(0);
		record.setName("批注");
		return record;
	}
	
	public void close(){
		
	}
	
	public void release(){
		// Releases only the helper; the paint view is left as it is.
		mLoadAnnHelper.release();
	}
	
	public PdfVGTouchViewHelper getVGTouchViewHelper(){
		return mLoadAnnHelper;
	}

	public byte[] getCanvasBitmap() {
		return mPaintView.getCanvasBitmap();
	}

	/**
	 * Passes the command on to the helper's cancle.
	 */
	public void cancale(int vgtouchCommand) {
		mLoadAnnHelper.cancle(vgtouchCommand);
	}

	public boolean isPainted() {
		return mPaintView.isPainted();
	}

	public void playback(MgStorage mgStorage) {
		mPaintView.playback(mgStorage);
	}

	public void setDynamicShapes(MgStorage mgStorage) {
		mPaintView.setDynamicShapes(mgStorage);
	}

	public void postInvalidate() {
		mPaintView.postInvalidate();
	}

	public void clearRemainShapes() {
		mPaintView.clearRemainShapes();
	}

	public void setGestureEnable(boolean isEnable) {
		mPaintView.setGestureEnable(isEnable);
	}

	public void loadFromString(String strShapesData) {
		mPaintView.loadFromString(strShapesData);
	}

	public void clearShapes() {
		mPaintView.clearShapes();
	}

	public String getSaveContent(boolean bReplaceTmpFiles) {
		return mPaintView.getSaveContent(bReplaceTmpFiles);
	}

	public int getChangeCount() {
		return mPaintView.getChangeCount();
	}

	public int getRedrawCount() {
		return mPaintView.getRedrawCount();
	}

	public void record(MgStorage mgStorage) {
		mPaintView.record(mgStorage);
	}

	public void getDynamicShapes(MgStorage mgStorage) {
		mPaintView.getDynamicShapes(mgStorage);
	}

	public void clearAllUnusedFiles() {
		mPaintView.clearAllUnusedFiles();
	}

	public void setDisallowInterceptTouchEvent(boolean isAllow) {
		mPaintView.setDisallowInterceptTouchEvent(isAllow);
	}

	public MyPaintView getCover() {
		return mPaintView;
	}
}
