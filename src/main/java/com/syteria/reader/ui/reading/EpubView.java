/*
 * A ReadingView that shows an EPUB document one page at a time in a FlowPagesView, and implements
 * DocPresenter for it. Pages are addressed by DocAnchor, which wraps the document's PageAnchor and
 * asks the document for neighbouring pages. The adapter turns an anchor into an EpubPage bound to
 * a reused or new EpubPageView, whose PageDrawable comes from the document on first use.
 * Selection, annotations, highlights and decorations are stored here, and each change invalidates
 * every page view. setDocument(null) and gotoPage discard the shown page drawables before the
 * pages are replaced.
 */
package com.syteria.reader.ui.reading;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.app.ManagedContextBase;
import com.syteria.core.ui.Scrollable;
import com.syteria.core.ui.UiUtils;
import com.syteria.reader.domain.bookshelf.Annotation;
import com.syteria.reader.domain.document.Anchor;
import com.syteria.reader.domain.document.Document;
import com.syteria.reader.domain.document.Gallery;
import com.syteria.reader.domain.document.PageAnchor;
import com.syteria.reader.domain.document.PageDrawable;
import com.syteria.reader.domain.document.TextAnchor;
import com.syteria.reader.ui.general.FlowPagesView;
import com.syteria.reader.ui.general.PagesView;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** EPUB阅读视图: 一个逐页翻动的FlowPagesView, 每页是一个EpubPageView; 自身即文档呈现者 */
public class EpubView extends ReadingView implements DocPresenter {
    /**
     * Holds the pages view; the constructor inserts it among this view's inflated children.
     */
    private final FrameLayout mPageFrame;
    private final FlowPagesView mPagesView;
    private Document mDocument = null;
    /**
     * Anchor to open at, given together with the document; when null, loadPages starts at the
     * first single page.
     */
    private Anchor mInitialAnchor = null;
    /**
     * Never null: setAnnotations turns null into an empty array.
     */
    private Annotation[] mAnnotations = new Annotation[0];
    private TextAnchor mSelection = null;
    private Drawable mSelectionDrawable = null;
    private boolean mShowSelectionIndicators = false;
    private TextAnchor mActiveColorText = null;
    /**
     * Insertion-ordered, so highlights keep the order in which their drawables were first used.
     */
    private final LinkedHashMap<Drawable, List<TextAnchor>> mHighlights = new LinkedHashMap<Drawable, List<TextAnchor>>();
    /**
     * One lazily built drawable per style, filled by getDecorDrawable.
     */
    private final EnumMap<DecorDrawableStyle, Drawable> mDecors = new EnumMap<DecorDrawableStyle, Drawable>(DecorDrawableStyle.class);

    /** 页面锚: 包着文档的页锚 */
    private final class DocAnchor implements PagesView.PageAnchor {
        final PageAnchor mAnchor;

        DocAnchor(PageAnchor anchor) {
            mAnchor = anchor;
        }

        @Override
        public PagesView.PageAnchor move(int offset) {
            // Offset 0 returns this same anchor; any other offset asks the current mDocument for
            // the page that many pages away, so move(-1) is the previous page. A document must be
            // set.
            return offset == 0 ? this : new DocAnchor(mDocument.getPageAnchor(mAnchor, offset));
        }
    }

    /** 一页 */
    private final class EpubPage extends FlowPagesView.Page implements DocPage {
        final DocAnchor mAnchor;
        final EpubPageView mView;
        PageDrawable mDrawable = null;

        EpubPage(FlowPagesView pagesView, DocAnchor anchor, EpubPageView view) {
            // Page is an inner class of FlowPagesView, so it is created with that pages view as
            // its outer instance.
            pagesView.super();
            mAnchor = anchor;
            mView = view;
        }

