/*
 * Finds the annotation record for the current page and shows or edits it through one
 * PdfAnnotationView, created on first use and added to the given layout. Record-based calls query
 * EducationRecordManager, keep one unshared record and delete extra ones, then pick the record or
 * default form of the view's open methods. The IJSAnnotationHelper methods open a full-size view
 * for scripted drawing and read back its bitmap or shapes, returning null before any view exists.
 * Whichever getter runs first fixes that view's constructor and size for every later path.
 */
package com.galvovex.dps.view.annotation;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.util.ComparatorByShareState;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.ebookdroid.core.Page;

public class PdfAnnotationViewHandler implements IJSAnnotationHelper{
	private Context mContext;
	private ViewGroup mCurrentLayout;
	private PdfAnnotationView mAnnotationView;
	private Page mPage;
	private String mUserId;
	private String mBookId;
	public PdfAnnotationViewHandler(Context context, ViewGroup layout) {
		mContext = context;
		mCurrentLayout = layout;
	}

	public PdfAnnotationViewHandler(Context context, ViewGroup layout,
			Page page, String userId, String bookId) {
		mContext = context;
		mPage = page;
		mUserId = userId;
		mBookId = bookId;
		mCurrentLayout = layout;
	}

	/**
	 * Stored page numbers start at one, so docIndex 0 queries page 1. Records with share state 1
	 * are skipped before choosing. Returns null with no page, no query result or no remaining
	 * record.
	 */
	private EducationRecord getRecordInCurrentPage() {
		if (mPage != null) {
			EducationRecord queryRecord = EducationRecordManager.getRecordInstance(EducationRecordUtil.ANNOTATION_TYPE);
			queryRecord.setUserId(mUserId);
			queryRecord.setBookId(mBookId);
			queryRecord.setPageNum(mPage.index.docIndex + 1);
			List<EducationRecord> records = EducationRecordManager.getEducationRecordInPage(mContext, queryRecord);
			if (records != null) {
				List<EducationRecord> newRecords = new ArrayList<EducationRecord>();
				for (EducationRecord record : records) {
					if (record.getShareState() == 1) {
						continue;
					} else {
						newRecords.add(record);
					}
				}
				int size = newRecords.size();
				if (size > 1) {// 大于一个时保留排序后的第一个，同时删除其余共享状态为0的
					Collections.sort(newRecords, new ComparatorByShareState());
					for (int i = 1; i < size; i++) {
						if (newRecords.get(i).getShareState() == 0) {
							EducationRecordManager.delete(mContext, newRecords.get(i));//遍历删除
						}
					}

					return newRecords.get(0);
				} else if (size == 1) {
					return newRecords.get(0);
				} else {
					return null;
				}

			}
			return null;
		}
		return null;
	}

	/**
	 * Sized to the layout's width and height when first created, so the layout should already be
	 * measured. It is brought to front on every call, unlike the JS getters.
	 */
	private PdfAnnotationView getAnnotationView() {
		if (mAnnotationView == null) {
			mAnnotationView = new PdfAnnotationView(mContext, mPage, mUserId,
					mBookId, this);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					mCurrentLayout.getWidth(), mCurrentLayout.getHeight());
			mCurrentLayout.addView(mAnnotationView, lp);
		}
		mAnnotationView.bringToFront();
		return mAnnotationView;
	}

	/**
	 * Fills the parent and has no page, user or book.
	 */
	private PdfAnnotationView getJSAnnotationView() {
		if (mAnnotationView == null) {
			mAnnotationView = new PdfAnnotationView(mContext, this);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			mCurrentLayout.addView(mAnnotationView, lp);
		}
		return mAnnotationView;
	}
	/**
	 * Same construction as getJSAnnotationView; openTextFrame uses it.
	 */
	public PdfAnnotationView getHandleWriteView(){
		if (mAnnotationView == null) {
			mAnnotationView = new PdfAnnotationView(mContext, this);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			mCurrentLayout.addView(mAnnotationView, lp);
		}
		return mAnnotationView;
	}
	public void previewAnnotation() {
		EducationRecord record = getRecordInCurrentPage();
		if (record != null) {
			getAnnotationView().previewAnnotationBitmap(record);
		} else {
			getAnnotationView().loadDefaultAnnoBitmap();
		}
	}

	public void openAnnotation() {
		EducationRecord record = getRecordInCurrentPage();
		if (record != null) {
			getAnnotationView().openAnnotation(record);
		} else {
			getAnnotationView().openAnnotation();
		}
	}

	/**
	 * A null or empty string opens a blank surface; any other string is passed on as content.
	 */
	public void openJSAnnotation(String path, OnCloseListener listener) {
		if (path != null && !path.equals("")) {
			getJSAnnotationView().openJSAnnotation(path, listener);
		} else {
			getJSAnnotationView().openJSAnnotation(listener);
		}
	}

	public void openDraft() {
		EducationRecord record = getRecordInCurrentPage();
		if (record != null) {
			getAnnotationView().openDraft(record);
		} else {
			getAnnotationView().openDraft();
		}
	}

	public void openTextFrame(EducationRecord eRecord) {
		getHandleWriteView().openTextFrame(eRecord);
	}
	public void openAnnotation(EducationRecord eRecord) {
		if (null == eRecord) {
			return;
		}
		getAnnotationView().openAnnotation(eRecord);
	}

	/**
	 * Cancels an open edit first, so listeners are cleared and the touch view gets its cancel call
	 * before resources are freed.
	 */
	public void release() {
		if (mAnnotationView != null) {
			if(getAnnotationView().isOpen()){
				getAnnotationView().cancle();
			}
			getAnnotationView().release();
		}

	}

	/**
	 * 先打开批注，延迟500毫秒后再播放
	 * 
	 * @param eRecord
	 */
	public void onPlay(final EducationRecord eRecord) {
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one.
		openAnnotation();
		new Handler(){
			@Override
			public void handleMessage(Message msg) {
				getAnnotationView().onPlay(eRecord);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}

	public void onActivityResult(int requestCode, Intent data) {
		getAnnotationView().onActivityResult(requestCode,data);
	}
	/**
	 * Opens first so the button bar exists; if the view is already in EDIT, the open does nothing.
	 */
	public void onVideo(boolean play) {
		openAnnotation();
		getAnnotationView().onVideo(play);
	}

	public void onCapture() {
		openAnnotation();
		getAnnotationView().onCapture();
	}

	@Override
	public byte[] getBitmap() {
		if(mAnnotationView != null){
			return mAnnotationView.getBitmap();
		}
		return null;
	}

	@Override
	public String getShapes() {
		if(mAnnotationView != null){
			return mAnnotationView.getShapes();
		}
		return null;
	}

	@Override
	public void open(OnCloseListener listener) {
		// A null string routes to the blank JS surface.
		openJSAnnotation(null, listener);
	}

	@Override
	public void open(String shapes, OnCloseListener listener) {
		openJSAnnotation(shapes, listener);
	}

	@Override
	public byte[] getBitmap(float p) {
		if(mAnnotationView != null){
			return mAnnotationView.getBitmap(p);
		}
		return null;
	}

	@Override
	public byte[] getBitmap(int width, int height) {
		if(mAnnotationView != null){
			return mAnnotationView.getBitmap(width, height);
		}
		return null;
	}

	@Override
	public void cancal() {
		if(mAnnotationView != null){
			mAnnotationView.cancle();
		}
	}
	public boolean isPaint() {
		if(mAnnotationView != null){
			return mAnnotationView.isPaint();
		}
		return false;
	}
}
