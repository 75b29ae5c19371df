/*
 * A click-play bar view that plays a book audio track, optionally switching to a second
 * accompaniment track, and also lets the user record their own voice and play the saved recording
 * back. One shared click listener dispatches on the clicked button's id, and every click that
 * reaches its end reports a behaviour code through readPluginInfo. The flags
 * currentAudioFileChanged, isCompleteState and mIsBackPlay are shared across branches and decide
 * when the single MediaPlayer is rebuilt and which buttons are enabled. The outside control
 * methods (playMusic, pauseMusic, stopRecorder) call performClick on the buttons, so they run the
 * same paths as a user tap. releaseSource frees the player, recorder, timer and database.
 */
package com.galvovex.dps.view.plugins.clickplay.players;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.galvovex.cebx.internal.domain.plugin.clickPlay.ClickPlay;
import com.galvovex.dps.db.cf.business.RecorderSQLiteDatabase;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.listener.IRecordHandlerListener;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;
import com.galvovex.dps.view.plugins.clickplay.ClickPlaySettingView;
import com.galvovex.dps.view.plugins.common.ButtonOnClickListener;
import com.galvovex.dps.view.plugins.recoder.Recorder;
import com.galvovex.dps.view.plugins.recoder.settingview.Settingview;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Of the IRecordHandlerListener callbacks, only recordCreated has a body; recordSaved and
 * recordCancle do nothing.
 */
