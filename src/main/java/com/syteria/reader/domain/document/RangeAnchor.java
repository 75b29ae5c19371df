/*
 * Range between two character anchors. Emptiness, containment and overlap are all derived from the
 * endpoints' isBefore and isAfter.
 */
package com.syteria.reader.domain.document;

/** 区间位置[起点, 终点] */
public abstract class RangeAnchor extends Anchor {
    public abstract CharAnchor getStartAnchor();

    public abstract CharAnchor getEndAnchor();

    /** 空区间: 起点不在终点之前 */
    @Override
    public boolean isEmpty() {
        if (getStartAnchor() == null || getEndAnchor() == null)
            return true;
        // So a range whose start equals its end is empty.
        return !getStartAnchor().isBefore(getEndAnchor());
    }

    public boolean contains(PointAnchor anchor) {
        if (isEmpty() || anchor == null)
            return false;
        // Start is included and end excluded: for positions 3 to 7, 3 is contained and 7 is not.
        return !anchor.isBefore(getStartAnchor()) && anchor.isBefore(getEndAnchor());
    }

    public boolean contains(RangeAnchor other) {
        if (isEmpty() || other == null || other.isEmpty())
            return false;
        return !other.getStartAnchor().isBefore(getStartAnchor()) && !other.getEndAnchor().isAfter(getEndAnchor());
    }

    public boolean intersects(RangeAnchor other) {
        if (isEmpty() || other == null || other.isEmpty())
            return false;
        // Ranges that only touch, such as 3 to 7 and 7 to 9, don't intersect.
        return other.getStartAnchor().isBefore(getEndAnchor()) && getStartAnchor().isBefore(other.getEndAnchor());
    }
}
