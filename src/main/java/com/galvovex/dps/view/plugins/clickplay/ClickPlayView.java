/*
 * Page plugin view for a click-to-play entry. initialize sizes the view from the entity's bound
 * box, creates the music player and adds a lyric overlay when the lyric file exists. It then
 * places the player either beside this view in the enclosing FrameLayout or inside it. onRender
 * can schedule autoplay and connects the overlay to the player. destroy, onPause and
 * releaseResources stop playback, cancel any pending autoplay and detach the player, so initialize
 * must run before any of them.
 */
package com.galvovex.dps.view.plugins.clickplay;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebx.internal.domain.plugin.clickPlay.ClickPlay;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.animation.AnimationPair;
import com.galvovex.dps.view.animation.AnimationUtil;
import com.galvovex.dps.view.plugins.clickplay.players.APlayer;
import com.galvovex.dps.view.plugins.clickplay.players.HMusicPlayer;
import com.galvovex.dps.view.plugins.clickplay.players.ILoadSpeedAudioPathSet;
import com.galvovex.dps.view.plugins.common.PluginView;

import java.io.File;

public class ClickPlayView extends FrameLayout implements PluginView<ClickPlay> {


    private ClickPlay clickPlay;
    private Box box;
    private String TAG = "ClickPlayView";
    private Context mContext;
    private SymbolView symbolView = null;
    private APlayer player;
    Handler handler=new Handler();

    /**
     * onRender posts this for autoplay, and destroy and releaseResources remove it so it cannot
     * start music afterwards.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            player.playMusic();
        }
    };
    private AnimationPair mAnimationPair;
    /**
     * Reads the speed paths from the entity each time the player asks, rather than storing them at
     * setup.
     */
    private ILoadSpeedAudioPathSet mILoadSpeedAudioPathSet = new ILoadSpeedAudioPathSet() {
        @Override
        public String[] getStringPahts() {
            return clickPlay.getAudioSpeedPaths();
        }
    };

    public ClickPlayView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void initialize(ClickPlay entity) {
        clickPlay = entity;

        // Set view
        box = entity.getBoundBox();
        setLayoutParams(getLayoutParams(box));

        player = new HMusicPlayer(mContext, entity);
        if (new File(entity.getLrcLoc()).exists()) {
            symbolView = new SymbolView(mContext, clickPlay, player);
            addView(symbolView);
        }
        // When the parent is a FrameLayout, the player is added to it directly, so its margins are
        // shifted by the box offset to keep the same place: a player margin of 10 inside a box at
        // left 100 becomes 110.
        ViewGroup view = (ViewGroup) getParent();
        if (view instanceof FrameLayout) {
            player.layoutParams.leftMargin += box.getLeftMargin();
            player.layoutParams.topMargin += box.getTopMargin();
            view.addView(player, player.layoutParams);
        } else {
            addView(player, player.layoutParams);
        }

        mAnimationPair = AnimationUtil.getAnimationPair(entity.getPluginAnimations(), entity.getPageWidth(),
                entity.getPageHeight());

        player.setOnLoadSpeedAudioPathSet(mILoadSpeedAudioPathSet);
    }

    private FrameLayout.LayoutParams getLayoutParams(Box box) {
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(box.getWidth(), box.getHeight(), Gravity.LEFT);
        fl.leftMargin = box.getLeftMargin();
        fl.topMargin = box.getTopMargin();

        return fl;
    }

    @Override
    public void onRender() {
        LogTag.w(TAG, "onRender");
        if (clickPlay.isAutoPlay()) {
            // The delay is in seconds, so 1.5 becomes a 1500 ms post.
            handler.postDelayed(runnable,(long) (clickPlay.getDelayTime()*1000));
        }
        // The overlay is handed to the player only when its lyrics were parsed as available.
        if (symbolView != null && symbolView.lrcIsAvailable()) {
            player.setSymbolView(symbolView);
        }
    }

    @Override
    public void destroy() {
        getView().clearAnimation();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        // onPause uses player, so destroy has to run before releaseResources sets it to null.
        onPause();
        if (symbolView != null && symbolView.lrcIsAvailable()) {
            symbolView.onPause();
        }
    }

    /**
     * 销毁所有资源
     **/
    @Override
    public void releaseResources() {
        if (handler != null)
            handler.removeCallbacks(runnable);

        if (player != null) {
            player.releaseSource();
            // The player may sit in this view or in the outer parent, so it is removed from
            // whichever one holds it.
            ViewGroup parent = (ViewGroup) player.getParent();
            if (parent != null) {
                parent.removeView(player);
            }
            player = null;
        }
    }

    @Override
    public void onPause() {
        player.stopRecorder();
        player.pauseMusic();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void playAnimation() {
        mAnimationPair.startAnimation(this);
    }

    @Override
    public View getView() {
        return this;
    }

}
