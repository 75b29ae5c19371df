/*
 * Runs a full-screen metronome in which a pendulum pointer swings while a click plays and a light
 * flashes on every beat. Dragging the slider sets the tempo from 40 to 208 BPM and derives speed,
 * the length of one quarter swing, as 30000/rate ms, so two quarters make one beat. Starting with
 * the switch builds four rotate animations and schedules AnimationHandle every speed ms on a
 * one-thread pool. Each tick advances the shared index and posts the next quarter swing; odd ticks
 * also post the flash and a click chosen by the wheel's meter. Stopping lets ticks run until the
 * swing is upright again, while pausing, exiting or confirming back shuts the pool down.
 */
package com.galvovex.dps.view.controlpanel.music.metronome;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.view.controlpanel.music.metronome.widget.ArrayWheelAdapter;
import com.galvovex.dps.view.controlpanel.music.metronome.widget.OnWheelChangedListener;
import com.galvovex.dps.view.controlpanel.music.metronome.widget.WheelView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 节拍器
 */

public class Metronome extends Activity implements View.OnClickListener {
    private ImageView exitBtn;
    private FrameLayout balancingPoint; //平衡点指针
    private WheelView beatWheelView; //节拍器拨轮
    private FrameLayout beatWheelViewFrame; //节拍器拨轮外层
    private EditText beat_editText; //节拍选择
    private EditText rate_editText; //音乐速度显示
    private MoveImageView swingSlider; //摇摆计slider
    private MoveImageView swithbut; //摇摆计按钮
    private ImageView metronomeLight; //指示灯
    private ImageView swithbutBg;
    private ImageView setting; //显示或者隐藏设置
    private SwapViews mSwapviewThread; //摇摆计动画线程
    private HandlePoint pointThread; //节拍器指示灯动画线程
    private ScheduledExecutorService pool; //线程池
    private AlphaAnimation imagepoint_alphaAnimation; //透明动画
    private SparseArray<Animation> animationsMap; //和index绑定的平衡动画集合(自定义)
    private boolean isStart = false; //摇摆计是否在动（false,静；true动）
    /**
     * Kept in 40..208 by the slider formula; speed must be recomputed from it whenever it changes.
     */
    private long rate = 40L;       //音乐速度
    private long speed;       //摇摆计动画周期(毫秒)，rate=40BPM时为750
    /**
     * Position of the selected item in the wheel's items array, 0 for 1/4 up to 8 for 12/8;
     * AnimationHandle switches on it every tick.
     */
    private int beat = 0;       //节拍，默认是1/4


    //声音播放需要参数
    private SoundPool soundPool; //音频池
    /**
     * Maps sound type 0, 1 or 2 to a loaded sound id, and playSound looks types up here.
     */
    private SparseIntArray soundPoolMap; //存储音频集合
    private AudioManager mgr; //音频控制
    /**
     * Read only in initData, so a later change of the media volume is not picked up while this
     * activity lives.
     */
    private int streamVolume; //音量大小值

    /**
     * Counts quarter swings since startSwing reset it. It is written by the pool thread in
     * AnimationHandle and read on the UI thread by SwapViews, and index % 4 selects the animation.
     */
    public int index = 0; //平衡点指针index

    /**
     * Whether the meter wheel is shown; the settings button flips it.
     */
    private boolean isShowSetting = false;


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Must come before setContentView, which initConfiguration calls next, because a window
        // feature requested after content is set throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout is set first because initView looks up its views by id in whichever layout
        // was chosen.
        initConfiguration();
        //根据手机分辨率 适配
        AndroidUtils.setRate(this);
        // 控件初始化
        initView();

        // initData must run before initAnimation, since createAnimation takes its duration from
        // the speed computed there.
        initData();

        initAnimation();

        initPointAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any running ticks and moves the switch knob left, so the metronome is off when the
        // activity comes back.
        if (null != pool && !pool.isShutdown()) {
            pool.shutdownNow();
        }
        isStart = false;
        startMove();
    }


    private void initPointAnimation() {
        // A 100 ms fade from opaque to clear, one instance shared by every flash that HandlePoint
        // attaches to the light.
        imagepoint_alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        imagepoint_alphaAnimation.setDuration(100);
    }

    private void initAnimation() {
        animationsMap = new SparseArray<Animation>();
        // Four quarter swings make one full pendulum cycle, so index % 4 picks one of these; they
        // are rebuilt whenever speed changes so their durations match it.
        for (int i = 0; i < 4; i++)
            animationsMap.put(i, createAnimation(i));
    }

    /**
     * 初始化音乐数据
     */
    private void initData(){
        // Half a beat in ms: at the default 40 BPM, 30000 / 40 = 750, so a beat of two quarter
        // swings takes 1500 ms.
        speed = (long) (30000 / (double)rate);
        mgr = (AudioManager) getApplicationContext().getSystemService(
                Context.AUDIO_SERVICE);
        streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Allows only one stream at a time, on the music stream.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 10);
        // The one click sound there is serves the strong (0), weak (1) and secondary (2) beats.
        soundPoolMap = new SparseIntArray();
        int click = soundPool.load(this, R.raw.beep, 1);
        soundPoolMap.put(0, click);
        soundPoolMap.put(1, click);
        soundPoolMap.put(2, click);
    }

    //    根据屏幕旋转方向设置不同布局
    private void initConfiguration() {
        //判断屏幕状态
        if (AndroidUtils.isOrientationLandscape(this)) {
            // Both layouts must supply every view id that initView looks up.
            this.setContentView(R.layout.metronome_h);
        } else {
            this.setContentView(R.layout.metronome_s);
        }

    }

    /**
     * 初始化各个控件监听
     */
    private void initView() {

        //退出按钮
        exitBtn = (ImageView) this.findViewById(R.id.swing_exit_btn);
        //平衡点背景
        balancingPoint = (FrameLayout) this.findViewById(R.id.balancing_point_imageView);
        //摇摆计slider
        swingSlider = (MoveImageView) this.findViewById(R.id.swing_slider_imageView);
        //开关按钮
        swithbut = (MoveImageView) this.findViewById(R.id.swing_swithbut_imageView);
        //设置显示
        setting = (ImageView) this.findViewById(R.id.swing_setting_imageView);
        //开关背景
        swithbutBg = (ImageView) this.findViewById(R.id.swing_swithbut_bg);
        //指示灯
        metronomeLight = (ImageView) this.findViewById(R.id.metronome_light_off_imageView);
        //节拍显示
        beat_editText = (EditText) findViewById(R.id.swing_beat_editText);
        //音乐速度显示
        rate_editText = (EditText) findViewById(R.id.swing_rate_editText);
        // Shows the starting tempo of 40 before any drag.
        rate_editText.setText("" + rate);
        //节拍拨轮盘
        beatWheelView = new WheelView(this);
        // The wheel is built in code and placed to fill this frame from the layout.
        beatWheelViewFrame = (FrameLayout) this.findViewById(R.id.swing_wheelview);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        beatWheelViewFrame.addView(beatWheelView, layoutParams);


        // Order matters: an item's wheel position becomes beat, which AnimationHandle maps to a
        // click pattern, e.g. position 3, "4/4", repeats every 8 ticks.
        final String items[] = {"1/4", "2/4", "3/4", "4/4", "5/4(2+3)", "5/4(3+2)", "6/8", "9/8", "12/8"};
        //设置能见范围
        beatWheelView.setVisibleItems(3);
        beatWheelView.setAdapter(new ArrayWheelAdapter<String>(items));
        beatWheelView.setCurrentItem(0);
        beat_editText.setText(items[0]);
        // Hidden until the settings button is tapped; onClick toggles it through isShowSetting.
        beatWheelView.setVisibility(View.INVISIBLE);
        beatWheelView.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Takes effect on the next tick, since AnimationHandle reads beat each time it
                // runs.
                beat_editText.setText(items[newValue]);
                beat = newValue;
            }
        });

        //拖动摇摆计事件监听
        swingSlider.setOnTouchListener(new View.OnTouchListener() {
            private float startY;

            public boolean onTouch(View v, MotionEvent e) {
                // Only single-finger drags move the slider; other pointer counts are ignored but
                // still consumed.
                if (1 == e.getPointerCount()) {
                    switch (e.getAction()) {
                        //按下
                        case MotionEvent.ACTION_DOWN:
                            startY = e.getRawY();
                            break;
                        //移动
                        case MotionEvent.ACTION_MOVE:
                            // Uses the raw screen Y and resets startY after each move, so every
                            // event moves the slider by its own delta, scaled down by 10 for a
                            // finer drag.
                            float my = e.getRawY() - startY;
                            swingSlider.moveUpDowm(my / 10);
                            startY = e.getRawY();

                            // Maps the clamped slider position 0..transform(440) linearly onto
                            // 40..208 BPM; at half travel, rate is 40 + 84 = 124 and speed is
                            // 30000 / 124 = 241 ms.
                            rate = (long) (40.0 + 168.0
                                    / AndroidUtils.transform(440) * swingSlider.getPositionY());
                            speed = (long) (30000 / (double)rate);
                            rate_editText.setText("" + rate);
                            break;
                        case MotionEvent.ACTION_UP:
                            // Rebuilds the four swing animations with the new speed once the
                            // finger lifts.
                            initAnimation();
                            break;
                    }

                }
                // Returning true keeps this listener receiving the MOVE and UP events of the
                // gesture.
                return true;
            }
        });

        setting.setOnClickListener(this);
        swithbutBg.setOnClickListener(this);
        exitBtn.setOnClickListener(this);

    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.swing_setting_imageView) {
            if(isShowSetting){
                isShowSetting = false;
            }else{
                isShowSetting = true;
            }

            if (isShowSetting) {
                beatWheelView.setVisibility(View.VISIBLE);
            } else {
                beatWheelView.setVisibility(View.INVISIBLE);
            }
        } else if (id == R.id.swing_swithbut_bg) {
            // Flips the state and then moves the knob to match. When turning on, any earlier pool
            // is shut down first so that only one schedule ticks.
            if(isStart){
                isStart = false;
            }else{
                isStart = true;
            }
            startMove();
            if (isStart) {
                if (null != pool && !pool.isShutdown()) {
                    pool.shutdownNow();
                }
                startSwing();
            }
        } else if (id == R.id.swing_exit_btn) {
            // Stops the ticks before finishing so no task keeps posting to the views.
            if (null != pool && !pool.isShutdown()) {
                pool.shutdownNow();
            }
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back asks for confirmation, and confirming shuts the pool down and finishes.
            // Returning true consumes the key so the activity does not close at once.
            new AlertDialog.Builder(Metronome.this)
                    .setTitle("退出")
                    .setMessage("确定退出吗？")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
                                    if (null != pool && !pool.isShutdown()) {
                                        pool.shutdownNow();
                                    }
                                    finish();
                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
                                }
                            }).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * 节拍声音播放
     *
     * @param type 0:强拍 1:弱拍 2:次强拍
     */
    public void playSound(int type) {
        // Plays once at normal rate with priority 1 and no loop, using streamVolume for both
        // channels; a type outside 0..2 gets id 0, the SparseIntArray default.
        soundPool.play(soundPoolMap.get(type), streamVolume, streamVolume, 1,
                0, 1f);
    }

    protected void startMove() {
        // Only moves the knob; ticking is started and stopped elsewhere.
        if (isStart) {
            swithbut.moveToRight();
        } else {
            swithbut.moveToleft();
        }
    }

    public void startSwing() {
        // Resets the count so the pattern starts fresh, and rebuilds the animations with the
        // current speed before anything is scheduled.
        index = 0;
        initAnimation();
        mSwapviewThread = new SwapViews();
        // Starts the quarter for index 0, -40 to 0 degrees, on the UI thread right away.
        balancingPoint.post(mSwapviewThread);
        pointThread = new HandlePoint();
        // A new pool is made on every start, since a shut-down executor accepts no new tasks.
        pool = Executors.newScheduledThreadPool(1);
        AnimationHandle handle = new AnimationHandle();
        // The first tick runs at once, then one every speed ms. The period is fixed here, so a
        // tempo changed later alters the tick timing only after the next start.
        pool.scheduleAtFixedRate(handle, 0, speed, TimeUnit.MILLISECONDS);


    }

    /**
     * 创建自定义的平衡点Animation
     */
    private RotateAnimation createAnimation(int index) {
        // The angles follow from Java's signed remainder: i = 0 gives -40 to 0, 1 gives 0 to 40, 2
        // gives 40 to 0 and 3 gives 0 to -40, one full swing out and back.
        int i = index % 4;
        float angle1 = (i - 1) % 2 * 40;
        float angle2 = (2 - i) % 2 * 40;
        // Pivots about the bottom centre of the pointer view.
        RotateAnimation RA = new RotateAnimation(angle1, angle2,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
        RA.setDuration(speed);
        RA.restrictDuration(speed);
        // Odd quarters leave the centre and slow toward the edge, and even quarters speed back
        // toward the centre, like a pendulum.
        if (index % 2 != 0) {
            RA.setInterpolator(new DecelerateInterpolator());
        } else {
            RA.setInterpolator(new AccelerateInterpolator());
        }
        return RA;
    }

    /**
     * 线程处理平衡点动画
     */
    class AnimationHandle implements Runnable {

        @Override
        public void run() {
            // Incremented before use, so the first tick sees 1.
            index++;
            // Once isStart is cleared, ticks go on until a multiple of 4, whose quarter ends
            // upright at 0 degrees; shutdownNow stops later ticks, but this run still posts that
            // last swing.
            if (index % 4 == 0) {
                if (!isStart) {
                    pool.shutdownNow();
                }
            }
            // Odd ticks begin a quarter at the centre, so each beat is clicked and flashed as the
            // pointer passes upright, once every two ticks.
            if(index %2 != 0){
                metronomeLight.post(pointThread);
                // A meter of n beats repeats every 2n ticks, with its strong click (0) on
                // remainder 3, so the first tick, remainder 1, is the bar's last beat. For 4/4,
                // ticks 3, 5, 7 and 9 give strong, weak, weak, weak.
                switch (beat){
                    case 0:
                        playSound(0);
                        break;
                    case 1:
                        if(index%4 == 3){
                            playSound(0);
                        }else if(index%4 == 1){
                            playSound(1);
                        }
                        break;
                    case 2:
                        if(index%6 == 3){
                            playSound(0);
                        }else if(index%6 == 5){
                            playSound(1);
                        }else if(index%6 == 1){
                            playSound(1);
                        }
                        break;
                    case 3:
                        if(index%8 == 3){
                            playSound(0);
                        }else if(index%8 == 5){
                            playSound(1);
                        }else if(index%8 == 7){
                            playSound(1);
                        }else if(index%8 == 1){
                            playSound(1);
                        }
                        break;
                    // 5/4 (2+3) puts the secondary click (2) on the third beat, remainder 7, while
                    // case 5, 3+2, puts it on the fourth, remainder 9.
                    case 4:
                        if(index%10 == 3){
                            playSound(0);
                        }else if(index%10 == 5){
                            playSound(1);
                        }else if(index%10 == 7){
                            playSound(2);
                        }else if(index%10 == 9){
                            playSound(1);
                        }else if(index%10 == 1){
                            playSound(1);
                        }
                        break;
                    case 5:
                        if(index%10 == 3){
                            playSound(0);
                        }else if(index%10 == 5){
                            playSound(1);
                        }else if(index%10 == 7){
                            playSound(1);
                        }else if(index%10 == 9){
                            playSound(2);
                        }else if(index%10 == 1){
                            playSound(1);
                        }
                        break;
                    // The compound meters group beats in threes, with secondary clicks at
                    // remainders 9, 15 and 21, which are beats 4, 7 and 10 of the bar.
                    case 6:
                        if(index%12 == 3){
                            playSound(0);
                        }else if(index%12 == 5){
                            playSound(1);
                        }else if(index%12 == 7){
                            playSound(1);
                        }else if(index%12 == 9){
                            playSound(2);
                        }else if(index%12 == 11){
                            playSound(1);
                        }else if(index%12 == 1){
                            playSound(1);
                        }
                        break;
                    case 7:
                        if(index%18 == 3){
                            playSound(0);
                        }else if(index%18 == 5){
                            playSound(1);
                        }else if(index%18 == 7){
                            playSound(1);
                        }else if(index%18 == 9){
                            playSound(2);
                        }else if(index%18 == 11){
                            playSound(1);
                        }else if(index%18 == 13){
                            playSound(1);
                        }else if(index%18 == 15){
                            playSound(2);
                        }else if(index%18 == 17){
                            playSound(1);
                        }else if(index%18 == 1){
                            playSound(1);
                        }
                        break;
                    case 8:
                        if(index%24 ==3){
                            playSound(0);
                        }else if(index%24 == 5){
                            playSound(1);
                        }else if(index%24 == 7){
                            playSound(1);
                        }else if(index%24 == 9){
                            playSound(2);
                        }else if(index%24 == 11){
                            playSound(1);
                        }else if(index%24 == 13){
                            playSound(1);
                        }else if(index%24 == 15){
                            playSound(2);
                        }else if(index%24 == 17){
                            playSound(1);
                        }else if(index%24 == 19){
                            playSound(1);
                        }else if(index%24 == 21){
                            playSound(2);
                        }else if(index%24 == 23){
                            playSound(1);
                        }else if(index%24 == 1){
                            playSound(1);
                        }
                        break;
                }
            }

            // Read on the pool thread and handed to the UI thread through post, since views must
            // be changed there.
            final Animation ra = animationsMap.get(index % 4);
            balancingPoint.post(new Runnable() {
                @Override
                public void run() {
                    balancingPoint.setAnimation(ra);
                    balancingPoint.startAnimation(ra);
                }
            });
        }

    }

    /**
     * Posted on beat ticks to restart the light's fade; clearing first detaches the previous run
     * of the shared animation.
     */
    private final class HandlePoint implements Runnable {

        @Override
        public void run() {
            metronomeLight.clearAnimation();
            metronomeLight.setAnimation(imagepoint_alphaAnimation);
        }
    }

    /**
     * Starts the swing for the current index on the UI thread, posted once per start before the
     * first tick.
     */
    private final class SwapViews implements Runnable {
        @Override
        public void run() {
            Animation ra = animationsMap.get(index % 4);
            balancingPoint.startAnimation(ra);
        }
    }

}
