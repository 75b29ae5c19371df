/*
 * Base for page-turn effects: each shares a PageFlipperContext and must provide mount, unmount,
 * reset, and forward and backward flips.
 */
package com.syteria.reader.ui.general;

public abstract class PageFlipperEffect {

    protected final PageFlipperContext mFlipperContext;

    public PageFlipperEffect(PageFlipperContext flipperContext) {
        mFlipperContext = flipperContext;
    }

    public abstract void mount();

    public abstract void unmount();

    public abstract void flipReset();

    public abstract void flipForward();

    public abstract void flipBackward();
}
