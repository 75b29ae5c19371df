/*
 * A title bar inflated from a layout, with a back button, left and right button strips, a left
 * title, a centred title and a bottom line. Buttons can be added as ready-made views, text labels
 * or images. A back click first asks the optional OnBackListener; unless the listener consumes it,
 * the click goes to the application's top activity as a back press. Measuring runs twice so that
 * the centred title is capped to the width left between the wider side and its mirror.
 */
package com.syteria.reader.ui.general;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;
import com.syteria.reader.QzApp;
import com.syteria.util.PublicFunc;

public class HeaderView extends FrameLayout
{
    private final View mRootView;
    private final TextView mLeftBackView;
    private final LinearLayout mLeftButtonsView;
    private final LinearLayout mRightButtonsView;
    private final TextView mLeftTitleView;
    private final TextView mCenterTitleView;
    private final View mBottomLine;

    /**
     * Asked first on every back click; null means the click always falls through to the top
     * activity.
     */
    private OnBackListener mOnBackListener = null;

    public HeaderView(Context context)
    {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        inflate(context, R.layout.general__header_view, this);

        mRootView = findViewById(R.id.general__header_view__root);

        mLeftBackView = (TextView)findViewById(R.id.general__header_view__back);
        mLeftButtonsView = (LinearLayout)findViewById(R.id.general__header_view__left_buttons);
        mRightButtonsView = (LinearLayout)findViewById(R.id.general__header_view__right_buttons);

        mLeftTitleView = (TextView)findViewById(R.id.general__header_view__left_title);
        mCenterTitleView = (TextView)findViewById(R.id.general__header_view__center_title);

        mLeftBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // A listener that returns true has handled back itself, so the activity is not
                // told.
                if(mOnBackListener != null && mOnBackListener.onBack())
                {
                    return;
                }

                Activity topActivity = QzApp.get().getTopActivity();
                if(topActivity != null && !topActivity.isFinishing())
                {
                    topActivity.onBackPressed();
                }
            }
        });

        // The default background is applied only when the XML gave no android:background, so a
        // layout's own background wins.
        TypedArray type = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.background });
        if(!type.hasValue(0))
        {
            setBackgroundResource(R.drawable.general__dk_header_view__background1);
        }
        type.recycle();

        mBottomLine = findViewById(R.id.general__header_view__bottom_line);
    }

    /**
     * The view must already have layout params, for example from being added to a parent. Negative
     * values such as MATCH_PARENT and WRAP_CONTENT apply only to the header, and the inner root
     * keeps its own height.
     */
    public void setHeight(int height)
    {
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        lp.height = height;
        this.setLayoutParams(lp);

        if (height >= 0)
        {
            ViewGroup.LayoutParams rootLp = mRootView.getLayoutParams();
            rootLp.height = height;
            mRootView.setLayoutParams(rootLp);
        }
    }

    public boolean getHasBackButton() {
        return mLeftBackView.getVisibility() == View.VISIBLE;
    }

    /**
     * Hiding the back button gives the panel a 15dp left padding; showing it sets the left padding
     * to 0. The other sides copy this view's own padding, not the panel's.
     */
    public void setHasBackButton(boolean hasButton)
    {
        int visibility = hasButton ? View.VISIBLE : View.GONE;
        mLeftBackView.setVisibility(visibility);
        int paninPadding = 0;
        if (!hasButton) {
            final Context context = getContext();
            paninPadding = PublicFunc.dip2px(context, 15);
        }
        findViewById(R.id.general__header_view__panel).setPadding
                (paninPadding, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    public void setBackButtonImage(int imgId){
        mLeftBackView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(imgId), null, null, null);
    }

    public void setOnBackListener(OnBackListener onBackListener)
    {
        mOnBackListener = onBackListener;
    }

    /**
     * Unlike the String overload, this leaves visibility unchanged, so a hidden title stays
     * hidden.
     */
    public void setLeftTitle(int resId)
    {
        mLeftTitleView.setText(resId);
    }

    public void setLeftTitle(String title)
    {
        mLeftTitleView.setText(title);
        mLeftTitleView.setVisibility(View.VISIBLE);
    }

    public void setCenterTitle(int resId)
    {
        mCenterTitleView.setText(resId);
    }

    /**
     * The title must not be null. Titles longer than 16 characters are cut to their first 16
     * characters plus three dots, so a 20-character title becomes 19 characters.
     */
    public void setCenterTitle(String title)
    {
        if (title.length() > 16) {
            title = title.substring(0, 16) + "...";
        }
        mCenterTitleView.setText(title);
        mCenterTitleView.setVisibility(View.VISIBLE);
    }

    public void setTitleTextColor(int color)
    {
        mLeftTitleView.setTextColor(color);
        mCenterTitleView.setTextColor(color);
    }

    /**
     * Only the left title is resized, and the size is in pixels.
     */
    public void setTitleTextSize(float titleTextSize)
    {
        mLeftTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
    }

    /**
     * Left buttons are appended, so they keep the order in which they were added.
     */
    public void addLeftButtonView(View view)
    {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

        mLeftButtonsView.addView(view, lp);
    }

    public TextView addLeftButtonView(String text)
    {
        TextView textView = genButtonView(getContext(), text);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

        mLeftButtonsView.addView(textView, lp);
        return (textView);
    }

    /**
     * Right buttons are inserted at index 0, so each new one comes before those added earlier.
     */
    public void addRightButtonView(View view)
    {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

        mRightButtonsView.addView(view, 0, lp);
    }

    public ImageView addRightButtonView(Drawable drawable)
    {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(drawable);
        imageView.setScaleType(ImageView.ScaleType.CENTER);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

        mRightButtonsView.addView(imageView, 0, lp);

        return imageView;
    }

    public TextView addRightButtonView(String text)
    {
        TextView textView = genButtonView(getContext(), text);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

        mRightButtonsView.addView(textView, 0, lp);
        return (textView);
    }

    public void clearRightButtonView()
    {
        mRightButtonsView.removeAllViews();
    }

    public void clearLeftButtonView()
    {
        mLeftButtonsView.removeAllViews();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    // 按左右两侧较宽者对称留白，限制居中标题的最大宽度
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The first pass measures the side views so their widths are known.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int leftWidth = 0;
        leftWidth += ((mLeftBackView.getVisibility() == View.GONE) ? 0 : mLeftBackView.getMeasuredWidth());
        leftWidth += mLeftButtonsView.getMeasuredWidth();

        int rightWidth = 0;
        rightWidth += mRightButtonsView.getMeasuredWidth();

        // Reserving the wider side on both edges keeps the title centred. For example, with width
        // 720, a left side of 100 (back 60 plus buttons 40) and right buttons of 150, the title
        // gets 720 - 2 × 150 = 420.
        int restWidth = (getMeasuredWidth() - Math.max(leftWidth, rightWidth) * 2);
        mCenterTitleView.setMaxWidth(restWidth);

        // Measured again so the title honours its new maximum width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Setting either the height or the color of the bottom line also makes it visible.
     */
    public void setBottomLineHeight(int height)
    {
        mBottomLine.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp = mBottomLine.getLayoutParams();
        lp.height = height;
        mBottomLine.setLayoutParams(lp);
    }

    public void setBottomLineColor(int color) {
        mBottomLine.setVisibility(View.VISIBLE);
        mBottomLine.setBackgroundColor(color);
    }

    /**
     * Text buttons all use 14dp centred text with 15dp padding on the left and right.
     */
    private QzLabelView genButtonView(Context context, String text) {
        QzLabelView textView = new QzLabelView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setTextColor(getResources().getColor(R.color.general__shared__ffffff));
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);

        int left_right = PublicFunc.dip2px(getContext(), 15);
        textView.setPadding(left_right, 0, left_right, 0);
        return textView;
    }

    public interface OnBackListener
    {
        /**
         * Return true to consume the click and skip the activity's back handling.
         */
        public boolean onBack();
    }

    public void reFreshBackground() {
        setBackgroundColor(Color.parseColor("#006CBD"));
    }

    public void setCenterTitleNoticeNum( int num ) {
    }
}
