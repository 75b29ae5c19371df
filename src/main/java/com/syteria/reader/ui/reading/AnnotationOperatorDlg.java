/*
 * Shows the action bar for an existing annotation inside a full-screen dialog and turns each bar
 * command into a TextSelectionListener call. show() must run before any command, because it stores
 * the annotation the callbacks act on and locks the reading view's visibility. Every command
 * except onExcerpt ends by dismissing, and the overridden dismiss releases that lock.
 */
package com.syteria.reader.ui.reading;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.syteria.core.app.ManagedContext;
import com.syteria.reader.domain.bookshelf.Annotation;
import com.syteria.reader.domain.bookshelf.Comment;
import com.syteria.reader.domain.bookshelf.CommentColorManager;
import com.syteria.reader.domain.document.CharAnchor;
import com.syteria.reader.domain.document.TextAnchor;
import com.syteria.reader.ui.general.FullScreenDialog;

public class AnnotationOperatorDlg {

	private FullScreenDialog mDialog;
	private final ReadingFeature mReadingFeature;
	private final SelectedAnnotationBarController mSelectedAnnotationBarController;
	/**
	 * Set by show() and read by every command callback; it is null until the first show.
	 */
	private Comment mAnnotation;
	/**
	 * Screen rectangles of the annotation's text, used to place the bar; they may be null or
	 * empty.
	 */
	private Rect[] mRects;

	public AnnotationOperatorDlg(Activity activity, ReadingFeature readingFeature, final TextSelectionListener listener) {
		mReadingFeature = readingFeature;

		mSelectedAnnotationBarController = new SelectedAnnotationBarController(ManagedContext.of(activity),
				new SelectedAnnotationBarController.OnCommandListener() {
					public void onSearch() {

						listener.onSearchText(mAnnotation.getSample(mReadingFeature.getPrefs().getChsToCht()));

						mDialog.dismiss();
					}

					public void onCorrect() {
						listener.correctError(mAnnotation.getStartAnchor(), mAnnotation.getOriginalSample());

						mDialog.dismiss();
					}

					// Each color command maps to a zero-based palette index, e.g. onColor4 selects
					// index 3 and onColor1 selects index 0. It changes the shared
					// CommentColorManager current color as well as this annotation's highlight,
					// then notifies the listener.
					public void onColor4() {
						CommentColorManager.get().setCurrentColorIndex(3);
						mAnnotation.setHighlightColor(CommentColorManager.get().getCurrentColor());
						listener.changeCommentColor(mAnnotation);

						mDialog.dismiss();
					}

					public void onColor3() {
						CommentColorManager.get().setCurrentColorIndex(2);
						mAnnotation.setHighlightColor(CommentColorManager.get().getCurrentColor());
						listener.changeCommentColor(mAnnotation);

						mDialog.dismiss();
					}

					public void onColor2() {
						CommentColorManager.get().setCurrentColorIndex(1);
						mAnnotation.setHighlightColor(CommentColorManager.get().getCurrentColor());
						listener.changeCommentColor(mAnnotation);

						mDialog.dismiss();
					}

					public void onColor1() {
						CommentColorManager.get().setCurrentColorIndex(0);
						mAnnotation.setHighlightColor(CommentColorManager.get().getCurrentColor());
						listener.changeCommentColor(mAnnotation);

						mDialog.dismiss();
					}

					public void onComment() {
						listener.editComment(mAnnotation);

						mDialog.dismiss();
					}

					public void onCopy() {
						listener.onCopyText(mAnnotation.getSample(mReadingFeature.getPrefs().getChsToCht()));

						mDialog.dismiss();
					}

					public void onErase() {
						listener.deleteAnnotation(mAnnotation);
						mDialog.dismiss();
					}

					public void onShare() {
						listener.onShareAnnotation(mAnnotation);

						mDialog.dismiss();
					}

					public void onDismiss() {
						mDialog.dismiss();
					}

					@Override
					public void onExcerpt() {
					}
				});

		mDialog = new FullScreenDialog(activity, true) {
			@Override
			public void dismiss() {
				// Unlocks visibility and hides the bar after the dialog closes, so every dismiss
				// path, including each command callback, releases the lock taken in show().
				super.dismiss();
				mReadingFeature.unlockVisible();
				mSelectedAnnotationBarController.hide();
			}
		};

		mDialog.setContentView(mSelectedAnnotationBarController.getContentView());

		// 点击操作栏以外的区域关闭对话框
		mSelectedAnnotationBarController.getContentView().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}

	public void show(Annotation annot, View fv) {
		mReadingFeature.lockVisible();

		// The annotation must be a Comment and its anchors must be CharAnchors, or these casts
		// throw.
		mAnnotation = (Comment) annot;

		TextAnchor anchor = mReadingFeature.getDocument().getTextAnchor((CharAnchor) annot.getStartAnchor(),
				(CharAnchor) annot.getEndAnchor());
		mRects = mReadingFeature.getTextRects(anchor);

		mSelectedAnnotationBarController.refresh(mAnnotation.getOriginalSample(), false);

		mSelectedAnnotationBarController.setSelectedColor(CommentColorManager.get().getColorIndex(
				mAnnotation.getHighlightColor()));

		// The bar is positioned only after the dialog has been shown.
		mDialog.show();

		// With no text rectangles, the bar is placed against the page's whole text area instead.
		if (mRects == null || mRects.length <= 0) {
			Rect rect = mReadingFeature.getDocument().getLayoutParams().getTextRect();
			mSelectedAnnotationBarController.showOutside(rect);
		} else
			mSelectedAnnotationBarController.showOutside(mRects);
	}
}
