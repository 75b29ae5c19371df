/*
 * Tracks a request with three flags. done() also sets handled, while discard() only sets discarded
 * and leaves handled to the queue scan, which marks a discarded request handled when it first
 * skips it.
 */
package com.syteria.reader.domain.document.epub;

class EpubTypesettingResult {

    private boolean mIsHandled   = false;
    private boolean mIsDone      = false;
    private boolean mIsDiscarded = false;

    public boolean isHandled() {
        return mIsHandled;
    }

    public boolean isDone() {
        return mIsDone;
    }

    public boolean isDiscarded() {
        return mIsDiscarded;
    }

    public void handled() {
        mIsHandled = true;
    }

    public void done() {
        mIsDone = true;
        mIsHandled = true;
    }

    public void discard() {
        mIsDiscarded = true;
    }

}
