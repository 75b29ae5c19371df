/*
 * Builds a horizontal bar of image buttons for one reading component (a Record) that records audio
 * over an optional accompaniment track, plays saved recordings back and lists them with a count
 * badge. Which buttons appear depends on the component's bar style, and every button shares
 * clickListener, which dispatches on small integer ids given to the buttons. A Recorder and a
 * RecordPlayer are created on first use and shared by all handlers; the one player serves both
 * accompaniment and saved-record playback, and isPlayingRecordFile tells the two apart. Stopping a
 * recording opens a save dialog whose buttons go through mOnProgressbarComplete, which writes
 * mCurrentRecord to RecorderSQLiteDatabase or deletes its folder. The host calls onRender,
 * onPause, onDestory and onRelease; onDestory closes the database, and later calls reopen it
 * lazily.
 */
package com.galvovex.dps.view.plugins.recoder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.cebx.internal.domain.plugin.recorder.Record;
import com.galvovex.dps.db.cf.business.RecorderSQLiteDatabase;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.listener.IRecordHandlerListener;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;
import com.galvovex.dps.view.plugins.common.ButtonOnClickListener;
import com.galvovex.dps.view.plugins.recoder.settingview.Settingview;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * 录音控制条类
 * </p>
 *
 */
public class ControlBarView extends LinearLayout implements IRecordHandlerListener {
    // 录音对象
    private Recorder mRecorder = null;
    // 录音播放对象
    private RecordPlayer mPlayer = null;

    /**
     * Read from the "data" preferences in the constructor, falling back to fixed placeholder
     * strings; with the entity's page index and id they key the record count query and each new
     * record built by recordCreated.
     */
    private String mUserID = null;
    private String mBookID = null;
    // 录音控制条基于的父布局
    private FrameLayout mParent = null;
    // 伴奏功能界面
    private AccompanmentView mAccompanmentView = null;
    // 录音配置界面
    private Settingview mSettingview = null;
    // 录音列表视图
    private RecordListView mRecordListView = null;
    // 录音数据库工具类
    private RecorderSQLiteDatabase mSqLiteDatabase = null;
    // 当前录音信息对象
    private EducationRecord mCurrentRecord;
    // ***控件属性***//
    // 录音启动键
    public static final int imgBtnRecordID = 0;
    // 录音停止键
    public static final int imgBtnStopID = 1;
    // 录音配置键
    public static final int imgBtnSettingID = 2;
    // 伴奏控制键
    public static final int imgBtnAccompanmentID = 3;
    // 录音列表
    public static final int imgBtnRecordFileListID = 4;
    // 播放本地伴奏的音频地址
    private String mAccompanimentPath = null;

    // 弹出窗口尺寸
    private final int PopupWindowWidth = AndroidUtils.transform(310);
    /**
     * Besides sizing the record list popup, this height decides whether that popup opens above or
     * below the list button.
     */
    private final int PopupWindowHeight = AndroidUtils.transform(200);

    /**
     * Size of the accompaniment popup; its width also serves as the screen-position threshold that
     * decides above or below.
     */
    private final int AccompantViewWidth = AndroidUtils.transform(180);
    private final int AccompantViewHeight = AndroidUtils.transform(120);

    /**
     * Created on the first list click and reused afterwards, so its content view and offsets are
     * fixed at that moment.
     */
    private PopupWindow mPopupRecordFileListView = null;

    /**
     * Built once, like the list popup, on the first accompaniment click.
     */
    private PopupWindow mPopupAccompantViews = null;

    /**
     * Drop-down offsets for the list popup, computed from the button's screen position when the
     * popup is first built and reused on every later show.
     */
    private int xOff, yOff;

    private int xOffAccompant, yOffAccompant;

    /**
     * Selectors for getRecordFilePath: 0 gives the main record.amr file, 1 a timestamp-prefixed
     * segment file, and any other value, here -1, the record's folder.
     */
    private final int GETRECORDFILE = 0;
    private final int GETRECORDRANDOMFILE = 1;
    private final int GETRECORDPATH = -1;

    /**
     * Count badge drawn over the top-right corner of the list button; hidden when the count is
     * zero.
     */
    TextView txtRecordSum = null;

    /** 控制条上的控件根据策略模式生成 */
    private LinearLayout.LayoutParams layoutParams = null;
    /**
     * Record and stop buttons are created for every bar style, so handlers call setImageResource
     * on mImgBtnRecorder without a null check.
     */
    private ImageButton mImgBtnRecorder = null;
    private ImageButton mImgBtnStop = null;
    // 用于配置的控件
    private ImageButton mImgBtnSetting = null;
    // 用于伴奏的控件
    private ImageButton mImgBtnAccompanment = null;
    /**
     * Created by initRecordListBtn inside its own FrameLayout so the badge can overlay it.
     */
    private ImageButton mImgBtnRecordFileList = null;

    /** 录音控制条上下文对象 */
    private Context mContext;

