/*
 * Shows a group notice in a modal dialog that animates in when it starts and animates out before
 * it closes. Callers must pass the notice to setDatas before the dialog is first shown, because
 * onCreate reads it once to fill the title, update time, content and read count. Cancelling and
 * dismissWithAnimation both record which path was taken and start the out animation. When that
 * animation ends, the content view is hidden and the real Dialog cancel or dismiss is posted to
 * the view's queue.
 */
package com.tencent.qcloud.tim.uikit.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.tencent.qcloud.tim.R;
import com.tencent.qcloud.tim.uikit.app.module.GroupNoticeBean;

public class MyAlertDialog extends Dialog {
    private Context context;
    private MyAlertDialog.OnClickListener listener;
    private TextView tvContent;
    private TextView tvReadNum;
    private TextView tvTime;
    private TextView tvClose;
    private GroupNoticeBean.TIMNotification bean;


    private AnimationSet modalInAnim;
    private AnimationSet modalOutAnim;
    private Animation overlayOutAnim;
    private View dialogView;
    /**
     * Set by dismissWithAnimation(boolean), so the end of the out animation calls Dialog.cancel,
     * which also fires cancel listeners, or plain Dialog.dismiss.
     */
    private boolean closeFromCancel;

    public MyAlertDialog(Context context) {
        super(context, R.style.TUIKit_AlertDialogStyle);
        this.context = context;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Both loaded animations are cast to AnimationSet, so the loader must return a set for
        // modal_in and modal_out or the constructor throws.
        modalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        modalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
        modalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dialogView.setVisibility(View.GONE);
                // Posting runs the real close after this animation callback has returned, instead
                // of removing the window from inside it.
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (closeFromCancel) {
                            // super is required because this class overrides cancel to animate;
                            // calling cancel() here would start the out animation again instead of
                            // closing.
                            MyAlertDialog.super.cancel();
                        } else {
                            MyAlertDialog.super.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Fades the whole window by setting its alpha to 1 minus interpolatedTime; for example,
        // halfway through the 120 ms it sets alpha 0.5.
        overlayOutAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(lp);
            }
        };
        overlayOutAnim.setDuration(120);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notice);
        // dialogView is null until onCreate runs, and onStart and both dismiss paths start their
        // animations on it.
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        tvTime=findViewById(R.id.tv_time);
        tvContent = findViewById(R.id.tv_content);
        tvReadNum = findViewById(R.id.tv_read_num);
        tvClose = findViewById(R.id.tv_close);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithAnimation();
                dismiss();
                if (listener != null)
                    listener.onClick();
            }
        });

        // If setDatas was not called before the first show, the text views keep the values from
        // the layout.
        if (bean != null) {
            tvTime.setText(bean.getTitle()+" " + bean.getUpdateTime());
            tvContent.setText(bean.getContent());
            // Appends a label meaning "people have read"; for example, a read count of 12 shows
            // 12人已读.
            tvReadNum.setText(bean.getReadNumber() + "人已读");
        }
    }

    public void setDatas(GroupNoticeBean.TIMNotification bean) {
        this.bean = bean;

    }

    public void setOnClickListener(MyAlertDialog.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onStart() {
        // onStart runs on each show, so the in animation plays every time the dialog appears.
        dialogView.startAnimation(modalInAnim);
    }

    @Override
    public void cancel() {
        // Back presses and touches outside the dialog reach this override because the dialog is
        // cancelable, so they also animate out before the real cancel.
        dismissWithAnimation(true);
    }

    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    private void dismissWithAnimation(boolean fromCancel) {
        closeFromCancel = fromCancel;
        dialogView.startAnimation(modalOutAnim);
    }

    public interface OnClickListener {
        void onClick();
    }
}
