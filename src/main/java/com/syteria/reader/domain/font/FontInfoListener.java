/*
 * Callback invoked when font information changes.
 */
package com.syteria.reader.domain.font;

/** 字体信息变化 */
public interface FontInfoListener {
    void onFontInfoChanged();
}
