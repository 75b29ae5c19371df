/*
 * Shows poster images in a carousel dialog that animates in and out. Callers must pass data
 * through setDatas before the dialog is first shown, because onCreate reads the first item to
 * choose a mode. Poster type 1 shows only that item, blocks back-press and outside-touch
 * cancelling, and replaces the close button with a seconds countdown. Any other type shows every
 * image and can be cancelled. Closing through cancel or dismissWithAnimation plays the modal_out
 * animation, and its end listener does the real close, choosing cancel or dismiss from
 * mCloseFromCancel.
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
import android.widget.TextView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.BannerListDataBean;
import cn.com.lorrania.edu.widget.sweetalert.OptAnimationLoader;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class BannerAlertDialog extends Dialog{

    private Banner banner;
    /**
     * Image URLs handed to the banner. In the multi-poster mode, index i matches dataList index i,
     * so a banner click position also indexes dataList.
     */
    private List<String> imageList = new ArrayList<>();
    private List<BannerListDataBean> dataList = new ArrayList<>();
    private CountDownTimer countDownTimer;
    private OnItemListener mClickListener;
    private Context context;
    private Button btClose;
    private TextView tvClose;

    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private Animation mOverlayOutAnim;
    private View mDialogView;
    /**
     * Set just before the out animation starts and read when it ends, to pick between the
     * superclass cancel and dismiss.
     */
    private boolean mCloseFromCancel;
    public BannerAlertDialog(Context context) {
        super(context, R.style.alert_dialog);
        this.context = context;
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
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
                            BannerAlertDialog.super.cancel();
                        } else {
                            BannerAlertDialog.super.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mOverlayOutAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams wlp = getWindow().getAttributes();
                wlp.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(wlp);
            }
        };
        mOverlayOutAnim.setDuration(120);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_banner_layout);
        // The in and out animations run on this content view, so it must be found here before
        // onStart uses it.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        btClose = findViewById(R.id.iv_close);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithAnimation();
                BannerAlertDialog.this.dismiss();
                // The close button reports type 0 through onClose, and a missing listener is
                // skipped.
                if (mClickListener != null) {
                    mClickListener.onClose(0);
                }
            }
        });
        tvClose = findViewById(R.id.tv_close);
        // Throws if setDatas was never called or got an empty list, since dataList is read at
        // index 0.
        if(dataList.get(0).getPosterType()==1){
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            tvClose.setVisibility(View.VISIBLE);
            btClose.setVisibility(View.GONE);
            // Runs one second longer than the poster's countdown. For example, a countdown of 3
            // gives 4000 ms with a tick each 1000 ms. Each tick shows the whole seconds left by
            // integer division, and the close button replaces the text only when the timer
            // finishes.
            countDownTimer = new CountDownTimer((dataList.get(0).getPosterCountDown()+1)*1000,1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    tvClose.setText(millisUntilFinished/1000+"s");
                }

                @Override
                public void onFinish() {
                    tvClose.setVisibility(View.GONE);
                    btClose.setVisibility(View.VISIBLE);
                }
            };
            countDownTimer.start();
        }else{
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            tvClose.setVisibility(View.GONE);
            btClose.setVisibility(View.VISIBLE);
        }
        banner = findViewById(R.id.banner);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
               if(mClickListener!=null){
                   mClickListener.onClick(position);
               }
            }
        });
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(imageList);
        banner.setIndicatorGravity(6);
        banner.setDelayTime(5000);
        banner.start();
    }


    /**
     * Replaces both lists. When the first item has poster type 1, only that item is kept, so three
     * items whose first is type 1 give one image. Otherwise all items are kept in order. An empty
     * list throws at datas.get(0).
     */
    public void setDatas(List<BannerListDataBean> datas) {
        dataList.clear();
        imageList.clear();
        List<String> stringList = new ArrayList<>();
       if(datas.get(0).getPosterType()==1){
           stringList.add(datas.get(0).getPictrurUrl());
           imageList.addAll(stringList);
           dataList.add(datas.get(0));
       }else{
           for(int i=0;i<datas.size();i++){
               stringList.add(datas.get(i).getPictrurUrl());
               dataList.add(datas.get(i));
           }
           imageList.addAll(stringList);
       }


    }


    public BannerAlertDialog setItemListener(OnItemListener mClickListener) {
        this.mClickListener = mClickListener;
        return this;
    }
    @Override
    protected void onStart() {
        // Relies on mDialogView from onCreate, which the platform runs before onStart on first
        // show.
        mDialogView.startAnimation(mModalInAnim);
    }

    @Override
    public void cancel() {
        dismissWithAnimation(true);
    }

    /**
     * Public close that animates out and then dismisses rather than cancels.
     */
    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    private void dismissWithAnimation(boolean fromCancel) {
        mCloseFromCancel = fromCancel;
        mDialogView.startAnimation(mModalOutAnim);
    }
    public interface OnItemListener {

        public void onClose(int type);

        public void onClick(int type);

    }
}
