/*
 * Displays one document page as an Android view. A PageDrawable paints the page, and this
 * FrameLayout stacks child views above it: galleries, sequences, GIFs, a top layer for highlights,
 * selection and annotations, and an interaction view for posters. setPage swaps in a new page,
 * discards the old drawables and child views, and resets per-page state. A document PageListener
 * reports typesetting, which toggles the empty view, and render completion, which rebuilds the
 * child views and marks the page ready. While the document has audio text, a second drawable in
 * the active text color is clipped over the spoken text.
 */
package com.syteria.reader.ui.reading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syteria.core.app.ManagedContext;
import com.syteria.core.sys.MainThread;
import com.syteria.core.ui.UiUtils;
import com.syteria.kernel.QzVideoInfo;
import com.syteria.reader.domain.bookshelf.Annotation;
import com.syteria.reader.domain.bookshelf.Bookmark;
import com.syteria.reader.domain.bookshelf.Comment;
import com.syteria.reader.domain.bookshelf.CommentColorManager;
import com.syteria.reader.domain.document.CharAnchor;
import com.syteria.reader.domain.document.DocRenderParams;
import com.syteria.reader.domain.document.Document;
import com.syteria.reader.domain.document.Gallery;
import com.syteria.reader.domain.document.GifImage;
import com.syteria.reader.domain.document.PageAnchor;
import com.syteria.reader.domain.document.PageDrawable;
import com.syteria.reader.domain.document.PageListener;
import com.syteria.reader.domain.document.ParaAudio;
import com.syteria.reader.domain.document.Picture;
import com.syteria.reader.domain.document.Poster;
import com.syteria.reader.domain.document.TextAnchor;
import com.syteria.reader.domain.document.WritingDirection;
import com.syteria.reader.domain.document.epub.EpubCouplePageAnchor;
import com.syteria.reader.ui.general.LineDrawable;
import com.syteria.reader.ui.general.PagesView;
import com.syteria.reader.ui.reading.gif.QzGifBroswer;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Implements OnPreDrawListener so that, before each frame, it can tell the page drawable which
 * part of the page lies on or near the screen.
 */
public class DocPageView extends FrameLayout implements ViewTreeObserver.OnPreDrawListener {
	
	/**
	 * Forwards each invalidation of the main page drawable to this view and to every child view,
	 * so that overlays repaint together with the page.
	 */
	private final PageCallback mPageCallback = new PageCallback();
	/**
	 * Only raises mActiveDrawableReadyInvalid and invalidates; drawActiveColorText reads that
	 * flag.
	 */
	private final ActiveColorDrawableCallback mActiveColorCallback = new ActiveColorDrawableCallback(); 
	private PageDrawable mActiveColorDrawable;
	/**
	 * Cleared by drawActiveColorText before it paints and raised by ActiveColorDrawableCallback;
	 * still being true afterwards means the active drawable changed during that paint.
	 */
	private boolean mActiveDrawableReadyInvalid;
	
	private DocPage mDocPage = null;
	private PageDrawable mPageDrawable = null;
	private View mEmptyView = null;
	private View mForegroundView = null;
	/**
	 * Rebuilt from the presenter's annotations on every top-layer draw, so it reflects the last
	 * frame drawn.
	 */
	private LinkedList<Annotation> mBookMarks = new LinkedList<Annotation>();
	private boolean mDrawBookmark = true;
	private LinkedList<Annotation> mComments = new LinkedList<Annotation>();
	/**
	 * -1 means no active media; setPage resets it to that value.
	 */
	private int mActiveMediaIndex = -1;
	/**
	 * One entry per media item of the page drawable, in the same order as getMediaBounds indices;
	 * filled by loadPageExtra.
	 */
	private Drawable[] mMediaDecorDrawables = new Drawable[0];
	/**
	 * The child-view arrays start empty rather than null, so the teardown and invalidation loops
	 * simply run zero times before the first render.
	 */
	private GalleryView[] mGalleryViews = new GalleryView[0];
	private SequenceLayout[] mSequenceLayouts = new SequenceLayout[0];
	private QzeGifView[] mbackGifView = new QzeGifView[0];
	private final PagesView.PageContext mPageContext;
	private QzGifBroswer[] mGifBroswers = new QzGifBroswer[0];
	
	private final DocPresenter mDocPresenter;
	
	/**
	 * These scratch objects are reused in draw and drawMedias to avoid allocating on every frame.
	 */
	private final Point mGlobalOffset = new Point();
	private final Rect mVisibleRect = new Rect();
	private final Rect mDrawingSrcRect = new Rect();
	private final Rect mDrawingDstRect = new Rect();
	
	private final DocPageTopLayer mDocPageTopLayer;	
	private final DocInteractionView mInteractionView;	
	
	private boolean mIsReady = false;
	/**
	 * True when the page anchor, or in couple-page mode its second half, is empty. isReady then
	 * reports true without waiting for a render.
	 */
	boolean isLastPage;
	
	private ReadingFeature mReadingFeature;
	
