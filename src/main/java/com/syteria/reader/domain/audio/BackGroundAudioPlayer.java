/*
 * Plays a single local audio file with its own MediaPlayer and status flag, apart from
 * AudioPlayer. play compares the info's audioPath with the loaded one. On a match it starts or
 * resumes the loaded source; otherwise it resets the player and prepares the file synchronously.
 * Completion returns the status to IDLE but keeps the source loaded, so playing the same path
 * again restarts it. Status changes are not reported to anyone.
 */
package com.syteria.reader.domain.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;

import com.syteria.kernel.QzAudioParaInfo;

import java.io.FileInputStream;

public class BackGroundAudioPlayer extends Binder {

    private MediaPlayer mPlayer;
    private PlayerStatus mStatus = PlayerStatus.IDLE;
    private String mCurPlayAudioUri = "";
    private static BackGroundAudioPlayer mSingleton;

    public static BackGroundAudioPlayer get() {
        if (mSingleton == null) {
            mSingleton = new BackGroundAudioPlayer();
        }
        return mSingleton;
    }

    /**
     * Private, so instances come only from get.
     */
    private BackGroundAudioPlayer() {
    }

    public enum PlayerStatus {
        IDLE, PREPARING, PLAYING, PAUSE
    }

    public void play(QzAudioParaInfo info, String filePath) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        // Same path: PLAYING does nothing, while PAUSE and IDLE start the loaded player; PREPARING
        // falls through to a reload.
        if (info.audioPath.equals(mCurPlayAudioUri)) {
            if (mStatus == PlayerStatus.PLAYING) {

                return;
            } else if (mStatus == PlayerStatus.PAUSE) {
                setPlayerStatus(PlayerStatus.PLAYING);
                mPlayer.start();

                return;
            } else if (mStatus == PlayerStatus.IDLE) {
                setPlayerStatus(PlayerStatus.PLAYING);
                mPlayer.start();
                return;
            }
        }

        mPlayer.reset();
        mCurPlayAudioUri = info.audioPath;

        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onMediaPlayerPlayCompletion();
            }
        });

        try {
            FileInputStream inputStream = new FileInputStream(filePath);
            // The player gets the open file's descriptor rather than the path.
            mPlayer.setDataSource(inputStream.getFD());
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    setPlayerStatus(PlayerStatus.PLAYING);
                    mPlayer.start();
                }
            });
            // Synchronous prepare; a failure here or while opening the file clears the path and
            // returns to IDLE.
            mPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            mCurPlayAudioUri = "";
            setPlayerStatus(PlayerStatus.IDLE);
        }

    }

    /**
     * Back to IDLE, so the same-path branch in play restarts the loaded source.
     */
    protected void onMediaPlayerPlayCompletion() {
        setPlayerStatus(PlayerStatus.IDLE);
    }

    /**
     * Only stores the status; nothing is notified.
     */
    private void setPlayerStatus(PlayerStatus status) {
        if (status == mStatus) {
            return;
        }
        mStatus = status;
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }

        mCurPlayAudioUri = "";

        setPlayerStatus(PlayerStatus.IDLE);
    }

    public boolean isPlaying() {
        return mStatus == PlayerStatus.PREPARING || mStatus == PlayerStatus.PLAYING;
    }

    public void pause() {

        // Unlike continuePlay, this checks only that a player exists, not the current status.
        if (mPlayer != null) {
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

}
