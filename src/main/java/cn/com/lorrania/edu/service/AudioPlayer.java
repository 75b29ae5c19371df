/*
 * Plays one course's list of audio tracks through a single lazily created MediaPlayer, driven by a
 * state field with four values: idle, preparing, playing and paused. play resets the player and
 * prepares the chosen URL asynchronously; the prepared callback starts playback, completion moves
 * on to the next track, and the end of the list stops. Any number of OnPlayerEventListener objects
 * receive change, start, pause and buffering events, plus a progress tick every 300 ms from a
 * main-looper Handler. The single OnPlayListener owner is asked to save progress and is told of
 * play, completion and close. When a course number is set, the track index is stored per course in
 * Preferences.
 */
package cn.com.lorrania.edu.service;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import cn.com.lorrania.edu.adapter.AudioListAdapter;
import cn.com.lorrania.edu.module.AudioBean;
import cn.com.lorrania.edu.net.ServerMap;
import cn.com.lorrania.edu.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one audio player (course audio lessons), shared by MainActivity's play bar,
 * AudioActivity and the notification; PlayService keeps the process alive while it plays.
 */
public class AudioPlayer {

    /** Lesson-level callbacks of the screen that owns the list. */
    public interface OnPlayListener {
        void onPlay(AudioBean music);

        void onComplete(AudioBean music);

        /** The position of the track should be saved (pause, track change). */
        void onSave(AudioBean music);

        void onClose();
    }

    /**
     * Transitions: play sets PREPARING, startPlayer sets PLAYING (from the prepared callback or on
     * resume), pausePlayer sets PAUSE and stopPlayer sets IDLE.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;
    /**
     * The number of milliseconds between progress ticks sent to listeners while a track plays.
     */
    private static final long PUBLISH_INTERVAL = 300;

    private static final AudioPlayer instance = new AudioPlayer();

    /**
     * The Handler posts to the main looper, so progress ticks are delivered on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Observers are always iterated over a copy of this list, so a listener may add or remove
     * itself inside a callback without a ConcurrentModificationException.
     */
    private final List<OnPlayerEventListener> listeners = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private List<AudioBean> audioList = new ArrayList<>();
    private String courseNo;
    private AudioListAdapter adapter;
    /**
     * Only one owner is held at a time; setting a new one replaces the old.
     */
    private OnPlayListener onPlayListener;
    private int playPosition;
    private int state = STATE_IDLE;

    public static AudioPlayer get() {
        return instance;
    }

    private AudioPlayer() {
    }

