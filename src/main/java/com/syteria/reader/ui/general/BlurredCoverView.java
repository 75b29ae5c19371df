/*
 * Draws a book cover view at a fixed grid cover size and lays each child at the view's top-left at
 * its own measured size. After normal drawing it can paint a default cover drawable over the whole
 * view. setCover decides whether that overlay is painted based on the book's format. Any child
 * invalidation also invalidates this view, so the overlay is redrawn with the children.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import com.galvovex.dps.founderreader.R;
import com.syteria.reader.domain.bookshelf.Book;
import com.syteria.reader.domain.bookshelf.BookFormat;

/**
 * Cover view sized to the cover grid that paints a default cover over its content for UNKOWN and
 * EPUB books.
 */
public class BlurredCoverView extends BookCoverView {

    private boolean mBlurCover = true;
    private Bitmap mBitmap = null;
    private boolean mBlurValid = false;
    private final Drawable mDefaultCover = getResources().getDrawable(R.drawable.general__blurred_cover_view__default_cover);
    /**
     * The grid dimensions are rounded to whole pixels and fix the size that every child is
     * measured to.
     */
    private final int mCoverWidth = Math.round(getResources().getDimension(R.dimen.general__shared__cover_grid_width));
    private final int mCoverHeight = Math.round(getResources().getDimension(R.dimen.general__shared__cover_grid_height));

    public BlurredCoverView(Context context) {
        this(context, null);
    }

    public BlurredCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the framework call draw even without a background, which the overlay depends on.
        setWillNotDraw(false);
        setWillNotCacheDrawing(false);
        setDrawingCacheEnabled(false);
        setAnimationCacheEnabled(false);
    }
    
    @Override
    public void setCover(Book book) {
        super.setCover(book);
        // Recomputed on each call, so a reused view loses the overlay when given a book of another
        // format. book must not be null.
        mBlurCover = book.getBookFormat() == BookFormat.UNKOWN || book.getBookFormat() == BookFormat.EPUB;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (mBlurCover) {
            mDefaultCover.setBounds(0, 0, getWidth(), getHeight());
            mDefaultCover.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are always measured at exactly the grid size. This view then resolves that size
        // against the parent's spec. For example, a grid width of 120 under AT_MOST 100 gives 100,
        // and under UNSPECIFIED gives 120.
        super.onMeasure(MeasureSpec.makeMeasureSpec(mCoverWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mCoverHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(resolveSize(mCoverWidth, widthMeasureSpec), resolveSize(mCoverHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The passed bounds are ignored; every child is placed at 0,0, so a child larger than this
        // view is clipped.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recycles the bitmap on detach and clears the field so a later use does not touch a
        // recycled bitmap.
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    @Override
    public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
        // Redraws the whole view, not just the dirty child area, so the full-size overlay stays on
        // top.
        invalidate();
        return super.invalidateChildInParent(location, dirty);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        mBlurValid = false;
    }

}
