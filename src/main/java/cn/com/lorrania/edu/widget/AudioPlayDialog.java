/*
 * Audio player dialog showing progress, a state label, a total time and a play toggle whose
 * changes go to a listener given at construction. The views exist only after onCreate runs on
 * first show, so the setters must not be called before then. Each tap flips isPlay, swaps the icon
 * and reports the new state.
 */
package cn.com.lorrania.edu.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.lorrania.edu.R;

public class AudioPlayDialog extends Dialog implements View.OnClickListener {
    private ProgressBar pgb_audio;
    private ImageView img_play;
    private TextView tv_state;
    private TextView tv_all_time;

    private Context mContext;

    private OnListener onListener;

    /**
     * True while the playing icon is shown; it is the value passed to the listener after each tap.
     */
    boolean isPlay = false;

    public AudioPlayDialog(Context mContext, int style, OnListener onListener) {
        super(mContext, style);
        this.mContext = mContext;
        this.onListener = onListener;
    }

    /**
     * The argument is stored and then inverted: setPlay(false) leaves isPlay true with the playing
     * icon, and setPlay(true) leaves it false with the play icon.
     */
    public void setPlay(boolean play) {
        isPlay = play;
        if (!isPlay) {
            isPlay = true;
            img_play.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_playing));
        } else {
            isPlay = false;
            img_play.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_play));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_dialog);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        img_play = (ImageView) this.findViewById(R.id.img_play);
        tv_state = (TextView) this.findViewById(R.id.tv_state);
        tv_all_time = (TextView) this.findViewById(R.id.tv_all_time);
        pgb_audio = (ProgressBar) this.findViewById(R.id.pgb_audio);
        img_play.setOnClickListener(this);
    }

    public void setProgress(long progress) {
        // ProgressBar takes an int, so the long is narrowed here; the same holds for setMax below.
        pgb_audio.setProgress((int) progress);
    }

    public void setMaxProgress(long maxProgress) {
        pgb_audio.setMax((int) maxProgress);
    }

    public void setState(String state) {
        tv_state.setText(state);
    }

    public void setAllTime(String allTime) {
        tv_all_time.setText(allTime);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_play:

                // Flip first so the listener sees the new state: a tap while paused gives isPlay
                // true and the playing icon.
                if (!isPlay) {
                    isPlay = true;
                    img_play.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_playing));
                } else {
                    isPlay = false;
                    img_play.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_play));
                }

                // The listener is called without a null check, so the constructor must receive a
                // non-null one.
                onListener.onClick(this, isPlay);
                break;
        }
    }

    public interface OnListener {
        void onClick(Dialog dialog, boolean isPlay);
    }

}
