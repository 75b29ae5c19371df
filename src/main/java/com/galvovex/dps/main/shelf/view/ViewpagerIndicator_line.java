/*
 * A horizontal strip of tab labels with a coloured bar drawn beneath them that slides as a pager
 * scrolls. Titles passed to setTabItemTitles become single-line TextViews, each a fixed share of
 * the screen width, and every label reports its child index through OnTextClick when tapped;
 * labels declared in XML get the same listeners in onFinishInflate. onMeasure adds mHeight pixels
 * below the labels and splits the measured width by the label count to get the bar width. scrollTo
 * turns a page position plus offset into the bar's left edge, which onDraw paints.
 */
package com.galvovex.dps.main.shelf.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galvovex.dps.founderreader.R;

import java.util.ArrayList;
import java.util.List;

public class ViewpagerIndicator_line extends LinearLayout {
    private static final int COLOR_TEXT_NORMAL = 0x77ffffff;
    private Paint paint;
    private static final int COUNT_DEFAULT_TAB = 4;

    private int mCount;
    private int mTop;
    private int mWidth;
    /**
     * Bar thickness in pixels; onMeasure adds it to the labels' height so the bar fits below them.
     */
    private int mHeight = 5;
    /**
     * Divisor for each generated label's width; it only affects labels created after it is set.
     */
    private int mTabVisibleCount = COUNT_DEFAULT_TAB;
    private ArrayList<String> mTabTitles;
    private int mLeft;

    public interface OnTextClick {
        public void textViewClick(int i);
    }

    ViewPager p;

    List<String> indicators = new ArrayList<String>();
    Context context;
    public OnTextClick onTextClick;

    public void setOnTextClick(OnTextClick onTextClick) {
        this.onTextClick = onTextClick;
    }

    public void setVisibleTabCount(int count) {
        this.mTabVisibleCount = count;
    }

    public void setTabItemTitles(ArrayList<String> datas) {
        // A null or empty list keeps the current children, but the listener wiring, the index-0
        // callback and the hiding below still run.
        if (datas != null && datas.size() > 0) {
            removeAllViews();
            this.mTabTitles = datas;
            for (String title : mTabTitles) {
                addView(generateTextView(title));
            }
            // 设置第一个为默认的通知栏
            setFocusTextView(0);
        }
        mCount = getChildCount();
        //循环对每一个tab做相应的点击处理
        for (int i = 0; i < mCount; i++) {
            View view = getChildAt(i);
            if (!(view instanceof TextView)) {
                continue;
            }
            //设置相应的位置
            final int finalI = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("onFinish", "调用了");
                    //判断点击的时候回调给接口传过去点击的下标
                    if (onTextClick != null) {
                        onTextClick.textViewClick(finalI);
                    }
                }
            });
        }
        // The listener hears about index 0 here only if it was registered before this call; click
        // callbacks read onTextClick when tapped, so a later registration still gets those.
        if (onTextClick != null) {
            onTextClick.textViewClick(0);
        }
        // The strip hides itself after every call, so it has to be made visible again to be shown.
        this.setVisibility(View.GONE);
    }

    // 产生每一个textView
    private TextView generateTextView(String title) {
        Log.i("textview", "textview渲染完成了" + title);
        TextView textView = new TextView(getContext());
        // The MATCH_PARENT width is replaced just below by a share of the screen width: a 1080 px
        // screen with the default 4 visible tabs gives 270 px per label, and a visible count of 0
        // throws ArithmeticException.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewPager.LayoutParams.MATCH_PARENT,
                ViewPager.LayoutParams.MATCH_PARENT);
        //控制tab的宽度
        lp.width = getScreenWidth() / mTabVisibleCount;
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        textView.setText(title);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setLayoutParams(lp);
        //设置只能显示一行
        textView.setSingleLine();
        Log.i("params", "lp.width" + lp.width + "lp.height=" + lp.height);
        return textView;
    }

    //获取屏幕的宽度
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public ViewpagerIndicator_line(Context context) {
        super(context);
    }

    public ViewpagerIndicator_line(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
        this.context = context;
        // The bar paint is created only in this constructor, the one used when inflating from XML.
        this.paint = new Paint();
        paint.setColor(Color.parseColor("#53b5ef"));
        paint.setAntiAlias(true);
    }

    public ViewpagerIndicator_line(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewPager(ViewPager vp) {
        this.p = vp;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The labels' measured height becomes the bar's top edge, so the bar sits just under them.
        mTop = getMeasuredHeight();
        int measureWidht = getMeasuredWidth();
        // Example: labels measuring 1080 x 120 with 4 tabs give a 1080 x 125 view and a 270 px
        // bar; with no tabs the bar width is 0.
        int measuredHeight = mTop + mHeight;
        // 1、重新确定指示器的宽度
        mWidth = mCount > 0 ? measureWidht / mCount : 0;
        // 2、重新确定View所占据的宽度和高度
        setMeasuredDimension(measureWidht, measuredHeight);

    }

    public void setFocusTextView(int index) {
        View view = getChildAt(index);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(Color.parseColor("#53b5ef"));
        }
    }

    /**
     * Sets every label back to black; pair it with setFocusTextView to move the highlight, since
     * that method colours only one label.
     */
    public void resetTextViewColor() {
        for (int i = 0, len = this.getChildCount(); i < len; i++) {
            View view = this.getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    //重写初始化的方法
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Covers labels written directly in XML; setTabItemTitles repeats the same wiring for
        // generated labels.
        mCount = getChildCount();
        if (mCount <= 0) {
            return;
        }
        for (int i = 0; i < mCount; i++) {
            View view = getChildAt(i);
            if (!(view instanceof TextView)) {
                continue;
            }
            final int finalI = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("onFinish", "调用了");
                    if (onTextClick != null) {
                        onTextClick.textViewClick(finalI);
                    }
                }
            });
        }
    }

    /**
     * 设置滚动的位置
     */
    public void scrollTo(int position, float offset) {
        //容器移动的位置：滚动的tab下标+滚动的偏移量
        mLeft = (int) ((position + offset) * mWidth);
        // 重绘
        postInvalidate();
    }

    public int getIndicatorWidth() {
        return mWidth;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // The bar spans mLeft to mLeft + mWidth, where scrollTo sets mLeft to (position + offset)
        // * mWidth, e.g. page 1 scrolled halfway with a 270 px bar starts at 405.
        canvas.drawRect(new Rect(mLeft, mTop, mLeft + mWidth, mTop + mHeight), paint);

    }

}
