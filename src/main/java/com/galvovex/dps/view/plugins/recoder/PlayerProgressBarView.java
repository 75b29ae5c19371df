/*
 * A horizontal SeekBar that advances one step per second from currentProgress up to max, driven by
 * a Handler loop. When it passes max it resets to 0 and acts on currentState: after recording it
 * asks whether to save and reports 1 or 3, and after playing it reports 2. Callers set max and
 * state before startRun. pauseRun keeps the progress, while stopRun and destory reset it to 0.
 */
package com.galvovex.dps.view.plugins.recoder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.LogTag;

/**
 * <pre>
 * Description:      录音播放进度条
 * Class Name:            PlayerProgressBarView
 * </pre>
 */
public class PlayerProgressBarView extends LinearLayout {

	private SeekBar progressBar;
	private int max = 0;// 最大进度，即录音时长
	/** 当前的状态 */
	private int currentState = STATE_NONE;
	/** 当前进度 */
	private int currentProgress = 0;
	/** 无状态 (普通录音状态) */
	public static final int STATE_NONE = 0;
	/** 录音中的状态 */
	public static final int STATE_IS_RECORDING = 1;
	/** 播放中的状态 */
	public static final int STATE_IS_PLAYING = 2;

	/** 接口定义区 *************************************************************************/
	public interface IOnProgressbarComplete {
		/**
		 * <pre>
		 * 进度走完之后的回调函数
		 * </pre>
		 * 
		 * @param state
		 *            1表示保存录音,2表示播放完成,3表示取消保存
		 */
		public void onComplete(int state);
	}

	private IOnProgressbarComplete mOnProgressbarComplete;

	/** 外部调用此方法设置录音完成后的监听器 */
	public void setOnProgressCompleteListener(IOnProgressbarComplete listener) {
		this.mOnProgressbarComplete = listener;
	}

	/** 上下文区 *****************************************************************************************************/
	private Context context;

	/**
	 * 
	 * @param context上下文
	 * */
	public PlayerProgressBarView(Context context) {
		super(context);
		progressBar = new SeekBar(context, null, android.R.attr.progressBarStyleHorizontal);
		this.context = context;
		setLayout();
		// max starts at 0, so setMax must be called before a run means anything.
		progressBar.setMax(max);
		progressBar.setProgress(currentProgress);
	}

	private void setLayout() {
		setBackgroundColor(0x80000000);
		setBackgroundResource(R.drawable.progressbar_h_bg);

		LayoutParams p = new LayoutParams(LayoutParams.FILL_PARENT, 10);
		p.gravity = Gravity.CENTER_VERTICAL;
		
		p.leftMargin = 10;
		p.rightMargin = 10;
		progressBar.setBackgroundResource(R.drawable.player_progress_bg);
		addView(progressBar, p);
	}

	/** 定义进度条改变监听器 */
	public void setOnSeekBarChanged(SeekBar.OnSeekBarChangeListener listener) {
		progressBar.setOnSeekBarChangeListener(listener);
	}

	/** 定义进度条的当前进度 */
	public void setCurrentProgress(int current) {
		this.currentProgress = current;
		progressBar.setProgress(current);
	}

	/** 定义进度条的最大进度 */
	public void setMax(int max) {
		progressBar.setMax(max);
		this.max = max;
	}

	/** 定义当前的状态,0表示无状态,1表示录音中,2表示正在播放录音 */
	public void setState(int state) {
		this.currentState = state;
	}

	public int getState() {
		return this.currentState;
	}

	/** 让进度开始自动走动 */
	public void startRun() {
		handler.post(runnable);
	}

	/** 让进度停止自动走动 */
	public void stopRun() {
		handler.removeCallbacks(runnable);
		this.currentProgress = 0;
		progressBar.setProgress(currentProgress);
	}

	/** 让进度暂停自动走动 */
	public void pauseRun() {
		handler.removeCallbacks(runnable);
	}

	Handler handler = new Handler();
	/**
	 * Each tick shows the current value and then increments it. With max 3 and progress 0 the bar
	 * shows 0, 1, 2 and 3 at roughly 0, 1, 2 and 3 seconds, and the tick that shows 3 ends the run
	 * because 4 > 3.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			PlayerProgressBarView.this.progressBar.setProgress(PlayerProgressBarView.this.currentProgress);
			PlayerProgressBarView.this.currentProgress++;
			if (PlayerProgressBarView.this.currentProgress <= PlayerProgressBarView.this.max) {
				handler.postDelayed(PlayerProgressBarView.this.runnable, 1000);
			} else {
				handler.removeCallbacks(PlayerProgressBarView.this.runnable);
				PlayerProgressBarView.this.currentProgress = 0;
				if (PlayerProgressBarView.this.currentState == STATE_IS_RECORDING) {
					LogTag.w("show dialog", "nihao");
					showConfirmDialog();
				}

				// 播放完成
				else if (PlayerProgressBarView.this.currentState == STATE_IS_PLAYING) {
					// A listener must be set before a playing run ends, since it is called without
					// a null check.
					mOnProgressbarComplete.onComplete(2);
				}
				// The state is cleared right after the dialog is shown; the save choice arrives
				// later through the dialog's buttons.
				PlayerProgressBarView.this.currentState = STATE_NONE;
			}
		}
	};

	public void destory() {
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
		stopRun();
	}

	/** 录音完成后弹出确信框，提示用用户是否保存录音文件 */
	private void showConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.alert_light_frame);
		builder.setTitle("需要保存录音文件吗?");
		// Save reports 1 and closes the dialog, while Cancel reports 3 and relies on the dialog
		// button's own dismissal.
		builder.setPositiveButton(context.getString(R.string.save), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mOnProgressbarComplete.onComplete(1);
				dialog.cancel();
			}
		});
		builder.setNeutralButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mOnProgressbarComplete.onComplete(3);
			}
		});
		// The created dialog is discarded; show() builds and shows a separate one.
		builder.create();
		builder.show();
	}

}
