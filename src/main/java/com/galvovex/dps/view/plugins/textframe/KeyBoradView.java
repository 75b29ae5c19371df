/*
 * Hosts a plain text input for a text frame and saves its text to a file tied to an education
 * record. The constructor inflates an EditText into the parent layout. init loads any saved text
 * and keeps the field from taking touch focus, and open lets it take focus. save compares the
 * field with the last known content and hands any write to a worker thread. mCurrentContent is
 * shared with that worker, which writes whatever value it holds when it runs.
 */
package com.galvovex.dps.view.plugins.textframe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.eduactionrecord.dao.IEducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.dao.impl.EducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.sync.UploadHworkManager;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

public class KeyBoradView implements ITextFrame {

	private ViewGroup mParent;
	private Context mContext;

	/**
	 * Last loaded or saved text. It can also hold the marker string that save stores for a frame
	 * left empty.
	 */
	private String mCurrentContent = "";
	private EditText mInputEditText;

	public KeyBoradView(Context context, ViewGroup frameLayout) {
		this.mParent = frameLayout;
		this.mContext = context;

		mInputEditText = (EditText) LayoutInflater.from(context).inflate(R.layout.textframe_input_txt, null);

		// 若为pad，设置添加文字的大小
		if (DPSApplication.isPad) {
			mInputEditText.setTextSize(18);
		}
		frameLayout.addView(mInputEditText);

	}

	@Override
	public void init(EducationRecord record) {

		if (record != null) {

			// read from file;
			mCurrentContent = FileHandlerUtil.readFile(EducationRecordUtil.getFileName(record.getUserId(), record.getId(),
					"notetext.txt"));
			// The marker string is never shown, so a frame saved empty opens with a blank field.
			// mCurrentContent still keeps the marker for the comparison in save.
			if (mCurrentContent != null && !mCurrentContent.equals("未填")) {
				mInputEditText.setText(mCurrentContent);
			}
		}

		// A null read result is replaced so the equals calls in save work.
		if (mCurrentContent == null)
			mCurrentContent = "";

		// Until open is called, a touch cannot put the cursor in the field.
		mInputEditText.setFocusableInTouchMode(false);
		mInputEditText.clearFocus();
	}

	@Override
	public void open(EducationRecord mRecord) {
		mInputEditText.setFocusableInTouchMode(true);
		mInputEditText.requestFocus();
	}

	@Override
	public void save() {
		String text = mInputEditText.getText().toString();
		// Cases: loaded "abc" with field "abd" saves "abd". Loaded marker with an empty field
		// returns without saving. Loaded "" with an empty field stores the marker, so an untouched
		// frame still gets a record.
		if (!mCurrentContent.equals(text)) {
			if (mCurrentContent.equals("未填") && text.equals(""))
				return;
			mCurrentContent = text;
			saveInThread();
		} else if (mCurrentContent.equals("") && text.equals("")) {
			mCurrentContent = "未填";
			saveInThread();
		}
	}

	private void saveInThread() {
		Thread thread = new Thread(new SaveTask());
		thread.start();
	}

	class SaveTask implements Runnable {
		@Override
		public void run() {
			IEducationRecordDao dao = new EducationRecordDao(mContext);

			try {
				// A new type-6 record is built on each run. The DAO lookup by that record decides
				// whether a stored row is updated or this one is inserted.
				EducationRecord record = ((NewTextFrameView) mParent).getNewRecord(6);

				EducationRecord bdRecord = dao.getEducationRecordByID(record);
				if (bdRecord != null) {
					// The text file is rewritten only after the row update succeeds. The old file
					// is deleted first.
					boolean update = dao.updateEducationRecordByID(bdRecord);
					if (update) {
						// save info to sdcard
						final String path = EducationRecordUtil.getFileName(bdRecord.getUserId(), bdRecord.getId(),
								"notetext.txt");
						FileHandlerUtil.deleteFile(path);
						FileHandlerUtil.saveFile(path, mCurrentContent);
						UploadHworkManager.getInstance().updateSaveTime();
					}
				} else {
					// On a first insert, the parent is notified with the frame id before the text
					// file is written.
					boolean save = dao.save(record);
					if (save) {
						((NewTextFrameView) mParent).readPluginInfo(23, null, Integer.valueOf(record.getExfcId()));
						// save info to sdcard
						final String path = EducationRecordUtil.getFileName(record.getUserId(), record.getId(),
								"notetext.txt");
						FileHandlerUtil.saveFile(path, mCurrentContent);
						UploadHworkManager.getInstance().updateSaveTime();
					}
				}
			} finally {
				dao.close();
			}
		}

	}

	@Override
	public void onDestroy() {
		mInputEditText.clearFocus();
		// The soft keyboard is hidden through the field's window token after focus is dropped.
		InputMethodManager im = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (im != null)
			im.hideSoftInputFromWindow(mInputEditText.getWindowToken(), 0);
	}

	@Override
	public void releaseResource() {

	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		mInputEditText.setOnClickListener(listener);
	}

}
