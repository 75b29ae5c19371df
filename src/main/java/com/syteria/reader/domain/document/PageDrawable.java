/*
 * A page of a document as an Android Drawable that subclasses render through doDraw, plus many
 * abstract queries for page text, images, media, footnotes and hit testing. The final draw(Canvas,
 * long) translates the canvas to the drawable bounds, prepares a shared status paint and calls
 * doDraw. It then overlays a loading message once placeholder pages have shown for 300 ms, and
 * cross-fades from a snapshot taken by pendSmoothRender. Subclasses call drawWhitePage while
 * content is not ready, updateBackground to refresh a page background bitmap shared by every
 * instance, and the status helpers to write text into the outer padding bands.
 */
package com.syteria.reader.domain.document;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Transformation;

import com.syteria.core.ui.UiUtils;
import com.syteria.kernel.QzFlowPosition;
import com.syteria.kernel.QzStream;
import com.syteria.kernel.QzVideoInfo;
import com.syteria.kernel.epublib.QzeFootnoteInfo;
import com.syteria.reader.ReaderEnv;
import com.syteria.reader.common.bitmap.BitmapUtils;
import com.syteria.reader.ui.general.ReaderUi;

public abstract class PageDrawable extends Drawable {
    /**
     * One handler on the main looper, shared by every page, so post and postDelayed always run
     * their work on the main thread.
     */
    private static Handler mHandler     = new Handler(Looper.getMainLooper());

    /**
     * Static cache shared by all pages: mBackgroundBitmap holds mBackgroundDrawable rendered at
     * page size and is kept only while both the drawable and the size stay the same.
     */
    private static Drawable mBackgroundDrawable = null;
    private static Bitmap   mBackgroundBitmap   = null;

    private int             mMaxVisibleWidth    = 0;
    private int             mMaxVisibleHeight   = 0;
    private Rect            mVisibleBounds      = new Rect();

    /**
     * Timestamp of the first frame in the current run of placeholder frames; -1 means the last
     * frame drew real content.
     */
    private long            mFirstWhitePageTime = -1;
    /**
     * Set by drawWhitePage during doDraw, then read and reset by draw on every frame.
     */
    private boolean         mWhitePageDrawn     = false;

    /**
     * Set by invalidateSelf and cleared at the start of each draw, so it is true after a frame
     * only if something asked for another frame during or after it.
     */
    private boolean         mNeedsRedraw        = false;

    /**
     * Fade-out state: a snapshot of earlier content faded from alpha 1 to 0 over 500 ms. All four
     * fields are set together in pendSmoothRender and cleared together when the animation ends.
     */
    private AlphaAnimation  mFadeOutAnim        = null;
    private Bitmap          mFadeOutBitmap      = null;
    private Paint           mFadeOutPaint       = null;
    private Transformation  mFadeOutTransformation = null;

    /**
     * Status text paint whose color, subpixel and antialias flags are set again on every draw
     * before doDraw runs.
     */
    protected final Paint  mTextPaint          = new Paint();
    protected final Typeface mNumTypeface       = ReaderEnv.get().getAppNumFontFace();
    protected final Typeface mZhTypeface        = ReaderEnv.get().getAppZhFontFace();

    // abstract methods...

    public abstract DocLayoutParams getLayoutParams();

    public abstract DocRenderParams getRenderParams();

    public abstract void setRenderParams(DocRenderParams renderParams, boolean forced);

    public abstract boolean getShouldFullScreen();

    public abstract long getPageIndex();
    
    public abstract String getTextContent();

    public abstract String getTextContent(TextAnchor anchor);
    
    public abstract TextAnchor getTextAnchor();
    
    public abstract Rect getTextBounds(TextAnchor anchor);

    public abstract Point getTextStartPoint(TextAnchor anchorEnd);

    public abstract Point getTextEndPoint(TextAnchor anchorStart);

    public abstract Rect[] getTextRects(TextAnchor anchor);

    public abstract int getIllustrationCount();

