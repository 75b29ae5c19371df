package cn.com.lorrania.edu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.com.lorrania.edu.net.ServerMap;
import cn.jzvd.JzvdStd;

/**
 * The app's video player: JzvdStd with play/pause/complete callbacks and a few UI presets
 * (no video yet, ready to start, playing page, fallback).
 */
public class MyJzvdStd extends JzvdStd {

    public interface OnCompleteListener {
        void onComplete();
    }

    public interface OnStatePlayListener {
        void onStatePlay();
    }

    public interface OnStatePauseListener {
        void onStatePause();
    }

    private OnCompleteListener completeListener;
    private OnStatePlayListener statePlayListener;
    private OnStatePauseListener statePauseListener;

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setUp(String url, String title, int screen) {
        super.setUp(ServerMap.map(url), title, screen);
    }

    public void setCompleteListenr(OnCompleteListener listener) {
        this.completeListener = listener;
    }

    public void setOnStatePlay(OnStatePlayListener listener) {
        this.statePlayListener = listener;
    }

    public void setOnStatePause(OnStatePauseListener listener) {
        this.statePauseListener = listener;
    }

    /** Background colour of the player. */
    public void setBackground(int color) {
        setBackgroundColor(color);
    }

    /** Nothing to play yet: no start button, no controls. */
    public void setNoVideoUI() {
        startButton.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.INVISIBLE);
        topContainer.setVisibility(View.INVISIBLE);
    }

    /** A video is set up: start button and title bar shown. */
    public void setStartVideoUI() {
        startButton.setVisibility(View.VISIBLE);
        topContainer.setVisibility(View.VISIBLE);
    }

    /** Player page: as ready to start, with the title shown. */
    public void setVideoUI() {
        setStartVideoUI();
        titleTextView.setVisibility(View.VISIBLE);
    }

    /** Back to the library's normal state. */
    public void setDefaultVideoUI() {
        changeUiToNormal();
        startButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (statePlayListener != null) statePlayListener.onStatePlay();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (statePauseListener != null) statePauseListener.onStatePause();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (completeListener != null) completeListener.onComplete();
    }
}
