/*
 * Drives a compact audio play bar bound to an existing view, using the AudioPlayer singleton as
 * its source of state. The constructor binds the child views, wires the play, next and close
 * buttons to player commands, and fills the bar from whatever track is current. onChange refreshes
 * the cover, text and progress range for a new track. The player event callbacks then keep the
 * play button state and progress in step.
 */
package cn.com.lorrania.edu.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.AudioBean;
import cn.com.lorrania.edu.service.AudioPlayer;
import cn.com.lorrania.edu.service.OnPlayerEventListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class CustomControlPanel implements View.OnClickListener, OnPlayerEventListener {

    @BindView(R.id.tv_play_bar_title)
    TextView tvPlayBarTitle;
    @BindView(R.id.tv_play_bar_duration)
    TextView tvPlayBarDuration;
    @BindView(R.id.tv_play_bar_label)
    TextView tvPlayBarLabel;
    @BindView(R.id.iv_play_bar_cover)
    ImageView ivPlayBarCover;
    @BindView(R.id.iv_play_bar_play)
    ImageView ivPlayBarPlay;
    @BindView(R.id.iv_play_bar_next)
    ImageView ivPlayBarNext;
    @BindView(R.id.iv_play_bar_close)
    ImageView ivPlayBarClose;
    @BindView(R.id.pb_play_bar)
    ProgressBar progressBar;

    private Context context;
    private ObjectAnimator animator;

    public CustomControlPanel(View view, Context context) {
        // Binding must happen first; the fields below are null until ButterKnife fills them.
        ButterKnife.bind(this, view);
        this.context = context;
        ivPlayBarPlay.setOnClickListener(this);
        ivPlayBarNext.setOnClickListener(this);
        ivPlayBarClose.setOnClickListener(this);
        // Populates the bar right away, so it reflects a track that was already loaded before this
        // panel existed.
        onChange(AudioPlayer.get().getPlayMusic());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play_bar_play:
                AudioPlayer.get().playPause();
                break;
            case R.id.iv_play_bar_next:
                AudioPlayer.get().next();
                break;
            case R.id.iv_play_bar_close:
                AudioPlayer.get().closePlayer();
                break;
            default:
                break;
        }
    }

    @Override
    public void onChange(AudioBean music) {
        // A null track leaves whatever the bar already shows.
        if (music == null) {
            return;
        }
        Glide.with(context).load(music.getCoverPath())
                .apply(new RequestOptions()
                        .error(R.drawable.default_icon)
                        .placeholder(R.drawable.default_icon))
                .into(ivPlayBarCover);
        tvPlayBarTitle.setText(music.getListenAudioTitle());
        tvPlayBarDuration.setText(music.getDurationStr());
        tvPlayBarLabel.setText(music.getSynopsis());
        // The play icon counts as selected while preparing as well as while playing, so it does
        // not flicker back during buffering.
        ivPlayBarPlay.setSelected(AudioPlayer.get().isPlaying() || AudioPlayer.get().isPreparing());
        progressBar.setMax(music.getMaxDuration());
        // The player position is truncated to int to fit the ProgressBar, and it uses the same
        // units as getMaxDuration set just above.
        progressBar.setProgress((int)AudioPlayer.get().getAudioPosition());
    }

    private void initAnimator() {
        // Spins the cover a full turn every 5000 ms with a linear, restarting loop, so the speed
        // is constant and there is no pause between turns.
        animator = ObjectAnimator.ofFloat(ivPlayBarCover, "rotation", 0f, 360f);
        animator.setDuration(5000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    @Override
    public void onPlayerStart() {
        ivPlayBarPlay.setSelected(true);
    }

    @Override
    public void onPlayerPause() {
        ivPlayBarPlay.setSelected(false);
    }

    @Override
    public void onPublish(int progress) {
        // The progress arrives already as an int on the same scale as the max set in onChange.
        progressBar.setProgress(progress);
    }

    @Override
    public void onBufferingUpdate(int percent) {

    }


}
