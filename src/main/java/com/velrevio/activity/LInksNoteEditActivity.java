/*
 * Edits the note of a Bookmark on the shared links_note layout and applies the change inside the
 * reader instead of returning it to the caller. The static launchers, named after the class, start
 * it for a result with either a Bookmark or selection text. onCreate loads whichever extra came,
 * and setContentEditor caps the input and shows the page position. On confirm, only a passed
 * Bookmark gets the new text and is sent to the reader's "updateNoteAction"; the return button
 * sets result code 11.
 */
package com.velrevio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.ui.android.R;

public class LInksNoteEditActivity extends Activity {
	public static final String EXTRA_NOTE_BEAN = "notebean";
	public static final String EXTRA_SELCTION_TEXT = "text";
	public static final String EXTRA_NOTE_TEXT = "note";

	Bookmark bm;
	TextView note_text;

	TextView tv_length;
	int LENGTH_UPPER_LIMIT = 300;
	
	
	
	/** 
	 * 修改note
	 */ 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.links_note);
		et_content = (EditText)findViewById(R.id.et_content);
		note_text = (TextView)findViewById(R.id.note_text);
		tv_length = (TextView)findViewById(R.id.tv_length);
		
		// When the Bookmark extra is present, the selection text extra is ignored.
		bm = (Bookmark) getIntent().getSerializableExtra(EXTRA_NOTE_BEAN);
		if(bm != null) {
			note_text.setText(bm.getOriginalText());
			et_content.setText(bm.getText());
			
		}else {
			String text = getIntent().getStringExtra(EXTRA_SELCTION_TEXT);
			note_text.setText(text);
		}

		setContentEditor();
	}
	

	/**
	 * This is a static void method that shares the class's name, not a constructor, so it is
	 * called as LInksNoteEditActivity.LInksNoteEditActivity(...).
	 */
	public static void LInksNoteEditActivity(Activity activity, Bookmark bm , int requestCode) {
		Intent intent = new Intent(activity, LInksNoteEditActivity.class);
		intent.putExtra(EXTRA_NOTE_BEAN, bm);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void LInksNoteEditActivity(Activity activity, String text , int requestCode) {
		Intent intent = new Intent(activity, LInksNoteEditActivity.class);
		intent.putExtra(EXTRA_SELCTION_TEXT, text);
		activity.startActivityForResult(intent, requestCode);
	}
	
	private EditText et_content = null;
	/**字数限制
	 */
	private void setContentEditor() {
		// Same 300-character cap as the note screen; setFilters replaces any filters declared in
		// the layout.
		InputFilter.LengthFilter lengthfilter = new InputFilter.LengthFilter(LENGTH_UPPER_LIMIT);
		et_content.setFilters(new InputFilter[]{lengthfilter});
		TextView tv_length = (TextView)findViewById(R.id.tv_length);
		FBReaderApp fbreader = (FBReaderApp) FBReaderApp.Instance();
		// Shows "current/total" pages taken from the global reader instance, e.g. "5/80".
		int Current = fbreader.BookTextView.pagePosition().Current;
		int Total = fbreader.BookTextView.pagePosition().Total;
		tv_length.setText(new StringBuilder().append(Current).append("/").append(Total).toString());
	}
	
	public void menuClick(View source) {
		int id = source.getId();
		if (id == R.id.fl_return) {
			// 11 is a custom result code that lets the caller tell this exit apart from RESULT_OK
			// and RESULT_CANCELED.
			setResult(11);
			finish();
		} else if (id == R.id.img_dl) {
			if(bm != null) {
				bm.setText(et_content.getText().toString());
				// The reader's action registered under this id receives the edited Bookmark and
				// applies the update there.
				FBReaderApp.Instance().runAction("updateNoteAction", bm);
			}
			// No result is set on this path, so the caller receives RESULT_CANCELED with no data.
			finish();
		}
	}

}
