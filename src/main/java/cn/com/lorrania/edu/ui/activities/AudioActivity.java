/*
 * Plays a course's listening audio through the shared AudioPlayer while reporting study progress.
 * initView reads the course number and an optional list from the intent, clears audio left in
 * MyApplication, and binds PlayService. It then either starts the player at once or asks
 * StudyDataPresenter for the list, continuing in getListenAudioListSuccess. Resume points live in
 * each AudioBean's play duration and are also sent to the server. A study log id from the
 * presenter is ended when a track finishes, when the track is switched, or when the screen is
 * left; leaving goes through back(), which can defer finish() until the end-log call answers.
 */
package cn.com.lorrania.edu.ui.activities;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.AudioListAdapter;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.event.AudioEvent;
import cn.com.lorrania.edu.module.AudioBean;
import cn.com.lorrania.edu.module.AudioListBean;
import cn.com.lorrania.edu.module.StudyDataBan;
import cn.com.lorrania.edu.presenter.StudyDataPresenter;
import cn.com.lorrania.edu.service.AudioPlayer;
import cn.com.lorrania.edu.service.OnPlayerEventListener;
import cn.com.lorrania.edu.service.PlayService;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.Preferences;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.view.StudyDataView;
import cn.com.lorrania.edu.widget.ControlPanel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

/**
 * 听课页面
 */

public class AudioActivity extends BaseActivity<StudyDataPresenter> implements StudyDataView, OnItemClickListener, OnPlayerEventListener {

    @BindView(R.id.rcv)
    RecyclerView recyclerview;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    @BindView(R.id.fl_play_bar)
    FrameLayout fl_play_bar;
    private AudioListAdapter adapter;
    /**
     * Current track list; it is replaced wholesale when the server list arrives and is the source
     * of the stored resume positions.
     */
    private List<AudioBean> dataList;
    private String courseNo;
    private PlayService playService;
    private ControlPanel controlPanel;
    /**
     * Study log id from studyDataLogSuccess; while it is empty, no end-log call is made anywhere.
     */
    private String id;
    /**
     * Set only by back() before ending the log, so the end-log callbacks know to close the screen.
     */
    private boolean isExit;
    /**
     * Track to resume, known only from the server list response; it stays null when the intent
     * supplied the list.
     */
    private String lastListenAudioNo;

    @Override
    protected StudyDataPresenter createPresenter() {
        return new StudyDataPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audio;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the hardware volume keys change the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    private ServiceConnection serviceConnection;

    /**
     * BIND_AUTO_CREATE starts PlayService if it is not running; the connection is kept so
     * onDestroy can unbind it.
     */
    private void bindService() {
        Intent intent = new Intent();
        intent.setClass(this, PlayService.class);
        serviceConnection = new PlayServiceConnection();
        bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("听课");

        courseNo = getIntent().getStringExtra("courseNo");
        // Unchecked cast of the "data" extra; it may be null, which sends the flow to the server
        // request below.
        dataList = (List<AudioBean>) getIntent().getSerializableExtra("data");
        adapter = new AudioListAdapter(R.layout.item_audio_list, dataList, AudioActivity.this);

        recyclerview.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false));
        // This decoration overrides nothing, so it adds no spacing between rows.
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        adapter.setOnItemClickListener(this);
        recyclerview.setAdapter(adapter);
        trl.setEnableRefresh(false);
        trl.setEnableLoadmore(false);
        // Audio left from another screen is cleared: the app-wide list is dropped, the shared
        // player is stopped and emptied, and an AudioEvent(false) is posted on the bus.
        if (MyApplication.audioList != null && MyApplication.audioList.size() > 0) {
            MyApplication.audioList = null;
            AudioPlayer.get().stopPlayer();
            AudioPlayer.get().setAudioList(null, null, null);
            RxBus.getInstance().post(new AudioEvent(false));
        }

        bindService();

