/*
 * Holds the current reading mode as a bitmask. addFlags sets the requested bits and clears the
 * modes they conflict with, while clearFlags removes bits and restores FLAG_NORMAL once no media,
 * fullscreen, slide-show or music bit remains. changeReadingMode applies the additions first, then
 * the removals, and reports whether the mask changed.
 */
package com.syteria.reader.ui.reading;

/**
 * 阅读能力mode标志,可以用于标记隐藏主界面,锁定滑动,按电源键返回等
 */
public class ReadingMode {
    //普通模式，可以使用所有的阅读功能，滑动、控制界面、播放视频、播放音频
    public static final int FLAG_NORMAL = 0x00000001;
    //幻灯片模式，同normal模式，允许使用所有阅读功能
    public static final int FLAG_SLIDE_SHOW = 0x00000002;
    //视频模式，playmedia是从书上点击播放的，禁止滑动，可以暂停播放，退出播放后，回到normal模式，playMedia会单独提供控制条
    public static final int FLAG_PLAY_MEDIA = 0x00000004;
    //视频模式，playmediafull是单独的播放能力，和playmedia不共用，用于playmedia实现和被停止时，startplaymediafull
    public static final int FLAG_PLAY_MEDIA_FULLSCREEN = 0x00000008;
    //音频模式
    public static final int FLAG_PLAY_AUDIO_TEXT = 0x00000010;
    public static final int FLAG_PLAY_DOC_IMAGE = 0x00000020;
    //音乐模式，后台播放后，触发此模式
    public static final int FLAG_PLAY_MUSIC = 0x00000040;
    /**
     * The constructor overwrites this, so every new instance starts as FLAG_NORMAL (0x1).
     */
    private int mCurFlag = 0x00000000;

    public ReadingMode() {
        mCurFlag = FLAG_NORMAL;
    }


    /**
     * For example, from 0x1, changeReadingMode(FLAG_PLAY_MEDIA, 0) sets 0x5, then drops NORMAL to
     * give 0x4 and returns true. changeReadingMode(0, FLAG_PLAY_MEDIA) then clears to 0 and falls
     * back to 0x1. Passing the same bit in add and remove leaves it cleared.
     */
    public boolean changeReadingMode(int add, int remove) {
        int old = mCurFlag;
        addFlags(add);
        clearFlags(remove);
        if (mCurFlag != old) {
            return true;
        }
        return false;
    }

    public boolean checkReadingModeFlags(int readingMode) {
        // True only if every bit of the argument is set; an argument of 0 always returns true.
        return ((mCurFlag & readingMode) == readingMode);
    }

    public int get() {
        return mCurFlag;
    }

    /**
     * Copies the other instance's mask; a null argument throws NullPointerException.
     */
    public void set(ReadingMode readingMode) {
        mCurFlag = readingMode.mCurFlag;
    }

    private void addFlags(int readingMode) {
        if (readingMode == 0x00000000) return;
        mCurFlag |= readingMode;
        // NORMAL ends any media, image or music mode, but keeps slide show and audio text.
        if ((readingMode & FLAG_NORMAL) == FLAG_NORMAL) {
            mCurFlag &= ~FLAG_PLAY_MEDIA;
            mCurFlag &= ~FLAG_PLAY_DOC_IMAGE;
            mCurFlag &= ~FLAG_PLAY_MEDIA_FULLSCREEN;
            mCurFlag &= ~FLAG_PLAY_MUSIC;
        }
        if ((readingMode & FLAG_SLIDE_SHOW) == FLAG_SLIDE_SHOW) {
            mCurFlag &= ~FLAG_NORMAL;
        }
        if ((readingMode & FLAG_PLAY_MEDIA) == FLAG_PLAY_MEDIA) {
            mCurFlag &= ~FLAG_NORMAL;
            mCurFlag &= ~FLAG_PLAY_AUDIO_TEXT;
            mCurFlag &= ~FLAG_PLAY_MEDIA_FULLSCREEN;
            mCurFlag &= ~FLAG_PLAY_MUSIC;
        }
        if ((readingMode & FLAG_PLAY_MEDIA_FULLSCREEN) == FLAG_PLAY_MEDIA_FULLSCREEN) {
            mCurFlag &= ~FLAG_NORMAL;
            mCurFlag &= ~FLAG_PLAY_MEDIA;
            mCurFlag &= ~FLAG_PLAY_AUDIO_TEXT;
            mCurFlag &= ~FLAG_PLAY_MUSIC;
        }
        if ((readingMode & FLAG_PLAY_AUDIO_TEXT) == FLAG_PLAY_AUDIO_TEXT) {
            mCurFlag &= ~FLAG_PLAY_MEDIA;
            mCurFlag &= ~FLAG_PLAY_MEDIA_FULLSCREEN;
            mCurFlag &= ~FLAG_PLAY_MUSIC;
        }
        if ((readingMode & FLAG_PLAY_MUSIC) == FLAG_PLAY_MUSIC) {
            mCurFlag &= ~FLAG_PLAY_MEDIA;
            mCurFlag &= ~FLAG_PLAY_MEDIA_FULLSCREEN;
            mCurFlag &= ~FLAG_NORMAL;
            mCurFlag &= ~FLAG_PLAY_AUDIO_TEXT;
        }
    }

    private void clearFlags(int readingMode) {
        if (readingMode == 0x00000000) return;
        mCurFlag = mCurFlag & (~readingMode);
        // AUDIO_TEXT and DOC_IMAGE do not count here. From 0x10 alone, clearing any bit yields
        // 0x11, because NORMAL is added and audio text is kept.
        if (!checkReadingModeFlags(FLAG_PLAY_MEDIA) && !checkReadingModeFlags(FLAG_PLAY_MEDIA_FULLSCREEN)
                && !checkReadingModeFlags(FLAG_SLIDE_SHOW) && !checkReadingModeFlags(FLAG_PLAY_MUSIC)) {
            addFlags(FLAG_NORMAL);
        }
    }


}
