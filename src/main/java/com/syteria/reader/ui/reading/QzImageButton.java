/*
 * Image button that repeatedly calls a listener while it is held down. ACTION_DOWN sets a hold
 * flag and schedules a message after 500 ms (five times the 100 ms interval). Each handled message
 * calls the listener and, while the flag is still set, schedules the next one 100 ms later.
 * Release stops the messages and calls the listener once more if the hold was still active; cancel
 * and detach stop without calling. With no listener, or when disabled, touches go straight to
 * ImageButton.
 */
package com.syteria.reader.ui.reading;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

// 类作用: 可持续性监听长按键Button控件
public class QzImageButton extends ImageButton {
    private OnKeepLongPressListener mListener;
    private Handler mHandler;
    
    /**
     * The only message code this handler acts on; it is used both to schedule and to remove
     * pending repeats.
     */
    public final int ON_KEEPLONGPRESS_MSG = 0;
    /**
     * Set on ACTION_DOWN and cleared on release, cancel or detach; the handler stops rescheduling
     * once it is false.
     */
    private boolean bKeepOnLongPress = false;
    /**
     * Repeat interval in milliseconds; the first repeat waits five times this value.
     */
    private long SEND_MSG_DELAYMILLIS = 100;

    public QzImageButton(Context context) {
        super(context);
        // Created with the no-argument Handler constructor, so messages run on the looper of the
        // thread that builds the view.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case ON_KEEPLONGPRESS_MSG: {
                    if (mListener != null) {
                        mListener.onKeepLongPress();
                    }
                }
                default:
                    break;
                }

                // Rescheduling depends only on the flag, so clearing it ends the chain after at
                // most one more pending message.
                if (bKeepOnLongPress) {
                    mHandler.sendEmptyMessageDelayed(ON_KEEPLONGPRESS_MSG, SEND_MSG_DELAYMILLIS);
                }
            }
        };
    }

    public QzImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Same repeat handler as the one-argument constructor.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case ON_KEEPLONGPRESS_MSG: {
                    if (mListener != null) {
                        mListener.onKeepLongPress();
                    }
                }
                default:
                    break;
                }

                if (bKeepOnLongPress) {
                    mHandler.sendEmptyMessageDelayed(ON_KEEPLONGPRESS_MSG, SEND_MSG_DELAYMILLIS);
                }
            }
        };
    }

    public QzImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Same repeat handler as the one-argument constructor.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case ON_KEEPLONGPRESS_MSG: {
                    if (mListener != null) {
                        mListener.onKeepLongPress();
                    }
                }
                default:
                    break;
                }

                if (bKeepOnLongPress) {
                    mHandler.sendEmptyMessageDelayed(ON_KEEPLONGPRESS_MSG, SEND_MSG_DELAYMILLIS);
                }
            }
        };
    }

    public interface OnKeepLongPressListener {
        public abstract void onKeepLongPress();
    }

    public void setOnKeepLongPressListener(OnKeepLongPressListener l) {
        mListener = l;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the repeat chain so no message reaches the listener after the view leaves the
        // window.
        bKeepOnLongPress = false;
        if (mHandler != null)
            mHandler.removeMessages(ON_KEEPLONGPRESS_MSG);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener != null && isEnabled()) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                bKeepOnLongPress = true;
                if (mHandler != null) {
                    // Pending repeats are dropped first so a second ACTION_DOWN does not start a
                    // parallel chain.
                    mHandler.removeMessages(ON_KEEPLONGPRESS_MSG);
                    mHandler.sendEmptyMessageDelayed(ON_KEEPLONGPRESS_MSG, (5 * SEND_MSG_DELAYMILLIS));
                }
            }

            if (event.getAction() == MotionEvent.ACTION_UP ||
            	event.getAction() == MotionEvent.ACTION_POINTER_UP ||
            	event.getAction() == MotionEvent.ACTION_POINTER_2_UP || 
                event.getAction() == MotionEvent.ACTION_POINTER_3_UP) {
                if (mHandler != null)
                    mHandler.removeMessages(ON_KEEPLONGPRESS_MSG);

                // A tap released before the first 500 ms repeat still calls the listener exactly
                // once here; a long hold gets calls at 500, 600, 700 ms and so on, then one more
                // on release.
                if (bKeepOnLongPress) {
                    bKeepOnLongPress = false;
                    mListener.onKeepLongPress();
                }
            }

            // Cancel ends the hold without the final listener call that a release gives.
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                bKeepOnLongPress = false;
                if (mHandler != null)
                    mHandler.removeMessages(ON_KEEPLONGPRESS_MSG);
            }

            // The base class still handles the event, so ordinary click and pressed-state
            // behaviour is kept.
            return super.onTouchEvent(event);
        }

        return super.onTouchEvent(event);
    }
}