	public DocPageView(Context context, PagesView.PageContext pageContext, DocPresenter presenter) {
		super(context);
		// The reading feature is looked up once from the managed context and supplies the
		// couple-page mode, the reading width and the audio and video playback.
		mReadingFeature = ManagedContext.of(context).queryFeature(ReadingFeature.class);
		mPageContext = pageContext;
		mDocPresenter = presenter;
		
		// The listener hears about every page of the document, so each callback first checks
		// identity against the current drawable and ignores the others.
		mDocPresenter.getDocument().addPageListener(new PageListener() {
			@Override
			public void onPageTypesetted(Document document, PageDrawable pageDrawable) {
				if (pageDrawable == getPageDrawable()) {
					DocPageView.this.onPageTypesetted();
				}
			}
			
			@Override
			public void onPageRenderOk(Document document, PageDrawable pageDrawable) {
				if (pageDrawable == getPageDrawable()) {	
					// Rendering finished for this page: the child views from any earlier render
					// are torn down in the same way as in setPage, then rebuilt from the fresh
					// layout.
					for (int i = 0; i < mGalleryViews.length; i++) {
						removeViewInLayout(mGalleryViews[i]);
					}
					mGalleryViews = new GalleryView[0];
					for (int i = 0; i < mSequenceLayouts.length; i++) {
						removeViewInLayout(mSequenceLayouts[i]);
					}
					mSequenceLayouts = new SequenceLayout[0];
					
					for (int i = 0; i < mbackGifView.length; i++) {
						QzeGifView GifView = mbackGifView[i];
						// Each GIF view is discarded before it is removed, so its drawable stops
						// along with the view.
						GifView.discard();
						removeViewInLayout(GifView);
					}
					mbackGifView = new QzeGifView[0];
					
					for (int i = 0; i < mGifBroswers.length; i++) {
						QzGifBroswer gifview = mGifBroswers[i];
						gifview.removeAllViews();
						gifview.dealloc();
						removeViewInLayout(gifview);
					}
					mGifBroswers = new QzGifBroswer[0];
				
					if(mInteractionView != null ){
						mInteractionView.clean();
					}
					loadPageExtra();
					// Set only after loadPageExtra, so isReady cannot report true before the child
					// views exist.
					mIsReady = true;					
				}
			}
			
			@Override
			public void onPageRenderFailed(Document document, PageDrawable pageDrawable) {
				getPageDrawable();
			}
		});
		// The top layer paints highlights, then selection, then annotations, and only then its own
		// content through super.draw, which therefore sits above them.
		mDocPageTopLayer = new DocPageTopLayer(context, presenter){
			@Override
			public void draw(Canvas canvas) {
				drawHighlights(canvas);			
				drawSelection(canvas);
				drawAnnotation(canvas);
				super.draw(canvas);
			}
		};
		mInteractionView = new DocInteractionView(getContext());
		
		// The top layer is added before the interaction view, so the interaction view is drawn
		// above it and receives touches first.
		addView(mDocPageTopLayer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mInteractionView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		// FrameLayout skips draw by default; this view paints the page itself, so drawing has to
		// be enabled.
		setWillNotDraw(false);
		setWillNotCacheDrawing(false);
		setDrawingCacheEnabled(false);
		setAlwaysDrawnWithCacheEnabled(false);
	}
	
	public DocPage getPage() {
		return mDocPage;
	}
	
	public void setPage(DocPage page) {
		mDocPage = page;
		if(page != null){
			// makeAnchorStrong followed by waitForStrong blocks until the anchor is resolved, so
			// the isEmpty checks below see a settled anchor.
			PageAnchor anchor = mDocPage.getDocPageAnchor();
			mReadingFeature.getDocument().makeAnchorStrong(anchor);
			anchor.waitForStrong();
			if (anchor instanceof EpubCouplePageAnchor) {
				isLastPage = ((EpubCouplePageAnchor) anchor).getSecondPageAnchor().isEmpty();
			} else {
				isLastPage = anchor.isEmpty();
			}				
		}
		
		// Per-page state is reset before the drawables are swapped, so nothing from the previous
		// page leaks into isReady or into the annotation lists.
		mIsReady  = false;
		mDrawBookmark = true;
		mActiveMediaIndex = -1;
		mMediaDecorDrawables = new Drawable[0];
		mBookMarks = new LinkedList<Annotation>();
		mComments = new LinkedList< Annotation>();
		PageDrawable pageDrawable = null;
		if (mDocPage != null) {
			pageDrawable = mDocPage.getDocPageDrawable();
		}
		// The old drawable is discarded and its callback detached, so a late invalidation from it
		// cannot repaint this view.
		if (mPageDrawable != null) {
			mPageDrawable.discard();
			mPageDrawable.setCallback(null);
		}
		if (mActiveColorDrawable != null) {
			mActiveColorDrawable.discard();
			mActiveColorDrawable.setCallback(null);
			mActiveColorDrawable = null;
		}
		mPageDrawable = pageDrawable;
		// The active-color drawable copies the page's render params but swaps the text color for
		// the active text color. A single-space loading text keeps any loading placeholder blank.
		// This branch reads mPageDrawable, so a non-null page must supply a drawable.
		if (mDocPage != null && mDocPresenter.getDocument().hasAudioText()) {
			DocRenderParams activeColorTextRenderParams = mPageDrawable.getRenderParams().copy();
			activeColorTextRenderParams.mLoadingText = " ";
			activeColorTextRenderParams.mTextColor = mPageDrawable.getRenderParams().mActiveTextColor;
			mActiveColorDrawable = mDocPresenter.getDocument().getPageDrawable(mPageDrawable.getPageAnchor(), activeColorTextRenderParams);
			mActiveColorDrawable.setCallback(mActiveColorCallback);
		}
		if (mPageDrawable != null) {
			mPageDrawable.setCallback(mPageCallback);
			// Bounds come from the current size; onLayout and draw correct them once the size is
			// known.
			mPageDrawable.setBounds(0, 0, getWidth(), getHeight());
			mPageDrawable.setMaxVisibleWidth(getResources().getDisplayMetrics().widthPixels);
			mPageDrawable.setMaxVisibleHeight(getResources().getDisplayMetrics().heightPixels);
		}
		if (mEmptyView != null) {
			mEmptyView.setVisibility(View.INVISIBLE);
		}
		// removeViewInLayout does not request a new layout; the views are simply dropped and
		// replaced after the next render.
		for (int i = 0; i < mGalleryViews.length; i++) {
			removeViewInLayout(mGalleryViews[i]);
		}
		mGalleryViews = new GalleryView[0];
		for (int i = 0; i < mSequenceLayouts.length; i++) {
			removeViewInLayout(mSequenceLayouts[i]);
		}
		mSequenceLayouts = new SequenceLayout[0];
		for (int i = 0; i < mbackGifView.length; i++) {
			QzeGifView GifView = mbackGifView[i];
			GifView.discard();
			removeViewInLayout(GifView);
		}
		mbackGifView =   new QzeGifView[0];
		for (int i = 0; i < mGifBroswers.length; i++) {
			QzGifBroswer gifview = mGifBroswers[i];
			gifview.removeAllViews();
			gifview.dealloc();
			removeViewInLayout(gifview);
		}
		mGifBroswers = new QzGifBroswer[0];	
		if(mInteractionView != null ){
			mInteractionView.clean();
		}
		invalidate();
	}
	
	public View getEmptyView() {
		return mEmptyView;
	}
	
	public void setEmptyView(View view) {
		// The previous empty view is removed before the new one is attached, so at most one empty
		// view is ever a child.
		if (mEmptyView != null) {
			removeView(mEmptyView);
		}
		mEmptyView = view;
		if (mEmptyView != null) {
			// Appended at the end of the child list, so it draws above the children present at
			// that moment; it stays hidden until onPageTypesetted shows it.
			addView(mEmptyView, getChildCount(), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			mEmptyView.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setStatusColor(int color){
		mDocPageTopLayer.setStatusColor(color);
	}
	
	public void setShowStatus(boolean showStatus) {
		mDocPageTopLayer.setShowStatus(showStatus);
	}
	
	public View getForegroundView() {
		return mForegroundView;
	}
	
	public void setForegroundView(View view) {
		if (mForegroundView != null) {
			removeView(mForegroundView);
		}
		mForegroundView = view;
		if (mForegroundView != null) {
			// Also appended last, so at the time it is set it sits above every other child.
			addView(mForegroundView, getChildCount(), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}
	
	public void setRenderParams(DocRenderParams renderParams, boolean animation) {
		// Without a page there is nothing to restyle.
		if(mPageDrawable == null) {
			return;
		}
		mPageDrawable.setRenderParams(renderParams, animation);
		if (mActiveColorDrawable != null) {
			// The active-color copy is rebuilt in the same way as in setPage and applied without
			// animation.
			DocRenderParams activeColorTextRenderParams = renderParams.copy();
			activeColorTextRenderParams.mLoadingText = " ";
			activeColorTextRenderParams.mTextColor = renderParams.mActiveTextColor;
			mActiveColorDrawable.setRenderParams(activeColorTextRenderParams, false);
		}
	}
	
	public final PageDrawable getPageDrawable() {
		return mPageDrawable;
	}
	
	/**
	 * Returns an empty rect when there is no selection or when the selection does not start on
	 * this page. Otherwise the rect is twice the indicator's width, centred on the start point and
	 * sitting above it. Example: point (100, 200) with a 20x30 indicator gives w = 40 and a rect
	 * of (80, 170, 120, 200).
	 */
	public Rect getSelectionStartIndicatorBounds() {
		Rect r = new Rect();
		if (mDocPresenter.getSelection() == null) {
			return r;
		}
		if (!mPageDrawable.getPageAnchor().contains(mDocPresenter.getSelection().getStartAnchor())) {
			return r;
		}
		Point p = mPageDrawable.getTextStartPoint(mDocPresenter.getSelection());
		int w = 2 * mDocPresenter.getDecorDrawable(DecorDrawableStyle.SELECTION_INDICATOR_START).getIntrinsicWidth();
		int h = mDocPresenter.getDecorDrawable(DecorDrawableStyle.SELECTION_INDICATOR_START).getIntrinsicHeight();
		r.set(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
		return r;
	}
	
	/**
	 * Like the start indicator, but the rect hangs below the end point. A selection end exactly
	 * equal to the page's end anchor also counts as being on this page.
	 */
	public Rect getSelectionEndIndicatorBounds() {
		Rect r = new Rect();
		if (mDocPresenter.getSelection() == null) {
			return r;
		}
		if (!mPageDrawable.getPageAnchor().contains(mDocPresenter.getSelection().getEndAnchor()) && !mPageDrawable.getPageAnchor().getEndAnchor().equals(mDocPresenter.getSelection().getEndAnchor())) {
			return r;
		}
		Point p = mPageDrawable.getTextEndPoint(mDocPresenter.getSelection());
		int w = 2 * mDocPresenter.getDecorDrawable(DecorDrawableStyle.SELECTION_INDICATOR_END).getIntrinsicWidth();
		int h = mDocPresenter.getDecorDrawable(DecorDrawableStyle.SELECTION_INDICATOR_END).getIntrinsicHeight();
		r.set(p.x - w / 2, p.y, p.x + w / 2, p.y + h);
		return r;
	}
	
	/**
	 * Pixels added on every side of an image's bounds when its shadow drawable is sized.
	 */
	private static final int SHADOW_THICKNESS = 21;
	
	/**
	 * Scheduling requests are ignored; only invalidation is acted on.
	 */
	private class PageCallback implements Drawable.Callback {
		
		@Override
		public void invalidateDrawable(Drawable drawable) {
			invalidate();
			for(int i = 0; i < mGalleryViews.length; i++) {
				mGalleryViews[i].invalidate();
			}
			
			for(int i = 0; i < mbackGifView.length; i++) {
				mbackGifView[i].invalidate();
			}
			
			for(int i = 0; i < mSequenceLayouts.length; i++) {
				mSequenceLayouts[i].invalidate();
			}
			
			for(int i = 0; i < mGifBroswers.length; i++) {
				mGifBroswers[i].invalidate();
			}
			
			mDocPageTopLayer.invalidate();
			mInteractionView.invalidate();
		}
		
		@Override
		public void scheduleDrawable(Drawable drawable, Runnable runnable, long time){}
		
		@Override
		public void unscheduleDrawable(Drawable drawable, Runnable runnable){}
	}
	
	/**
	 * Repaints this view alone, since the active-color text is drawn in this view's draw.
	 */
	private class ActiveColorDrawableCallback implements Drawable.Callback {
		
		@Override
		public void invalidateDrawable(Drawable drawable) {
			mActiveDrawableReadyInvalid = true;
			invalidate();
		}
		
		@Override
		public void scheduleDrawable(Drawable drawable, Runnable runnable, long time){}
		
		@Override
		public void unscheduleDrawable(Drawable drawable, Runnable runnable){}
	}
	
	/**
	 * Subclass hook, called before the page context is told that the page is ready.
	 */
	protected void onPageReady(DocPage page){};
	
	private void onPageTypesetted() {
		if (mEmptyView != null) {
			// The empty view is shown only when the drawable is live, ready, and reports non-empty
			// empty bounds.
			final boolean show = !mPageDrawable.isDiscarded() && mPageDrawable.isReady()
					&& !mPageDrawable.getEmptyBounds().isEmpty();
			final int visibility = show ? View.VISIBLE : View.INVISIBLE;
			// Layout parameters are touched only when the visibility actually changes.
			if (mEmptyView.getVisibility() != visibility) {
				if (show) {
					ViewGroup.LayoutParams params = mEmptyView.getLayoutParams();
					if (!mReadingFeature.inCouplePageMode()) {
						params.width = getWidth();
					} else {						
						// In couple-page mode the empty view covers half the width: the left half
						// when the first page is empty, otherwise the right half. Example: a width
						// of 1080 gives a 540-wide view at x = 0 or x = 540.
						params.width = getWidth() / 2;
						EpubCouplePageAnchor anchor = (EpubCouplePageAnchor) mDocPage.getDocPageAnchor();
						boolean isEmpty = anchor.getFirstPageAnchor().isEmpty();
						if (isEmpty) {
							mEmptyView.setX(0);
							mEmptyView.setY(0);
						} else {
							mEmptyView.setX(getWidth() / 2);
							mEmptyView.setY(0);
						}
					}
					mEmptyView.setLayoutParams(params);
				}
				mEmptyView.setVisibility(visibility);
			}
		}
		// Both notifications fire on every typeset, whether or not there is an empty view.
		onPageReady(mDocPage);
		mPageContext.onPageReady(mDocPage);
	}
	
	public Drawable getMediaDecorDrawable(int idx) {
		// An index past the array, including any index before loadPageExtra has filled it, yields
		// null.
		if (idx >= mMediaDecorDrawables.length) {
			return null;
		}
		return mMediaDecorDrawables[idx];
	}
	
	public void setMediaDecorDrawable(int idx, Drawable drawable) {
		// An out-of-range index is ignored and triggers no redraw.
		if (idx >= mMediaDecorDrawables.length) {
			return;
		}
		mMediaDecorDrawables[idx] = drawable;
		invalidate();
	}
	
	public void setActiveMedia(int idx) {
		mActiveMediaIndex = idx;
		invalidate();
	}

	final public GalleryView getGalleryView(int idx) {
		return mGalleryViews[idx];
	}
	
	public void setIsHideMarkIcon(boolean isHide) {
		// Only the top layer draws the bookmark, so only it needs invalidating.
		mDrawBookmark = !isHide;
		mDocPageTopLayer.invalidate();
	}
	
	public LinkedList<Annotation> getPageMarks() {
		// This is the live list, which the next top-layer draw clears and refills.
		return mBookMarks;
	}
	
	public Annotation[] getPageComments() {
		// Returns a copy, so callers are unaffected when the list is cleared on the next draw.
		return mComments.toArray(new Annotation[0]);
	}
	
	public boolean isReady() {
		// Ready means the render callback has run and the drawable still reports ready; an empty
		// last page counts as ready regardless.
		return (mIsReady && mPageDrawable != null && mPageDrawable.isReady()) || isLastPage;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The pre-draw listener is registered only while the view is attached, matching the
		// removal in onDetachedFromWindow.
		getViewTreeObserver().addOnPreDrawListener(this);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getViewTreeObserver().removeOnPreDrawListener(this);
	}
	
	@Override
	public boolean onPreDraw() {
		
		if(mPageDrawable == null){
			return true;
		}
		
		// The status bar is hidden whenever the page asks to be full screen; this runs even when
		// the view is invisible.
		mDocPageTopLayer.setShowStatus(!mPageDrawable.getShouldFullScreen());
		
		if (getVisibility() == View.INVISIBLE) {
			return true;
		}
		final int winWidth = getResources().getDisplayMetrics().widthPixels;
		final int winHeight = getResources().getDisplayMetrics().heightPixels;
		// The display rectangle is mapped into this view's coordinates to find which part of the
		// page is on screen.
		Rect rect = new Rect(0, 0, winWidth, winHeight);
		UiUtils.transformRect(rect, null, this);
		// When the page is off screen, Rect.intersect leaves the rect unchanged. It is then
		// widened by one screen width on each side, so a page one screen to the left or right
		// still gets visible bounds and can render ahead. Example: with a 1080-wide display and a
		// view one screen to the right, (-1080, 0, 0, h) widens to (-2160, 0, 1080, h) and clips
		// to (0, 0, 1080, h).
		if (!rect.intersect(0, 0, getWidth(), getHeight())) {
			rect.inset(-winWidth, 0);
			if (!rect.intersect(0, 0, getWidth(), getHeight())) {
				// This undoes the horizontal widening and widens vertically by one screen height
				// instead, for pages stacked above or below.
				rect.inset(winWidth, -winHeight);
				if (!rect.intersect(0, 0, getWidth(), getHeight())) {
					// Too far away in either direction: empty visible bounds tell the drawable
					// that nothing needs rendering.
					rect.setEmpty();
					mPageDrawable.setVisibleBounds(rect);
					return true;
				}
			}
			mPageDrawable.setVisibleBounds(rect);
		}
		// Always true, so the frame is never cancelled.
		return true;
	}
	
	@Override
	public void draw(Canvas canvas) {
		Document document = mDocPresenter.getDocument();
		// With no document or a closed one, nothing is drawn at all, children included.
		if(document == null || document.getIsClosed()){
			return;
		}
		
		if (mPageDrawable != null) {			
			if (getGlobalVisibleRect(mVisibleRect, mGlobalOffset)) {
				// The global visible rect is shifted back by the global offset into local
				// coordinates, giving the part of the page actually on screen.
				mVisibleRect.offset(-mGlobalOffset.x, -mGlobalOffset.y);
				mPageDrawable.setVisibleBounds(mVisibleRect);
			}
			mPageDrawable.setBounds(0, 0, getWidth(), getHeight());
			
			// The drawing time is passed along so the drawable can time its own animations.
			mPageDrawable.draw(canvas, getDrawingTime());
			
			// Pictures, media and shadows depend on the finished layout, so they are drawn only
			// after the drawable is ready.
			if (mPageDrawable.isReady()) {
				drawExtraContent(canvas);
			}
		}
		
		drawActiveColorText(canvas);
		
		// Children are drawn last, so the top layer and the interaction view appear above the page
		// and the active-color text.
		super.draw(canvas);
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (visibility != View.VISIBLE && mPageDrawable != null) {
			// The drawable's cache is freed whenever the view stops being visible, for example
			// when a neighbouring page is hidden.
			mPageDrawable.freeCache();
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mPageDrawable == null) {
			return;
		}
		if (mPageDrawable != null) {
			mPageDrawable.setBounds(0, 0, right - left, bottom - top);
		}
		// Galleries and sequences are re-placed at the drawable's current bounds. GIF views are
		// positioned through their own layout params and X/Y.
		for (int i = 0; i < mGalleryViews.length; i++) {
			Rect r = mPageDrawable.getGalleryBounds(i);
			mGalleryViews[i].layout(r.left, r.top, r.right, r.bottom);
		}
		
		for (int i = 0; i < mSequenceLayouts.length; i++) {
			Rect r = mPageDrawable.getSequenceBounds(i);
			mSequenceLayouts[i].layout(r.left, r.top, r.right, r.bottom);
		}
	}
	
	
	private void loadPageExtra() {
		if (mPageDrawable.isReady()) {
			
			// A page whose only media is of type 15 gets no play-button decor; playFullScreenVideo
			// hands such media to the reading feature instead.
			if (getPageDrawable().getMediaCount() == 1
					&& getPageDrawable().getMedia(0).mObjType == 15) {
				mMediaDecorDrawables = new Drawable[0];
			} else {
				mMediaDecorDrawables = new Drawable[getPageDrawable().getMediaCount()];
				for (int m = 0; m < mMediaDecorDrawables.length; m++) {
					mMediaDecorDrawables[m] = mDocPresenter.getDecorDrawable(DecorDrawableStyle.MEDIA_PLAY);
				}
			}
			mbackGifView =   new QzeGifView[mPageDrawable.getBgGifImageCount()];
			for (int i =0; i < mbackGifView.length; i++) {
				GifImage gifImage = mPageDrawable.getBgGifImage(i);
				QzeGifView GifView = new QzeGifView(getContext());
				GifDrawable gifDrawable = gifImage.getGifDrawable();
	            // Background GIFs are drawn at alpha 100 out of 255, so they sit faintly behind
	            // the text.
	            gifDrawable.setAlpha(100);
	            GifView.setImageDrawable(gifDrawable);
	            GifView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				if ( mReadingFeature.inCouplePageMode()) {
					// In couple-page mode each background GIF spans half the reading width, for
					// example 540 pixels of 1080.
					LayoutParams params = new FrameLayout.LayoutParams(mReadingFeature.getReadingWidth()/2, LayoutParams.MATCH_PARENT);
					addViewInLayout(GifView, getChildCount(), params, true);
				} else {
					addViewInLayout(GifView, getChildCount(), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
				}
		
				mbackGifView[i] = GifView;
			}
			
			mGalleryViews = new GalleryView[mPageDrawable.getGalleryCount()];
			for (int i = 0; i < mGalleryViews.length; i++) {
				Gallery gallery = mPageDrawable.getGallery(i);
				Rect r = mPageDrawable.getGalleryBounds(i);
				GalleryView childView = new GalleryView(getContext());
				childView.setGallery(gallery, i);
				addViewInLayout(childView, getChildCount(), new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT), true);
				// addViewInLayout does not request a layout, so each gallery is measured exactly
				// to its bounds and laid out at once.
				int w = MeasureSpec.makeMeasureSpec(r.width(), MeasureSpec.EXACTLY);
				int h = MeasureSpec.makeMeasureSpec(r.height(), MeasureSpec.EXACTLY);
				childView.measure(w, h);
				childView.layout(r.left, r.top, r.right, r.bottom);
				mGalleryViews[i] = childView;
			}	
			
			
			mSequenceLayouts = new SequenceLayout[mPageDrawable.getSequenceCount()];
			for (int i = 0; i < mSequenceLayouts.length; i++) {
				Gallery sequence = mPageDrawable.getSequence(i);
				Rect r = mPageDrawable.getSequenceBounds(i);
				SequenceLayout childView = new SequenceLayout(getContext());
				addViewInLayout(childView, getChildCount(), new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT), true);
				int w = MeasureSpec.makeMeasureSpec(r.width(), MeasureSpec.EXACTLY);
				int h = MeasureSpec.makeMeasureSpec(r.height(), MeasureSpec.EXACTLY);				
				childView.measure(w, h);
				childView.layout(r.left, r.top, r.right, r.bottom);
				// initView runs after layout, so the sequence already has its final size when it
				// receives its bounds and this page view.
				childView.initView(getContext(), sequence, r, this);
				mSequenceLayouts[i] = childView;
			}			
			
			mGifBroswers = new QzGifBroswer[mPageDrawable.getGifImageCount()];
			for (int i = 0; i < mGifBroswers.length; i++) {
				GifImage qzgif =  mPageDrawable.getGifImage(i);
				Rect r = mPageDrawable.getGifImageBounds(i);
				QzGifBroswer childView = new QzGifBroswer(getContext(), qzgif);
				// GIF views are positioned by translation and sized by their layout params, and
				// playback starts right away.
				childView.setX(r.left);
				childView.setY(r.top);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(r.width(), r.height());
				addViewInLayout(childView, getChildCount(), params, true);
				childView.startGifShow();
				mGifBroswers[i] = childView;
			}
			
			loadPoster();
			// Views added here would otherwise sit above the interaction view, so it is moved back
			// to the front to keep receiving touches first.
			bringChildToFront(mInteractionView);
		}		
	}
	/**
	 * Posters are not children of this layout; each one goes into the interaction view, placed at
	 * its bounds from the drawable.
	 */
	private void loadPoster(){
		for(int i = 0; i < mPageDrawable.getPosterCount(); i++){
			Poster poster = mPageDrawable.getPoster(i);
			Rect rect = mPageDrawable.getPosterBounds(i);
			PosterView posterView = new PosterView(getContext(), poster, rect);
			mInteractionView.addInteractionView(posterView, null, null);
		}
	}
	
	/**
	 * Each highlight drawable is drawn over every text rect of its anchors, clipped to the text on
	 * this page. Null keys or null lists are skipped.
	 */
	private void drawHighlights(Canvas canvas) {
		if(mPageDrawable != null && mPageDrawable.isReady()){			
			Map<Drawable, List< TextAnchor>> highlights = mDocPresenter.getHighlights();
			if(highlights==null){
				return;
			}
			
			Iterator<Map.Entry<Drawable, List<TextAnchor>>> iter = highlights.entrySet().iterator();
			TextAnchor pageAnchor = mPageDrawable.getTextAnchor();
			while (iter.hasNext()) {
				Map.Entry<Drawable, List<TextAnchor>> entry = iter.next();
				Drawable underline = entry.getKey();
				List<TextAnchor> anchors = entry.getValue();
				if(underline == null || anchors == null){
					continue;
				}
				for (TextAnchor anchor : anchors) {
					anchor = anchor.intersect(pageAnchor);
					if (anchor.isEmpty()){
						continue;
					}
					Rect[] rects = mPageDrawable.getTextRects(anchor);
					for (int i = 0; i < rects.length; i++) {
						underline.setBounds(rects[i]);
						underline.draw(canvas);
					}
				}
			}
		}
	}
	
	/**
	 * Draws the active-color copy of the page, clipped to the rects of the spoken text. This
	 * recolors those glyphs in place over the normal text.
	 */
	private void drawActiveColorText(Canvas canvas){
		if (mActiveColorDrawable == null) {
			return;
		}
		if (!mActiveColorDrawable.isReady()) {
			return;
		}
		TextAnchor activeColorText = mDocPresenter.getActiveColorText();
		if (activeColorText == null || activeColorText.isEmpty()) {
			return;
		}
		TextAnchor pageAnchor = mPageDrawable.getTextAnchor();
		activeColorText = activeColorText.intersect(pageAnchor);
		if (activeColorText.isEmpty()) {
			return;
		}
		mActiveDrawableReadyInvalid = false;
		Rect[] rects = mPageDrawable.getTextRects(activeColorText);
		// Matching the page drawable's bounds keeps the glyphs of both drawables at the same
		// positions.
		mActiveColorDrawable.setBounds(mPageDrawable.getBounds());
		for (int i = 0; i < rects.length; i++) {
			canvas.save();
			canvas.clipRect(rects[i]);
			mActiveColorDrawable.draw(canvas);
			canvas.restore();
		}
		// The active color drawable was invalidated while drawing, so fall back to the normal page text
		if (mActiveDrawableReadyInvalid) {
			for (int i = 0; i < rects.length; i++) {
				canvas.save();
				canvas.clipRect(rects[i]);
				mPageDrawable.draw(canvas);
				canvas.restore();
			}
		}
	}
	
	/**
	 * Paints the selection drawable over each text rect of the part of the selection on this page.
	 * The indicators are drawn only when the presenter enables them and their rects are non-empty.
	 */
	private void drawSelection(Canvas canvas) {
		TextAnchor selection = mDocPresenter.getSelection();
		if (selection == null) {
			return;
		}

		if(mPageDrawable != null && mPageDrawable.isReady()){		
			TextAnchor pageAnchor = mPageDrawable.getTextAnchor();
			selection = selection.intersect(pageAnchor);
			if (selection.isEmpty()){
				return;
			}
			Rect[] rects = mPageDrawable.getTextRects(selection);
			Drawable underline = mDocPresenter.getSelectionDrawable();
			for (int i = 0; i < rects.length; i++) {
				underline.setBounds(rects[i]);
				underline.draw(canvas);
			}			
			if (!mDocPresenter.isShowSelectionIndicators()) {
				return;
			}
			Rect r1 = getSelectionStartIndicatorBounds();
			Rect r2 = getSelectionEndIndicatorBounds();
			if (!r1.isEmpty()) {
				UiUtils.drawDrawable(canvas, mDocPresenter.getDecorDrawable(DecorDrawableStyle.SELECTION_INDICATOR_START), r1, Gravity.CENTER);
			}
			if (!r2.isEmpty()) {
				UiUtils.drawDrawable(canvas, mDocPresenter.getDecorDrawable(DecorDrawableStyle.SELECTION_INDICATOR_END), r2, Gravity.CENTER);
			}
		}
	}
	
	/**
	 * Clears and refills the bookmark and comment lists on every draw. A bookmark counts when its
	 * start is on this page; a comment counts when its text overlaps the page and yields at least
	 * one rect. Both anchors are cast to CharAnchor, so annotations must carry character anchors.
	 */
	private void drawAnnotation(Canvas canvas){
		mComments.clear();
		mBookMarks.clear();
		
		Annotation[]  tempAnnotations = mDocPresenter.getAnnotations();
		if(tempAnnotations == null){
			return;
		}
				
		if(mPageDrawable != null && mPageDrawable.isReady()){
			
			TextAnchor pageAnchor = mPageDrawable.getTextAnchor();		
			for (Annotation mark : tempAnnotations) {
				CharAnchor start = (CharAnchor) mark.getStartAnchor();
				CharAnchor end = (CharAnchor) mark.getEndAnchor();
				TextAnchor ta = mDocPresenter.getDocument().getTextAnchor(start, end);
				if(ta == null){
					continue;
				}
				if(mark instanceof Bookmark && pageAnchor.contains(start) ){
					mBookMarks.add((Bookmark)mark);
				}else if(mark instanceof Comment && !ta.isEmpty()){
					ta = pageAnchor.intersect(ta);
					if(ta.isEmpty()){
						continue;
					}
					Comment comment = (Comment) mark;
					Rect[] rects = mPageDrawable.getTextRects(ta);
					
					if (rects == null || rects.length == 0) {
						continue;
					}
					
					mComments.add(mark);
					drawPageComment(comment, rects, canvas);	
				}
			}
			// A single icon is drawn no matter how many bookmarks fall on the page.
			if(mBookMarks.size() > 0){
				drawPageMark(canvas);
			}
		}
	}	
	
	private void drawPageMark(Canvas canvas){
		if(mDrawBookmark){
			// A rect from the shared pool is borrowed and released after use. The icon sits at the
			// top right, 15 dp in from the right edge.
			Rect r1 = UiUtils.tempRects.acquire();
			r1.set(0, 0, getWidth(), getHeight());
			r1.right -= UiUtils.dip2px(getContext(), 15);
			UiUtils.drawDrawable(canvas, mDocPresenter.getDecorDrawable(DecorDrawableStyle.BOOK_MARK), r1, Gravity.TOP | Gravity.RIGHT);
			UiUtils.tempRects.release(r1);
		}
	}
	
	private void drawPageComment(Comment comment, Rect[] rects, Canvas canvas){		
		LineDrawable underLine = new LineDrawable();
		// The underline width grows with the square root of the font size. Example: a font size of
		// 36 gives 6 * 0.618 = 3.708.
		underLine.setStrokeWidth(getTextUnderlineWidth());
		int c = CommentColorManager.get().getCorrectedColor(comment.getHighlightColor());
		underLine.setColor(c);
		// Fixed layouts use full opacity; others scale by the night alpha. Example: a night alpha
		// of 0.5 gives Math.round(127.5) = 128.
		underLine.setAlpha(mPageDrawable.getLayoutParams().isFixed() ? 0xFF:Math.round(0xFF * mPageDrawable.getRenderParams().mNightAlpha));
		// The underline edge follows the line direction: left or right for the two horizontal
		// directions, and the bottom for any other direction.
		if(mDocPresenter.getDocument().getLineDirection() == WritingDirection.RIGHT_TO_LEFT){
			underLine.setGravity(Gravity.LEFT);
		}else if(mDocPresenter.getDocument().getLineDirection() == WritingDirection.LEFT_TO_RIGHT){
			underLine.setGravity(Gravity.RIGHT);
		}else {
			underLine.setGravity(Gravity.BOTTOM);
		}
		for (int i = 0; i < rects.length; i++) {
			underLine.setBounds(rects[i].left, rects[i].top, rects[i].right, rects[i].bottom);
			underLine.draw(canvas);
		}				
		
		// A note icon is drawn only when the comment has note text, placed beside the last rect of
		// the comment.
		if(!TextUtils.isEmpty(comment.getNoteText())){
			Drawable noteIcon = mDocPresenter.getDecorDrawable(DecorDrawableStyle.BOOK_NOTE);
			int noteIconLeft ,noteIconTop;
			if(mDocPresenter.getDocument().getLineDirection() == WritingDirection.LEFT_TO_RIGHT){
				noteIconLeft = rects[rects.length - 1].right - noteIcon.getIntrinsicHeight() / 2;
				noteIconTop = rects[rects.length - 1].bottom;
			}else if(mDocPresenter.getDocument().getLineDirection() == WritingDirection.RIGHT_TO_LEFT){
				noteIconLeft = rects[rects.length - 1].left  - noteIcon.getIntrinsicHeight() / 2;
				noteIconTop = rects[rects.length - 1].bottom;
			}else {
				noteIconLeft = rects[rects.length - 1].right;
				noteIconTop = rects[rects.length - 1].bottom - noteIcon.getIntrinsicHeight() / 2;
			}
			noteIcon.setBounds(noteIconLeft, noteIconTop, noteIconLeft + noteIcon.getIntrinsicWidth(), noteIconTop + noteIcon.getIntrinsicHeight());
			noteIcon.draw(canvas);
		}
	}
	
	/**
	 * The order sets the stacking: pictures and media first, then their decors, then the shadows
	 * and code-block icons.
	 */
	protected void drawExtraContent(Canvas canvas) {
		canvas.save();		
		drawActivePictures(canvas);
		drawMedias(canvas);
		drawMediaDecors(canvas);
		drawGifShadows(canvas);
		drawGalleryShadows(canvas);
		drawSequenceShadows(canvas);
		drawCodeBlockDecors(canvas);
		canvas.restore();
	}

	private void drawGifShadows(Canvas canvas) {
		for (int i = 0; i < mPageDrawable.getGifImageCount(); i++) {
			GifImage gifImage = mPageDrawable.getGifImage(i);
			// Only GIFs whose model is 0 or 1 get a shadow. The render params share one shadow
			// drawable, and it is re-sized for each image.
			if (gifImage != null && (gifImage.getGifModel() == 0 || gifImage.getGifModel() == 1)) {
				Rect galleryBounds = mPageDrawable.getGifImageBounds(i);
				Rect rc = mPageDrawable.getRenderParams().mImageShadowDrawable.getBounds();
				rc.set(galleryBounds);
				rc.inset(-SHADOW_THICKNESS, -SHADOW_THICKNESS);
				mPageDrawable.getRenderParams().mImageShadowDrawable.setBounds(rc);
				mPageDrawable.getRenderParams().mImageShadowDrawable.draw(canvas);
			}
		}
	}

	
	private void drawCodeBlockDecors(Canvas canvas) {
		canvas.save();		
		for (int i = 0; i < mPageDrawable.getCodeBlockCount(); i++) {
			Drawable codeCopyIcon = mDocPresenter.getDecorDrawable(DecorDrawableStyle.CODE_BLOCK);
			if (codeCopyIcon != null) {
				final int w = UiUtils.dip2px(getContext(), 40);
				final int h = UiUtils.dip2px(getContext(), 40);
				// The rect is copied, so the drawable's code-block bounds are left untouched. The
				// icon is a 40 dp square in the block's bottom-right corner.
				Rect rect = new Rect(getPageDrawable().getCodeBlockBounds(i));
				rect.left = rect.right - w;
				rect.top = rect.bottom - h;
				codeCopyIcon.setBounds(rect);
				codeCopyIcon.draw(canvas);
				
			}
		}
		canvas.restore();

	}
	
	private void drawMedias(Canvas canvas) {
        
		for (int i = 0; i < mPageDrawable.getMediaCount(); i++) {
			QzVideoInfo media = mPageDrawable.getMedia(i);
			Rect rect = mPageDrawable.getMediaBounds(i);
			// The loop ends at the first media without placeholder bytes, so media after it get no
			// placeholder in this pass.
			if (media.mPlaceImageContent == null || media.mPlaceLength <= 0) {
				return;
			}
			// The placeholder image is decoded from its bytes on every draw.
			Bitmap bmp = BitmapFactory.decodeByteArray(media.mPlaceImageContent, 0, (int)media.mPlaceLength);
			mDrawingSrcRect .set(0, 0, bmp.getWidth(), bmp.getHeight());
			mDrawingDstRect.set(rect.left, rect.top, rect.right, rect.bottom);
			
			if(mPageDrawable.getRenderParams().mImageShadowDrawable != null){
				// The shared shadow drawable's bounds rect is changed in place rather than through
				// setBounds.
				mPageDrawable.getRenderParams().mImageShadowDrawable.getBounds().set(mDrawingDstRect);
				mPageDrawable.getRenderParams().mImageShadowDrawable.getBounds().inset(-SHADOW_THICKNESS, -SHADOW_THICKNESS);
				mPageDrawable.getRenderParams().mImageShadowDrawable.draw(canvas);
			}	    		
    		canvas.drawBitmap(bmp, mDrawingSrcRect, mDrawingDstRect, null);
		}		
	}

	private void drawMediaDecors(Canvas canvas) {
		canvas.save();
		for (int i = 0; i < mMediaDecorDrawables.length; i++) {
			Drawable decor = mMediaDecorDrawables[i];
			if (decor != null) {
				int w = decor.getIntrinsicWidth();
				int h = decor.getIntrinsicHeight();
				Rect rect = new Rect(getPageDrawable().getMediaBounds(i));
				// Insetting by half the size difference centres the decor. Example: 300x200 media
				// bounds and a 60x60 icon give insets of 120 and 70.
				rect.inset((rect.width() - w) / 2, (rect.height() - h) / 2);
				decor.setBounds(rect);
				decor.draw(canvas);
			}
		}
		canvas.restore();
	}

	private void drawActivePictures(Canvas canvas) {
		for (int i = 0; i < mPageDrawable.getIllustrationCount(); i++) {
			// Pictures that the canvas's PageDrawFilter already handles are skipped; only active
			// pictures are drawn here, each with a shadow when one is configured.
			if (canvas.getDrawFilter() != null && canvas.getDrawFilter() instanceof PageDrawFilter) {
				if (((PageDrawFilter) canvas.getDrawFilter()).containsActivePicture(i)) {
					continue;
				}
			}
			Picture pic = mPageDrawable.getIllustration(i);
			if (pic.isActive()) {
				Rect rect = mPageDrawable.getIllustrationBounds(i);
				Bitmap bmp = pic.getPictureBitmap();
				if (bmp != null) {
					Rect srcRect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
					Rect dstRect = new Rect(rect.left, rect.top, rect.right, rect.bottom);
					if(mPageDrawable.getRenderParams().mImageShadowDrawable != null){
						Rect imgBounds = new Rect(dstRect);
						imgBounds.inset(-SHADOW_THICKNESS, -SHADOW_THICKNESS);
			    		mPageDrawable.getRenderParams().mImageShadowDrawable.setBounds(imgBounds);
			    		mPageDrawable.getRenderParams().mImageShadowDrawable.draw(canvas);
					}	    		
		    		canvas.drawBitmap(bmp, srcRect, dstRect, null);
				}
			}
		}
	}
	
	
	private void drawGalleryShadows(Canvas canvas) {
		for (int i = 0; i < mPageDrawable.getGalleryCount(); i++) {
			if (canvas.getDrawFilter() != null && canvas.getDrawFilter() instanceof PageDrawFilter) {
				if (((PageDrawFilter) canvas.getDrawFilter()).containsGallery(i)) {
					continue;
				}
			}
			Gallery gallery = mPageDrawable.getGallery(i);
			if (!gallery.mShadowStatus) {
				continue;
			}
			Rect galleryBounds = mPageDrawable.getGalleryBounds(i);
			// Picture bounds are relative to the gallery, so they are offset by the gallery's
			// origin into page coordinates before the shadow is added.
			Rect picturesBounds = gallery.getPicturesBounds();
			Rect rc = mPageDrawable.getRenderParams().mImageShadowDrawable.getBounds();
			rc.set(picturesBounds);
			rc.offset(galleryBounds.left, galleryBounds.top);
			rc.inset(-SHADOW_THICKNESS, -SHADOW_THICKNESS);
			mPageDrawable.getRenderParams().mImageShadowDrawable.setBounds(rc);
			mPageDrawable.getRenderParams().mImageShadowDrawable.draw(canvas);
		}
	}
	
	private void drawSequenceShadows(Canvas canvas) {
		for (int i = 0; i < mPageDrawable.getSequenceCount(); i++) {	
			if(canvas.getDrawFilter() != null && canvas.getDrawFilter() instanceof PageDrawFilter) {
				if(((PageDrawFilter)canvas.getDrawFilter()).containsGallery(i)) {
					continue;
				}
			}
			Gallery sequence = mPageDrawable.getSequence(i);
			// A sequence is shadowed only when it exists and its shadow flag is set.
			if(sequence != null && sequence.mShadowStatus){
				Rect sequenceBounds = mPageDrawable.getSequenceBounds(i);
				Rect rc = mPageDrawable.getRenderParams().mImageShadowDrawable.getBounds();
				rc.set(sequenceBounds);
				rc.inset(-SHADOW_THICKNESS, -SHADOW_THICKNESS);
				mPageDrawable.getRenderParams().mImageShadowDrawable.setBounds(rc);
				mPageDrawable.getRenderParams().mImageShadowDrawable.draw(canvas);
			}
		}
	}
	
	
	private float getTextUnderlineWidth() {
		float fontSize = mDocPresenter.getDocument().getLayoutParams().mFontSize;
		return (float) Math.sqrt(fontSize) * 0.618f;
	}
	
	public boolean existGif () {
		// Reports whether the page drawable has any GIF image; the drawable must be set before
		// this is called.
		return mPageDrawable.getGifImageCount() != 0? true:false;
	}
	
	public void pauseCalloutGif() {
		// Pauses the callout GIF of every GIF view on the page.
		for (int i = 0; i < mGifBroswers.length; i++) {
			QzGifBroswer gifview = mGifBroswers[i];
			gifview.pauseCalloutGif();
		}
	}
	
	public void onCurrentPageChange() {
		// Until the page is ready, the call re-posts itself to the main thread and retries on a
		// later turn.
		if (!isReady()) {
			MainThread.runLater(new Runnable() {
				@Override
				public void run() {
					onCurrentPageChange();
				}
			});
		} else {
			playFullScreenVideo();
			playParaAudio();
		}
	}
	
	private void playParaAudio() {
		int count = mPageDrawable.getParaAudioCount();
		// A page without paragraph audio pauses any audio still playing.
		if (count <= 0) {
			mReadingFeature.pauseParaAudio();
		}
		for (int i = 0; i < count; i++) {
			ParaAudio paraAudio = mPageDrawable.getParaAudio(i);
			// Only the first paragraph with background audio is played.
			if (paraAudio.bgAudio != null) {
				mReadingFeature.playparaAudio(paraAudio.bgAudio);
				return;
			}
		}		
	}
	
	private void playFullScreenVideo() {
		int count = mPageDrawable.getMediaCount();
		for (int i = 0; i < count; i++) {
			QzVideoInfo media = mPageDrawable.getMedia(i);
			// Every media of type 15 is handed to the reading feature along with its bounds and
			// index.
			if (media.mObjType == ((short)(15))) {
				Rect rect = mPageDrawable.getMediaBounds(i);
				mReadingFeature.onPlayFullScreenVideo(media, rect, i);
				
			}
		}
	}
	
	public void pageDown () {
		// Sets the showing flag on every sequence layout on the page.
		for(int i = 0; i < mSequenceLayouts.length; i++) {
			mSequenceLayouts[i].setFlagShowing();
		}
	}
}
