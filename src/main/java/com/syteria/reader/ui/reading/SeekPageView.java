/*
 * Builds the reader's page-seeking panel: a seek bar with a page label, previous/next page and
 * chapter buttons, a back/forward toggle, and a progress bar shown while the document is still
 * being paginated. User actions go out through the Listener. The ReadingListener and
 * SlideShowListener callbacks call refresh, which reads the current state from the ReadingFeature
 * found in the managed context. Page counts, the current index and back/forward ability come from
 * slide-show frames when the slide-show mode flag is set, and from document pages otherwise.
 * Dragging the bar shows a balloon tip with the chapter title under the thumb, and the seek is
 * committed only on release.
 */
package com.syteria.reader.ui.reading;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.app.ManagedContext;
import com.syteria.core.ui.BalloonView;
import com.syteria.core.ui.UiUtils;
import com.syteria.reader.ReaderEnv;
import com.syteria.reader.domain.document.ContentEntry;
import com.syteria.reader.domain.document.Document;
import com.syteria.reader.domain.document.PageAnchor;
import com.syteria.reader.ui.general.FullScreenDialog;
import com.syteria.reader.ui.general.QzLabelView;

class SeekPageView extends FrameLayout implements ReadingListener, SlideShowListener {

	/**
	 * inflateContent runs before any lookup, so a subclass overriding it can supply a different
	 * layout with the same view ids. mReadingFeature is already set here, because field
	 * initializers run as soon as the FrameLayout constructor returns.
	 */
	public SeekPageView(Context context, Listener listener) {
		super(context);

		mListener = listener;

		inflateContent();

		mLine1View = findViewById(R.id.reading__seek_page_view__line1);
		mLine2View = findViewById(R.id.reading__seek_page_view__line2);
		mPageNumView = (QzLabelView) findViewById(R.id.reading__seek_page_view__page_num);
		mPrevChapterView = findViewById(R.id.reading__seek_page_view__prev_chapter);
		mNextChapterView = findViewById(R.id.reading__seek_page_view__next_chapter);
		mPrevPageView = findViewById(R.id.reading__seek_page_view__prev_page);
		mNextPageView = findViewById(R.id.reading__seek_page_view__next_page);
		mSeekBarView = (SeekBar) findViewById(R.id.reading__seek_page_view__seek_bar);
		mPaginatingProgressView = (ProgressBar) findViewById(R.id.reading__seek_page_view__paginating_progress);
		mBackView = findViewById(R.id.reading__seek_page_view__page_back);

		mSeekBarView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only drags by the user look up the content-table entry for the page under the
				// thumb. Calls caused by setProgress in refresh just update the label.
				if (fromUser) {
					Document document = mReadingFeature.getDocument();
					ContentEntry entry = document.getContentTable().findEntry(document.getSinglePageAnchor(progress));
					if (entry != null) {
						showTip(entry.getTitle());
					}
				}

				// The bar is zero-based: with 250 pages the max is 249, and progress 0 reads as
				// page 1 of 250.
				mPageNumView.setText(String.format(getContext().getString(R.string.reading__shared__page_num_with_total_pages), progress + 1,
						seekBar.getMax() + 1));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The seek is committed once, with the final progress, when the finger lifts, not
				// on every intermediate value.
				mListener.onSeekToPage(seekBar.getProgress());
				hideTip();
			}
		});

		mBackView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// One button serves both directions. It goes back when back is possible and
				// forward otherwise, then refresh updates its selected and enabled state.
				if (canPageBack()) {
					mListener.onPageBack();
				} else {
					mListener.onPageForward();
				}
				refresh();
			}
		});

		mPrevPageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onGotoPrevPage();
			}
		});

		mPrevPageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Keeps seeking backwards while the button stays pressed
				post(new Runnable() {
					@Override
					public void run() {
						// The runnable stops rescheduling itself as soon as the button is
						// released, so it seeks one page every 100 ms only while the button is
						// held.
						if (!mPrevPageView.isPressed()) {
							return;
						}

						mListener.onSeekToPrevPage();
						postDelayed(this, 100);
					}
				});
				// Returning true consumes the long press, so the view does not also fire its click
				// on release.
				return true;
			}
		});

		mNextPageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onGotoNextPage();
			}
		});

		mNextPageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Keeps seeking forwards while the button stays pressed
				post(new Runnable() {
					@Override
					public void run() {
						// Mirrors the backward loop: one forward seek every 100 ms until the
						// button is released.
						if (!mNextPageView.isPressed()) {
							return;
						}

						mListener.onSeekToNextPage();
						postDelayed(this, 100);
					}
				});
				return true;
			}
		});

		mPrevChapterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onGotoPrevChapter();
			}
		});

		mNextChapterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onGotoNextChapter();
			}
		});
	}

	/**
	 * Reads everything it shows from the ReadingFeature, so it can be called repeatedly.
	 * setVisibility is called only when the visibility actually differs.
	 */
	public void refresh() {
		if (mReadingFeature.getDocument().isPaginated()) {
			if (mSeekBarView.getVisibility() != VISIBLE) {
				mSeekBarView.setVisibility(VISIBLE);
			}
			// The max is the last zero-based index, so progress and page index are the same
			// number.
			mSeekBarView.setMax(getPageCount() - 1);
			mSeekBarView.setProgress(getCurrentPageIndex());

			if (mPaginatingProgressView.getVisibility() != GONE) {
				mPaginatingProgressView.setVisibility(GONE);
			}

			if (mBackView.getVisibility() != View.VISIBLE) {
				mBackView.setVisibility(View.VISIBLE);
			}
			// Selected signals that moving forward is possible. The button is disabled only when
			// neither direction is possible.
			mBackView.setSelected(canPageForward());
			mBackView.setEnabled(canPageForward() || canPageBack());

			mPageNumView.setContentMode(QzLabelView.ContentMode.NUM);
			mPageNumView.setText(String.format(getContext().getString(R.string.reading__shared__page_num_with_total_pages), mSeekBarView.getProgress() + 1,
					mSeekBarView.getMax() + 1));
		} else {
			if (mSeekBarView.getVisibility() != GONE) {
				mSeekBarView.setVisibility(GONE);
			}

			if (mPaginatingProgressView.getVisibility() != VISIBLE) {
				mPaginatingProgressView.setVisibility(VISIBLE);
			}
			// Until pagination completes, the pretypesetting progress is shown as an integer on
			// the progress bar, and the label shows a paginating message instead of numbers.
			mPaginatingProgressView.setProgress((int) mReadingFeature.getDocument().getPretypesettingProgress());

			if (mBackView.getVisibility() != View.GONE) {
				mBackView.setVisibility(View.GONE);
			}

			mPageNumView.setContentMode(QzLabelView.ContentMode.DEFAULT);
			mPageNumView.setText(R.string.reading__seek_page_view__paginating);
		}

		// The chapter buttons are hidden when the content table has no top-level entries.
		if (mReadingFeature.getDocument().getContentTable().getTopLevelEntries().length < 1) {
			mPrevChapterView.setVisibility(GONE);
			mNextChapterView.setVisibility(GONE);
		} else {
			mPrevChapterView.setVisibility(VISIBLE);
			mNextChapterView.setVisibility(VISIBLE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// On HD builds in landscape the two rows sit side by side. line1 gets a fixed width of 380
		// dp when the chapter buttons are visible, or 260 dp when they are not, and line2 takes
		// the remaining width through weight 1. Otherwise the rows stack vertically at full width.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		LinearLayout line1 = (LinearLayout) getChildAt(0);
		LinearLayout.LayoutParams line1LayoutParams = (LinearLayout.LayoutParams) mLine1View.getLayoutParams();
		LinearLayout.LayoutParams line2LayoutParams = (LinearLayout.LayoutParams) mLine2View.getLayoutParams();
		if (ReaderEnv.get().forHd() && dm.widthPixels > dm.heightPixels) {
			line1.setOrientation(LinearLayout.HORIZONTAL);
			// bringChildToFront moves the view to the end of the child list, so it becomes the
			// last child laid out. line1 therefore goes to the right in landscape, and line2 goes
			// to the bottom when the rows are stacked.
			line1.bringChildToFront(mLine1View);
			line1LayoutParams.width = UiUtils.dip2px(getContext(), mPrevChapterView.getVisibility() == VISIBLE ? 380 : 260);
			line2LayoutParams.width = 0;
			line2LayoutParams.weight = 1.0f;

		} else {
			line1.setOrientation(LinearLayout.VERTICAL);
			line1.bringChildToFront(mLine2View);
			line1LayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			line2LayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			line2LayoutParams.weight = 0;
		}
		// The params are set before super.onMeasure so the new widths and weights apply in this
		// same pass.
		mLine1View.setLayoutParams(line1LayoutParams);
		mLine2View.setLayoutParams(line2LayoutParams);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onReadingModeChanged(ReadingFeature feature, int oldMode, int newMode) {
	}

	@Override
	public void onCurrentPageChanged(ReadingFeature feature, PageAnchor prevAnchor, PageAnchor currAnchor) {
		refresh();
	}

	@Override
	public void onPaginating(ReadingFeature feature, float percent) {
		mPaginatingProgressView.setProgress((int) percent);
	}

	@Override
	public void onPageCountChanged(ReadingFeature feature, long pageCount) {
		// A positive count marks pagination as finished by setting the bar to 100; a count of zero
		// resets it.
		mPaginatingProgressView.setProgress(pageCount > 0 ? 100 : 0);
		refresh();
	}

	@Override
	public void onShowingFrameChanged(int oldIndex, int newIndex) {
		// Frame changes use the same refresh as page changes, because getPageCount and
		// getCurrentPageIndex switch to frames in slide-show mode.
		refresh();
	}

	protected void showTip(String text) {
		// The dialog and label are built on the first tip and reused while dragging. hideTip drops
		// the dialog, so the next drag builds a new one.
		if (mTipDialog == null) {
			mTipView = new QzLabelView(getContext());
			mTipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.general_font__shared__b));
			mTipView.setTextColor(Color.WHITE);
			mTipView.setGravity(Gravity.CENTER);
			mTipView.setEllipsize(TextUtils.TruncateAt.END);

			BalloonView balloonView = new BalloonView(getContext());
			FrameLayout.LayoutParams tipViewLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			int inset = UiUtils.dip2px(getContext(), 10);
			tipViewLp.setMargins(inset, inset, inset, inset);

			balloonView.setBackgroundDrawable(getResources().getDrawable(R.drawable.general__shared__balloon_background));
			balloonView.addView(mTipView, tipViewLp);
			balloonView.setGravity(android.view.Gravity.BOTTOM);

			// The balloon is placed relative to this view, with a 5 dp margin around it and a 10
			// dp inset around the text.
			mTipDialog = new FullScreenDialog(getContext(), true);
			ViewGroup.MarginLayoutParams dialogLp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			inset = UiUtils.dip2px(getContext(), 5);
			dialogLp.setMargins(inset, inset, inset, inset);

			mTipDialog.showBalloonView(balloonView, SeekPageView.this, dialogLp);
		}
		mTipView.setText(text);
		mTipDialog.show();
	}

	protected void hideTip() {
		if (mTipDialog != null) {
			mTipDialog.dismiss();
			mTipDialog = null;
		}
	}

	protected void inflateContent() {
		inflate(getContext(), R.layout.reading__seek_page_view, this);
	}

	/**
	 * In slide-show mode, this helper and the three after it use the slide-show context's frames
	 * instead of document pages.
	 */
	protected int getPageCount() {
		if (mReadingFeature.checkReadingModeFlags(ReadingMode.FLAG_SLIDE_SHOW)) {
			return mReadingFeature.getSlideShowContext().getFrameCount();
		} else {
			return mReadingFeature.getPageCount();
		}
	}

	protected int getCurrentPageIndex() {
		if (mReadingFeature.checkReadingModeFlags(ReadingMode.FLAG_SLIDE_SHOW)) {
			return mReadingFeature.getSlideShowContext().getShowingFrameIndex();
		} else {
			return mReadingFeature.getCurrentPageIndex();
		}
	}

	protected boolean canPageBack() {
		if (mReadingFeature.checkReadingModeFlags(ReadingMode.FLAG_SLIDE_SHOW)) {
			return mReadingFeature.getSlideShowContext().canFrameBack();
		} else {
			return mReadingFeature.canPageBack();
		}
	}

	protected boolean canPageForward() {
		if (mReadingFeature.checkReadingModeFlags(ReadingMode.FLAG_SLIDE_SHOW)) {
			return mReadingFeature.getSlideShowContext().canFrameForward();
		} else {
			return mReadingFeature.canPageForward();
		}
	}

	/**
	 * Resolved once from the view's managed context; every refresh and helper reads through it.
	 */
	protected final ReadingFeature mReadingFeature = ManagedContext.of(getContext()).queryFeature(ReadingFeature.class);
	protected final Listener mListener;
	protected final View mLine1View;
	protected final View mLine2View;
	protected final QzLabelView mPageNumView;
	protected final View mPrevChapterView;
	protected final View mNextChapterView;
	protected final View mPrevPageView;
	protected final View mNextPageView;
	protected final SeekBar mSeekBarView;
	protected final ProgressBar mPaginatingProgressView;
	protected final View mBackView;
	/**
	 * Null whenever no tip dialog exists; it is set back to null on hide.
	 */
	private FullScreenDialog mTipDialog = null;
	private TextView mTipView = null;

	/**
	 * Callbacks through which the panel asks for navigation; the view itself only displays state.
	 */
	public interface Listener {
		void onDismiss();

		void onSeekToPage(long pageIndex);

		void onSeekToPrevPage();

		void onSeekToNextPage();

		void onGotoNextPage();

		void onGotoPrevPage();

		void onGotoNextChapter();

		void onGotoPrevChapter();

		void onPageBack();

		void onPageForward();
	}
}
