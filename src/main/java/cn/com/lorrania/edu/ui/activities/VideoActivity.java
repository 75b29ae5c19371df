/*
 * Plays a lesson video described by intent extras and reports how long it was watched. initView
 * fills the labels, loads the thumbnail, starts playback and starts a Timer with two tasks that
 * share the time counter. One task adds one second to the counter every second; the other sends
 * courseNo, liveId and the count through updateRecord once a minute and then resets it to zero.
 * onPause releases the player, reports whatever count is left, resets it and stops both tasks.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.LiveClassBean;
import cn.com.lorrania.edu.presenter.LivePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.LiveView;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

//直播
public class VideoActivity extends BaseActivity<LivePresenter> implements LiveView {

    @BindView(R.id.videoplayer)
    JzvdStd jzvdStd;


    @Override
    public void getLiveClassSuccess(List<LiveClassBean> liveClassBeans) {

    }

    @Override
    public void getLiveClassFail(String info) {

    }

    /**
     * A null timer means no tasks are scheduled; startTimer and stopTimer use this to decide what
     * to do.
     */
    private Timer timer;
    private TimerSave timerTask;
    private TimerSave1 timerTask1;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_teacher)
    TextView tvTeacher;
    @BindView(R.id.tv_num)
    TextView tvNum;

    /**
     * Seconds watched since the last report; the tick task raises it, and both the minute task and
     * onPause report it and reset it to zero.
     */
    private int time = 0;
    private String liveName;
    private String teacherName;
    private String mediaImg;
    private String studyNumber;
    private String videoUrl;
    private String courseNo;
    private String liveId;

    @Override
    protected LivePresenter createPresenter() {
        return new LivePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is shown, so the display does not sleep
        // during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
    }



    @Override
    protected void initView() {
        videoUrl = getIntent().getStringExtra("videoUrl");
        courseNo = getIntent().getStringExtra("courseNo");
        liveId = getIntent().getStringExtra("liveId");
        mediaImg = getIntent().getStringExtra("mediaImg");
        teacherName = getIntent().getStringExtra("teacherName");
        liveName = getIntent().getStringExtra("liveName");
        studyNumber = getIntent().getStringExtra("studyNumber");

        tvName.setText(liveName);
        tvTeacher.setText("辅导教师：" + teacherName);
        tvNum.setText(studyNumber + "人已学习");

        // The thumbnail goes into the player's own image view before setUp, so it can show while
        // the video loads.
        Glide.with(this).load(mediaImg).into(jzvdStd.thumbImageView);
        jzvdStd.setUp(videoUrl, "", 0);
        jzvdStd.startVideo();
        // Tracking starts in the same step as playback, so counting starts together with the
        // video.
        startTimer();
    }

    @OnClick({R.id.iv_back, R.id.ll_back})
    void back() {
        finish();
    }

    /**
     * The timer == null guard means a second call schedules nothing. The counting task runs now
     * and then every 1000 ms. The report task first runs after 60 000 ms and then every 60 000 ms.
     * Both tasks run on timer.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
            timerTask = new TimerSave();
            timer.schedule(timerTask, 0, 1000);
            timerTask1 = new TimerSave1();
            timer.schedule(timerTask1, 60 * 1000, 60 * 1000);

        }
    }

    /**
     * Each task is cancelled on its own before the timer.
     */
    private void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timerTask1 != null) {
            timerTask1.cancel();
            timerTask1 = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    // 每秒累计一次观看时长
    class TimerSave extends TimerTask {

        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each tick adds 1 on a new thread, so 60 ticks bring the count to 60.
                    time = time + 1;
                }
            }).start();
        }
    }

    // 每分钟上报一次观看时长并清零
    class TimerSave1 extends TimerTask {

        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Sends the current count as text and then clears it; after a full minute of
                    // ticks this sends "60".
                    basePresenter.updateRecord(courseNo, liveId, String.valueOf(time));
                    time = 0;
                }
            }).start();
        }
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
        // Reports the seconds counted since the last minute report; pausing 25 seconds after a
        // report sends "25". The timer is stopped only after that.
        basePresenter.updateRecord(courseNo, liveId, String.valueOf(time));
        time = 0;
        stopTimer();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }
}
