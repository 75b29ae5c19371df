package com.syteria.reader.ui.bookshelf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.galvovex.dps.founderreader.R;
import com.syteria.reader.domain.bookshelf.Book;
import com.syteria.reader.ui.general.QzLabelView;
import com.syteria.reader.ui.general.ReaderUi;
import com.syteria.reader.ui.general.ScheduleDrawable;

/**
 * This view shows a book's downloading state by its background drawable.<br/>
 * It also gives its book uuid, so a controller can check whether it has the
 * same view.
 */
public class BookStateView extends QzLabelView {

	private String mBookUuid = null; // The unique id of the stated book
	private String mFinishedText = null;
	private int mFinishedBgDrawable = 0;
	private int mFinishedTextColor = 0;
	private String mStartText = null;
	private int mStartBgDrawable = 0;
	private int mStartTextColor = 0;
	private BookStateDetachedListener mListener = null;

	public BookStateView(Context context) {
		this(context, null);
	}

	public BookStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFinishedText(String finishedText) {
		this.mFinishedText = finishedText;
	}

	public void setFinishedStyle(int finishedBackground, int textColor) {
		this.mFinishedBgDrawable = finishedBackground;
		this.mFinishedTextColor = textColor;
	}

	public void setStartText(String startText) {
		this.mStartText = startText;
	}

	public void setStartStyle(int startBackground, int textColor) {
		this.mStartBgDrawable = startBackground;
		this.mStartTextColor = textColor;
	}

	public void setDetachedListener(BookStateDetachedListener listener) {
		this.mListener = listener;
	}

	public String getBookUuid() {
		return mBookUuid;
	}
	
	/**
	 * Update the view's downloading progress state, only while the book is
	 * paused or downloading without failure.
	 * <br/>
	 * 
	 * @param book
	 *            The book to fetch download progress.
	 */
	public void updateDownloadingProgress(Book book) {
		// && binds tighter than ||, so a paused book is shown even if its download failed; a book
		// still downloading is shown only when it has not failed.
		if (book.isDownloadPaused() || book.isDownloading() && !book.isDownloadFailed()) {
			mBookUuid = book.getBookUuid();
			float downloadPercentage = book.getDownloadPercentage();

			updateView(downloadPercentage, book.isDownloadPaused());
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Ask the listener to drop this view
		if (null != mListener) {
			// The uuid must be read before finish() clears it. The listener is dropped so it is
			// asked only once per attach.
			mListener.requestDetached(mBookUuid, this);
			mListener = null;
		}
		// Clean the view state
		finish();
		super.onDetachedFromWindow();
	}

	private void finish() {
		mBookUuid = null;// For reset
	}

	/**
	 * Update the view according to the input progress and paused state.
	 * 
	 * @param progress
	 * @param paused
	 */
	private void updateView(float progress, boolean paused) {
		ScheduleDrawable drawable = null;
		Drawable drawableBg = getBackground();
		// Reuse the ring drawable that is already installed so repeated progress updates only
		// change its rate. The first update replaces the background instead.
		if (null != drawableBg && drawableBg instanceof ScheduleDrawable) {
			drawable = (ScheduleDrawable) drawableBg;
		} else {
			// Clear any label text when switching to the progress ring.
			setText("");
			int color = getResources().getColor(R.color.general__shared__ff6518);
			drawable = new ScheduleDrawable(getContext());

			drawable.setDrawStyle(ScheduleDrawable.DrawStyle.TWO_RINGS);
			drawable.setBackground(Color.WHITE, 0);
			drawable.setScheduleColor(color);
			drawable.setScheduleTextColor(color);
			ReaderUi.setBackgroundDrawable(this, drawable);
		}
		// The second argument lets the ring draw a paused state, not only a percentage.
		drawable.setRate(progress, paused);
		invalidate();
	}
}