    // 基于布局的数据对象，根据该对象生成
    private Record mEntity;

    /**
     * Shared by every button; it switches on the ids set through setId, so a button must carry one
     * of the imgBtn*ID values to be handled.
     */
    ButtonOnClickListener clickListener = new ButtonOnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Toggles between recording and paused; the recorder and player are built lazily
                // here on the first press.
                case imgBtnRecordID:
                    // 与其他点读组件公用一个录音设备的处理，在使用得情况下，禁止另外的录音控件操作
                    if (Recorder.isRecording() && !isRecording()) {
                        Toast.makeText(mContext, "录音设备正在使用!", Toast.LENGTH_LONG)
                                .show();
                        return;
                    }

                    // 初始化录音对象
                    if (mRecorder == null) {
                        mRecorder = new Recorder();
                    }

                    if (mPlayer == null) {
                        mPlayer = new RecordPlayer();
                        mPlayer.setOnPlayerCompleteListener(mPlayerCompleteListener);
                    }
                    // 如果附属功能界面处于开启状态，录完音后直接禁用，防止录音过程不能更改音频策略
                    setSeekBarInVisible();
                    // 录音未启动（状态1为正在录音）
                    if (mRecorder.getState() != Recorder.RECORDING_STATE) {
                        // A paused recorder resumes into a new timestamp-named file in the same
                        // record folder, so the first segment in record.amr is not overwritten.
                        // Any other non-recording state starts a fresh EducationRecord through
                        // recordCreated, which must run first because getRecordFilePath returns an
                        // empty string while mCurrentRecord is null.
                        if (mRecorder.getState() == Recorder.PAUSE_STATE) {// 录音暂停
                            mRecorder
                                    .startRecording(getRecordFilePath(GETRECORDRANDOMFILE));
                        } else {// 对象重新被初始化的录音
                            // 如果是新录音，需要创建录音对象
                            recordCreated();
                            mRecorder
                                    .startRecording(getRecordFilePath(GETRECORDFILE));
                        }
                        // The player is resumed only if it was paused, keeping accompaniment and
                        // recording in step; otherwise the current accompaniment path is loaded
                        // and played from the start.
                        if (mPlayer.isPause()) {
                            mPlayer.resume();
                        } else {
                            mPlayer.prepare(mAccompanimentPath);
                            mPlayer.startPlay();
                        }

                        // 录音按钮样式
                        mImgBtnRecorder
                                .setImageResource(R.drawable.recorder_recording_pause);

                        // Accompaniment and list stay disabled only while recording runs; the
                        // pause branch below enables them again.
                        setViewDisable(mImgBtnAccompanment);

                        setViewDisable(mImgBtnRecordFileList);
                    } else {

                        // 录音中，暂停录音和伴奏播放
                        mRecorder.pauseRecording();
                        // Pausing the player with the recorder lets the resume branch above
                        // continue the accompaniment from the same point.
                        mPlayer.pause();
                        // 录音按钮样式
                        mImgBtnRecorder.setImageResource(R.drawable.recorder_recording);

                        setViewEnable(mImgBtnAccompanment);

                        setViewEnable(mImgBtnRecordFileList);
                    }

                    // 录音停止按钮可用
                    setViewEnable(mImgBtnStop);

                    // 录音配置按钮不可用
                    setViewDisable(mImgBtnSetting);

                    break;

                // Stops whatever is active: accompaniment or saved-record playback, and any
                // non-idle recording.
                case imgBtnStopID:
                    // 如果附属功能界面处于开启状态，录完音后直接禁用，防止录音过程不能更改音频策略
                    setSeekBarInVisible();

                    // 停止录音时告诉ebx
                    HashMap<String, Object> componentValueMap = new HashMap<>();
                    // The map carries behaviorFun 3 and goes out with code 22 and the entity id on
                    // every stop press, even when nothing was recording.
                    componentValueMap.put("behaviorFun", 3);
                    readPluginInfo(22, componentValueMap, mEntity.getId());

                    // 停止音频播放
                    if (mPlayer != null) {
                        mPlayer.stopPlayBack();
                    }
                    // Cleared here so the player's completion listener does not repeat its button
                    // reset after a manual stop.
                    isPlayingRecordFile = false;

                    // 停止录音定时和录音操作（状态0为停止）
                    if (mRecorder != null && mRecorder.getState() != Recorder.IDLE_STATE) {
                        // A paused recording is stopped too, since only IDLE_STATE is skipped.
                        mRecorder.stopRecording();

                        // 录音后弹出对话框，是否保存录音
                        showConfirmDialog();
                        // The dialog does not block, so this line runs before the user chooses;
                        // the save and discard paths still need mCurrentRecord, which stays set
                        // until one of them clears it.
                        mRecorder.setState(Recorder.IDLE_STATE);
                    }
                    // 录音图标更换
                    mImgBtnRecorder.setImageResource(R.drawable.recorder_recording);

