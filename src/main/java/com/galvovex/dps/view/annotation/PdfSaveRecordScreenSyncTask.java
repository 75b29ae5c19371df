/*
 * Saves a finished screen recording as an education record. onPreExecute screenshots the root view
 * to PNG bytes on the UI thread. doInBackground fills in the record's metadata and stores it; on
 * success it writes an icon, a preview and the recorded JSON data under the record's id.
 * onPostExecute then restores the video button. The bytes in mBytes are the only data handed from
 * the UI step to the background step.
 */
package com.galvovex.dps.view.annotation;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.view.View;

import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;
import com.galvovex.dps.view.plugins.magicpic.MagicpicViewManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PdfSaveRecordScreenSyncTask extends AsyncTask<String, Void, String> {
    private JSONArray mJsonArray;
    private PdfAnnotationView mAnnoView;
    private Context mContext;
    private long mTime;
    private boolean mIsRecordVoice;
    private EducationRecord mEducationRecord;
    /**
     * PNG bytes of the screen captured in onPreExecute, used for both the icon and the preview.
     */
    private byte[] mBytes;

    public PdfSaveRecordScreenSyncTask(EducationRecord educationRecord,
                                       JSONArray jsonArray,
                                       Context context, long time,
                                       boolean isRecordVoice,
                                       PdfAnnotationView annotationView) {
        mTime = time;
        mEducationRecord = educationRecord;
        mIsRecordVoice = isRecordVoice;
        mAnnoView = annotationView;
        mContext = context;
        mJsonArray = jsonArray;
    }

    @Override
    protected void onPostExecute(String result) {
        // The progress dialog and video button are reset only while the activity is alive: the
        // button goes to state 0 and its click listener is registered again.
        if((Activity)mContext!=null && ((Activity)mContext).isFinishing()==false){
            MyAlertMessage.dismissProgress();
            mAnnoView.getButtonView().buttonOnVideoState(0);
            //结束录屏
            mAnnoView.getButtonView().registOnClickVideoBtnListener(true);
        }
    }

    @Override
    protected void onPreExecute() {
        MyAlertMessage.showProgressBar("录屏正在保存中...", mContext);
        if (MagicpicViewManager.getMagicManagerInstance().getCurrentMagicpicView() != null) {
            MagicpicViewManager.getMagicManagerInstance().getCurrentMagicpicView().addImageView();
        }
        // Captured between adding and removing the magicpic image view, so that image appears in
        // the screenshot only.
        mBytes = shot();
        if (MagicpicViewManager.getMagicManagerInstance().getCurrentMagicpicView() != null) {
            MagicpicViewManager.getMagicManagerInstance().getCurrentMagicpicView().removeImageView();
        }
    }

    @Override
    protected String doInBackground(String... urls) {
        // mTime is in milliseconds, and minutes and seconds are reduced to what remains after
        // whole hours and whole minutes. For example, 3,725,000 ms gives h=1, m=62 and s=3725, so
        // mi=2, se=5 and timeLength is "2:5", with no zero padding and the hour left out.
        long h = mTime / (1000 * 3600);
        long m = mTime / (1000 * 60);
        long s = mTime / 1000;
        long mi = m - 60 * h;
        long se = s - 60 * m;
        JSONObject obj = new JSONObject();
        SharedPreferences sp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        try {
            obj.put("timeLength", mi + ":" + se);
            // Falls back to "XXX" when no user name is stored in the "data" preferences.
            obj.put("userName", sp.getString("user_name", "XXX"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mEducationRecord.setBookId(mAnnoView.getmBookId());
        mEducationRecord.setExfcId(null);
        mEducationRecord.setMeta(obj.toString());
        if (mIsRecordVoice) {
            mEducationRecord.setName("有声录屏");
        } else {
            mEducationRecord.setName("无声录屏");
        }
        // Stored one-based: a docIndex of 4 is saved as page 5.
        mEducationRecord.setPageNum(mAnnoView.getmPage().index.docIndex + 1);
        mEducationRecord.setShareState(0);
        mEducationRecord.setTimeCreated(System.currentTimeMillis());
        mEducationRecord.setUserId(mAnnoView.getmUserId());
        // The files are written only after the record is saved, because their paths use
        // mEducationRecord.getId(); if the save fails, no file is written.
        boolean result = EducationRecordManager.save(mContext, mEducationRecord);
        if (result) {
            String content = mJsonArray.toString();
            saveShotPic(mEducationRecord.getId(), content);
        }
        // Always null; onPostExecute does not read the result.
        return null;
    }

    private void saveShotPic(String id, String content) {
        String fn = EducationRecordUtil.getFileName(mAnnoView.getmUserId(),
                id, "recordIcon.png");
        // The same PNG bytes go to the scaled icon and the full preview, and the recorded JSON
        // array is written to the file named "30000".
        FileHandlerUtil.saveScaleImage(fn, mBytes);
        fn = EducationRecordUtil.getFileName(mAnnoView.getmUserId(),
                id, "30000");
        FileHandlerUtil.saveFile(fn, content);
        fn = EducationRecordUtil.getFileName(mAnnoView.getmUserId(),
                id, "preview.png");
        FileHandlerUtil.saveFile(fn, mBytes);
    }

    private byte[] shot() {
        Bitmap bitmap = loadBitmapFromView(mAnnoView.getRootView());
        return bitmapToBytes(bitmap);
    }

    /**
     * Draws the view's visible, scrolled area into a new ARGB_8888 bitmap of the view's current
     * size; a view with zero width or height makes Bitmap.createBitmap throw.
     */
    public static Bitmap loadBitmapFromView(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(),
                v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate((-v.getScrollX()),
                (-v.getScrollY()));
        v.draw(canvas);

        if (null != bitmap) {
            Bitmap sbmp = Bitmap.createBitmap(bitmap);
            v.destroyDrawingCache();
            return sbmp;
        }
        Bitmap nobitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        return nobitmap;
    }

    /**
     * Compresses to lossless PNG, where quality 100 has no effect, then recycles the input bitmap,
     * so the caller must not use it afterwards; a null input gives null.
     */
    private static byte[] bitmapToBytes(Bitmap mBitmap) {
        byte[] b = null;
        if (mBitmap == null)
            return null;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        b = outStream.toByteArray();
        if (null != mBitmap && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            try {
                outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return b;
    }

}
