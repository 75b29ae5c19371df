// Stands in for the TUIKit search title bar: back icon, a search field (TUIKit's middle title id, page_title) whose left/right drawables are clickable, and right title/icon, built in code.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;

public class TitleSearchBarLayout extends LinearLayout implements ITitleBarLayout {
    private LinearLayout mLeftGroup, mRightGroup;
    private ImageView mLeftIcon, mRightIcon;
    private TextView mLeftTitle, mRightTitle;
    private EditText mMiddleTitle;
    private OnDrawableClickListener mDrawableListener;

    public interface OnDrawableClickListener {
        void onLeft();

        void onRight();
    }

    public TitleSearchBarLayout(Context context) {
        this(context, null);
    }

    public TitleSearchBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFFF5F5F5);
        setMinimumHeight(dp(48));
        mLeftGroup = new LinearLayout(context);
        mLeftGroup.setGravity(Gravity.CENTER_VERTICAL);
        mLeftIcon = new ImageView(context);
        mLeftIcon.setImageResource(android.R.drawable.ic_menu_revert);
        mLeftGroup.addView(mLeftIcon, new LayoutParams(dp(32), dp(32)));
        mLeftTitle = new TextView(context);
        mLeftGroup.addView(mLeftTitle);
        addView(mLeftGroup);
        mMiddleTitle = new EditText(context);
        mMiddleTitle.setId(cn.com.lorrania.edu.R.id.page_title);
        mMiddleTitle.setSingleLine(true);
        mMiddleTitle.setHint("搜索");
        mMiddleTitle.setTextSize(15);
        addView(mMiddleTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mRightGroup = new LinearLayout(context);
        mRightGroup.setGravity(Gravity.CENTER_VERTICAL);
        mRightGroup.setPadding(dp(8), 0, dp(8), 0);
        mRightTitle = new TextView(context);
        mRightTitle.setTextSize(16);
        mRightTitle.setTextColor(0xFF333333);
        mRightGroup.addView(mRightTitle);
        mRightIcon = new ImageView(context);
        mRightIcon.setImageResource(android.R.drawable.ic_menu_more);
        mRightGroup.addView(mRightIcon, new LayoutParams(dp(32), dp(32)));
        addView(mRightGroup, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mMiddleTitle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP || mDrawableListener == null) return false;
                Drawable[] d = mMiddleTitle.getCompoundDrawables();
                if (d[2] != null && event.getX() >= v.getWidth() - v.getPaddingRight() - d[2].getBounds().width()) {
                    mDrawableListener.onRight();
                } else if (d[0] != null && event.getX() <= v.getPaddingLeft() + d[0].getBounds().width()) {
                    mDrawableListener.onLeft();
                }
                return false;
            }
        });
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    public void setTitle(String title, POSITION position) {
        if (position == POSITION.LEFT) mLeftTitle.setText(title);
        else if (position == POSITION.RIGHT) mRightTitle.setText(title);
        else mMiddleTitle.setHint(title);
    }

    @Override
    public void setOnLeftClickListener(OnClickListener listener) {
        mLeftGroup.setOnClickListener(listener);
    }

    @Override
    public void setOnRightClickListener(OnClickListener listener) {
        mRightGroup.setOnClickListener(listener);
    }

    public void setDrawableOnClickListener(OnDrawableClickListener listener) {
        mDrawableListener = listener;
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

    public EditText getMiddleTitle() {
        return mMiddleTitle;
    }

    public TextView getRightTitle() {
        return mRightTitle;
    }
}
