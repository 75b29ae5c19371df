/*
 * Shows a centered dialog for writing a note on a quoted passage and reports the result through
 * addNoteListener. The constructor builds and wires every view, and show() must then be called to
 * display it. Save passes the edited text to addNote, while the cancel button and the back key
 * both dismiss and call cancel().
 */
package com.syteria.reader.ui.reading;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galvovex.dps.founderreader.R;
import com.syteria.reader.ReaderEnv;
import com.syteria.reader.ui.general.CenterDialog;
import com.syteria.reader.ui.general.PinView;
import com.syteria.reader.ui.general.QzLabelView;
import com.syteria.reader.ui.general.ReaderUi;

public class AddNoteDialog {

	/**
	 * Callbacks the dialog fires; when the listener is null, save and cancel only dismiss.
	 */
	public static interface addNoteListener {
		void addNote(String note, boolean shouldShare);

		void cancel();
	};

	private Dialog mDialog;
	private EditText mEditText;
	private addNoteListener mListener;
	private Context mContext;

	private static final String PREF_DEFAULT_SHARE_NOTE_TO_BOOK_FRIENDS = "pref_default_share_note_to_book_friends";

	public AddNoteDialog(Context context, String sample, String note, final boolean supportShare,
			addNoteListener listener) {

		mDialog = new CenterDialog(context);
		mDialog.setContentView(R.layout.reading__add_note_view);

		// setup sample
		PinView readingNoteSample = (PinView) mDialog.findViewById(R.id.reading__addnotedlg_view__sample);
		readingNoteSample.setText(sample);
		readingNoteSample.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

		// setup checkbox
		final CheckBox cbAddFriends = (CheckBox) mDialog.findViewById(R.id.reading__addnotedlg_view__share);
		cbAddFriends.setTypeface(ReaderEnv.get().getAppZhFontFace());
		cbAddFriends.setChecked(false);
		// The share box starts unchecked and hidden, and save reports sharing only when
		// supportShare is true and the box is checked.
		cbAddFriends.setVisibility(View.INVISIBLE);

		// setup edittext
		mEditText = (EditText) mDialog.findViewById(R.id.reading__addnotedlg_view__note);
		mEditText.setText(note);
		// note must not be null, because its length places the cursor after the last character,
		// e.g. at 5 for a five-letter note.
		mEditText.setSelection(note.length());

		QzLabelView readingNoteCancelBtn = (QzLabelView) mDialog
				.findViewById(R.id.reading__addnotedlg_view__cancel);
		readingNoteCancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDialog.dismiss();
				if (mListener != null)
					mListener.cancel();
			}
		});

		// keep the reference of listener and context
		mContext = context;
		mListener = listener;

		QzLabelView readingNoteSaveBtn = (QzLabelView) mDialog.findViewById(R.id.reading__addnotedlg_view__save);
		readingNoteSaveBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Save notifies before dismissing, while cancel dismisses first; the text is read
				// at click time, so it includes every edit the user made.
				if (mListener != null) {
					String note = mEditText.getText().toString();
					mListener.addNote(note, supportShare && cbAddFriends.isChecked());
				}
				mDialog.dismiss();
			}
		});

		// Posted to the text field, so the window flags change and the keyboard request run once
		// the view is attached rather than during construction.
		mEditText.post(new Runnable() {
			public void run() {
				setupDialogWindowAttr();
				ReaderUi.requestVirtualKeyboard(mContext, mEditText);
			}
		});
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Only the back key's up event is handled and consumed, so cancel fires once per
				// press and the dialog's default back handling does not run as well.
				if (keyCode == KeyEvent.KEYCODE_BACK && KeyEvent.ACTION_UP == event.getAction()) {
					mDialog.dismiss();
					if (mListener != null)
						mListener.cancel();
					return true;
				}
				return false;
			}
		});
	}

	private void setupDialogWindowAttr() {
		// drop the full-screen layout flags so the window can make room for the soft keyboard
		mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
				| WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}

	public void show() {
		mDialog.show();
	}

}
