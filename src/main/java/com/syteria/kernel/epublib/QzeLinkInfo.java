/*
 * A link hit result holding the link target, empty by default.
 */
package com.syteria.kernel.epublib;

/** 链接命中信息 */
public class QzeLinkInfo {
    public String mLinkTarget = "";
}
