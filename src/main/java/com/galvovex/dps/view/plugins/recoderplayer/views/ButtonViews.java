/*
 * Builds a vertical control strip that plays an accompaniment track, records the user's voice to a
 * file beside it, and plays that recording back. A top row holds the progress bar and, once first
 * used, a setting panel and a musical panel. A bottom row holds eight image buttons that share one
 * click listener, which dispatches on view ids. Two fields drive the strip: operateState says
 * which activity is in progress and audioStatus says whether it is running or finished, and after
 * each click or handler message refreshButtonsState turns that pair into enabled and dimmed
 * buttons. The constructor's order matters: prepare() must create the progress bar before
 * intializedLayout adds it and before the seek listener is attached.
 */
package com.galvovex.dps.view.plugins.recoderplayer.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.plugins.recoderplayer.IOnExitListener;
import com.galvovex.dps.view.plugins.recoderplayer.RecorderAndPlayerView;
import com.galvovex.dps.view.plugins.recoderplayer.medium.Recorder;
import com.galvovex.dps.view.plugins.recoder.settingview.Settingview;

import java.io.File;

/**
 * 按钮布局管理
 */
public class ButtonViews extends LinearLayout {

	private final String TAG = "ButtonViews";
	/**
	 * Kept apart from the codes 0, 1 and 2 that handleMessage also switches on, so the dialog
	 * message cannot be mistaken for one of them.
	 */
	private final int DISMISS_PROGRESS_DIALOG = 101;
	private LinearLayout buttonsLinearLayout;
	private ImageButton imgBtnPlay, imgBtnBackPlay, imgBtnStop,
			imgBtnDeleteRecord, imgBtnRecord, imgBtnExit, imgBtnMusical,
			imgBtnSet;
	/**
	 * Accompaniment player, created in prepare() and reloaded after every stop, recording or
	 * reset; release() sets it to null, after which only the Play click recreates it.
	 */
	private MediaPlayer mMediaPlayer = null;
	/**
	 * Created lazily on the first recording or playback, so every path that sets RECORD or
	 * PLAYBACK already has a Recorder when stop or seek uses it.
	 */
	private Recorder recorder = null;
	private OperateStateEnum operateState = OperateStateEnum.NONE;
	private AudioStatus audioStatus = AudioStatus.NONE;
	private Context context;
	private PlayerProgressBarView progressBarView = null;
	private Settingview settingview = null;
	private MusicalView musicalView = null;
	private ProgressDialog mProgressDialog = null;
	private LayoutParams layoutParams;
	/**
	 * Set in the constructor by plain concatenation, so audioParentPath must end with a separator,
	 * e.g. "/sdcard/song/" gives "/sdcard/song/recorder.amr".
	 */
	public String recorder_path;
	private IOnExitListener exitListener;
	private LinearLayout flowTopLayout;
	private String audioParentPath;
	private View rootView;

	/**
	 * Small view ids that the click switch matches on; each must stay unique among the eight
	 * buttons.
	 */
	private static final int imgBtnPlayID = 1;
	private static final int imgBtnStopID = 2;
	private static final int imgBtnRecordID = 3;
	private static final int imgBtnBackPlayID = 4;
	private static final int imgBtnSetID = 5;
	private static final int imgBtnMusicalID = 6;
	private static final int imgBtnDeleteRecordID = 7;
	private static final int imgBtnExitID = 8;

