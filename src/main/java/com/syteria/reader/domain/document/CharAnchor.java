/*
 * Character anchors are always strong and valid, so both waitForStrong versions return true at
 * once.
 */
package com.syteria.reader.domain.document;

/** 字符位置: 章、段、字 */
public abstract class CharAnchor extends PointAnchor {
    @Override
    public boolean getIsWeak() {
        return false;
    }

    @Override
    public boolean getIsValid() {
        return true;
    }

    @Override
    public boolean waitForStrong() {
        return true;
    }

    @Override
    public boolean waitForStrong(long timeoutMilliseconds) {
        return true;
    }

    public boolean isBeforeOrEqual(CharAnchor anchor) {
        // Derived from isAfter alone, so equal anchors count as before-or-equal.
        return !isAfter(anchor);
    }

    public boolean isAfterOrEqual(CharAnchor anchor) {
        return !isBefore(anchor);
    }
}
