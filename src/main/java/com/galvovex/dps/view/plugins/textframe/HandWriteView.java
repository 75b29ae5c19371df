/*
 * Hosts a handwriting layer for a text frame and saves what the user draws. The constructor asks
 * an AnnotationViewHandler to build the drawing view inside the parent layout. open hands the
 * handler the record to edit, and init shows that record's saved preview. save does work only when
 * the handler reports painting: it takes the stroke bitmap bytes and a snapshot of the parent's
 * background on the calling thread, then a worker thread writes the record's files and database
 * row. The parent must be a NewTextFrameView, because the worker casts it.
 */
package com.galvovex.dps.view.plugins.textframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.dps.view.annotation.AnnotationView;
import com.galvovex.dps.view.annotation.AnnotationViewHandler;
import com.galvovex.dps.view.annotation.SaveAnnAsyncTask;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.dao.IEducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.dao.impl.EducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

public class HandWriteView implements ITextFrame {

	private AnnotationViewHandler mAnnoViewHandler;
	private AnnotationView mAnnoView;

	private Context mContext;
	private ViewGroup mParent;
	/**
	 * Record being edited. It is set by open, or on the worker thread at save time when open never
	 * received one.
	 */
	private EducationRecord mRecord;

	public HandWriteView(Context context, ViewGroup frameLayout) {
		this.mParent = frameLayout;
		this.mContext = context;

		if (mAnnoViewHandler == null) {
			mAnnoViewHandler = new AnnotationViewHandler(context, frameLayout);
		}
		mAnnoView = mAnnoViewHandler.getHandleWriteView();
	}

	@Override
	public void init(EducationRecord mRecord) {
		mAnnoView.previewAnnotationBitmap(mRecord);
	}

	@Override
	public void open(EducationRecord mRecord) {
		this.mRecord = mRecord;
		mAnnoViewHandler.openTextFrame(this.mRecord);
	}

	@Override
	public void save() {

		// Nothing is written when no strokes were painted, so closing an untouched frame leaves no
		// record or files.
		boolean isPaint = mAnnoViewHandler.isPaint();
		if (isPaint) {
			byte[] trBitmap = mAnnoViewHandler.getBitmap();
			// The background snapshot is taken on the calling thread, before the work moves off
			// it. saveHandWriteRecord recycles this bitmap at the end.
			Bitmap bgBitmap = SaveAnnAsyncTask.loadBitmapFromBackground(mParent);
			onSaveInThread(trBitmap, bgBitmap);
		}

	}

	private void onSaveInThread(byte[] trBitmap, Bitmap bgBitmap) {
		// Shapes are read from the drawing view now, so the worker gets the strokes as they were
		// at save time.
		Thread thread = new Thread(new SaveTask(trBitmap, bgBitmap, mAnnoView.getShapes()));
		thread.start();
	}

	class SaveTask implements Runnable {

		private byte[] mTrBitmap;
		private Bitmap mBgBitmap;
		private String mShapes;

		public SaveTask(byte[] trBitmap, Bitmap bgBitmap, String mShapes) {
			this.mTrBitmap = trBitmap;
			this.mBgBitmap = bgBitmap;
			this.mShapes = mShapes;
		}

		@Override
		public void run() {
			IEducationRecordDao dao = new EducationRecordDao(mContext);

			try {
				if (mRecord == null) {
					// With no opened record, a fresh one is made with type 22 and a new random
					// UUID id.
					mRecord = ((NewTextFrameView) mParent).getNewRecord(22);
				}
				saveHandWriteRecord(mBgBitmap, mTrBitmap, mRecord, mShapes);
			} finally {
				dao.close();
			}
		}
	}

	@Override
	public void releaseResource() {
		mAnnoViewHandler.release();
	}

	@Override
	public void onDestroy() {

	}

	public void saveHandWriteRecord(Bitmap bgBitmap, byte[] trBitmap, EducationRecord record, String shapes) {

		// The creation time is reset to now on every save, for new and stored records alike.
		record.setTimeCreated(System.currentTimeMillis());

		// save icon
		final String fileIconName = EducationRecordUtil.getFileName(record.getUserId(), record.getId(),
				"recordIcon.png");
		// A failed icon write stops the save before any other file or the database is touched.
		final boolean isIconsaved = FileHandlerUtil.saveScaleImage(fileIconName, bgBitmap);
		if (!isIconsaved) {
			return;
		}

		// save shapes, handwriting and preview files
		final String path = EducationRecordUtil.getFileName(record.getUserId(), record.getId(),
				"endorse.vg");

		final String png_path = EducationRecordUtil.getFileName(record.getUserId(), record.getId(),
				"endorse.png");

		final String preview = EducationRecordUtil.getFileName(record.getUserId(), record.getId(),
				"preview.png");
		// The writes short-circuit in order. If endorse.vg fails, neither PNG is written, and a
		// failure of any of the three skips the database step.
		final boolean isvgAndpngsaved = FileHandlerUtil.saveFile(path, shapes) && FileHandlerUtil.saveFile(png_path, trBitmap) && FileHandlerUtil.saveFile(preview, bgBitmap);
		if (!isvgAndpngsaved) {
			return;
		}

		EducationRecordManager.prepareToUpdateOrSave(record);
		// save to db
		IEducationRecordDao dao = new EducationRecordDao(mContext);
		EducationRecord bdRecord = dao.getEducationRecordByID(record.getId());
		// With no row for this id the record is inserted, and the parent is notified only if the
		// insert succeeds. An existing row is updated without that notification.
		if (bdRecord == null) {
			boolean save = dao.save(record);
			if (save) {
				((NewTextFrameView) mParent).readPluginInfo(23, null, Integer.valueOf(record.getExfcId()));
			}
		} else {
			dao.updateEducationRecordByID(record);
		}
		// The snapshot is recycled once stored, so the bitmap passed in must not be reused.
		if (bgBitmap != null && !bgBitmap.isRecycled()) {
			bgBitmap.recycle();
		}
		dao.close();
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		mAnnoView.setOnClickListener(listener);
	}

}
