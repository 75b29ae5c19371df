/*
 * Plays chapter audio in step with the text. Callers register each chapter's AudioText segments
 * with addAudioText, which also hands them to AudioStreamProxy. play(range, chapters) then picks
 * the first segment whose anchor intersects the range and streams its uri from the local proxy
 * through one shared MediaPlayer. While the status is PREPARING or PLAYING, ScheduleHandler polls
 * the player position, maps it back to a segment and tells listeners when the text changes. When
 * no segment covers the position or the media completes, playback moves to the next segment of the
 * same chapter or asks listeners for more audio.
 */
package com.syteria.reader.domain.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.Message;

import com.syteria.reader.domain.document.AudioText;
import com.syteria.reader.domain.document.RangeAnchor;
import com.syteria.reader.domain.document.TextAnchor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * Extends Binder so AudioPlayerService can return this singleton from onBind; all playback state
 * lives in this one instance.
 */
public class AudioPlayer extends Binder {

    private MediaPlayer mPlayer;
    /**
     * -1 means no chapter is playing; getNextAudioText returns null while it is negative.
     */
    private int mCurAudioChapterIndex = -1;
    private AudioText mCurAudioText;
    /**
     * Segment that began the current play; segments whose anchor lies before it are skipped when
     * matching the position, so a shared audio file does not report earlier text.
     */
    private AudioText mFirstPlayAudioText;
    private PlayerStatus mStatus = PlayerStatus.IDLE;
    /**
     * Book whose chapters fill mAudioSourceMap; a different id passed to addAudioText clears the
     * map.
     */
    private long mBookId = -1;
    /**
     * Uri of the loaded data source; the empty string means none, so the same-uri shortcut in
     * play(AudioText) cannot match.
     */
    private String mCurPlayAudioUri = "";
    private static AudioPlayer mSingleton;
    private ScheduleHandler mScheduleHandler = new ScheduleHandler();
    /**
     * Loopback address and port on which AudioStreamProxy listens.
     */
    private final String mUriPrefix = "http://127.0.0.1:9090/";
    /**
     * Segments per chapter index, in the array order that getNextAudioText walks.
     */
    private Map<Integer, AudioText[]> mAudioSourceMap = new HashMap<Integer, AudioText[]>();
    private LinkedList<AudioPlayerListener> mAudioPlayerListeners = new LinkedList<AudioPlayerListener>();

    /**
     * Always replaces the instance, whereas get reuses an existing one.
     */
    public static void startup() {
        mSingleton = new AudioPlayer();
    }

    public static AudioPlayer get() {
        if (mSingleton == null) {
            mSingleton = new AudioPlayer();
        }
        return mSingleton;
    }

    public enum PlayerStatus {
        IDLE, PREPARING, PLAYING, PAUSE
    }

    public interface AudioPlayerListener {
        void onPlayerStatusChanged(PlayerStatus status);

        void onPlayerAudioTextChanged(TextAnchor anchor);

        void onPlayerRequestMoreAudios(int chapterIndex);
    }

