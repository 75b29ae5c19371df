/*
 * Holds a span found by matching, as start and end flow positions plus start and end offsets.
 * isEmpty reports no usable match when either position is missing or when the span has zero length
 * by positions or by offsets.
 */
package com.syteria.kernel.epublib;

import com.syteria.kernel.QzFlowPosition;

public class QzeFuzzyMatchResult {
    public QzFlowPosition mStartPos = null; // 搜索到的匹配内容的开始Pos
    public QzFlowPosition mEndPos = null; // 匹配的内容的结束Pos
    public long mStartOffset = 0; // 搜索到的匹配内容的起始offset
    public long mEndOffset = 0; // 搜索到的匹配内容的结束offset

    public boolean isEmpty() {
        if (null == mStartPos)
            return true;

        if (null == mEndPos)
            return true;

        if (mStartPos.equals(mEndPos))
            return true;

        // Offsets are checked separately, so start and end offsets of 5 and 5 count as empty even
        // when the positions differ.
        if (mStartOffset == mEndOffset)
            return true;

        return false;
    }
}
