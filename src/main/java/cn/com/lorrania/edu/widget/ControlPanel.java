/*
 * Binds the play bar views through ButterKnife, then keeps them in step with the AudioPlayer
 * singleton. Clicks on play and next call into the player. The player callbacks (onChange,
 * onPlayerStart, onPlayerPause, onPublish, onBufferingUpdate) refresh the title, synopsis, cover,
 * play state and progress. The constructor paints the current track once, so the bar is filled
 * before any event arrives.
 */
package cn.com.lorrania.edu.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.AudioBean;
import cn.com.lorrania.edu.service.AudioPlayer;
import cn.com.lorrania.edu.service.OnPlayerEventListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import butterknife.ButterKnife;

/**
 * Play bar of the audio list screen (title, synopsis, cover, play and next): its buttons drive
 * AudioPlayer and player events update it. Views come from ControlPanel_ViewBinding.
 */
public class ControlPanel implements View.OnClickListener, OnPlayerEventListener {

    /**
     * The view fields are filled by ButterKnife.bind in the constructor and are null until then.
     */
    TextView tvPlayBarTitle;
    TextView tvPlayBarArtist;
    ImageView ivPlayBarCover;
    ImageView ivPlayBarPlay;
    ImageView ivPlayBarNext;
    ProgressBar mProgressBar;

    private final View view;

    public ControlPanel(View view) {
        this.view = view;
        // Binding must come before the listeners are set below, or the view fields would still be
        // null.
        ButterKnife.bind(this, view);
        ivPlayBarPlay.setOnClickListener(this);
        ivPlayBarNext.setOnClickListener(this);
        // Shows the current track straight away; if getPlayMusic returns null, onChange returns
        // early and the bar keeps its laid-out state.
        onChange(AudioPlayer.get().getPlayMusic());
    }

    @Override
    public void onClick(View v) {
        if (v == ivPlayBarPlay) {
            AudioPlayer.get().playPause();
        } else if (v == ivPlayBarNext) {
            AudioPlayer.get().next();
        }
    }

    @Override
    public void onChange(AudioBean music) {
        if (music == null) return;
        Glide.with(view.getContext()).load(music.getCoverPath())
                .apply(new RequestOptions().error(R.drawable.default_icon).placeholder(R.drawable.default_icon))
                .into(ivPlayBarCover);
        tvPlayBarTitle.setText(music.getListenAudioTitle());
        tvPlayBarArtist.setText(music.getSynopsis());
        // Preparing counts as playing, so the play button shows its selected state while a track
        // is still loading.
        ivPlayBarPlay.setSelected(AudioPlayer.get().isPlaying() || AudioPlayer.get().isPreparing());
        mProgressBar.setMax(music.getMaxDuration());
        // setMax comes first so the progress is clamped against the new track's length rather than
        // the previous one's.
        mProgressBar.setProgress((int) AudioPlayer.get().getAudioPosition());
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
        mProgressBar.setProgress(progress);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // Buffering arrives as a percent and is scaled to the bar's max: with max 300000 and
        // percent 40, the secondary progress is 300000 * 40 / 100 = 120000, and multiplying before
        // dividing keeps integer precision.
        mProgressBar.setSecondaryProgress(mProgressBar.getMax() * percent / 100);
    }
}