                    // 录音控制区域
                    setViewEnable(mImgBtnAccompanment);
                    // The record button is enabled again here because playing a saved record
                    // disables it.
                    setViewEnable(mImgBtnRecorder);
                    setViewEnable(mImgBtnRecordFileList);

                    setViewEnable(mImgBtnSetting);

                    // 录音停止控制
                    setViewDisable(mImgBtnStop);
                    break;

                // The settings view lives in mParent rather than in a popup; it is created hidden
                // on the first press.
                case imgBtnSettingID:
                    // 录音功能设置
                    if (mSettingview == null) {
                        // 创建配置界面
                        mSettingview = new Settingview(mContext, mEntity.getAudioSpeedName(), mEntity.getAudioToneNames());
                        initViews(mSettingview);
                    }

                    // A null tag marks the first press: the view is placed relative to the pressed
                    // button and shown, and the audio path listener is attached once. Later
                    // presses only toggle visibility and keep the first position.
                    if (mSettingview.getTag() == null) {
                        // 布局显示位置
                        resetLayoutPosition(v, mSettingview);
                        // 第一次始化数据
                        mSettingview.setTag("1");
                        mSettingview.setOnAudioPathChangedListener(mAudioPathChangedListener);
                    } else {
                        // 设置可见性
                        if (mSettingview.isShown()) {
                            mSettingview.setVisibility(View.INVISIBLE);
                        } else {
                            mSettingview.setVisibility(View.VISIBLE);
                        }
                    }

                    break;

                // Creates the accompaniment view once and shows it in a popup; opening it hides
                // the settings view first.
                case imgBtnAccompanmentID:
                    // 如果附属功能界面处于开启状态，录完音后直接禁用，防止录音过程不能更改音频策略
                    setSeekBarInVisible();
                    if (mAccompanmentView == null) {
                        mAccompanmentView = new AccompanmentView(mContext, mParent, mEntity.getPercussionList(), mEntity);
                    }
                    showPopupWindowForAccompantView();
                    break;

                case imgBtnRecordFileListID:
                    // 如果附属功能界面处于开启状态，录完音后直接禁用，防止录音过程不能更改音频策略
                    setSeekBarInVisible();
                    // Built once with the entity's page and id; the item listener plays records
                    // and keeps the badge count current.
                    if (mRecordListView == null) {
                        mRecordListView = new RecordListView(mContext,
                                mEntity.getPageIndex(), mEntity.getId());
                        mRecordListView.setOnCustomItemListener(mIRecordFileItemListener);

                        mRecordListView.setOnCustomItemLongClickListener(new RecordListView.IOnItemLongClickListener() {

                            @Override
                            public void onItemLongClick(EducationRecord record, int position) {
                                // 在录音列表中长按删除音频文件的同时需要关掉音频播放
                                // 停止音频播放
                                if (mPlayer != null && mPlayer.isPlaying()) {
                                    // Only a playing player is stopped; a paused accompaniment is
                                    // left as it is.
                                    mPlayer.stopPlayBack();
                                }
                            }
                        });
                    }

                    showPopupWindowForRecordFileList();

