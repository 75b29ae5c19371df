/*
 * Plays a video from the URL passed in the intent, with a seek bar, a pause button, elapsed and
 * total time labels, and a control bar that a tap shows or hides. Playback begins when the
 * VideoView reports it is prepared. That listener sets the seek range, shows the total time,
 * starts play, dismisses the loading dialog and starts a self-reposting handler message that keeps
 * the progress and elapsed label current. On back press the position is saved in private
 * preferences under the intent's ID. On the next launch a nonzero saved value prompts whether to
 * continue from it or start over. The pause button, lifecycle callbacks, the incoming-call
 * listener and completion share pause state through isPaused and playedTime, and the wake lock is
 * held from onResume until onPause.
 */
package com.galvovex.mobile.study.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.founderreader.R;
import com.galvovex.mobile.study.util.Network;
import com.galvovex.mobile.study.view.VideoView;

public class PlayVideoActivity extends Activity {
	/**
	 * Message codes for myHandler: refresh progress, dismiss the loading dialog, show the loading
	 * dialog.
	 */
	private static final int PROGRESS_CHANGED = 0;
	private static final int START_PLAY = 1;
	private static final int SHOW_DIALOG = 2;
	private VideoView videoView = null;
	private SeekBar seekBar = null;
	private TextView durationTextView = null;
	private TextView playedTextView = null;
	private TextView txvVideoName = null;
	private Button btnPause = null;
	private Animation animationDown;
	private Animation animationUp;

	private ProgressDialog progressDialog;
	private RelativeLayout controlView;

	private NetState receiver = new NetState();
	private IntentFilter filter = new IntentFilter();
	private PowerManager powerManager = null;
	private PowerManager.WakeLock wakeLock = null;

	/**
	 * Preferences key under which this video's playback position is saved and looked up.
	 */
	private String id_2 = "";
	private String videoUrl = "";

