/*
 * Draws a battery gauge and the current clock in the bottom strip of a reading page, inside the
 * page's outer padding. Two broadcast receivers are registered only while the view is attached.
 * They push the battery level and minute ticks into the drawables and invalidate. draw then places
 * both drawables from the document's layout params. The owner sets the color and visibility
 * through setStatusColor and setShowStatus.
 */
package com.syteria.reader.ui.reading;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.syteria.core.ui.UiUtils;
import com.syteria.reader.ReaderEnv;
import com.syteria.reader.domain.document.Document;
import com.syteria.reader.ui.general.TextDrawable;

public class DocPageTopLayer extends FrameLayout {
    private final BatteryDrawable mBatteryDrawable;
    private final TextDrawable mTimeDrawable;
    private final DocPresenter mDocPresenter;
    /**
     * Handles battery changes, and a missing level extra reads as 0. ACTION_BATTERY_CHANGED is
     * sticky, so registering delivers the current state at once and the gauge fills in on attach.
     */
    private final BroadcastReceiver mBatteryBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                refreshBattery(level);
            }
        }
    };
    /**
     * Fires on ACTION_TIME_TICK once a minute. The system delivers that broadcast only to
     * receivers registered in code, so the clock refreshes on each minute change.
     */
    private final BroadcastReceiver mTimeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshTime(getSystemTime());
        }
    };
    /**
     * Read only in draw. setShowStatus does not invalidate, so a change shows on the next redraw.
     */
    private boolean  mShowStatus = true;
    
    public DocPageTopLayer(Context context, DocPresenter docPresenter) {
        super(context);
        mDocPresenter = docPresenter;
        mBatteryDrawable = new BatteryDrawable(getContext());
        mTimeDrawable = new TextDrawable(getContext());
        // The time text is 14dp, uses the app's numeral typeface and is anchored top-left inside
        // its bounds.
        mTimeDrawable.getPaint().setSubpixelText(true);
        mTimeDrawable.getPaint().setTextSize(UiUtils.dip2px(getContext(), 14));
        mTimeDrawable.getPaint().setAntiAlias(true);
        mTimeDrawable.setGravity(Gravity.LEFT | Gravity.TOP);

        Typeface numFontFace = ReaderEnv.get().getAppNumFontFace();
        mTimeDrawable.getPaint().setTypeface(numFontFace);
        // FrameLayout skips its own draw by default. Clearing that flag keeps the draw override
        // below running.
        setWillNotDraw(false);
        setDrawingCacheEnabled(false);
        setAnimationCacheEnabled(false);
    }
    
    public void setStatusColor(int color) {
    	mTimeDrawable.getPaint().setColor(color);
    	mBatteryDrawable.setColor(color);

    	invalidate();
    }
    
    public void setShowStatus(boolean showStatus) {
        mShowStatus = showStatus;
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both receivers are registered in onAttachedToWindow, so each detach pairs with exactly
        // one earlier attach.
        getContext().unregisterReceiver(mBatteryBroadcastReceiver);
        getContext().unregisterReceiver(mTimeBroadcastReceiver);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getContext().registerReceiver(mBatteryBroadcastReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        getContext().registerReceiver(mTimeBroadcastReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        // The clock is set right away because the first tick may be up to a minute off.
        refreshTime(getSystemTime());
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        
        if (!mShowStatus)    // 判断页面底部是否显示状态
            return;
        
        if (mDocPresenter == null) {
            return; 
        }
       
        Document page = mDocPresenter.getDocument();
        if (page == null)
            return;
        
        // Fixed-layout documents get no status strip. Neither do pages whose bottom outer padding
        // is shorter than the status height, so the strip never overlaps text.
        if(page.getLayoutParams().isFixed()){
        	return;
        }
        //状态栏有时候会挡住正文
        if(page.getLayoutParams().mPageOuterPadding.bottom <page.getRenderParams().mStatusHeight){
        	return ;
        }
 
        Rect padding = mDocPresenter.getDocument().getLayoutParams().mPageOuterPadding;
        // The battery box starts at the left padding, is as wide as the drawable's intrinsic
        // width, and spans the bottom padding plus 1dp. Example: height 1000, no view padding,
        // padding.bottom 40 and 1dp = 2px give top 958 and bottom 1000.
        Rect r = new Rect(getPaddingLeft() + padding.left,
                getHeight() - getPaddingBottom() - padding.bottom - UiUtils.dip2px(getContext(), 1),
                getPaddingLeft() + padding.left + mBatteryDrawable.getIntrinsicWidth(),
                getHeight() - getPaddingBottom());

        // The time box starts 8dp right of the battery and runs to the right padding edge. It
        // covers the same bottom band without the extra 1dp.
        Rect r1 = new Rect(r.right + UiUtils.dip2px(getContext(), 8),
                getHeight() - getPaddingBottom() - padding.bottom,
                getWidth() - getPaddingRight() - padding.right,
                getHeight() - getPaddingBottom());
        mBatteryDrawable.setBounds(r);
        mBatteryDrawable.draw(canvas);
        mTimeDrawable.setBounds(r1);
        mTimeDrawable.draw(canvas);
    }

    protected void refreshTime(String text) {
        mTimeDrawable.setText(getSystemTime());
        invalidate();
    }

    protected void refreshBattery(int power) {
        mBatteryDrawable.setPower(power);
        invalidate();
    }

    private String getSystemTime() {
        // Follows the user's 24-hour setting: "kk:mm" when it is on, otherwise the 12-hour "hh:mm"
        // pattern with no AM/PM marker.
        if (android.text.format.DateFormat.is24HourFormat(getContext())) {
            return (String) android.text.format.DateFormat.format("kk:mm", System.currentTimeMillis());
        } else
            return (String) android.text.format.DateFormat.format("hh:mm", System.currentTimeMillis());
    }
}
