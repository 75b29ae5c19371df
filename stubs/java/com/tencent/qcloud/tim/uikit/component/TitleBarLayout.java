// Stands in for the TUIKit title bar: back icon and title on the left, a middle title, a ban icon and right title/icons, built in code.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;

public class TitleBarLayout extends LinearLayout implements ITitleBarLayout {
    private LinearLayout mLeftGroup, mRightGroup;
    private ImageView mLeftIcon, mRightIcon, mRightIcon2, mRightIcon3, mBanIcon;
    private TextView mLeftTitle, mMiddleTitle, mRightTitle;
    private View mDot;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFFF5F5F5);
        setMinimumHeight(dp(48));
        mLeftGroup = group();
        mLeftIcon = icon(mLeftGroup, android.R.drawable.ic_menu_revert);
        mLeftTitle = text(mLeftGroup, 16);
        addView(mLeftGroup);
        mMiddleTitle = text(this, 18);
        mMiddleTitle.setGravity(Gravity.CENTER);
        mMiddleTitle.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mBanIcon = icon(this, android.R.drawable.ic_lock_idle_lock);
        mBanIcon.setVisibility(GONE);
        mRightGroup = group();
        mRightGroup.setId(cn.com.lorrania.edu.R.id.page_title_right_group);
        mRightTitle = text(mRightGroup, 16);
        mRightIcon = icon(mRightGroup, android.R.drawable.ic_menu_more);
        mDot = new View(context);
        GradientDrawable red = new GradientDrawable();
        red.setShape(GradientDrawable.OVAL);
        red.setColor(Color.RED);
        mDot.setBackground(red);
        mDot.setLayoutParams(new LayoutParams(dp(8), dp(8)));
        mDot.setVisibility(GONE);
        mRightGroup.addView(mDot);
        mRightIcon2 = icon(mRightGroup, 0);
        mRightIcon2.setVisibility(GONE);
        mRightIcon3 = icon(mRightGroup, 0);
        mRightIcon3.setVisibility(GONE);
        addView(mRightGroup);
    }

    int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private LinearLayout group() {
        LinearLayout g = new LinearLayout(getContext());
        g.setGravity(Gravity.CENTER_VERTICAL);
        g.setPadding(dp(8), 0, dp(8), 0);
        g.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return g;
    }

    private ImageView icon(LinearLayout parent, int res) {
        ImageView v = new ImageView(getContext());
        if (res != 0) v.setImageResource(res);
        v.setLayoutParams(new LayoutParams(dp(32), dp(32)));
        parent.addView(v);
        return v;
    }

    private TextView text(LinearLayout parent, int sp) {
        TextView v = new TextView(getContext());
        v.setTextSize(sp);
        v.setTextColor(0xFF333333);
        v.setSingleLine(true);
        parent.addView(v);
        return v;
    }

    @Override
    public void setTitle(String title, POSITION position) {
        TextView v = position == POSITION.LEFT ? mLeftTitle : position == POSITION.RIGHT ? mRightTitle : mMiddleTitle;
        v.setText(title);
        v.setVisibility(VISIBLE);
    }

    @Override
    public void setOnLeftClickListener(OnClickListener listener) {
        mLeftGroup.setOnClickListener(listener);
    }

    @Override
    public void setOnRightClickListener(OnClickListener listener) {
        mRightGroup.setOnClickListener(listener);
    }

    public void setOnRightClickListener2(OnClickListener listener) {
        mRightIcon2.setOnClickListener(listener);
    }

    public void setOnRightClickListener3(OnClickListener listener) {
        mRightIcon3.setOnClickListener(listener);
    }

    public void setRightIcon(int resId) {
        mRightIcon.setImageResource(resId);
        mRightIcon.setVisibility(VISIBLE);
    }

    public void setRightIcon2(int resId) {
        mRightIcon2.setImageResource(resId);
        mRightIcon2.setVisibility(VISIBLE);
    }

    public void setRightIcon3(int resId) {
        mRightIcon3.setImageResource(resId);
        mRightIcon3.setVisibility(VISIBLE);
    }

    /** Shows or hides the red dot beside the first right icon. */
    public void setmDot(boolean show) {
        mDot.setVisibility(show ? VISIBLE : GONE);
    }

    public LinearLayout getLeftGroup() {
        return mLeftGroup;
    }

    public LinearLayout getRightGroup() {
        return mRightGroup;
    }

    public ImageView getLeftIcon() {
        return mLeftIcon;
    }

    public ImageView getRightIcon() {
        return mRightIcon;
    }

    public ImageView getBanIcon() {
        return mBanIcon;
    }

    public TextView getLeftTitle() {
        return mLeftTitle;
    }

    public TextView getMiddleTitle() {
        return mMiddleTitle;
    }

    public TextView getRightTitle() {
        return mRightTitle;
    }
}
