/*
 * Drives one lazily created AnnotationView for a page or for a JavaScript caller, adding it to the
 * given layout on first use and routing each open, preview, capture and export request to it.
 * Page-based calls first look up the stored annotation record for the current user, book and page
 * index through EducationRecordManager, then open or preview that record, or a blank view when
 * none is found. Whichever getter runs first fixes which AnnotationView constructor is used, and
 * every later getter returns that same instance. The export methods return null or false until a
 * view exists and never create one.
 */
package com.galvovex.dps.view.annotation;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.galvovex.cebx.internal.domain.journal.model.Page;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.util.ComparatorByShareState;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnnotationViewHandler implements IJSAnnotationHelper {
    /**
     * Created on first request by one of the three getters and kept for the handler's lifetime;
     * release does not clear it.
     */
    private AnnotationView mAnnotationView;
    private Page mPage;
    private String mUserId;
    private String mBookId;
    private Context mContext;
    private ViewGroup mCurrentLayout;

    /**
     * Supplies the page, user and book that getRecordInCurrentPage and getAnnotationView read; the
     * page-based methods need this form.
     */
    public AnnotationViewHandler(Context context, ViewGroup currentLayout, Page page, String userId, String bookId) {
        mContext = context;
        mPage = page;
        mUserId = userId;
        mBookId = bookId;
        mCurrentLayout = currentLayout;
    }

    /**
     * Leaves page, user and book null, so getRecordInCurrentPage returns null and only the JS and
     * handwriting getters, which do not read mPage, can build the view.
     */
    public AnnotationViewHandler(Context context, ViewGroup currentLayout) {
        mContext = context;
        mCurrentLayout = currentLayout;
    }

    // Returns the first record of the page after sorting; other records with share state 0 are deleted.
    private EducationRecord getRecordInCurrentPage() {
        if (mPage != null) {
            // Builds a query record of the annotation type carrying only user, book and page index
            // for getEducationRecordInPage to match against.
            EducationRecord record = EducationRecordManager
                    .getRecordInstance(EducationRecordUtil.ANNOTATION_TYPE);
            record.setUserId(mUserId);
            record.setBookId(mBookId);
            record.setPageNum(mPage.getIndex());
            List<EducationRecord> records = EducationRecordManager
                    .getEducationRecordInPage(mContext, record);
            if (records != null) {
                List<EducationRecord> tmp = new ArrayList<EducationRecord>();
                for (EducationRecord r : records) {
                    // Records with share state 1 are dropped before anything else, so they are
                    // never returned or deleted here.
                    if (r.getShareState() == 1) {
                        continue;
                    }
                    tmp.add(r);
                }
                int size = tmp.size();
                // Reading has a side effect here: with several candidates the sort decides which
                // one survives, and of the rest only those with state 0 are deleted, so [A, B(0),
                // C(2)] returns A, deletes B and keeps C.
                if (size > 1) {
                    Collections.sort(tmp, new ComparatorByShareState());
                    for (int i = 1; i < size; i++) {
                        if (tmp.get(i).getShareState() == 0) {
                            EducationRecordManager.delete(mContext, tmp.get(i));
                        }
                    }
                    return tmp.get(0);
                } else if (size == 1) {
                    return tmp.get(0);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    private AnnotationView getAnnotationView() {
        if (mAnnotationView == null) {
            mAnnotationView = new AnnotationView(mContext, mPage, mUserId, mBookId, this);
            // Sized to the page's own width and height, so this path needs mPage; bringToFront
            // below then runs on every call, lifting the view above its siblings each time it is
            // fetched.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mPage.getWidth(), mPage.getHeight());
            mCurrentLayout.addView(mAnnotationView, params);
        }
        mAnnotationView.bringToFront();
        return mAnnotationView;
    }

    /**
     * Fills the layout and never reads mPage, so it works with the short constructor; unlike
     * getAnnotationView it does not bring the view to the front.
     */
    private AnnotationView getJSAnnotationView() {
        if (mAnnotationView == null) {
            mAnnotationView = new AnnotationView(mContext, this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mCurrentLayout.addView(mAnnotationView, params);
        }
        return mAnnotationView;
    }

    /**
     * Same creation as getJSAnnotationView but public, for callers such as openTextFrame that act
     * on the view directly.
     */
    public AnnotationView getHandleWriteView(){
        if (mAnnotationView == null) {
            mAnnotationView = new AnnotationView(mContext, this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mCurrentLayout.addView(mAnnotationView, params);
        }
        return mAnnotationView;
    }

    public void previewAnnotation() {
        EducationRecord r = getRecordInCurrentPage();

        if (r == null) {
            getAnnotationView().loadDefaultAnnoBitmap();
        } else {
            getAnnotationView().previewAnnotationBitmap(r);
        }
    }

    /**
     * Same record-or-blank choice as previewAnnotation, here opening for editing.
     */
    public void openAnnotation() {
        EducationRecord r = getRecordInCurrentPage();
        if (r == null) {
            getAnnotationView().openAnnotation();
        } else {
            getAnnotationView().openAnnotation(r);
        }
    }

    /**
     * A null or empty path both mean a blank JS annotation; any other string is passed on with the
     * listener.
     */
    public void openJSAnnotation(String bitmapFilePath,OnCloseListener l){
        if(bitmapFilePath == null||bitmapFilePath.equals("")) {
            getJSAnnotationView().openJSAnnotation(l);
        }else{
            getJSAnnotationView().openJSAnnotation(bitmapFilePath, l);
        }
    }

    public void openDraft() {
        EducationRecord r = getRecordInCurrentPage();
        if (r == null) {
            getAnnotationView().openDraft();
        } else {
            getAnnotationView().openDraft(r);
        }
    }


    public void openTextFrame(EducationRecord record){
        getHandleWriteView().openTextFrame(record);
    }

    public void openAnnotation(EducationRecord r) {
        if (r == null) return;
        getAnnotationView().openAnnotation(r);
    }

    /**
     * Goes through getAnnotationView only after the null check, so release never creates a view;
     * an open view is cancelled before it is released.
     */
    public void release() {
        if (mAnnotationView != null) {
            if (getAnnotationView().isOpen()) {
                getAnnotationView().cancle();
            }
            getAnnotationView().release();
        }
    }

    /**
     * Opens the annotation now and defers onPlay by 500 ms through a Handler bound to the calling
     * thread's looper, so playback runs in a later message after openAnnotation has returned.
     */
    public void onPlay(final EducationRecord eRecord) {
        openAnnotation();

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                getAnnotationView().onPlay(eRecord);
            }
        };
        handler.sendEmptyMessageDelayed(0, 500);

    }

    public void onActivityResult(int requestCode, Intent data) {
        getAnnotationView().onActivityResult(requestCode, data);
    }

    public void onVideo(boolean isPortrait) {
        // Both onVideo and onCapture open the current page's annotation first, so the view exists
        // and shows its record before the action runs.
        openAnnotation();
        getAnnotationView().onVideo(isPortrait);
    }

    public void onCapture() {
        openAnnotation();
        getAnnotationView().onCapture();
    }

    /**
     * Returns null rather than creating a view when nothing has been opened yet; the other getters
     * below follow the same rule.
     */
    public byte[] getBitmap() {
        if (mAnnotationView != null) {
            return mAnnotationView.getBitmap();
        }
        return null;
    }

    public String getShapes() {
        if (mAnnotationView != null) {
            return mAnnotationView.getShapes();
        }
        return null;
    }

    public void open(OnCloseListener l){
        openJSAnnotation(null,l);
    }

    public void open(String bitmapFilePath,OnCloseListener l){
        openJSAnnotation(bitmapFilePath,l);
    }

    public byte[] getBitmap(float density) {
        if(mAnnotationView !=null){
            return mAnnotationView.getBitmap(density);
        }
        return null;
    }

    public byte[] getBitmap(int w,int h) {
        if(mAnnotationView !=null){
            return mAnnotationView.getBitmap(w,h);
        }
        return null;
    }

    /**
     * Cancels without checking isOpen, unlike release.
     */
    public void cancal(){
        if(mAnnotationView !=null){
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
