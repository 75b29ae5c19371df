/*
 * Countdown that disables the given TextView and shows the remaining seconds on each tick, then
 * re-enables it with retry text when it finishes.
 */
package cn.com.lorrania.edu.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeCount extends CountDownTimer {
	 private TextView tvCode;//显示倒计的时TextView
	
	 public TimeCount(long millisInFuture, long countDownInterval,TextView tvCode) {
		 super(millisInFuture, countDownInterval);
		this.tvCode = tvCode;
	 }

	@Override
	public void onFinish() {//倒计时结束时回调
		tvCode.setText("重新获取");
		tvCode.setClickable(true);
	}
	
	@Override
	public void onTick(long millisUntilFinished) {//倒计时过程中回调
		tvCode.setClickable(false);
		// Integer division rounds down, so 59,999 ms left shows as 59.
		tvCode.setText("("+millisUntilFinished / 1000+ "秒)");
	}

}
