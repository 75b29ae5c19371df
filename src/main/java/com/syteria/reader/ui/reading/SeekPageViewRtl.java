/*
 * Mirrors the seek panel for right-to-left reading. It inflates a mirrored layout and reverses the
 * seek bar so that its right end is page 1. It also replaces the base class's seek listener with
 * one that converts bar progress back into page indexes. Dragging here shows no chapter tip.
 */
package com.syteria.reader.ui.reading;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import com.galvovex.dps.founderreader.R;
import com.syteria.reader.ui.general.QzLabelView;

class SeekPageViewRtl extends SeekPageView {
	public SeekPageViewRtl(Context context, Listener listener) {
		super(context, listener);
		// Replaces the listener installed by the base constructor. With 10 pages the max is 9:
		// progress 9 shows page 1 and seeks to index 0, and progress 0 seeks to index 9.
		mSeekBarView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mPageNumView.setText(String.format(getContext().getString(R.string.reading__shared__page_num_with_total_pages),
						seekBar.getMax() - progress + 1, seekBar.getMax() + 1));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mListener.onSeekToPage(seekBar.getMax() - seekBar.getProgress());
			}
		});
	}

	@Override
	public void refresh() {
		if (mReadingFeature.getDocument().isPaginated()) {
			if (mSeekBarView.getVisibility() != VISIBLE) {
				mSeekBarView.setVisibility(VISIBLE);
			}
			mSeekBarView.setMax(getPageCount() - 1);
			// Stores the mirrored position: current index 2 of 10 pages gives progress 9 - 2 = 7.
			mSeekBarView.setProgress(mSeekBarView.getMax() - getCurrentPageIndex());

			if (mPaginatingProgressView.getVisibility() != GONE) {
				mPaginatingProgressView.setVisibility(GONE);
			}

			if (mBackView.getVisibility() != View.VISIBLE) {
				mBackView.setVisibility(View.VISIBLE);
			}
			mBackView.setSelected(canPageForward());
			mBackView.setEnabled(canPageForward() || canPageBack());

			mPageNumView.setContentMode(QzLabelView.ContentMode.NUM);
			// Reverses the same mapping, so the label shows the real page number, here 9 - 7 + 1 =
			// 3.
			mPageNumView.setText(String.format(getContext().getString(R.string.reading__shared__page_num_with_total_pages), mSeekBarView.getMax()
					- mSeekBarView.getProgress() + 1, mSeekBarView.getMax() + 1));
		} else {
			if (mSeekBarView.getVisibility() != GONE) {
				mSeekBarView.setVisibility(GONE);
			}

			if (mPaginatingProgressView.getVisibility() != VISIBLE) {
				mPaginatingProgressView.setVisibility(VISIBLE);
			}
			mPaginatingProgressView.setProgress((int) mReadingFeature.getDocument().getPretypesettingProgress());

			if (mBackView.getVisibility() != View.GONE) {
				mBackView.setVisibility(View.GONE);
			}

			mPageNumView.setContentMode(QzLabelView.ContentMode.DEFAULT);
			mPageNumView.setText(R.string.reading__seek_page_view__paginating);
		}

		if (mReadingFeature.getDocument().getContentTable().getTopLevelEntries().length < 1) {
			mPrevChapterView.setVisibility(GONE);
			mNextChapterView.setVisibility(GONE);
		} else {
			mPrevChapterView.setVisibility(VISIBLE);
			mNextChapterView.setVisibility(VISIBLE);
		}
	}

	@Override
	protected void inflateContent() {
		// Called from the base constructor before any view lookups, so this layout must carry the
		// same view ids as the base layout.
		inflate(getContext(), R.layout.reading__seek_page_view_rtl, this);
	}
}