	/**
	 * Position in ms captured when playback is paused; onResume seeks back to it and the continue
	 * choice loads it from preferences.
	 */
	private int playedTime;
	/**
	 * Set by the button, onPause, a ringing call or completion; the button reads it to decide
	 * between start and pause.
	 */
	private boolean isPaused = false;
	private Uri uri = null;
	private SharedPreferences preferences = null;
	private MyPhoneStateListener phoneStateListener = new MyPhoneStateListener();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_video_activity);
		videoUrl = getIntent().getStringExtra("VIDEO_URL");
		id_2 = getIntent().getStringExtra("ID");

		// Kept in a field so either choice in showContinueConfirm can set it on the view later.
		uri = Uri.parse(videoUrl);
		Log.d("mobile study", "id:" + id_2 + ",videoUrl:" + videoUrl);
		// 监听网络状态
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(receiver, filter);
		// Runs the connectivity check once at launch so a missing connection is reported at once,
		// not only on the next change; the null intent is harmless because onReceive never reads
		// it.
		receiver.onReceive(this, null);
		// 监听电话状态
		TelephonyManager tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		tel.listen(phoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);

		// 保持屏幕常亮
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Only created here; onResume acquires it and onPause releases it.
		wakeLock = this.powerManager.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Lock");

		initView();

		preferences = getSharedPreferences("founder.mobilestudy",
				Context.MODE_PRIVATE);

		// 保存的播放位置为空或为0时从头播放，否则询问是否继续播放
		String continueState = preferences.getString(id_2, "");
		// Empty means nothing is saved for this id, and "0" is what a back press at the very start
		// stores. Setting the URI here starts preparation directly; onPrepared later dismisses the
		// dialog.
		if (continueState.equals("") || continueState.equals("0")) {
			showDialog(0);
			videoView.setVideoURI(uri);
		} else {
			showContinueConfirm();

		}
	}

	private void initView() {

		controlView = (RelativeLayout) findViewById(R.id.controlLine); // 播放控制条
		durationTextView = (TextView) controlView
				.findViewById(R.id.txvTotalTime); // 播放总时间
		playedTextView = (TextView) controlView
				.findViewById(R.id.txvCurrentTime); // 已播放时间

		animationDown = AnimationUtils.loadAnimation(this,
				R.anim.videocontroller_down);
		animationUp = AnimationUtils.loadAnimation(this,
				R.anim.videocontroller_up);

		txvVideoName = (TextView) findViewById(R.id.txvCourseName);
		txvVideoName.setText(getIntent().getStringExtra("VIDEO_NAME"));

		btnPause = (Button) controlView.findViewById(R.id.btnPause);
		videoView = (VideoView) findViewById(R.id.vv);

		// 暂停或播放视频
		btnPause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isPaused) {
					videoView.start();
					btnPause.setBackgroundResource(R.drawable.media_pause);

				} else {
					// Records the position before pausing so a later resume can seek back to it.
					playedTime = videoView.getCurrentPosition();
					videoView.pause();
					btnPause.setBackgroundResource(R.drawable.media_start);
				}

				// Flipped after either branch, so the next click does the opposite.
				isPaused = !isPaused;
			}
		});
		// 视频进度条
		seekBar = (SeekBar) controlView.findViewById(R.id.skbProgress);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Last position the user dragged to, applied again when the drag ends.
			int progress;

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				videoView.seekTo(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Only user drags seek; the handler's periodic setProgress calls arrive with
				// fromUser false and so never trigger a seek.
				if (fromUser == true) {
					this.progress = progress;
					videoView.seekTo(progress);
				}
			}
		});

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {

				// The seek bar max is the duration in ms, so progress values are ms positions
				// passed straight to seekTo.
				int i = videoView.getDuration();
				seekBar.setMax(i);

				// ms holds whole seconds here. Example: 3725000 ms gives 3725 s, 62 minutes, 1
				// hour; then 5 s and 2 minutes, shown as "01:02:05".
				int ms = i / 1000;
				int minutes = ms / 60;
				int hour = minutes / 60;
				ms = ms % 60;
				minutes = minutes % 60;
				durationTextView.setText(String.format("%02d:%02d:%02d", hour,
						minutes, ms));

				videoView.start();
				// START_PLAY dismisses the loading dialog; PROGRESS_CHANGED starts the refresh
				// loop.
				myHandler.sendEmptyMessage(START_PLAY);
				myHandler.sendEmptyMessage(PROGRESS_CHANGED);
			}
		});

		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				btnPause.setBackgroundResource(R.drawable.media_start);
				// Marks playback paused so the next button click calls start() and plays again.
				isPaused = true;
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.e("mm", "error what = " + what);
				// Returning false tells MediaPlayer the error was not handled, so it goes on to
				// call the completion listener.
				return false;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Only a finger lift toggles the bar. When hiding, the down animation is started before
		// the view is set GONE.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (controlView.getVisibility() == View.GONE) {
				controlView.setVisibility(View.VISIBLE);
				controlView.startAnimation(animationUp);
			} else if (controlView.getVisibility() == View.VISIBLE) {
				controlView.startAnimation(animationDown);
				controlView.setVisibility(View.GONE);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		// Removes every pending message, including the self-reposting PROGRESS_CHANGED, so the
		// refresh loop stops with the activity.
		myHandler.removeCallbacksAndMessages(null);
		TelephonyManager tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// LISTEN_NONE removes the call listener registered in onCreate.
		tel.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		playedTime = videoView.getCurrentPosition();
		videoView.pause();
		isPaused = true;
		btnPause.setBackgroundResource(R.drawable.media_start);
		// Released only if held, since the lock is acquired once per onResume.
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Resumes from playedTime, which onPause, the call listener or the continue dialog last
		// set.
		videoView.seekTo(playedTime);
		videoView.start();
		btnPause.setBackgroundResource(R.drawable.media_pause);
		isPaused = false;
		wakeLock.acquire();

		super.onResume();
	}

	class MyPhoneStateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// 来电响铃时暂停播放
			if (state == TelephonyManager.CALL_STATE_RINGING) {
				// Only the ringing state pauses; no call state resumes playback.
				playedTime = videoView.getCurrentPosition();
				isPaused = true;
				videoView.pause();
				btnPause.setBackgroundResource(R.drawable.media_start);
			}
		}
	}

	private class NetState extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a lost connection produces a toast; a regained one does nothing.
			if (!Network.isAvailable(getApplicationContext())) {
				Toast.makeText(getApplicationContext(), "网络连接断开，请检查您的网络",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED:
				// Same hour/minute/second split as in onPrepared, applied to the current position.
				int i = videoView.getCurrentPosition();
				seekBar.setProgress(i);

				int ms = i / 1000;
				int minutes = ms / 60;
				int hour = minutes / 60;
				ms = ms % 60;
				minutes = minutes % 60;
				playedTextView.setText(String.format("%02d:%02d:%02d", hour,
						minutes, ms));

				// Reposts itself with no delay, so the refresh repeats continuously until
				// onDestroy removes the messages.
				sendEmptyMessage(PROGRESS_CHANGED);
				break;
			case START_PLAY:
				// Dialog 0 is the ProgressDialog from onCreateDialog, shown earlier through
				// SHOW_DIALOG or showDialog(0).
				dismissDialog(0);
				break;
			case SHOW_DIALOG:
				showDialog(0);
				break;
			}
		}
	};

	private void showContinueConfirm() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.go_on_play));
		builder.setTitle("提示");
		builder.setPositiveButton(R.string.video_continue_text,
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						// The saved string is the ms position written in onBackPressed; it is
						// parsed here and sought to after the URI is set.
						playedTime = Integer.valueOf(preferences.getString(
								id_2, ""));
						myHandler.sendEmptyMessage(SHOW_DIALOG);
						videoView.setVideoURI(uri);
						videoView.seekTo(playedTime);

					}
				});
		builder.setNegativeButton(R.string.video_new_text,
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
						// Start over: no seek, so playback begins at 0 once prepared.
						myHandler.sendEmptyMessage(SHOW_DIALOG);
						videoView.setVideoURI(uri);
					}

				});

		AlertDialog al = builder.create();
		al.show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Builds the same loading dialog for any id; every showDialog call here passes 0.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("加载视频数据...");
		progressDialog.setCanceledOnTouchOutside(false);
		return progressDialog;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		unregisterReceiver(receiver);
		// The position is stored as a string of ms under id_2; commit writes it synchronously
		// before playback is stopped.
		preferences.edit()
				.putString(id_2, String.valueOf(videoView.getCurrentPosition()))
				.commit();
		videoView.stopPlayback();
		finish();
	}

}
