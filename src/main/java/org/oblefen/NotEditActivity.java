/*
 * Shows one note for editing. The paragraph appears with its highlight colored and trimmed, the
 * note text sits in an editable field, and a "current/total" page label is shown; all of these
 * come from the starting Intent. The over button returns the trimmed edited text and the note's
 * modify type under CONTENT and MODIFYNOTETYPE. Back returns the type "del" with empty content
 * when the note's type is "add", and otherwise finishes without setting a result.
 */
package org.oblefen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;

import org.oblefen.db.Note;

public class NotEditActivity extends Activity {

	public static final String CONTENT = "content";
	protected static final String MODIFYNOTETYPE = "modifyNoteType";
	protected static final int REQUESTCODE = 11011;
	TextView contentTv, pageTv;
	EditText notTv;
	View over;
	ImageView back;
	Note note;
	private int mTotalPage, mCurPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.not_edit_layout);
		Intent intent = getIntent();
		// initView reads this note's fields directly, so the extra must carry a Note.
		note = (Note) intent.getSerializableExtra("not_text");
		mTotalPage = intent.getIntExtra("not_totalpage", 0);
		mCurPage = intent.getIntExtra("not_curpage", 0);
		pageTv = (TextView) findViewById(R.id.page);

		// Shows labels such as "3/120"; missing extras show "0/0".
		pageTv.setText(mCurPage + "/" + mTotalPage);
		contentTv = (TextView) findViewById(R.id.content);
		notTv = (EditText) findViewById(R.id.not_text);
		over = findViewById(R.id.over);
		back = (ImageView) findViewById(R.id.back);
		initView(note);
	}

	private void initView(Note note) {

		back.setOnClickListener(listener);
		over.setOnClickListener(listener);
		SpannableStringBuilder style = new SpannableStringBuilder(
				note.getHtParContent());
		int start = note.getHtParContent().indexOf(note.getHtContent());
		int end = start + note.getHtContent().length();
		if (start > -1) {
			String color = getColor(note.getCls());
			style.setSpan(
					new BackgroundColorSpan(Color.parseColor(color)),
					start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// Uses the same trim as the notes list. A 40-character paragraph with a highlight ending
		// at 35 loses only its last two characters. One ending at 12 keeps 18 characters plus
		// "...".
		if (end + 10 >style.length())
			style = style.delete(style.length() - 2, style.length());
		else {	
			style = style.delete(end + 6, style.length());
			style.append("...");
		}
		contentTv.setText(style);

		notTv.setText(note.getMark());
		// 光标放在最后面
		notTv.setSelection(note.getMark().length());

	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.back) {
				// Only "add" notes report "del" on back. Other notes finish without a result, so
				// the caller receives RESULT_CANCELED.
				if (note != null && note.getModifyNoteType() != null
						&& note.getModifyNoteType().equals("add")) {
					Intent data = new Intent();
					data.putExtra(CONTENT, "");
					data.putExtra(MODIFYNOTETYPE, "del");
					setResult(Activity.RESULT_OK, data);
				}
				NotEditActivity.this.finish();
			} else if (id == R.id.over) {
				String string = notTv.getText().toString().trim();
				Intent data = new Intent();
				data.putExtra(CONTENT, string);
				data.putExtra(MODIFYNOTETYPE, note.getModifyNoteType());
				setResult(Activity.RESULT_OK, data);
				NotEditActivity.this.finish();
			}
		}
	};

	/**
	 * Uses the same class-to-color mapping as the notes list: null or an unknown class gives
	 * yellow "#FFD700".
	 */
	public String getColor(String color) {
		String colorStr = "#FFD700";

		if (color != null) {
			if ((color.equals("highlight red1"))) {
				colorStr = "#FF0000";
			} else if ((color.equals("highlight gray1"))) {
				colorStr = "#DA70D6";
			} else if ((color.equals("highlight pink1"))) {
				colorStr = "#EEA9B8";
			} else if ((color.equals("highlight blue1"))) {
				colorStr = "#B6D1D3";
			} else if ((color.equals("highlight green1"))) {
				colorStr = "#E3EDCD";
			} else if ((color.equals("highlight yellow1"))) {
				colorStr = "#FFD700";
			}
		}
		return colorStr;
	}
}
