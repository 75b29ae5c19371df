/*
 * A native free-layout page for pre-typeset text. Setters configure the font size, spacing, tab
 * stop, indent, width and top-left origin. Layout and measuring then yield a width and height, and
 * renderArea draws one area of the page into the render option's bitmap.
 */
package com.syteria.kernel.epublib;

import com.syteria.kernel.QzBox;
import com.syteria.kernel.QzFlowRenderOption;
import com.syteria.kernel.QzPos;

/** 预排版文字的自由版面(内核) */
public class QzeFlexPage {
    public native void setFontSize(float size);
    public native void setLineGap(float gap);
    public native void setParaSpacing(float spacing);
    public native void setTabStop(float tabStop);
    public native void setFirstLineIndent(float indent);
    public native void setPageWidth(int width);
    public native void setPageTopLeft(QzPos pos);
    public native void calcPageLayout();
    public native void measureSize();
    public native long getLayoutWidth();
    public native long getLayoutHeight();
    public native void renderArea(QzFlowRenderOption option, QzBox area);
}
