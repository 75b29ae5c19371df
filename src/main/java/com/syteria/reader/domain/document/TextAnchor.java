/*
 * Text range that adds union, intersection and a JSON form, with equality and hash taken from the
 * start and end anchors.
 */
package com.syteria.reader.domain.document;

import org.json.JSONObject;

/** 文本区间 */
public abstract class TextAnchor extends RangeAnchor {
    public abstract TextAnchor union(TextAnchor anchor);

    public abstract TextAnchor intersect(TextAnchor anchor);

    public abstract JSONObject toJson();

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TextAnchor))
            return false;
        TextAnchor a = (TextAnchor) o;
        return getStartAnchor().equals(a.getStartAnchor()) && getEndAnchor().equals(a.getEndAnchor());
    }

    @Override
    public int hashCode() {
        // Built from the same two anchors that equals compares, so equal ranges hash alike when
        // their anchors do.
        return getStartAnchor().hashCode() * 31 + getEndAnchor().hashCode();
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
