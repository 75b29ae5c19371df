/*
 * Shows content in a bubble-shaped full-screen dialog that points at given screen rectangles. The
 * constructor inflates the bubble layout, installs a note view as its center, and picks night or
 * day drawables for background and arrows. setChildView wraps a caller's view in a scroll view
 * inside that center, capping its height at a third of the display. show(Rect[]) positions the
 * bubble before showing the dialog. A touch reaching the dialog itself dismisses it on release,
 * and dismiss then runs an optional callback.
 */
package com.syteria.reader.ui.reading;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.ui.LinearScrollView;
import com.syteria.reader.ui.general.BubbleFloatingView;
import com.syteria.reader.ui.general.FullScreenDialog;
import com.syteria.util.PublicFunc;

/**
 * Full screen dialog that shows its content in a BubbleFloatingView.
 */
public class FloatingWindow extends FullScreenDialog
{
    /**
     * Read only in the constructor, to choose night or day drawables.
     */
    private final ReadingFeature mReadingFeature;
    private BubbleFloatingView mBubbleFloatingView;
    private ViewGroup mCenterView;
    private LinearScrollView mContentScrollView; // holds the child view so it can scroll
    /**
     * Runs after every dismiss, including one triggered by a released touch; when null, nothing
     * runs.
     */
    private Runnable mDismissCallback;

    public FloatingWindow(Context context, ReadingFeature feature)
    {
        super(context, true);
        this.mReadingFeature = feature;
        mBubbleFloatingView = (BubbleFloatingView) LayoutInflater.from(context).inflate(
                R.layout.general__bubble_floating_view, null);
        setContentView(mBubbleFloatingView);

        mBubbleFloatingView.setCenterViewResource(R.layout.reading__note_view);
        mCenterView = (ViewGroup) mBubbleFloatingView.getCenterView();

        // Both branches use the same shadow insets; only the background and arrow drawables
        // differ.
        if (mReadingFeature.inNightMode()) {
            mCenterView.setBackgroundResource(R.drawable.reading__shared__floating_background2);
            mBubbleFloatingView.setCenterViewShadow(PublicFunc.dip2px(getContext(), 13.75f),
                    PublicFunc.dip2px(getContext(), 7.75f), PublicFunc.dip2px(getContext(), 13.75f),
                    PublicFunc.dip2px(getContext(), 10.75f));
            mBubbleFloatingView.setUpArrow(R.drawable.reading__shared__floating_top_pointer2);
            mBubbleFloatingView.setDownArrow(R.drawable.reading__shared__floating_bottom_pointer2);
        } else {
            mCenterView.setBackgroundResource(R.drawable.reading__shared__floating_background1);
            mBubbleFloatingView.setCenterViewShadow(PublicFunc.dip2px(getContext(), 13.75f),
                    PublicFunc.dip2px(getContext(), 7.75f), PublicFunc.dip2px(getContext(), 13.75f),
                    PublicFunc.dip2px(getContext(), 10.75f));
            mBubbleFloatingView.setUpArrow(R.drawable.reading__shared__floating_top_pointer1);
            mBubbleFloatingView.setDownArrow(R.drawable.reading__shared__floating_bottom_pointer1);
        }
    }

    public FloatingWindow(Context context, View.OnClickListener listener, ReadingFeature feature)
    {
        this(context, feature);
        // The listener goes on the bubble's center view, so it is set apart from the dialog's own
        // touch handling.
        mCenterView.setOnClickListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // ACTION_DOWN is consumed so the matching ACTION_UP is delivered here; on release the
        // dialog dismisses, and other actions go to the base dialog.
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            return true;
        case MotionEvent.ACTION_UP:
            dismiss();
            return true;
        default:
            return super.onTouchEvent(ev);
        }
    }

    public void setChildView(View childView, int viewWidth, int viewHeight, boolean isShortContent)
    {
        // A new scroll view is built on every call and replaces the field, so padding from
        // setContentViewPadding must be applied after this call to reach it.
        mContentScrollView = new LinearScrollView(getContext());
        mContentScrollView.setFadingEdgeLength(0);
        mContentScrollView.setClipChildren(true);
        mContentScrollView.setBackgroundColor(0); // 0: TRANSPARENT
        mContentScrollView.setPadding(PublicFunc.dip2px(getContext(), 8.0f), 0, PublicFunc.dip2px(getContext(), 8.0f), 0);

        mContentScrollView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mContentScrollView.addView(childView, scrollParams);
        mContentScrollView.setScrollSensitive(childView, isShortContent);
        // Clears earlier content, including a scroll view from a prior call, so the center ends up
        // holding one child.
        mCenterView.removeAllViews();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // content taller than a third of the screen is limited to that height
        if (viewHeight > metrics.heightPixels / 3) {
            // With a 1920-pixel display the cap is 1920 / 3 = 640, so a 700-pixel child gets a
            // 640-pixel box and scrolls, while a 600-pixel child takes the wrap-content branch.
            mCenterView.addView(mContentScrollView, ViewGroup.LayoutParams.WRAP_CONTENT, metrics.heightPixels / 3);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            mCenterView.addView(mContentScrollView, params);
        }
    }

    /**
     * Sets the background of the center view and the arrows of the bubble.
     * 
     * @param backgroundId
     *            the background's id for the mCenterView
     * @param upArrowId
     *            the up arrow's id for the dialog
     * @param downArrowId
     *            the down arrow's id for the dialog
     */
    public void setBackgroundResource(int backgroundId, int upArrowId, int downArrowId)
    {
        mCenterView.setBackgroundResource(backgroundId);
        mBubbleFloatingView.setUpArrow(upArrowId);
        mBubbleFloatingView.setDownArrow(downArrowId);
    }

    public void setContentViewPadding(int left, int top, int right, int bottom)
    {
        // Before setChildView has run, padding goes to the center view. Afterwards it goes to the
        // scroll view and replaces the 8 dip horizontal padding set there.
        if (mContentScrollView != null) {
            mContentScrollView.setPadding(left, top, right, bottom);
        } else
            mCenterView.setPadding(left, top, right, bottom);
    }

    public void show(Rect[] targetRects)
    {
        mBubbleFloatingView.show(targetRects, true, 500);
        // The bubble is positioned first. A repeat call while the dialog is showing only calls the
        // bubble's show.
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Sets a callback that runs after the dialog is dismissed.
     * 
     * @param runnable
     *            the callback, may be null
     */
    public void setDismissCallBack(Runnable runnable)
    {
        mDismissCallback = runnable;
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
        // The callback runs after the base dismissal on each call, so repeated dismiss calls run
        // it repeatedly.
        if (mDismissCallback != null) {
            mDismissCallback.run();
        }

    }

}
