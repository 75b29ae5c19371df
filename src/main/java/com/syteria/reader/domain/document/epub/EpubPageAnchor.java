/*
 * A page range of an EPUB whose ends are character anchors; a weak range is never reported empty,
 * while a strong one defers to the base emptiness test.
 */
package com.syteria.reader.domain.document.epub;

import com.syteria.reader.domain.document.PageAnchor;

/** EPUB页区间, 起止为字符位置 */
public abstract class EpubPageAnchor extends PageAnchor {
    @Override
    public abstract EpubCharAnchor getStartAnchor();

    @Override
    public abstract EpubCharAnchor getEndAnchor();

    /** 弱锚点视为非空(尚未排版) */
    @Override
    public boolean isEmpty() {
        return getIsStrong() && super.isEmpty();
    }
}
