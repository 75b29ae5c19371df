/*
 * Drives the bottom playback bar of the video screen: play/pause, zoom and mute buttons, a seek
 * bar, a volume bar and the current and total time labels, all acting on a PlayerControl passed to
 * setMediaPlayer. A ProgressRefresher posts itself every 200 ms on mProgressRefresher to copy the
 * player position into the seek bar and labels, and the mSeeking flag pauses that copying while
 * the user drags either bar. show schedules a FADE_OUT message on mHandler that later calls hide,
 * and both show and hide also switch the TopController set through setTopController, so it must be
 * set before either runs. The static TopController.lockScreen flag decides whether show reveals
 * this bar or only the top bar.
 */
package com.galvovex.dps.view.video;

import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.plugins.common.PluginFrameLayout;

import java.util.Formatter;
import java.util.Locale;

public class BarController extends PluginFrameLayout {
    private final static String TAG = "CustomController";
    private final static int MODE_NUMORL = 100;
    private final static int MODE_REPEATER_PREPARING = 101;
    private final static int MODE_REPEATER = 102;
    /**
     * Delay in milliseconds before the bars hide again after show() or a tap.
     */
    private static final int sDefaultTimeout = 5000;
    /**
     * The Message.what value that mHandler maps to hide().
     */
    private static final int FADE_OUT = 200;
    private FrameLayout mFrameLayout;
    private PlayerControl mPlayer;
    private SeekBar mSeekBar, mVolumeBar;
    private boolean mShowing;
    private TextView mCurrentTimerView, mAllTimerView;
    private LinearLayout mLiLayout;
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    private ImageButton mPlayPauseBtn, mZoomBtn, mVolumeBtn;
    private int mPluginId;
    private TopController topController;
    private VideoList videoList;
    /**
     * Runs only ProgressRefresher callbacks, so clearing it with removeCallbacksAndMessages(null)
     * stops the refresh loop without touching the FADE_OUT messages on mHandler.
     */
    private Handler mProgressRefresher = new Handler();

    private AudioManager mAudioManager = null;
    /**
     * currentVolume tracks the music stream index as last read or set by this bar; it is read once
     * in the constructor, so volume changes made outside this bar are not picked up.
     */
    private int maxVolume, currentVolume;

    private int mMode = MODE_NUMORL;


