/*
 * Turns a long press into a text-selection request, then follows the rest of the touch sequence to
 * choose between a plain selection and a drag selection. Until the long press fires, events go to
 * a LongPressGesture. After that, mSelectorIsTrigged routes later moves and the final up to
 * OnTextSelectorListener. A move farther than the touch slop from the copied down event starts the
 * drag path, which reports every later move and ends on up; an up without such a move reports a
 * plain selection.
 */
package com.syteria.reader.ui.reading.gestures;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.core.ui.LongPressGesture;
import com.syteria.core.ui.ViewGesture;
import com.syteria.reader.ui.reading.ReadingFeature;

public class TextSelectorGesture extends ViewGesture {
    /**
     * Every callback but onTrigTextSelector gets the copied down event as its first argument;
     * onTrigTextSelector gets the long-press point.
     */
    public interface OnTextSelectorListener {
        public void onTrigTextSelector(PointF point);
        public void onTextSelector(MotionEvent downEvent, MotionEvent upEvent);
        public void onShortCutTextSelectorStart(MotionEvent downEvent, MotionEvent moveEvent);
        public void onShortCutTextSelectorRepeat(MotionEvent downEvent, MotionEvent moveEvent);
        public void onShortCutTextSelectorEnd(MotionEvent downEvent, MotionEvent upEvent);
    }
    
    private OnTextSelectorListener mListener;
    private final ReadingFeature mReadingFeature;
    private LongPressGesture mLongPressGesture = new LongPressGesture();
    /**
     * Copy of the ACTION_DOWN event made with obtain, since the framework may reuse the event
     * object; moves are measured against it and it is passed to every callback.
     */
    private MotionEvent mDownEvent;
    /**
     * Set by the long press; the move and up branches act only while it is true.
     */
    private boolean mSelectorIsTrigged = false;
    /**
     * Set once the drag has passed the touch slop; it picks repeat over start on moves and the end
     * callback over plain selection on up.
     */
    private boolean mShortCutSelectorIsTrigged = false;
    
    public TextSelectorGesture(ReadingFeature readingFeature, OnTextSelectorListener listener) {
        mListener = listener;
        mReadingFeature = readingFeature;
    }
    
    @Override
    public void doDetect(final View view, final MotionEvent event,
            final boolean canceling, final GestureListener listener) {
        // Without a listener nothing can be reported, so detection is switched off.
        if (mListener == null) {
            keepDetecting(false);
            return;
        }
            
        // Each new sequence starts from cleared flags and a fresh copy of its down event.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownEvent = MotionEvent.obtain(event);
            mSelectorIsTrigged = false;
            mShortCutSelectorIsTrigged = false;
        }
        
        // The long-press detector sees events only until it fires; the branches below handle the
        // rest.
        if (!mSelectorIsTrigged) {
            mLongPressGesture.detect(view, event, canceling,
                    new LongPressGesture.GestureListener() {
                        @Override
                        public void onTouchDown(final View view, final PointF point) {
                        }

                        @Override
                        public void onTouchUp(final View view, final PointF point) {
                            // Lifting before the long press fires makes this gesture stop
                            // detecting for the sequence.
                            keepDetecting(false);
                        }

                        @Override
                        public void onTouchCancel(final View view, final PointF point) {
                        }

                        @Override
                        public void onLongPress(final View view, final PointF point) {
                            mSelectorIsTrigged = true;
                            mListener.onTrigTextSelector(point);
                            holdDetecting(true);
                            
                            // The down event serves as both ends of the selection, and the reset
                            // clears mSelectorIsTrigged with detection off, so the move and up
                            // branches stay idle for the rest of this sequence.
                            if (mReadingFeature.hitTestGalleryView((int)point.x, (int)point.y) != null) {
                                // a long press on a gallery view selects right away
                                mListener.onTextSelector(mDownEvent, mDownEvent);
                                doResetGesture(view, true);
                                keepDetecting(false);
                            }
                        }
                    });
        }

        if (keepDetecting() && (event.getActionMasked() == MotionEvent.ACTION_MOVE)
                && mSelectorIsTrigged) {
            // Reasserted on every move in case it was cleared after the long press.
            if (!holdDetecting()) {
                holdDetecting(true);
            }
            
            if (!mShortCutSelectorIsTrigged) {
                int distanceX = (int) (event.getX() - mDownEvent.getX());
                int distanceY = (int) (event.getY() - mDownEvent.getY());
                
                // Squared distances avoid a square root, e.g. with a slop of 16 the threshold is
                // 256: a move of (10, 12) gives 244 and waits, (12, 12) gives 288 and starts the
                // drag.
                if (distanceX * distanceX + distanceY * distanceY > getScaledTouchSlop(view)
                        * getScaledTouchSlop(view)) {
                    mListener.onShortCutTextSelectorStart(mDownEvent, event);
                    mShortCutSelectorIsTrigged =  true;
                }
            } else {
                // Once the drag has started, every further move is reported, even one back inside
                // the slop.
                mListener.onShortCutTextSelectorRepeat(mDownEvent, event);
            }
        }
        
        if (keepDetecting() && (event.getActionMasked() == MotionEvent.ACTION_UP)
                && mSelectorIsTrigged) {
            // Up finishes whichever path was taken, then the state is reset for the next sequence.
            if (mShortCutSelectorIsTrigged) {
                mListener.onShortCutTextSelectorEnd(mDownEvent, event);
            } else {
                mListener.onTextSelector(mDownEvent, event);
            }

            doResetGesture(view, true);
        }
    }

    @Override
    public void doRestart(View view, boolean canceling) {
        // A restart during an active selection is ignored, so the selection in progress keeps its
        // flags and down event.
        if (!mSelectorIsTrigged) {
            doResetGesture(view, canceling);
        }
    }
    
    /**
     * Drops the down-event copy and both flags and restarts the long-press detector; runs after a
     * selection ends and from doRestart.
     */
    private void doResetGesture(View view, boolean canceling){
        mDownEvent = null;
        mSelectorIsTrigged = false;
        mShortCutSelectorIsTrigged = false;
        mLongPressGesture.restart(view, canceling);
    }
}
