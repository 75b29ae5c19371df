/*
 * Fixed-size panel holding one vertical seek bar with five speed steps, from -2 to 2. Moving the
 * bar maps the chosen position to an entry of the audio path array given at construction and
 * passes that path to the registered listener. During setup the bar is put on the step labelled
 * "0", and a one-shot flag keeps the change that follows from reaching the listener.
 */
package com.galvovex.dps.view.plugins.clickplay;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.plugins.recoder.settingview.Settingview;
import com.galvovex.dps.view.plugins.recoder.settingview.VerticalSeekBarView;

public class ClickPlaySettingView extends LinearLayout {

    private VerticalSeekBarView mVerticalSeekBarView = null;// 音速
    private Context mContext;
    /**
     * Sizes are raw pixels, and getViewWidth and getViewHeight report them so callers can place
     * the panel.
     */
    private int width = 80;
    private int height = 250;
    private Settingview.IAudioPathChangedListener mAudioPathChangedListener;
    private boolean setDefaultPositionBar = false;
    private String[] mSpeedPaths;

    public ClickPlaySettingView(Context context, String[] mSpeedPaths) {
        super(context);
        mContext = context;
        this.mSpeedPaths = mSpeedPaths;
        setLayout();
        initViews();
    }

    private void setLayout() {// 设置父布局
        LinearLayout.LayoutParams mLinearLayoutParams = new LayoutParams(width, height);
        mLinearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mLinearLayoutParams.bottomMargin = 10;
        setLayoutParams(mLinearLayoutParams);
        setBackgroundResource(R.drawable.progressbar_h_bg);

    }

    private void initViews() {
        if (mVerticalSeekBarView == null) {
            String[] label = new String[]{"-2", "-1", "0", "1", "2"};
            mVerticalSeekBarView = new VerticalSeekBarView(mContext, label, "音速");
            addView(mVerticalSeekBarView);
            mVerticalSeekBarView.setOnVerticalSeekBarViewChanged(new VerticalSeekBarView.OnVerticalSeekBarViewChanged() {
                @Override
                public void onChanged(int position) {
                    // The flag set just before setDefaultPosition swallows exactly one callback
                    // and is then cleared, so later moves go through.
                    if (setDefaultPositionBar) {
                        setDefaultPositionBar = false;
                    } else if (mAudioPathChangedListener != null) {
                        // The position indexes mSpeedPaths directly, so with a null array or a
                        // position past its end, such as position 4 with three paths, the listener
                        // gets an empty string.
                        if (mSpeedPaths != null && position < mSpeedPaths.length)
                            mAudioPathChangedListener.audioPathChanged(mSpeedPaths[position]);
                        else
                            mAudioPathChangedListener.audioPathChanged("");
                    }

                }
            });
            String[] labels = {"-2", "-1", "0", "1", "2"};
            setDefaultPositionBar = true;
            // For these labels getOriginalIndex returns 2, the index of "0".
            mVerticalSeekBarView.setDefaultPosition(getOriginalIndex(labels));
        }
    }

    private String[] getSpeeds(String[] labels) {
        String[] global = new String[labels.length];
        for (int i = 0; i < labels.length; i++) {
            int startIndex = labels[i].lastIndexOf("+");
            int endIndex = labels[i].lastIndexOf(".");
            global[i] = labels[i].substring(startIndex + 1, endIndex);
        }
        return global;
    }

    private int getOriginalIndex(String[] labels) {
        // Returns the first label equal to "0" or "0.0", and falls back to index 0 when none
        // matches.
        for (int i = 0; i < labels.length; i++) {
            if (labels[i].equals("0") || labels[i].equals("0.0")) {
                return i;
            }
        }
        return 0;
    }

    public void setOnAudioPathChangedListener(Settingview.IAudioPathChangedListener audioPathChangedListener) {
        mAudioPathChangedListener = audioPathChangedListener;
    }

    public int getViewWidth() {
        return width;
    }

    public int getViewHeight() {
        return height;
    }

    /**
     * Delegates to the bar, so it is only valid after initViews has created it, which the
     * constructor does.
     */
    public boolean isDefaultPosition() {
        return mVerticalSeekBarView.isDefaultPosition();
    }
}