    /**
     * The player is created on first use and reused for every track; its callbacks are attached
     * only here.
     */
    private MediaPlayer player() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).setUsage(AudioAttributes.USAGE_MEDIA).build());
            mediaPlayer.setOnPreparedListener(mp -> {
                // The state check ignores a preparation that finishes after the track was stopped,
                // so a stop during loading stays stopped.
                if (state == STATE_PREPARING) startPlayer();
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                AudioBean music = getPlayMusic();
                if (onPlayListener != null && music != null) onPlayListener.onComplete(music);
                // After the owner is told, playback moves on; at the last track, next stops
                // instead of wrapping around.
                next();
            });
            mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
                for (OnPlayerEventListener l : new ArrayList<>(listeners)) l.onBufferingUpdate(percent);
            });
        }
        return mediaPlayer;
    }

    /** The tracks of a course; a null list clears it. The adapter (may be null) is refreshed on changes. */
    public void setAudioList(String courseNo, List<AudioBean> list, AudioListAdapter adapter) {
        this.courseNo = courseNo;
        this.audioList = list == null ? new ArrayList<>() : list;
        this.adapter = adapter;
        // The index is first kept inside the new list, then the position saved for this course is
        // preferred. With 5 tracks, index 7 becomes 0, a saved 3 gives 3, and a saved 9 leaves the
        // index at 0.
        if (playPosition >= audioList.size()) playPosition = 0;
        if (courseNo != null) {
            int saved = Preferences.getPlayPosition(courseNo);
            if (saved < audioList.size()) playPosition = saved;
        }
    }

    public void setOnPlayListener(OnPlayListener listener) {
        this.onPlayListener = listener;
    }

    public void addOnPlayEventListener(OnPlayerEventListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeOnPlayEventListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    /** Starts the track at position (wraps to the first). */
    public void play(int position) {
        if (audioList.isEmpty()) return;
        // For example, play(5) on five tracks plays index 0.
        if (position < 0 || position >= audioList.size()) position = 0;
        AudioBean current = getPlayMusic();
        // The outgoing track is saved only if it was playing or paused, and this happens before
        // the index changes, so the owner sees the old track.
        if (onPlayListener != null && current != null && (isPlaying() || isPausing())) onPlayListener.onSave(current);
        // Setting the position also stores the index for the course, so a later setAudioList can
        // restore it.
        setPlayPosition(position);
        AudioBean music = getPlayMusic();
        try {
            MediaPlayer mp = player();
            // reset returns the player to the idle state that MediaPlayer requires before a new
            // data source can be set.
            mp.reset();
            // The address goes through ServerMap, so a configured test server serves the audio
            // too.
            mp.setDataSource(ServerMap.map(music.getFileUrl()));
            // prepareAsync returns at once and the prepared callback starts playback later; state
            // is set only after the calls that can throw have succeeded.
            mp.prepareAsync();
            state = STATE_PREPARING;
            for (OnPlayerEventListener l : new ArrayList<>(listeners)) l.onChange(music);
            notifyAdapter();
            if (onPlayListener != null) onPlayListener.onPlay(music);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in the steps above ends in stopPlayer.
            stopPlayer();
        }
    }

    public void next() {
        if (audioList.isEmpty()) return;
        // There is no wrap at the end: after the last of 5 tracks (index 4), playback stops.
        if (playPosition + 1 < audioList.size()) {
            play(playPosition + 1);
        } else {
            stopPlayer();
        }
    }

    /** Play/pause button: pauses, resumes, or starts the current track. */
    public void playPause() {
        if (isPreparing()) {
            // A press while the track is loading cancels the load rather than queueing a start.
            stopPlayer();
        } else if (isPlaying()) {
            pausePlayer();
        } else if (isPausing()) {
            startPlayer();
        } else {
            play(playPosition);
        }
    }

    public void startPlayer() {
        // Only a preparing or paused player can start; a call while idle or playing does nothing.
        if (!isPreparing() && !isPausing()) return;
        player().start();
        state = STATE_PLAYING;
        // Removing the pending tick first keeps a single tick loop running, so repeated starts do
        // not double the tick rate.
        handler.removeCallbacks(publish);
        handler.post(publish);
        for (OnPlayerEventListener l : new ArrayList<>(listeners)) l.onPlayerStart();
        notifyAdapter();
    }

    public void pausePlayer() {
        if (!isPlaying()) return;
        player().pause();
        state = STATE_PAUSE;
        handler.removeCallbacks(publish);
        AudioBean music = getPlayMusic();
        // Pausing asks the owner to save, so the owner can record where playback stopped.
        if (onPlayListener != null && music != null) onPlayListener.onSave(music);
        for (OnPlayerEventListener l : new ArrayList<>(listeners)) l.onPlayerPause();
        notifyAdapter();
    }

    public void stopPlayer() {
        if (state == STATE_IDLE) return;
        // pausePlayer acts only when playing, so a stop from the playing state saves the position,
        // while a stop from preparing or paused does not.
        pausePlayer();
        player().reset();
        state = STATE_IDLE;
        handler.removeCallbacks(publish);
        notifyAdapter();
    }

    /** Stops and tells the owner the player was closed (play bar / notification close). */
    public void closePlayer() {
        stopPlayer();
        if (onPlayListener != null) onPlayListener.onClose();
    }

    public void seekTo(int msec) {
        if (isPlaying() || isPausing()) {
            player().seekTo(msec);
            // The new position is published at once, so listeners see the seek without waiting for
            // the next tick.
            for (OnPlayerEventListener l : new ArrayList<>(listeners)) l.onPublish(msec);
        }
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPausing() {
        return state == STATE_PAUSE;
    }

    public boolean isPreparing() {
        return state == STATE_PREPARING;
    }

    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    public AudioBean getPlayMusic() {
        // Null only for an empty list; otherwise the entry at the current index.
        return audioList.isEmpty() ? null : audioList.get(playPosition);
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int position) {
        this.playPosition = position;
        // Nothing is saved while no course number is set.
        if (courseNo != null) Preferences.savePlayPosition(courseNo, position);
    }

    /** Position in the current track, ms. */
    public long getAudioPosition() {
        // Returns 0 when idle or preparing, where the player has no track position to report.
        return isPlaying() || isPausing() ? player().getCurrentPosition() : 0;
    }

    private void notifyAdapter() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    private final Runnable publish = new Runnable() {
        @Override
        public void run() {
            // The loop ends on its own once playback leaves PLAYING; startPlayer posts it again.
            if (!isPlaying()) return;
            int position = player().getCurrentPosition();
            for (OnPlayerEventListener l : new ArrayList<>(listeners)) l.onPublish(position);
            handler.postDelayed(this, PUBLISH_INTERVAL);
        }
    };
}
