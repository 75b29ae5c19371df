/*
 * Bottom sheet controller that slides a content panel up over a half-dimmed backdrop and tracks
 * its progress in a five-step state. The sequence runs DISMISS, TOSHOW, SHOW, TOHIDE, HIDE and
 * back to DISMISS. showSpirtContent and hideSpritContent run the slide and fade animations and
 * move the state only at their ends. dismiss hides first if the sheet is showing, then re-enters
 * itself once hidden to notify the listener and post the caller's runnable. The first activation
 * shows the sheet automatically. Callbacks go through a main-looper handler, so they run on the UI
 * thread after the current message.
 */
package com.syteria.reader.ui.general;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.app.Controller;
import com.syteria.core.app.ManagedContextBase;
import com.syteria.core.ui.BoxView;
import com.syteria.reader.common.AnimationHelper;

/**
 * 原生态仿苹果风格的对话框
 */
public class QzRoundDialog extends Controller {

    /**
     * Told once each time the state reaches DISMISS through dismiss.
     */
    protected SpirtControllerListener mListener = null;

    private enum ControllerState {
        TOSHOW, SHOW, TOHIDE, HIDE, DISMISS
    }

    public interface SpirtControllerListener {
        public void onDismiss(QzRoundDialog dialog);
    }

    protected final Handler mNotifier = new Handler(Looper.getMainLooper());

    private LinearLayout mSpirtContentContainer;
    private RelativeLayout mContentLayout;
    private View mShadowView;

    private FrameLayout mDarkBgView;

    /**
     * Starts at DISMISS, which lets the first showSpirtContent proceed.
     */
    private ControllerState mState = ControllerState.DISMISS;

    public QzRoundDialog(ManagedContextBase activity) {
        super(activity);
        // Tree: a frame holding a full-screen black backdrop, and above it a relative layout with
        // the rounded content box at the bottom and a shadow strip just above the box.
        FrameLayout contentFrameLayout = new FrameLayout(getActivity());
        mDarkBgView = new FrameLayout(getActivity());
        mDarkBgView.setBackgroundColor(Color.BLACK);
        BoxView contentView = new BoxView(getActivity(),null);

        mSpirtContentContainer = new LinearLayout(getActivity());
        mSpirtContentContainer.setBackgroundResource(R.drawable.general__shared__menu_bg);
        mSpirtContentContainer.setOrientation(LinearLayout.VERTICAL);

        contentView.addView(mSpirtContentContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));


        mShadowView = new ImageView(getActivity());
        mShadowView.setBackgroundResource(R.drawable.general__shared__menu_shadow);
        mShadowView.setVisibility(View.INVISIBLE);

        mContentLayout = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams rlLp = new  RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        rlLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The id 1 is what the shadow's ABOVE rule points at, so the two must match.
        contentView.setId(1);
        mContentLayout.addView(contentView, rlLp);

        rlLp = new  RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        rlLp.addRule(RelativeLayout.ABOVE, 1);

        mContentLayout.addView(mShadowView, rlLp);

        contentFrameLayout.addView(mDarkBgView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        contentFrameLayout.addView(mContentLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        setContentView(contentFrameLayout);
    }

    public void setSpirtContent(View spirtContent) {
        // Only one content view is kept; any earlier one is removed first.
        mSpirtContentContainer.removeAllViews();
        mSpirtContentContainer.addView(spirtContent, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSpirtControllerListener(SpirtControllerListener listener) {
        mListener = listener;
    }

    public ControllerState getControllerState() {
        return mState;
    }

    @Override
    protected void onActive(boolean firstTime) {
        if (firstTime) {
            showSpirtContent();
        }
    }

    /**
     * Acts only in SHOW or HIDE; in TOSHOW, TOHIDE or DISMISS the call has no effect. From SHOW it
     * hides with delay true, so the nested dismiss runs from a posted message and then finds the
     * state at HIDE.
     */
    protected void dismiss(final Runnable runnable)
    {
        if (mState == ControllerState.HIDE) {
            mState = ControllerState.DISMISS;
            if (mListener != null) {
                mListener.onDismiss(this);
            }          
            // The caller's runnable is posted, so it runs after the listener and after this call
            // returns.
            if (runnable != null) {
                mNotifier.post(runnable);
            }            
        }else if(mState == ControllerState.SHOW){
            hideSpritContent(new Runnable() {
                @Override
                public void run() {
                    dismiss(runnable);
                }
            }, true);
        }    
    }

    protected void showSpirtContent()
    {
        // Showing is allowed only from DISMISS or HIDE, so a show during an animation or while
        // already shown is ignored.
        if (mState != ControllerState.DISMISS && mState != ControllerState.HIDE)
        {
            return;
        }

        mState = ControllerState.TOSHOW;

        Animation animation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.general__shared__push_down_in);
        mContentLayout.startAnimation(animation);
        // The shadow appears at the start of the slide, while the content layout is marked visible
        // only when the fade ends.
        mShadowView.setVisibility(View.VISIBLE);

        Runnable animationEndRunnable = new Runnable() {
            @Override
            public void run() {
                mContentLayout.setVisibility(View.VISIBLE);
                mState = ControllerState.SHOW;
            }
        };

        // The backdrop fades from 0 to 0.5 alpha over the slide's duration; its end callback sets
        // the state to SHOW.
        AnimationHelper.AlphaView(mDarkBgView, 0, 0.5f,
                animation.getDuration(), true, animationEndRunnable);
    }

    protected void hideSpritContent(final Runnable runnable,final boolean delay)
    {
        // Only a fully shown sheet can be hidden, which also makes repeated hide calls harmless.
        if (mState != ControllerState.SHOW)
        {
            return;
        }
        mState = ControllerState.TOHIDE;

        Animation animation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.general__shared__push_down_out);
        mContentLayout.startAnimation(animation);

        // The backdrop fades back to 0 in parallel with the slide-out, with no end callback of its
        // own; the slide's listener below drives the state.
        AnimationHelper.AlphaView(mDarkBgView, 0.5f, 0f,
                animation.getDuration(), true, null);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mShadowView.setVisibility(View.INVISIBLE);
                // The state becomes HIDE before the runnable runs, so a runnable that calls
                // dismiss sees HIDE.
                mState = ControllerState.HIDE;
                mContentLayout.setVisibility(View.INVISIBLE);
                if (runnable != null) {
                    // When delay is true the runnable is posted to the main looper instead of
                    // running inside the animation callback.
                    if (delay){
                        mNotifier.post(runnable);
                    }else{
                        runnable.run();
                    }                  
                }
            }
        });
    }

}
