/*
 * A seek-bar strip that advances itself one step per second through a Handler bound to the
 * constructing thread. Once the count passes max, it sends what=2 to the handler given by
 * setHandler and resets to zero. In recording mode it then shows a dialog whose buttons send
 * what=0 or what=1 back through the same handler. setHandler must therefore be called before a run
 * reaches its end.
 */
package com.galvovex.dps.view.plugins.recoderplayer.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.LogTag;

public class PlayerProgressBarView extends LinearLayout{
	private int max=0;
	private boolean isRecording=false;
	private SeekBar progressBar;
	private Handler mainHandler=null;
	private Context context;
	public PlayerProgressBarView(Context context) {
		super(context);
		progressBar =new SeekBar(context,null,android.R.attr.progressBarStyleHorizontal);
		this.context=context;
		setLayout();
		progressBar.setMax(max);
		// With max still 0, a run ends on its first tick: it shows 0, the count becomes 1 > 0, and
		// it finishes, so setMax is needed before startRun.
		progressBar.setProgress(currentProgress);
	}

	private void setLayout() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,40);
		params.bottomMargin=10;
		setLayoutParams(params);
		setBackgroundColor(Color.argb(0x80, 0x00, 0x00, 0x00));
		setBackgroundResource(R.drawable.progressbar_h_bg);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,10);
		params1.gravity=Gravity.CENTER_VERTICAL;
		params1.leftMargin=10;
		params1.rightMargin=10;
		progressBar.setBackgroundResource(R.drawable.player_progress_bg);
		addView(progressBar,params1);
	}
	public void setOnSeekBarChanged(OnSeekBarChangeListener progressChange ){
		progressBar.setOnSeekBarChangeListener(progressChange);
	}
	private int currentProgress=0;
	/**
	 * The next tick continues from this value, so a seek made here carries on from the new
	 * position.
	 */
	public void setCurrentProgress(int progress){
		this.currentProgress=progress;
		progressBar.setProgress(progress);
	}
	/**
	 * One unit of max equals one one-second tick.
	 */
	public void setMax(int max){
		progressBar.setMax(max);
		this.max=max;
	}
	public void setIsRecording(boolean isRecoding){
		this.isRecording=isRecoding;
	}
	
	Handler handler=new Handler();
	Runnable runnable=new Runnable() {
		
		@Override
		public void run() {
			// The value is shown and then incremented; with max=3 ticks show 0, 1, 2, 3 a second
			// apart, then the count reaches 4 and the run finishes.
			progressBar.setProgress(currentProgress);
			currentProgress++;
			if(currentProgress<=max){
				handler.postDelayed(runnable, 1000);
			}else{
				handler.removeCallbacks(runnable);
				Message message=new Message();
				// what=2 tells the owner that the run reached its end.
				message.what=2;
				mainHandler.sendMessage(message);
				handler.removeCallbacks(runnable);
				// The count returns to zero for the next startRun, while the bar keeps showing the
				// last value until the next update.
				currentProgress=0;
				if(isRecording)
				{
					LogTag.w("show dialog", "nihao");
					showConfirmDialog();
				}
			}
		}
	};
	public void startRun(){
		// This does not cancel a pending tick, so each extra call during a run adds another chain
		// that also advances once a second.
		handler.post(runnable);
	}
	public void stopRun(){
		handler.removeCallbacks(runnable);
		// stopRun rewinds to zero, whereas pauseRun keeps currentProgress so startRun resumes from
		// where it paused.
		currentProgress=0;
		progressBar.setProgress(currentProgress);
	}
	public void pauseRun() {
		handler.removeCallbacks(runnable);
	}
	public void destory(){
		if(handler!=null){
			handler.removeCallbacks(runnable);
		}
		stopRun();
	}
	public void setHandler(Handler handler) {
		this.mainHandler=handler;
	}
	private void showConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.alert_light_frame);
		builder.setTitle("需要保存录音文件吗?");
		builder.setPositiveButton(context.getString(R.string.save), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Save only closes the dialog and sends no message.
				dialog.cancel();
			}
		});
		builder.setNegativeButton(context.getString(R.string.back_play), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Message message=new Message();
				// what=0 is sent when the back_play button is chosen.
				message.what=0;
				mainHandler.sendMessage(message);
				LogTag.w("fa发送消息", "what=0");
				dialog.cancel();
			}
		});
		
		builder.setNeutralButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Message message=new Message();
				message.what=1;
				// Cancel zeroes the count again and sends what=1.
				currentProgress=0;
				mainHandler.sendMessage(message);
				dialog.cancel();
			}
		});
		builder.create();
		builder.show();
	}
}
