/*
 * Contract between the reading UI and whatever shows a document. It holds the document with its
 * start anchor, the annotations, the selection with its drawable and indicators, an actively
 * coloured text range, and highlights grouped by drawable. It also maps points or rectangles to
 * text anchors and galleries, returns text rectangles and selection indicator bounds, and moves
 * between pages, either directly or with start and end callbacks.
 */
package com.syteria.reader.ui.reading;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.syteria.reader.domain.bookshelf.Annotation;
import com.syteria.reader.domain.document.Anchor;
import com.syteria.reader.domain.document.Document;
import com.syteria.reader.domain.document.Gallery;
import com.syteria.reader.domain.document.TextAnchor;

import java.util.List;
import java.util.Map;

/** 文档呈现者: 显示哪个文档、批注、选区与高亮, 以及页内文字命中 */
public interface DocPresenter {
    Document getDocument();
    void setDocument(Document document, Anchor anchor);
    Annotation[] getAnnotations();
    void setAnnotations(Annotation[] annotations);
    TextAnchor getSelection();
    void setSelection(TextAnchor selection);
    Drawable getSelectionDrawable();
    void setSelectionDrawable(Drawable drawable);
    boolean isShowSelectionIndicators();
    void setShowSelectionIndicators(boolean show);
    TextAnchor getActiveColorText();
    void setActiveColorText(TextAnchor anchor);
    /**
     * Highlight ranges keyed by the drawable that paints them.
     */
    Map<Drawable, List<TextAnchor>> getHighlights();
    void addHighlight(TextAnchor anchor, DecorDrawableStyle style);
    void removeHighlight(TextAnchor anchor, DecorDrawableStyle style);
    Drawable getDecorDrawable(DecorDrawableStyle style);
    TextAnchor hitTestText(int x, int y);
    TextAnchor hitTestText(int left, int top, int right, int bottom);
    int hitTestGallery(TextAnchor anchor);
    Gallery getGallery(int galleryId);
    boolean nearPrevVisiableText(int x, int y);
    boolean nearNextVisiableText(int x, int y);
    void gotoPage(Anchor anchor);
    void requestTextVisiable(TextAnchor anchor);
    Rect[] getTextRects(TextAnchor anchor);
    Rect getSelectionStartIndicatorBounds();
    Rect getSelectionEndIndicatorBounds();
    boolean isPageScrolling();
    void pageUp();
    void pageUpSmoothly(Runnable onStart, Runnable onEnd);
    void pageDown();
    void pageDownSmoothly(Runnable onStart, Runnable onEnd);
    boolean inCouplePageMode();
    void setCouplePageMode(boolean enabled);
}