	/**
	 * Every case only changes players, panels and the two state fields, and the shared refresh
	 * after the switch then updates which buttons can be pressed.
	 */
	OnClickListener clickListener = new OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			// 播放
			case imgBtnPlayID:
				if(settingview != null)
					settingview.setVisibility(GONE);
				if(musicalView != null)
					musicalView.setVisibility(GONE);
				progressBarView.setIsRecording(false);
				setOperateState(OperateStateEnum.PLAY);
				// The null case is reached after release(); the reset, stream type, helper call,
				// data source and prepare sequence matches prepare().
				if (mMediaPlayer == null) {
					mMediaPlayer = new MediaPlayer();
					mMediaPlayer.reset();
					mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					try {
						// 解密
						AndroidUtils.enDeCryption(audioParentPath+"accom.mp3");
						mMediaPlayer.setDataSource(audioParentPath+"accom.mp3");
						mMediaPlayer.prepare();
					} catch (Exception e1) {
						// A failed load is only printed, so the player may stay unprepared and the
						// later start or getDuration runs on it anyway.
						e1.printStackTrace();
					}
				}
				// The button toggles: while the track plays it pauses and hides the bar; otherwise
				// it starts or resumes and shows the pause icon.
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.pause();
					imgBtnPlay.setImageResource(R.drawable.play);
					setAudioSate(AudioStatus.NONE);
					progressBarView.setVisibility(GONE);
					LogTag.w("audio", "暂停");
					progressBarView.pauseRun();
				} else {
					mMediaPlayer.start();
					// The bar counts whole seconds: a 185,400 ms track gives a maximum of 185,
					// with the remainder dropped.
					progressBarView.setMax(mMediaPlayer.getDuration() / 1000);
					progressBarView.setVisibility(VISIBLE);
					progressBarView.startRun();
					imgBtnPlay.setImageResource(R.drawable.pause);
					setAudioSate(AudioStatus.IS_RUNNING);
				}
				break;

			// 停止
			case imgBtnStopID:
				// What Stop does depends on which activity the current operateState names; NONE
				// only hides the bar below.
				switch (operateState) {

				// 回放的时候点了停止
				case PLAYBACK:
					recorder.stopPlayback();
					progressBarView.stopRun();
					setAudioSate(AudioStatus.COMPLETE);
					break;

				// 播放的时候点了停止
				case PLAY:
					// A stopped MediaPlayer cannot start again until it is reset and prepared, so
					// reloading here lets the next Play click begin from the start.
					mMediaPlayer.stop();
					mMediaPlayer.reset();
					try {
						// 解密
						AndroidUtils.enDeCryption(audioParentPath+"accom.mp3");
						mMediaPlayer.setDataSource(audioParentPath+"accom.mp3");
						mMediaPlayer.prepare();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					progressBarView.stopRun();
					imgBtnPlay.setImageResource(R.drawable.play);
					setAudioSate(AudioStatus.COMPLETE);
					break;

				// 录制的时候点了停止
				case RECORD:
					// 阻止上层容器拦截触摸事件
					ButtonViews.this.getParent().getParent()
							.requestDisallowInterceptTouchEvent(true);
					// The grandparent call above assumes the strip sits at least two layouts deep
					// in the view tree; the accompaniment that ran alongside the recording is then
					// reloaded.
					if (mMediaPlayer != null) {
						mMediaPlayer.stop();
						mMediaPlayer.reset();
						try {
							AndroidUtils.enDeCryption(audioParentPath+"accom.mp3");
							mMediaPlayer.setDataSource(audioParentPath+"accom.mp3");
							mMediaPlayer.prepare();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}

					// 正在录制时，在后台线程中结束录制并保存
					if (recorder.getState() == Recorder.RECORDING_STATE) {
						showProgressDialog();

						new Thread(new Runnable() {

							public void run() {
								recorder.stopRecording();
								Message msg = new Message();
								msg.what = DISMISS_PROGRESS_DIALOG;
								mainHandler.sendMessage(msg);
							}
						}).start();
					}

					// These steps run at once and do not wait for the worker thread to finish
					// saving.
					progressBarView.stopRun();
					setAudioSate(AudioStatus.COMPLETE);
					break;

				case NONE:
					break;
				}
				// Runs for every stop case, including NONE.
				progressBarView.setVisibility(GONE);
				break;

			// 录制
			case imgBtnRecordID:
				if(settingview != null)
					settingview.setVisibility(GONE);
				if(musicalView != null)
					musicalView.setVisibility(GONE);
				// This flips the bar's visibility, so a bar that was already showing is hidden
				// here.
				if (progressBarView.getVisibility() == GONE) {
					progressBarView.setVisibility(VISIBLE);
				} else {
					progressBarView.setVisibility(GONE);
				}

				if (recorder == null) {
					recorder = new Recorder();
				}
				// The recording starts before the state changes, and the accompaniment below is
				// restarted from the beginning so both run together.
				recorder.startRecording(recorder_path);
				setOperateState(OperateStateEnum.RECORD);
				setAudioSate(AudioStatus.IS_RUNNING);
				progressBarView.setIsRecording(true);
				if (mMediaPlayer != null) {
					mMediaPlayer.reset();
					try {
						AndroidUtils.enDeCryption(audioParentPath+"accom.mp3");
						mMediaPlayer.setDataSource(audioParentPath+"accom.mp3");
						mMediaPlayer.prepare();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					mMediaPlayer.start();
				}
				// 设置总时间
				if (mMediaPlayer != null)
					progressBarView.setMax(mMediaPlayer.getDuration() / 1000);
				// When mMediaPlayer is null the maximum keeps its previous value.
				progressBarView.startRun();
				break;

			// 回放
			case imgBtnBackPlayID:
				if(musicalView != null){
					musicalView.setVisibility(GONE);
				}
				
				if(settingview != null){
					settingview.setVisibility(GONE);
				}
				
				// Without a saved recording the click only hides the panels and leaves the state
				// as it was.
				if (recordFileExist()) {
					setOperateState(OperateStateEnum.PLAYBACK);
					backPlay();
				}
				break;

			// 设置
			case imgBtnSetID:
				// The panel is built and added next to the progress bar only once; later clicks
				// just toggle its visibility.
				if(settingview == null){
					settingview = new Settingview(context, null, null);
					flowTopLayout.addView(settingview);
					settingview.setAudioParentPath(audioParentPath);
				}
				progressBarView.setVisibility(GONE);
				if(musicalView != null){
					musicalView.setVisibility(GONE);
				}
				if(settingview.getVisibility() == GONE){
					settingview.setVisibility(VISIBLE);
				}else if(settingview.getVisibility() == VISIBLE){
					settingview.setVisibility(GONE);
				}
				break;

			// 乐曲
			case imgBtnMusicalID:
				if (musicalView == null) {
					musicalView = new MusicalView(context, rootView);
					flowTopLayout.addView(musicalView);
				}
				// Opening the musical panel clears the operation state, so the refresh treats the
				// strip as idle.
				setOperateState(OperateStateEnum.NONE);
				progressBarView.setVisibility(View.GONE);
				if(settingview != null){
					settingview.setVisibility(GONE);
				}
				if(musicalView.getVisibility() == GONE){
					musicalView.setVisibility(View.VISIBLE);				
				}else{
					musicalView.setVisibility(View.GONE);
				}
				break;

			// 删除
			case imgBtnDeleteRecordID:
				// Once the file is gone, the refresh after the switch sees no recording and dims
				// playback and delete.
				setOperateState(OperateStateEnum.NONE);
				deleteFile(recorder_path);
				break;

			// 退出
			case imgBtnExitID:
				// Requires setOnExitListener to have been called first, since exitListener is used
				// without a check.
				mRecorderAndPlayerView.setOnTouchListener(null);
				setOperateState(OperateStateEnum.NONE);
				reset();
				exitListener.exit();
				break;
			}
			refreshButtonsState(operateState);
		}
	};

	private RecorderAndPlayerView mRecorderAndPlayerView;
	// 进度条的滑动事件
	SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		// Acts only when the thumb is released, and is ignored while recording; the value in
		// seconds becomes milliseconds, e.g. 42 becomes seekTo(42000).
		public void onStopTrackingTouch(SeekBar seekBar) {
			int progress = seekBar.getProgress();
			if (getOperateStateEnum() != OperateStateEnum.RECORD) {
				if (getOperateStateEnum() == OperateStateEnum.PLAYBACK) {
					recorder.seekTo(progress * 1000);
				} else {
					mMediaPlayer.seekTo(progress * 1000);
				}
				LogTag.w("Seekbar", progress + "");
				progressBarView.setCurrentProgress(progress);
			}
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		}
	};

	// 处理刷新界面的操作
	Handler mainHandler = new Handler() {

		// The progress bar view is given this handler in prepare(), and the save thread sends
		// DISMISS_PROGRESS_DIALOG here; the no-argument constructor binds it to the looper of the
		// thread that builds the strip.
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// 开始回放
			case 0:
				// Code 0 switches to playing back the saved recording.
				LogTag.w("收到消息", "成功");
				setOperateState(OperateStateEnum.PLAYBACK);
				backPlay();
				break;

			// 删除录音
			case 1:
				// Code 1 deletes the recording and returns to idle.
				deleteFile(recorder_path);
				progressBarView.setVisibility(View.GONE);
				setOperateState(OperateStateEnum.NONE);
				break;

			// 播放完成
			case 2:
				// Code 2 ends the current track: the accompaniment is reloaded unless a playback
				// was running, and a running recording is also stopped.
				setAudioSate(AudioStatus.COMPLETE);
				if (getOperateStateEnum() != OperateStateEnum.PLAYBACK) {
					mMediaPlayer.stop();
					mMediaPlayer.reset();
					try {
						AndroidUtils.enDeCryption(audioParentPath+"accom.mp3");
						mMediaPlayer.setDataSource(audioParentPath+"accom.mp3");
						mMediaPlayer.prepare();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				if (getOperateStateEnum() == OperateStateEnum.RECORD) {
					if (recorder != null)
						recorder.stop();
				}
				progressBarView.setVisibility(View.GONE);
				break;

			// mProgressDialog exists here because only the save path, after showProgressDialog,
			// sends this code.
			case DISMISS_PROGRESS_DIALOG:
				mProgressDialog.dismiss();
				LogTag.i(TAG, "mainHandler:DISMISS_PROGRESS_DIALOG");
				break;
			}
			// The refresh uses whatever state the case left behind.
			refreshButtonsState(getOperateStateEnum());
		}
	};

	public ButtonViews(Context context,
			RecorderAndPlayerView mRecorderAndPlayerView, String audioParentPath, View rootView) {
		super(context);
		this.context = context;
		this.audioParentPath = audioParentPath;
		this.rootView = rootView;
		this.mRecorderAndPlayerView = mRecorderAndPlayerView;
		// One LayoutParams instance is later shared by the button row and all eight buttons, so
		// the weight and margins set in intializedLayout also apply to the row.
		recorder_path = audioParentPath + "recorder.amr";
		layoutParams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		setLayout();
		prepare();
		intializedLayout(context);
		refreshButtonsState(OperateStateEnum.NONE);
		progressBarView.setOnSeekBarChanged(seekBarChangeListener);
	}

	/**
	 * 设置退出监听事件
	 */
	public void setOnExitListener(IOnExitListener exitListener) {
		// Must be set before the Exit button is pressed.
		this.exitListener = exitListener;
	}

	/**
	 * 重置所有操作
	 */
	public void reset() {
		// Returns the UI and the accompaniment to idle, but does not touch operateState or the
		// recorder; callers set the state themselves.
		progressBarView.setVisibility(View.GONE);
		refreshButtonsState(OperateStateEnum.NONE);
		progressBarView.stopRun();
		imgBtnPlay.setImageResource(R.drawable.play);
		setAudioSate(AudioStatus.COMPLETE);
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.reset();
			try {
				AndroidUtils.enDeCryption(audioParentPath+"accom.mp3");
				mMediaPlayer.setDataSource(audioParentPath+"accom.mp3");
				mMediaPlayer.prepare();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 初始化数据
	 */
	private void prepare() {
		// The player is prepared here so that the first Play click finds it ready and can start it
		// directly.
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.reset();
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			AndroidUtils.enDeCryption(audioParentPath + "accom.mp3");
			mMediaPlayer.setDataSource(audioParentPath + "accom.mp3");
			mMediaPlayer.prepare();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The bar gets mainHandler so that its messages go through handleMessage.
		progressBarView = new PlayerProgressBarView(context);
		progressBarView.setHandler(mainHandler);
		setAudioSate(AudioStatus.NONE);
	}

	/**
	 * 设置布局
	 */
	private void setLayout() {
		setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.VERTICAL);
	}

	private void intializedLayout(Context context) {
		
		// Top row for the progress bar and the panels that are added later; the bar starts hidden.
		flowTopLayout = new LinearLayout(context);
		flowTopLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		flowTopLayout.setBackgroundColor(Color.TRANSPARENT);
		flowTopLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		flowTopLayout.addView(progressBarView);
		progressBarView.setVisibility(GONE);
		
		addView(flowTopLayout);

		buttonsLinearLayout = new LinearLayout(context);
		buttonsLinearLayout.setLayoutParams(layoutParams);
		buttonsLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonsLinearLayout.setBackgroundResource(R.drawable.player_buttons_bg);
		// Padding values are raw pixels, not density-scaled.
		buttonsLinearLayout.setPadding(7, 7, 7, 7);
		
		addView(buttonsLinearLayout);


		// Equal weight spreads the buttons evenly across the row; they are added left to right as
		// Play, Stop, Record, Back play, Musical, Delete and Exit.
		layoutParams.weight = 1;
		layoutParams.setMargins(0, 0, 0, 0);
		imgBtnPlay = new ImageButton(context);
		imgBtnPlay.setLayoutParams(layoutParams);
		imgBtnPlay.setBackgroundResource(R.drawable.button_left_bg);
		imgBtnPlay.setImageResource(R.drawable.play);
		imgBtnPlay.setId(imgBtnPlayID);
		buttonsLinearLayout.addView(imgBtnPlay);
		imgBtnPlay.setOnClickListener(clickListener);

		imgBtnStop = new ImageButton(context);
		imgBtnStop.setLayoutParams(layoutParams);
		imgBtnStop.setBackgroundResource(R.drawable.button_bg);
		imgBtnStop.setImageResource(R.drawable.recorder_stop);
		imgBtnStop.setId(imgBtnStopID);
		buttonsLinearLayout.addView(imgBtnStop);
		imgBtnStop.setOnClickListener(clickListener);

		imgBtnRecord = new ImageButton(context);
		imgBtnRecord.setLayoutParams(layoutParams);
		imgBtnRecord.setBackgroundResource(R.drawable.button_bg);
		imgBtnRecord.setImageResource(R.drawable.recorder_recording);
		imgBtnRecord.setId(imgBtnRecordID);
		buttonsLinearLayout.addView(imgBtnRecord);
		imgBtnRecord.setOnClickListener(clickListener);

		imgBtnBackPlay = new ImageButton(context);
		imgBtnBackPlay.setLayoutParams(layoutParams);
		imgBtnBackPlay.setBackgroundResource(R.drawable.button_bg);
		imgBtnBackPlay.setImageResource(R.drawable.backplay);
		imgBtnBackPlay.setId(imgBtnBackPlayID);
		buttonsLinearLayout.addView(imgBtnBackPlay);
		imgBtnBackPlay.setOnClickListener(clickListener);

		imgBtnMusical = new ImageButton(context);
		imgBtnMusical.setLayoutParams(layoutParams);
		imgBtnMusical.setBackgroundResource(R.drawable.button_bg);
		imgBtnMusical.setImageResource(R.drawable.recorder_accompant);
		imgBtnMusical.setId(imgBtnMusicalID);
		buttonsLinearLayout.addView(imgBtnMusical);
		imgBtnMusical.setOnClickListener(clickListener);

		imgBtnDeleteRecord = new ImageButton(context);
		imgBtnDeleteRecord.setLayoutParams(layoutParams);
		imgBtnDeleteRecord.setBackgroundResource(R.drawable.button_bg);
		imgBtnDeleteRecord.setImageResource(R.drawable.delete_record);
		imgBtnDeleteRecord.setId(imgBtnDeleteRecordID);
		buttonsLinearLayout.addView(imgBtnDeleteRecord);
		imgBtnDeleteRecord.setOnClickListener(clickListener);

		imgBtnExit = new ImageButton(context);
		imgBtnExit.setLayoutParams(layoutParams);
		imgBtnExit.setBackgroundResource(R.drawable.button_right_bg);
		imgBtnExit.setImageResource(R.drawable.recorder_stop);
		imgBtnExit.setId(imgBtnExitID);
		buttonsLinearLayout.addView(imgBtnExit);
		imgBtnExit.setOnClickListener(clickListener);
	}

	/**
	 * 针对不同状态进行可点击刷新
	 * 
	 * @param state
	 */
	private void refreshButtonsState(OperateStateEnum state) {
		// Only the buttons named in a case are touched, and the rest keep their previous state;
		// e.g. PLAY with NONE matches no case, so nothing changes.
		switch (state) {
		case NONE:
			switch (getAudioStatus()) {
			case IS_RUNNING:
			case NONE:
			case COMPLETE:
				// When idle, playback and delete follow whether the recording file exists on disk.
				if (!recordFileExist()) {
					setButtonDisable(imgBtnBackPlay);
					setButtonDisable(imgBtnDeleteRecord);
				} else {
					setButtonEnable(imgBtnBackPlay);
					setButtonEnable(imgBtnDeleteRecord);
				}
				setButtonEnable(imgBtnPlay);
				setButtonDisable(imgBtnStop);
				setButtonEnable(imgBtnRecord);
				setButtonEnable(imgBtnMusical);
				break;
			}
			break;

		case PLAY:
			switch (getAudioStatus()) {
			case IS_RUNNING:
				setButtonEnable(imgBtnStop);
				setButtonEnable(imgBtnExit);
				setButtonDisable(imgBtnRecord);
				setButtonDisable(imgBtnBackPlay);
				setButtonDisable(imgBtnDeleteRecord);
				setButtonDisable(imgBtnMusical);
				break;
			case COMPLETE:
				setButtonEnable(imgBtnRecord);
				setButtonEnable(imgBtnMusical);
				if (recordFileExist()) {
					setButtonEnable(imgBtnBackPlay);
					setButtonEnable(imgBtnDeleteRecord);
				}
				// Restores the play icon, since the Play button showed pause while the track ran.
				imgBtnPlay.setImageResource(R.drawable.play);
				setButtonDisable(imgBtnStop);
				progressBarView.setVisibility(View.GONE);
				break;
			}
			break;

		case PLAYBACK:
			switch (getAudioStatus()) {
			case IS_RUNNING:
				setButtonEnable(imgBtnExit);
				setButtonEnable(imgBtnStop);
				setButtonDisable(imgBtnBackPlay);
				setButtonDisable(imgBtnPlay);
				setButtonDisable(imgBtnRecord);
				setButtonDisable(imgBtnMusical);
				setButtonDisable(imgBtnDeleteRecord);
				break;
			case COMPLETE:
				setButtonEnable(imgBtnMusical);
				setButtonEnable(imgBtnPlay);
				setButtonEnable(imgBtnRecord);
				setButtonEnable(imgBtnBackPlay);
				if (recordFileExist()) {
					setButtonEnable(imgBtnDeleteRecord);
				}
				setButtonDisable(imgBtnStop);
				break;
			case NONE:
				setButtonEnable(imgBtnMusical);
				break;
			}
			break;

		case RECORD:
			switch (getAudioStatus()) {
			case IS_RUNNING:
				setButtonEnable(imgBtnStop);
				setButtonEnable(imgBtnExit);
				setButtonDisable(imgBtnRecord);
				setButtonDisable(imgBtnMusical);
				setButtonDisable(imgBtnDeleteRecord);
				setButtonDisable(imgBtnPlay);
				setButtonDisable(imgBtnBackPlay);
				break;
			case COMPLETE:
				// Unlike the PLAY case, this enables delete and back play without checking that
				// the file exists.
				setButtonEnable(imgBtnPlay);
				setButtonEnable(imgBtnBackPlay);
				setButtonEnable(imgBtnRecord);
				setButtonEnable(imgBtnDeleteRecord);
				setButtonEnable(imgBtnMusical);
				break;
			case NONE:
				setButtonEnable(imgBtnMusical);
				break;
			}
			break;
		}
	}

	// 获取音频状态
	private AudioStatus getAudioStatus() {
		return this.audioStatus;
	}

	/**
	 * 设置按钮不可点击
	 * 
	 * @param btn
	 */
	private void setButtonDisable(ImageButton btn) {
		btn.setEnabled(false);
		// ImageView.setAlpha(int) takes 0 to 255, so 80 dims the image to about 31% opacity.
		btn.setAlpha(80);
	}

	/**
	 * 设置按钮可点击
	 * 
	 * @param btn
	 */
	private void setButtonEnable(ImageButton btn) {
		btn.setEnabled(true);
		btn.setAlpha(255);
	}

	/****************************** 回放 ************************/

	// 回放
	private void backPlay() {
		// Sets IS_RUNNING before starting, so the refresh right after the click already sees a
		// running playback.
		setAudioSate(AudioStatus.IS_RUNNING);
		if (recorder == null) {
			recorder = new Recorder();
		}
		recorder.startPlayback(recorder_path);
		progressBarView.setVisibility(VISIBLE);
		LogTag.w("duration", recorder.getRecorderLength() / 1000 + "");
		// The recording length is in milliseconds and becomes whole seconds for the bar, as for
		// the accompaniment.
		progressBarView.setMax(recorder.getRecorderLength() / 1000);
		progressBarView.setIsRecording(false);
		progressBarView.startRun();
	}

	/*************************** 保存声音对话框 **********************************/
	private void showProgressDialog() {
		// The dialog is created once and then reused for each save.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			String message = context.getResources().getString(
					R.string.saveing_recorder);
			mProgressDialog.setMessage(message);
			mProgressDialog.setCancelable(false);
		}
		mProgressDialog.show();
	}

	// 释放所有相关资源
	public void release() {
		// After this the player is null and the musical panel is dropped, so the next Play or
		// Musical click builds new ones.
		if (recorder != null) {
			recorder.delete();
		}
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		if(musicalView != null){
			musicalView.release();
			musicalView = null;
		}
	}

	/*************************** 删除文件 *************************************/
	// 判断文件是否存在
	private boolean recordFileExist() {
		// Checked again at every refresh, so the buttons follow the file on disk rather than a
		// cached flag.
		return new File(recorder_path).exists();

	}

	// 删除文件

	private void deleteFile(String filePath) {
		File recorder_file = new File(filePath);

		// The boolean result is ignored, so deleting a missing file does nothing.
		recorder_file.delete();
	}

	/**** enum **********/
	public enum AudioStatus {
		/**
		 * Whether the current activity is idle, running, or has finished.
		 */
		NONE, IS_RUNNING, COMPLETE
	}

	enum OperateStateEnum {
		/**
		 * Which activity the buttons last started; NONE means idle.
		 */
		PLAY, RECORD, PLAYBACK, NONE
	}

	private void setOperateState(OperateStateEnum state) {
		// A plain assignment that does not refresh the buttons; callers run refreshButtonsState
		// themselves.
		operateState = state;
	}

	private OperateStateEnum getOperateStateEnum() {
		return operateState;
	}

	private void setAudioSate(AudioStatus state) {
		audioStatus = state;
	}

}
