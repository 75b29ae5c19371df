/*
 * Shows a comment's note, a footnote or a rich text block in a floating window placed by a
 * selection rectangle. Plain text goes through one label view built at construction and reused by
 * each show, while rich text gets a new view each time. All views share one click listener, which
 * closes the window. When a comment and its listener are set, that listener is also asked to edit
 * the comment.
 */
package com.syteria.reader.ui.reading;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.dps.founderreader.R;
import com.syteria.reader.domain.bookshelf.Annotation;
import com.syteria.reader.domain.bookshelf.Comment;
import com.syteria.reader.domain.document.Footnote;
import com.syteria.reader.domain.document.RichTextBlock;
import com.syteria.reader.ui.general.QzTextView;
import com.syteria.util.PublicFunc;

public class NoteTextWindow {
	private FloatingWindow mDialog = null;

	private TextSelectionListener mListener;
	private Activity mActivity = null;

	private NoteDialogListener mDialogListener;
	
	private final ReadingFeature mReadingFeature;
	
	private Annotation mAnnotation;
	private QzTextView mLabelView;

	public NoteTextWindow(Activity activity, ReadingFeature readingFeature, Runnable dismissCallBack){
		mActivity = activity;
		mReadingFeature = readingFeature;
		
		mDialogListener  = new NoteDialogListener();
		mDialog = new FloatingWindow(mActivity, mDialogListener, readingFeature);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setDismissCallBack(dismissCallBack);

		initLabelView();
	}
	
	/**
	 * Precondition: annotation must be a Comment, or the cast throws ClassCastException. Storing
	 * it with the listener makes a tap on the text open the comment for editing.
	 */
	public void show(Annotation annotation, Rect rcSelect, TextSelectionListener listener){
		mAnnotation = annotation;
		mListener = listener;
		show(rcSelect, ((Comment)annotation).getNoteText(), true);
	}
	
	public void show(Rect rcSelect, Footnote footnote){
		// Cleared so a tap on a footnote only closes the window; a null or empty footnote text
		// shows nothing.
		mAnnotation = null;
		mListener = null;
		if(!TextUtils.isEmpty(footnote.getNoteText()))
			show(rcSelect, footnote.getNoteText(), false);
	}
	
	public void show(Rect rcSelect, RichTextBlock richTextBlock, boolean showInMenu){
		final RichLabelView richLabelView = new RichLabelView(mActivity, richTextBlock);
		
		// Follows the reader's note font size, while the plain label keeps a fixed 18 dip.
		richLabelView.setTextSize(mReadingFeature.getNoteFontSize());
		if(mReadingFeature.inNightMode())
			richLabelView.setTextColor(mActivity.getResources().getColor(R.color.general__floatingWindow__nightly_text_color));
		else
			richLabelView.setTextColor(mActivity.getResources().getColor(R.color.general__floatingWindow__text_color));
		
		richLabelView.setOnClickListener(mDialogListener);
		
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen width less 60 dp, capped at 320 dp: a 360 dp screen gives 300 dp, a 480 dp screen
		// gives 320 dp. Height is measured unconstrained so the whole text fits.
		int contentWidth = Math.min(dm.widthPixels - PublicFunc.dip2px(mActivity, 60), PublicFunc.dip2px(mActivity, 320));
		richLabelView.setMaxWidth(contentWidth);
		richLabelView.measure(View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// The window is sized from the measured view, not from the cap.
		contentWidth = richLabelView.getMeasuredWidth();
		int contentHeight = richLabelView.getMeasuredHeight();

		mDialog.setChildView(richLabelView, contentWidth, contentHeight, true);
		
		// The window takes an array of rectangles; a single selection fills one slot.
		Rect rcSelects[] = new Rect[1];
		rcSelects[0] = rcSelect;
		
		mDialog.show(rcSelects);
	}
	
	public void show(Rect rcSelect, String text, boolean showInMenu){
		// Text is set before measuring so the height fits this text rather than the previous one.
		mLabelView.setText(text);
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int contentWidth = Math.min(dm.widthPixels - PublicFunc.dip2px(mActivity, 60), PublicFunc.dip2px(mActivity, 320));
		mLabelView.setMaxWidth(contentWidth);
		mLabelView.measure(View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// The label still sits in the scroll view made at construction; a view takes one parent.
		if (mLabelView.getParent() != null)
			((ViewGroup) mLabelView.getParent()).removeView(mLabelView);
		mDialog.setChildView(mLabelView, mLabelView.getMeasuredWidth(), mLabelView.getMeasuredHeight(), true);

		Rect rcSelects[] = new Rect[1];
		rcSelects[0] = rcSelect;
		
		mDialog.show(rcSelects);
	}
	
	/**
	 * Colors come from the day or night mode at construction only, so a later mode switch does not
	 * recolor the label.
	 */
	private void initLabelView() {	
		mLabelView = new QzTextView(mActivity);		
		mLabelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		mLabelView.setGravity(Gravity.FILL);
		if(mReadingFeature.inNightMode())
			mLabelView.setTextColor(mActivity.getResources().getColor(R.color.general__floatingWindow__nightly_text_color));
		else
			mLabelView.setTextColor(mActivity.getResources().getColor(R.color.general__floatingWindow__text_color));
		
		mLabelView.setOnClickListener(mDialogListener);
		
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Same width rule as the rich text path. The label is measured here, at construction,
		// before any text is set, and measured again each time text is shown.
		int contentWidth = Math.min(dm.widthPixels - PublicFunc.dip2px(mActivity, 60), PublicFunc.dip2px(mActivity, 320));
		mLabelView.setMaxWidth(contentWidth);
		mLabelView.measure(View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		contentWidth = mLabelView.getMeasuredWidth();
		int contentHeight = mLabelView.getMeasuredHeight();

		mDialog.setChildView(mLabelView, contentWidth, contentHeight, true);
	}
	
	private class NoteDialogListener implements View.OnClickListener {

		/**
		 * Dismisses first, then asks for an edit only when show was called with a comment.
		 */
		@Override
		public void onClick(View v) {
			mDialog.dismiss();
			
			if(mAnnotation!=null && mListener!=null)
				mListener.editComment(mAnnotation);
			
		}    
	}

	public boolean isShowing() {
		return mDialog.isShowing();
	}
}
