/*
 * Builds a panel of two vertical seek bars, one for speed and one for tone. Each bar's steps come
 * from the given audio path arrays, or from fixed default values when an array is null. Moving a
 * bar sends the audio path at the chosen index to the IAudioPathChangedListener, but only for a
 * bar built from paths. Each bar starts at the step labelled 1.0 or 1, and when only one array is
 * given, the bar for the other is hidden.
 */
package com.galvovex.dps.view.plugins.recoder.settingview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;

public class Settingview extends LinearLayout {

	private final String TAG = "Settingview";

	private String[] mSpeedAudioPaths = null;
	private String[] mToneAudioPaths = null;

	private VerticalSeekBarView speedSoundSeekBar;
	private VerticalSeekBarView toneSeekBar;

	private IAudioPathChangedListener mAudioPathChangedListener;

	public Settingview(Context context, String[] speedAudioPaths,
			String[] toneAudioPaths) {
		super(context);
		mSpeedAudioPaths = speedAudioPaths;
		mToneAudioPaths = toneAudioPaths;
		this.setLayout();
		this.intializedViews(context);
	}

	/**
	 * Only logs the call; the parent path is not stored.
	 */
	public void setAudioParentPath(String audioParentPath) {
		LogTag.i(TAG, "setAudioParentPath()");
	}

	private void setLayout() {
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
				AndroidUtils.transform(160), AndroidUtils.transform(250));
		parms.gravity = Gravity.CENTER_HORIZONTAL;
		parms.bottomMargin = AndroidUtils.transform(10);
		setLayoutParams(parms);
		setOrientation(LinearLayout.HORIZONTAL);
		this.setBackgroundResource(R.drawable.progressbar_h_bg);
	}

	/**
	 * 从路径中获取到速度值（最后一个"+"与最后一个"."之间的部分）
	 */
	private String[] getSpeeds(String[] paths) {
		String[] speeds = new String[paths.length];
		for (int i = 0; i < paths.length; i++) {
			// For example "voice+1.5.amr" gives "1.5"; since the last dot is the extension's, a
			// dot inside the value is kept.
			int firstIndex = paths[i].lastIndexOf("+");
			int lastIndex = paths[i].lastIndexOf(".");
			speeds[i] = paths[i].substring(firstIndex + 1, lastIndex);
		}
		return speeds;
	}

	// 音调audiopath 获取
	private String getToneStrings(String[] paths) {
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < paths.length; i++) {
			// Takes the two characters before the last four, e.g. "tone-1.amr" gives "-1"; the
			// values are joined with commas here and split again by the caller.
			str.append(paths[i].subSequence(paths[i].length() - 6,
					paths[i].length() - 4) + ",");
		}
		return str.substring(0, str.length() - 1).toString();
	}

	private void intializedViews(Context context) {

		String[] seekBarValues;
		if (mSpeedAudioPaths != null) {
			seekBarValues = getSpeeds(mSpeedAudioPaths);
		} else {
			seekBarValues = new String[] { "0.3", "1.0", "1.5", "2.0" };
		}

		speedSoundSeekBar = new VerticalSeekBarView(context, seekBarValues,
				"音速");
		this.addView(speedSoundSeekBar);
		speedSoundSeekBar
				.setOnVerticalSeekBarViewChanged(new VerticalSeekBarView.OnVerticalSeekBarViewChanged() {

					@Override
					public void onChanged(int position) {
						if (mSpeedAudioPaths != null) {
							// position indexes the paths array directly, because the bar's max is
							// one less than the number of values.
							mAudioPathChangedListener
									.audioPathChanged(mSpeedAudioPaths[position]);
						}
					}
				});
		speedSoundSeekBar.setDefaultPosition(getIndexForDefault(seekBarValues));
		String tonevalues;
		String[] tones;
		if (mToneAudioPaths != null) {
			tonevalues = getToneStrings(mToneAudioPaths);
			tones = tonevalues.split(",");
		} else {
			tones = new String[] { "-2", "-1", "1", "2" };
		}
		toneSeekBar = new VerticalSeekBarView(context, tones, "音调");
		this.addView(toneSeekBar);
		toneSeekBar
				.setOnVerticalSeekBarViewChanged(new VerticalSeekBarView.OnVerticalSeekBarViewChanged() {

					@Override
					public void onChanged(int position) {
						if (mToneAudioPaths != null) {
							mAudioPathChangedListener
									.audioPathChanged(mToneAudioPaths[position]);
						}
					}
				});
		toneSeekBar.setDefaultPosition(getIndexForDefault(tones));
		// When only speed paths exist the tone bar is hidden, and in the reverse case the speed
		// bar is hidden.
		if (mToneAudioPaths == null && mSpeedAudioPaths != null) {
			toneSeekBar.setVisibility(LinearLayout.GONE);
		}
		if (mSpeedAudioPaths == null && mToneAudioPaths != null) {
			speedSoundSeekBar.setVisibility(LinearLayout.GONE);
		}
	}

	// 获取默认位置的索引
	private int getIndexForDefault(String[] seekBarValues) {
		for (int i = 0; i < seekBarValues.length; i++) {
			// Matches "1.0" for speeds and "1" for tones; e.g. the default tones {-2,-1,1,2} give
			// index 2, and no match falls back to index 0.
			if ("1.0".equals(seekBarValues[i]) || "1".equals(seekBarValues[i]))
				return i;
		}
		return 0;
	}

	public void setOnAudioPathChangedListener(
			IAudioPathChangedListener audioPathChangedListener) {
		this.mAudioPathChangedListener = audioPathChangedListener;
	}

	public interface IAudioPathChangedListener {
		public void audioPathChanged(String audioPath);
	}
}