    public abstract Illustration getIllustration(int index);

    public abstract Rect getIllustrationBounds(int index);

    public abstract int getComicFrameCount();

    public abstract Rect getComicFrameBounds(int index);

    public abstract int getComicFrameIndexInThread(int index);

    public abstract int getPosterCount();

    public abstract Poster getPoster(int index);

    public abstract Rect getPosterBounds(int index);

    public abstract int getMediaCount();

    public abstract QzVideoInfo getMedia(int index);

    public abstract Rect getMediaBounds(int index);

    // animated background
    public abstract int getBgGifImageCount();

    public abstract GifImage getBgGifImage(int index);

    public abstract Rect getBgGifImageBounds(int index);

    public abstract int getParaAudioCount();

    public abstract ParaAudio getParaAudio(int index);

    // ---------------------------------------------------------
    public abstract boolean isDiscarded();
    
    public abstract int hitTestActiveIllustration(Point p);

    public abstract int hitTestPoster(Point p);
    
    public abstract int hitTestIllustration(Point p);

    public abstract int hitTestGifImage(Point p);
    
    public abstract Bitmap hitTestCodeBlock(Point p);
    
    public abstract QzMusic hitTestAudioByPoint(Point p);

    public abstract int getCodeBlockCount();

    public abstract Rect getCodeBlockBounds(int index);

    // ---------------------------------------------------------
    public abstract int getGifImageCount();

    public abstract GifImage getGifImage(int index);

    public abstract Rect getGifImageBounds(int index);

    public abstract int getSequenceCount();

    public abstract Rect getSequenceBounds(int index);

    public abstract int getGalleryCount();

    public abstract Rect getGalleryBounds(int index);
    
    public abstract Rect getStuffingBounds();

    public abstract Rect getEmptyBounds();

    // ---------------------------------------------------------

    public abstract int             getPreformattedTextCount();

    public abstract PreformattedText getPreformattedText(int index);

    public abstract Rect            getPreformattedTextBounds(int index);

    public abstract int             hitTestPreformattedText(Point p);

    // ---------------------------------------------------------
    
    public abstract Gallery getGallery(int index);

    public abstract Gallery getSequence(int index);

    public abstract Footnote getFootnote(int index);

    public abstract Rect getFootnoteBounds(int index);

    public abstract int getFootnoteCount();
    
    public abstract QzeFootnoteInfo hitTestFootnote(Point p);
    
    // ---------------------------------------------------------
    public abstract PageAnchor      getPageAnchor();

    public abstract int             hitTestGallery(Point p);
    
    public abstract int             hitTestGallery(TextAnchor t);

    public abstract int             hitTestMedia(Point p);

    public abstract String getOriginalTextContent();

    public abstract String getOriginalTextContent(TextAnchor anchor);
    
    public abstract PointAnchor     getLinkAnchor(int code, String text, String html, QzFlowPosition fPosition);

    public abstract void freeCache();
    
    protected abstract void discardPageCache();

    public abstract void discard();
    
    public abstract boolean waitForReady();

    public abstract boolean isReady();

    public abstract Rect drawable2page(Rect rect);

    public abstract Point drawable2page(Point pos);

    public abstract Rect page2drawable(Rect rect);

    public abstract Point page2drawable(Point pos);
    
    public abstract byte[] prepareByteResource(String file);
    
    public abstract QzStream prepareMediaStream(String file);

    public abstract Hyperlink hitTestHyperlink(Point point);
    
    public abstract TextAnchor hitTestText(Point point);
    public abstract TextAnchor hitTestText(Point point0, Point point);

    /**
     * Called from draw with the canvas already translated to the drawable's top-left corner, so
     * subclasses paint in page-local coordinates.
     */
    protected abstract void doDraw(Canvas canvas, long timestamp);

    // ---
    public int getMaxVisibleWidth() {
    	return mMaxVisibleWidth;
    }
    
    public void setMaxVisibleWidth(int width) {
    	mMaxVisibleWidth = width;
    }
    
