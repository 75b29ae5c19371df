/*
 * Hosts a full-screen puzzle game: a top bar of controls laid over a PuzzleGameFrameView, a
 * once-per-second play timer, and a state machine that moves play between not started, running,
 * paused, level cleared and all cleared. Clicks on the top bar, success callbacks from the frame
 * view and the buttons of the success dialog all change the shared flags isLive, isStart,
 * isBarriersSuccess and isAllSuccesses. A TimerTask posts tick messages to a Handler, which counts
 * seconds and updates the time text. When every picture is solved, an AsyncTask sends the elapsed
 * seconds as a rank score and hands the response to a ShowRankList callback.
 */
package com.galvovex.dps.view.plugins.puzzlegame;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.cebx.internal.domain.plugin.puzzle.PuzzleImageItem;
import com.galvovex.cebx.internal.domain.plugin.puzzle.Rank;
import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.view.userbehavior.HttpManager;
import com.galvovex.dps.view.userbehavior.RankBehavior;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PuzzleGameViewFullScreen extends FrameLayout {

	private static final String TAG = "PuzzleGameFullScreenView";

	/**
	 * mPopupWindow is shared by the press-to-view original picture and the pause overlay, and it
	 * is set to null after each dismiss.
	 */
	private Context mContext;
	private Button mStartButton;
	private Button mPauseButton;
	private View mTopControlView;
	private Button mOriginalViewButton;
	private Button mExitButton;
	private TextView mBarriersShowTxt;
	private TextView mTimeShowTxt;
	private LayoutInflater mLayoutInflater;
	private PuzzleGameFrameView mPuzzleGameFrameView;
	private PopupWindow mPopupWindow;
	private Bitmap sourcePictureBitmap;
	private Bitmap pauseImageBitmap;
	private ShowRankList showRankList;

	private final static int STARTTIMER = 1;
	private Timer mTimer;
	private Handler mHandler;
	private TimerTask task = null;
	/**
	 * One Message reference is reused across timer ticks: the first tick creates it and later
	 * ticks take one from the Message pool.
	 */
	private Message msg = null;
	private int mTimeSecondCount = 0;
	/**
	 * isLive is false until the first start, and again after the player declines to continue once
	 * every picture is solved. isStart is true only while the clock runs and pieces can move.
	 */
	private boolean isLive, isStart, isBarriersSuccess, isAllSuccesses;
	private GameExit gameExit;
	private Rank rank;
	/**
	 * id_2 is sent as the ranking id in the score upload.
	 */
	private int id_2,rankUid, pageDirection;

	@SuppressWarnings("deprecation")
	public PuzzleGameViewFullScreen(Context context) {
		super(context);
		this.mContext = context;


		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout depends on orientation and device class. In landscape, pad and phone both
		// inflate the same layout.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if(DPSApplication.isPad){
				mTopControlView = mLayoutInflater.inflate(R.layout.puzzle_game_top_layout_v, null);
			}else{
				mTopControlView = mLayoutInflater.inflate(R.layout.puzzle_game_top_layout_v_phone, null);
			}			

		} else {
			if(DPSApplication.isPad)
			mTopControlView = mLayoutInflater.inflate(R.layout.puzzle_game_top_layout, null);
			else
				mTopControlView = mLayoutInflater.inflate(R.layout.puzzle_game_top_layout, null);
		}
		findTopControlViews();
		
	}

	/**
	 * Must be called once after construction and before any interaction, because the click
	 * listeners and the tick handler reach mPuzzleGameFrameView and mHandler, which are only
	 * created here.
	 */
	public void initialize(List<PuzzleImageItem> imageItemList,Rank rank, int id2, int pageD) {
		this.rank = rank;
		this.id_2 = id2;
		this.pageDirection = pageD;
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth(); 
		int height = wm.getDefaultDisplay().getHeight(); 

		LayoutParams topLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The frame view is added after the top bar, so FrameLayout draws it above the bar.
		addView(mTopControlView, topLayoutParams);

		LayoutParams puzzleGameFrameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mPuzzleGameFrameView = new PuzzleGameFrameView(mContext, imageItemList, width, height, pageDirection);
		addView(mPuzzleGameFrameView, puzzleGameFrameParams);
		// Listeners are wired only after the frame view exists, since this call reads the first
		// level's label from it.
		setButtonClickListener();
		
		mPuzzleGameFrameView.setOnPictureSuccessInterface(new OnPictureSuccess() {
			
			@Override
			public void onPictureSuccess(int Pieces, boolean isAllSuccess) {
				isLive = true;
				isStart = false;
				pauseCountTimeThread();
				showSuccessDialog(isAllSuccess);
			}
		});
		
		// Each STARTTIMER message adds one second and redraws the clock. For example, a count of
		// 59 becomes 60 and shows "00:01:00 ".
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case STARTTIMER:
					mTimeSecondCount++;
					mTimeShowTxt.setText(getFormatTime(mTimeSecondCount));
					break;
				}
			}
		};
	}

	/**
	 * Stops the clock, drops the handler and tears down the frame view. Any Throwable, including
	 * one from finalize, is caught and printed.
	 */
	public void destroy() {
		try {
			pauseCountTimeThread();
			destoryCountTimeThread();
			if (mHandler != null) {
				mHandler = null;
			}
			mPuzzleGameFrameView.destorySelf();
			finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void findTopControlViews() {
		mStartButton = (Button) mTopControlView.findViewById(R.id.btnStart);
		mPauseButton = (Button) mTopControlView.findViewById(R.id.btn_pause);
		mOriginalViewButton = (Button) mTopControlView.findViewById(R.id.btn_view);
		mExitButton = (Button) mTopControlView.findViewById(R.id.btn_exit);
		mBarriersShowTxt = (TextView) mTopControlView.findViewById(R.id.txt_barriers_show);
		mTimeShowTxt = (TextView) mTopControlView.findViewById(R.id.txt_time_show);
		// Pause stays disabled and dimmed until a game is started.
		mPauseButton.setEnabled(false);
		mPauseButton.setAlpha(0.3f);// 0-1 0为透明 1为实际颜色
	}

	private void setButtonClickListener() {

		mStartButton.setOnClickListener(onClickListener);
		mPauseButton.setOnClickListener(onClickListener);
		mOriginalViewButton.setOnTouchListener(mOriginalPicturelisListener);
		mExitButton.setOnClickListener(onClickListener);
		mBarriersShowTxt.setText(mPuzzleGameFrameView.getNowBarriersShowString());

	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int id = view.getId();
			
			// Start doubles as replay, next and reset, depending on the flags. All solved, or a
			// game in progress, both go back to the first picture with the clock cleared. A
			// cleared level moves to the next picture and waits for another press. Otherwise play
			// begins.
			if (id == R.id.btnStart) {

				if (isLive) {
					if (isAllSuccesses) {
						isAllSuccesses = false;
						isStart = false;
						mPauseButton.setEnabled(false);
						mPauseButton.setAlpha(0.3f);
						mStartButton.setBackgroundResource(R.drawable.img_btn_start);
						pauseCountTimeThread();
						destoryCountTimeThread();
						mPuzzleGameFrameView.returnFristPicture();
						mBarriersShowTxt.setText(mPuzzleGameFrameView.getNowBarriersShowString());
						mPuzzleGameFrameView.originalPicture();
						mPuzzleGameFrameView.controlGameStartOrStop(false);
					} else if(isBarriersSuccess) {
						isBarriersSuccess = false;
						isStart = false;
						mPauseButton.setEnabled(false);
						mPauseButton.setAlpha(0.3f);
						mStartButton.setBackgroundResource(R.drawable.img_btn_start);
						mPuzzleGameFrameView.nextPicture();
						mBarriersShowTxt.setText(mPuzzleGameFrameView.getNowBarriersShowString());
						
					}else if(isStart) {
						isStart = false;
						mPauseButton.setEnabled(false);
						mPauseButton.setAlpha(0.3f);
						mStartButton.setBackgroundResource(R.drawable.img_btn_start);
						pauseCountTimeThread();
						destoryCountTimeThread();
						mPuzzleGameFrameView.returnFristPicture();
						mBarriersShowTxt.setText(mPuzzleGameFrameView.getNowBarriersShowString());
						mPuzzleGameFrameView.originalPicture();
						mPuzzleGameFrameView.controlGameStartOrStop(false);
					} else {
						isStart = true;
						mPuzzleGameFrameView.controlGameStartOrStop(true);
						mPuzzleGameFrameView.restartPicture();
						startCountTimeThread();
						mPauseButton.setEnabled(true);
						mPauseButton.setAlpha(1.0f);
						mStartButton.setBackgroundResource(R.drawable.img_btn_replay);
					}
				} else {
					isLive = true;
					isStart = true;
					isBarriersSuccess = false;
					isAllSuccesses = false;
					mTimeSecondCount = 0;
					mPuzzleGameFrameView.restartPicture();
					startCountTimeThread();
					mPuzzleGameFrameView.controlGameStartOrStop(true);
					mPauseButton.setEnabled(true);
					mPauseButton.setAlpha(1.0f);
					mStartButton.setBackgroundResource(R.drawable.img_btn_replay);
					
				}
			
			} else if (id == R.id.btn_pause) {
				if (isLive) {
					// While paused, the start and view-original buttons are disabled, so the pause
					// overlay is the only user of mPopupWindow until play resumes.
					if (isStart) {
						Log.i("","btn_pause 333");
						isStart = false;
						mStartButton.setEnabled(false);
						mStartButton.setAlpha(0.3f);
						pauseCountTimeThread();
						showPauseView(true);
						mOriginalViewButton.setEnabled(false);
						mOriginalViewButton.setAlpha(0.3f);
						mPuzzleGameFrameView.controlGameStartOrStop(false);
						mPauseButton.setBackgroundResource(R.drawable.img_btn_continue);
					} else {
						
						// On resume the clock continues from the stored count, because pausing
						// never resets it.
						isStart = true;
						mStartButton.setEnabled(true);
						mStartButton.setAlpha(1.0f);
						startCountTimeThread();
						showPauseView(false);
						mOriginalViewButton.setEnabled(true);
						mOriginalViewButton.setAlpha(1.0f);
						mPuzzleGameFrameView.controlGameStartOrStop(true);
						mPauseButton.setBackgroundResource(R.drawable.img_btn_stop);
						
					}
				}
			} else if (id == R.id.btn_exit) {
				
				// gameExit must be set through setGameExitInterface before the player confirms the
				// exit dialog.
				ExitDialog(mContext).show();//常规退出
			}
		}
	};
	
	View.OnTouchListener mOriginalPicturelisListener = new View.OnTouchListener() {

		@SuppressWarnings("deprecation")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			// On press, a popup the size of the frame view shows the current picture. The bitmap
			// is fetched lazily and released on lift.
			case MotionEvent.ACTION_DOWN:
				mOriginalViewButton.setBackgroundResource(R.drawable.ic_view_on);
				ImageView imageView = new ImageView(mContext);
				if (sourcePictureBitmap == null) {
					sourcePictureBitmap = mPuzzleGameFrameView.getNowBitmap();
				}
				imageView.setImageBitmap(sourcePictureBitmap);
				mPopupWindow = new PopupWindow(imageView, mPuzzleGameFrameView.getViewWidth(), mPuzzleGameFrameView.getViewHeight(), true);
				mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
				break;
			case MotionEvent.ACTION_UP:
				mOriginalViewButton.setBackgroundResource(R.drawable.ic_view_normal);
				// mPopupWindow is read without a null check, so the lift assumes the popup made on
				// the press is still assigned.
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}
				if (sourcePictureBitmap != null) {
					sourcePictureBitmap = null;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			default:
				return false;
			}
			// Down, up and move are consumed so the view keeps receiving the gesture through to
			// its up event. Other actions return false.
			return true;
		}
	};
	
	private Dialog ExitDialog(Context context) {
		Dialog alertDialog = new AlertDialog.Builder(context).setTitle("系统信息")
				.setMessage("确定要退出游戏吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						gameExit.onGameExit();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
		return alertDialog;
	}
	
	/**
	 * The left button means "continue". For the final picture it freezes the board and uploads the
	 * score. For other pictures it marks the level cleared and shows the next-goal icon, so the
	 * next Start press advances.
	 */
	private void showSuccessDialog(final boolean isAllSuccess) {
		final PuzzleGameBarriersSuccessDialog dialog = new PuzzleGameBarriersSuccessDialog(mContext, R.style.puzzle_dialog, isAllSuccess);
		dialog.setLeftButtonClickInterface(new DialogButtonClick() {
			
			@Override
			public void onButtonClick() {
				dialog.dismiss();
				if (isAllSuccess) {
					isAllSuccesses =isAllSuccess;
					isBarriersSuccess = true;
					isStart = false;
					mPuzzleGameFrameView.controlGameStartOrStop(false);
					mPauseButton.setBackgroundResource(R.drawable.img_btn_stop);
					mPauseButton.setEnabled(false);
					mPauseButton.setAlpha(0.3f);
					// The clock was already paused in onPictureSuccess, so mTimeSecondCount still
					// holds the full play time when the upload reads it.
					RankListTask rankListTask = new RankListTask();
					rankListTask.execute();
				} else {
					isBarriersSuccess = true;
					isStart = false;
					pauseCountTimeThread();
					mPuzzleGameFrameView.controlGameStartOrStop(false);
					mPauseButton.setBackgroundResource(R.drawable.img_btn_stop);
					mPauseButton.setEnabled(false);
					mPauseButton.setAlpha(0.3f);
					mStartButton.setBackgroundResource(R.drawable.img_btn_next_goal);
				}
			}
		});
		// The right button for the final picture clears isLive, so the next Start press begins a
		// fresh game. For other pictures it moves straight to the next one.
		dialog.setRightButtonClickInterface(new DialogButtonClick() {
			
			@Override
			public void onButtonClick() {
				dialog.dismiss();
				if (isAllSuccess) {
					isStart = false;
					isAllSuccesses =isAllSuccess;
					isLive = false;
					mPauseButton.setEnabled(false);
					mPauseButton.setAlpha(0.3f);
				} else {
					isStart = false;
					isBarriersSuccess = false;
					pauseCountTimeThread();
					mPuzzleGameFrameView.controlGameStartOrStop(false);
					mPauseButton.setBackgroundResource(R.drawable.img_btn_stop);
					mPauseButton.setEnabled(false);
					mPauseButton.setAlpha(0.3f);
					mPuzzleGameFrameView.nextPicture();
					mStartButton.setBackgroundResource(R.drawable.img_btn_start);
					mBarriersShowTxt.setText(mPuzzleGameFrameView.getNowBarriersShowString());
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * A task is created whenever none exists; pauseCountTimeThread cancels and nulls the task
	 * because a cancelled TimerTask cannot be scheduled again. A new daemon Timer runs the task at
	 * once and then every 1000 ms with fixed delay.
	 */
	private void startCountTimeThread() {
		if (mTimer == null) {
			if (task == null) {
				task = new TimerTask() {

					@Override
					public void run() {
						if (msg == null) {
							msg = new Message();
						} else {
							msg = Message.obtain();
						}
						msg.what = STARTTIMER;
						mHandler.sendMessage(msg);
					}
				};
			}
		} else {
			if (task == null) {
				task = new TimerTask() {

					@Override
					public void run() {
						if (msg == null) {
							msg = new Message();
						} else {
							msg = Message.obtain();
						}
						msg.what = STARTTIMER;
						mHandler.sendMessage(msg);
					}
				};
			}
		}
		mTimer = new Timer(true);
		mTimer.schedule(task, 0, 1000);
	}
	
	/**
	 * Cancelling the task and timer stops future ticks. Removing queued STARTTIMER messages keeps
	 * a tick that was already posted from adding a second after the pause. mTimer and the count
	 * are kept, so resume carries on from the same time.
	 */
	private void pauseCountTimeThread() {
		if (task != null) {
			task.cancel();
			task = null;
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mHandler.removeMessages(STARTTIMER);
		}
	}
	
	/**
	 * Clears the timer reference and resets the shown clock to zero. Callers pause first, so no
	 * task is left running.
	 */
	private void destoryCountTimeThread() {
		mTimer = null;
		mTimeSecondCount = 0;
		mTimeShowTxt.setText("00:00:00 ");
	}
	
	/**
	 * Splits seconds into hours, minutes and seconds. For example, 3725 gives 1, 2 and 5,
	 * formatted as "01:02:05 ".
	 */
	private String getFormatTime(int time) {
		int hour = time / 3600;
		int minute = (time % 3600) / 60;
		int second = time % 60;
		return getFormatTimeString(hour) + ":" + getFormatTimeString(minute) + ":" + getFormatTimeString(second) + " ";
	}
	
	/**
	 * Values under 10 get a leading zero. Values above 100 keep only their last two digits, so 123
	 * shows "23". Values from 10 to 100 print as they are. Only hours can reach these higher
	 * values.
	 */
	private String getFormatTimeString(int time) {
		String timeText = null;
		if (time < 10) {
			timeText = "0" + time;
		} else if (time > 100) {
			timeText = (time % 100) + "";
		} else {
			timeText = "" + time;
		}
		return timeText;
	}
	
	public void setGameExitInterface(GameExit gameExit) {
		this.gameExit = gameExit;
	}
	
	
	@SuppressWarnings("deprecation")
	private void showPauseView(boolean isPause) {
		if (isPause) {
			ImageView imageView = new ImageView(mContext);
			// The pause image is decoded once and reused until resume recycles it.
			if (pauseImageBitmap == null) {
				pauseImageBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_puzzle_game_pause);
			}
			imageView.setImageBitmap(pauseImageBitmap);
			// On phones the popup height is fixed through AndroidUtils.transform(500); on pads it
			// wraps its content.
			if (mPopupWindow == null) {
				if(DPSApplication.isPad)
					mPopupWindow = new PopupWindow(imageView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,false);
				else
					mPopupWindow = new PopupWindow(imageView, LayoutParams.WRAP_CONTENT, AndroidUtils.transform(500),false);
			}
			// The board is hidden while paused, so pieces cannot be studied without the clock
			// running.
			mPuzzleGameFrameView.setVisibility(View.INVISIBLE);
			mPopupWindow.showAtLocation(mPuzzleGameFrameView,Gravity.CENTER, 0, 0);
		} else {
			mPuzzleGameFrameView.setVisibility(View.VISIBLE);
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
			if (pauseImageBitmap != null) {
				pauseImageBitmap.recycle();
				pauseImageBitmap = null;
			}
		}	
	}
	
	/**
	 * Sends the score in the background while a progress dialog shows. A failed request yields
	 * null, which onPostExecute reports with a toast.
	 */
	public class RankListTask extends AsyncTask<String, Integer, String> {

		private MyAlertMessage dialog;

		@Override
		protected String doInBackground(String... params) {
			// perform the network communications

			RankBehavior behavior = getTestRankBehaviorData();
			HttpManager httpManager = new HttpManager(behavior);
			String result = null;
			try {
				result = httpManager.getResponseData();

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new MyAlertMessage(mContext);
			MyAlertMessage.showProgressBar("正在获取数据，请等待...", mContext);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			MyAlertMessage.dismissProgress();
			if (result == null) {
				Toast.makeText(getContext(), "获取数据为null", Toast.LENGTH_LONG).show();
			} else {
				// showRankList must be set through setShowRankListInterface before the task
				// finishes, because the response is passed to it unchecked.
				showRankList.onShowRankList(result);
			}
			// Clearing the count after the upload means a later score starts from zero.
			isBarriersSuccess = false;
			mTimeSecondCount = 0;
		}
	}
	
	public void setShowRankListInterface(ShowRankList showRankList) {
		this.showRankList = showRankList;
	}

	//上传排行积分
	public RankBehavior getTestRankBehaviorData() {
		RankBehavior testBehavior = new RankBehavior();
		testBehavior.setUserId("testuser");
		testBehavior .setNickName("rrrr");
		testBehavior.setRankUid("1");
		testBehavior.setRankingId(id_2);
		testBehavior.setRankNum(rank.getRankNum());
		testBehavior.setMagGuid("16354");
		// The time counts as a score only before the rank deadline. Otherwise "0" is sent. For
		// example, 95 seconds played before the deadline are sent as "95".
		if (rank.getRankDeadLine().getTime() > System.currentTimeMillis()) {
			testBehavior.setData(mTimeSecondCount + "");
		} else {
			testBehavior.setData("0");
		}
		testBehavior.setRankOrder(rank.getRankOrder());
		return testBehavior;
	}
	
	

	/**
	 * Returns this view, so callers can add it to a layout.
	 */
	public View getView() {
		return this;

	}
}