    private class ScheduleHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // The loop stops by itself once the status leaves PREPARING/PLAYING; setPlayerStatus
            // also removes any queued messages.
            if (isPlaying() && mPlayer != null) {
                long delay = 1000;
                int curPos = mPlayer.getCurrentPosition();
                // A position of 0 skips matching and only reschedules.
                if (curPos > 0) {
                    AudioText audioText = getPlayingAudioText(curPos);
                    if (audioText != null) {
                        // Reference comparison: listeners are notified only when the matched
                        // segment is a different object.
                        if (mCurAudioText != audioText) {
                            notifyPlayerAudioTextChanged(audioText.getTextAnchor());
                            mCurAudioText = audioText;
                        } else if (mCurAudioText != null) {
                            // wait until the current text is expected to end
                            delay = Math
                                    .max(1000, Math.round(mCurAudioText.getEndTime() * 1000) - mPlayer.getCurrentPosition());
                        }
                    } else {
                        // No segment covers the position: pause first so the status leaves
                        // PLAYING, then advance as on completion; the return skips rescheduling.
                        pause();
                        onMediaPlayerPlayCompletion();
                        return;
                    }
                }
                // Example: a segment ending at 12.5 s with position 10000 ms gives max(1000, 12500
                // - 10000) = 2500 ms; in a segment's last second the delay stays 1000 ms.
                mScheduleHandler.sendEmptyMessageDelayed(0, delay);
            }
        }

    }

    /**
     * Empty or null input is ignored, and a new bookId drops the previous book's chapters. A
     * chapter already present keeps its segments, so repeat calls neither replace them nor
     * re-register their streams.
     */
    public void addAudioText(AudioText[] audioText, Integer chapterIndex, long bookId) {
        if (audioText == null || audioText.length <= 0) {
            return;
        }
        if (mBookId != bookId) {
            mAudioSourceMap.clear();
            mBookId = bookId;
        }
        if (mAudioSourceMap.containsKey(chapterIndex)) {
            return;
        }
        // Registers the segments' streams with the proxy so their uris can be served over HTTP.
        AudioStreamProxy.get().addAudioText(audioText, bookId);
        mAudioSourceMap.put(chapterIndex, audioText);
    }

    public void addAudioPlayerListener(AudioPlayerListener listener) {
        synchronized (this) {
            mAudioPlayerListeners.add(listener);
        }
    }

    /**
     * Removal is by identity, and the break stops the iteration right after the list is modified.
     */
    public void removeAudioPlayerListener(AudioPlayerListener listener) {
        synchronized (this) {
            for (AudioPlayerListener registListener : mAudioPlayerListeners) {
                if (registListener == listener) {
                    mAudioPlayerListeners.remove(listener);
                    break;
                }
            }
        }
    }

    /**
     * Chapters are searched in the given order and segments in array order; the first segment
     * whose anchor intersects the range wins. A null chapter array or a null or empty range
     * changes nothing. With no match, the player is stopped and all current-play state returns to
     * IDLE.
     */
    public void play(RangeAnchor range, Integer[] chapterIndexes) {
        if (chapterIndexes == null) {
            return;
        }

        if (range == null || range.isEmpty()) {
            return;
        }

        AudioText[] audioSrc = null;
        int chapterIndex = -1;
        AudioText startPlayAT = null;
        for (Integer index : chapterIndexes) {
            audioSrc = mAudioSourceMap.get(index);
            if (audioSrc == null || audioSrc.length == 0) {
                continue;
            } else {
                for (int i = 0; i < audioSrc.length; i++) {

                    if (audioSrc[i].getTextAnchor().intersects(range)) {
                        startPlayAT = audioSrc[i];
                        chapterIndex = index;
                        break;
                    }
                }

                if (startPlayAT != null) {
                    break;
                }
            }
        }

        if (startPlayAT != null) {
            play(startPlayAT);
            mCurAudioChapterIndex = chapterIndex;
        } else {
            if (mPlayer != null) {
                mPlayer.stop();
            }
            mCurAudioText = null;
            mCurPlayAudioUri = "";
            mFirstPlayAudioText = null;
            mCurAudioChapterIndex = -1;
            setPlayerStatus(PlayerStatus.IDLE);
        }
    }

    /**
     * True whenever getPlayingAnchor is non-null, which covers PREPARING and PLAYING as well as
     * PAUSE.
     */
    public boolean isPaused() {
        return getPlayingAnchor() != null;
    }

    /**
     * PREPARING counts as playing, so pause and the polling loop also apply while the source is
     * still loading.
     */
    public boolean isPlaying() {
        return mStatus == PlayerStatus.PREPARING || mStatus == PlayerStatus.PLAYING;
    }

    /**
     * The status is set before pausing the player, so listeners see PAUSE and the polling messages
     * are removed first.
     */
    public void pause() {
        if (isPlaying()) {
            setPlayerStatus(PlayerStatus.PAUSE);
            mPlayer.pause();
        }
    }

    public void continuePlay() {
        if (mStatus == PlayerStatus.PAUSE && mPlayer != null) {
            mPlayer.start();
            setPlayerStatus(PlayerStatus.PLAYING);
        }
    }

    public TextAnchor getPlayingAnchor() {
        if (mCurAudioText != null && mPlayer != null
                && (mStatus == PlayerStatus.PAUSE || isPlaying())) {
            return mCurAudioText.getTextAnchor();
        } else {
            return null;
        }
    }

    /**
     * Frees the MediaPlayer, clears chapters, book id and listeners, and stops the proxy. The IDLE
     * notification goes out before the listener list is cleared, so current listeners still
     * receive it.
     */
    public void release() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        mBookId = -1;
        mCurAudioText = null;
        mCurPlayAudioUri = "";
        mAudioSourceMap.clear();
        mCurAudioChapterIndex = -1;
        mFirstPlayAudioText = null;
        setPlayerStatus(PlayerStatus.IDLE);
        mAudioPlayerListeners.clear();
        AudioStreamProxy.get().onStop();
    }

    /**
     * If the uri is already loaded and the status is PLAYING or PAUSE, this only seeks, resuming
     * first when paused. Otherwise it resets the player and prepares the uri asynchronously,
     * seeking once prepared. Times are seconds converted to ms, so a start of 3.25 s gives
     * seekTo(3250).
     */
    private void play(AudioText at) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }

        // Set before any branch so position matching starts from this segment.
        mFirstPlayAudioText = at;
        // Starts the proxy thread if it is not running yet, before the player requests the uri.
        AudioStreamProxy.get().onStart();
        if (mCurPlayAudioUri.equals(at.getAudioUri())) {
            if (mStatus == PlayerStatus.PLAYING) {
                mPlayer.seekTo(Math.round(at.getStartTime() * 1000));
                return;
            } else if (mStatus == PlayerStatus.PAUSE) {
                setPlayerStatus(PlayerStatus.PLAYING);
                mPlayer.start();
                mPlayer.seekTo(Math.round(at.getStartTime() * 1000));
                return;
            }
        }

        // Reached for a new uri, or for the same uri while IDLE or PREPARING.
        mPlayer.reset();
        setPlayerStatus(PlayerStatus.PREPARING);

        mCurPlayAudioUri = at.getAudioUri();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Each completed seek triggers an immediate poll so the reported text follows the jump.
        mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            public void onSeekComplete(MediaPlayer mp) {
                mScheduleHandler.sendEmptyMessage(0);
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                onMediaPlayerPlayCompletion();
            }
        });
        try {
            // audio is served through the local stream proxy
            mPlayer.setDataSource(makeUriStrong(at.getAudioUri()));
            mPlayer.prepareAsync();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                // Moving to PLAYING starts the polling loop, then the player seeks to the segment
                // start and plays.
                public void onPrepared(MediaPlayer mp) {
                    setPlayerStatus(PlayerStatus.PLAYING);
                    mPlayer.seekTo(Math.round(at.getStartTime() * 1000));
                    mPlayer.start();
                }
            });
        } catch (Exception e) {
            // Any failure while setting the source leaves the status at IDLE.
            setPlayerStatus(PlayerStatus.IDLE);
        }

    }

    private String makeUriStrong(String uri) {
        return mUriPrefix + uri;
    }

    /**
     * Repeated statuses are dropped, so listeners and the polling loop react only to real changes.
     */
    private void setPlayerStatus(PlayerStatus status) {
        if (status == mStatus) {
            return;
        }
        mStatus = status;
        notifyPlayerStatusChanged(mStatus);
        if (isPlaying()) {
            mScheduleHandler.sendEmptyMessage(0);
        } else {
            mScheduleHandler.removeMessages(0);
        }
    }

    /**
     * Setting IDLE first makes play(AudioText) skip its same-uri shortcuts, so the next segment
     * always resets and prepares the player. With no next segment, listeners are asked for more
     * audio for the current chapter.
     */
    private void onMediaPlayerPlayCompletion() {
        AudioText nextAt = getNextAudioText(mCurAudioText);
        setPlayerStatus(PlayerStatus.IDLE);
        if (nextAt != null) {
            play(nextAt);
        } else {
            notifyPlayerRequestMoreAudios(mCurAudioChapterIndex);
        }
    }

    private void notifyPlayerRequestMoreAudios(int chapterIndex) {
        // Synchronized on this, the same lock that add and remove use, so the list is not changed
        // during the loop.
        synchronized (this) {
            for (AudioPlayerListener listener : mAudioPlayerListeners) {
                listener.onPlayerRequestMoreAudios(chapterIndex);
            }
        }
    }

    private void notifyPlayerStatusChanged(PlayerStatus status) {
        synchronized (this) {
            for (AudioPlayerListener listener : mAudioPlayerListeners) {
                listener.onPlayerStatusChanged(status);
            }
        }
    }

    private void notifyPlayerAudioTextChanged(TextAnchor anchor) {
        synchronized (this) {
            for (AudioPlayerListener listener : mAudioPlayerListeners) {
                listener.onPlayerAudioTextChanged(anchor);
            }
        }
    }

    /**
     * Scans every chapter in HashMap order, not chapter order, and returns the first segment on
     * the loaded uri whose time window holds the position.
     */
    private AudioText getPlayingAudioText(int curPos) {
        Iterator<AudioText[]> iter = mAudioSourceMap.values().iterator();
        while (iter.hasNext()) {
            AudioText[] audios = iter.next();
            for (AudioText at : audios) {
                if (isPlayingAudioText(at, curPos, mCurPlayAudioUri)) {
                    return at;
                }
            }
        }

        return null;
    }

    /**
     * Example: curPos 4200 gives 4.2 s, which matches a segment from 3.0 to 5.0 s on the same uri.
     * The bounds are inclusive, so at a shared boundary the segment found first wins.
     */
    private boolean isPlayingAudioText(AudioText at, int curPos, String playingUri) {
        float time = curPos / 1000F;
        if (mFirstPlayAudioText != null && at.getTextAnchor().isBefore(mFirstPlayAudioText.getTextAnchor())) {
            return false;
        }
        return at.getAudioUri().equals(playingUri) && time >= at.getStartTime()
                && time <= at.getEndTime();
    }

    /**
     * Returns the first segment in the current chapter whose anchor lies after the given one. It
     * returns null with no current segment or chapter, or after the chapter's last segment.
     */
    private AudioText getNextAudioText(AudioText at) {
        if (at == null || mCurAudioChapterIndex < 0) {
            return null;
        }
        AudioText[] audioSrc = mAudioSourceMap.get(mCurAudioChapterIndex);
        if (audioSrc == null) {
            return null;
        }
        for (AudioText audio : audioSrc) {
            if (audio.getTextAnchor().isAfter(at.getTextAnchor())) {
                return audio;
            }
        }
        return null;
    }
}
