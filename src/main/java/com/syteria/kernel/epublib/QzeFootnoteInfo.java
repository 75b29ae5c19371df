/*
 * A footnote hit result: the footnote's box and its text, both non-null by default.
 */
package com.syteria.kernel.epublib;

import com.syteria.kernel.QzBox;

/** 脚注命中信息 */
public class QzeFootnoteInfo {
    public QzBox mFootnoteBox = new QzBox();
    public String mFootInfo = "";
}