    public BarController(Context context, int id) {
        super(context);
        this.mPluginId = id;
        mFormatBuilder = new StringBuilder();
        // The formatter appends into mFormatBuilder, which is why stringForTime empties the
        // builder before each format call.
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        setLayout();
        mFrameLayout = this;

        // Inflated without a parent, so the layout params are set by hand before the view is
        // added.
        mLiLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.video_control_bottom, null);
        mLiLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.LEFT));
        addView(mLiLayout);

        mPlayPauseBtn = (ImageButton) mLiLayout.findViewById(R.id.play_video);
        mPlayPauseBtn.setOnClickListener(btnOnClickListener);

        mZoomBtn = (ImageButton) mLiLayout.findViewById(R.id.zoom_video);
        mZoomBtn.setOnClickListener(btnOnClickListener);

        mVolumeBtn = (ImageButton) mLiLayout.findViewById(R.id.volume_video);
        mVolumeBtn.setOnClickListener(btnOnClickListener);


        mSeekBar = (SeekBar) mLiLayout.findViewById(R.id.seek_bar_video);
        mSeekBar.setOnSeekBarChangeListener(mBarChangeListener);

        mCurrentTimerView = (TextView) mLiLayout.findViewById(R.id.currenttime_video);
        mAllTimerView = (TextView) mLiLayout.findViewById(R.id.alltime_video);

        mAudioManager = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);

        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mVolumeBar = (SeekBar) mLiLayout.findViewById(R.id.volume_bar_video);
        // Giving the volume bar the stream's maximum as its range lets a progress value be passed
        // straight to AudioManager as a volume index.
        mVolumeBar.setMax(maxVolume);
        mVolumeBar.setProgress(currentVolume);
        // Shows the muted icon from the start when the stream is already silent.
        if (currentVolume == 0) {
            mVolumeBtn.setImageResource(R.drawable.video_volume_off);
        }
        mVolumeBar.setOnSeekBarChangeListener(mVBarChangeListener);
        // Starts hidden; show() makes it visible.
        setVisibility(View.INVISIBLE);
    }

    /**
     * 设置虚拟控制板的显示
     */
    private void setLayout() {
        // 手机
        int margin_bottom = 40;
        // The bar height is in pixels: 40 on phones, 66 when DPSApplication.isPad is set.
        if (DPSApplication.isPad) {
            // 平板
            margin_bottom = 66;
        }
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, margin_bottom,
                Gravity.LEFT));

    }

    public void setMediaPlayer(PlayerControl player) {
        mPlayer = player;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        LogTag.i(TAG, "onWindowFocusChanged()-------02");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without a player there is nothing to poll; the loop is started later by play() or
        // change().
        if (mPlayer != null) {
            // Clears any earlier loop first so only one ProgressRefresher chain runs at a time.
            mProgressRefresher.removeCallbacksAndMessages(null);
            mProgressRefresher.postDelayed(new ProgressRefresher(), 200);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the refresh loop so no callbacks touch the player after the view leaves the
        // window.
        mProgressRefresher.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        LogTag.i(TAG, "left=" + left + ", top=" + top + ", right=" + right
                + ", bottom=" + bottom);
        // On a bar narrower than 250 px the seek bar and both time labels are hidden; nothing in
        // this class makes them visible again.
        if ((right - left) < 250) {
            mSeekBar.setVisibility(View.INVISIBLE);
            mCurrentTimerView.setVisibility(View.INVISIBLE);
            mAllTimerView.setVisibility(View.INVISIBLE);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    private android.view.View.OnClickListener btnOnClickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.play_video) {
                playPauseClicked();
                show(sDefaultTimeout);
            } else if (id == R.id.zoom_video) {
                if (mPlayer != null) {
                    mPlayer.zoom(false);
                }
            } else if (id == R.id.volume_video) {
                // The mute button toggles between 0 and 1: unmuting always sets index 1, not the
                // level in use before muting, and it moves the volume bar to match.
                if (currentVolume == 0) {
                    mVolumeBtn.setImageResource(R.drawable.video_volume_on);
                    currentVolume = 1;
                    mVolumeBar.setProgress(currentVolume);
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_ALLOW_RINGER_MODES);
                } else {
                    mVolumeBtn.setImageResource(R.drawable.video_volume_off);
                    currentVolume = 0;
                    mVolumeBar.setProgress(currentVolume);
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_ALLOW_RINGER_MODES);
                }
            }
        }
    };

    /**
     * 播放暂停的处理
     */
    public void playPauseClicked() {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            play();
        }
        // Refreshes the button icon from the player's state after the change.
        updatePlayPause();
    }

    public void change(String uri) {
        mPlayer.change(uri);
        // Restarts the refresh loop so the bar follows the newly loaded source.
        mProgressRefresher.removeCallbacksAndMessages(null);
        mProgressRefresher.postDelayed(new ProgressRefresher(), 200);
    }

    public void play() {
        mPlayer.start();
        mProgressRefresher.removeCallbacksAndMessages(null);
        mProgressRefresher.postDelayed(new ProgressRefresher(), 200);
    }

    /**
     * Copies the player position into the seek bar and labels and returns that position, or
     * returns 0 without changing anything when there is no player or the user is dragging.
     * Example: position 30000 ms, duration 120000 ms and a bar max of 1000 give progress 250.
     */
    private int setProgress() {
        if (mPlayer == null || mSeeking) {
            return 0;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        if (mSeekBar != null) {
            // A zero duration leaves the seek bar where it is, but the labels below are still
            // rewritten.
            if (duration > 0) {
                // use long to avoid overflow
                int pos = (int) (position * (long) mSeekBar.getMax() / duration);
                mSeekBar.setProgress(pos);
            }
        }
        if (mCurrentTimerView != null) {
            mCurrentTimerView
                    .setText(stringForTime(position));
        }
        if (mAllTimerView != null) {
            mAllTimerView
                    .setText(stringForTime(duration));
        }
        return position;
    }

    private String stringForTime(int timeMs) {
        // Splits milliseconds into hours, minutes and seconds; an hour part appears only when it
        // is non-zero. Example: 3725000 ms is 3725 s and gives "1:02:05", while 65000 ms gives
        // "01:05".
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds)
                    .toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * 更新播放、暂停按钮的背景
     */
    public void updatePlayPause() {
        // Shows the play icon when there is no player or it is stopped, the pause icon while it
        // plays.
        if (mPlayer == null || !mPlayer.isPlaying()) {
            mPlayPauseBtn.setImageResource(R.drawable.video_control_play);
        } else {
            mPlayPauseBtn.setImageResource(R.drawable.video_control_pause);
        }
    }

    private Point getTumbPosition() {
        Point point = new Point();
        // The thumb x is the track width without padding, scaled by progress over max, plus the
        // left padding, all in integer math. Example: width 500, padding 20 on each side, progress
        // 250 of 1000 gives 460 * 250 / 1000 + 20 = 135.
        int x = (mSeekBar.getWidth() - mSeekBar.getPaddingLeft() - mSeekBar
                .getPaddingRight())
                * mSeekBar.getProgress()
                / mSeekBar.getMax()
                + mSeekBar.getPaddingLeft();
        // y is half the seek bar's height above the bottom of this layout.
        int y = mFrameLayout.getHeight() - mSeekBar.getHeight() / 2;
        point.x = x;
        point.y = y;
        return point;
    }

    public Point getTumbPositionByTimer(int time) {
        Point point = new Point();
        // Like getTumbPosition but scales by a time against the player duration, so the player
        // must be set and its duration non-zero, or the int division throws ArithmeticException.
        int x = (mSeekBar.getWidth() - mSeekBar.getPaddingLeft() - mSeekBar
                .getPaddingRight()) * time / mPlayer.getDuration() + mSeekBar.getPaddingLeft();
        int y = mFrameLayout.getHeight() - mSeekBar.getHeight() / 2;
        point.x = x;
        point.y = y;
        return point;
    }

    public boolean onTrackballEvent(MotionEvent ev) {
        // Returning false leaves the trackball event unconsumed after restarting the hide timer.
        show(sDefaultTimeout);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch so taps on the bar never reach the views behind it.
        return true;

    }

    /**
     * Show the controller on screen. It will go away automatically after
     * 'timeout' milliseconds of inactivity.
     *
     * @param timeout The timeout in milliseconds. Use 0 to show the controller
     *                until hide() is called.
     */

    public void show(int timeout) {
        // While the screen is locked only the top bar, which holds the lock button, is shown, and
        // mShowing is left unchanged.
        if (TopController.lockScreen) {
            if (!mShowing) {
                BarController.this.setVisibility(View.INVISIBLE);
                topController.setVisibility(View.VISIBLE);
            }
            Message msg = mHandler.obtainMessage(FADE_OUT);
            if (timeout != 0) {
                // Any pending FADE_OUT is dropped before the new one is queued, so only the latest
                // timeout counts.
                mHandler.removeMessages(FADE_OUT);
                mHandler.sendMessageDelayed(msg, timeout);
            }

        } else {
            if (!mShowing) {
                // Refreshes progress before the bar becomes visible so it never shows stale
                // values.
                setProgress();
                BarController.this.setVisibility(View.VISIBLE);
                topController.setVisibility(View.VISIBLE);
                mShowing = true;
            }
            updatePlayPause();
            Message msg = mHandler.obtainMessage(FADE_OUT);
            if (timeout != 0) {
                mHandler.removeMessages(FADE_OUT);
                mHandler.sendMessageDelayed(msg, timeout);
            }
        }

    }

    /**
     * Show the controller on screen with the default timeout.
     */

    public void show() {
        show(sDefaultTimeout);
    }

    /**
     * Reset the seeking and showing state and the player.
     */

    public void reset() {
        mSeeking = false;
        mShowing = false;
        // Needs a player; it is not null-checked here.
        mPlayer.reset();
        updatePlayPause();
        setProgress();
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * The playback operations this bar needs; positions and durations are in milliseconds, as
     * stringForTime assumes.
     */
    public interface PlayerControl {
        void change(String str);

        void zoom(boolean isRestore);

        void start();

        void reset();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        void release();
    }

    class ProgressRefresher implements Runnable {
        public void run() {
            // Skips the update while dragging or while the duration is still 0, but always
            // schedules the next run, so the loop continues until its callbacks are removed.
            if (mPlayer != null && !mSeeking) {
                if (mPlayer.getDuration() != 0) {
                    setProgress();
                }
            }
            mProgressRefresher.removeCallbacksAndMessages(null);
            mProgressRefresher.postDelayed(new ProgressRefresher(), 200);
        }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FADE_OUT:
                    hide();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Also hides the video list and resets the list button icon, so reopening the bars starts with
     * the list closed.
     */
    public void hide() {
        BarController.this.setVisibility(View.INVISIBLE);
        topController.setVisibility(View.INVISIBLE);
        topController.setListBtn(R.drawable.video_list_off);
        if (videoList != null) {
            videoList.setVisibility(View.INVISIBLE);
        }
        mShowing = false;
    }

    /**
     * Shared by both seek bar listeners: dragging either the seek bar or the volume bar pauses the
     * progress refresh.
     */
    private boolean mSeeking = false;

    private SeekBar.OnSeekBarChangeListener mBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        public void onStartTrackingTouch(SeekBar bar) {
            mSeeking = true;
            // Stops the refresh loop so it does not pull the thumb back while the user drags it.
            mProgressRefresher.removeCallbacksAndMessages(null);
            show(5000);
        }

        public void onStopTrackingTouch(SeekBar bar) {
            mSeeking = false;
            mProgressRefresher.postDelayed(new ProgressRefresher(), 200);
            show(5000);

        }

        public void onProgressChanged(SeekBar bar, int progress,
                                      boolean fromUser) {
            if (!fromUser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }
            if (mPlayer == null) {
                return;
            }
            int duration = mPlayer.getDuration();
            // Maps bar progress back to a time in long math. Example: duration 120000 ms, progress
            // 250 of 1000 seeks to 30000 ms, and the player seeks on every step of the drag.
            long newposition = ((long) duration * progress) / mSeekBar.getMax();
            mPlayer.seekTo((int) newposition);
            if (mCurrentTimerView != null)
                mCurrentTimerView.setText(stringForTime((int) newposition));
            if (mAllTimerView != null)
                mAllTimerView.setText(stringForTime(duration));
        }
    };

    private SeekBar.OnSeekBarChangeListener mVBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        public void onStartTrackingTouch(SeekBar bar) {
            mSeeking = true;
            mProgressRefresher.removeCallbacksAndMessages(null);
            show(5000);
        }

        public void onStopTrackingTouch(SeekBar bar) {
            mSeeking = false;
            mProgressRefresher.postDelayed(new ProgressRefresher(), 200);
            show(5000);
        }

        public void onProgressChanged(SeekBar bar, int progress,
                                      boolean fromUser) {
            if (!fromUser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }

            if (mPlayer == null) {
                return;
            }

            // The icon switches to muted at 0 and back to unmuted only when leaving 0, so moving
            // between non-zero levels does not reset it.
            if (progress == 0) {
                mVolumeBtn.setImageResource(R.drawable.video_volume_off);
            } else {
                if (currentVolume == 0) {
                    mVolumeBtn.setImageResource(R.drawable.video_volume_on);

                }
            }

            // Progress is used directly as the stream index because the bar's max is the stream
            // maximum.
            currentVolume = progress;
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_ALLOW_RINGER_MODES);


        }
    };

    /**
     * 设置 顶部控制栏
     *
     * @param topController 顶部控制栏
     */
    public void setTopController(TopController topController) {
        this.topController = topController;
    }


    public TopController getTopController() {
        return topController;

    }

    public VideoList getVideoList() {
        return videoList;

    }

    public void setVideoList(VideoList videoList) {
        this.videoList = videoList;

    }

    /**
     * Turns a vertical drag distance into a seek of 22 ms per unit, clamped to 0..duration, then
     * updates the bar and labels the same way setProgress does. Example: at 60000 ms a distanceY
     * of 50 seeks to 61100 ms, and a negative distance seeks backwards.
     */
    public void changePlayProgress(float distanceY) {
        if (mPlayer == null) {
            return;
        }
        int currentPosition = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        int seekTo = (int) (distanceY * 22);
        seekTo = currentPosition + seekTo;
        if (seekTo < 0) {
            seekTo = 0;
        } else if (seekTo > duration) {
            seekTo = duration;
        }
        mPlayer.seekTo(seekTo);
        if (mSeekBar != null) {
            if (duration > 0) {
                // use long to avoid overflow
                int pos = (int) (seekTo * (long) mSeekBar.getMax() / duration);
                mSeekBar.setProgress(pos);
            }
        }
        if (mCurrentTimerView != null) {
            mCurrentTimerView
                    .setText(stringForTime(seekTo));
        }
        if (mAllTimerView != null) {
            mAllTimerView
                    .setText(stringForTime(duration));
        }
    }

    public void changeVolumeProgress(float distanceY) {
        // The int cast drops the fraction, so a distance below 100 in either direction changes
        // nothing. Example: 250 raises the index by 2 and -150 lowers it by 1.
        int volume = (int) (distanceY / 100);

        if (volume == 0) {
            return;
        }

        // Works from the volume bar's progress rather than from the stream, then clamps to
        // 0..maxVolume.
        volume = mVolumeBar.getProgress() + volume;

        if (volume < 0) {
            volume = 0;
        } else if (volume > maxVolume) {
            volume = maxVolume;
        }

        if (volume == 0) {
            mVolumeBtn.setImageResource(R.drawable.video_volume_off);
        } else {
            if (currentVolume == 0) {
                mVolumeBtn.setImageResource(R.drawable.video_volume_on);
            }
        }

        currentVolume = volume;
        mVolumeBar.setProgress(currentVolume);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_ALLOW_RINGER_MODES);
    }
}
