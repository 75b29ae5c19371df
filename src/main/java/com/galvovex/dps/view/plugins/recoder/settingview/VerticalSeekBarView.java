/*
 * Stacks a VerticalSeekBar above a text label, with one progress step for each entry of
 * seekBarValues. Each progress change is passed on as an index to the OnVerticalSeekBarViewChanged
 * listener. It also updates the label to the title followed by the value at that index. The
 * listener is called without a null check, so it needs to be set before the progress changes.
 */
package com.galvovex.dps.view.plugins.recoder.settingview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.view.plugins.recoder.IOnSeekBarChangeListener;

public class VerticalSeekBarView extends LinearLayout {

	private Context context;
	private VerticalSeekBar verticalSeekBar;
	private String[] seekBarValues;
	private String bottomTxtContent;
	private TextView bottomTxt;

	public VerticalSeekBarView(Context context, String[] seekBarValues,
			String bottomTxtContent) {
		super(context);
		this.context = context;
		this.seekBarValues = seekBarValues;
		this.bottomTxtContent = bottomTxtContent;
		this.setLayout();
		this.intializedViews();
	}

	private void setLayout() {
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
				AndroidUtils.transform(80), AndroidUtils.transform(250));
		parms.setMargins(0, 0, 0, 0);
		setLayoutParams(parms);
		setOrientation(LinearLayout.VERTICAL);
	}

	OnVerticalSeekBarViewChanged barViewChanged;

	public void setOnVerticalSeekBarViewChanged(
			OnVerticalSeekBarViewChanged barViewChanged) {
		this.barViewChanged = barViewChanged;
	}

	private void intializedViews() {

		verticalSeekBar = new VerticalSeekBar(context);
		LayoutParams lp = new LayoutParams(AndroidUtils.transform(24),
				AndroidUtils.transform(190));
		lp.topMargin = AndroidUtils.transform(10);
		lp.bottomMargin = AndroidUtils.transform(10);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		verticalSeekBar.setLayoutParams(lp);
		this.addView(verticalSeekBar);
		// With max = length - 1, progress doubles as an index; four values give steps 0 to 3.
		verticalSeekBar.setMax(seekBarValues.length - 1);
		verticalSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
		bottomTxt = new TextView(context);
		LayoutParams lp1 = new LayoutParams(LayoutParams.FILL_PARENT,
				AndroidUtils.transform(40));
		lp1.gravity = Gravity.CENTER;
		this.addView(bottomTxt, lp1);
		bottomTxt.setText(bottomTxtContent);

		// TextView.setTextSize(float) takes scaled pixels, so this is 18 sp.
		bottomTxt.setTextSize(18.0F);
		bottomTxt.setTextColor(Color.BLACK);
	}

	public void setDefaultPosition(int position) {
		// Takes an index into seekBarValues, not a value.
		verticalSeekBar.setProgress(position);
	}

	public boolean isDefaultPosition() {
		// Compares the label with one fixed text, so this is true only for that exact title and
		// value.
		if (bottomTxt.getText().equals("音速:0"))
			return true;
		else
			return false;
	}

	IOnSeekBarChangeListener seekBarChangeListener = new IOnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(VerticalSeekBar ver) {
		}

		@Override
		public void onStartTrackingTouch(VerticalSeekBar ver) {

		}

		@Override
		public void onProgressChanged(VerticalSeekBar ver, int progress,
				boolean fromUser) {

			barViewChanged.onChanged(progress);
			// For example, title 音速 and value 1.5 show 音速:1.5.
			bottomTxt.setText(bottomTxtContent + ":" + seekBarValues[progress]);
		}
	};

	public interface OnVerticalSeekBarViewChanged {
		public void onChanged(int position);
	}
}