        @Override public PagesView.PageAnchor getPageAnchor() { return mAnchor; }
        @Override public View getPageView() { return mView; }
        @Override public boolean isReady() { return mView.isReady(); }
        /**
         * Page and view coordinates are the same here, so each mapping returns an unchanged copy.
         */
        @Override public Point view2page(Point p) { return new Point(p); }
        @Override public Point page2view(Point p) { return new Point(p); }
        @Override public Rect view2page(Rect r) { return new Rect(r); }
        @Override public Rect page2view(Rect r) { return new Rect(r); }
        @Override public PageAnchor getDocPageAnchor() { return mAnchor.mAnchor; }

        @Override
        public PageDrawable getDocPageDrawable() {
            // Fetched from the document once per page and then cached.
            if (mDrawable == null)
                mDrawable = mDocument.getPageDrawable(mAnchor.mAnchor);
            return mDrawable;
        }
    }

    /**
     * Set on the pages view by loadPages and removed by setDocument(null).
     */
    private final PagesView.PageAdapter mAdapter = new FlowPagesView.PageAdapter() {
        @Override
        protected boolean isFirstPage(PagesView.Page page) {
            // With no document, no page counts as first or last.
            return mDocument != null && mDocument.isFirstPageAnchor(((EpubPage) page).mAnchor.mAnchor);
        }

        @Override
        protected boolean isLastPage(PagesView.Page page) {
            return mDocument != null && mDocument.isLastPageAnchor(((EpubPage) page).mAnchor.mAnchor);
        }

        @Override
        protected PagesView.Page getPage(PagesView.PageContext context, PagesView.PageAnchor anchor, View convertView, ViewGroup parent) {
            // A recycled EpubPageView is reused; otherwise a new one is made with this view as its
            // presenter.
            EpubPageView view = convertView instanceof EpubPageView ? (EpubPageView) convertView
                    : new EpubPageView(getContext(), context, EpubView.this);
            // a view asked again for the page it shows keeps it (a second drawable of one page would take up
            // the first one's rendered piece and never hear that it rendered, so the page would never be ready)
            EpubPage shown = view.getPage() instanceof EpubPage ? (EpubPage) view.getPage() : null;
            // Reuse needs the same document page and a drawable that is not discarded, so after
            // discardShownPages every request makes a new EpubPage.
            if (shown != null && shown.mAnchor.mAnchor.equals(((DocAnchor) anchor).mAnchor) && !view.getPageDrawable().isDiscarded())
                return shown;
            EpubPage page = new EpubPage(mPagesView, (DocAnchor) anchor, view);
            // Binding the page to the view makes it the shown page that the check above sees on
            // the next request.
            view.setPage(page);
            return page;
        }
    };

