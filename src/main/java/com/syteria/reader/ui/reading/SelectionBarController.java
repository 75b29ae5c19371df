/*
 * Builds a floating selection bar inside a BubbleFloatingView and forwards taps on its search,
 * copy, excerpt and comment buttons to an OnCommandListener. Each tap first logs an event through
 * UmengManager. The bar starts hidden. showOutside sizes it against the union of the selection
 * rectangles and makes it visible, and hide sets it back to GONE. All views are built once in the
 * constructor and kept in final fields, and refresh empties and hides the two button rows and the
 * bottom panel.
 */
package com.syteria.reader.ui.reading;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.app.Controller;
import com.syteria.core.app.ManagedContextBase;
import com.syteria.core.ui.BoxView;
import com.syteria.core.ui.UiUtils;
import com.syteria.reader.UmengManager;
import com.syteria.reader.domain.bookshelf.Book;
import com.syteria.reader.domain.bookshelf.BookType;
import com.syteria.reader.ui.general.BubbleFloatingView;

public class SelectionBarController extends Controller {

  /**
   * Callbacks for the bar's commands; the constructor wires four of them, search, copy, excerpt
   * and comment, to button clicks.
   */
  public static interface OnCommandListener {
    void onCopy();

    void onSearch();

    void onExcerpt();

    void onComment();

    void onShare();
    
    void onCorrect();

    void onDismiss();
  }

