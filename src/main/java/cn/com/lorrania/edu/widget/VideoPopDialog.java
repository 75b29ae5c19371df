/*
 * Shows a dialog that can't be dismissed by back or outside touch and loops a video from a URL
 * with sound on. A countdown text replaces the close button until the given number of seconds has
 * passed. startVideo must store the URL and seconds before the first show, since onCreate reads
 * them once. The mute icon's click handler alone changes the volume flag, the icon and the player
 * volume, and setNoVolume reuses it. Closing releases all players and runs an exit animation whose
 * end listener performs the real dismiss or cancel.
 */
package cn.com.lorrania.edu.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.sweetalert.OptAnimationLoader;
import cn.jzvd.Jzvd;

/**
 * @Description: 视频弹窗对话框
 */
public class VideoPopDialog extends Dialog {

    private Context context;
    private Button btClose;
    private String url;
    private int time;
    private CountDownTimer countDownTimer;
    private TextView tvClose;
    /**
     * True while sound is on, which is the starting state here. Only the mute icon's click handler
     * flips it.
     */
    private boolean videoVolume = true;
    private MyJzvdStd videoplayer;
    private ImageView ivVolume;
    /**--------------------------动画-------------------------------------*/
    private View mDialogView;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private Animation mOverlayOutAnim;
    /**
     * Read when the exit animation ends, to pick super.cancel() or super.dismiss().
     */
    private boolean mCloseFromCancel;

    public VideoPopDialog(Context context) {
        super(context, R.style.alert_dialog);
        this.context = context;
        /**-----------------加载动画----------------------*/
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
        // At the end of the exit animation the content is hidden and the real close is posted to
        // run after this callback. Using super avoids the overridden cancel(), which would restart
        // the animation.
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDialogView.setVisibility(View.GONE);
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel) {
                            VideoPopDialog.super.cancel();
                        } else {
                            VideoPopDialog.super.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Sets window alpha to 1 minus progress over 120 ms, for example 0.25 at three quarters
        // through.
        mOverlayOutAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(lp);
            }
        };
        mOverlayOutAnim.setDuration(120);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pop_video);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The enter and exit animations run on this view, so it must exist before onStart.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        btClose = (Button) findViewById(R.id.iv_close);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                if (onCloseClickListener != null)
                    onCloseClickListener.onClick();
            }
        });
        tvClose = (TextView) findViewById(R.id.tv_close);
        tvClose.setVisibility(View.VISIBLE);
        btClose.setVisibility(View.GONE);
        // Lasts time + 1 seconds and ticks every second. The label truncates millisUntilFinished /
        // 1000, so with time 3 a tick at 2999 ms reads 2. When it finishes, the close button
        // replaces the label.
        countDownTimer = new CountDownTimer(1000 * (time + 1), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvClose.setText("  " + millisUntilFinished / 1000 + "秒后可以关闭");
            }

            @Override
            public void onFinish() {
                tvClose.setVisibility(View.GONE);
                btClose.setVisibility(View.VISIBLE);
            }
        }.start();
        //播放视频
        videoplayer = (MyJzvdStd) findViewById(R.id.videoplayer);
        videoplayer.setBackground(context.getResources().getColor(R.color.transparent));
        // Uses the url and time stored by startVideo. Without that call, url is null and time is
        // 0, giving a one-second countdown.
        videoplayer.setUp(url, "", 0);
        videoplayer.startVideo();
        // Clicking the start button on completion restarts playback, so the video loops until
        // closed.
        videoplayer.setCompleteListenr(new MyJzvdStd.OnCompleteListener() {
            @Override
            public void onComplete() {
                videoplayer.startButton.performClick();
            }
        });
        // On each playing state, mute is re-applied only if the user turned sound off; otherwise
        // sound stays on.
        videoplayer.setOnStatePlay(new MyJzvdStd.OnStatePlayListener() {
            @Override
            public void onStatePlay() {
                if (!videoVolume)//还原静音播放
                    setNoVolume();
            }
        });
        ivVolume = (ImageView) findViewById(R.id.iv_volume);
        // Flips videoVolume and sets the matching icon and player volume: 0 on both channels for
        // mute, 1 for sound.
        ivVolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoVolume) {//静音
                    videoVolume = false;
                    ivVolume.setImageResource(R.drawable.sound_off);
                    videoplayer.mediaInterface.setVolume(0, 0);
                } else {//开启声音
                    videoVolume = true;
                    ivVolume.setImageResource(R.drawable.sound_on);
                    videoplayer.mediaInterface.setVolume(1, 1);
                }
            }
        });


    }


    /**
     * 设置静音
     */
    public void setNoVolume() {
        // Forcing the flag to true makes the click take its mute branch, so the result is always
        // muted. ivVolume is only set in onCreate, so this needs the dialog to have been created.
        videoVolume = true;
        ivVolume.performClick();
    }

    /**
     * Stores the values for onCreate to read. Call this before the first show, because later calls
     * don't reach the running player or timer.
     */
    public void startVideo(String url, int time) {
        this.url = url;
        this.time = time;
    }


    public interface OnCloseClickListener {
        void onClick();
    }

    private OnCloseClickListener onCloseClickListener;

    /**
     * Returns this for chaining. The listener is called after close() when the close button is
     * clicked.
     */
    public VideoPopDialog setCloseClickListener(OnCloseClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
        return this;
    }

    //动画
    @Override
    protected void onStart() {
        // Starts the enter animation each time the dialog becomes visible.
        mDialogView.startAnimation(mModalInAnim);
    }

    /**
     * The real Dialog.cancel() will be invoked async-ly after the animation finishes.
     */
    @Override
    public void cancel() {
        dismissWithAnimation(true);
    }

    /**
     * The real Dialog.dismiss() will be invoked async-ly after the animation finishes.
     */
    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    private void dismissWithAnimation(boolean fromCancel) {
        mCloseFromCancel = fromCancel;
        mDialogView.startAnimation(mModalOutAnim);
    }

    /**
     * Releases all video players before the exit animation begins, so no playback continues behind
     * the closing dialog.
     */
    private void close() {
        //释放播放器
        Jzvd.releaseAllVideos();
        dismissWithAnimation();
        dismiss();
    }

}
