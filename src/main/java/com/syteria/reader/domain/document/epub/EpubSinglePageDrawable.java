/*
 * Presents one typeset EPUB page as a drawable. The constructor queues a typesetting request with
 * the shared typesetting context, and onTypesettingDone or onTypesettingDiscarded then set the
 * readiness flags, work out the book-wide page index and start a background render into the page
 * cache. doDraw shows the best cached piece that matches the current render parameters and
 * background bitmap, keeps rendering until a full match exists, and draws header and footer status
 * text. The piece renderer draws the engine page and loads its extras into arrays that the
 * hit-test and getter methods read, many getters first blocking in waitForReady.
 */
package com.syteria.reader.domain.document.epub;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import com.syteria.kernel.QzArgbColor;
import com.syteria.kernel.QzAudioInfo;
import com.syteria.kernel.QzBox;
import com.syteria.kernel.QzFileInfo;
import com.syteria.kernel.QzFlowPosition;
import com.syteria.kernel.QzFlowRenderOption;
import com.syteria.kernel.QzPos;
import com.syteria.kernel.QzStream;
import com.syteria.kernel.QzUtils;
import com.syteria.kernel.QzVideoInfo;
import com.syteria.kernel.epublib.QzeBook;
import com.syteria.kernel.epublib.QzeFlexPage;
import com.syteria.kernel.epublib.QzeFootnoteInfo;
import com.syteria.kernel.epublib.QzeGallery;
import com.syteria.kernel.epublib.QzeHitTestInfo;
import com.syteria.kernel.epublib.QzeLinkInfo;
import com.syteria.kernel.epublib.QzePage;
import com.syteria.kernel.epublib.QzePageEx;
import com.syteria.kernel.epublib.QzePreText;
import com.syteria.kernel.epublib.QzeSequential;
import com.syteria.reader.QzApp;
import com.syteria.reader.common.bitmap.BitmapUtils;
import com.syteria.reader.domain.document.ContentEntry;
import com.syteria.reader.domain.document.ContentTable;
import com.syteria.reader.domain.document.DocLayoutParams;
import com.syteria.reader.domain.document.DocRenderParams;
import com.syteria.reader.domain.document.EmbeddedStream;
import com.syteria.reader.domain.document.Footnote;
import com.syteria.reader.domain.document.Gallery;
import com.syteria.reader.domain.document.GifImage;
import com.syteria.reader.domain.document.Hyperlink;
import com.syteria.reader.domain.document.Illustration;
import com.syteria.reader.domain.document.ImageContent;
import com.syteria.reader.domain.document.Media;
import com.syteria.reader.domain.document.MediaSource;
import com.syteria.reader.domain.document.PageAnchor;
import com.syteria.reader.domain.document.PageCache;
import com.syteria.reader.domain.document.PageListener;
import com.syteria.reader.domain.document.ParaAudio;
import com.syteria.reader.domain.document.Picture;
import com.syteria.reader.domain.document.PointAnchor;
import com.syteria.reader.domain.document.Poster;
import com.syteria.reader.domain.document.PreformattedText;
import com.syteria.reader.domain.document.QzMusic;
import com.syteria.reader.domain.document.RichTextBlock;
import com.syteria.reader.domain.document.TextAnchor;
import com.syteria.reader.domain.document.TypesettingContext;
import com.syteria.reader.domain.document.TypesettingContextListener;
import com.syteria.reader.ui.reading.exam.base.MemoryCacheUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Serves as both the context listener (page count known) and the single-page typesetting listener
 * (result ready or discarded). The callbacks hand their UI work to runnables passed to post().
 */
public class EpubSinglePageDrawable extends EpubPageDrawable implements TypesettingContextListener, EpubSingleTypesettingListener {
    /**
     * Reference-counted through acquireRef and releaseRef; see the constructor for how the two
     * references taken there are given back.
     */
    private final EpubTypesettingContext mTypesettingContext;
    private final EpubSinglePageAnchor mPageAnchor;
    private final ContentTable mContentTable;
    private final PageCache mPageCache;

    private final PageListener mListener;
    private EpubRenderParams mRenderParams = null;

    /**
     * Starts as the object returned by addTypesettingRequest and is replaced by the result passed
     * to onTypesettingDone. Its chapter index and page-in-chapter index select the engine page in
     * every getPageOfChapterEx lookup.
     */
    private EpubSingleTypesettingResult mTypesettingResult = null;
    /**
     * Becomes true in onTypesettingDone and false again after a discard or onTypesettingDiscarded;
     * isReady returns it and waitForReady polls it.
     */
    private boolean mIsReady = false;
    /**
     * Written only inside runnables posted from the typesetting callbacks, so it flips after
     * mIsReady; until then doDraw draws a plain white page.
     */
    private boolean mIsTypesettingEnd = false;

    /**
     * Zero-based index of this page in the whole book, or -1 until the page count is known and
     * calcPageIndex has run.
     */
    private long mPageIndex = -1;
    /**
     * Status strings that doDraw builds on first use and then reuses; null means not built yet,
     * and they are not rebuilt when the render parameters change later.
     */
    private String mChapterName = null;
    private String mChapterPosInfo = null;
    private String mPageNumInfo = null;

    /**
     * Set only for pages of chapter types 5 and 6 (see loadPosterAndIllustrations), and in that
     * case mIllustrations is left empty.
     */
    private EpubPoster mPoster = null;
    /**
     * Extras start as empty arrays, are replaced by the load methods during rendering and are set
     * to null by doDiscard, which is why several count methods test for null.
     */
    private EpubIllustration[] mIllustrations = new EpubIllustration[0];
    private EpubFootnote[] mFootnotes = new EpubFootnote[0];
    private EpubGallery[] mGalleries = new EpubGallery[0];
    private EpubSequenceImange[] mSequences = new EpubSequenceImange[0];
    private QzVideoInfo[] mMedias = new QzVideoInfo[0];
    private EpubGifImage[] mGifImages = new EpubGifImage[0];
    private EpubPreformattedText[] mPreformattedTexts = new EpubPreformattedText[0];
    private EpubGifImage[] mBackGifImage = new EpubGifImage[0];
    /**
     * mDrawingPiece is the cache piece that doDraw shows; mRenderingPiece is a piece whose render
     * has been started and is polled until it is rendered. discardPageCache gives both back with
     * discardPiece.
     */
    private PageCache.Piece mDrawingPiece = null;
    private PageCache.Piece mRenderingPiece = null;
    private ParaAudio[] mParasBgAudio = new ParaAudio[0];
   private     EpubPicture[] mCodeBlock   = new EpubPicture[0];

    /**
     * Book taken from the context at construction; the GIF, media, code-block and hyperlink code
     * read it directly instead of going through the context.
     */
    private QzeBook mDkeBook = null;


    /**
     * Set after the first full engine render of this page; renderPageBitmap then returns early on
     * later renders when the page holds galleries.
     */
    boolean isused = false;

    /**
     * The context is acquired twice. One reference is released at the end of onTypesettingDone or
     * onTypesettingDiscarded, the other in discard(), so removing either acquire would unbalance
     * those releases.
     */
    public EpubSinglePageDrawable(EpubTypesettingContext typesettingContext, EpubSinglePageAnchor pageAnchor, ContentTable contentTable, EpubRenderParams renderParams, PageCache pageCache, PageListener pageListening) {
        mTypesettingContext = typesettingContext;
        mTypesettingContext.acquireRef();
        mTypesettingContext.acquireRef();
        // The passed anchor is rewrapped as a new EpubSinglePageAnchor bound to this context, and
        // that copy is what the typesetting request, the page cache and the content table receive.
        mPageAnchor = new EpubSinglePageAnchor(mTypesettingContext, pageAnchor, 0);
        mContentTable = contentTable;
        mRenderParams = renderParams;
        mPageCache = pageCache;
        mListener = pageListening;

        // Queues the request with this object as listener; the returned object is kept until
        // onTypesettingDone supplies its result.
        mTypesettingResult = mTypesettingContext.addTypesettingRequest(mPageAnchor, this);
        mDkeBook = typesettingContext.getDkeBook();
    }


    /**
     * Valid once typesetting is done; doDraw uses it to look up the chapter's page count for the
     * remaining-pages footer.
     */
    public long getChapterIndex() {
        return mTypesettingResult.mChapterIndex;
    }

    public long getChapterPageIndex() {
        return mTypesettingResult.mChapterPageIndex;
    }

    @Override
    public long getPageIndex() {
        return mPageIndex;
    }

    @Override
    public boolean getShouldFullScreen() {
        if (!mIsTypesettingEnd) {
            return false;
        }
        if (mPageAnchor.isEmpty()) {
            return false;
        }

        return false;
    }

    @Override
    public PageAnchor getPageAnchor() {
        return mPageAnchor;
    }

    /**
     * Blocks until ready; if the page is discarded while waiting, an empty anchor comes back
     * instead of the page's start-to-end range.
     */
    @Override
    public TextAnchor getTextAnchor() {
        if (!waitForReady())
            return new EpubTextAnchor();

        return new EpubTextAnchor(mPageAnchor.getStartAnchor(), mPageAnchor.getEndAnchor());
    }


    @Override
    public DocLayoutParams getLayoutParams() {
        return mTypesettingContext.getLayoutParams();
    }


    @Override
    public DocRenderParams getRenderParams() {
        return mRenderParams;
    }

    /**
     * The order matters. Cached pieces are dropped before the new parameters are stored because
     * doDraw compares a piece's render parameters by identity; without the discard it could keep
     * showing a bitmap rendered with the old ones. invalidateSelf then makes doDraw acquire a
     * fresh piece.
     */
    @Override
    public void setRenderParams(DocRenderParams renderParams, boolean doSmoothRender) {
        if (doSmoothRender) {
            pendSmoothRender();
        }

        discardPageCache();
        mRenderParams = (EpubRenderParams) renderParams;
        invalidateSelf();
    }

    /**
     * Counts use the non-blocking isReady and report 0 until typesetting finishes; the null test
     * covers arrays cleared by doDiscard.
     */
    @Override
    public int getIllustrationCount() {
        if (!isReady())
            return 0;

        return (mIllustrations != null) ? mIllustrations.length : 0;
    }

    /**
     * Not gated on readiness. The poster exists only after renderPageBitmap has loaded the extras
     * of a type 5 or 6 chapter page, and 1 is reported from then until discard.
     */
    @Override
    public int getPosterCount() {
        return (mPoster != null) ? 1 : 0;
    }

    @Override
    public int getFootnoteCount() {
        if (!isReady())
            return 0;

        return (mFootnotes != null) ? mFootnotes.length : 0;
    }

    @Override
    public int getMediaCount() {
        if (!isReady())
            return 0;

        return (mMedias != null) ? mMedias.length : 0;
    }

    @Override
    public int getParaAudioCount() {
        if (!isReady())
            return 0;

        return (mParasBgAudio != null) ? mParasBgAudio.length : 0;
    }

    @Override
    public int getGalleryCount() {
        if (!isReady())
            return 0;

        return mGalleries.length;
    }

    @Override
    public int getPreformattedTextCount() {
        if (!isReady())
            return 0;
        return mPreformattedTexts.length;
    }

    @Override
    public int getGifImageCount() {
        if (!isReady())
            return 0;

        return mGifImages.length;
    }

    /**
     * The engine page is fetched as QzePageEx to ask whether it is a stuffing page. If it is, the
     * whole drawable bounds come back; otherwise the result is a zero rect, as it is for empty
     * anchors.
     */
    @Override
    public Rect getStuffingBounds() {
        if (!isReady())
            return new Rect(0, 0, 0, 0);

        if (mPageAnchor.isEmpty()) {
            return new Rect(0, 0, 0, 0);
        }

        QzePageEx pageEx = (QzePageEx) mTypesettingContext.getDkeBook().getPageOfChapterEx(
                mTypesettingResult.mChapterIndex,
                mTypesettingResult.mChapterPageIndex);

        return pageEx.isStuffing() ? getBounds() : new Rect(0, 0, 0, 0);
    }

    /**
     * An empty page reports its full drawable bounds as empty area; a page with content reports a
     * zero rect.
     */
    @Override
    public Rect getEmptyBounds() {
        if (!isReady())
            return new Rect(0, 0, 0, 0);
        return mPageAnchor.isEmpty() ? getBounds() : new Rect(0, 0, 0, 0);
    }


    /**
     * Runs only once, because the discarded flag on the typesetting result guards repeats. Extras
     * are freed here only when the typesetting callback has already reached its posted runnable;
     * otherwise that runnable sees the discarded flag and frees them. Removing the listener pairs
     * with addContextListener in onTypesettingDone, and releaseRef returns the second constructor
     * reference.
     */
    @Override
    public void discard() {
        if (mTypesettingResult.isDiscarded())
            return;

        mTypesettingResult.discard();
        if (mIsTypesettingEnd) {
            doDiscard();
            mIsReady = false;
        }
        discardPageCache();

        mTypesettingContext.removeContextListener(this);
        mTypesettingContext.releaseRef();
    }

