/*
 * Shows a dialog that can't be dismissed by back or outside touch, plays a video from a URL in a
 * loop and mutes it on its first play. A countdown text stands in for the close button until the
 * given number of seconds has passed. Callers set the URL and seconds with startVideo before the
 * dialog is first shown, because onCreate reads them only once. The mute icon's click handler is
 * the one place that flips the volume flag, and setNoVolume reuses it by forcing the flag before
 * clicking. Closing releases all players and starts an exit animation; its end listener performs
 * the real dismiss or cancel.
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
import cn.com.lorrania.edu.module.BannerListDataBean;
import cn.com.lorrania.edu.widget.sweetalert.OptAnimationLoader;
import cn.jzvd.Jzvd;

import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 视频对话框
 */
public class VideoDialog extends Dialog {

    private Context context;
    private Button btClose;
    private Banner banner;
    private String url;
    private int time;
    private List<String> imageList = new ArrayList<>();//轮播图集合
    private List<BannerListDataBean> dataList = new ArrayList<>();//轮播图实体
    private CountDownTimer countDownTimer;
    private TextView tvClose;
    /**
     * True while sound is on; only the mute icon's click handler flips it, and setNoVolume presets
     * it before clicking.
     */
    private boolean videoVolume = true;
    /**
     * True until the first playing state, which forces mute once and clears it through
     * setNoVolume.
     */
    private boolean firstVolume = true;
    private MyJzvdStd videoplayer;
    private ImageView ivVolume;
    /**--------------------------动画-------------------------------------*/
    private View mDialogView;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private Animation mOverlayOutAnim;
    /**
     * Set by dismissWithAnimation and read when the exit animation ends, to choose super.cancel()
     * or super.dismiss().
     */
    private boolean mCloseFromCancel;

    public VideoDialog(Context context) {
        super(context, R.style.alert_dialog);
        this.context = context;
        /**-----------------加载动画----------------------*/
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
        // When the exit animation ends, the content is hidden and the real close is posted so it
        // runs after this callback returns. Calling super bypasses the overridden cancel(), which
        // would otherwise start the exit animation again.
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
                            VideoDialog.super.cancel();
                        } else {
                            VideoDialog.super.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Fades the whole window by setting its alpha to 1 minus progress, for example 0.5 halfway
        // through the 120 ms run.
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
        setContentView(R.layout.dialog_video);
        // The enter and exit animations target this content view, so it must be set here before
        // onStart uses it.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        btClose = (Button) findViewById(R.id.iv_close);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                if (onCloseClickListener != null) {
                    onCloseClickListener.onClick();
                }
            }
        });
        tvClose = (TextView) findViewById(R.id.tv_close);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tvClose.setVisibility(View.VISIBLE);
        btClose.setVisibility(View.GONE);
        // Runs for time + 1 seconds with one-second ticks. The shown number is millisUntilFinished
        // / 1000 with truncation, so with time 5 a tick at 4999 ms shows 4. On finish the text is
        // swapped for the close button.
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
        videoplayer.setBackground(getContext().getResources().getColor(R.color.transparent));
        videoplayer.setCompleteListenr(new MyJzvdStd.OnCompleteListener() {
            @Override
            public void onComplete() {
                videoplayer.onStatePlaying();
            }
        });
        // url holds whatever startVideo stored, or null if startVideo was never called before
        // show.
        videoplayer.setUp(url, "", 0);
        videoplayer.startVideo();
        // On completion this clicks the start button, which plays the video again, so it loops
        // until the dialog closes.
        videoplayer.setCompleteListenr(new MyJzvdStd.OnCompleteListener() {
            @Override
            public void onComplete() {
                videoplayer.startButton.performClick();
            }
        });
        // The first playing state mutes once. Later ones re-apply mute only if the user left sound
        // off.
        videoplayer.setOnStatePlay(new MyJzvdStd.OnStatePlayListener() {
            @Override
            public void onStatePlay() {
                if (firstVolume) {//第一次静音播放
                    setNoVolume();
                } else if (!videoVolume)//还原静音播放
                    setNoVolume();
            }
        });
        ivVolume = (ImageView) findViewById(R.id.iv_volume);
        // Changes videoVolume, the icon and the player volume together: 0 on both channels to
        // mute, 1 to restore.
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


    //设置静音
    public void setNoVolume() {
        // Needs onCreate to have run, since ivVolume is found there. Presetting videoVolume to
        // true makes the click always take its mute branch, so this ends muted whatever the prior
        // state; clearing firstVolume stops the play listener from forcing mute on every play.
        firstVolume = false;
        videoVolume = true;
        ivVolume.performClick();
    }

    /**
     * Only stores the values. They take effect when onCreate runs, so call this before the dialog
     * is first shown.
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
     * Returns this for chaining. The listener runs after close() when the close button is clicked.
     */
    public VideoDialog setCloseClickListener(OnCloseClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
        return this;
    }

    //动画
    @Override
    protected void onStart() {
        // Plays the enter animation each time the dialog starts.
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
     * Stops every video player first, so playback ends before the dialog goes away.
     */
    private void close() {
        //释放播放器
        Jzvd.releaseAllVideos();
        dismissWithAnimation();
        dismiss();
    }

}