    public EpubView(ManagedContextBase context, EpubController controller) {
        super((Context) context, controller);
        mPagesView = new FlowPagesView(getContext());
        mPageFrame = new FrameLayout(getContext());
        mPageFrame.addView(mPagesView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // the page lies over the pull-down bookmark background, under the bookmark, navigation and search views
        inflate(getContext(), R.layout.reading__reading_view, this);
        // Index 1 puts the frame after the layout's first child, so that child is drawn beneath
        // the pages and later children above them.
        addView(mPageFrame, 1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // SLIDE_OUT has no case in the switch below, so it maps to OVERLAP through the default
        // branch.
        setPageFlippingEffect(PageFlippingEffect.SLIDE_OUT);
    }

    @Override public PagesView getShowingPagesView() { return mPagesView; }
    @Override public DocPresenter getShowingDocPresenter() { return this; }
    @Override public FrameLayout getPageFrameView() { return mPageFrame; }

    @Override
    public void setPageFlippingEffect(PageFlippingEffect effect) {
        super.setPageFlippingEffect(effect);
        switch (effect) {
            case NONE: mPagesView.setFlipEffect(PagesView.FlipEffect.NONE); break;
            case FADE_OUT: mPagesView.setFlipEffect(PagesView.FlipEffect.GRADIENT); break;
            case TRANSLATION: mPagesView.setFlipEffect(PagesView.FlipEffect.TRANSLATE); break;
            default: mPagesView.setFlipEffect(PagesView.FlipEffect.OVERLAP); break;
        }
    }

    @Override
    public void loadPages() {
        if (mDocument == null)
            return;
        // The adapter is set only once; a later loadPages call just jumps to the start anchor.
        if (mPagesView.getAdapter() != mAdapter)
            mPagesView.setAdapter(mAdapter);
        // The initial anchor wins; without one, the book opens at its first single page.
        Anchor anchor = mInitialAnchor != null ? mInitialAnchor : mDocument.getFirstSinglePageAnchor();
        gotoPage(anchor);
    }

    // ### DocPresenter
    @Override public Document getDocument() { return mDocument; }

    @Override
    public void setDocument(Document document, Anchor anchor) {
        if (document == null && mDocument != null)
            discardShownPages(); // each drawable holds its typesetting context: a closed book's threads end only once all are let go
        mDocument = document;
        mInitialAnchor = anchor;
        if (document == null)
            mPagesView.setAdapter(null);
        else
            loadPages(); // ReadingController sets the document after its loadPages call
    }

    @Override public Annotation[] getAnnotations() { return mAnnotations; }

    @Override
    public void setAnnotations(Annotation[] annotations) {
        mAnnotations = annotations == null ? new Annotation[0] : annotations;
        invalidatePages();
    }

    @Override public TextAnchor getSelection() { return mSelection; }
    @Override public void setSelection(TextAnchor selection) { mSelection = selection; invalidatePages(); }
    /**
     * Falls back to the shared SELECTION_HIGHLIGHT_RECT decoration when no drawable was set.
     */
    @Override public Drawable getSelectionDrawable() { return mSelectionDrawable != null ? mSelectionDrawable : getDecorDrawable(DecorDrawableStyle.SELECTION_HIGHLIGHT_RECT); }
    @Override public void setSelectionDrawable(Drawable drawable) { mSelectionDrawable = drawable; invalidatePages(); }
    @Override public boolean isShowSelectionIndicators() { return mShowSelectionIndicators; }
    @Override public void setShowSelectionIndicators(boolean show) { mShowSelectionIndicators = show; invalidatePages(); }
    @Override public TextAnchor getActiveColorText() { return mActiveColorText; }
    @Override public void setActiveColorText(TextAnchor anchor) { mActiveColorText = anchor; invalidatePages(); }
    @Override public Map<Drawable, List<TextAnchor>> getHighlights() { return mHighlights; }

    @Override
    public void addHighlight(TextAnchor anchor, DecorDrawableStyle style) {
        // Grouped by the style's cached drawable, which is one per style, so each style has one
        // list. Adding the same anchor twice stores it twice.
        Drawable d = getDecorDrawable(style);
        List<TextAnchor> list = mHighlights.get(d);
        if (list == null)
            mHighlights.put(d, list = new ArrayList<TextAnchor>());
        list.add(anchor);
        invalidatePages();
    }

    @Override
    public void removeHighlight(TextAnchor anchor, DecorDrawableStyle style) {
        List<TextAnchor> list = mHighlights.get(getDecorDrawable(style));
        // Removes one occurrence; a style never added leaves the map unchanged.
        if (list != null)
            list.remove(anchor);
        invalidatePages();
    }

    /** 装饰图: 书签/笔记标记为小色块, 选区为半透明色, 选区端点为小圆点 */
    @Override
    public Drawable getDecorDrawable(DecorDrawableStyle style) {
        // Built on the first request for a style and cached in mDecors, so every caller gets the
        // same instance for that style.
        Drawable d = mDecors.get(style);
        if (d != null)
            return d;
        GradientDrawable g = new GradientDrawable();
        // dp is UiUtils.dip2px of 1 and serves as the unit for the sizes below; if it returns 3,
        // the bookmark mark is 36 by 72 pixels.
        int dp = UiUtils.dip2px(getContext(), 1);
        switch (style) {
            case BOOK_MARK: g.setColor(Color.rgb(229, 57, 53)); g.setSize(12 * dp, 24 * dp); break;
            case BOOK_NOTE: g.setColor(Color.rgb(255, 152, 0)); g.setSize(12 * dp, 12 * dp); break;
            case SELECTION_HIGHLIGHT_LINE: g.setColor(Color.rgb(255, 101, 24)); g.setSize(dp, 2 * dp); break;
            // No size is set, so this drawable has no intrinsic size and takes whatever bounds it
            // is drawn in.
            case SELECTION_HIGHLIGHT_RECT: g.setColor(Color.argb(80, 33, 150, 243)); break;
            case SELECTION_INDICATOR_START:
            case SELECTION_INDICATOR_END: g.setShape(GradientDrawable.OVAL); g.setColor(Color.rgb(33, 150, 243)); g.setSize(10 * dp, 10 * dp); break;
            // The default branch covers CODE_BLOCK and MEDIA_PLAY.
            default: g.setColor(Color.argb(120, 96, 96, 96)); g.setSize(24 * dp, 24 * dp); break;
        }
        mDecors.put(style, g);
        return g;
    }

    private DocPageView currentPageView() {
        PagesView.Page page = mPagesView.getCurrentPage();
        // Null when no page is current.
        return page == null ? null : (DocPageView) page.getPageView();
    }

    private DocPageView pageViewAt(Point p) {
        View v = mPagesView.hitTestPageView(p.x, p.y);
        // Falls back to the current page when the point hits no page view.
        return v instanceof DocPageView ? (DocPageView) v : currentPageView();
    }

    private Point toPage(DocPageView v, int x, int y) {
        Point p = new Point(x, y);
        // Converts from this view's coordinates into the page view's coordinates.
        UiUtils.transformPoint(p, this, v);
        return p;
    }

    @Override
    public TextAnchor hitTestText(int x, int y) {
        // Null when there is no page or the page has no drawable.
        DocPageView v = pageViewAt(new Point(x, y));
        if (v == null || v.getPageDrawable() == null)
            return null;
        return v.getPageDrawable().hitTestText(toPage(v, x, y));
    }

    @Override
    public TextAnchor hitTestText(int left, int top, int right, int bottom) {
        // The page is chosen by the top-left corner only, and both corners are converted into that
        // page's coordinates.
        DocPageView v = pageViewAt(new Point(left, top));
        if (v == null || v.getPageDrawable() == null)
            return null;
        return v.getPageDrawable().hitTestText(toPage(v, left, top), toPage(v, right, bottom));
    }

    @Override
    public int hitTestGallery(TextAnchor anchor) {
        DocPageView v = currentPageView();
        // Only the current page is searched; -1 means there is no page or drawable.
        return v == null || v.getPageDrawable() == null ? -1 : v.getPageDrawable().hitTestGallery(anchor);
    }

    @Override
    public Gallery getGallery(int galleryId) {
        DocPageView v = currentPageView();
        return v == null || v.getPageDrawable() == null ? null : v.getPageDrawable().getGallery(galleryId);
    }

    /** 点在页面上部十分之一内 */
    @Override
    public boolean nearPrevVisiableText(int x, int y) {
        // Integer division: with a height of 1000, any y below 100 counts as near the previous
        // text.
        return y < getHeight() / 10;
    }

    /** 点在页面下部十分之一内 */
    @Override
    public boolean nearNextVisiableText(int x, int y) {
        // With a height of 1005, 1005*9/10 is 904, so y must exceed 904.
        return y > getHeight() * 9 / 10;
    }

    @Override
    public void gotoPage(Anchor anchor) {
        if (mDocument == null || anchor == null)
            return;
        // If the document gives no page anchor, nothing changes and the shown pages stay.
        PageAnchor page = mDocument.getSinglePageAnchor(anchor);
        if (page == null)
            return;
        discardShownPages(); // all shown pages are replaced: their drawables go first, for the same reason
        mPagesView.gotoPage(new DocAnchor(page));
    }

    /** 页面按文档现在的参数重画: 排版参数变了(新的排版上下文)就从文档重新取页, 绘制参数变了的页换上新参数 */
    @Override
    public void refreshPages(boolean keepPrevious) {
        super.refreshPages(keepPrevious);
        DocPageView current = currentPageView();
        if (mDocument == null || current == null || current.getPageDrawable() == null)
            return;
        // A reference comparison: a different layout-params object means the book was typeset
        // again. Pages are then fetched anew from the current page's anchor, and gotoPage also
        // discards the old drawables.
        if (current.getPageDrawable().getLayoutParams() != mDocument.getLayoutParams()) {
            gotoPage(current.getPage().getDocPageAnchor());
            return;
        }
        // Otherwise only the render parameters may differ, and each page view whose drawable holds
        // render params other than the document's receives the new ones.
        for (View v : mPagesView.getPageViews())
            if (v instanceof DocPageView && ((DocPageView) v).getPageDrawable() != null
                    && ((DocPageView) v).getPageDrawable().getRenderParams() != mDocument.getRenderParams())
                ((DocPageView) v).setRenderParams(mDocument.getRenderParams(), false);
        invalidatePages();
    }

    private void discardShownPages() {
        // Walks every page view the pages view reports, not only the visible ones, so neighbouring
        // pages also let go of their drawables.
        for (View v : mPagesView.getPageViews())
            if (v instanceof DocPageView && ((DocPageView) v).getPageDrawable() != null)
                ((DocPageView) v).getPageDrawable().discard();
    }

    @Override
    public void requestTextVisiable(TextAnchor anchor) {
        DocPageView v = currentPageView();
        // No move when anchor is null or the current page already intersects it; otherwise the
        // view jumps to the page holding the anchor's start.
        if (anchor == null || (v != null && v.getPage() != null && v.getPage().getDocPageAnchor().intersects(anchor)))
            return;
        gotoPage(anchor.getStartAnchor());
    }

    @Override
    public Rect[] getTextRects(TextAnchor anchor) {
        ArrayList<Rect> out = new ArrayList<Rect>();
        // Only visible pages are asked. Each page's rectangles are converted into this view's
        // coordinates and collected, so an anchor on no visible page gives an empty array.
        for (View pv : mPagesView.getVisiblePageViews()) {
            if (!(pv instanceof DocPageView) || ((DocPageView) pv).getPageDrawable() == null)
                continue;
            Rect[] rects = ((DocPageView) pv).getPageDrawable().getTextRects(anchor);
            if (rects == null)
                continue;
            for (Rect r : rects)
                out.add(UiUtils.transformRect(new Rect(r), pv, this));
        }
        return out.toArray(new Rect[0]);
    }

    @Override
    public Rect getSelectionStartIndicatorBounds() {
        DocPageView v = currentPageView();
        Rect r = v == null ? null : v.getSelectionStartIndicatorBounds();
        // An empty Rect rather than null when there is no page or no indicator.
        return r == null ? new Rect() : UiUtils.transformRect(new Rect(r), v, this);
    }

    @Override
    public Rect getSelectionEndIndicatorBounds() {
        DocPageView v = currentPageView();
        Rect r = v == null ? null : v.getSelectionEndIndicatorBounds();
        return r == null ? new Rect() : UiUtils.transformRect(new Rect(r), v, this);
    }

    @Override
    public boolean isPageScrolling() {
        // Any state other than IDLE counts as scrolling.
        return mPagesView.getScrollState() != Scrollable.ScrollState.IDLE;
    }

    @Override public void pageUp() { mPagesView.pageUp(); }
    @Override public void pageUpSmoothly(Runnable onStart, Runnable onEnd) { mPagesView.pageUpSmoothly(onStart, onEnd); }
    @Override public void pageDown() { mPagesView.pageDown(); }
    @Override public void pageDownSmoothly(Runnable onStart, Runnable onEnd) { mPagesView.pageDownSmoothly(onStart, onEnd); }

    /** 只有单页显示 */
    @Override
    public void setCouplePageMode(boolean enabled) {
    }

    private void invalidatePages() {
        // Invalidates every page view so that changed presentation state is drawn on the next
        // frame.
        for (View v : mPagesView.getPageViews())
            v.invalidate();
    }
}
