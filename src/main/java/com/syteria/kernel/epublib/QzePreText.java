/*
 * A pre-typeset text block: its flow range, bounding box, maximum width, and the flexible page
 * holding its layout.
 */
package com.syteria.kernel.epublib;

import com.syteria.kernel.QzBox;
import com.syteria.kernel.QzFlowPosition;

/** 预排版文字块 */
public class QzePreText {
    public QzFlowPosition mStartPos = new QzFlowPosition();
    public QzFlowPosition mEndPos = new QzFlowPosition();
    public QzBox mBoundingBox = new QzBox();
    public int mMaxWidth;
    public QzeFlexPage mPrePage;
}
