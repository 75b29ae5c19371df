/*
 * Abstract model of an opened book: subclasses map anchors to pages, lay out pages as PageDrawable
 * objects, and supply search, the table of contents and audio text. The base class holds the
 * source file, the fallback font file, the listener queues and a PageCache whose limit
 * setCacheLimit sets. Its two text-extraction methods are built only from the abstract paging
 * calls: they lay out pages one after another with drawing off and join each page's share of a
 * text range. checkAccess lets subclasses require the main thread and an open document.
 */
package com.syteria.reader.domain.document;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class Document {

  protected final File mFile;
  protected final File mFallbackFontFile;

  /**
   * Concurrent queues let listeners be added or removed from any thread while another thread
   * iterates them, without a ConcurrentModificationException.
   */
  protected final ConcurrentLinkedQueue<DocumentListener> mDocListenerList = new ConcurrentLinkedQueue<DocumentListener>();
  protected final ConcurrentLinkedQueue<PageListener> mPageListenerList = new ConcurrentLinkedQueue<PageListener>();
  protected final PageCache mPageCache = new PageCache();

  protected Document(String path, String fallbackFontPath) {
    super();
    Uri uri = Uri.parse(path);
    mFile = new File(uri.getPath());
    uri = Uri.parse(fallbackFontPath);
    mFallbackFontFile = new File(uri.getPath());
  }

  public abstract boolean waitForOpen();

  public abstract void close();

  public abstract void refresh();

  public abstract boolean getIsClosed();

  public File getFile() {
    return mFile;
  }

  public abstract float getPretypesettingProgress();

  public abstract void setStopParsingFlag();

  public abstract ComicThread getComicThread();

  public abstract DocLayoutParams getLayoutParams();

  public abstract void setLayoutParams(DocLayoutParams value);

  public abstract DocRenderParams getRenderParams();

  public abstract void setRenderParams(DocRenderParams value);

  public void setCacheLimit(int pageCount) {
    mPageCache.setMemLimit(pageCount);
  }

  public abstract boolean calibrateAnchor(Anchor anchor);

  public abstract Anchor getPermanentAnchor(Anchor anchor);

  public abstract long getPageIndex(PointAnchor pointAnchor);

  public abstract long getPageIndex(PageAnchor pageAnchor);

  /**
   * Dispatches on the runtime anchor type; any other Anchor subtype, or null, fails both
   * instanceof checks and yields null.
   */
  public final PageAnchor getSinglePageAnchor(Anchor anchor) {
    if (anchor instanceof PointAnchor) {
      return getSinglePageAnchor((PointAnchor)anchor);
    } else if (anchor instanceof PageAnchor) {
      return getSinglePageAnchor((PageAnchor)anchor);
    } else {
      return null;
    }
  }

  /**
   * A point anchor is first narrowed to its single page, and that page anchor is then widened to
   * the two-page spread; other anchor types or null give null.
   */
  public final PageAnchor getCouplePageAnchor(Anchor anchor) {
    if (anchor instanceof PointAnchor) {
      final PageAnchor singlePageAnchor = getSinglePageAnchor((PointAnchor)anchor);
      return getCouplePageAnchor(singlePageAnchor);
    } else if (anchor instanceof PageAnchor) {
      return getCouplePageAnchor((PageAnchor)anchor);
    } else {
      return null;
    }
  }

  public abstract PageAnchor getCouplePageAnchor(PageAnchor pageAnchor);

  public abstract PageAnchor getSinglePageAnchor(PointAnchor anchor);

  public abstract PageAnchor getSinglePageAnchor(PageAnchor anchor);

  public abstract PageAnchor getSinglePageAnchor(long pageIndex);

  public abstract PageAnchor getPageAnchor(PageAnchor pageAnchor, int pageDelta);

  public abstract PageAnchor getNextPageAnchor(PageAnchor pageAnchor);

  public abstract PageAnchor getPrevPageAnchor(PageAnchor pageAnchor);

  public abstract PageAnchor getFirstSinglePageAnchor();

  public abstract PageAnchor getLastSinglePageAnchor();

  public abstract boolean isFirstPageAnchor(PageAnchor pageAnchor);

  public abstract boolean isLastPageAnchor(PageAnchor pageAnchor);

  public abstract TextAnchor getTextAnchor(CharAnchor startAnchor, CharAnchor endAnchor);

  public abstract WritingDirection getLineDirection();

  public abstract WritingDirection getCharDirection();

  public abstract boolean getIsWritingVertically();

  public abstract TextAnchor getEmptyTextAnchor();

  public abstract ContentTable getContentTable();

  public abstract int getIntrinsicPageCount();

  public abstract int getPageCount();

  public abstract int getIntrinsicPageWidth(int pageIndex);

  public abstract int getIntrinsicPageHeight(int pageIndex);

  /**
   * A negative page count means the pages are not counted yet: a count of -1 gives false, while 0
   * for an empty book gives true.
   */
  public boolean isPaginated() {
    return getPageCount() >= 0;
  }

  public abstract boolean makeAnchorStrong(Anchor anchor);

  public abstract long getByteLength();

  public abstract long getTotalPara();

  public void addDocumentListener(DocumentListener listener) {
    mDocListenerList.add(listener);
  }

  public void removeDocumentListener(DocumentListener listener) {
    mDocListenerList.remove(listener);
  }

  public void addPageListener(PageListener listener) {
    mPageListenerList.add(listener);
  }

  public void removePageListener(PageListener listener) {
    mPageListenerList.remove(listener);
  }

  public abstract PageDrawable getPageDrawable(PageAnchor pageAnchor, DocRenderParams renderParams);

  public PageDrawable getPageDrawable(PageAnchor pageAnchor) {
    return getPageDrawable(pageAnchor, getRenderParams());
  }

  public abstract PageDrawable[] getPageDrawables(PageAnchor[] pageAnchors);

  public abstract Bitmap getImageBitmap(String uri, Rect srcRect, int dstWidth, int dstHeight);

  public abstract FindTextResult findText(PointAnchor pointAnchor, String text, int flags);

  public abstract FindTextResult findNext(FindTextResult result, int pageSize);

  public abstract FindTextResult findPrev(FindTextResult result, int pageSize);

  public abstract AudioText[] getAudioTexts();

  public abstract boolean hasAudioText();

  // 获取指定文本范围内的原始TXT文本 (没有经过各种转换，如繁简转换，汉语拼音标注等)
  public String getOriginalTextContent(TextAnchor textAnchor) {
    // Starts at the page that holds the range start and appends each page's slice of the range. It
    // stops when a page is empty, when a page no longer intersects the range, or when
    // getNextPageAnchor returns the same page, which marks the end of the book.
    StringBuilder result = new StringBuilder("");

    if (textAnchor == null || textAnchor.isEmpty()) {
      return "";
    }

    // Only a copy is changed, so the document's shared render parameters keep drawing normally.
    DocRenderParams renderParams = getRenderParams().copy();
    renderParams.mWillNotDraw = true;

    PageDrawable pageDrawable = getPageDrawable(getSinglePageAnchor(textAnchor.getStartAnchor()), renderParams);
    while (pageDrawable != null) {
      pageDrawable.waitForReady();

      // An empty page anchor leaves nothing to read; the page is released before the loop ends.
      if (pageDrawable.getPageAnchor().isEmpty()) {
        pageDrawable.discard();
        break;
      }

      // A page past the end of the range ends the walk, because later pages cannot contribute.
      if (!pageDrawable.getPageAnchor().intersects(textAnchor)) {
        pageDrawable.discard();
        break;
      }

      String text = pageDrawable.getOriginalTextContent(textAnchor);
      result.append(text);
      // The next page is laid out before the current one is released, so the two anchors can be
      // compared.
      PageAnchor nextPageAnchor = getNextPageAnchor(pageDrawable.getPageAnchor());
      PageDrawable nextPageDrawable = getPageDrawable(nextPageAnchor, renderParams);
      nextPageDrawable.waitForReady();

      // On the last page the next anchor equals the current one, so both drawables are released
      // and the loop ends. A range over pages 4 to 6 of a 6-page book appends three slices and
      // stops here; if the book ran on, page 7 would fail the intersects check instead.
      if (nextPageDrawable.getPageAnchor().equals(pageDrawable.getPageAnchor())) {
        pageDrawable.discard();
        nextPageDrawable.discard();
        pageDrawable = null;
      } else {
        // Only the finished page is discarded; the next one carries over and is waited on again at
        // the top of the loop.
        pageDrawable.discard();
        pageDrawable = nextPageDrawable;
      }
    }

    return result.toString();
  }

  // 获取指定文本范围内的TXT文本
  public String getTextContent(TextAnchor textAnchor) {
    // Same page walk as getOriginalTextContent, but each page gives its converted text, so
    // conversions such as traditional characters are kept.
    StringBuilder result = new StringBuilder("");

    if (textAnchor == null || textAnchor.isEmpty()) {
      return "";
    }

    DocRenderParams renderParams = getRenderParams().copy();
    renderParams.mWillNotDraw = true;

    PageDrawable pageDrawable = getPageDrawable(getSinglePageAnchor(textAnchor.getStartAnchor()), renderParams);
    while (pageDrawable != null) {
      pageDrawable.waitForReady();

      if (pageDrawable.getPageAnchor().isEmpty()) {
        pageDrawable.discard();
        break;
      }

      if (!pageDrawable.getPageAnchor().intersects(textAnchor)) {
        pageDrawable.discard();
        break;
      }

      String text = pageDrawable.getTextContent(textAnchor);
      result.append(text);
      PageAnchor nextPageAnchor = getNextPageAnchor(pageDrawable.getPageAnchor());
      PageDrawable nextPageDrawable = getPageDrawable(nextPageAnchor, renderParams);
      nextPageDrawable.waitForReady();

      if (nextPageDrawable.getPageAnchor().equals(pageDrawable.getPageAnchor())) {
        pageDrawable.discard();
        nextPageDrawable.discard();
        pageDrawable = null;
      } else {
        pageDrawable.discard();
        pageDrawable = nextPageDrawable;
      }
    }

    return result.toString();
  }

  public abstract long getChapterIndexByUri(String uri);

  /**
   * True only on the main looper's thread while the document is open; a closed document fails even
   * on the main thread.
   */
  protected boolean checkAccess() {
    return Thread.currentThread() == Looper.getMainLooper().getThread() && !getIsClosed();
  }

}
