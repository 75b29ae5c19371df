/*
 * Dispatches a view's touch events to a stack of gestures, newest first. On each down it restarts
 * every gesture. The restart fully resets a gesture's state if the last up is older than the
 * double-tap timeout or if the gesture had stopped detecting. A gesture that sets holdDetecting
 * then gets events alone until up or cancel. Otherwise, gestures are tried in order until one
 * holds or asks to skip the rest.
 */
package com.syteria.core.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;

/** 手势分发器: 后压入的手势先识别; 某手势holdDetecting后独占事件, skipNextDetecting时不再交给其后的手势 */
public class ViewGestureDetector implements View.OnTouchListener {
    private final ArrayList<ViewGesture> mGestures = new ArrayList<ViewGesture>();
    private boolean mIsEnabled = true;
    private long mLastUpTime = 0;

    public void pushGesture(ViewGesture gesture) {
        // Inserting at index 0 gives the most recently pushed gesture the first chance at each
        // event.
        mGestures.add(0, gesture);
    }

    public void removeGesture(ViewGesture gesture) {
        mGestures.remove(gesture);
    }

    public void attach(View view) {
        view.setOnTouchListener(this);
    }

    public void setIsEnabled(boolean enabled) {
        mIsEnabled = enabled;
    }

    public boolean getIsEnabled() {
        return mIsEnabled;
    }

    public ViewGesture getHoldDetectingGesture() {
        for (ViewGesture g : mGestures) {
            if (g.getIsEnabled() && g.keepDetecting() && g.holdDetecting())
                return g;
        }
        return null;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!mIsEnabled)
            return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // For example, with a last up at 1000 ms, a down at 1200 ms and a 300 ms timeout,
            // stale is false, so gestures still detecting keep their state across taps.
            boolean stale = event.getEventTime() - mLastUpTime > ViewConfiguration.getDoubleTapTimeout();
            for (ViewGesture g : mGestures)
                g.restart(view, stale || !g.keepDetecting());
        }
        boolean handled = false;
        ViewGesture holder = getHoldDetectingGesture();
        if (holder != null) {
            holder.detect(view, event, false, null);
            handled = true;
        } else {
            // Iterating over a copy lets a gesture push or remove gestures during detect without
            // breaking the loop.
            for (ViewGesture g : new ArrayList<ViewGesture>(mGestures)) {
                if (!g.getIsEnabled() || !g.keepDetecting())
                    continue;
                g.detect(view, event, false, null);
                handled = true;
                if (g.holdDetecting() || g.skipNextDetecting()) {
                    // The skip request is one-shot: it is cleared as soon as it stops the loop.
                    g.skipNextDetecting(false);
                    break;
                }
            }
        }
        int action = event.getActionMasked();
        // Releasing every hold on up or cancel means the next sequence starts with no holder. The
        // recorded time feeds the stale check on the next down.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mLastUpTime = event.getEventTime();
            for (ViewGesture g : mGestures)
                g.holdDetecting(false);
        }
        return handled;
    }
}