    /**
     * Polls every 50 ms with no timeout. It returns true once mIsReady is set and false once the
     * result is discarded; until then it keeps sleeping, so a call on the UI thread holds that
     * thread until typesetting ends. Interruptions are printed and the loop goes on.
     */
    @Override
    public boolean waitForReady() {
        while (true) {
            if (mTypesettingResult.isDiscarded()) {
                return false;
            }

            if (isReady()) {
                return true;
            }

            try {
                Thread.sleep(50);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isDiscarded() {
        return mTypesettingResult.isDiscarded();
    }

    @Override
    public boolean isReady() {
        return mIsReady;
    }

    /**
     * Returns null when not ready, for empty pages, or when the engine finds no link under the
     * point in drawable coordinates.
     */
    @Override
    public Hyperlink hitTestHyperlink(Point pt) {
        if (!isReady() || mPageAnchor.isEmpty()) {
            return null;
        }
        QzPos tarpos = new QzPos();
        tarpos.mX = pt.x;
        tarpos.mY = pt.y;
        QzeLinkInfo linkInfo = mTypesettingContext.getDkeBook().getPageOfChapterEx(mTypesettingResult.mChapterIndex, mTypesettingResult.mChapterPageIndex).hitTestLink(tarpos);
        Hyperlink hitlink = null;
        if (linkInfo != null) {
            String linktarget = "";
            String linkAnchor = "";
            // Splits the href at the first '#': "ch2.xhtml#note3" gives target "ch2.xhtml" and
            // anchor "note3". The limit -1 keeps a trailing empty part, so "ch2.xhtml#" still has
            // an index 1 and yields anchor "", and "#note3" yields target "" with anchor "note3".
            if (linkInfo.mLinkTarget.contains("#")) {

                linktarget = linkInfo.mLinkTarget.split("#")[0];
                linkAnchor = linkInfo.mLinkTarget.split("#", -1)[1];
            } else {
                linktarget = linkInfo.mLinkTarget;
            }
            // Link type 18 makes EpubHyperlink resolve its target later from the chapter URI and
            // the anchor name, so no flow position is passed here.
            hitlink = new EpubHyperlink(18, linkAnchor, linktarget, null);


        }

        return hitlink;
    }

    /**
     * Not gated on readiness and, unlike the one-point overload, not clipped to the page range. A
     * null result or fewer than two positions yields an empty anchor; otherwise the first two
     * positions become the start and end character anchors.
     */
    @Override
    public EpubTextAnchor hitTestText(Point from, Point to) {
        QzPos start = new QzPos(from.x, from.y);
        QzPos end = new QzPos(to.x, to.y);
        QzeBook dkeBook = mTypesettingContext.getDkeBook();
        QzFlowPosition[] result = dkeBook.getPageOfChapterEx(mTypesettingResult.mChapterIndex, mTypesettingResult.mChapterPageIndex).getSelectionRange(start, end);
        if (result == null || result.length < 2) {
            return new EpubTextAnchor();
        }
        EpubCharAnchor startAnchor = EpubEngineHelper.getCharAnchor(result[0].mChapterIndex, result[0].mParaIndex, result[0].mAtomIndex);
        EpubCharAnchor endAnchor = EpubEngineHelper.getCharAnchor(result[1].mChapterIndex, result[1].mParaIndex, result[1].mAtomIndex);
        EpubTextAnchor textAnchor = EpubEngineHelper.getTextAnchor(startAnchor, endAnchor);
        return textAnchor;

    }

    //这里要做一个判断，如果是出现了图集,那么就变坐标系
    @Override
    public EpubTextAnchor hitTestText(Point at) {
        // pickUpGallery reads mGalleries, which is filled only after the page has rendered; before
        // that no gallery matches and the page branch runs.
        EpubGallery gallery = pickUpGallery(at);
        if (gallery != null) {
            Log.e("EpubDrawable", "hitTestText gallery != null");

            QzPos start = new QzPos();
            start.mX = at.x;
            start.mY = at.y;
            QzPos end = new QzPos();
            // A tap becomes a one-pixel-wide range to the right of the point, the from-to form
            // that getSelectionRange takes.
            end.mX = at.x + 1;
            end.mY = at.y;

            QzFlowPosition[] result;

            result = gallery.mDkeGallery.getSelectionRange(start, end);
            EpubCharAnchor startAnchor = EpubEngineHelper.getCharAnchor(result[0].mChapterIndex, result[0].mParaIndex, result[0].mAtomIndex);
            EpubCharAnchor endAnchor = EpubEngineHelper.getCharAnchor(result[1].mChapterIndex, result[1].mParaIndex, result[1].mAtomIndex);
            EpubTextAnchor textAnchor = EpubEngineHelper.getTextAnchor(startAnchor, endAnchor);
            return textAnchor;

        } else {
            QzPos start = new QzPos();
            start.mX = at.x;
            start.mY = at.y;
            QzPos end = new QzPos();
            end.mX = at.x + 1;
            end.mY = at.y;
            QzFlowPosition[] result;

            QzeBook dkeBook = mTypesettingContext.getDkeBook();
            result = dkeBook.getPageOfChapterEx(mTypesettingResult.mChapterIndex, mTypesettingResult.mChapterPageIndex).getSelectionRange(start, end);
            // Fewer than two positions means the engine found nothing selectable under the point.
            if (result.length < 2) {
                //返回空锚点
                return new EpubTextAnchor();
            }

            EpubCharAnchor startAnchor = EpubEngineHelper.getCharAnchor(result[0].mChapterIndex, result[0].mParaIndex, result[0].mAtomIndex);
            EpubCharAnchor endAnchor = EpubEngineHelper.getCharAnchor(result[1].mChapterIndex, result[1].mParaIndex, result[1].mAtomIndex);
            EpubTextAnchor textAnchor = EpubEngineHelper.getTextAnchor(startAnchor, endAnchor);
            EpubTextAnchor outputanchor = null;
            Log.e("EpubDrawable", "hitTestText (EpubTextAnchor) textAnchor.intersect(");
            // Intersecting with getTextAnchor keeps the hit inside this page's own start-to-end
            // range; getTextAnchor blocks until ready.
            outputanchor = (EpubTextAnchor) textAnchor.intersect(getTextAnchor());
            return outputanchor;
        }

    }

    /**
     * Returns the first illustration, in load order, whose clipped bounds contain the point, or
     * -1; where illustrations overlap, the earlier one wins.
     */
    @Override
    public int hitTestIllustration(Point pt) {
        if (!isReady()) {
            return -1;
        }

        for (int i = 0; i < mIllustrations.length; ++i) {
            EpubIllustration illust = mIllustrations[i];
            if (illust.mBounds.contains(pt.x, pt.y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Every EpubPicture is built with mActive set to true, so this yields the same index as
     * hitTestIllustration.
     */
    @Override
    public int hitTestActiveIllustration(Point pt) {
        if (!isReady()) {
            return -1;
        }

        for (int i = 0; i < mIllustrations.length; ++i) {
            EpubIllustration illust = mIllustrations[i];
            if (illust.isActive() && illust.mBounds.contains(pt.x, pt.y))
                return i;
        }
        return -1;
    }

    @Override
    public int hitTestPoster(Point pt) {
        return -1;
    }

    /**
     * Delegates to the engine page, and the returned info or null comes straight from it rather
     * than from mFootnotes.
     */
    @Override
    public QzeFootnoteInfo hitTestFootnote(Point pt) {
        if (!isReady()) {
            return null;
        }
        QzPos tpPos = new QzPos();
        tpPos.mX = pt.x;
        tpPos.mY = pt.y;
        QzeFootnoteInfo fnInfo = mTypesettingContext.getDkeBook().getPageOfChapterEx(mTypesettingResult.mChapterIndex, mTypesettingResult.mChapterPageIndex).hitTestFootnote(tpPos);
        return fnInfo;
    }

    /**
     * Video rectangles come from the engine boxes through toRect; the first containing box wins.
     */
    @Override
    public int hitTestMedia(Point pt) {
        if (!isReady()) {
            return -1;
        }

        for (int i = 0; i < mMedias.length; ++i) {
            QzVideoInfo media = mMedias[i];
            if (media.mRectBox.toRect().contains(pt.x, pt.y))
                return i;
        }
        return -1;
    }


    /**
     * Uses each gallery's page-space boundary; the index matches getGallery and getGalleryBounds.
     */
    @Override
    public int hitTestGallery(Point pt) {
        if (!isReady()) {
            return -1;
        }
        for (int i = 0; i < mGalleries.length; ++i) {
            EpubGallery gallery = mGalleries[i];
            if (gallery.mPageBounds.contains(pt.x, pt.y))
                return i;
        }
        return -1;
    }

    @Override
    public int hitTestGallery(TextAnchor to) {
        return -1;
    }

    @Override
    public int hitTestPreformattedText(Point pt) {
        return -1;
    }

    /**
     * Only active GIFs are considered, and EpubGifImage sets mActive to true when it is built.
     */
    @Override
    public int hitTestGifImage(Point pt) {
        if (!isReady()) {
            return -1;
        }
        for (int i = 0; i < mGifImages.length; ++i) {
            EpubGifImage gifImage = mGifImages[i];
            if (gifImage.isActive() && gifImage.mBounds.contains(pt.x, pt.y))
                return i;
        }
        return -1;
    }

    /**
     * Blocks until ready and returns null if the page is discarded while waiting; the index must
     * lie in [0, getIllustrationCount()) or the array access throws.
     */
    @Override
    public Illustration getIllustration(int index) {
        if (!waitForReady())
            return null;

        return mIllustrations[index];
    }

    /**
     * Only index 0 can hold the poster; any other index, or a page without one, gives null.
     */
    @Override
    public Poster getPoster(int index) {
        return (index == 0) ? mPoster : null;
    }

    @Override
    public Footnote getFootnote(int index) {
        if (!waitForReady())
            return null;

        return mFootnotes[index];
    }

    @Override
    public QzVideoInfo getMedia(int index) {
        if (!waitForReady())
            return null;

        return mMedias[index];
    }

    @Override
    public ParaAudio getParaAudio(int index) {
        if (!waitForReady())
            return null;

        return mParasBgAudio[index];
    }

    @Override
    public Rect getIllustrationBounds(int index) {
        if (!waitForReady())
            return new Rect();

        return mIllustrations[index].mBounds;
    }

    @Override
    public Point drawable2page(Point from) {
        return null;
    }

    @Override
    public Rect drawable2page(Rect from) {
        return null;
    }

    @Override
    public Point page2drawable(Point from) {
        return null;
    }

    @Override
    public Rect page2drawable(Rect from) {
        return null;
    }

    /**
     * Poster bounds come back only for index 0 and only when a poster exists; every other case
     * produces a fresh empty rect.
     */
    @Override
    public Rect getPosterBounds(int index) {
        if (!waitForReady())
            return new Rect();

        return (mPoster != null && index == 0) ? mPoster.mBounds : new Rect();

    }

    @Override
    public Rect getFootnoteBounds(int index) {
        if (!waitForReady())
            return new Rect();

        return mFootnotes[index].mPageBounds;
    }

    @Override
    public Rect getMediaBounds(int index) {
        if (!waitForReady())
            return new Rect();

        return mMedias[index].mRectBox.toRect();
    }

    /**
     * Returns null both when not ready and when the page has no GIFs; when the array has entries,
     * the index must still be in range.
     */
    @Override
    public GifImage getGifImage(int index) {
        if (!waitForReady())
            return null;

        if (mGifImages == null)
            return null;

        if (mGifImages.length == 0)
            return null;

        return mGifImages[index];
    }

    /**
     * Callers must handle two empty forms: an empty Rect when discarded while waiting, but null
     * when the GIF array is null or empty.
     */
    @Override
    public Rect getGifImageBounds(int index) {
        if (!waitForReady())
            return new Rect();
        if (mGifImages == null)
            return null;

        if (mGifImages.length == 0)
            return null;

        return mGifImages[index].mBounds;
    }

    /**
     * Untransformed page text straight from the engine; getTextContent wraps this with the
     * optional character conversion.
     */
    @Override
    public String getOriginalTextContent() {
        if (!waitForReady())
            return "";
        return mTypesettingContext.getDkeBook().getPageOfChapterEx(mTypesettingResult.mChapterIndex, mTypesettingResult.mChapterPageIndex).getTextContent();
    }

    @Override
    public String getOriginalTextContent(TextAnchor anchor) {
        if (!waitForReady())
            return "";

        // The caller's anchor goes through calibrateAnchor against the book first and is then
        // clipped to this page before the engine extracts the text between the two flow positions.
        EpubEngineHelper.calibrateAnchor(mTypesettingContext.getDkeBook(), anchor);
        QzePage qzPage = mTypesettingContext.getDkeBook().getPageOfChapterEx(mTypesettingResult.mChapterIndex, mTypesettingResult.mChapterPageIndex);

        EpubTextAnchor range = (EpubTextAnchor) anchor.intersect(getTextAnchor());
        //求交集，涉及到selection 在多个page上的显示
        String rst = qzPage.getTextContentOfRange(
                range.getStartAnchor().getDkFlowPosition(mTypesettingContext.getDkeBook()),
                range.getEndAnchor().getDkFlowPosition(mTypesettingContext.getDkeBook()));
        return rst;
    }

    /**
     * When the render flag mChsToChtChars is set, the engine text is passed through
     * QzUtils.chs2chtText; otherwise it is returned as the engine gives it.
     */
    @Override
    public String getTextContent() {
        if (!mRenderParams.mChsToChtChars) {
            return getOriginalTextContent();
        } else {
            return QzUtils.chs2chtText(getOriginalTextContent());
        }
    }

    @Override
    public String getTextContent(TextAnchor anchor) {
        if (!mRenderParams.mChsToChtChars) {
            return getOriginalTextContent(anchor);
        } else {
            return QzUtils.chs2chtText(getOriginalTextContent(anchor));
        }
    }

    /**
     * Not gated on readiness. Text inside a gallery is measured in the gallery's own engine object
     * and other text on the page; either way the boxes are rounded to ints and unioned.
     */
    @Override
    public Rect getTextBounds(TextAnchor anchor) {
        EpubEngineHelper.calibrateAnchor(mTypesettingContext.getDkeBook(), anchor);
        if (anchor == null) {
            return new Rect();
        }

        EpubTextAnchor range = (EpubTextAnchor) anchor;
        EpubGallery gallery = pickUpGallery(range);
        if (gallery != null) {
            QzBox[] texts = gallery.mDkeGallery.getTextRects(range.getStartAnchor().getDkFlowPosition(mTypesettingContext.getDkeBook()),
                    range.getEndAnchor().getDkFlowPosition(mTypesettingContext.getDkeBook()));

            Rect bounds = new Rect();
            // Union into an empty Rect takes the first box whole. Boxes (10.4,20,50.6,40) and
            // (0,45,30,60) round to (10,20,51,40) and (0,45,30,60) and give (0,20,51,60); with no
            // boxes the result stays empty.
            for (int i = 0; i < texts.length; ++i) {
                Rect rc = new Rect(Math.round(texts[i].mX0), Math.round(texts[i].mY0), Math.round(texts[i].mX1), Math.round(texts[i].mY1));
                bounds.union(rc);
            }
            return bounds;
        } else {
            QzBox[] texts = mTypesettingContext.getDkeBook().getPageOfChapterEx(mTypesettingResult.mChapterIndex, mTypesettingResult.mChapterPageIndex).getTextRects(
                    range.getStartAnchor().getDkFlowPosition(mTypesettingContext.getDkeBook()),
                    range.getEndAnchor().getDkFlowPosition(mTypesettingContext.getDkeBook()));

            Rect bounds = new Rect();
            for (int i = 0; i < texts.length; ++i) {
                Rect rc = new Rect(Math.round(texts[i].mX0), Math.round(texts[i].mY0), Math.round(texts[i].mX1), Math.round(texts[i].mY1));
                bounds.union(rc);
            }
            return bounds;
        }


    }


    /**
     * Splits between gallery and page the same way as getTextBounds, but keeps one rounded rect
     * per engine box and sorts them into reading order, which getTextStartPoint and
     * getTextEndPoint rely on.
     */
    @Override
    public Rect[] getTextRects(TextAnchor anchor) {
        if (!waitForReady()) {
            return new Rect[0];
        }
        EpubEngineHelper.calibrateAnchor(mTypesettingContext.getDkeBook(), anchor);
        if (anchor == null) {
            return new Rect[0];
        }
        EpubTextAnchor pageTextAnchor = (EpubTextAnchor) anchor;
        EpubGallery gallery = pickUpGallery(pageTextAnchor);
        if (gallery != null) {
            QzBox[] texts = gallery.mDkeGallery.getTextRects(pageTextAnchor.getStartAnchor().getDkFlowPosition(mTypesettingContext.getDkeBook()),
                    pageTextAnchor.getEndAnchor().getDkFlowPosition(mTypesettingContext.getDkeBook()));


            Rect[] textRect = new Rect[texts.length];
            for (int i = 0; i < textRect.length; ++i) {
                textRect[i] = new Rect(Math.round(texts[i].mX0), Math.round(texts[i].mY0), Math.round(texts[i].mX1), Math.round(texts[i].mY1));
            }
            sortTextRects(textRect);
            return textRect;
        } else {
            QzBox[] texts = mTypesettingContext.getDkeBook().getPageOfChapterEx(mTypesettingResult.mChapterIndex, mTypesettingResult.mChapterPageIndex).getTextRects(
                    pageTextAnchor.getStartAnchor().getDkFlowPosition(mTypesettingContext.getDkeBook()),
                    pageTextAnchor.getEndAnchor().getDkFlowPosition(mTypesettingContext.getDkeBook()));

            Rect[] textRect = new Rect[texts.length];
            for (int i = 0; i < textRect.length; ++i) {
                textRect[i] = new Rect(Math.round(texts[i].mX0), Math.round(texts[i].mY0), Math.round(texts[i].mX1), Math.round(texts[i].mY1));
            }
            sortTextRects(textRect);
            return textRect;
        }


    }

    /**
     * The direction is fixed to ltrDirection (-1), so only the default branch runs and the start
     * is the top-left of the first sorted rect: a first rect (40,100,300,130) gives (40,100). With
     * no rects the point stays (0,0).
     */
    @Override
    public Point getTextStartPoint(TextAnchor anchor) {
        Point pt = new Point();
        Rect[] textRects = getTextRects(anchor);
        final int ltrDirection = -1;
        final int rtltrDirection = 1;
        final int rtlDirection = 2;
        if (textRects.length < 1) {
            return pt;
        }

        int startIndex = ltrDirection;

        switch (startIndex) {
            case rtltrDirection:
                pt.x = textRects[0].right;
                pt.y = textRects[0].top;
                break;
            case rtlDirection:
                pt.x = textRects[0].left;
                pt.y = textRects[0].top;
                break;
            default:
                pt.x = textRects[0].left;
                pt.y = textRects[0].top;
                break;
        }
        return pt;
    }

    /**
     * With the same fixed direction the end is the bottom-right of the last sorted rect, e.g.
     * (620,400) for a last rect (10,370,620,400); no rects give (0,0).
     */
    @Override
    public Point getTextEndPoint(TextAnchor anchor) {
        Point pt = new Point();
        Rect[] textRects = getTextRects(anchor);
        final int ltrDirection = -1;
        final int rtltrDirection = 1;
        final int rtlDirection = 2;
        if (textRects.length < 1) {
            return pt;
        }

        int startIndex = ltrDirection;

        switch (startIndex) {
            case rtltrDirection:
                pt.x = textRects[textRects.length - 1].left;
                pt.y = textRects[textRects.length - 1].bottom;
                break;
            case rtlDirection:
                pt.x = textRects[textRects.length - 1].right;
                pt.y = textRects[textRects.length - 1].bottom;
                break;
            default:
                pt.x = textRects[textRects.length - 1].right;
                pt.y = textRects[textRects.length - 1].bottom;
                break;
        }
        return pt;
    }

    /**
     * Blocks until ready; gallery indexes follow the order used by hitTestGallery and
     * getGalleryCount.
     */
    @Override
    public Gallery getGallery(int index) {
        if (!waitForReady())
            return null;

        return mGalleries[index];
    }

    @Override
    public Rect getGalleryBounds(int index) {
        if (!waitForReady())
            return new Rect();

        return mGalleries[index].mPageBounds;
    }

    @Override
    public PreformattedText getPreformattedText(int index) {
        if (!waitForReady())
            return null;
        return mPreformattedTexts[index];
    }

    @Override
    public Rect getPreformattedTextBounds(int index) {
        if (!waitForReady())
            return new Rect();
        return mPreformattedTexts[index].mPageBounds;
    }

    @Override
    public Rect getComicFrameBounds(int index) {
        if (!waitForReady())
            return new Rect();

        mTypesettingContext.getDkeBook().getPageOfChapterEx(mTypesettingResult.mChapterIndex, mTypesettingResult.mChapterPageIndex);
        return new Rect();
    }

    @Override
    public int getComicFrameCount() {
        return 0;
    }

    @Override
    public int getComicFrameIndexInThread(int threadIndex) {
        if (!waitForReady())
            return -1;

        mTypesettingContext.getDkeBook().getPageOfChapterEx(mTypesettingResult.mChapterIndex, mTypesettingResult.mChapterPageIndex);
        return 1;
    }

    @Override
    public void freeCache() {

    }

    @Override
    protected void doDraw(Canvas canvas, long totalTimeInMillis) {
        // mIsTypesettingEnd flips only inside a posted runnable, so frames drawn just after
        // typesetting may still show the white page.
        if (!mIsTypesettingEnd) {
            drawWhitePage(canvas);
            return;
        }

        // Empty pages get only the render background, stretched to the drawable size; no piece is
        // acquired and no status text is drawn.
        if (mPageAnchor.isEmpty()) {
            mRenderParams.mBackgroundDrawable.setBounds(0, 0, getBounds().width(), getBounds().height());
            mRenderParams.mBackgroundDrawable.draw(canvas);
            return;
        }

        Rect pieceBounds = calcPieceBounds();
        // A true return from updateBackground drops both pieces before the staleness checks, since
        // they were rendered with the earlier background.
        if (updateBackground()) {
            discardPageCache();
        }

        // A piece is stale when its render parameters or background bitmap are different objects,
        // when its bitmap has been recycled, or when matchDegree returns 0 for the current bounds.
        // Stale pieces are discarded, not released.
        if (mDrawingPiece != null) {
            if (mDrawingPiece.getRenderParams() != mRenderParams
                    || mDrawingPiece.getRenderArgs() != getBackgroundBitmap()
                    || mDrawingPiece.isRecycled()
                    || mDrawingPiece.matchDegree(pieceBounds, 1) == 0) {
                mPageCache.discardPiece(mDrawingPiece);
                mDrawingPiece = null;
            }
        }
        if (mRenderingPiece != null) {
            if (mRenderingPiece.getRenderParams() != mRenderParams
                    || mRenderingPiece.getRenderArgs() != getBackgroundBitmap()
                    || mRenderingPiece.isRecycled()
                    || mRenderingPiece.matchDegree(pieceBounds, 1) == 0) {
                mPageCache.discardPiece(mRenderingPiece);
                mRenderingPiece = null;
            }
        }

        // Without a piece, the cache is asked for the best one it has. With a piece that is not a
        // full match (Integer.MAX_VALUE), the cache is asked again with matchDegree + 1, and the
        // answer replaces the current piece only if it is already rendered; an unrendered one is
        // released back to the cache.
        if (mDrawingPiece == null) {
            mDrawingPiece = mPageCache.acquirePiece(mTypesettingContext, mPageAnchor, pieceBounds, mRenderParams, 1.0f, getBackgroundBitmap());
        } else {
            int matchDegree = mDrawingPiece.matchDegree(pieceBounds, 1);
            if (matchDegree < Integer.MAX_VALUE) {
                PageCache.Piece piece = mPageCache.acquirePiece(mTypesettingContext, mPageAnchor, pieceBounds, mRenderParams, 1.0f, getBackgroundBitmap(), matchDegree + 1);
                if (piece != null)
                    if (piece.isRendered()) {
                        mPageCache.discardPiece(mDrawingPiece);
                        mDrawingPiece = piece;
                    } else {
                        mPageCache.releasePiece(piece);
                    }
            }
        }

        // A partial piece is still drawn, and invalidateSelf then asks for another frame, so
        // doDraw keeps looping until a full-match piece has rendered. If the piece fails to draw,
        // a white page is drawn instead.
        boolean isFullPieceRendered = false;
        if (mDrawingPiece != null) {
            isFullPieceRendered = mDrawingPiece.matchDegree(pieceBounds, 1) == Integer.MAX_VALUE;
            if (!mDrawingPiece.draw(canvas, 0, 0, 1)) {
                drawWhitePage(canvas);
            } else if (!isFullPieceRendered) {
                invalidateSelf();
            }
        } else {
            drawWhitePage(canvas);
        }

        // The in-flight piece is forgotten once it has become the drawing piece or has finished; a
        // new render starts only when nothing is in flight and the piece on screen is not a full
        // match.
        if (mRenderingPiece == mDrawingPiece) {
            mRenderingPiece = null;
        }
        if (mRenderingPiece != null && mRenderingPiece.isRendered()) {
            mRenderingPiece = null;
        }
        if (mRenderingPiece == null && !isFullPieceRendered) {
            mRenderingPiece = renderPiece();
        }

        // getShouldFullScreen returns false on every path, so drawing that reaches here goes on to
        // the status lines.
        if (getShouldFullScreen()) {
            return;
        }

        mTextPaint.setTextSize(mRenderParams.mStatusHeight);

        // The header is drawn only when the top outer padding can hold one status line at
        // mStatusHeight.
        if (mTypesettingContext.getLayoutParams().mPageOuterPadding.top >= mRenderParams.mStatusHeight) {
            // Worked out once: the book title by default, replaced by the title of the content
            // entry that contains this page when one is found, then converted when mChsToChtChars
            // is set.
            if (mChapterName == null) {
                mChapterName = mContentTable.getTitle();
                ContentEntry contentEntry = mContentTable.findEntry(mPageAnchor);
                if (contentEntry != null) {
                    mChapterName = contentEntry.getTitle();
                }
                if (mRenderParams.mChsToChtChars) {
                    mChapterName = QzUtils.chs2chtText(mChapterName);
                }
            }

            // Header width is split in proportion to title lengths. A 6-character book title, a
            // 4-character chapter name and a 1000-pixel layout width give 600 and 400. A weight of
            // 1 or less, meaning a title of one character or none, is not drawn.
            float bookNameWeight = 0;
            float chapterNameWeight = 0;
            if (mRenderParams.mShowBookName)
                bookNameWeight = mContentTable.getTitle().length();
            if (mRenderParams.mShowChapterName) {
                // The reference comparison catches a chapter name that is still the book title
                // object, because no content entry was found and nothing was converted; that name
                // is then not drawn a second time beside the book name.
                if (!TextUtils.isEmpty(mChapterName) && !(mRenderParams.mShowBookName && mChapterName == mContentTable.getTitle()))
                    chapterNameWeight = mChapterName.length();
            }

            int layoutWidth = (getBounds().width() - getLayoutParams().mPageOuterPadding.left - getLayoutParams().mPageOuterPadding.right);
            int statusWidth = 0;

            if (Float.compare(bookNameWeight, 1) > 0) {
                mTextPaint.setTypeface(mZhTypeface);
                String bookName = mContentTable.getTitle();
                statusWidth = Math.round(layoutWidth * bookNameWeight / (bookNameWeight + chapterNameWeight));
                drawTopStatus(canvas, bookName, Gravity.LEFT, statusWidth, mTextPaint);

            }

            if (Float.compare(chapterNameWeight, 1) > 0) {
                mTextPaint.setTypeface(mZhTypeface);
                statusWidth = Math.round(layoutWidth * chapterNameWeight / (bookNameWeight + chapterNameWeight));
                // The chapter name goes on the right when hidden items are not collapsed or the
                // book name is shown; otherwise it moves to the left.
                drawTopStatus(canvas, mChapterName,
                        (!mRenderParams.mCollapseHiddenStatus || mRenderParams.mShowBookName) ? Gravity.RIGHT : Gravity.LEFT,
                        statusWidth, mTextPaint);
            }
        }


        // The footer is drawn only when the bottom outer padding can hold one status line.
        if (mTypesettingContext.getLayoutParams().mPageOuterPadding.bottom >= mRenderParams.mStatusHeight) {
            // One-based page number over the book's page count, e.g. index 9 of 250 pages gives
            // "10 / 250"; it is built only after mPageIndex is known.
            if (mPageNumInfo == null && mPageIndex >= 0) {
                mPageNumInfo = String.format("%d / %d", getPageIndex() + 1, mTypesettingContext.getPageCount());
            }

            // Shows the pages left in the chapter: 12 pages with this page at chapter index 3
            // gives 9, formatted with mChapterPosPattern or with plain "%d" when no pattern is
            // set.
            if (mChapterPosInfo == null && mTypesettingContext.getChapterPageCount(getChapterIndex()) >= 0) {
                String pattern = !TextUtils.isEmpty(mRenderParams.mChapterPosPattern) ? mRenderParams.mChapterPosPattern : "%d";
                mChapterPosInfo = String.format(pattern, mTypesettingContext.getChapterPageCount(getChapterIndex()) - mTypesettingResult.mChapterPageIndex);
            }

            if (!TextUtils.isEmpty(mPageNumInfo)) {
                mTextPaint.setTypeface(mNumTypeface);
                // The page number is centred unless hidden items collapse and the chapter position
                // is off, in which case it moves right.
                drawBottomNumStatus(canvas, mPageNumInfo, (!mRenderParams.mCollapseHiddenStatus || mRenderParams.mShowChapterPos) ? Gravity.CENTER_HORIZONTAL : Gravity.RIGHT, mTextPaint);
            }

            if (mRenderParams.mShowChapterPos && mChapterPosInfo != null) {
                mTextPaint.setTypeface(mZhTypeface);
                drawBottomStatus(canvas, mChapterPosInfo,
                        Gravity.RIGHT, mTextPaint);
            }
        }
    }

    /**
     * Both pieces go back through discardPiece and are cleared, so the next doDraw acquires fresh
     * ones.
     */
    @Override
    protected void discardPageCache() {
        if (mDrawingPiece != null) {
            mPageCache.discardPiece(mDrawingPiece);
            mDrawingPiece = null;
        }
        if (mRenderingPiece != null) {
            mPageCache.discardPiece(mRenderingPiece);
            mRenderingPiece = null;
        }
    }

    /**
     * Called once the context knows the total page count. The index is computed at once, but the
     * redraw goes through post() and is skipped if the page was discarded in between.
     */
    @Override
    public void onPageCounted(TypesettingContext typesettingContext, long pageCount) {
        if (mTypesettingResult != null) {
            mPageIndex = calcPageIndex(mTypesettingResult);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (isDiscarded()) {
                    return;
                }

                invalidateSelf();
            }
        });
    }

    @Override
    public void onTypesettingDone(EpubSingleTypesettingResult typesettingResult) {
        mTypesettingResult = typesettingResult;
        // While getPageCount is negative, the index cannot be worked out yet, so this object
        // registers for onPageCounted; discard() removes the registration.
        if (mTypesettingContext.getPageCount() >= 0) {
            mPageIndex = calcPageIndex(mTypesettingResult);
        } else {
            mTypesettingContext.addContextListener(this);
        }
        // The background render starts here, ahead of the first draw. Discarded pages, empty pages
        // and mWillNotDraw pages skip it and get empty extras instead.
        if (!mTypesettingResult.isDiscarded() && !mPageAnchor.isEmpty() && !mRenderParams.mWillNotDraw) {
            mTypesettingContext.getDkeBook().getPageOfChapterEx(mTypesettingResult.mChapterIndex, mTypesettingResult.mChapterPageIndex);
            if (!mPageAnchor.isEmpty()) {
                if (mRenderingPiece == null) {
                    mRenderingPiece = renderPiece();
                }
            }


        } else {
            // An empty chapter name makes doDraw skip its content-table lookup and leaves the
            // chapter name undrawn.
            mChapterName = "";
            mIllustrations = new EpubIllustration[0];
            mGalleries = new EpubGallery[0];
            mSequences = new EpubSequenceImange[0];
            mBackGifImage = new EpubGifImage[0];
            mPoster = null;
            mGifImages = new EpubGifImage[0];
            mCodeBlock = new EpubPicture[0];
            mParasBgAudio = new ParaAudio[0];
            mMedias = new QzVideoInfo[0];
            mPreformattedTexts = new EpubPreformattedText[0];
        }
        // Set before the runnable below runs, so waitForReady callers may return while
        // mIsTypesettingEnd is still false.
        mIsReady = true;

        // The posted work marks typesetting as ended, frees the extras if discard() ran in
        // between, tells the listener the page is typeset, then redraws.
        post(new Runnable() {

            @Override
            public void run() {
                mIsTypesettingEnd = true;
                if (mTypesettingResult.isDiscarded()) {

                    doDiscard();
                    mIsReady = false;
                }

                if (mListener != null) {
                    mListener.onPageTypesetted(null, EpubSinglePageDrawable.this);
                }

                invalidateSelf();
            }
        });

        // Releases the first of the two references taken in the constructor.
        mTypesettingContext.releaseRef();
    }

    /**
     * Readiness is cleared at once; the posted runnable marks typesetting as ended, frees any
     * extras and redraws, and the first constructor reference is released as in onTypesettingDone.
     */
    @Override
    public void onTypesettingDiscarded(EpubSingleTypesettingResult typesettingResult) {
        mIsReady = false;

        post(new Runnable() {
            @Override
            public void run() {
                mIsTypesettingEnd = true;
                doDiscard();

                invalidateSelf();
            }
        });

        mTypesettingContext.releaseRef();
    }

    /**
     * Each picture-like extra is discarded before its array is set to null, while footnotes,
     * preformatted texts and paragraph audio are simply dropped. Afterwards the count getters that
     * test for null report 0.
     */
    private void doDiscard() {
        if (mPoster != null) {
            mPoster.discard();
            mPoster = null;
        }
        if (mBackGifImage != null) {
            for (EpubGifImage image : mBackGifImage) {
                if (image != null) {
                    image.discard();
                }
            }
            mBackGifImage = null;
        }

        if (mIllustrations != null) {
            for (EpubIllustration illus : mIllustrations) {
                if (illus != null) {
                    illus.discard();
                }
            }
            mIllustrations = null;
        }

        if (mGalleries != null) {
            for (EpubGallery gallery : mGalleries) {
                if (gallery != null) {
                    gallery.discard();
                }
            }
            mGalleries = null;
        }
        if (mSequences != null) {
            for (EpubSequenceImange sequence : mSequences) {
                if (sequence != null) {
                    sequence.discard();
                }
            }
            mSequences = null;
        }

        if (mFootnotes != null) {
            mFootnotes = null;
        }
        if (mGifImages != null) {
            for (EpubGifImage image : mGifImages) {
                if (image != null) {
                    image.discard();
                }
            }
            mGifImages = null;
        }
        if (mCodeBlock != null) {
            for (EpubPicture code : mCodeBlock) {
                if (code != null) {
                    code.discard();
                }
            }
            mCodeBlock = null;
        }

        if (mPreformattedTexts != null) {
            mPreformattedTexts = null;
        }
        if (mMedias != null) {
            for (QzVideoInfo media : mMedias) {
                media.discard();
            }
            mMedias = null;
        }


        if (mParasBgAudio != null) {
            mParasBgAudio = null;
        }


    }

    /**
     * Piece width is rounded up to an even number: a 1081-pixel-wide page gives a 1082-wide piece
     * and a 1080-wide one is unchanged, while height is taken as is. doDraw and renderPiece both
     * use this, so their bounds agree.
     */
    private Rect calcPieceBounds() {
        Rect pieceBounds = new Rect(0, 0, mTypesettingContext.getLayoutParams().mPageWidth, mTypesettingContext.getLayoutParams().mPageHeight);
        if ((pieceBounds.width() % 2) != 0) {
            pieceBounds.right += 1;
        }
        return pieceBounds;
    }

    /**
     * First gallery in load order whose page bounds contain the point, or null.
     */
    private EpubGallery pickUpGallery(Point at) {
        for (int i = 0; i < mGalleries.length; i++) {
            EpubGallery gallery = mGalleries[i];
            if (gallery.mPageBounds.contains(at.x, at.y)) {
                return gallery;
            }

        }
        return null;
    }

    /**
     * A gallery matches only when both ends of the range fall between its begin and end positions.
     */
    private EpubGallery pickUpGallery(EpubTextAnchor anchor) {
        for (int i = 0; i < mGalleries.length; i++) {
            EpubGallery gallery = mGalleries[i];

            if (gallery.contains(anchor)) {
                return gallery;
            }
        }
        return null;
    }

    /**
     * Sums the page counts of all earlier chapters, taken as the lengths of the context's
     * per-chapter page position arrays, then adds the page's index in its own chapter. Chapters of
     * 10 and 7 pages with this page at chapter 2, page 3 give 20.
     */
    private long calcPageIndex(EpubSingleTypesettingResult result) {
        long chapterIndex = 0;
        long pageIndex = 0;
        for (chapterIndex = 0; chapterIndex < result.mChapterIndex; ++chapterIndex) {
            pageIndex += mTypesettingContext.mChapterPagePositions[(int) chapterIndex].length;
        }
        return pageIndex + result.mChapterPageIndex;
    }

    /**
     * For chapter types 5 and 6 with at least one interactive image, the first image becomes the
     * poster and no illustrations are kept. Otherwise each interactive image becomes an
     * illustration, whose constructor already decodes and scales its bitmap.
     */
    private void loadPosterAndIllustrations(QzePage page) {
        if (mPageAnchor.isEmpty()) {
            mIllustrations = new EpubIllustration[0];
            return;
        }

        QzeHitTestInfo[] interactiveImages = page.getInteractiveImages();
        int dkChapterType = mTypesettingContext.getDkeBook().getChapterType(mTypesettingResult.mChapterIndex);
        if ((dkChapterType == 5 || dkChapterType == 6) && interactiveImages.length > 0) {
            mPoster = new EpubPoster(interactiveImages[0], dkChapterType);
            mIllustrations = new EpubIllustration[0];
        } else {
            ArrayList<Illustration> illusArray = new ArrayList<>(interactiveImages.length);
            for (int i = 0; i < interactiveImages.length; ++i) {
                illusArray.add(new EpubIllustration(interactiveImages[i]));
            }
            mIllustrations = illusArray.toArray(new EpubIllustration[0]);
        }
    }

    /**
     * The engine's array is adopted as is, and each entry gets its placeholder image's bytes and
     * byte count (0 when the file is missing). When mMedias already holds entries, they are kept,
     * so a repeated render does not reload them.
     */
    private void loadMedias(QzePage page) {
        if (mPageAnchor.isEmpty()) {
            mMedias = new QzVideoInfo[0];
            return;
        }


        QzVideoInfo[] videoinfo = page.getPageVideoInfo();
        if (videoinfo == null || videoinfo.length == 0) {
            mMedias = new QzVideoInfo[0];
        } else {
            if (mMedias == null || mMedias.length == 0) {
                mMedias = videoinfo;
                for (int i = 0; i < mMedias.length; i++) {
                    mMedias[i].mPlaceImageContent = mDkeBook.getFileContent(mMedias[i].mPlaceImagePath);
                    mMedias[i].mPlaceLength = (mMedias[i].mPlaceImageContent != null) ? mMedias[i].mPlaceImageContent.length : 0;
                }

                return;

            }

        }

    }

    /**
     * Existing galleries are kept when the array already holds entries, so their current cell and
     * title bitmaps survive a re-render; a page with no galleries resets the array.
     */
    private void loadGalleries(QzePage page) {
        if (mPageAnchor.isEmpty()) {
            mGalleries = new EpubGallery[0];
            return;
        }

        QzeGallery[] galleries = page.getGalleries();
        if (galleries == null || galleries.length == 0) {
            mGalleries = new EpubGallery[0];
        } else {
            if (mGalleries == null || mGalleries.length == 0) {
                EpubGallery[] epubGalleries = new EpubGallery[galleries.length];
                for (int i = 0; i < epubGalleries.length; ++i) {
                    epubGalleries[i] = new EpubGallery(galleries[i]);
                }
                mGalleries = epubGalleries;
            }
        }
    }


    /**
     * Same reuse rule as the galleries: sequences are built only when the array is empty.
     */
    private void loadSequenceImages(QzePage page) {
        if (mPageAnchor.isEmpty()) {
            mSequences = new EpubSequenceImange[0];
            return;
        }

        QzeSequential[] galleries = page.getSequentials();
        if (galleries == null || galleries.length == 0) {
            mSequences = new EpubSequenceImange[0];
        } else {
            if (mSequences.length == 0) {
                mSequences = new EpubSequenceImange[galleries.length];
                for (int i = 0; i < mSequences.length; ++i) {
                    mSequences[i] = new EpubSequenceImange(galleries[i]);
                }
            }
        }
    }


    /**
     * Unlike galleries, GIFs are rebuilt on every call, and each file is decoded again into a new
     * GifDrawable.
     */
    private void loadGifImage(QzePage page) {
        if (mPageAnchor.isEmpty()) {
            mGifImages = new EpubGifImage[0];
            return;
        }

        int gifnum = page.getGifImageCount();

        if (gifnum <= 0) {
            mGifImages = new EpubGifImage[0];
        } else {

            EpubGifImage[] gifImages = new EpubGifImage[gifnum];
            for (int i = 0; i < gifImages.length; i++) {
                QzeHitTestInfo gifimageinfo = page.getGifImage(i);
                gifImages[i] = new EpubGifImage(gifimageinfo);
            }
            mGifImages = gifImages;

        }


    }


    /**
     * Code blocks are rebuilt on every call as pictures; hitTestCodeBlock uses their bounds later.
     */
    private void loadCodeBlock(QzePage page) {
        if (mPageAnchor.isEmpty()) {
            mCodeBlock = new EpubPicture[0];
            return;
        }

        int codenum = page.getCodeBlockCount();
        if (codenum <= 0) {
            mCodeBlock = new EpubPicture[0];
        } else {

            EpubPicture[] codePictures = new EpubPicture[codenum];
            for (int i = 0; i < codePictures.length; i++) {
                QzeHitTestInfo codeInfo = page.getCodeBlockObject(i);
                codePictures[i] = new EpubPicture(codeInfo);
            }
            mCodeBlock = codePictures;

        }


    }


    /**
     * At most one background GIF is kept per page.
     */
    private void loadGifBgImage(QzePage page) {
        if (mPageAnchor.isEmpty()) {
            mBackGifImage = new EpubGifImage[0];
            return;
        }

        QzeHitTestInfo gifBgInfo = page.getGifBackGroundImage();
        if (gifBgInfo == null) {
            mBackGifImage = new EpubGifImage[0];
        } else {
            mBackGifImage = new EpubGifImage[]{new EpubGifImage(gifBgInfo)};
        }
    }


    /**
     * Orders rects by top, then by left: tops and lefts (50,10), (5,30), (0,10) sort to (0,10),
     * (50,10), (5,30). Rects with the same top-left compare as equal.
     */
    private void sortTextRects(Rect[] textRect) {
        Arrays.sort(textRect, new Comparator<Rect>() {

            @Override
            public int compare(Rect rc0_, Rect rc1_) {
                if (rc0_.top > rc1_.top) {
                    return 1;
                } else if (rc0_.top < rc1_.top) {
                    return -1;
                }

                if (rc0_.left > rc1_.left) {
                    return 1;
                } else if (rc0_.left < rc1_.left) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }


    /**
     * A cached full-match piece is reused when one exists; the acquire-release pair keeps no hold
     * on it, and the returned reference only lets doDraw poll isRendered and discard it. Otherwise
     * a new piece is added whose renderer calls renderPageBitmap, casting renderStaff to the
     * background Bitmap.
     */
    private PageCache.Piece renderPiece() {
        Rect pieceBounds = calcPieceBounds();
        PageCache.Piece piece = mPageCache.acquirePiece(mTypesettingContext, mPageAnchor, pieceBounds, mRenderParams, 1.0f, getBackgroundBitmap());
        if (piece != null) {
            mPageCache.releasePiece(piece);
            if (piece.matchDegree(pieceBounds, 1) == Integer.MAX_VALUE) {
                return piece;
            }
        }

        piece = mPageCache.addPiece(mTypesettingContext, mPageAnchor, pieceBounds,
                mRenderParams, 1.0f, getBackgroundBitmap(), new PageCache.PieceRenderer() {
                    @Override
                    public void finishRender(PageCache.Piece piece, Bitmap bitmap, Object renderStaff) {
                        renderPageBitmap(bitmap, (Bitmap) renderStaff);
                    }

                    @Override
                    public void cancelRender(PageCache.Piece piece) {
                    }
                });

        mPageCache.releasePiece(piece);
        return piece;
    }

    /**
     * Runs when the cache renders the piece. The background is copied while holding the bitmap's
     * monitor and only if it is not recycled; with no background, the piece starts opaque white.
     */
    private void renderPageBitmap(Bitmap bitmap, Bitmap background) {
        if (background != null) {
            synchronized (background) {
                if (!background.isRecycled()) {
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawBitmap(background, 0, 0, null);
                }
            }
        } else {
            bitmap.eraseColor(0xFFFFFFFF);
        }

        int dkChapterType = mTypesettingContext.getDkeBook().getChapterType(mTypesettingResult.mChapterIndex);
        // Folded-poster chapters (types 5 and 6) get only the background here; their extras (the
        // poster) are still loaded before the listener hears that the page rendered.
        if (dkChapterType == 5 || dkChapterType == 6) {
            QzePage posterPage = mTypesettingContext.getDkeBook().getPageOfChapterEx(mTypesettingResult.mChapterIndex, mTypesettingResult.mChapterPageIndex);
            if (posterPage != null) {
                LoadExtraResource(posterPage);
                if (mListener != null) {
                    mListener.onPageRenderOk(null, this);
                }
            }
            return;
        }


        QzePage dkPage = mTypesettingContext.getDkeBook().getPageOfChapterEx(mTypesettingResult.mChapterIndex, mTypesettingResult.mChapterPageIndex);
        // After the first engine render, a page with galleries returns here, leaving the bitmap
        // with only its background and keeping the extras loaded earlier.
        if (isused) {
            QzeGallery[] tt = dkPage.getGalleries();
            if (tt != null && tt.length > 0) {
                return;
            }
        }

        if (dkPage != null) {
            // renderPage draws the optional page background image and builds the render option.
            // The night flag then sets a fixed grey text colour on the book object, and otherwise
            // all text colours are reset, before the engine draws the page.
            QzFlowRenderOption renderOption = renderPage(bitmap, dkPage);
            if (renderOption.mOptimizeForNight) {
                QzArgbColor twhitecolor = new QzArgbColor();
                twhitecolor.mAlpha = 0xff;
                twhitecolor.mBlue = 0xba;
                twhitecolor.mGreen = 0xba;
                twhitecolor.mRed = 0xba;
                mTypesettingContext.getDkeBook().setTextColor(twhitecolor);
            } else {
                mTypesettingContext.getDkeBook().resetAllTextColor();
            }
            dkPage.render(renderOption);

            // Extras are loaded after the engine render and before onPageRenderOk, so a listener
            // reacting to that call sees filled arrays.
            LoadExtraResource(dkPage);


            if (mListener != null) {
                mListener.onPageRenderOk(null, this);
            }
            isused = true;
        }


    }

    /**
     * The background image is stretched separately on each axis: a 600x800 image on a 1080x1920
     * bitmap scales by 1.8 and 2.4. It covers what renderPageBitmap already drew, and a file that
     * fails to decode is skipped.
     */
    private QzFlowRenderOption renderPage(Bitmap bitmap, QzePage dkPage) {
        // Draw the page background image scaled to the bitmap first.
        QzeHitTestInfo bgImage = dkPage.getBackGroundImage();
        if (bgImage != null) {
            byte[] imageBuf = mTypesettingContext.getDkeBook().getFileContent(bgImage.mSrcImagePath);
            if (imageBuf != null && imageBuf.length > 0) {
                Bitmap mBitmap = BitmapFactory.decodeByteArray(imageBuf, 0, imageBuf.length, null);
                if (mBitmap != null) {
                    int width = mBitmap.getWidth();
                    int height = mBitmap.getHeight();
                    float scaleWidth = ((float) bitmap.getWidth()) / width;
                    float scaleHeight = ((float) bitmap.getHeight()) / height;
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleWidth, scaleHeight);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawBitmap(mBitmap, matrix, null);
                }
            }
        }


        QzFlowRenderOption renderOption = new QzFlowRenderOption();
        prepareDkRenderOption(renderOption, bitmap, mRenderParams);

        dkPage.setInvisible(4);

        dkPage.setInvisible(6);

        dkPage.setInvisible(9);

        return renderOption;
    }


    /**
     * The loaders run in this order on every render; loadAudio has an empty body, so mParasBgAudio
     * keeps its initial empty array.
     */
    private void LoadExtraResource(QzePage dkPage) {
        loadGifBgImage(dkPage);
        loadGifImage(dkPage);
        loadGalleries(dkPage);
        loadSequenceImages(dkPage);
        loadPosterAndIllustrations(dkPage);
        loadMedias(dkPage);
        loadAudio(dkPage);
        loadCodeBlock(dkPage);

    }

    private void prepareDkRenderOption(QzFlowRenderOption renderOption, Bitmap bitmap, EpubRenderParams renderParams) {
        renderOption.mWidth = bitmap.getWidth();
        renderOption.mHeight = bitmap.getHeight();
        renderOption.mBitmap = bitmap;
        // Chapters of type 2 are rendered without night optimization.
        if (mTypesettingContext.getDkeBook().getChapterType(mTypesettingResult.mChapterIndex) != 2) {
            renderOption.mOptimizeForNight = renderParams.mOptimizeForNight;
            renderOption.mNightAlpha = renderParams.mNightAlpha;
        } else {
            renderOption.mOptimizeForNight = false;
            renderOption.mNightAlpha = 1.0f;
        }

        // A colour of 0 is treated as no override and sets mTextColor to null; otherwise the ARGB
        // parts are copied, so 0xFF333333 becomes alpha 255 with red, green and blue 51.
        if (renderParams.mTextColor == 0) {
            renderOption.mTextColor = null;
        } else {
            QzArgbColor textColor = new QzArgbColor();
            textColor.mAlpha = Color.alpha(renderParams.mTextColor);
            textColor.mRed = Color.red(renderParams.mTextColor);
            textColor.mGreen = Color.green(renderParams.mTextColor);
            textColor.mBlue = Color.blue(renderParams.mTextColor);
            renderOption.mTextColor = textColor;
        }
    }

    /**
     * Unlike most other counts, this one blocks in waitForReady rather than returning 0.
     */
    @Override
    public int getSequenceCount() {
        if (!waitForReady())
            return 0;

        return mSequences.length;
    }

    @Override
    public Gallery getSequence(int index) {
        if (!waitForReady())
            return null;

        return mSequences[index];
    }

    @Override
    public Rect getSequenceBounds(int index) {
        if (!waitForReady())
            return new Rect();

        return mSequences[index].mPageBounds;

    }

    /**
     * Builds a hyperlink only to resolve its target anchor; the result is null when the target
     * cannot be located.
     */
    @Override
    public PointAnchor getLinkAnchor(int linkType, String linkAnchor, String linkTarget, QzFlowPosition tarpos) {
        Hyperlink hyperlink = new EpubHyperlink(linkType, linkAnchor, linkTarget, tarpos);
        return hyperlink.getTargetAnchor();
    }

    @Override
    public GifImage getBgGifImage(int index) {
        if (!waitForReady())
            return null;
        return mBackGifImage[index];
    }

    @Override
    public Rect getBgGifImageBounds(int index) {
        if (!waitForReady())
            return new Rect();
        return mBackGifImage[index].mBounds;
    }

    @Override
    public int getBgGifImageCount() {
        if (!isReady())
            return 0;

        return (mBackGifImage != null) ? mBackGifImage.length : 0;
    }

    /**
     * Both resource loaders block until ready and read the book directly by path.
     */
    @Override
    public QzStream prepareMediaStream(String contentSrc) {
        if (!waitForReady())
            return null;

        return mDkeBook.getBookFileStream(contentSrc);
    }

    @Override
    public byte[] prepareByteResource(String contentSrc) {
        if (!waitForReady())
            return null;

        return mDkeBook.getFileContent(contentSrc);
    }

    @Override
    public int getCodeBlockCount() {
        if (!isReady())
            return 0;
        return (mCodeBlock != null) ? mCodeBlock.length : 0;

    }

    @Override
    public Rect getCodeBlockBounds(int index) {
        if (!waitForReady())
            return new Rect();
        return mCodeBlock[index].mBounds;
    }


    /**
     * Renders the code block under the point on demand. The paragraph at the hit position is drawn
     * in black on a white bitmap of the block's size and cached under a key built from the book,
     * the paragraph position and the block's bounds. Returns null when no block contains the
     * point or nothing is selectable there.
     */
    @Override
    public Bitmap hitTestCodeBlock(Point pt) {
        if (!isReady() || mPageAnchor.isEmpty()) {
            return null;
        }
        QzPos tarpos = new QzPos();
        tarpos.mX = pt.x;
        tarpos.mY = pt.y;
        QzeBook dkeBook = mTypesettingContext.getDkeBook();
        Bitmap bmCode = null;
        // Only the first block that contains the point is examined; if the engine finds nothing
        // selectable there, null comes back without trying later blocks.
        for (int i = 0; i < mCodeBlock.length; i++) {
            if (mCodeBlock[i].mBounds.contains(pt.x, pt.y)) {
                QzFlowPosition[] result = dkeBook.getPageOfChapterEx(mTypesettingResult.mChapterIndex, mTypesettingResult.mChapterPageIndex)
                        .getSelectionRange(tarpos, new QzPos(tarpos.mX + 1, tarpos.mY));
                if (result != null && result.length != 0) {
                    QzFlowPosition position = result[0];
                    int left = mCodeBlock[i].mBounds.left;
                    int top = mCodeBlock[i].mBounds.top;
                    int width = mCodeBlock[i].mBounds.width();
                    int height = mCodeBlock[i].mBounds.height();
                    int right = left + width;
                    int bottom = top + height;
                    QzBox ble = new QzBox(left, top, right, bottom);
                    // A block at (20,300) sized 400x120 in chapter 3, paragraph 17 gets the key
                    // "book<identity
                    // hash>chapter3para17left20top300right420bottom420codeblockjpg", so cache
                    // entries are tied to this book object.
                    String key = "book" + System.identityHashCode(mDkeBook) + "chapter" + position.mChapterIndex + "para" + position.mParaIndex
                            + "left" + left + "top" + top + "right" + right + "bottom" + bottom + "codeblockjpg";
                    MemoryCacheUtils mc = MemoryCacheUtils.get();
                    Bitmap bitmap = mc.getBitmapFromMemory(key);
                    if (bitmap != null) {
                        return bitmap;
                    }
                    // The white fill is built as an int array and passed to
                    // BitmapUtils.createBitmap at the block's size.
                    int[] pixels = new int[width * height];
                    for (int a = 0; a < pixels.length; a++) {
                        pixels[a] = Color.WHITE;
                    }
                    Bitmap codeBitmap = BitmapUtils.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
                    int blc = (int) position.mChapterIndex;
                    int blp = (int) position.mParaIndex;
                    QzFlowRenderOption fro = new QzFlowRenderOption();
                    fro.mBitmap = codeBitmap;
                    fro.mTextColor = new QzArgbColor(Color.BLACK);
                    // The paragraph is drawn in black through renderText with the block's
                    // page-space box, and the bitmap is cached before it is returned.
                    mDkeBook.renderText(blc, blp, fro, ble);
                    mc.setBitmap2Memory(key, codeBitmap);
                    return codeBitmap;
                }
                return bmCode;
            }
        }
        return bmCode;

    }

    /**
     * Reads the engine's audio boxes on every call instead of using mParasBgAudio; the first box
     * that contains the point wins and is wrapped in a QzMusic with a null second argument.
     */
    @Override
    public QzMusic hitTestAudioByPoint(Point pt) {
        if (!isReady() || mPageAnchor.isEmpty()) {
            return null;
        }
        QzPos tarpos = new QzPos();
        tarpos.mX = pt.x;
        tarpos.mY = pt.y;
        QzeBook dkeBook = mTypesettingContext.getDkeBook();
        QzePage page = dkeBook.getPageOfChapterEx(mTypesettingResult.mChapterIndex, mTypesettingResult.mChapterPageIndex);

        QzAudioInfo[] infos = page.getPageAudioInfo();
        if (infos == null || infos.length == 0) {
            return null;
        }
        for (QzAudioInfo info : infos) {
            if (info.mRectBox.toRect().contains(pt.x, pt.y)) {
                return new QzMusic(info, null);
            }
        }

        return null;
    }

    private void loadAudio(QzePage page) {

    }

    private void loadCtrlAudio(QzePage page) {

    }


    /**
     * Decodes and scales its bitmap in the constructor, so each illustration costs one decode
     * while extras load.
     */
    private class EpubIllustration extends EpubPicture implements Illustration {
        private EpubIllustration(QzeHitTestInfo info) {
            super(info);
            getPictureBitmap();
        }
    }

    /**
     * For type 5 the folded region runs from the source region's right edge to the image's right
     * edge; for the other type it runs from the image's left edge to the source region's left. An
     * 800x600 image with source region 0..500 wide gives (500,0,800,600) for type 5.
     */
    private class EpubPoster extends EpubPicture implements Poster {
        private final Rect mFoldedRegion;
        private final int mDkeChapterType;

        private EpubPoster(QzeHitTestInfo info, int dkChapterType) {
            super(info);
            mDkeChapterType = dkChapterType;
            if (mDkeChapterType == 5) {
                mFoldedRegion = new Rect(getSourceRegion().right, 0, getImageContent().getSourceImageWidth(), getImageContent().getSourceImageHeight());
            } else {
                mFoldedRegion = new Rect(0, 0, getSourceRegion().left, getImageContent().getSourceImageHeight());

            }
        }

        /**
         * Created once by loadPosterBitmap at the image content's size and dropped on discard.
         */
        private Bitmap mPosterBitmap = null;


        @Override
        public void discard() {
            super.discard();
            if (mPosterBitmap != null) {
                mPosterBitmap = null;
            }
        }

        @Override
        public Rect getFoldedRegion() {
            return mFoldedRegion;
        }

        @Override
        public boolean isRightSideFolded() {
            return mDkeChapterType == 5;
        }

        @Override
        public boolean isLeftSideFolded() {
            return mDkeChapterType == 6;
        }

        @Override
        public Bitmap getPosterBitmap() {

            loadPosterBitmap();
            return mPosterBitmap;
        }


        private void loadPosterBitmap() {
            if (mPosterBitmap != null)
                return;


            mPosterBitmap = BitmapUtils.createBitmap(mImageContent.mSrcImageWidth, mImageContent.mSrcImageHeight, Bitmap.Config.ARGB_8888);
            QzFlowRenderOption renderOption = new QzFlowRenderOption();
            renderOption.mBitmap = mPosterBitmap;
            QzBox srcRegion = new QzBox(0, 0, mImageContent.mSrcImageWidth, mImageContent.mSrcImageHeight);
            QzBox toBox = new QzBox(0, 0, mImageContent.mSrcImageWidth, mImageContent.mSrcImageHeight);

        }
    }

    /**
     * Wraps one engine image hit result: page bounds, the clip region in the source image, the
     * image content and a bitmap decoded on first use.
     */
    private class EpubPicture implements Picture {

        protected Bitmap mPicBitmap = null;//存储bitmap
        protected MemoryCacheUtils mMemoryCacheUtils = MemoryCacheUtils.get();

        protected final boolean mActive;
        protected Rect mBounds;
        protected final Rect mSourceRegion;
        protected final EpubImageContent mImageContent;

        private EpubPicture(QzeHitTestInfo info) {
            mActive = true;
            mBounds = info.mBoundingBox.toRect();

            mSourceRegion = info.mClipBox.toRect();

            mImageContent = new EpubImageContent(info);

            // Bounds that reach outside the page are clipped, and the source region moves by the
            // clipped amount times the horizontal source-to-page ratio, used for all four edges.
            // Bounds (-100,0,300,200) with clip (0,0,800,400) give ratio 2, bounds (0,0,300,200)
            // and source (200,0,800,400). With no overlap both stay unchanged.
            Rect bounds = new Rect(mBounds);
            if (bounds.intersect(0, 0, mTypesettingContext.getLayoutParams().mPageWidth, mTypesettingContext.getLayoutParams().mPageHeight)) {
                float ratioX = ((float) (mSourceRegion.width())) / mBounds.width();
                mSourceRegion.left += Math.round((bounds.left - mBounds.left) * ratioX);
                mSourceRegion.top += Math.round((bounds.top - mBounds.top) * ratioX);
                mSourceRegion.right += Math.round((bounds.right - mBounds.right) * ratioX);
                mSourceRegion.bottom += Math.round((bounds.bottom - mBounds.bottom) * ratioX);
                mBounds.set(bounds);
            }
        }

        public void discard() {
            if (mPicBitmap != null) {
                mPicBitmap = null;
            }
        }

        @Override
        public int getWidth() {
            return mBounds.width();
        }

        @Override
        public int getHeight() {
            return mBounds.height();
        }

        @Override
        public boolean isActive() {
            return mActive;
        }

        @Override
        public Rect getSourceRegion() {
            return mSourceRegion;
        }

        @Override
        public ImageContent getImageContent() {
            return mImageContent;
        }


        @Override
        public Bitmap getPictureBitmap() {
            loadPicBitmap();
            return mPicBitmap;
        }


        /**
         * Scales the decoded image to exactly the current bounds, ignoring aspect ratio. Missing
         * bytes, or a zero-size image or zero-size bounds, leave the bitmap null, so the next call
         * tries again.
         */
        private void loadPicBitmap() {
            if (mPicBitmap != null)
                return;

            byte[] imagebuf = mTypesettingContext.getDkeBook().getFileContent(mImageContent.mSrcImagePath);
            if (imagebuf != null && imagebuf.length > 0) {
                Bitmap mBitmap = BitmapFactory.decodeByteArray(imagebuf, 0, imagebuf.length, null);
                int widthsid = mBitmap.getWidth();
                int heightsid = mBitmap.getHeight();

                if (widthsid <= 0 || heightsid <= 0 || mBounds.width() <= 0 || mBounds.height() <= 0) {
                    mPicBitmap = null;
                } else {
                    float scaleWidth = ((float) mBounds.width()) / widthsid;
                    float scaleHeight = ((float) mBounds.height()) / heightsid;
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleWidth, scaleHeight);
                    mPicBitmap = Bitmap.createBitmap(mBitmap, 0, 0, widthsid, heightsid, matrix, true);
                }
            } else {
                mPicBitmap = null;
            }
        }


        // Bitmap of this picture scaled to its bounds, cached in memory by image path.
        @Override
        public Bitmap getPictureBitmapByIndex() {
            //先尝试从缓存中获取
            final String mImageUrl = mImageContent.mSrcImagePath;
            // The cache key is the image path alone, so two pictures that share a path get
            // whichever scaled size was cached first.
            Bitmap cacheImage = mMemoryCacheUtils.getBitmapFromMemory(mImageUrl);
            if (cacheImage != null) {
                return cacheImage;
            } else {
                byte[] imagebuf = mTypesettingContext.getDkeBook().getFileContent(mImageContent.mSrcImagePath);
                Bitmap mBitmap = BitmapFactory.decodeByteArray(imagebuf, 0, imagebuf.length, null);
                int widthsid = mBitmap.getWidth();
                int heightsid = mBitmap.getHeight();
                float scaleWidth = ((float) mBounds.width()) / widthsid;
                float scaleHeight = ((float) mBounds.height()) / heightsid;
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                Bitmap scaledbm = Bitmap.createBitmap(mBitmap, 0, 0, widthsid, heightsid, matrix, true);

                mMemoryCacheUtils.setBitmap2Memory(mImageUrl, scaledbm);
                return scaledbm;
            }
        }

    }

    /**
     * The reported source width and height come from the page bounding box, not from the image
     * file.
     */
    private class EpubImageContent extends ImageContent {
        private final String mSrcImagePath;
        private final int mSrcImageWidth;
        private final int mSrcImageHeight;
        private final String mMainTitle;
        private final String mSubTitle;


        private EpubImageContent(QzeHitTestInfo info) {
            mSrcImagePath = info.mSrcImagePath;
            mSrcImageWidth = info.mBoundingBox.toRect().width() * 1;
            mSrcImageHeight = info.mBoundingBox.toRect().height() * 1;
            mMainTitle = info.mMainTitle;
            mSubTitle = info.mSubTitle;
        }

        @Override
        public String getSourceImagePath() {
            return mSrcImagePath;
        }

        @Override
        public int getSourceImageWidth() {
            return mSrcImageWidth;
        }

        @Override
        public int getSourceImageHeight() {
            return mSrcImageHeight;
        }

        @Override
        public String getMainTitle() {
            return mMainTitle;
        }

        @Override
        public String getSubTitle() {
            return mSubTitle;
        }
    }

    /**
     * Wraps an engine gallery. Pictures are all sized to the gallery's image area, thumbnails keep
     * their own engine boxes, title bitmaps are drawn by a background drawable, and three
     * cell-indexed lists describe each cell as a static image, a GIF or a video.
     */
    private class EpubGallery extends Gallery {
        private final Rect mPageBounds;
        private final Drawable mBackgroundDrawable;
        private final Rect mImagesBounds;
        private final Rect mImageListBounds;
        private final QzeGallery mDkeGallery;
        private final EpubPicture[] mPictures;
        private final EpubPicture[] mThumbPictures;
        private final Rect[] mTitleRects;
        private final Bitmap[] mTitleBitmaps;
        private int mStaticPicCount = 0;
        private ArrayList<QzVideoInfo> mVideoArray = new ArrayList<QzVideoInfo>();
        private ArrayList<EpubGifImage> mGifArray = new ArrayList<EpubGifImage>();
        private ArrayList<EpubPicture> mPicArray = new ArrayList<EpubPicture>();


        /**
         * Per cell: 0 for a static image, 1 for a GIF, and 2 for any cell whose engine type is not
         * 2.
         */
        private int[] mCellType;


        private EpubGallery(QzeGallery gallery) {
            mDkeGallery = gallery;
            mPageBounds = mDkeGallery.getBoundary().toRect();
            mImagesBounds = mDkeGallery.getImageBoundaryInGallery().toRect();
            mImageListBounds = mDkeGallery.getImageListBoundaryInGallery().toRect();
            mShadowStatus = mDkeGallery.getNeedAddShadow() != 0;
            mSlideStatus = mDkeGallery.getSlideStatus() != 0;
            initcellType();
            QzeHitTestInfo[] bigImages = mDkeGallery.getInteractiveImages();
            mPictures = new EpubPicture[bigImages.length];


            for (int i = 0; i < mPictures.length; ++i) {
                mPictures[i] = new EpubPicture(bigImages[i]);
                mPictures[i].mBounds.set(mImagesBounds);
            }
            int numberThumbPictures = mDkeGallery.getThumbnailCount();
            mThumbPictures = new EpubPicture[numberThumbPictures];

            for (int i = 0; i < numberThumbPictures; i++) {
                QzeHitTestInfo thumbHitinfo = mDkeGallery.getThumbnailImageInfo(i);
                mThumbPictures[i] = new EpubPicture(thumbHitinfo);
                mThumbPictures[i].mBounds = thumbHitinfo.mBoundingBox.toRect();
            }
            mTitleRects = new Rect[mDkeGallery.getTitleCount()];
            mTitleBitmaps = new Bitmap[mDkeGallery.getTitleCount()];
            reloadTitleBitmaps();

            // Thumbnail types 0 to 3 map to left, right, top and bottom; any other value maps to
            // unknow.
            switch (mDkeGallery.getThumbnailType()) {
                case 0:
                    mDirection = GalleryDirection.left;
                    break;
                case 1:
                    mDirection = GalleryDirection.right;
                    break;
                case 2:
                    mDirection = GalleryDirection.top;
                    break;
                case 3:
                    mDirection = GalleryDirection.bottom;
                    break;
                default:
                    mDirection = GalleryDirection.unknow;
            }

            // Draws each title bitmap at its rect, offset by this drawable's bounds; alpha and
            // colour filters are ignored.
            mBackgroundDrawable = new Drawable() {
                @Override
                public void draw(Canvas canvas) {
                    Rect bounds = getBounds();
                    for (int i = 0; i < mTitleBitmaps.length; ++i) {
                        canvas.drawBitmap(mTitleBitmaps[i], bounds.left + mTitleRects[i].left, bounds.top + mTitleRects[i].top, null);
                    }
                }

                @Override
                public void setAlpha(int alpha) {
                }

                @Override
                public void setColorFilter(ColorFilter cf) {
                }

                @Override
                public int getOpacity() {
                    return PixelFormat.TRANSLUCENT;
                }
            };
        }

        /**
         * Builds parallel lists as long as the cell count, holding null where a kind does not
         * apply. Cells [static, GIF, video] give types [0,1,2], pictures [p,null,p], GIFs
         * [null,g,null], videos [null,null,v] and a static count of 1, because video cells also
         * keep a picture.
         */
        private void initcellType() {
            QzeHitTestInfo[] bigImages = mDkeGallery.getInteractiveImages();
            mCellType = new int[mDkeGallery.getCellCount()];
            for (int i = 0; i < mDkeGallery.getCellCount(); i++) {
                if (mDkeGallery.getCellType(i) != 2) {
                    mCellType[i] = 2;
                    mVideoArray.add(mDkeGallery.getCellVideoInfo(i));
                    EpubPicture tem = new EpubPicture(bigImages[i]);
                    tem.mBounds.set(mImagesBounds);
                    mPicArray.add(tem);
                    mGifArray.add(null);
                } else {
                    if (bigImages[i].mGifModel == 3) {//静态图
                        mCellType[i] = 0;
                        mVideoArray.add(null);
                        EpubPicture tem = new EpubPicture(bigImages[i]);
                        tem.mBounds.set(mImagesBounds);
                        mPicArray.add(tem);
                        mGifArray.add(null);
                        mStaticPicCount++;
                    } else {//是gif动图，使用GifDrawable
                        mCellType[i] = 1;
                        mVideoArray.add(null);
                        mPicArray.add(null);
                        EpubGifImage tem = new EpubGifImage(bigImages[i]);
                        tem.mBounds.set(mImagesBounds);
                        mGifArray.add(tem);
                    }
                }
            }
        }

        @Override
        public int getWidth() {
            return mPageBounds.width();
        }

        @Override
        public int getHeight() {
            return mPageBounds.height();
        }

        /**
         * The engine gallery holds the showing cell; choosing a different index re-renders the
         * titles for that cell.
         */
        @Override
        public int getShowingPictureIndex() {
            return mDkeGallery.getCurActiveCell();
        }

        @Override
        public void setShowingPictureIndex(int index) {
            if (getShowingPictureIndex() != index) {
                mDkeGallery.setCurActiveCell(index);
                reloadTitleBitmaps();
            }
        }

        @Override
        public Rect getPicturesBounds() {
            return mImagesBounds;
        }

        @Override
        public Rect getPictureListBounds() {
            return mImageListBounds;
        }

        @Override
        public Drawable getBackgroundDrawable() {
            return mBackgroundDrawable;
        }

        @Override
        public int getPictureCount() {
            return mPictures.length;
        }

        @Override
        public Picture getPicture(int index) {
            return mPictures[index];
        }

        @Override
        public int getThumbPictureCount() {
            return mThumbPictures.length;
        }

        @Override
        public Picture getThumbPicture(int index) {
            // An out-of-range thumbnail index gives null, while getPicture throws for one.
            if (index < 0 || index > mThumbPictures.length - 1) return null;
            return mThumbPictures[index];
        }

        @Override
        public Rect getPictureBounds(int index) {
            return mPictures[index].mBounds;
        }

        @Override
        public TextAnchor hitTestText(Point from, Point to) {
            QzPos start = new QzPos();
            start.mX = from.x;
            start.mY = from.y;
            QzPos end = new QzPos();
            end.mX = to.x;
            end.mY = to.y;
            QzFlowPosition[] result = mDkeGallery.getSelectionRange(start, end);
            EpubCharAnchor startAnchor = EpubEngineHelper.getCharAnchor(result[0].mChapterIndex, result[0].mParaIndex, result[0].mAtomIndex);
            EpubCharAnchor endAnchor = EpubEngineHelper.getCharAnchor(result[1].mChapterIndex, result[1].mParaIndex, result[1].mAtomIndex);
            EpubTextAnchor textAnchor = EpubEngineHelper.getTextAnchor(startAnchor, endAnchor);
            return textAnchor;
        }

        /**
         * Slot 0 holds the first title, or the second one when the first boundary has a zero right
         * or bottom edge; slot 1 holds the second title when there are two, so both slots can show
         * the second title. A bitmap is reused and cleared to transparent while its height still
         * fits; otherwise it is replaced.
         */
        private void reloadTitleBitmaps() {
            int titleIndex;
            if (mDkeGallery.getTitleCount() > 0) {
                mTitleRects[0] = mDkeGallery.getFirstTitleBoundaryInGallery().toRect();
                if (mTitleRects[0].bottom == 0 || mTitleRects[0].right == 0) {
                    mTitleRects[0] = mDkeGallery.getSecondTitleBoundaryInGallery().toRect();
                    titleIndex = 1;
                } else {
                    titleIndex = 0;
                }
                if (mTitleBitmaps[0] != null && mTitleBitmaps[0].getHeight() == mTitleRects[0].height()) {
                    mTitleBitmaps[0].eraseColor(0);
                } else {
                    mTitleBitmaps[0] = BitmapUtils.createBitmap(mTitleRects[0].width(), mTitleRects[0].height(), Bitmap.Config.ARGB_8888);
                }
                QzFlowRenderOption renderOption = new QzFlowRenderOption();
                renderOption.mBitmap = mTitleBitmaps[0];
                renderOption.mWidth = renderOption.mBitmap.getWidth();
                renderOption.mHeight = renderOption.mBitmap.getHeight();
                if (titleIndex == 1) {
                    mDkeGallery.renderCellSecondTitle(getShowingPictureIndex(), renderOption);
                } else {
                    mDkeGallery.renderCellFirstTitle(getShowingPictureIndex(), renderOption);

                }
            }
            if (mDkeGallery.getTitleCount() > 1) {
                mTitleRects[1] = mDkeGallery.getSecondTitleBoundaryInGallery().toRect();
                if (mTitleBitmaps[1] != null && mTitleBitmaps[1].getHeight() == mTitleRects[1].height()) {
                    mTitleBitmaps[1].eraseColor(0);
                } else {
                    mTitleBitmaps[1] = BitmapUtils.createBitmap(mTitleRects[1].width(), mTitleRects[1].height(), Bitmap.Config.ARGB_8888);
                }
                QzFlowRenderOption renderOption = new QzFlowRenderOption();
                renderOption.mBitmap = mTitleBitmaps[1];
                renderOption.mWidth = renderOption.mBitmap.getWidth();
                renderOption.mHeight = renderOption.mBitmap.getHeight();
                mDkeGallery.renderCellSecondTitle(getShowingPictureIndex(), renderOption);
            }
        }

        private void discard() {
            for (EpubPicture p : mPictures) {
                if (p != null) {
                    p.discard();
                }
            }

            for (EpubPicture p : mThumbPictures) {
                if (p != null) {
                    p.discard();
                }
            }


            for (EpubGifImage p : mGifArray) {
                if (p != null) {
                    p.discard();
                }
            }

            for (EpubPicture p : mPicArray) {
                if (p != null) {
                    p.discard();
                }
            }


            for (Bitmap b : mTitleBitmaps) {
                if (b != null) {
                    b.isRecycled();
                }
            }
        }

        /**
         * Both the start and the end of the range must fall within the gallery's begin and end
         * flow positions.
         */
        private boolean contains(TextAnchor textAnchor) {
            EpubTextAnchor range = (EpubTextAnchor) textAnchor;
            QzFlowPosition dkStartPos = mDkeGallery.getBeginPosition();
            QzFlowPosition dkEndPos = mDkeGallery.getEndPosition();
            QzFlowPosition dkTestRangeStartPos = range.getStartAnchor().getDkFlowPosition(mTypesettingContext.getDkeBook());
            QzFlowPosition dkTestRangeEndPos = range.getEndAnchor().getDkFlowPosition(mTypesettingContext.getDkeBook());
            return EpubEngineHelper.isPos0BetweenPos1Pos2(dkTestRangeStartPos, dkStartPos, dkEndPos)
                    && EpubEngineHelper.isPos0BetweenPos1Pos2(dkTestRangeEndPos, dkStartPos, dkEndPos);
        }

        @Override
        public int getCellType(int index) {
            return mCellType[index];
        }

        @Override
        public int getStaticPictureCount() {
            return mStaticPicCount;
        }

        @Override
        public ArrayList getVideoArray() {
            return mVideoArray;
        }

        @Override
        public ArrayList getGifArray() {
            return mGifArray;
        }

        @Override
        public ArrayList getPicArray() {
            return mPicArray;
        }


    }


    /**
     * Gives an engine sequential the Gallery interface: pictures fill the whole boundary, there
     * are no thumbnails or per-cell lists, and sliding is on when the first play count is 0.
     */
    private class EpubSequenceImange extends Gallery {
        private final Rect mPageBounds;
        private final Drawable mBackgroundDrawable;
        private final Rect mImagesBounds;
        private final QzeSequential mQzeSequence;
        private final EpubPicture[] mPictures;
        private final Rect[] mTitleRects;
        private final Bitmap[] mTitleBitmaps;


        private EpubSequenceImange(QzeSequential sequence) {
            mQzeSequence = sequence;
            int time = mQzeSequence.getPalyCount(0);
            Log.e("EpubDrawable", "palyCount = " + time);
            mSlideStatus = time == 0;
            mPageBounds = mQzeSequence.getBoundary().toRect();
            mImagesBounds = mPageBounds;
            mPictures = new EpubPicture[mQzeSequence.getCellCount()];
            for (int i = 0; i < mPictures.length; ++i) {
                mPictures[i] = new EpubPicture(mQzeSequence.getCellImageInfo(i));
                mPictures[i].mBounds.set(mImagesBounds);
            }
            mTitleRects = new Rect[mQzeSequence.getTitleCount()];
            mTitleBitmaps = new Bitmap[mQzeSequence.getTitleCount()];
            reloadTitleBitmaps();

            mBackgroundDrawable = new Drawable() {
                @Override
                public void draw(Canvas canvas) {
                    Rect bounds = getBounds();
                    for (int i = 0; i < mTitleBitmaps.length; ++i) {
                        canvas.drawBitmap(mTitleBitmaps[i], bounds.left + mTitleRects[i].left, bounds.top + mTitleRects[i].top, null);
                    }
                }

                @Override
                public void setAlpha(int alpha) {
                }

                @Override
                public void setColorFilter(ColorFilter cf) {
                }

                @Override
                public int getOpacity() {
                    return PixelFormat.TRANSLUCENT;
                }
            };
        }

        @Override
        public int getWidth() {
            return mPageBounds.width();
        }

        @Override
        public int getHeight() {
            return mPageBounds.height();
        }

        @Override
        public int getShowingPictureIndex() {
            return mQzeSequence.getCurActiveCell();
        }

        @Override
        public void setShowingPictureIndex(int index) {
            if (getShowingPictureIndex() != index) {
                mQzeSequence.setCurActiveCell(index);
                reloadTitleBitmaps();
            }
        }

        @Override
        public Rect getPicturesBounds() {
            return mImagesBounds;
        }

        @Override
        public Rect getPictureListBounds() {
            return mImagesBounds;
        }

        @Override
        public Drawable getBackgroundDrawable() {
            return mBackgroundDrawable;
        }

        @Override
        public int getPictureCount() {
            return mPictures.length;
        }

        @Override
        public Picture getPicture(int index) {
            return mPictures[index];
        }

        @Override
        public int getThumbPictureCount() {
            return 0;
        }

        @Override
        public Picture getThumbPicture(int index) {
            return null;
        }

        @Override
        public Rect getPictureBounds(int index) {
            return mPictures[index].mBounds;
        }

        @Override
        public TextAnchor hitTestText(Point from, Point to) {
            return new EpubTextAnchor();
        }

        /**
         * Follows the same slot rules as the gallery version, using the sequential's title
         * boundaries.
         */
        private void reloadTitleBitmaps() {
            int titleIndex;
            if (mQzeSequence.getTitleCount() > 0) {
                mTitleRects[0] = mQzeSequence.getFirstTitleBoundaryInSequential().toRect();
                if (mTitleRects[0].bottom == 0 || mTitleRects[0].right == 0) {
                    mTitleRects[0] = mQzeSequence.getSecondTitleBoundaryInSequential().toRect();
                    titleIndex = 1;
                } else {
                    titleIndex = 0;
                }
                if (mTitleBitmaps[0] != null && mTitleBitmaps[0].getHeight() == mTitleRects[0].height()) {
                    mTitleBitmaps[0].eraseColor(0);
                } else {
                    mTitleBitmaps[0] = BitmapUtils.createBitmap(mTitleRects[0].width(), mTitleRects[0].height(), Bitmap.Config.ARGB_8888);
                }
                QzFlowRenderOption renderOption = new QzFlowRenderOption();
                renderOption.mBitmap = mTitleBitmaps[0];
                renderOption.mWidth = renderOption.mBitmap.getWidth();
                renderOption.mHeight = renderOption.mBitmap.getHeight();
                if (titleIndex == 1) {
                    mQzeSequence.renderCellSecondTitle(getShowingPictureIndex(), renderOption);
                } else {
                    mQzeSequence.renderCellFirstTitle(getShowingPictureIndex(), renderOption);

                }
            }
            if (mQzeSequence.getTitleCount() > 1) {
                mTitleRects[1] = mQzeSequence.getSecondTitleBoundaryInSequential().toRect();
                if (mTitleBitmaps[1] != null && mTitleBitmaps[1].getHeight() == mTitleRects[1].height()) {
                    mTitleBitmaps[1].eraseColor(0);
                } else {
                    mTitleBitmaps[1] = BitmapUtils.createBitmap(mTitleRects[1].width(), mTitleRects[1].height(), Bitmap.Config.ARGB_8888);
                }
                QzFlowRenderOption renderOption = new QzFlowRenderOption();
                renderOption.mBitmap = mTitleBitmaps[1];
                renderOption.mWidth = renderOption.mBitmap.getWidth();
                renderOption.mHeight = renderOption.mBitmap.getHeight();
                mQzeSequence.renderCellSecondTitle(getShowingPictureIndex(), renderOption);
            }
        }

        private void discard() {
            for (EpubPicture p : mPictures) {
                p.discard();
            }
            for (Bitmap b : mTitleBitmaps) {
                if (b != null) {
                    b.isRecycled();
                }
            }
        }

        @Override
        public int getCellType(int index) {
            return 0;
        }

        @Override
        public int getStaticPictureCount() {
            return 0;
        }

        @Override
        public ArrayList getVideoArray() {
            return null;
        }

        @Override
        public ArrayList getGifArray() {
            return null;
        }

        @Override
        public ArrayList getPicArray() {
            return null;
        }


    }


    /**
     * Wraps an engine GIF hit result. The file bytes are decoded into a GifDrawable at
     * construction, a decode failure leaves it null, and the bounds are clipped to the page in the
     * same way as EpubPicture.
     */
    private class EpubGifImage implements GifImage {

        protected boolean mActive;
        protected Rect mBounds;
        protected Rect mSourceRegion;
        protected GifDrawable gifDrawable;//存储gif图片
        private int mGifModel;

        private EpubGifImage(QzeHitTestInfo info) {
            mGifModel = info.mGifModel;
            mActive = true;
            mBounds = info.mBoundingBox.toRect();
            mSourceRegion = info.mClipBox.toRect();
            convertBytesToGifDrawable(mDkeBook.getFileContent(info.mSrcImagePath));
            Rect bounds = new Rect(mBounds);
            if (bounds.intersect(0, 0, mTypesettingContext.getLayoutParams().mPageWidth, mTypesettingContext.getLayoutParams().mPageHeight)) {
                float ratioX = ((float) (mSourceRegion.width())) / mBounds.width();
                mSourceRegion.left += Math.round((bounds.left - mBounds.left) * ratioX);
                mSourceRegion.top += Math.round((bounds.top - mBounds.top) * ratioX);
                mSourceRegion.right += Math.round((bounds.right - mBounds.right) * ratioX);
                mSourceRegion.bottom += Math.round((bounds.bottom - mBounds.bottom) * ratioX);
                mBounds.set(bounds);
            }
        }

        private void convertBytesToGifDrawable(byte[] bytes) {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
            try {
                gifDrawable = new GifDrawable(byteArrayInputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * After discard both bounds and source region are null, so the size getters must not be
         * called on a discarded image.
         */
        public void discard() {
            mBounds = null;
            mSourceRegion = null;
        }

        @Override
        public int getWidth() {
            return mBounds.width();
        }

        @Override
        public int getHeight() {
            return mBounds.height();
        }

        @Override
        public boolean isActive() {
            return mActive;
        }

        @Override
        public Rect getSourceRegion() {
            return mSourceRegion;
        }


        @Override
        public GifDrawable getGifDrawable() {
            return gifDrawable;
        }

        @Override
        public int getGifModel() {
            return mGifModel;
        }

    }

    /**
     * Maps engine media info to MediaSources. Mime codes 1 to 5 map to the listed types and
     * anything else maps to "", and the stream length is read once from available() at
     * construction.
     */
    private class EpubMedia extends Media {
        private final String mTitle;
        private final Rect mPageBounds;
        private final MediaSource[] mMediaSources;
        private final Bitmap[] mPosterBitmaps;

        private EpubMedia(QzeHitTestInfo info) {
            mMediaSources = new MediaSource[info.mMediaInfo.mMediaSources.length];

            for (int i = 0; i < mMediaSources.length; ++i) {
                mMediaSources[i] = new MediaSource();

                switch (info.mMediaInfo.mMediaSources[i].mMimeType) {
                    case 1:
                        mMediaSources[i].mMediaType = "video/ogg";
                        break;
                    case 2:
                        mMediaSources[i].mMediaType = "video/mp4";
                        break;
                    case 3:
                        mMediaSources[i].mMediaType = "video/webm";
                        break;
                    case 4:
                        mMediaSources[i].mMediaType = "audio/ogg";
                        break;
                    case 5:
                        mMediaSources[i].mMediaType = "audio/mpeg";
                        break;
                    default:
                        mMediaSources[i].mMediaType = "";
                        break;
                }
                mMediaSources[i].mUri = info.mMediaInfo.mMediaSources[i].mUrl;
                mMediaSources[i].mStream = new EmbeddedStream(info.mMediaInfo.mMediaSources[i].mStream);
                try {
                    mMediaSources[i].mStreamLength = mMediaSources[i].mStream.available();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            mTitle = info.mMediaInfo.mTitle;
            mPageBounds = info.mBoundingBox.toRect();
            mPosterBitmaps = new Bitmap[info.mMediaInfo.mPosterData.length];
            for (int i = 0; i < mPosterBitmaps.length; ++i) {
                QzFileInfo fileInfo = info.mMediaInfo.mPosterData[i];
                if (fileInfo != null) {
                    mPosterBitmaps[i] = BitmapUtils.decodeByteArray(QzApp.get(), fileInfo.mData, 0, fileInfo.mData.length);
                } else {
                    mPosterBitmaps[i] = null;
                }
            }
        }

        @Override
        public String getTitle() {
            return mTitle;
        }

        @Override
        public MediaSource[] getMediaSources() {
            return mMediaSources;
        }

        @Override
        public Bitmap[] getPosterBitmaps() {
            return mPosterBitmaps;
        }

        @Override
        public boolean isAudio() {
            return matchMediaSourcesType("audio/");
        }

        @Override
        public boolean isVideo() {
            return matchMediaSourcesType("video/");
        }

        /**
         * Only the first source decides: sources [video/mp4, audio/ogg] count as video, not as
         * audio.
         */
        private boolean matchMediaSourcesType(String type) {
            if (mMediaSources == null || mMediaSources.length <= 0) {
                return false;
            }

            String mediaType = mMediaSources[0].mMediaType;
            if (TextUtils.isEmpty(mediaType) || TextUtils.isEmpty(type)) {
                return false;
            }

            return mediaType.startsWith(type);
        }
    }

    /**
     * Footnote built from engine info: text and box only, with no rich block and -1 for the
     * gallery and image indexes.
     */
    private class EpubFootnote extends Footnote {
        public final String mNoteText;
        public Rect mPageBounds;
        public final RichTextBlock mNoteBlock;
        public final int mGalleryIndex;
        public final int mImageIndex;

        private EpubFootnote(QzeFootnoteInfo info) {
            mNoteText = info.mFootInfo;
            mPageBounds = info.mFootnoteBox.toRect();
            mNoteBlock = null;
            mGalleryIndex = -1;
            mImageIndex = -1;
        }

        @Override
        public String getNoteText() {
            return mNoteText;
        }

        @Override
        public RichTextBlock getNoteBlock() {
            return mNoteBlock;
        }

        @Override
        public Rect getNoteBounds() {
            return mPageBounds;
        }

        @Override
        public void setNoteBounds(Rect rect) {
            mPageBounds = rect;
        }

    }

    /**
     * The text anchor spans the engine's start and end positions. The rich block is built with
     * null render params, so it renders with this drawable's params, at the layout font size and
     * the engine's maximum width.
     */
    private class EpubPreformattedText extends PreformattedText {
        private final QzePreText mDkePreText;
        private final Rect mPageBounds;
        private final EpubTextAnchor mTextAnchor;
        private final EpubRichTextBlock mTextBlock;

        public EpubPreformattedText(QzePreText preText) {
            mDkePreText = preText;
            mPageBounds = mDkePreText.mBoundingBox.toRect();
            mTextAnchor = EpubEngineHelper.getTextAnchor(EpubEngineHelper.getCharAnchor(mDkePreText.mStartPos.mChapterIndex, mDkePreText.mStartPos.mParaIndex, mDkePreText.mStartPos.mAtomIndex),
                    EpubEngineHelper.getCharAnchor(mDkePreText.mEndPos.mChapterIndex, mDkePreText.mEndPos.mParaIndex, mDkePreText.mEndPos.mAtomIndex));
            mTextBlock = new EpubRichTextBlock(mDkePreText.mPrePage, null);
            mTextBlock.setTextSize(mTypesettingContext.getLayoutParams().mFontSize);
            mTextBlock.setMaxWidth(mDkePreText.mMaxWidth);
        }

        @Override
        public TextAnchor getTextAnchor() {
            return mTextAnchor;
        }

        @Override
        public int getMaxWidth() {
            return mDkePreText.mMaxWidth;
        }

        @Override
        public RichTextBlock getTextBlock() {
            return mTextBlock;
        }
    }

    private class EpubRichTextBlock extends RichTextBlock {
        private final QzFlowRenderOption mDkRenderOption;
        private final EpubRenderParams mRenderParams;
        private final QzeFlexPage mDkeFlexPage;


        protected EpubRichTextBlock(QzeFlexPage flexPage, EpubRenderParams renderParams) {
            mRenderParams = renderParams;
            mDkeFlexPage = flexPage;

            mDkRenderOption = new QzFlowRenderOption();
            setTextColor(0);
        }


        /**
         * Pushes every layout setting onto the flex page before measuring, then rounds the
         * measured size up, so 312.2 by 48.01 becomes 313 by 49; doLayout and doRender rely on
         * these settings.
         */
        @Override
        protected void doMeasure() {

            mDkeFlexPage.setPageWidth(getMaxWidth());
            mDkeFlexPage.setLineGap(getLineGap());
            mDkeFlexPage.setParaSpacing(getParaSpacing());
            mDkeFlexPage.setTabStop(getTabStop());
            mDkeFlexPage.setFirstLineIndent(getFirstLineIndent());
            mDkeFlexPage.setFontSize(getTextSize());
            mDkeFlexPage.measureSize();
            setMeasuredSize((int) Math.ceil(mDkeFlexPage.getLayoutWidth()), (int) Math.ceil(mDkeFlexPage.getLayoutHeight()));
        }

        @Override
        protected void doLayout() {
            mDkeFlexPage.calcPageLayout();
        }

        /**
         * Renders the flex page from its own origin into the target rect; afterwards the bitmap
         * reference is cleared from the reused render option so it is not held between renders.
         */
        @Override
        protected void doRender(Bitmap bitmap, Rect targetRect) {
            QzPos pageTopLeft = new QzPos();
            pageTopLeft.mX = 0;
            pageTopLeft.mY = 0;
            mDkeFlexPage.setPageTopLeft(pageTopLeft);

            QzBox targetArea = new QzBox();
            targetArea.mX0 = targetRect.left;
            targetArea.mY0 = targetRect.top;
            targetArea.mX1 = targetRect.right;
            targetArea.mY1 = targetRect.bottom;
            if (mRenderParams == null) {
                prepareDkRenderOption(mDkRenderOption, bitmap, EpubSinglePageDrawable.this.mRenderParams);
            } else {
                prepareDkRenderOption(mDkRenderOption, bitmap, mRenderParams);
            }
            mDkeFlexPage.renderArea(mDkRenderOption, targetArea);
            mDkRenderOption.mBitmap = null;

        }
    }

    /**
     * Link type 17 carries its flow position directly; type 18 finds the chapter by URI and the
     * position by anchor name through the book.
     */
    public class EpubHyperlink extends Hyperlink {
        private String mLinkAnchor;
        private String mLinkTarget;
        private QzFlowPosition mtarPos;

        public EpubHyperlink(int linkType, String linkAnchor, String linkTarget, QzFlowPosition tarpos) {
            mLinkType = linkType;
            mLinkAnchor = linkAnchor;
            mLinkTarget = linkTarget;
            mtarPos = tarpos;

        }

        @Override
        public String getTargetUri() {
            return mLinkTarget;
        }

        @Override
        public PointAnchor getTargetAnchor() {
            long chapterIndex = 0;
            long paraIndex = 0;
            long atomIndex = 0;
            QzFlowPosition flowPositon = getFlowPositionByLink();
            if (flowPositon != null) {
                chapterIndex = flowPositon.mChapterIndex;
                paraIndex = flowPositon.mParaIndex;
                atomIndex = flowPositon.mAtomIndex;
                return EpubEngineHelper.getCharAnchor(chapterIndex, paraIndex, atomIndex);
            }
            return null;


        }

        /**
         * A negative chapter index from the URI lookup, or any other link type, gives null, and
         * getTargetAnchor then returns null as well.
         */
        private QzFlowPosition getFlowPositionByLink() {
            if (mLinkType == 17) {
                return mtarPos;
            } else if (mLinkType == 18) {
                long chapterIndex = mDkeBook.getChapterIndexByUri(mLinkTarget);

                Log.e("EpubDrawable", "chapterIndex == " + chapterIndex);
                if (chapterIndex < 0) {
                    return null;
                }
                Log.e("EpubDrawable", "内核方法  == " + mDkeBook.getFlowPosition(chapterIndex, mLinkAnchor));
                return mDkeBook.getFlowPosition(chapterIndex, mLinkAnchor);

            } else {
                return null;
            }
        }
    }


}
