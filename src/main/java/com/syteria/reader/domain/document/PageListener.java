package com.syteria.reader.domain.document;

/**
 * Receives typesetting and rendering outcomes. Each call carries the document and the page
 * concerned.
 */
public interface PageListener {

    /**
     * Called when a page is typesetted.
     */
    void onPageTypesetted(Document document, PageDrawable page);
    
    /**
     * Called when a page has been rendered.
     */
    void onPageRenderOk(Document document, PageDrawable page);
    
    /**
     * Called when rendering a page failed.
     */
    void onPageRenderFailed(Document document, PageDrawable page);
}
