/*
 * Stores a finished screen recording as an education record. onPreExecute() shows a progress
 * dialog and captures the annotation view's root view as PNG bytes, with the magic picture image
 * added only for the capture. doInBackground() fills in the record's metadata, saves it and, once
 * that succeeds, writes the captured bytes as icon and preview and the recorded entry array as the
 * index file "30000" that PlayTask replays. onPostExecute() dismisses the dialog and shows the
 * video button again if the activity is still alive.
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

/**
 * 保存录屏异步任务
 */
public class SaveRecordScreenSyncTask extends AsyncTask<String, Void, String> {

	private Context mContext;
	/**
	 * Recording length in milliseconds, split into days, hours, minutes and seconds in
	 * doInBackground().
	 */
	private long mTime;
	private AnnotationView mAnnoView;
	private EducationRecord mEducationRecord;
	/**
	 * Entries recorded during the session, written unchanged as the index file.
	 */
	private JSONArray mJsonArray;
	private boolean mIsRecordVoice;
	/**
	 * PNG bytes of the root view taken on the UI thread in onPreExecute() and written twice by
	 * saveShotPic().
	 */
	private byte[] mBytes;

	public SaveRecordScreenSyncTask(EducationRecord educationRecord,
			JSONArray jsonArray, Context context, long time,
			boolean isRecordVoice, AnnotationView annotationView) {
		this.mTime = time;
		this.mEducationRecord = educationRecord;
		this.mIsRecordVoice = isRecordVoice;
		this.mAnnoView = annotationView;
		this.mContext = context;
		this.mJsonArray = jsonArray;
	}

	@Override
	protected void onPostExecute(String result) {
		// The video button is restored only while the activity is alive, whether or not the save
		// succeeded.
		if ((Activity) mContext != null
				&& !((Activity) mContext).isFinishing()) {
			MyAlertMessage.dismissProgress();
			mAnnoView.getButtonView().buttonOnVideoState(View.VISIBLE);
			mAnnoView.getButtonView().registOnClickVideoBtnListener(true);
		}
	}

	@Override
	protected void onPreExecute() {
		MyAlertMessage.showProgressBar("录屏正在保存中...", mContext);
		if (MagicpicViewManager.getMagicManagerInstance()
				.getCurrentMagicpicView() != null) {
			MagicpicViewManager.getMagicManagerInstance()
					.getCurrentMagicpicView().addImageView();
		}
		mBytes = shot();
		if (MagicpicViewManager.getMagicManagerInstance()
				.getCurrentMagicpicView() != null) {
			MagicpicViewManager.getMagicManagerInstance()
					.getCurrentMagicpicView().removeImageView();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		// Worked example: mTime 3725000 ms gives day 0, hour 1, min 2 and s 5.
		long day = mTime / (24 * 60 * 60 * 1000);
		long hour = (mTime / (60 * 60 * 1000) - day * 24);
		long min = ((mTime / (60 * 1000)) - day * 24 * 60 - hour * 60);
		long s = (mTime / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
		JSONObject meta = new JSONObject();
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
				"data", Context.MODE_PRIVATE);
		try {
			// Only minutes and seconds go into timeLength, without padding, so 3725000 ms is
			// stored as "2:5".
			meta.put("timeLength", min + ":" + s);
			// Falls back to "XXX" when no user name is stored.
			meta.put("userName", mSharedPreferences.getString(
					"user_name", "XXX"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.mEducationRecord.setBookId(mAnnoView.getmBookId());
		this.mEducationRecord.setExfcId(null);
		this.mEducationRecord.setMeta(meta.toString());
		if (mIsRecordVoice) {
			this.mEducationRecord.setName("有声录屏");
		} else {
			this.mEducationRecord.setName("无声录屏");
		}
		this.mEducationRecord.setPageNum(mAnnoView.getmPage().getIndex());
		this.mEducationRecord.setShareState(0);
		this.mEducationRecord.setTimeCreated(System.currentTimeMillis());
		this.mEducationRecord.setUserId(mAnnoView.getmUserId());
		// Files are written only after the record is saved, under the id getId() returns then; a
		// failed save writes nothing.
		if (EducationRecordManager.save(mContext, mEducationRecord)) {
			String resourceData = mJsonArray.toString();
			saveShotPic(this.mEducationRecord.getId(), resourceData);
		}
		return null;
	}

	private void saveShotPic(String recordId, String resourceData) {
		String iconPath = EducationRecordUtil.getFileName(
				mAnnoView.getmUserId(), recordId, "recordIcon.png");
		// The three writes run in turn regardless of one another's results.
		FileHandlerUtil.saveScaleImage(iconPath, mBytes);
		String jsonPath = EducationRecordUtil.getFileName(
				mAnnoView.getmUserId(), recordId, "30000");
		FileHandlerUtil.saveFile(jsonPath, resourceData);
		String previewSketchPath = EducationRecordUtil.getFileName(
				mAnnoView.getmUserId(), recordId, "preview.png");
		FileHandlerUtil.saveFile(previewSketchPath, mBytes);
	}

	private byte[] shot() {
		// Captures the root view so the image shows the whole screen rather than only the
		// annotation view.
		return bitmapToBytes(loadBitmapFromView(mAnnoView.getRootView()));
	}

	public static Bitmap loadBitmapFromView(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Shifting by the scroll offsets draws the part of the view currently shown.
		canvas.translate(-view.getScrollX(), -view.getScrollY());
		view.draw(canvas);
		if (bitmap != null) {
			Bitmap result = Bitmap.createBitmap(bitmap);
			view.destroyDrawingCache();
			return result;
		}
		return Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
	}

	/**
	 * bitmap转bytes
	 */
	private static byte[] bitmapToBytes(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		byte[] result = bos.toByteArray();
		// The source bitmap is recycled once its bytes are taken, so callers must not use it
		// afterwards; the stream is closed in the same branch.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			try {
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
