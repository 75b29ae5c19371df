/*
 * Shows a translucent plate whose width the user drags open from a side handle, inside a
 * RelativeLayout that wraps an inflated LinearLayout. The plate starts at width 0 with the control
 * strip hidden; doShow toggles the strip and dismiss hides the whole view. The handle, its spacer
 * and the control container share one drag listener that resizes the plate, and the plate itself
 * consumes its own touches.
 */
package com.galvovex.dps.view.annotation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galvovex.dps.founderreader.R;

public class BackPlateView extends RelativeLayout {
    private View mBackPlateControl;
    private View mBackPlateView;
    private View mBackPlateControlSpace;
    private View mBackPlateControlBtn;
    private Context mContext;

    /**
     * Tracks only whether the control strip is shown; the view's own visibility is set separately
     * by open and dismiss.
     */
    private boolean isOpen = false;

    public BackPlateView(Context context) {
        super(context, null);
        mContext = context;

        initViews();
        bindEvents();
    }

    private void bindEvents() {
        mBackPlateView.setOnTouchListener(onTouchListener);
        mBackPlateControlBtn.setOnTouchListener(onBtnMoveListener);
        mBackPlateControlSpace.setOnTouchListener(onBtnMoveListener);
        mBackPlateControl.setOnTouchListener(onBtnMoveListener);
    }

    private void initViews() {
        LayoutInflater li = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) li.inflate(R.layout.backplatelayout,
                null);
        mBackPlateView = layout.findViewById(R.id.backplate_view);
        mBackPlateView.setAlpha(0.7F);
        // Zero width at start; the drag listener later changes only the width of these params.
        mBackPlateView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT));
        mBackPlateControl = layout.findViewById(R.id.backplate_control_layout);
        mBackPlateControlSpace = layout.findViewById(R.id.backplate_space);
        mBackPlateControlSpace.setAlpha(0.7F);
        mBackPlateControlBtn = layout.findViewById(R.id.backplate_control_btn);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        addView(layout, params);
        // Starts closed, so the control strip stays hidden until the first doShow.
        close();
    }

    /**
     * One listener instance is set on three views, so lastX and isMoving are shared among them.
     */
    private View.OnTouchListener onBtnMoveListener = new View.OnTouchListener() {
        private float lastX;
        private boolean isMoving = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // Falls through to ACTION_MOVE without a break; with lastX just set, that first
                // pass computes a distance of 0 and leaves the width unchanged.
                case MotionEvent.ACTION_DOWN:
                    getParent().requestDisallowInterceptTouchEvent(true);
                    isMoving = true;
                    lastX = event.getX();
                case MotionEvent.ACTION_MOVE:
                    if (!isMoving) {
                        isMoving = true;
                        lastX = event.getX();
                    }
                    // lastX stays at the down position through the gesture, so distance is
                    // measured from there in the touched view's coordinates and moving left makes
                    // it positive, widening the plate: down at x=100 and a move to x=80 give 20,
                    // added to the current width.
                    float distance = lastX - event.getX();
                    float newWidth = mBackPlateView.getWidth() + distance;
                    // Results of 0 or less are ignored and the previous width stays, so the plate
                    // cannot be dragged down to nothing.
                    if (newWidth > 0) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBackPlateView.getLayoutParams();
                        params.width = (int) newWidth;
                        mBackPlateView.setLayoutParams(params);
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    isMoving = false;
                    break;
            }
            return true;
        }
    };

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    // Asks ancestors not to intercept, and returning true consumes every event on
                    // the plate so touches do not pass through it.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
            }
            return true;
        }
    };

    /**
     * Returns the new state, true when the strip has just been shown.
     */
    public boolean doShow() {
        if (isOpen) {
            close();
        } else {
            open();
        }
        return isOpen;
    }

    public void dismiss(){
        setVisibility(GONE);
        close();
    }

    private void open() {
        isOpen = true;
        setVisibility(View.VISIBLE);
        mBackPlateControl.setVisibility(View.VISIBLE);
    }

    private void close() {
        // Hides only the control strip; unlike dismiss, the view itself stays visible.
        isOpen = false;
        mBackPlateControl.setVisibility(View.GONE);
    }

    public boolean isOpen(){
        return isOpen;
    }
}
