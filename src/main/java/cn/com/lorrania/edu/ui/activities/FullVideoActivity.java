/*
 * Plays the video at the intent's "url" in a JzvdStd player and starts it at once. The sticky
 * FullImageInfoBean is cleared on entry. Back first lets the player handle it, and every video is
 * released on pause.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.FullImageInfoBean;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import org.greenrobot.eventbus.EventBus;

/**
 * 讨论区视频播放："url" 为视频地址（粘性事件 FullImageInfoBean 一并取走）。
 */
public class FullVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_video);
        // The leftover sticky event is dropped even though only the intent's url is used.
        EventBus.getDefault().removeStickyEvent(FullImageInfoBean.class);
        JzvdStd jzVideo = findViewById(R.id.jz_video);
        jzVideo.setUp(getIntent().getStringExtra("url"), "", Jzvd.SCREEN_NORMAL);
        jzVideo.startVideo();
    }

    @Override
    public void onBackPressed() {
        // True means the player handled back itself, so the page stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here stops playback whenever the page leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
