/*
 * Plain holder describing how a text selection is highlighted: the anchor, the drawing style, and
 * whether the head and tail handles are shown; its fields are public and mutable.
 */
package com.syteria.reader.ui.reading;

import com.syteria.reader.domain.document.TextAnchor;

public class HighlighterAssistant {
    public enum HighlighterStyle {
        Unkonw, Rect, Line,
    };

    public HighlighterStyle mStyle;
    public TextAnchor mAnchor;
    public boolean mShowHeadFence;
    public boolean mShowTailFence;

    /**
     * Default state: no anchor and no handles.
     */
    public HighlighterAssistant() {
        this(null, HighlighterStyle.Unkonw, false, false);
    }

    public HighlighterAssistant(TextAnchor anchor, HighlighterStyle style, boolean showHeadFence, boolean showTailFence) {
        mStyle = style; // 高亮模式，例如，取消状态就是Unkonw，划线还是画框。。。
        mAnchor = anchor;  // 高亮选中的锚点位置
        mShowHeadFence = showHeadFence; // 是否显示前锚点
        mShowTailFence = showTailFence; // 是否显示后锚点
    }
}
