/*
 * Adds two chapter-position display settings to the shared render parameters.
 */
package com.syteria.reader.domain.document.epub;

import com.syteria.reader.domain.document.DocRenderParams;

public class EpubRenderParams extends DocRenderParams {

    public String     mChapterPosPattern     = null;
    public boolean    mShowChapterPos        = false;

    public EpubRenderParams() {
    }

    public EpubRenderParams(EpubRenderParams p) {
        super(p);
        mChapterPosPattern = p.mChapterPosPattern;
        mShowChapterPos    = p.mShowChapterPos;
    }

    /**
     * Building through the copy constructor keeps the runtime type, so a copy still carries both
     * chapter-position fields.
     */
    @Override
    public DocRenderParams copy() {
        return new EpubRenderParams(this);
    }
}
