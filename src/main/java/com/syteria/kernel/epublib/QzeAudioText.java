/*
 * Links a run of text, bounded by two flow positions, to an audio URL and its start and end times.
 */
package com.syteria.kernel.epublib;

import com.syteria.kernel.QzFlowPosition;

/** 有声文字段 */
public class QzeAudioText {
    public String mAudioUrl = "";
    public QzFlowPosition mStartPos = new QzFlowPosition();
    public QzFlowPosition mEndPos = new QzFlowPosition();
    public long mStartTime;
    public long mEndTime;
}
