/*
 * Lets the user write a note on selected book text and hands the result back to the caller through
 * an activity result. A caller starts it through one of the two startNoteActivity overloads,
 * passing either an existing Bookmark or only the selected text. onCreate fills the quoted text
 * and the editor from whichever extra arrived, then setContentEditor caps the input and shows the
 * reader's page position. menuClick ends the screen: the return button gives result code 11 with
 * no data, and the confirm button returns the typed note plus, when a Bookmark came in, the
 * updated Bookmark.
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

public class LInksNoteActivity extends Activity {
	public static final String EXTRA_NOTE_BEAN = "notebean";
	public static final String EXTRA_SELCTION_TEXT = "text";
	public static final String EXTRA_NOTE_TEXT = "note";

	Bookmark bm;
	TextView note_text;

	TextView tv_length;
	/**
	 * Maximum note length in characters, read once by setContentEditor when it builds the filter,
	 * so later changes to this field do not affect the installed filter.
	 */
	int LENGTH_UPPER_LIMIT = 300;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.links_note);
				
		et_content = (EditText)findViewById(R.id.et_content);
		note_text = (TextView)findViewById(R.id.note_text);
		tv_length = (TextView)findViewById(R.id.tv_length);
		
		// The Bookmark extra wins: when it is present, the selection text extra is never read.
		bm = (Bookmark) getIntent().getSerializableExtra(EXTRA_NOTE_BEAN);
		if(bm != null) {
			note_text.setText(bm.getOriginalText());
			et_content.setText(bm.getText());
			
		}else {
			String text = getIntent().getStringExtra(EXTRA_SELCTION_TEXT);
			note_text.setText(text);
		}

		// Must run after et_content is looked up, because it installs the length filter on that
		// view.
		setContentEditor();
	}
	
	/**
	 * The result comes back in the caller's onActivityResult under requestCode.
	 */
	public static void startNoteActivity(Activity activity, Bookmark bm , int requestCode) {
		Intent intent = new Intent(activity, LInksNoteActivity.class);
		intent.putExtra(EXTRA_NOTE_BEAN, bm);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startNoteActivity(Activity activity, String text , int requestCode) {
		Intent intent = new Intent(activity, LInksNoteActivity.class);
		intent.putExtra(EXTRA_SELCTION_TEXT, text);
		activity.startActivityForResult(intent, requestCode);
	}
	
	 private EditText et_content;
	 
	
	/**字数限制
	 */
	private void setContentEditor() {
		// setFilters replaces any filters declared in the layout with this single one.
		InputFilter.LengthFilter lengthfilter = new InputFilter.LengthFilter(LENGTH_UPPER_LIMIT);
		et_content.setFilters(new InputFilter[]{lengthfilter});
		TextView tv_length = (TextView)findViewById(R.id.tv_length);
		FBReaderApp fbreader = (FBReaderApp) FBReaderApp.Instance();
		// The counter shows the reader's current and total page from the global FBReaderApp
		// instance, e.g. page 12 of 240 gives "12/240".
		int Current = fbreader.BookTextView.pagePosition().Current;
		int Total = fbreader.BookTextView.pagePosition().Total;
		tv_length.setText(new StringBuilder().append(Current).append("/").append(Total).toString());
	}
	
	public void menuClick(View source) {
		int id = source.getId();
		if (id == R.id.fl_return) {
			
			// 11 is a custom code, different from RESULT_OK (-1) and RESULT_CANCELED (0), so the
			// caller can tell a plain return from a save.
			setResult(11);
			finish();
		} else if (id == R.id.img_dl) {
			Intent intent = new Intent();
			// The note text is always returned, so in the selection-text flow it is the only data
			// the caller gets.
			intent.putExtra(EXTRA_NOTE_TEXT, et_content.getText().toString());
			if(bm != null){
				bm.setText(et_content.getText().toString());
				// The quoted text is written back from the view that onCreate filled with
				// getOriginalText.
				bm.myOriginalText = note_text.getText().toString();
				intent.putExtra(EXTRA_NOTE_BEAN, bm);
			}
			
			setResult(RESULT_OK, intent);
			
			finish();
		}
	}
}
