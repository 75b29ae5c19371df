/*
 * Frame showing a foreground drawable whose whole-view alpha moves between 1 (fuzzy) and 0
 * (transparent), fading over 200 ms or switching at once. The flag changes as soon as a method is
 * called, before any fade ends, so isFuzzy reports the requested state. A new view starts fuzzy.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

/** 遮罩: 显示一个前景图, 可(渐变地)在不透明(模糊)与透明之间切换 */
public class MaskView extends FrameLayout {
    private boolean mFuzzy = true;

    public MaskView(Context context) {
        super(context);
    }

    @Override
    public void setForeground(Drawable foreground) {
        super.setForeground(foreground);
    }

    public boolean isFuzzy() {
        return mFuzzy;
    }

    public void toFuzzySmoothly() {
        mFuzzy = true;
        animate().alpha(1f).setDuration(200).start();
    }

    public void toTransparentSmoothly() {
        mFuzzy = false;
        animate().alpha(0f).setDuration(200).start();
    }

    public void toTransparent() {
        mFuzzy = false;
        // Stops a running fade so it cannot push alpha away from 0 afterwards.
        animate().cancel();
        setAlpha(0f);
    }
}
