package cn.com.lorrania.edu.service;

import cn.com.lorrania.edu.module.AudioBean;

/**
 * Player events, called on the main thread.
 */
public interface OnPlayerEventListener {
    /** The current track changed. */
    void onChange(AudioBean music);

    void onPlayerStart();

    void onPlayerPause();

    /** Playback position in ms, about three times a second while playing. */
    void onPublish(int progress);

    /** Buffered percent of a streamed track. */
    void onBufferingUpdate(int percent);
}
