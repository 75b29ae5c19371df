/*
 * Wraps a MyPaintView drawing surface so it can be laid over a reader page and loaded with
 * annotation content. Content comes in through the open overloads, which pass it to a
 * VGTouchViewHelper together with an EducationRecord. That record is the one stored on disk,
 * freshly built from the AnnotationView's book, user and page, or absent. Most other methods hand
 * the call straight to the paint view, and release goes through the helper. The helper is created
 * last in each constructor because it reads the paint view back through getCover.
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

public class VGTouchView {
	private Context mContext;
	private MyPaintView mPaintView;
	private VGTouchViewHelper mLoadAnnHelper;
	private SharedPreferences mSharedPreferences;
	private AnnotationView mAnnView;

	/**
	 * Sizes the paint view to the given width and height. The other constructor fills its parent
	 * instead.
	 */
	public VGTouchView(Context context, AnnotationView annView, int width, int height) {
		mContext = context;
		mAnnView = annView;
		mPaintView = new MyPaintView(mContext);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
		mPaintView.getView().setLayoutParams(lp);
		mLoadAnnHelper = new VGTouchViewHelper(mContext, this, annView);
	}

	public VGTouchView(Context context, AnnotationView annView) {
		mContext = context;
		mAnnView = annView;
		mPaintView = new MyPaintView(mContext);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		mPaintView.getView().setLayoutParams(lp);

		mLoadAnnHelper = new VGTouchViewHelper(mContext, this, annView);
	}

	public View getCoreView() {
		return mPaintView.getView();
	}

	public void open() {
		// A new record carries shareState 0, so the helper treats it as the user's own editable
		// annotation.
		EducationRecord record = getNewRecord();
		mLoadAnnHelper.load(null, record);
	}

	/**
	 * Reads the saved "endorse.vg" file from the record's folder and loads it under that record's
	 * id.
	 */
	public void open(EducationRecord record) {
		String content = FileHandlerUtil.readFile(EducationRecordUtil.getFileName(record.getUserId(), record.getId(),
				"endorse.vg"));
		mLoadAnnHelper.load(content, record);
	}

	/**
	 * 加载vg文件
	 * 
	 * @param content
	 *            vg内容
	 */
	public void open(String content, boolean needReEdit) {
		// With needReEdit the content is tied to a new record, so it can later be saved as the
		// user's own. Without it, no record is passed, so the helper picks a random file path and
		// keeps no current record.
		if (needReEdit) {
			EducationRecord educationRecord = getNewRecord();
			mLoadAnnHelper.load(content, educationRecord);
		} else {
			mLoadAnnHelper.load(content, null);
		}

	}

	/**
	 * Builds an unsaved annotation record for the page the AnnotationView currently shows. Its
	 * meta is a JSON object holding only the user name, read from the "data" preferences, and it
	 * falls back to "XXX" when no name is stored. The preferences handle is fetched on first use
	 * and kept.
	 */
	private EducationRecord getNewRecord() {
		EducationRecord record = EducationRecordManager.getRecordInstance(EducationRecordUtil.ANNOTATION_TYPE);
		record.setBookId(mAnnView.getmBookId());
		record.setUserId(mAnnView.getmUserId());
		record.setPageNum(mAnnView.getmPage().getIndex());
		record.setExfcId("");
		JSONObject json = new JSONObject();
		try {
			if (mSharedPreferences == null) {
				mSharedPreferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
			}
			String userName = mSharedPreferences.getString("user_name", "XXX");
			json.put("userName", userName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		record.setMeta(json.toString());
		record.setShareState(0);
		record.setName("批注");

		return record;
	}

	public void close() {
	}

	public void release() {
		mLoadAnnHelper.release();
	}

	public VGTouchViewHelper getVGTouchViewHelper() {
		return mLoadAnnHelper;
	}

	public byte[] getCanvasBitmap() {
		return mPaintView.getCanvasBitmap();
	}

	public void cancale(int i) {
		mLoadAnnHelper.cancle(i);
	}

	public boolean isPainted() {
		return mPaintView.isPainted();
	}

	public void playback(MgStorage s) {
		mPaintView.playback(s);
	}

	public void setDynamicShapes(MgStorage s) {
		mPaintView.setDynamicShapes(s);
	}

	public void postInvalidate() {
		mPaintView.postInvalidate();
	}

	public void clearRemainShapes() {
		mPaintView.clearRemainShapes();
	}

	public void setGestureEnable(boolean b) {
		mPaintView.setGestureEnable(b);
	}

	public void loadFromString(String content) {
		mPaintView.loadFromString(content);
	}

	public void clearShapes() {
		mPaintView.clearShapes();
	}

	public String getSaveContent(boolean bAll) {
		return mPaintView.getSaveContent(bAll);
	}

	public int getChangeCount() {
		return mPaintView.getChangeCount();
	}

	public int getRedrawCount() {
		return mPaintView.getRedrawCount();
	}

	public void record(MgStorage s) {
		mPaintView.record(s);

	}

	public void getDynamicShapes(MgStorage s) {
		mPaintView.getDynamicShapes(s);
	}

	public void clearAllUnusedFiles() {
		mPaintView.clearAllUnusedFiles();
	}

	public void setDisallowInterceptTouchEvent(boolean disallow) {
		mPaintView.setDisallowInterceptTouchEvent(disallow);
	}

	public MyPaintView getCover() {
		return mPaintView;
	}

}