                    break;
            }

        }
    };

    /**
     * @param context 上下文对象
     * @param record  点读组件对象
     * @param parent  控制条父容器
     */
    public ControlBarView(Context context, Record record, FrameLayout parent) {
        super(context);
        this.mContext = context;
        this.mParent = parent;
        this.mEntity = record;

        // 创建录音控件使用的样式
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        // One params object is shared by every button; FILL_PARENT with weight 1 in a horizontal
        // layout gives each child an equal share of the bar's width.
        layoutParams.weight = (float) 1.0;
        setOrientation(HORIZONTAL);

        // The preference reads must come before initViews, because initRecordListBtn calls
        // getRecordCount, which queries with mUserID, mBookID and mEntity.
        SharedPreferences br = mContext.getSharedPreferences("data",
                Context.MODE_PRIVATE);//获取数据,默认unknowUser
        mUserID = br.getString("user_id", "unknowUser");
        mBookID = br.getString("bookID", "unknowBook");

        // 根据点读标记生成录音控制条
        // 录音配置类型
        initViews(record.getBarStyle());
        // 播放本地伴奏	
        AndroidUtils.enDeCryption(record.getAccompanimentPath());
        // Stored after initViews; it is first read when the record button prepares the player.
        mAccompanimentPath = record.getAccompanimentPath();
    }

    /**
     * <p>
     * 根据控制条配置布局
     * </p>
     *
     * @param barStyle
     */
    private void initViews(int barStyle) {
        // 录音
        mImgBtnRecorder = new ImageButton(mContext);
        // Record and stop are added first for every style, so the order in the bar is record,
        // stop, the optional buttons, then the list button.
        initImageButton(mImgBtnRecorder, R.drawable.button_left_bg,
                R.drawable.recorder_recording, imgBtnRecordID);

        // 录音停止
        mImgBtnStop = new ImageButton(mContext);
        initImageButton(mImgBtnStop, R.drawable.btn_bg_for_recorder,
                R.drawable.recorder_stop, imgBtnStopID);

        // Style 1 adds settings, 2 accompaniment and 3 both; any other value adds neither and
        // leaves those fields null, which setViewEnable and setViewDisable accept.
        switch (barStyle) {
            // 配置
            case 1:
                mImgBtnSetting = new ImageButton(mContext);
                initImageButton(mImgBtnSetting, R.drawable.btn_bg_for_recorder,
                        R.drawable.recorder_setting, imgBtnSettingID);
                break;
            // 伴奏
            case 2:
                mImgBtnAccompanment = new ImageButton(mContext);
                initImageButton(mImgBtnAccompanment,
                        R.drawable.btn_bg_for_recorder,
                        R.drawable.recorder_accompant, imgBtnAccompanmentID);
                break;
            // 配置和伴奏
            case 3:
                mImgBtnSetting = new ImageButton(mContext);
                initImageButton(mImgBtnSetting, R.drawable.btn_bg_for_recorder,
                        R.drawable.recorder_setting, imgBtnSettingID);

                mImgBtnAccompanment = new ImageButton(mContext);
                initImageButton(mImgBtnAccompanment,
                        R.drawable.btn_bg_for_recorder,
                        R.drawable.recorder_accompant, imgBtnAccompanmentID);
                break;
        }

        // 录音列表
        addView(initRecordListBtn());
        // 等待录音时，停止按钮不可用
        setViewDisable(mImgBtnStop);
    }

    /**
     * Wraps the list button in a FrameLayout that takes the shared weighted params, so the badge
     * can overlay its corner while the pair still fills one slot of the bar.
     */
    private View initRecordListBtn() {
        FrameLayout frameLayout = new FrameLayout(mContext);
        frameLayout.setLayoutParams(layoutParams);
        mImgBtnRecordFileList = new ImageButton(mContext);
        mImgBtnRecordFileList.setOnClickListener(clickListener);
        mImgBtnRecordFileList.setLayoutParams(layoutParams);
        mImgBtnRecordFileList.setBackgroundResource(R.drawable.button_right_bg);
        mImgBtnRecordFileList.setImageResource(R.drawable.recorder_file_list);
        mImgBtnRecordFileList.setId(imgBtnRecordFileListID);
        mImgBtnRecordFileList.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mImgBtnRecordFileList.setPadding(0, 0, 0, 0);
        frameLayout.addView(mImgBtnRecordFileList);

        txtRecordSum = new TextView(mContext);
        txtRecordSum.setBackgroundResource(R.drawable.metronome_light_on);
        txtRecordSum.setTextColor(Color.BLACK);
        txtRecordSum.setTypeface(Typeface.DEFAULT_BOLD);
        txtRecordSum.setGravity(Gravity.CENTER);
        txtRecordSum.setTextSize(10);
        // The badge has a fixed 20 by 20 size, scaled by AndroidUtils.transform, and is pinned to
        // the frame's top-right corner.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                AndroidUtils.transform(20), AndroidUtils.transform(20), Gravity.RIGHT | Gravity.TOP);
        frameLayout.addView(txtRecordSum, params);

        // 设置初始状态
        int recordCount = getRecordCount();
        // The first badge state comes straight from the database, so it shows before the list view
        // is ever built.
        setTxtRecordSumVisible(recordCount);

        return frameLayout;
    }

    /**
     * Opens the database lazily because the first call comes from the constructor, before
     * onRender; a null list counts as zero records.
     */
    private int getRecordCount() {
        if (mSqLiteDatabase == null) {
            mSqLiteDatabase = new RecorderSQLiteDatabase(mContext);
        }
        // 初始化列表
        List<EducationRecord> list = mSqLiteDatabase
                .getRecorderFilesPath(mUserID, mBookID, mEntity.getPageIndex(),
                        mEntity.getId());

        int size = 0;
        if (list != null) {
            size = list.size();
        }
        return size;
    }

    /**
     * <p>
     * 初始化播放键的样式
     * </p>
     *
     * @param imageButton
     * @param backGroundRes
     * @param imageRes
     * @param id
     */
    private void initImageButton(ImageButton imageButton, int backGroundRes,
                                 int imageRes, int id) {
        // Every button shares layoutParams and clickListener, and the order of the addView calls
        // fixes its position in the bar.
        imageButton.setLayoutParams(layoutParams);
        imageButton.setBackgroundResource(backGroundRes);
        imageButton.setImageResource(imageRes);
        imageButton.setId(id);
        imageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageButton.setPadding(0, 0, 0, 0);
        addView(imageButton);
        imageButton.setOnClickListener(clickListener);
    }

    /**
     * 判断录音服务是否在使用
     *
     * @return
     */
    private boolean isRecording() {
        // Looks only at this bar's own recorder; PAUSE_STATE and IDLE_STATE both give false.
        return (mRecorder != null && mRecorder.getState() == Recorder.RECORDING_STATE);
    }

    /**
     * <p>
     * 录音列表视图
     * </p>
     */
    private void showPopupWindowForRecordFileList() {
        // 显示popupWindow
        if (mPopupRecordFileListView == null) {
            // Anchored to the list button through showAsDropDown; the offsets are worked out only
            // here, when the popup is first created.
            mPopupRecordFileListView = new PopupWindow(
                    mRecordListView.getViews(), PopupWindowWidth,
                    PopupWindowHeight);
            mPopupRecordFileListView.setBackgroundDrawable(mContext
                    .getResources().getDrawable(R.drawable.progressbar_h_bg));

            mImgBtnRecordFileList.getLocationOnScreen(fileListBtnLocation);
            int y = fileListBtnLocation[1];
            // Opens below the button when its screen top is less than the popup height plus 50;
            // otherwise the y offset lifts the popup by the button height, its own height and a 5
            // px gap so its bottom sits just above the button. The x offset centres it: for a 310
            // px popup over a 100 px button, xOff = -(310 - 100) / 2 = -105.
            if (y < PopupWindowHeight + 50) {// 显示在控制条下部
                xOff = -(PopupWindowWidth - mImgBtnRecordFileList.getWidth()) / 2;
                yOff = 5;
            } else {// 显示在控制条的上部
                xOff = -(PopupWindowWidth - mImgBtnRecordFileList.getWidth()) / 2;
                yOff = -(mImgBtnRecordFileList.getHeight() + PopupWindowHeight + 5);
            }
        }

        // Outside touch together with the background drawable set above lets a tap outside close
        // the popup; focusable lets the list items take focus.
        mPopupRecordFileListView.setOutsideTouchable(true);
        // 确保下拉列表中的子控件默认获取焦点
        mPopupRecordFileListView.setFocusable(true);
        mPopupRecordFileListView.showAsDropDown(mImgBtnRecordFileList, xOff,
                yOff);
    }

    /**
     * <p>
     * 辅助录音功能界面pop
     * </p>
     */
    private void showPopupWindowForAccompantView() {
        mAccompanmentView.getView().setVisibility(View.VISIBLE);
        // 显示popupWindow
        if (mPopupAccompantViews == null) {
            // Built once, like the list popup, with offsets fixed from the button position at that
            // moment.
            mPopupAccompantViews = new PopupWindow(
                    mAccompanmentView.getView(), AccompantViewWidth,
                    AccompantViewHeight);
            mPopupAccompantViews.setBackgroundDrawable(mContext.getResources()
                    .getDrawable(R.drawable.progressbar_h_bg));

            mImgBtnAccompanment.getLocationOnScreen(accompantLocation);
            int y = accompantLocation[1];

            // The above-or-below test here compares the button's screen top with the popup width
            // minus 10; the offsets otherwise follow the same centre-and-lift pattern as the list
            // popup.
            if (y < AccompantViewWidth - 10) {// 显示在控制条下部
                xOffAccompant = -(AccompantViewWidth - mImgBtnAccompanment
                        .getWidth()) / 2;
                yOffAccompant = 5;
            } else {// 显示在控制条的上部
                xOffAccompant = -(AccompantViewWidth - mImgBtnAccompanment
                        .getWidth()) / 2;
                yOffAccompant = -(mImgBtnAccompanment.getHeight() + AccompantViewHeight + 5);
            }
        }

        mPopupAccompantViews.setOutsideTouchable(true);
        // 确保下拉列表中的子控件默认获取焦点
        mPopupAccompantViews.setFocusable(true);
        mPopupAccompantViews.showAsDropDown(mImgBtnAccompanment,
                xOffAccompant, yOffAccompant);

    }

    /**
     * <p>
     * 将传入的视图隐藏后加入父布局
     * </p>
     *
     * @param view
     */
    private void initViews(View view) {
        // Overload used for the settings view: it is attached to mParent hidden, and
        // resetLayoutPosition makes it visible later.
        view.setVisibility(View.INVISIBLE);
        mParent.addView(view);
    }

    /**
     * <P>
     * 重新布局功能界面位置
     * </P>
     *
     * @param view       参考控件
     * @param myObjecter 需要更加位置的控件
     */
    private void resetLayoutPosition(View view, View myObjecter) {
        // Centres myObjecter horizontally on the reference button and places it above or below the
        // bar. Width and height are read from the target's current layout params, so those must
        // already hold pixel sizes.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT);
        ViewGroup.LayoutParams layoutParams = myObjecter.getLayoutParams();

        // The bar's left plus the button's centre gives the anchor x in the bar's parent; for
        // example, bar left 40, button spanning 100 to 200 and a target 300 wide give 40 + 150 -
        // 150 = 40.
        params.leftMargin = getLeft()
                + (view.getLeft() + view.getRight()) / 2
                - layoutParams.width / 2;
        // Above the bar when its top leaves room for the target height plus 5 px: a bar top of 400
        // and height 200 give topMargin 195; otherwise it goes 5 px below the bar.
        if (getTop() > layoutParams.height + 5) {
            // 显示在控制条的上部
            params.topMargin = getTop() - layoutParams.height
                    - 5;
        } else {
            params.topMargin = getTop() + getHeight() + 5;
        }

        myObjecter.setLayoutParams(params);
        myObjecter.setVisibility(View.VISIBLE);
    }

    /**
     * <p>
     * 设置拖动条不可见
     * </p>
     */
    private void setSeekBarInVisible() {
        // Hides the settings view only while it is visible; called before recording, stopping, or
        // opening either popup.
        if (mSettingview != null && mSettingview.getVisibility() == View.VISIBLE) {

            AndroidUtils.enDeCryption(mAccompanimentPath);

            mSettingview.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reused buffers for getLocationOnScreen, filled only when a popup is first built.
     */
    private int[] fileListBtnLocation = new int[2];
    private int[] accompantLocation = new int[2];

    /**
     * True only while a saved record plays through mPlayer; it lets the shared completion listener
     * tell that case apart from the accompaniment ending.
     */
    private boolean isPlayingRecordFile = false;

    /**
     * Plays a tapped saved record and locks the recording controls until playback completes or
     * stop is pressed.
     */
    private RecordListView.IOnItemClickListener mIRecordFileItemListener = new RecordListView.IOnItemClickListener() {

        @Override
        public void onItemClick(EducationRecord item, int position) {
            if (mPlayer == null) {
                mPlayer = new RecordPlayer();
                mPlayer.setOnPlayerCompleteListener(mPlayerCompleteListener);
            }
            // 录音文件路径
            String path = EducationRecordUtil.getFileName(item.getUserId(), item.getId(), "record.amr");

            // Both names sit in the record's folder; the mp3 wins when it exists, otherwise the
            // amr path is used.
            String mp3Path = EducationRecordUtil.getFileName(item.getUserId(), item.getId(),
                    "record.mp3");

            // 存在mp3文件时优先播放mp3
            if (new File(mp3Path).exists()) {
                path = mp3Path;
            }

            // A failed prepare returns before any button state changes, so the bar stays as it
            // was.
            if (!mPlayer.prepare(path)) {
                return;
            }
            mPlayer.startPlay();
            // Set after startPlay so mPlayerCompleteListener restores the buttons when this file
            // ends.
            isPlayingRecordFile = true;
            // 录音按钮禁用
            setViewDisable(mImgBtnRecorder);
            // 配置按钮
            setViewDisable(mImgBtnSetting);

            // 设置辅助按钮不可用
            setViewDisable(mImgBtnAccompanment);

            // 设置播放按钮不可用
            setViewDisable(mImgBtnRecorder);

            // 录音播放时，停止按钮可用
            setViewEnable(mImgBtnStop);

            // 关闭弹出列表视图
            if (mPopupRecordFileListView != null
                    && mPopupRecordFileListView.isShowing()) {
                mPopupRecordFileListView.dismiss();
            }
        }

        @Override
        public void getRecordCount(int count) {
            // The list view reports its count here, which keeps the badge current after list
            // changes.
            setTxtRecordSumVisible(count);
        }
    };

    /**
     * Fires on every completion of the shared player; the flag limits the reset to saved-record
     * playback, so an accompaniment ending mid-recording leaves the recording controls alone.
     */
    private RecordPlayer.IOnPlayerComplete mPlayerCompleteListener = new RecordPlayer.IOnPlayerComplete() {

        @Override
        public void onComplete() {
            if (isPlayingRecordFile) {
                setViewDisable(mImgBtnStop);

                // 录音配置可点
                setViewEnable(mImgBtnSetting);

                // 录音播放键可用
                setViewEnable(mImgBtnRecorder);

                // 录音列表/播放主播放键
                setViewEnable(mImgBtnRecordFileList);

                // 伴奏按钮可用
                setViewEnable(mImgBtnAccompanment);

                isPlayingRecordFile = false;
            }
        }
    };

    // 进度条状态启监听
    private PlayerProgressBarView.IOnProgressbarComplete mOnProgressbarComplete = new PlayerProgressBarView.IOnProgressbarComplete() {

        @Override
        public void onComplete(int action) {
            // Action 1 saves and 3 discards, both sent from showConfirmDialog; 2 only restores the
            // buttons, and other values do nothing.
            switch (action) {
                // 保存录音文件
                case 1:
                    // The recorder is told to keep its file first, then mCurrentRecord is
                    // inserted; if the insert fails, the recorder's file is dropped and the
                    // record's folder deleted.
                    mRecorder.saveRecordFile();
                    boolean b = saveRecordFile();

                    if (b) {// 保存录音成功
                        // An open list view refreshes itself; otherwise the badge is recounted
                        // from the database directly.
                        if (mRecordListView != null) {
                            mRecordListView.refreshRecordList();
                        } else {
                            int recordCount = getRecordCount();
                            setTxtRecordSumVisible(recordCount);
                        }
                    } else {// 保存录音失败
                        mRecorder.unSaveRecordFile();
                        // Must run before mCurrentRecord is cleared below, because the folder path
                        // is built from it and is empty when it is null.
                        FileHandlerUtil.deleteDirectory(getRecordFilePath(GETRECORDPATH));
                    }

                    // Record and settings buttons stay as the stop handler left them, enabled;
                    // only stop, list and accompaniment are set here.
                    mRecorder.setState(Recorder.IDLE_STATE);
                    mCurrentRecord = null;

                    // 录音按钮样式
                    mImgBtnRecorder.setImageResource(R.drawable.recorder_recording);
                    // 录音停止按钮禁用
                    setViewDisable(mImgBtnStop);
                    // 录音列表/播放主播放键
                    setViewEnable(mImgBtnRecordFileList);
                    setViewEnable(mImgBtnAccompanment);

                    break;

                case 2:
                    // 恢复录音、配置和伴奏按钮
                    setViewEnable(mImgBtnRecorder);
                    setViewEnable(mImgBtnSetting);
                    setViewEnable(mImgBtnAccompanment);

                    // 录音停止按钮禁用
                    setViewDisable(mImgBtnStop);
                    break;

                // 不保存录音文件
                case 3:

                    mRecorder.unSaveRecordFile();
                    mRecorder.setState(Recorder.IDLE_STATE);

                    // 录音列表/播放主播放键
                    setViewEnable(mImgBtnRecordFileList);
                    setViewEnable(mImgBtnAccompanment);

                    // 录音停止按钮禁用
                    setViewDisable(mImgBtnStop);

                    // 录音按钮样式
                    mImgBtnRecorder.setImageResource(R.drawable.recorder_recording);

                    // Runs before mCurrentRecord is nulled, since getRecordFilePath builds the
                    // folder from it.
                    FileHandlerUtil.deleteDirectory(getRecordFilePath(GETRECORDPATH));
                    mCurrentRecord = null;

                    break;
            }
        }
    };

    /**
     * Takes a new accompaniment path only while the settings view is visible; the path is used the
     * next time the player is prepared from scratch rather than resumed.
     */
    private Settingview.IAudioPathChangedListener mAudioPathChangedListener = new Settingview.IAudioPathChangedListener() {

        @Override
        public void audioPathChanged(String path) {
            if (mSettingview.getVisibility() == View.VISIBLE) {
                mAccompanimentPath = path;
            }
        }
    };

    /**
     * <p>
     * 设置控件可操作
     * </p>
     *
     * @param view
     */
    private void setViewEnable(View view) {
        // Accepts null, so buttons absent from the chosen bar style can be passed; full opacity
        // marks the enabled state.
        if (view != null) {
            view.setEnabled(true);
            // 是透明的效果
            view.setAlpha(1);
        }
    }

    /**
     * <p>
     * 设置view不可操作
     * </p>
     *
     * @param view
     */
    private void setViewDisable(View view) {
        // Disabled buttons are drawn at 0.8 alpha instead of being hidden.
        if (view != null) {
            view.setEnabled(false);
            // 是透明的效果
            view.setAlpha((float) 0.8);
        }
    }

    /**
     * <p>
     * 设置录音总数显示
     * </p>
     *
     * @param recordCount
     */
    private void setTxtRecordSumVisible(int recordCount) {
        // Zero or negative counts hide the badge with INVISIBLE, which keeps its space in the
        // frame.
        if (recordCount > 0) {
            txtRecordSum.setText(recordCount + "");
            txtRecordSum.setVisibility(View.VISIBLE);
        } else {
            txtRecordSum.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Inserts mCurrentRecord, reopening the database if onDestory closed it, and returns
     * insertRecorder's result, which the save path treats as success or failure.
     */
    private boolean saveRecordFile() {
        if (mSqLiteDatabase == null) {
            mSqLiteDatabase = new RecorderSQLiteDatabase(mContext);
        }
        boolean insertResult = mSqLiteDatabase.insertRecorder(mCurrentRecord);
        return insertResult;
    }

    /**
     * 录音停止之后显示
     */
    private void showConfirmDialog() {
        // The dialog returns at once, and a choice arrives later through mOnProgressbarComplete:
        // Save sends action 1, and the neutral cancel button sends action 3.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("需要保存录音文件吗?");
        builder.setPositiveButton(mContext.getString(R.string.save),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 保存到数据库中
                        mOnProgressbarComplete
                                .onComplete(1);
                        // 关闭对话框
                        dialog.cancel();
                    }
                });

        builder.setNeutralButton(mContext.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mOnProgressbarComplete
                                .onComplete(3);

                    }
                });

        builder.create();
        builder.show();
    }

    @Override
    public void recordSaved() {

    }

    @Override
    public void recordCancle() {

    }

    @Override
    public void recordCreated() {
        // Builds a fresh EducationRecord from the book, the user, the entity id as a string, the
        // page and the fixed value 21; its user id and id then name the folder for every later
        // file path.
        mCurrentRecord = EducationRecordManager.getNewRecord(mBookID, mUserID,
                mEntity.getId() + "", mEntity.getPageIndex(),
                21);
    }

    /**
     * 通过文件风类型区别文件
     *
     * @param fileType
     * @return
     */
    private String getRecordFilePath(int fileType) {
        // With no current record the result is an empty string for every type. Type 0 names
        // record.amr, type 1 prefixes the current time in milliseconds so each resumed segment
        // gets its own file, and any other value passes null as the name to get the folder.
        if (mCurrentRecord != null) {
            if (fileType == 0) {
                // 存储音频信息文件路径
                return EducationRecordUtil.getFileName(
                        mCurrentRecord.getUserId(), mCurrentRecord.getId(),
                        "record.amr");
            } else if (fileType == 1) {
                // 存储音频信息文件路径
                return EducationRecordUtil.getFileName(
                        mCurrentRecord.getUserId(), mCurrentRecord.getId(),
                        System.currentTimeMillis()
                                + "record.amr");
            } else {
                // 存储音频信息文件夹路径
                return EducationRecordUtil.getFileName(
                        mCurrentRecord.getUserId(), mCurrentRecord.getId(),
                        null);
            }

        }
        return "";
    }

    /**
     * Pauses the shared player and stops a recording that is running; a paused recording is left
     * as it is.
     */
    public void onPause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
        if (mRecorder != null && mRecorder.getState() != Recorder.IDLE_STATE) {
            if (mRecorder.getState() == Recorder.RECORDING_STATE) {
                mRecorder.stopRecording();
            }
        }
    }

    /**
     * <p>
     * 录音组件渲染
     * </p>
     */
    public void onRender() {
        // Reopens the database after onDestory, lets an existing list view render, and pre-builds
        // the accompaniment view when the bar style includes that button.
        if (mSqLiteDatabase == null) {
            mSqLiteDatabase = new RecorderSQLiteDatabase(mContext);
        }
        if (mRecordListView != null) {
            mRecordListView.onRender();
        }

        if (mImgBtnAccompanment != null && mAccompanmentView == null) {
            mAccompanmentView = new AccompanmentView(mContext, mParent, mEntity.getPercussionList(), mEntity);
        }

    }

    public void onDestory() {

        // Only a playing player is stopped and the buttons reset; a paused player keeps its state.
        if (mPlayer != null && mPlayer.isPlaying()) {

            mPlayer.stopPlayBack();
            // 录音配置可点
            setViewEnable(mImgBtnSetting);

            // 录音播放键可用
            setViewEnable(mImgBtnRecorder);

            // 录音列表/播放主播放键
            setViewEnable(mImgBtnRecordFileList);

            // 伴奏按钮可用
            setViewEnable(mImgBtnAccompanment);

            // 录音停止按钮禁用
            setViewDisable(mImgBtnStop);
        }

        // A running recording is stopped and its file and folder discarded, while a paused one
        // keeps its files; in both cases the record icon returns to its idle image.
        if (mRecorder != null && mRecorder.getState() != Recorder.IDLE_STATE) {
            if (mRecorder.getState() == Recorder.RECORDING_STATE) {
                mRecorder.stopRecording();
                mRecorder.unSaveRecordFile();
                FileHandlerUtil.deleteDirectory(getRecordFilePath(GETRECORDPATH));
            }
            mImgBtnRecorder.setImageResource(R.drawable.recorder_recording);
        }
        if (mSqLiteDatabase != null) {
            mSqLiteDatabase.close();
        }
        // Nulled so that saveRecordFile, getRecordCount and onRender reopen it on next use.
        mSqLiteDatabase = null;

        if (mRecordListView != null) {
            mRecordListView.onDestory();
        }
    }

    /**
     * 释放播放、录音、列表和伴奏资源
     */
    public void onRelease() {

        // Any non-idle recording, paused ones included, is discarded here, and the bar's child
        // views are then removed.
        if (mPlayer != null)
            mPlayer.destory();
        if (mRecorder != null && mRecorder.getState() != Recorder.IDLE_STATE) {
            mRecorder.stopRecording();
            mRecorder.unSaveRecordFile();
            FileHandlerUtil.deleteDirectory(getRecordFilePath(GETRECORDPATH));
        }
        if (mRecordListView != null) {

            mRecordListView.releaseResource();
        }

        if (mAccompanmentView != null) {
            mAccompanmentView.release();
        }

        removeAllViews();
    }
}
