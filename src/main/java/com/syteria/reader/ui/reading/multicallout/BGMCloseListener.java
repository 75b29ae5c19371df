/*
 * Callbacks for background music being closed, paused or resumed, and for closing it with given
 * audio info.
 */
package com.syteria.reader.ui.reading.multicallout;

import com.syteria.kernel.QzAudioInfo;

/** 背景音乐窗口的播放状态回调 */
public interface BGMCloseListener {
    void onBGMClosed();

    void onBGMPause();

    void onBGMResume();

    void BGMclose(QzAudioInfo audioInfo);
}