  private final OnCommandListener mOnCommandListener;
  public SelectionBarController(ManagedContextBase context, OnCommandListener onCommandListener) {
    super(context);

    mOnCommandListener = onCommandListener;

    // The floating view is the controller's content view and stays GONE until showOutside runs.
    mFloatingView = new BubbleFloatingView(getActivity());
    mFloatingView.setVisibility(View.GONE);
    setContentView(mFloatingView);

    LayoutInflater inflater = LayoutInflater.from(getActivity());
    // This must come before getCenterView below, whose result is cast to BoxView and kept as the
    // bar.
    mFloatingView.setCenterViewResource(R.layout.reading__selection_bar_view);
    mFloatingView.setUpArrow(R.drawable.reading__shared__arrow_top);
    mFloatingView.setDownArrow(R.drawable.reading__shared__arrow_bottom);
    mFloatingView.setCenterViewShadow(UiUtils.dip2px(getActivity(), 15), 0, UiUtils.dip2px(getActivity(), 15), 0);

    mBarView = (BoxView) mFloatingView.getCenterView();
    // Width is the smaller of the screen width in pixels and 360 dp converted by UiUtils.dip2px;
    // for example, a 720 px screen against a 1080 px cap gives 720.
    mBarView.getLayoutParams().width = Math.min(getResources().getDisplayMetrics().widthPixels, UiUtils.dip2px(getActivity(), 360));

    mLineView1 = (LinearLayout) findViewById(R.id.reading__selection_bar_view__line1);
    mLineView2 = (LinearLayout) findViewById(R.id.reading__selection_bar_view__line2);
    mTopPanelView = (FrameLayout) findViewById(R.id.reading__selection_bar_view__top_panel);
    mBottomPanelView = (FrameLayout) findViewById(R.id.reading__selection_bar_view__bottom_panel);

    // Inflating with mLineView1 as parent but attachToRoot false gives each button that parent's
    // layout params without adding it to any row; the comment button uses the no-border layout.
    mSearchView = (TextView) inflater.inflate(R.layout.reading__selection_bar_button_view, mLineView1, false);
    mCopyView = (TextView) inflater.inflate(R.layout.reading__selection_bar_button_view, mLineView1, false);
    mExcerptView = (TextView) inflater.inflate(R.layout.reading__selection_bar_button_view, mLineView1, false);
    mCommentView = (TextView) inflater.inflate(R.layout.reading__selection_bar_button_view_noborder, mLineView1, false);

    mSearchView.setText(getString(R.string.reading__selection_bar_view__search));
    mCopyView.setText(getString(R.string.reading__selection_bar_view__copy));
    mExcerptView.setText(getString(R.string.reading__selection_bar_view__excerpt));
    mCommentView.setText(getString(R.string.reading__selection_bar_view__comment));

  

    mSearchView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
    	  // Each handler logs under the V2_READING_POPMENU key before forwarding; the excerpt and
    	  // comment buttons log as Digest and Note.
    	  UmengManager.get().onEvent("V2_READING_POPMENU", "Search");
        mOnCommandListener.onSearch();
        
      }
    });

    mCopyView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
    	  UmengManager.get().onEvent("V2_READING_POPMENU", "Copy");
        mOnCommandListener.onCopy();
      }
    });

    mExcerptView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
    	  UmengManager.get().onEvent("V2_READING_POPMENU", "Digest");
        mOnCommandListener.onExcerpt();
      }
    });

    mCommentView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
    	  UmengManager.get().onEvent("V2_READING_POPMENU", "Note");
        mOnCommandListener.onComment();
      }
    });
  }

  /**
   * Removes every child from both rows and hides them along with the bottom panel; neither
   * argument is read, and the top panel keeps its visibility.
   */
  public void refresh(String selectedString, boolean allowShare) {
    mLineView1.setVisibility(View.GONE);
    mLineView2.setVisibility(View.GONE);
    mLineView1.removeAllViews();
    mLineView2.removeAllViews();
    mBottomPanelView.setVisibility(View.GONE);
  }

  /**
   * Caps the bar height at the largest of the space above, inside and below the selection, and
   * never above half the screen height minus padding. For example, with screen height 1920,
   * padding 45 and a union from 300 to 500, the spaces are 255, 155 and 1375, the cap is 915, so
   * the max height is 915.
   */
  public void showOutside(Rect... rects) {
    int padding = UiUtils.dip2px(getActivity(), 15);
    DisplayMetrics dm = getResources().getDisplayMetrics();
    int maxHeight = dm.heightPixels / 2 - padding;

    // This scratch rectangle comes from a shared pool and must go back through release at the end;
    // while it is empty the next rect is copied in, afterwards rects are merged by union.
    Rect hostRect = UiUtils.tempRects.acquire();
    for (Rect rect : rects) {
      if (hostRect.isEmpty()) {
        hostRect.set(rect);
      } else {
        hostRect.union(rect);
      }
    }

    int topSpacing = hostRect.top - padding;
    // Each of the three spaces has the padding taken off, and only the largest one is weighed
    // against the cap.
    int centerHeight = hostRect.height() - padding;
    int bottomSpacing = dm.heightPixels - hostRect.bottom - padding;

    mBarView.setMaxHeight(Math.min(Math.max(Math.max(topSpacing, centerHeight), bottomSpacing), maxHeight));
    mFloatingView.setVisibility(View.VISIBLE);
    mFloatingView.show(rects, false, 300);
    UiUtils.tempRects.release(hostRect);
  }

  /**
   * Only changes visibility; no listener callback is made.
   */
  public void hide() {
    mFloatingView.setVisibility(View.GONE);
  }

  /**
   * True only for a store book whose type is not SERIAL, judged on the book ReadingFeature reports
   * as being read.
   */
  protected boolean bookCorrectable() {
    Book book = getReadingFeature().getReadingBook();
    return book.isDkStoreBook() && book.getBookType() != BookType.SERIAL;
  }

  protected ReadingFeature getReadingFeature() {
    return getContext().queryFeature(ReadingFeature.class);
  }

  /**
   * View references assigned once in the constructor.
   */
  protected final BubbleFloatingView mFloatingView;
  protected final BoxView mBarView;
  protected final LinearLayout mLineView1;
  protected final LinearLayout mLineView2;
  protected final FrameLayout mTopPanelView;
  protected final FrameLayout mBottomPanelView;

  protected final TextView mSearchView;
  protected final TextView mCopyView;
  protected final TextView mExcerptView;
  protected final TextView mCommentView;
}
