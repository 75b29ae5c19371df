/*
 * Collects a name and a URL in a two-field dialog and hands the resulting BookMark to an
 * IItemMarkListener. The add button builds a bookmark only when both fields are non-empty;
 * otherwise a toast asks the user to check the input and the dialog stays open.
 */
package com.galvovex.dps.view.browser;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galvovex.dps.founderreader.R;

public class BookMarkAddDialog extends Dialog {

	private Button addBtn, exitBtn;
	private EditText nameEdit, urlEdit;
	private IItemMarkListener mAddListener;

	public BookMarkAddDialog(Context context, IItemMarkListener addListener) {
		super(context, R.style.dialog);
		// The content view must be set before initView, because its findViewById calls look up
		// views in this layout.
		setContentView(R.layout.html5_bookmark_dialog);
		initView();
		// Assigned after the click handlers are wired, which works because a click can only happen
		// after the constructor returns.
		this.mAddListener = addListener;
	}

	private void initView() {
		addBtn = (Button) findViewById(R.id.html5_bookmark_add_btn);
		exitBtn = (Button) findViewById(R.id.html5_bookmark_exit_btn);
		nameEdit = (EditText) findViewById(R.id.html5_bookmark_urlname_edit);
		urlEdit = (EditText) findViewById(R.id.html5_bookmark_urladdress_edit);

		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the empty string is refused; whitespace-only input counts as filled in.
				if (!nameEdit.getText().toString().equals("") && !urlEdit.getText().toString().equals("")) {
					BookMark bookMark = new BookMark();
					// New bookmarks always get an empty picture value.
					bookMark.setBookMarkPic("");
					bookMark.setBookMarkTitle(nameEdit.getText().toString());
					bookMark.setBookMarkUrl(urlEdit.getText().toString());
					// The listener receives the bookmark before the dialog closes, so the caller
					// can store it while the dialog is still showing.
					mAddListener.addBookItem(bookMark);
					dismiss();
				} else {
					Toast.makeText(getContext(), "请检查输入！", Toast.LENGTH_SHORT).show();
				}

			}
		});

		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
