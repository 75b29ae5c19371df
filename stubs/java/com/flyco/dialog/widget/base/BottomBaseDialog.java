// Stand-in for FlycoDialog's BottomBaseDialog (com.flyco.dialog.widget.base): a full-width dialog at the bottom (no animations).
package com.flyco.dialog.widget.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

public abstract class BottomBaseDialog<T extends BottomBaseDialog<T>> extends BaseDialog<T> {
    /**
     * animateView and the show and dismiss animations are ignored here, whereas FlycoDialog plays
     * them.
     */
    public BottomBaseDialog(Context context, View animateView) {
        super(context);
    }

    public BottomBaseDialog(Context context) {
        this(context, null);
    }

    @SuppressWarnings("unchecked")
    public T showAnim(Object animation) {
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T dismissAnim(Object animation) {
        return (T) this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