    public int getMaxVisibleHeight() {
    	return mMaxVisibleHeight;
    }
    
    public void setMaxVisibleHeight(int height) {
    	mMaxVisibleHeight = height;
    }
    
    public Rect getVisibleBounds() {
    	return mVisibleBounds;
    }
    
    /**
     * Copies into the existing rect instead of keeping the caller's; getVisibleBounds returns this
     * same live rect.
     */
    public void setVisibleBounds(Rect rect) {
    	mVisibleBounds.set(rect);
    	onVisibleBoundsChange(mVisibleBounds);
    }
    
    protected void onVisibleBoundsChange(Rect bounds) {
    }
    
    public final boolean needsRedraw() {
    	return mNeedsRedraw;
    }
    
    public final void draw(Canvas canvas, long timestamp) {
        // Cleared before doDraw so that an invalidateSelf during this frame, for example from
        // drawWhitePage, leaves it true for the caller after draw returns.
        mNeedsRedraw = false;

        if (isDiscarded()) {
            return;
        }

        if (getRenderParams().mWillNotDraw) {
            return;
        }

        canvas.save();
        // Undone by the restore at the end; every drawing step in between uses page-local
        // coordinates.
        canvas.translate(getBounds().left, getBounds().top);

        // initialize helper paint
        DocRenderParams renderParams = getRenderParams();
        // A status color of 0 falls back to a medium gray, rgb(102, 102, 102).
        mTextPaint.setColor(renderParams.mStatusColor == 0 ? Color.rgb(102, 102, 102)
                : renderParams.mStatusColor);
        mTextPaint.setSubpixelText(true);
        mTextPaint.setAntiAlias(true);

        doDraw(canvas, timestamp);

        // deal with white page
        if (mWhitePageDrawn) {
            if (mFirstWhitePageTime < 0) {
                mFirstWhitePageTime = timestamp;
            }
            // The loading text shows only after 300 ms of placeholder frames in a row: first white
            // frame at 1000, nothing at 1299, text at 1300. Through draw(Canvas) the timestamp is
            // always 0, so the difference stays 0 and the text never shows.
            if ((timestamp - mFirstWhitePageTime) >= 300 && renderParams.mLoadingText != null) {
                mTextPaint.setTypeface(mZhTypeface);
                // The loading text is 1.2 times the status height, rounded; a status height of 20
                // gives 24.
                mTextPaint.setTextSize((float) Math.round(renderParams.mStatusHeight * 1.2));

                ReaderUi.drawTextLine(canvas, renderParams.mLoadingText, new RectF(0, 0,
                        getBounds().width(), getBounds().height()), Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL, mTextPaint);
            }
        } else {
            // A frame with real content ends the run, so the 300 ms delay restarts from the next
            // placeholder frame.
            mFirstWhitePageTime = -1;
        }
        // Reset so the next frame counts as a placeholder only if doDraw calls drawWhitePage
        // again.
        mWhitePageDrawn = false;

        // smooth rendering
        if (mFadeOutAnim != null) {
            // When the fade has finished, the snapshot is recycled and every fade field is nulled,
            // so a later pendSmoothRender can start a new fade.
            if (mFadeOutAnim.hasEnded()) {
                mFadeOutBitmap.recycle();
                mFadeOutBitmap = null;
                mFadeOutPaint = null;
                mFadeOutTransformation = null;
                mFadeOutAnim = null;
            } else if (mNeedsRedraw && !mFadeOutAnim.hasStarted()) {
                // need redraw, instead, draw snapshot
                canvas.drawBitmap(mFadeOutBitmap, 0, 0, mFadeOutPaint);
            } else {
                // The fade clock starts only on a frame where the new content did not ask for a
                // redraw. Until then the snapshot is drawn fully opaque (the new Paint keeps alpha
                // 255) and hides the unfinished page.
                if (!mFadeOutAnim.hasStarted()) {
                    mFadeOutAnim.start();
                }

                // Alpha follows the animation time: 250 ms into the 500 ms fade gives 0.5, and
                // Math.round(127.5) gives a paint alpha of 128.
                mFadeOutAnim.getTransformation(timestamp, mFadeOutTransformation);
                mFadeOutPaint.setAlpha(Math.round(mFadeOutTransformation.getAlpha() * 255));
                canvas.drawBitmap(mFadeOutBitmap, 0, 0, mFadeOutPaint);

                // Asks for another frame until the fade ends; this also sets mNeedsRedraw.
                invalidateSelf();
            }
        }

        canvas.restore();
    }

