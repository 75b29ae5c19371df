/*
 * Selection bar for plain selected text. After the base refresh it fills the first line with
 * search and copy buttons, and adds excerpt and comment buttons when the selection is not a
 * callout.
 */
package com.syteria.reader.ui.reading;

import android.view.View;

import com.syteria.core.app.ManagedContextBase;

class SelectedTextBarController extends SelectionBarController {

	public SelectedTextBarController(ManagedContextBase context, OnCommandListener listener) {
		super(context, listener);
	}

	@Override
	public void refresh(String text, boolean callout) {
		super.refresh(text, callout);

		// Callout selections get only search and copy; other selections also get excerpt and
		// comment, in that order.
		if (!callout) {
			if (bookCorrectable()) {
				mLineView1.setVisibility(View.VISIBLE);
				mLineView1.addView(mSearchView);
				mLineView1.addView(mCopyView);
				mLineView1.addView(mExcerptView);
				mLineView1.addView(mCommentView);
			} else {
				mLineView1.setVisibility(View.VISIBLE);
				mLineView1.addView(mSearchView);
				mLineView1.addView(mCopyView);
				mLineView1.addView(mExcerptView);
				mLineView1.addView(mCommentView);
			}
		} else {
			if (bookCorrectable()) {
				mLineView1.setVisibility(View.VISIBLE);
				mLineView1.addView(mSearchView);
				mLineView1.addView(mCopyView);
			} else {
				mLineView1.setVisibility(View.VISIBLE);
				mLineView1.addView(mSearchView);
				mLineView1.addView(mCopyView);
			}
		}
	}
}
