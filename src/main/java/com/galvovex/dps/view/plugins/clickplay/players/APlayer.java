/*
 * Provides the abstract LinearLayout base for the click-play players. The constructor derives
 * FrameLayout parameters from the Box position and a width in item units chosen by a type number.
 * It also supplies helpers to dim or restore image buttons and to test or delete files. Subclasses
 * supply playback and recording, which UpdateUIHandler polls through isMusicPlaying() and
 * getPosition().
 */
package com.galvovex.dps.view.plugins.clickplay.players;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.view.plugins.clickplay.IMusicAction;
import com.galvovex.dps.view.plugins.clickplay.SymbolView;

import java.io.File;

public abstract class APlayer extends LinearLayout implements IMusicAction {
    private static final String TAG = APlayer.class.getSimpleName();

    /**
     * Item size in pixels from AndroidUtils.transform, evaluated once when the class loads.
     */
    private static final int MIN_ITEM_WIDTH = AndroidUtils.transform(42);
    private static final int MIN_ITEM_HEIGHT = AndroidUtils.transform(42);

    public FrameLayout.LayoutParams layoutParams;
    protected SymbolView symbolView = null;
    protected ILoadSpeedAudioPathSet mILoadSpeedAudioPathSet;

    public APlayer(Context context, Box box, int num) {
        super(context);
        setLayout(box, num);
    }

    /**
     * Maps the type number to a width in items: num 3 becomes 4, so the player is 4 *
     * MIN_ITEM_WIDTH wide and one item high; numbers outside 1 to 7 get one item.
     */
    private void setLayout(Box box, int num) {
        switch (num) {
            case 1:
            case 6:
                num = 3;
                break;
            case 2:
            case 4:
                num = 2;
                break;
            case 3:
            case 5:
                num = 4;
                break;
            case 7:
                num = 5;
                break;
            default:
                num = 1;
                break;
        }

        layoutParams = new FrameLayout.LayoutParams(num * MIN_ITEM_WIDTH, MIN_ITEM_HEIGHT, Gravity.LEFT);
        layoutParams.leftMargin = box.getLeftMargin();
        layoutParams.topMargin = box.getTopMargin();
    }

    protected void setViewDisable(ImageView img) {
        if (img == null)
            return;

        img.setEnabled(false);
        // ImageView.setAlpha(int) takes 0-255, so 80 leaves a disabled icon about a third opaque;
        // setViewEnable restores 0xff.
        img.setAlpha(80);
    }

    protected void setViewEnable(ImageView img) {
        if (img == null)
            return;

        img.setEnabled(true);
        img.setAlpha(0xff);
    }

    protected boolean fileExist(String fullPath) {
        if (fullPath == null)
            return false;

        File file = new File(fullPath);
        return file.exists();
    }

    /**
     * Returns true when the file is already absent, and false only when delete() fails.
     */
    protected boolean deleteFile(String fullPath) {
        File file = new File(fullPath);
        boolean result = true;

        if (file.exists()) {
            result = file.delete();
        }

        return result;
    }

    public void setSymbolView(SymbolView view) {
        symbolView = view;
    }

    public void setOnLoadSpeedAudioPathSet(ILoadSpeedAudioPathSet mILoadSpeedAudioPathSet) {
        this.mILoadSpeedAudioPathSet = mILoadSpeedAudioPathSet;
    }

    public abstract boolean isMusicPlaying();

    public abstract boolean isRecording();

    /**
     * Compared by UpdateUIHandler with element start and end times, so it must use the same
     * millisecond scale that LrcSets produces.
     */
    public abstract int getPosition();

    public abstract void playMusic();

    public abstract void pauseMusic();

    public abstract void stopRecorder();

    public abstract void releaseSource();

}