        // With a supplied list the player is set up now; otherwise setup waits for the server
        // response.
        if (dataList != null && dataList.size() != 0) {
            setAudioPlayer();
        } else {
            basePresenter.getListenAudioList(courseNo, MyApplication.termNo);
        }
    }

    /**
     * Gives the list and adapter to the shared player and registers playback hooks, then picks
     * what to play. It takes the server's last track if that track is in the list, otherwise any
     * track the player still holds, and otherwise plays nothing and hides the play bar.
     */
    private void setAudioPlayer() {
        AudioPlayer.get().setAudioList(courseNo, dataList, adapter);
        AudioPlayer.get().setOnPlayListener(new AudioPlayer.OnPlayListener() {

            @Override
            public void onPlay(AudioBean music) {
                // Starts a study log for the track; its id arrives later in studyDataLogSuccess.
                basePresenter.studyDataLog(music.getListenAudioNo(), 2);
            }

            @Override
            public void onComplete(AudioBean music) {
                // A finished track restarts from 0 next time, both locally and on the server.
                saveCurrentPosition(music.getListenAudioNo(), 0);
                saveListenDuration(music.getListenAudioNo(), 0);
                if (!TextUtils.isEmpty(id)) {
                    basePresenter.studyDataLogEnd(id);
                }
            }

            @Override
            public void onSave(AudioBean music) {
                saveCurrentPosition(music.getListenAudioNo(), (int) AudioPlayer.get().getAudioPosition());
                saveListenDuration(music.getListenAudioNo(), (int) AudioPlayer.get().getAudioPosition());
            }

            @Override
            public void onClose() {

            }
        });
        Preferences.init(this);
        // If the last track is not found in the list, the loop ends without playing and the play
        // bar keeps its current visibility.
        if (!TextUtils.isEmpty(lastListenAudioNo)) {
            for (int i = 0; i < dataList.size(); i++) {
                if (lastListenAudioNo.equals(dataList.get(i).getListenAudioNo())) {
                    AudioPlayer.get().setPlayPosition(i);
                    fl_play_bar.setVisibility(View.VISIBLE);
                    AudioPlayer.get().play(AudioPlayer.get().getPlayPosition());
                    return;
                }
            }
        } else {
            if (AudioPlayer.get().getPlayMusic() != null) {
                fl_play_bar.setVisibility(View.VISIBLE);
                AudioPlayer.get().play(AudioPlayer.get().getPlayPosition());
            } else {
                fl_play_bar.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.fl_play_bar)
    void palyBarOnClick() {
        startActivity(new Intent(this, AudioPlayActivity.class));
    }

    /**
     * Before switching, the current track's position is stored locally and sent to the server, and
     * its open study log is ended, so progress is kept when another row is tapped.
     */
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        saveCurrentPosition(AudioPlayer.get().getPlayMusic().getListenAudioNo(), (int) AudioPlayer.get().getAudioPosition());
        saveListenDuration(AudioPlayer.get().getPlayMusic().getListenAudioNo(), (int) AudioPlayer.get().getAudioPosition());
        if (!TextUtils.isEmpty(id)) {
            basePresenter.studyDataLogEnd(id);
        }
        AudioPlayer.get().play(position);
    }

    @Override
    public void studyDataLogSuccess(StudyDataBan studyDataBan) {
        if (studyDataBan != null) {
            id = studyDataBan.getId();
        }
    }

    /**
     * Success and failure both finish when exiting, so a failed end-log call never keeps the user
     * on this screen.
     */
    @Override
    public void studyDataLogEndSuccess() {
        if (isExit) {
            finish();
        }
    }

    @Override
    public void studyDataLogEndFail() {
        if (isExit) {
            finish();
        }
    }

    @Override
    public void getListenAudioListSuccess(AudioListBean listBean) {
        // A missing or empty list shows the empty state and hides the play bar, and no player
        // setup happens.
        if (listBean == null || listBean.getListenAudioList() == null || listBean.getListenAudioList().size() == 0) {
            fl_play_bar.setVisibility(View.GONE);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            mMultiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.ll_refresh);
        } else {
            lastListenAudioNo = listBean.getLastListenAudioNo();
            dataList = listBean.getListenAudioList();
            // Builds a new adapter for the server list and re-applies the layout manager and
            // decoration before setting up the player.
            adapter = new AudioListAdapter(R.layout.item_audio_list, dataList, AudioActivity.this);

            recyclerview.setLayoutManager(new LinearLayoutManager(this,
                    RecyclerView.VERTICAL, false));
            recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            });
            adapter.setOnItemClickListener(this);
            recyclerview.setAdapter(adapter);
            setAudioPlayer();
        }
    }

    @Override
    public void onPlayerStart() {
        // Resumes the new track at the position stored in its AudioBean, or at 0 if none was
        // stored.
        AudioPlayer.get().seekTo(getCurrentPosition(AudioPlayer.get().getPlayMusic().getListenAudioNo()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayerPause() {
        adapter.notifyDataSetChanged();
    }

    private class PlayServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is PlayService's own PlayBinder, so the cast holds only for this
            // in-process service.
            playService = ((PlayService.PlayBinder) service).getService();
            onServiceBound();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e(getClass().getSimpleName(), "service disconnected");
        }
    }

    /**
     * Play-event listeners are registered only once the service is connected, so seeking in
     * onPlayerStart cannot run before that.
     */
    private void onServiceBound() {
        controlPanel = new ControlPanel(fl_play_bar);
        AudioPlayer.get().addOnPlayEventListener(controlPanel);
        AudioPlayer.get().addOnPlayEventListener(this);
        parseIntent();
    }

    /**
     * Returns the stored play duration of the first track whose number matches, or 0 if none
     * matches; for example, tracks A (0) and B (5300) with audioNo "B" give 5300.
     */
    private int getCurrentPosition(String audioNo) {
        int position = 0;
        if (dataList == null || dataList.size() <= 0)
            return position;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getListenAudioNo().equals(audioNo)) {
                position = dataList.get(i).getPlayDuration();
                break;
            }
        }
        return position;
    }

    /**
     * Updates only the in-memory bean of the first match and does nothing for an empty list; the
     * server copy is sent by saveListenDuration.
     */
    private void saveCurrentPosition(String audioNo, int position) {
        if (dataList == null || dataList.size() <= 0)
            return;
        for (int i = 0; i < dataList.size(); i++) {
            if (audioNo.equals(dataList.get(i).getListenAudioNo())) {
                dataList.get(i).setPlayDuration(position);
                break;
            }
        }
    }

    private void saveListenDuration(String audioNo, int position) {
        basePresenter.saveListenDuration(courseNo, audioNo, position);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets parseIntent read the new intent rather than the launch
        // intent.
        setIntent(intent);
        parseIntent();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // The notification flag is consumed by swapping in an empty intent, so a later call, such
        // as the one from onServiceBound, no longer sees it.
        if (intent.hasExtra("music.notification")) {
            setIntent(new Intent());
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_title})
    public void back() {
        // With a current track, its position is sent first; with an open study log, finishing
        // waits for the end-log callback through isExit.
        if (AudioPlayer.get() != null && AudioPlayer.get().getPlayMusic() != null) {
            saveListenDuration(AudioPlayer.get().getPlayMusic().getListenAudioNo(), (int) AudioPlayer.get().getAudioPosition());

            if (!TextUtils.isEmpty(id)) {
                isExit = true;
                basePresenter.studyDataLogEnd(id);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is routed through back() and reported as handled, so the position is
            // saved and the log ended before closing.
            case KeyEvent.KEYCODE_BACK:
                back();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed before the player is stopped, and the service is unbound only if
        // bindService ran.
        AudioPlayer.get().removeOnPlayEventListener(controlPanel);
        AudioPlayer.get().removeOnPlayEventListener(this);
        AudioPlayer.get().stopPlayer();
        if (serviceConnection != null)
            unbindService(serviceConnection);
        super.onDestroy();
    }

    /**
     * Required by OnPlayerEventListener; buffering, track-change and progress updates are ignored
     * here.
     */
    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onChange(AudioBean music) {

    }

    @Override
    public void onPublish(int progress) {

    }

}
