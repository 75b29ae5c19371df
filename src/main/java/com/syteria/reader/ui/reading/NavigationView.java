/*
 * Builds the reading navigation panel: a grid with a book-title header and a three-tab bar that
 * switches one grid between a flattened table of contents, the book's bookmarks and its comments,
 * plus an export button under the grid. The constructor wires listeners, tabs and padding; init()
 * must then be called to apply theme colours from the document's render params, flatten the
 * contents tree once, find the entry holding the current page or slide, and reload annotations.
 * Tapping an item returns to reading and jumps to that entry or annotation anchor, while long
 * presses and export are passed to the OnCommandListener. The adapters and divider drawables read
 * the colour fields set by setTheme when they bind or draw, and touch events go through an
 * optional gesture detector that can take a gesture away from the grid.
 */
package com.syteria.reader.ui.reading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.ui.HatGridView;
import com.syteria.core.ui.ItemsAdapterBase;
import com.syteria.core.ui.TabBarView;
import com.syteria.core.ui.UiUtils;
import com.syteria.core.ui.ViewGestureDetector;
import com.syteria.kernel.QzUtils;
import com.syteria.reader.ReaderEnv;
import com.syteria.reader.domain.bookshelf.Annotation;
import com.syteria.reader.domain.bookshelf.Bookmark;
import com.syteria.reader.domain.bookshelf.Comment;
import com.syteria.reader.domain.bookshelf.CommentColorManager;
import com.syteria.reader.domain.document.ContentEntry;
import com.syteria.reader.domain.document.ContentTable;
import com.syteria.reader.domain.document.DocRenderParams;
import com.syteria.reader.domain.document.Document;
import com.syteria.reader.domain.document.PageAnchor;
import com.syteria.reader.domain.document.epub.EpubDocument;
import com.syteria.reader.ui.general.QzLabelView;
import com.syteria.reader.ui.general.QzTextView;
import com.syteria.reader.ui.general.ReaderUi;
import com.syteria.reader.ui.general.VertLineDrawable;
import com.syteria.util.PublicFunc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class NavigationView extends LinearLayout {
    private final ReadingFeature mReadingFeature;
    private final OnCommandListener mListener;

    /**
     * Callbacks for actions the panel does not handle itself; the annotation list passed is the
     * adapter's current sorted list, and onExportComments also receives the chapter entries that
     * parallel it index by index.
     */
    public interface OnCommandListener {
        void onChapterPurchase(int startchapterindex);
        void onBookmarkLongClick(List<? extends Annotation> annotations, Bookmark bookmark);
        void onCommentLongClikc(List<? extends Annotation> annotations, Comment comment);
        void onExportComments(List<? extends Annotation> annotations, List<ContentEntry> entries);
    }

    private final HatGridView mGridView;
    /**
     * Package-visible so the idle refresh handler in this package can mark all of its items
     * modified.
     */
    final TocAdapter mTocAdapter = new TocAdapter();
    private final BookmarkAdapter mBookmarkAdapter = new BookmarkAdapter();
    private final CommentAdapter mCommentAdapter = new CommentAdapter();

    /**
     * Orders annotations by start anchor and returns 0 when neither anchor is before the other;
     * Collections.sort is stable, so annotations with equal anchors keep the order the book
     * returned them in.
     */
    private final Comparator<Annotation> comparator = new Comparator<Annotation>() {
        @Override
        public int compare(Annotation lhs, Annotation rhs) {
            if (lhs.getStartAnchor().isAfter(rhs.getStartAnchor())) {
                return 1;
            }
            if (lhs.getStartAnchor().isBefore(rhs.getStartAnchor())) {
                return -1;
            }
            return 0;
        }
    };

    private ViewGestureDetector mGestureDetector;

    /**
     * Base for the bookmark and comment tabs: mAnnotations is the sorted list and mEntries holds,
     * at the same index, the chapter entry each annotation starts in, so both lists must have the
     * same length.
     */
    private class AnnotationAdapter extends HatGridView.GridAdapter {
        protected List<? extends Annotation> mAnnotations = null;
        protected List<ContentEntry> mEntries = null;

        @SuppressWarnings("unchecked")
        public void update(List<? extends Annotation> annotations, List<ContentEntry> entries) {
            mAnnotations = annotations;
            mEntries = entries;
            notifyItemsChanged();
        }

        @Override
        public int getItemCount() {
            return mAnnotations == null ? 0 : mAnnotations.size();
        }

        @Override
        public Object getItem(int position) {
            return mAnnotations == null ? null : mAnnotations.get(position);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            View view;
            // A row that got a chapter header carries that header as its tag, so only untagged
            // rows are reused; otherwise a recycled row would show another chapter's header.
            if (convertView != null && convertView.getId() == R.id.reading__comment_item_view__root
                    && convertView.getTag() == null) {
                view = convertView;
            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.reading__comment_item_view,
                        parent, false);
            }

            Annotation annotation = (Annotation) getItem(position);

            ImageView horzDividerView = (ImageView) view.findViewById(R.id.reading__comment_item_view__horz_divider);

            ImageView colorImageView = (ImageView) view.findViewById(R.id.reading__comment_item_view__color);

            TextView timeTextView = (TextView) view.findViewById(R.id.reading__comment_item_view__add_time);

            QzLabelView pageTextView = (QzLabelView) view.findViewById(R.id.reading__comment_item_view__page_num);
            // Page numbers are only written once pagination has produced a page count above zero.
            if (mReadingFeature.getPageCount() > 0) {
                pageTextView.setContentMode(QzLabelView.ContentMode.NUM);
                pageTextView.setTextColor(mLabelColor);
                pageTextView.setText(""+mReadingFeature.pageNumOf(annotation.getStartAnchor()));
            }

            QzTextView sampleTextView = (QzTextView) view.findViewById(R.id.reading__comment_item_view__sample);
            sampleTextView.setUseBitmapCache(true);

            View noteContainerView = view.findViewById(R.id.reading__comment_item_view__note);

            QzTextView noteMarkView = (QzTextView) view.findViewById(R.id.reading__comment_item_view__note_mark);

            ImageView vertDividerView = (ImageView) view.findViewById(R.id.reading__comment_item_view__vert_divider);

            QzTextView noteView = (QzTextView) view.findViewById(R.id.reading__comment_item_view__note_text);
            noteView.setUseBitmapCache(true);
            noteView.setUsePartialDraw(true);

            // add chapter name on top.
            if (mEntries.get(position) != null && (position == 0 || mEntries.get(position) !=  mEntries.get(position-1))
                    && !TextUtils.isEmpty(mEntries.get(position).getTitle())) {
                // Runs for the first row and for any row whose entry is a different object from
                // the previous row's entry (identity comparison), and only if that entry has a
                // title; for rows in chapters [C1, C1, C2] headers go on rows 0 and 2.
                View chapterView = View.inflate(getContext(),R.layout.reading__comment_splitter_view, null);

                QzTextView chapterNameView = (QzTextView) chapterView
                        .findViewById(R.id.reading__comment_splitter_view__chapter_name);
                chapterNameView.setChsToChtChars(mReadingFeature.getChsToChtChars());
                ImageView leftDividerView = (ImageView) chapterView
                        .findViewById(R.id.reading__comment_splitter_view__left_divider);
                ImageView rightDividerView = (ImageView) chapterView
                        .findViewById(R.id.reading__comment_splitter_view__right_divider);
                chapterNameView.setText(mEntries.get(position).getTitle());
                chapterNameView.setTextColor(mLabelColor);
                leftDividerView.setImageDrawable(new ThickDividerDrawable());
                rightDividerView.setImageDrawable(new ThickDividerDrawable());
                ((ViewGroup) view).addView(chapterView, 0, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                // Marks the row as holding a header so the reuse check above inflates a fresh row
                // next time.
                view.setTag(chapterView);
            } else {
                // Rows without a chapter header get the dashed single divider instead of the
                // header's double lines.
                horzDividerView.setImageDrawable(new ThinDividerDrawable());
            }

            timeTextView.setText(ReaderUi.formatDate(getContext(), annotation.getAddedDate()));
            timeTextView.setTextColor(mLabelColor);

            sampleTextView.setText(annotation.getOriginalSample());
            sampleTextView.setTextColor(mBodyColor);
            sampleTextView.setChsToChtChars(mReadingFeature.getChsToChtChars());

            if (annotation instanceof Comment) {
                Comment comment = (Comment) annotation;
                // Comments show a flat swatch of their highlight colour after CommentColorManager
                // corrects it.
                colorImageView.setImageDrawable(new ColorDrawable(
                        CommentColorManager.get().getCorrectedColor(comment.getHighlightColor())));

                // The note block with its divider and mark is shown only when the comment has note
                // text.
                if (!TextUtils.isEmpty(comment.getNoteText())) {
                    noteContainerView.setVisibility(View.VISIBLE);

                    vertDividerView.setImageDrawable(new VertLineDrawable(mDividerColor));

                    noteMarkView.setTextColor(mLabelColor);

                    noteView.setText(comment.getNoteText());
                    noteView.setTextColor(mLabelColor);

                } else {
                    noteContainerView.setVisibility(View.GONE);
                }

            } else {
                // Bookmarks have no highlight colour or note, so the swatch and note block are
                // hidden.
                colorImageView.setVisibility(View.GONE);
                noteContainerView.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * Adds the bookmark tab's empty-state view, tinted from the current body colour.
     */
    private class BookmarkAdapter extends AnnotationAdapter {
        @Override
        public View getEmptyView(View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.reading__bookmark_empty_view,
                    parent, false);

            ImageView iconView = (ImageView)view.findViewById(R.id.reading__bookmark_empty_view__icon);
            // The icon uses the body colour at alpha round(0.1*255) = 26 and the texts below at
            // round(0.4*255) = 102, so the empty state stays faint in both day and night themes.
            iconView.setColorFilter(Color.argb((int)Math.round(0.1*255), Color.red(mBodyColor), Color.green(mBodyColor), Color.blue(mBodyColor)), PorterDuff.Mode.SRC_IN);

            TextView title = (TextView) view.findViewById(R.id.reading__bookmark_empty_view__no_bookmark);
            title.setTextColor(Color.argb((int)Math.round(0.4*255), Color.red(mBodyColor), Color.green(mBodyColor), Color.blue(mBodyColor)));

            TextView hintView = (TextView) view.findViewById(R.id.reading__bookmark_empty_view__hint);
            hintView.setTextColor(Color.argb((int)Math.round(0.4*255), Color.red(mBodyColor), Color.green(mBodyColor), Color.blue(mBodyColor)));

            return view;
        }
    }

    /**
     * Adds the comment tab's empty-state view and ties the export button to whether any comments
     * exist.
     */
    private class CommentAdapter extends AnnotationAdapter {
        @Override
        public void notifyItemsChanged() {
            super.notifyItemsChanged();
            // The export button only concerns the comments tab, index 2; it appears only when that
            // tab is selected and has at least one comment.
            if (mTabBarView.getSelectedTabIndex() == 2) {
                mExportCommentsView.setVisibility(getItemCount() > 0 ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public View getEmptyView(View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.reading__comment_empty_view,
                    parent, false);

            // theme color(set dark texts while day mode and light texts while night mode)
            ImageView iconView = (ImageView)view.findViewById(R.id.reading__comment_empty_view__icon);
            iconView.setColorFilter(Color.argb((int)Math.round(0.1*255), Color.red(mBodyColor), Color.green(mBodyColor), Color.blue(mBodyColor)), PorterDuff.Mode.SRC_IN);

            TextView title = (TextView) view.findViewById(R.id.reading__comment_empty_view__no_comment);
            title.setTextColor(Color.argb((int)Math.round(0.4*255), Color.red(mBodyColor), Color.green(mBodyColor), Color.blue(mBodyColor)));

            TextView hintView = (TextView) view.findViewById(R.id.reading__comment_empty_view__hint);
            hintView.setTextColor(Color.argb((int)Math.round(0.4*255), Color.red(mBodyColor), Color.green(mBodyColor), Color.blue(mBodyColor)));

            return view;
        }
    }

    private final TextView mBookNameView;
    private final TextView mAuthorView;
    private final TextView mExportCommentsView;

    private final NavigationTabBarView mTabBarView;

    /**
     * Depth-first flattening of the contents tree, built once in init(); null until then, in which
     * case the TOC shows no rows.
     */
    private ArrayList<ContentEntry> mContentEntries = null;
    /**
     * Position in mContentEntries of the entry containing the current page or slide, or -1 when it
     * is not found; users check its range before scrolling to it.
     */
    private int mHighlightEntryIndex = 0;

    /**
     * Body colour passed to setTheme; mDividerColor and mLabelColor are the same RGB at lower
     * alpha.
     */
    private int mBodyColor = 0;
    private int mDividerColor = 0;
    private int mLabelColor = 0;

    // workaround for intercepting raw touch events(when holding gestures, like selection, are
    // detected), give the first event down to grid view even it will cancel the event, by this
    // action we can get subsequential move event.
    private MotionEvent mFirstDownMotion = null;
    /**
     * True while the gesture detector holds a gesture; set anew on every event in
     * dispatchTouchEvent.
     */
    private boolean mInterceptTouchEvent = false;

    // cleared once the deferred table-of-contents refresh has run
    boolean mIdleRefresh = false;

    public NavigationView(Context context, AttributeSet attrs,
                          ReadingFeature f, OnCommandListener l) {
        super(context, attrs);

        mReadingFeature = f;
        mListener = l;

        setOrientation(VERTICAL);

        // The grid owns the title header ("hat") and tip views; the TOC adapter is installed
        // first, so a new panel opens on the contents tab.
        mGridView = new HatGridView(context);
        mGridView.setSeekEnabled(true);
        mGridView.setHatTipView(R.layout.reading__navigation_tip_view);
        mGridView.setHatBodyView(R.layout.reading__navigation_title_view);
        mGridView.setAdapter(mTocAdapter);
        mTocAdapter.notifyItemsChanged();
        mGridView.setOnItemClickListener(new HatGridView.OnItemClickListener() {
            @Override
            public void onItemClick(HatGridView gv, View v, int position) {
                // The installed adapter tells which tab was tapped, because only the TOC adapter
                // holds ContentEntry items.
                if (mGridView.getAdapter() == mTocAdapter) {
                    mReadingFeature.getReadingBook();
                    mReadingFeature.backToReading();

                    // In slide-show mode the jump goes through the slide-show context; an entry
                    // that is not valid jumps to the last frame (frame count minus 1) instead.
                    if (mReadingFeature.checkReadingModeFlags(ReadingMode.FLAG_SLIDE_SHOW)) {
                        if (mContentEntries.get(position).isValid()) {
                            mReadingFeature.getSlideShowContext().showFrame(
                                    mContentEntries.get(position).getContentAnchor(), true);
                        } else {
                            mReadingFeature.getSlideShowContext().showFrame(
                                    mReadingFeature.getSlideShowContext().getFrameCount() - 1, true);
                        }
                    } else {
                        // In page mode a valid entry opens its page, and an entry that is not
                        // valid opens the last page.
                        if (mContentEntries.get(position).isValid()) {
                            mReadingFeature.gotoPage(mContentEntries.get(position));
                        } else {
                            mReadingFeature.gotoLastPage();
                        }
                    }
                } else {
                    // Bookmark and comment rows both hold an Annotation, so one path opens the
                    // page at its start anchor.
                    mReadingFeature.backToReading();
                    mReadingFeature.gotoPage(((Annotation) mGridView.getAdapter().
                            getItem(position)).getStartAnchor());
                }
            }
        });
        mGridView.setOnItemLongPressListener(new HatGridView.OnItemLongPressListener() {
            @Override
            public void onItemLongPress(HatGridView gv, View v, int position) {
                // Tab indices follow the order the tabs are added below: 0 contents, 1 bookmarks,
                // 2 comments; a long press on the contents tab does nothing.
                switch (mTabBarView.getSelectedTabIndex()) {
                    case 1:
                        mListener.onBookmarkLongClick(mBookmarkAdapter.mAnnotations,
                                (Bookmark) mBookmarkAdapter.getItem(position));
                        break;
                    case 2:
                        mListener.onCommentLongClikc(mCommentAdapter.mAnnotations,
                                (Comment) mCommentAdapter.getItem(position));
                        break;
                }
            }
        });

        // The title views live in the hat body layout set on the grid above, so they are looked up
        // through the grid.
        mBookNameView = (TextView) mGridView.findViewById(R.id.reading__navigation_title_view__book_name);
        mAuthorView = (TextView) mGridView.findViewById(R.id.reading__navigation_title_view__author);
        mBookNameView.setText(mReadingFeature.getReadingBook().getItemName());
        mAuthorView.setText(mReadingFeature.getReadingBook().getAuthor());

        mTabBarView = new NavigationTabBarView(context, null);
        mTabBarView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                PublicFunc.dip2px(context,48)));
        // Switching tabs swaps the single grid's adapter and redraws it; returning to the contents
        // tab also scrolls to the highlighted entry when its index is within range.
        mTabBarView.setSelectionChangeListener(new TabBarView.SelectionChangeListener() {
            @Override
            public void onTabSelectionChanged(int oldTabIndex, int newTabIndex, boolean fromUser) {
                switch (newTabIndex) {
                    case 0:
                        mGridView.setAdapter(mTocAdapter);
                        mTocAdapter.notifyItemsChanged();
                        if (mHighlightEntryIndex >= 0 && mHighlightEntryIndex < mGridView.getItemCount()) {
                            mGridView.requestItemVisible(mHighlightEntryIndex);
                        }
                        mExportCommentsView.setVisibility(View.GONE);
                        break;
                    case 1:
                        mGridView.setAdapter(mBookmarkAdapter);
                        mBookmarkAdapter.notifyItemsChanged();
                        mExportCommentsView.setVisibility(View.GONE);
                        break;
                    case 2:
                        mGridView.setAdapter(mCommentAdapter);
                        mCommentAdapter.notifyItemsChanged();
                        mExportCommentsView.setVisibility(View.GONE);
                        break;
                }

            }

            @Override
            public void onTabSelectionChanging(int oldTabIndex, int newTabIndex, boolean fromUser) { }
        });


        TextView tocTitleView = (TextView)mTabBarView.addTabView(R.layout.reading__navigation_tab_view);
        tocTitleView.setText(getResources().getString(R.string.reading__shared__toc));

        TextView bmTitleView = (TextView)mTabBarView.addTabView(R.layout.reading__navigation_tab_view);
        bmTitleView.setText(getResources().getString(R.string.reading__shared__bookmarks));

        TextView commentTitleView = (TextView)mTabBarView.addTabView(R.layout.reading__navigation_tab_view);
        commentTitleView.setText(getResources().getString(R.string.reading__shared__annotations));

        // The tab bar is attached to the grid as its brim view rather than as a child of this
        // layout.
        mGridView.setBrimView(mTabBarView);

        // Inflated with this view as parent only for layout params, then added below the grid; it
        // starts hidden and appears only through CommentAdapter.
        mExportCommentsView = (TextView) LayoutInflater.from(context).inflate(
                R.layout.reading__export_comments_view, this, false);
        mExportCommentsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onExportComments(mCommentAdapter.mAnnotations, mCommentAdapter.mEntries);
            }
        });
        mExportCommentsView.setVisibility(View.GONE);

        // Height 0 with weight 1 makes the grid fill all vertical space left over by the export
        // button.
        addView(mGridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                0, 1));
        addView(mExportCommentsView);

        mReadingFeature.addReadingListener(new ReadingListener() {
            @Override
            public void onReadingModeChanged(ReadingFeature f, int oldFlags, int newFlags) {

            }

            @Override
            public void onCurrentPageChanged(ReadingFeature f, PageAnchor newAnchor, PageAnchor oldAnchor) {

            }

            // Redraws whichever adapter is shown, so annotation rows can show page numbers once
            // the page count becomes known.
            @Override
            public void onPageCountChanged(ReadingFeature f, long count) {
                ((ItemsAdapterBase) mGridView.getAdapter()).notifyItemsChanged();
            }

            @Override
            public void onPaginating(ReadingFeature f, float progress) {

            }
        });

        // Large-screen builds get 40dp side and 30dp top and bottom padding; others get 15dp on
        // the sides and bottom and none on top, with the header and tab bar matching the side
        // padding.
        boolean forHd = ReaderEnv.get().forHd();
        if (forHd) {
            int hPadding = UiUtils.dip2px(context, 40);
            int vPadding = UiUtils.dip2px(context, 30);
            mGridView.setGridPadding(hPadding, vPadding, hPadding, vPadding);
            mGridView.getHatBodyView().setPadding(hPadding, 0, hPadding, 0);
            mTabBarView.setPadding(hPadding, 0, hPadding, 0);
        } else {
            int hPadding = UiUtils.dip2px(context, 15);
            int vPadding = hPadding;
            mGridView.setGridPadding(hPadding, 0, hPadding, vPadding);
            mGridView.getHatBodyView().setPadding(hPadding, 0, hPadding, 0);
            mTabBarView.setPadding(hPadding, 0, hPadding, 0);

        }
    }

    /**
     * Must run after construction and before the panel is shown, since it sets the theme colours
     * that rows use when they bind; it can run again to move the highlight and reload annotations.
     */
    public void init() {
        if (getDocument() instanceof EpubDocument) {
            DocRenderParams params = getDocument().getRenderParams();
            if (mReadingFeature.checkReadingModeFlags(ReadingMode.FLAG_SLIDE_SHOW)) {
                // EPUB slide shows use a fixed black background with white text instead of the
                // render params.
                setTheme(new ColorDrawable(Color.BLACK), Color.WHITE);
            } else {
                int textColor = params.mTextColor;
                // A text colour of 0 means none was set: night mode then uses white at alpha
                // mNightAlpha*255 (0.5 gives 128), otherwise black.
                if (textColor == 0) {
                    textColor = params.mOptimizeForNight ? Color.argb(
                            Math.round(params.mNightAlpha * 0xFF), 0xFF, 0xFF, 0xFF) : Color.BLACK;
                }

                setTheme(params.mBackgroundDrawable, textColor);
            }
        } else {
            DocRenderParams params = getDocument().getRenderParams();
            int textColor = params.mTextColor;
            if (textColor == 0) {
                textColor = params.mOptimizeForNight ? Color.argb(
                        Math.round(params.mNightAlpha * 0xFF), 0xFF, 0xFF, 0xFF) : Color.BLACK;
            }

            setTheme(params.mBackgroundDrawable, textColor);
        }

        // The contents tree is flattened only once; later calls reuse the list and only move the
        // highlight.
        if (mContentEntries == null) {
            mContentEntries = new ArrayList<ContentEntry>();
            expandContentTable(mContentEntries);
        }

        ContentEntry entry = null;
        if (mReadingFeature.checkReadingModeFlags(ReadingMode.FLAG_SLIDE_SHOW)) {
            entry = getContentTable().findEntry(
                    mReadingFeature.getSlideShowContext().getShowingFrameAnchor());
        } else {
            entry = getContentTable().findEntry(mReadingFeature.getCurrentPageAnchor());
        }
        // indexOf gives -1 when the entry is null or not in the list, which the range check below
        // skips.
        mHighlightEntryIndex = mContentEntries.indexOf(entry);
        if (mGridView.getAdapter() == mTocAdapter) {
            mTocAdapter.notifyItemsChanged();
            if (mHighlightEntryIndex >= 0 && mHighlightEntryIndex < mGridView.getItemCount()) {
                mGridView.requestItemVisible(mHighlightEntryIndex);
            }
        }

        refreshBookAnnotations();

        // Slide shows hide the tab bar and force the contents tab, because bookmarks and comments
        // are not offered there.
        if (mReadingFeature.checkReadingModeFlags(ReadingMode.FLAG_SLIDE_SHOW)) {
            mTabBarView.setVisibility(GONE);
            mTabBarView.selectTab(0);
        } else {
            mTabBarView.setVisibility(VISIBLE);
        }
    }

    /**
     * Splits the book's annotations into bookmarks and comments (other types are dropped), sorts
     * each by start anchor and builds the parallel chapter-entry list the adapters need for
     * chapter headers and export.
     */
    public void refreshBookAnnotations() {
        Annotation[] annotations = mReadingFeature.getReadingBook().getAnnotations();
        List<Bookmark> bookmarks = new LinkedList<Bookmark>();
        List<Comment> comments = new LinkedList<Comment>();
        for (Annotation annotation : annotations) {
            if (annotation instanceof Bookmark) {
                bookmarks.add((Bookmark) annotation);
            } else if (annotation instanceof Comment) {
                comments.add((Comment) annotation);
            }
        }

        Collections.sort(bookmarks, comparator);
        List<ContentEntry> bookmarkEntries = new LinkedList<ContentEntry>();
        for (int i = 0; i < bookmarks.size(); ++i) {
            bookmarkEntries.add(getContentTable().findEntry(bookmarks.get(i).getStartAnchor()));
        }
        mBookmarkAdapter.update(bookmarks, bookmarkEntries);

        Collections.sort(comments, comparator);
        List<ContentEntry> commentEntries = new LinkedList<ContentEntry>();
        for (int i = 0; i < comments.size(); ++i) {
            commentEntries.add(getContentTable().findEntry(comments.get(i).getStartAnchor()));
        }
        mCommentAdapter.update(comments, commentEntries);
    }

    /**
     * Redraws TOC rows without rebuilding the flattened list or moving the highlight.
     */
    public void refreshChapter() {
        mTocAdapter.notifyItemsChanged();
    }

    public void setViewGestureDetector(ViewGestureDetector gestureDetector) {
        mGestureDetector = gestureDetector;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mGestureDetector != null) {
            // First make sure the event is always dispatched to the detector.
            mGestureDetector.onTouch(NavigationView.this, event);
            // Keeps a copy of the first DOWN of a gesture so that a CANCEL can later be sent to
            // the children from it.
            if (mFirstDownMotion == null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mFirstDownMotion = MotionEvent.obtain(event);
            }

            // Then check if we should intercept.
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                mFirstDownMotion = null;
                mInterceptTouchEvent = false;
            }
            mInterceptTouchEvent = mGestureDetector.getHoldDetectingGesture() != null;
            // While the detector holds a gesture, children receive a CANCEL built from the stored
            // DOWN, so the grid stops tracking its press or scroll, and this view consumes the
            // event.
            if (mInterceptTouchEvent) {
                if (mFirstDownMotion != null) {
                    MotionEvent motionEvent = MotionEvent.obtainNoHistory(mFirstDownMotion);
                    motionEvent.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(motionEvent);
                }
                return true;
            }
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public void draw(Canvas canvas) {
        // Stretches the background over the view's current size on every draw, so a drawable taken
        // from the render params fills the panel at any size.
        Drawable background = getBackground();
        if (background != null) {
            background.setBounds(0, 0, getWidth(), getHeight());
        }
        super.draw(canvas);
    }

    private void setTheme(Drawable backgroundDrawable, int bodyColor) {
        // mutate() gives this view its own drawable state, so changes made to it here do not reach
        // the same drawable used elsewhere; a null background falls back to white.
        setBackgroundDrawable(backgroundDrawable != null ? backgroundDrawable.mutate()
                : new ColorDrawable(Color.WHITE));

        mBodyColor = bodyColor;
        // Divider colour is the body colour at alpha round(255*0.2) = 51, and label colour at
        // round(255*0.3) = 77.
        mDividerColor = Color.argb(Math.round(0xFF * 0.2f), Color.red(bodyColor),
                Color.green(bodyColor), Color.blue(bodyColor));
        mLabelColor = Color.argb(Math.round(0xFF * 0.3f), Color.red(bodyColor),
                Color.green(bodyColor), Color.blue(bodyColor));

        mBookNameView.setTextColor(mBodyColor);
        mAuthorView.setTextColor(mBodyColor);

        mExportCommentsView.setTextColor(mLabelColor);

        mTabBarView.setBorderColor(mDividerColor);
        for (int i = 0; i < mTabBarView.getTabCount(); ++i) {
            ((TextView) mTabBarView.getTabView(i)).setTextColor(mBodyColor);
        }
    }

    /**
     * Dashed divider drawn across the middle of its bounds in 2px dashes with 2px gaps; it reads
     * mDividerColor on each draw, so a theme change shows on the next redraw.
     */
    private class ThinDividerDrawable extends Drawable {
        private Paint mPaint;

        public ThinDividerDrawable() {
            mPaint = new Paint();
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2);
            mPaint.setPathEffect(new DashPathEffect(new float[]{2,2}, 0));
        }

        @Override
        public void draw(Canvas canvas) {
            Rect rect = getBounds();

            mPaint.setColor(mDividerColor);
            canvas.drawLine(rect.left, (rect.top+rect.bottom)/2.0f, rect.right, (rect.top+rect.bottom)/2.0f, mPaint);
        }

        /**
         * Alpha and colour filters are ignored; the colour comes only from mDividerColor.
         */
        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.UNKNOWN;
        }

        @Override
        public int getMinimumHeight() {
            return 1;
        }

        @Override
        public int getIntrinsicHeight() {
            return getMinimumHeight();
        }
    }

    private class ThickDividerDrawable extends Drawable {
        private Paint mPaint;

        public ThickDividerDrawable() {
            mPaint = new Paint();
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2);
            mPaint.setPathEffect(new DashPathEffect(new float[]{2,2}, 0));
        }

        @Override
        public void draw(Canvas canvas) {
            Rect rect = getBounds();

            mPaint.setColor(mDividerColor);
            canvas.drawLine(0, (rect.top+rect.bottom)/2.0f - 3, canvas.getWidth(), (rect.top+rect.bottom)/2.0f - 3, mPaint);
            canvas.drawLine(0, (rect.top+rect.bottom)/2.0f + 3, canvas.getWidth(), (rect.top+rect.bottom)/2.0f + 3, mPaint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.UNKNOWN;
        }

        /**
         * Minimum size 20x6 leaves room for both lines, which sit 6px apart.
         */
        @Override
        public int getMinimumHeight() {
            return 6;
        }

        @Override
        public int getMinimumWidth() {
            return 20;
        }

        @Override
        public int getIntrinsicHeight() {
            return getMinimumHeight();
        }
    }

    /**
     * Rows of the flattened contents list; getItem expects init() to have built mContentEntries.
     */
    class TocAdapter extends HatGridView.GridAdapter {
        @Override
        public int getItemCount() {
            return (mContentEntries != null) ? mContentEntries.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mContentEntries.get(position);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView != null && convertView.getId() == R.id.reading__toc_item_view__root) {
                view = convertView;
            } else {
                view = LayoutInflater.from(getContext()).inflate(
                        R.layout.reading__toc_item_view, parent, false);
            }

            QzLabelView titleView = (QzLabelView) view.findViewById(R.id.reading__toc_item_view__title);
            // Titles go through the simplified-to-traditional conversion when the reading feature
            // asks for it.
            titleView.setText(mReadingFeature.getChsToChtChars() ? QzUtils.chs2chtText(mContentEntries.get(position).getTitle())
                    : mContentEntries.get(position).getTitle());
            view.findViewById(R.id.reading__toc_item_view__divider)
                    .setBackgroundColor(mDividerColor);

            if (getDocument() instanceof EpubDocument) {
                int depth = mContentEntries.get(position).getDepth();
                // EPUB entries are indented by depth times the text size; depth 2 with 30px text
                // gives 60px of left padding, and top-level entries get none.
                if (depth > 0) {
                    titleView.setPadding(depth * (int) titleView.getTextSize(), 0, 0, 0);
                } else {
                    titleView.setPadding(0, 0, 0, 0);
                }

                if (mContentEntries.get(position).isValid()) {
                    // The highlighted valid entry is orange, at alpha 20*255/100 = 51 in night
                    // mode; other valid entries use the body colour.
                    if (position == mHighlightEntryIndex) {
                        if (mReadingFeature.inNightMode()) {
                            titleView.setTextColor(Color.argb(20 * 255 / 100, 237, 108, 0));
                        } else {
                            titleView.setTextColor(Color.rgb(237, 108, 0));
                        }
                    } else {
                        titleView.setTextColor(mBodyColor);
                    }
                } else {
                    // Entries that are not valid are grey, dimmed the same way at night.
                    if (mReadingFeature.inNightMode()) {
                        titleView.setTextColor(Color.argb(20 * 255 / 100,136, 136, 136));
                    } else {
                        titleView.setTextColor(Color.rgb(136,136,136));
                    }
                }
            }
            QzLabelView pageNumView = (QzLabelView) view.findViewById(R.id.reading__toc_item_view__page_num);
            mReadingFeature.getPageCount();
            // The page-number label stays hidden on every TOC row.
            pageNumView.setVisibility(View.GONE);

            return view;
        }
    }

    /**
     * Flattens the tree depth-first into mContentEntries, starting from each top-level entry in
     * order.
     */
    private void expandContentTable(ArrayList<ContentEntry> list) {
        for (ContentEntry entry : getContentTable().getTopLevelEntries()) {
            expandContentEntry(mContentEntries, entry);
        }
    }

    /**
     * Pre-order: a parent comes before its children, so top entry A with children A1, A2 followed
     * by B gives A, A1, A2, B.
     */
    private void expandContentEntry(ArrayList<ContentEntry> list, ContentEntry entry) {
        list.add(entry);
        for (ContentEntry e : entry.getChildEntries()) {
            expandContentEntry(list, e);
        }
    }

    private Document getDocument() {
        return mReadingFeature.getDocument();
    }

    private ContentTable getContentTable() {
        return getDocument().getContentTable();
    }
}
