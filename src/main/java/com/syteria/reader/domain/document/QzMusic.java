/*
 * Audio object built from kernel audio info: bounds, source path and playback flags.
 */
package com.syteria.reader.domain.document;

import android.graphics.Rect;

import com.syteria.kernel.QzAudioInfo;
import com.syteria.kernel.QzStream;
import com.syteria.kernel.epublib.QzeHitTestInfo;

public class QzMusic {
    public int mObjType = 14;
    public QzAudioInfo mAudioInfo;

    public QzStream mStream;

    /* audio bounding box */
    public Rect mBoundingBox;

    public boolean mLoop;
    public boolean mAutoPlay;
    public boolean mControls;
    public boolean mMuted;

    /* audio source */
    public String mSrcUrl;

    public QzMusic(QzAudioInfo audioInfo, QzeHitTestInfo hitTest) {
        mAudioInfo = audioInfo;
        mAudioInfo.mObjType = 14;

        mBoundingBox = audioInfo.mRectBox.toRect();

        mLoop = false;
        mAutoPlay = false;
        mControls = false;
        mMuted = true;

        mSrcUrl = audioInfo.mAudioPath;

        // mObjType is always 14 here, so controls always end up enabled while loop and autoplay
        // stay off and mute stays on.
        if (mObjType == 14) {
            mControls = true;
        }
    }
}
