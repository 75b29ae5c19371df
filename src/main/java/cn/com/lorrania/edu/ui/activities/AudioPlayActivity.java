/*
 * Shows the title of the track AudioPlayer holds and one button that toggles play and pause. After
 * each toggle it reads the player's state again to label the button. All state comes from the
 * AudioPlayer singleton; no service is bound and no player listener is registered here.
 */
package cn.com.lorrania.edu.ui.activities;

import android.widget.TextView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.AudioBean;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.service.AudioPlayer;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.base.BaseView;

/**
 * 音频播放页：显示 AudioActivity 正在播放的音频，可暂停/继续。
 */
public class AudioPlayActivity extends BaseActivity<BasePresenter> implements BaseView {

    private TextView tvPlay;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audio_play;
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("正在播放");
        // A null track leaves the title empty rather than failing.
        AudioBean music = AudioPlayer.get().getPlayMusic();
        ((TextView) findViewById(R.id.tv_audio_name)).setText(music == null ? "" : music.getListenAudioTitle());
        tvPlay = findViewById(R.id.tv_play);
        tvPlay.setOnClickListener(v -> {
            AudioPlayer.get().playPause();
            // The label is refreshed right after playPause so it shows the state the toggle
            // produced; with no listener registered, it changes only here and in initView.
            showState();
        });
        showState();
    }

    private void showState() {
        tvPlay.setText(AudioPlayer.get().isPlaying() ? "暂停" : "播放");
    }
}