    @Override
    public final void draw(Canvas canvas) {
        // The standard Drawable entry point passes timestamp 0, which freezes the timed loading
        // text and fade logic.
        draw(canvas, 0);
    }

    @Override
    public void invalidateSelf() {
    	super.invalidateSelf();
    	// Set after the framework call so needsRedraw reports the pending frame.
    	this.mNeedsRedraw = true;
    }
    
    @Override
    public void setAlpha(int alpha) {
        // no alpha support
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // no color filter support
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    /**
     * Captures what the page shows now into an RGB_565 bitmap of the bounds size, to fade out over
     * whatever is drawn next. The negative translate cancels the translate in draw, and the
     * snapshot has no fade because mFadeOutAnim is still null. If any step throws, the partial
     * bitmap is recycled and no fade is set up.
     */
    protected void pendSmoothRender() {
        if (mFadeOutAnim == null) {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapUtils.createBitmap(getBounds().width(), getBounds().height(),
                        Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                canvas.translate(-getBounds().left, -getBounds().top);
                draw(canvas);
            } catch (Throwable e) {
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
            }

            if (bitmap != null) {
                mFadeOutBitmap = bitmap;
                mFadeOutTransformation = new Transformation();
                mFadeOutPaint = new Paint();
                mFadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
                mFadeOutAnim.setDuration(500);
                // Zero sizes are enough because an alpha animation does not depend on view or
                // parent size.
                mFadeOutAnim.initialize(0, 0, 0, 0);
            }
        }
    }

    /**
     * Fills the page with the background drawable, or with opaque white when there is none. It
     * flags the frame as a placeholder and asks for a redraw so the page keeps redrawing until
     * real content replaces it.
     */
    protected void drawWhitePage(Canvas canvas) {
        int pageWidth = getLayoutParams().mPageWidth;
        int pageHeight = getLayoutParams().mPageHeight;
        Drawable bgDrawable = getRenderParams().mBackgroundDrawable;
        if (bgDrawable != null) {
            bgDrawable.setBounds(0, 0, pageWidth, pageHeight);
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(0xffffffff);
        }

        mWhitePageDrawn = true;
        invalidateSelf();
    }

    protected Bitmap getBackgroundBitmap() {
        return mBackgroundBitmap;
    }

    /**
     * Returns false when the cached bitmap already matches the current background drawable (same
     * object) and the page size. Otherwise it rebuilds and returns true, even when the new
     * drawable is null and the cache ends up empty.
     */
    protected boolean updateBackground() {
        int pageWidth = getLayoutParams().mPageWidth;
        int pageHeight = getLayoutParams().mPageHeight;
        Drawable bgDrawable = getRenderParams().mBackgroundDrawable;
        if (mBackgroundDrawable == bgDrawable && mBackgroundBitmap != null
                && mBackgroundBitmap.getWidth() == pageWidth
                && mBackgroundBitmap.getHeight() == pageHeight) {
            return false;
        }

        if (mBackgroundBitmap != null) {
            // An existing bitmap is recycled and replaced while its own monitor is held.
            synchronized (mBackgroundBitmap) {
                rebuildBackground();
            }
        } else {
            rebuildBackground();
        }

        return true;
    }

    protected void rebuildBackground() {
        if (mBackgroundBitmap != null) {
            mBackgroundBitmap.recycle();
            mBackgroundBitmap = null;
        }

        // Cleared before any early return, so a null drawable leaves both cache fields null and
        // the next updateBackground rebuilds again.
        mBackgroundDrawable = null;

        int pageWidth = getLayoutParams().mPageWidth;
        int pageHeight = getLayoutParams().mPageHeight;
        Drawable bgDrawable = getRenderParams().mBackgroundDrawable;

        if (bgDrawable == null) {
            return;
        }

        Bitmap bitmap = BitmapUtils.createBitmap(pageWidth, pageHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);

        bgDrawable.setBounds(0, 0, pageWidth, pageHeight);
        bgDrawable.draw(canvas);

        mBackgroundDrawable = bgDrawable;
        mBackgroundBitmap = bitmap;
    }

    protected void drawTopStatus(Canvas canvas, String text, int gravity, Paint paint) {
        DocLayoutParams layoutParams = getLayoutParams();
        // The default width is the content width between left and right outer padding, so the band
        // covers the whole top row.
        drawTopStatus(canvas, text, gravity, getBounds().width()
                - layoutParams.mPageOuterPadding.left - layoutParams.mPageOuterPadding.right, paint);
    }

    /**
     * Places text in the top padding band, bottom-aligned. LEFT gravity anchors the band at the
     * left padding; any other gravity anchors it at the right padding, and both cases are clamped
     * inside the paddings. With width 1000, paddings 40/40, top 60 and width 300: LEFT gives
     * (40,0,340,60), otherwise (660,0,960,60).
     */
    protected void drawTopStatus(Canvas canvas, String text, int gravity, int width, Paint paint) {
        DocLayoutParams layoutParams = getLayoutParams();

        // A pooled RectF that must be released after use, as done below.
        RectF r = UiUtils.tempRectFs.acquire();
        if (gravity == Gravity.LEFT) {
            r.set(layoutParams.mPageOuterPadding.left, 0, Math.min(getBounds().width()
                    - layoutParams.mPageOuterPadding.right, layoutParams.mPageOuterPadding.left
                    + width), layoutParams.mPageOuterPadding.top);
        } else {
            r.set(Math.max(getBounds().width() - layoutParams.mPageOuterPadding.right - width,
                    layoutParams.mPageOuterPadding.left), 0, getBounds().width()
                    - layoutParams.mPageOuterPadding.right, layoutParams.mPageOuterPadding.top);
        }
        ReaderUi.drawTextLine(canvas, text, r, Gravity.BOTTOM | gravity, paint);
        UiUtils.tempRectFs.release(r);
    }

    protected void drawBottomStatus(Canvas canvas, String text, int gravity, Paint paint) {
        DocLayoutParams layoutParams = getLayoutParams();

        // The band runs from the bottom padding edge to the page bottom, with text top-aligned in
        // it.
        ReaderUi.drawTextLine(canvas, text, new RectF(layoutParams.mPageOuterPadding.left,
                getBounds().height() - layoutParams.mPageOuterPadding.bottom, getBounds().width()
                        - layoutParams.mPageOuterPadding.right, getBounds().height()),
                Gravity.TOP | gravity, paint);
    }

    protected void drawBottomNumStatus(Canvas canvas, String text, int gravity, Paint paint) {
        DocLayoutParams layoutParams = getLayoutParams();

        // Same band as drawBottomStatus but starting 2 px lower, for number text.
        ReaderUi.drawTextLine(canvas, text, new RectF(layoutParams.mPageOuterPadding.left,
                getBounds().height() - layoutParams.mPageOuterPadding.bottom + 2, getBounds()
                        .width()
                        - layoutParams.mPageOuterPadding.right, getBounds().height()),
                Gravity.TOP | gravity, paint);
    }

    // ---
    protected void post(Runnable run) {
        mHandler.post(run);
    }

    protected void postDelayed(Runnable run, int delayMillis) {
        mHandler.postDelayed(run, delayMillis);
    }

    /*
     * Returns whether the current thread is the main thread.
     */
    protected boolean checkAccess() {
        // Compares against the main looper's thread; true only when called on the main thread.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

}
