/*
 * Keys for page decorations; EpubView.getDecorDrawable builds and caches one drawable per value.
 */
package com.syteria.reader.ui.reading;

/** 页面装饰图样式 */
public enum DecorDrawableStyle {
    BOOK_MARK,
    BOOK_NOTE,
    CODE_BLOCK,
    MEDIA_PLAY,
    SELECTION_HIGHLIGHT_LINE,
    SELECTION_HIGHLIGHT_RECT,
    SELECTION_INDICATOR_START,
    SELECTION_INDICATOR_END
}