public class HMusicPlayer extends APlayer implements
        IRecordHandlerListener {
    private static final String TAG = "HMusicPlayer";
    private Context mContext;
    private MediaPlayer player = null;
    private Recorder recorder = null;
    /**
     * Set false when a recording starts and true when it stops. The two-minute timer task checks
     * it, so a timer that fires after a manual stop posts nothing.
     */
    private boolean mRecorderHasStop = false;
    private Timer mRecordTimer = null;
    /**
     * True while the player holds the user's own recording rather than the book audio. While it is
     * set, play/pause is disabled, and pauseMusic goes through the playback button instead.
     */
    private boolean mIsBackPlay = false;
    /** 播放速度改变控件 */
    private ClickPlaySettingView mSetting = null;
    /**
     * Re-read from mILoadSpeedAudioPathSet on every setting click, but only passed to
     * ClickPlaySettingView when that view is first created.
     */
    private String[] mAudioSpeedPaths = null;
    /** 当前录音实体 */
    private EducationRecord mCurrentRecord;
    /**
     * The user and book ids key both the recording lookup in the database and new EducationRecord
     * entries. Both are read from the "data" SharedPreferences.
     */
    private String mUserID = null;
    private RecorderSQLiteDatabase mSqLiteDatabase = null;
    private String mBookID = null;
    private ImageView imgRecorder;
    private ImageView imgPlayOrPause;
    private ImageView imgSetting;
    private ImageView imgPlayBack;
    private ImageView imgSwitcher;
    private String currentAudioPath;
    private int mPageNum;
    private int mPluginID;
    /**
     * Last position of the original track and of the accompaniment, restored by seekTo on play.
     * Both are zeroed on completion, or when switching away from a path that is neither track.
     */
    private int switchPosition0 = 0;
    private int switchPosition1 = 0;
    private String[] mAudioPaths;
    /**
     * Set on completion or reset(). It forces the next play to release the player and rebuild it
     * from currentAudioPath.
     */
    boolean isCompleteState = false;
    /**
     * behaviorFun codes: 1 pause, 4 start playback of the recording, 3 stop recording, 5 switch
     * track, -1 for the other branches. Starting play leaves it at 0.
     */
    ButtonOnClickListener clickListener = new ButtonOnClickListener() {

        @Override
        public void onClick(View view) {
            // behaviour code reported with the plugin usage info
        	int behaviorFun = 0;

            // Pause only when playing and the track is unchanged. If the track changed while
            // playing, control falls to the else branch and restarts on the new file.
            if (view.getId() == R.id.img_click_play_pause) {

                setSeekBarInVisible();
                if (player != null && player.isPlaying() && !currentAudioFileChanged) {
                    player.pause();
                    if (symbolView != null)
                        symbolView.onPause();
                    imgPlayOrPause.setImageResource(R.drawable.clickplay_play);
                    updateBtnBackPlayStatus();
                    setViewEnable(imgRecorder);
                    setViewEnable(imgSetting);
                    setViewDisable(imgSwitcher);
                    
                    behaviorFun = 1;
                	
                } else {
                     
                    // With the speed control back at its default, play reverts to the original
                    // track unless the accompaniment is selected. The second test keeps this from
                    // undoing a track switch.
                    if (mSetting != null && mSetting.isDefaultPosition()
                            && (currentAudioPath == null || !currentAudioPath.equals(mAudioPaths[1])))
                        currentAudioPath = mAudioPaths[0];

                    // On a missing path the method returns before readPluginInfo, so no behaviour
                    // is reported for this click.
                    if (currentAudioPath == null
                            || currentAudioPath.equals("")) {
                        showAlertDialog("找不到音频文件");
                        return;
                    }
                    // currentAudioFileChanged starts true, so the first play always builds the
                    // player. The old player is released and nulled first, so initializePlayer
                    // creates a fresh one. enDeCryption is called on the file before the player
                    // opens it.
                    if (isCompleteState || currentAudioFileChanged) {
                        if (player != null) {
                            player.release();
                            player = null;
                        }
                        AndroidUtils
                                .enDeCryption(currentAudioPath);
                        initializePlayer(currentAudioPath);
                        currentAudioFileChanged = false;
                        isCompleteState = false;
                        if (symbolView != null)
                            symbolView.onReset();
                    }

                    // Only the two main tracks restore a saved position. A speed-variant path
                    // plays from wherever the player already is.
                    if (currentAudioPath.equals(mAudioPaths[0]))
                        player.seekTo(switchPosition0);
                    else if (currentAudioPath.equals(mAudioPaths[1]))
                        player.seekTo(switchPosition1);
                    player.start();
                    setViewDisable(imgRecorder);
                    setViewDisable(imgPlayBack);
                    // The switcher is enabled only while playing, and only if it is shown and an
                    // accompaniment path exists.
                    if (imgSwitcher.getVisibility() != View.GONE
                            && mAudioPaths[1] != null)
                        setViewEnable(imgSwitcher);
                    imgPlayOrPause
                            .setImageResource(R.drawable.clickplay_pause);
                    if (symbolView != null)
                        symbolView.onPlay();
                    
                    
                }
            } else if (view.getId() == R.id.img_click_play_playback) {
                setSeekBarInVisible();

                if (recorder == null)
                    recorder = new Recorder();

                // Stopping playback of the recording leaves the book audio unloaded, so
                // currentAudioFileChanged is set and the next play rebuilds the player.
                if (mIsBackPlay) {
                    player.stop();
                    mIsBackPlay = false;
                    setViewEnable(imgPlayOrPause);
                    setViewEnable(imgRecorder);
                    setViewEnable(imgSetting);
                    if (imgSwitcher.getVisibility() != View.GONE
                            && mAudioPaths[1] != null)
                        setViewEnable(imgSwitcher);
                    currentAudioFileChanged = true;
                    imgPlayBack.setImageResource(R.drawable.clickplay_backplay);
                    behaviorFun = -1;
                } else {
                    // If no recorded file exists for this user, book, page and plugin, nothing
                    // plays and -1 is reported.
                    String audioFilePath = mSqLiteDatabase
                            .getPageRecorderFilePath(mUserID, mBookID,
                                    mPageNum, mPluginID);
                    if (fileExist(audioFilePath)) {
                        LogTag.i("CF", "click paly paly back!");
                        imgPlayBack
                                .setImageResource(R.drawable.clickplay_backplay_stop);
                        mIsBackPlay = true;
                        // initializePlayer reuses the existing player via reset, so any loaded
                        // book audio is discarded here.
                        initializePlayer(audioFilePath);
                        player.start();
                        setViewDisable(imgPlayOrPause);
                        setViewDisable(imgRecorder);
                        setViewDisable(imgSetting);
                        setViewDisable(imgSwitcher);
                        
                        behaviorFun = 4;
                    } else {
                        behaviorFun = -1;
                    }
                }
            } else if (view.getId() == R.id.img_click_play_record) {
                // Recorder.isRecording is checked on the class, so another recorder being busy
                // blocks this one. The method returns without reporting behaviour.
                if (Recorder.isRecording() && !isRecording()) {
                    Toast.makeText(mContext, "录音设备正在使用!", Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                setSeekBarInVisible();
                if (recorder == null)
                    recorder = new Recorder();
                // IDLE starts recording and RECORDING stops it; any other recorder state only
                // reports -1.
                if (recorder.getState() == Recorder.IDLE_STATE) {
                    // Must run before getRecordFilePath, which builds the path from mCurrentRecord
                    // and returns null without it.
                    recordCreated();
                    recorder.startRecording(getRecordFilePath());
                    setViewDisable(imgPlayBack);
                    setViewDisable(imgPlayOrPause);
                    setViewDisable(imgSetting);
                    setViewDisable(imgSwitcher);
                    imgRecorder.setImageResource(R.drawable.clickplay_recorder_stop);
                    /** 设置录音定时器，超过两分钟录音时停止 */
                    mRecorderHasStop = false;
                    // After 120000 ms (two minutes) the timer thread posts message 1. The handler
                    // then clicks the record button on its own thread, which takes the stop branch
                    // below.
                    mRecordTimer = new Timer();
                    mRecordTimer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            if (!mRecorderHasStop) {
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            }
                        }
                    }, 120000);
                    behaviorFun = -1;

                } else if (recorder.getState() == Recorder.RECORDING_STATE) {
                	behaviorFun = 3;

                    // Stopping cancels the pending timer and then asks whether to keep the file;
                    // showConfirmDialog handles save or discard.
                    recorder.stopRecording();
                    imgRecorder.setImageResource(R.drawable.clickplay_recorder);
                    setViewEnable(imgPlayOrPause);
                    setViewEnable(imgSetting);
                    if (imgSwitcher.getVisibility() != View.GONE
                            && mAudioPaths[1] != null)
                        setViewEnable(imgSwitcher);
                    mRecorderHasStop = true;
                    if (mRecordTimer != null) {
                        mRecordTimer.cancel();
                        mRecordTimer = null;
                    }
                        showConfirmDialog();
                } else {
                    behaviorFun = -1;
                }
            }

            else if (view.getId() == R.id.img_click_play_setting) {

                // The setting view is built lazily on first click and added to this view's parent,
                // which is cast to ViewGroup. It is positioned once by resetSeekBarPosition.
                mAudioSpeedPaths = mILoadSpeedAudioPathSet.getStringPahts();
                if (mSetting == null) {
                    mSetting = new ClickPlaySettingView(mContext,
                            mAudioSpeedPaths);
                    ViewParent parent = getParent();
                    mSetting.setVisibility(View.INVISIBLE);
                    ((ViewGroup) parent).addView(mSetting);
                    resetSeekBarPosition();
                    mSetting.setOnAudioPathChangedListener(new Settingview.IAudioPathChangedListener() {

                        @Override
                        public void audioPathChanged(String audioPath) {

                            // A new speed path is taken only while the panel is visible. reset()
                            // pauses and marks completion, so the next play rebuilds the player on
                            // the new path.
                            if (currentAudioPath != audioPath
                                    && mSetting.getVisibility() == View.VISIBLE) {
                                currentAudioPath = audioPath;
                                currentAudioFileChanged = true;
                                reset();
                            }
                        }
                    });
                }

                // Each setting click toggles the panel between visible and invisible.
                if (mSetting.getVisibility() == View.VISIBLE) {
                    mSetting.setVisibility(View.INVISIBLE);

                } else {
                    mSetting.setVisibility(View.VISIBLE);
                }
                behaviorFun = -1;

            }

            else if (view.getId() == R.id.img_click_play_switch) {
                setSeekBarInVisible();

                // Example: the original is at 30000 ms and the user switches. switchPosition0
                // becomes 30000, the path becomes the accompaniment, and playMusic rebuilds the
                // player and seeks to switchPosition1. Switching back saves switchPosition1 and
                // resumes the original at 30000.
                if (mAudioPaths[1] != null) {
                    if (currentAudioPath.equals(mAudioPaths[0])
                            || currentAudioPath.equals(mAudioPaths[1])) {
                        if (currentAudioPath.equals(mAudioPaths[0])) {
                            switchPosition0 = player.getCurrentPosition();
                        } else if (currentAudioPath.equals(mAudioPaths[1])) {
                            switchPosition1 = player.getCurrentPosition();
                        }
                    } else {
                        switchPosition0 = 0;
                        switchPosition1 = 0;
                    }
                    if (!currentAudioPath.equals(mAudioPaths[1])) {
                        currentAudioPath = mAudioPaths[1];
                    } else
                        currentAudioPath = mAudioPaths[0];
                    currentAudioFileChanged = true;
                    if (isSwitcherLeft) {
                        imgSwitcher
                                .setImageResource(R.drawable.clickplay_switcher_right);
                        isSwitcherLeft = false;
                    } else {
                        imgSwitcher
                                .setImageResource(R.drawable.clickplay_switcher_left);
                        isSwitcherLeft = true;
                    }
                    playMusic();

                }
                // Code 5 is reported even when there is no accompaniment and nothing was switched.
                behaviorFun = 5;
            } else {
                behaviorFun = -1;
            }
            
            // Every click that gets this far is reported under code 19 with its behaviorFun and
            // this plugin's id.
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("behaviorFun", behaviorFun);
            readPluginInfo(19,
            		map, mPluginID);
            
        }
    };

    /**
     * Starts true so the first play click creates the player.
     */
    private boolean currentAudioFileChanged = true;
    /**
     * Tracks which switcher image is shown; the first switch shows the right-hand image.
     */
    private boolean isSwitcherLeft = false;
    /**
     * Message 1 comes from the record timer. performClick must run on the handler's thread, not
     * the timer's.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                imgRecorder.performClick();
            }
        }
    };

    /**
     * The ClickPlay model supplies the bar geometry and style, the page index, the plugin id, and
     * the two audio paths.
     */
    public HMusicPlayer(Context context, ClickPlay clickPlay) {
        super(context, clickPlay.getBarBoundBox(), clickPlay.getBarStyle());
        mContext = context;
        mPageNum = clickPlay.getPageIndex();
        mPluginID = clickPlay.getId();

        // 原音和伴音是顺序存放的

        mAudioPaths = new String[] { clickPlay.getAudioLoc(),
                clickPlay.getAccompanimentPath() };

        // The layout is inflated without a parent, wired by initializeViews, then added to this
        // view.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.click_play_player, null);
        initializeViews(view, clickPlay.getBarStyle());
        addView(view);
        // Playback defaults to the original track.
        currentAudioPath = mAudioPaths[0];
        // mUserID is still null here unless initializeViews loaded it. When loaded here, a missing
        // bookID becomes null, whereas initializeViews defaults it to "textbook".
        if (mUserID == null) {
            SharedPreferences sp = mContext.getSharedPreferences("data",
                    Context.MODE_PRIVATE);
            mUserID = sp.getString("user_id", null);
            mBookID = sp.getString("bookID", null);
        }
    }

    /**
     * The styles act as bits: 1 shows record and playback, 2 shows setting, 4 shows the switcher,
     * and 7 shows all. Play/pause is always wired. A style outside 0..7 hides nothing but wires no
     * listener at all.
     */
    private void initializeViews(View view, int barStyle) {

        LogTag.i(TAG, "barStyle=" + barStyle);

        imgPlayOrPause = (ImageView) view
                .findViewById(R.id.img_click_play_pause);
        imgRecorder = (ImageView) view.findViewById(R.id.img_click_play_record);
        imgPlayBack = (ImageView) view
                .findViewById(R.id.img_click_play_playback);
        imgSetting = (ImageView) view.findViewById(R.id.img_click_play_setting);
        imgSwitcher = (ImageView) view.findViewById(R.id.img_click_play_switch);

        switch (barStyle) {
            case 0:
                imgRecorder.setVisibility(View.GONE);
                imgPlayBack.setVisibility(View.GONE);
                imgSetting.setVisibility(View.GONE);
                imgSwitcher.setVisibility(View.GONE);
                imgPlayOrPause.setOnClickListener(clickListener);
                break;
            case 1:
                imgSetting.setVisibility(View.GONE);
                imgSwitcher.setVisibility(View.GONE);
                imgPlayOrPause.setOnClickListener(clickListener);
                imgRecorder.setOnClickListener(clickListener);
                imgPlayBack.setOnClickListener(clickListener);
                break;
            case 2:
                imgRecorder.setVisibility(View.GONE);
                imgPlayBack.setVisibility(View.GONE);
                imgSwitcher.setVisibility(View.GONE);
                imgPlayOrPause.setOnClickListener(clickListener);
                imgSetting.setOnClickListener(clickListener);
                break;
            case 3:
                imgSwitcher.setVisibility(View.GONE);
                imgPlayOrPause.setOnClickListener(clickListener);
                imgRecorder.setOnClickListener(clickListener);
                imgPlayBack.setOnClickListener(clickListener);
                imgSetting.setOnClickListener(clickListener);
                break;
            case 4:
                imgRecorder.setVisibility(View.GONE);
                imgPlayBack.setVisibility(View.GONE);
                imgSetting.setVisibility(View.GONE);
                imgPlayOrPause.setOnClickListener(clickListener);
                imgSwitcher.setOnClickListener(clickListener);
                break;
            case 5:
                imgSetting.setVisibility(View.GONE);
                imgPlayOrPause.setOnClickListener(clickListener);
                imgRecorder.setOnClickListener(clickListener);
                imgPlayBack.setOnClickListener(clickListener);
                imgSwitcher.setOnClickListener(clickListener);
                break;
            case 6:
                imgPlayBack.setVisibility(View.GONE);
                imgRecorder.setVisibility(View.GONE);
                imgPlayOrPause.setOnClickListener(clickListener);
                imgSetting.setOnClickListener(clickListener);
                imgSwitcher.setOnClickListener(clickListener);
                break;
            case 7:
                imgPlayOrPause.setOnClickListener(clickListener);
                imgRecorder.setOnClickListener(clickListener);
                imgPlayBack.setOnClickListener(clickListener);
                imgSwitcher.setOnClickListener(clickListener);
                imgSetting.setOnClickListener(clickListener);
                break;

        }

        // The database is opened only when the playback button is shown, because
        // updateBtnBackPlayStatus queries it. saveRecordFile opens it lazily otherwise.
        if (imgPlayBack.getVisibility() != View.GONE) {

            if (mSqLiteDatabase == null)
                mSqLiteDatabase = new RecorderSQLiteDatabase(mContext);

            if (mUserID == null) {
                SharedPreferences sp = mContext.getSharedPreferences("data",
                        Context.MODE_PRIVATE);
                mUserID = sp.getString("user_id", null);
                mBookID = sp.getString("bookID", "textbook");
            }
            updateBtnBackPlayStatus();
        }
        
        // The switcher stays disabled until playback starts.
        setViewDisable(imgSwitcher);
    }

    /**
     * The playback button is enabled only when the database holds a path whose file exists. With
     * playback hidden, it returns before touching the possibly null database.
     */
    private void updateBtnBackPlayStatus() {
        if (imgPlayBack.getVisibility() == View.GONE)
            return;
        String audioPath = mSqLiteDatabase.getPageRecorderFilePath(mUserID,
                mBookID, mPageNum, mPluginID);
        if (fileExist(audioPath))
            setViewEnable(imgPlayBack);
        else
            setViewDisable(imgPlayBack);
    }

    /**
     * Creates the player only when null, then resets it, sets the source and prepares
     * synchronously. A failure is only logged; the completion listener is still attached and
     * callers go on to start the player.
     */
    private void initializePlayer(String path) {
        if (player == null) {
            player = new MediaPlayer();
        }
        player.reset();
        try {
            player.setDataSource(path);
            player.prepare();
        } catch (Exception e) {
            LogTag.i("点播组件", "音乐播放器准备失败！");
            e.printStackTrace();
        }

        // On completion, isCompleteState forces a rebuild on the next play. The buttons are
        // restored, and both saved track positions are zeroed so the next play starts from the
        // beginning.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                isCompleteState = true;

                if (mIsBackPlay) {
                    imgPlayBack.setImageResource(R.drawable.clickplay_backplay);
                    mIsBackPlay = false;
                } else {
                    if (symbolView != null)
                        symbolView.onComplete();
                    imgPlayOrPause.setImageResource(R.drawable.clickplay_play);
                }
                setViewEnable(imgPlayOrPause);
                setViewEnable(imgRecorder);
                setViewEnable(imgSetting);
                if (imgSwitcher.getVisibility() != View.GONE
                        && mAudioPaths[1] != null)
                    setViewDisable(imgSwitcher);
                updateBtnBackPlayStatus();
                switchPosition0 = 0;
                switchPosition1 = 0;
            }
        });
    }

    /**
     * Pauses instead of releasing. Marking completion makes the next play release the player and
     * load currentAudioPath again.
     */
    public void reset() {

        if (player != null)
            player.pause();
         
        isCompleteState = true;
        if (mIsBackPlay) {
            imgPlayBack.setImageResource(R.drawable.clickplay_backplay);
            mIsBackPlay = false;
        } else {
            if (symbolView != null)
                symbolView.onComplete();
            imgPlayOrPause.setImageResource(R.drawable.clickplay_play);
        }
        setViewEnable(imgPlayOrPause);
        setViewEnable(imgRecorder);
        setViewEnable(imgSetting);
        if (imgSwitcher.getVisibility() != View.GONE && mAudioPaths[1] != null)
            setViewDisable(imgSwitcher);
        updateBtnBackPlayStatus();

    }

    /**
     * Assumes a player already exists.
     */
    @Override
    public void setPosition(int position) {
        player.seekTo(position);
    }

    private void setSeekBarInVisible() {
        if (mSetting != null && mSetting.getVisibility() == View.VISIBLE) {
            mSetting.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A one-button message dialog; the button only dismisses it.
     */
    public void showAlertDialog(String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(text);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /***
     * 恢复速度播放控制条的位置
     */
    private void resetSeekBarPosition() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT);
        params.leftMargin = getLeft() + imgSetting.getLeft()
                + imgSetting.getWidth() / 2 - mSetting.getViewWidth() / 2;
        if (getTop() > mSetting.getViewHeight() + 5)
            params.topMargin = getTop() - mSetting.getViewHeight() - 5;
        else
            params.topMargin = getTop() + getHeight() + 5;
        mSetting.setLayoutParams(params);
    }

    /**
     * The pending message 1 is removed so a queued timer click cannot reach the record button
     * after release. The player is released but the field is not nulled.
     */
    @Override
    public void releaseSource() {

        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }
        if (mRecordTimer != null) {
            mRecordTimer.cancel();
            mRecordTimer = null;
        }
        handler.removeMessages(1);
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
                if (symbolView != null)
                    symbolView.onStop();
            }
            player.release();
        }
        if (mSqLiteDatabase != null)
            mSqLiteDatabase.close();
        
    }

    /**
     * Goes through the play/pause click, so calling it while the same track is playing pauses
     * instead.
     */
    @Override
    public void playMusic() {
        if (player != null)
            imgPlayOrPause.performClick();
    }

    @Override
    public void setTempo(float tempo) {

    }

    /**
     * Assumes a player already exists.
     */
    @Override
    public int getPosition() {
        return player.getCurrentPosition();
    }

    /**
     * Exceptions from isPlaying, such as on a released player, are reported as not playing.
     */
    @Override
    public boolean isMusicPlaying() {
        try {
            return player != null ? player.isPlaying() : false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * During playback of the recording, the playback click stops it; otherwise the play/pause
     * click pauses the book audio.
     */
    @Override
    public void pauseMusic() {
        if (player != null && player.isPlaying()) {
            if (mIsBackPlay)
                imgPlayBack.performClick();
            else
                imgPlayOrPause.performClick();
        }
    }

    private void updateSwitcherBtnStatus() {

    }

    /**
     * Same path as a user tap, so the confirm dialog still appears.
     */
    @Override
    public void stopRecorder() {
        if (recorder != null && recorder.getState() == Recorder.RECORDING_STATE)
            imgRecorder.performClick();

    }

    @Override
    public boolean isRecording() {
        return recorder != null
                && recorder.getState() == Recorder.RECORDING_STATE;
    }

    /**
     * 保存录音
     */
    private boolean saveRecordFile() {

        if (mSqLiteDatabase == null)
            mSqLiteDatabase = new RecorderSQLiteDatabase(mContext);
        return mSqLiteDatabase.insertRecorder(mCurrentRecord);

    }

    /**
     * Save keeps the recorder's file and then inserts the database row. If the insert fails, the
     * file is unsaved and its directory deleted. Both buttons read getRecordFilePath before
     * nulling mCurrentRecord, because the path depends on it.
     */
    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("需要保存录音文件吗?");
        builder.setPositiveButton(mContext.getString(R.string.save),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        recorder.saveRecordFile();
                        if (saveRecordFile()) {
                            setViewEnable(imgPlayBack);
                        } else {
                            recorder.unSaveRecordFile();
                            FileHandlerUtil
                                    .deleteDirectory(getRecordFilePath());
                        }
                        dialog.cancel();
                        mCurrentRecord = null;
                    }

                });
        builder.setNeutralButton(mContext.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Discarding also disables the playback button, even though an earlier
                        // saved recording may exist.
                        recorder.unSaveRecordFile();
                        setViewDisable(imgPlayBack);
                        FileHandlerUtil.deleteDirectory(getRecordFilePath());
                        mCurrentRecord = null;
                    }

                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Builds the record entry for this book, user, plugin and page. The plugin id is turned into a
     * string and the constant 21 is passed as given.
     */
    @Override
    public void recordCreated() {
        mCurrentRecord = EducationRecordManager.getNewRecord(mBookID, mUserID,
                mPluginID + "", mPageNum, 21);

    }

    @Override
    public void recordSaved() {

    }

    @Override
    public void recordCancle() {

    }

    /**
     * The file lives under the current record's user and id with the name record.amr. It returns
     * null when no record is active.
     */
    private String getRecordFilePath() {
        if (mCurrentRecord != null) {
            return EducationRecordUtil.getFileName(
                    mCurrentRecord.getUserId(), mCurrentRecord.getId(),
                    "record.amr");
        } else {
            return null;
        }

    }

}
