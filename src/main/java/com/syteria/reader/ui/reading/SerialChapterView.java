/*
 * Shows a serial chapter's placeholder: its name plus either a buy prompt, a fetching message, or
 * a network-error message with a retry control, chosen by ChapterState. Clicks on retry and buy
 * report the stored chapter index to a Listener, which may be null. Index, name, state and
 * listener are set separately, and a click reports whatever index was last set.
 */
package com.syteria.reader.ui.reading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;

public class SerialChapterView extends FrameLayout {

  public static enum ChapterState {
    UNPURCHASED, FETCHING, FETCH_FAIL,
  }

  public interface Listener {

    void onRefetching(long chapterIndex);

    void onBuyChapter(long chapterIndex);
  }

  public SerialChapterView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.reading__serial_chapter_root_view, this);
    mChapterNameView = (TextView) findViewById(R.id.reading__serial_chapter_view__chapter_name);
    mFetchingView = (TextView) findViewById(R.id.reading__serial_chapter_view__fetching);
    mRefetchingView = (TextView) findViewById(R.id.reading__serial_chapter_view__refetching);
    mBuyToReadView = (TextView) findViewById(R.id.reading__serial_chapter_view__buy_to_read);
    mBuyView = findViewById(R.id.reading__serial_chapter_view__buy);
    // State starts as UNPURCHASED and setChapterState skips refresh when the state is unchanged,
    // so hiding these two here is what makes the first look match UNPURCHASED; the buy views keep
    // the layout's own visibility.
    mFetchingView.setVisibility(View.GONE);
    mRefetchingView.setVisibility(View.GONE);
   
    mRefetchingView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Acts only while the retry view is shown, which refresh allows only in FETCH_FAIL.
        if (mRefetchingView.getVisibility() == View.VISIBLE && mListener != null) {
          mListener.onRefetching(mChapterIndex);
        }
      }
    });

    mBuyView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // No state check here; after refresh the buy view is visible only in UNPURCHASED.
        if (mListener != null) {
          mListener.onBuyChapter(mChapterIndex);
        }
      }
    });
  }

  public void setBodyColor(int color) {
    mChapterNameView.setTextColor(color);
  }
  
  /**
   * Colours the fetching and buy-to-read texts; the retry view keeps its own colour.
   */
  public void setStatusColor(int color) {
    mFetchingView.setTextColor(color);
    mBuyToReadView.setTextColor(color);
  }

  public void setChapterIndex(long index) {
    mChapterIndex = index;
  }

  public void setChapterName(String name) {
    mChapterName = name;
    mChapterNameView.setText(mChapterName);
  }

  /**
   * Visibility is re-applied only on a real change of state.
   */
  public void setChapterState(ChapterState state) {
    if (mChapterState != state) {
      mChapterState = state;
      refresh();
    }
  }

  public void setListener(Listener listener) {
    mListener = listener;
  }

  private void refresh() {
    switch (mChapterState) {
      case UNPURCHASED:
        mFetchingView.setVisibility(View.GONE);
        mRefetchingView.setVisibility(View.GONE);
        mBuyToReadView.setVisibility(View.VISIBLE);
        mBuyView.setVisibility(View.VISIBLE);
        break;
      case FETCHING:
        mFetchingView.setVisibility(View.VISIBLE);
        mFetchingView.setText(getContext().getString(R.string.reading__serial_chapter_view__fetching));
        mRefetchingView.setVisibility(View.GONE);
        mBuyToReadView.setVisibility(View.GONE);
        mBuyView.setVisibility(View.GONE);
        break;
      // The fetching view is reused for the network error text, with the retry view shown beside
      // it.
      case FETCH_FAIL:
        mFetchingView.setVisibility(View.VISIBLE);
        mFetchingView.setText(getContext().getString(R.string.general__shared__network_error));
        mRefetchingView.setVisibility(View.VISIBLE);
        mBuyToReadView.setVisibility(View.GONE);
        mBuyView.setVisibility(View.GONE);
        break;
    }

  }
  
  private long mChapterIndex = 0;
  private String mChapterName = "";
  private ChapterState mChapterState = ChapterState.UNPURCHASED;
  private Listener mListener = null;
  private final TextView mChapterNameView;
  private final TextView mFetchingView;
  private final TextView mRefetchingView;
  private final TextView mBuyToReadView;
  private final View mBuyView;
}
