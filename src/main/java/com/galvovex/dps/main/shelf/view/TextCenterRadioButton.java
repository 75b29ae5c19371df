/*
 * A radio button whose compound drawables are sized from a custom drawableSize attribute instead
 * of their intrinsic size, and whose text and right-hand drawable are shifted toward the
 * horizontal centre when drawn. The constructor reads the custom attributes and then passes the
 * drawables to the overridden setCompoundDrawablesWithIntrinsicBounds, which gives each one square
 * bounds of mDrawableSize. onDraw reads them back to work out a right padding and a canvas shift.
 * Measurement takes the parent's spec sizes as they are.
 */
package com.galvovex.dps.main.shelf.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RadioButton;

import com.galvovex.dps.founderreader.R;

public class TextCenterRadioButton extends RadioButton {

    private Paint mBgPaint;
    private Paint mFontPaint;
    private int mBgCheckColor;
    /**
     * Edge length in pixels for every compound drawable; it is set only when drawableSize appears
     * in the XML, otherwise it stays 0 and the drawables get empty bounds.
     */
    private int mDrawableSize;


    public TextCenterRadioButton(Context context) {
        this(context, null);
    }

    public TextCenterRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextCenterRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        Drawable drawableLeft = null;
        Drawable drawableTop = null;
        Drawable drawableRight = null;
        Drawable drawableBottom = null;


        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyRadioButton);
        int count = typedArray.getIndexCount();
        // getIndexCount visits only the attributes set in the XML, so a drawable that is not given
        // stays null and skips the bounds step.
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
           Log.i("MyRadioButton","attr:"+attr);
            if (attr == R.styleable.MyRadioButton_drawableSize){
               mDrawableSize = typedArray.getDimensionPixelSize(attr,50);
                Log.i("MyRadioButton","mDrawableSize:"+mDrawableSize);
            }
            if (attr == R.styleable.MyRadioButton_drawableTop){

                drawableTop = typedArray.getDrawable(attr);
            }
            if (attr == R.styleable.MyRadioButton_drawableBottom){
                drawableBottom = typedArray.getDrawable(attr);
            }
            if (attr == R.styleable.MyRadioButton_drawableRight){
                drawableRight = typedArray.getDrawable(attr);
            }
            if (attr == R.styleable.MyRadioButton_drawableLeft){
                drawableLeft = typedArray.getDrawable(attr);
            }
        }
        typedArray.recycle();

        // Must come after the loop, since the override below reads mDrawableSize to set the
        // bounds.
        setCompoundDrawablesWithIntrinsicBounds(drawableLeft,drawableTop,drawableRight,drawableBottom);


        mBgCheckColor = Color.parseColor("#FF50BDE7");
        mBgPaint = new Paint();
        mBgPaint.setColor(mBgCheckColor);
        mBgPaint.setAntiAlias(true);

        mFontPaint = new Paint();
        mFontPaint.setTextSize(dp2px(16, getContext()));
        mFontPaint.setAntiAlias(true);
    }


    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (left != null){
            left.setBounds(0,0,mDrawableSize,mDrawableSize);
        }
        if (right != null){
            // The right drawable's bounds start at x = 100 instead of 0, e.g. a size of 48 gives
            // 100 to 148.
            right.setBounds(100,0,mDrawableSize+100,mDrawableSize);
        }
        if (top != null){
            top.setBounds(0,0,mDrawableSize,mDrawableSize);
        }
        if (bottom != null){
            bottom.setBounds(0,0,mDrawableSize,mDrawableSize);
        }
        // setCompoundDrawables uses the bounds just set, so each drawable's intrinsic size is
        // ignored.
        setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        //drawables[0]左边   drawables[1]上边  drawables[2]右边  drawables[3]底部
        if (drawables != null) {
            Drawable drawableRight = drawables[2];
            if (drawableRight != null) {

                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = 0;
                drawableWidth = drawableRight.getBounds().width();
                // Worked example: view width 300, text 80, drawable 40 and padding 10 give
                // bodyWidth 130, a right padding of 170 and a canvas shift of 110.
                float bodyWidth = textWidth + drawableWidth + drawablePadding;

                setPadding(0, 0, (int) (getWidth()-bodyWidth), 0);
                // The shift is applied before super.onDraw so everything TextView draws lands
                // offset by it; without a right drawable nothing is moved.
                canvas.translate((getWidth() - textWidth) / 2, 0);

            }
        }

        super.onDraw(canvas);

    }

    public static int dp2px(float dpValue, Context context) {
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        // densityDpi / 160 is the dp scale, and adding 0.5 before the int cast rounds, e.g. 16 dp
        // at 480 dpi gives 48.5, stored as 48.
        return (int) (dpValue * (densityDpi / 160f) + 0.5f);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = measureWidthOrHeight(widthMeasureSpec);
        int height = measureWidthOrHeight(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    private int measureWidthOrHeight(int measureSpec) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        Log.i("这个控件的宽度----------","specMode="+specMode+" specSize="+specSize);

        // The spec size is returned in every mode, so wrap_content behaves like match_parent and
        // the content never drives the size.
        result = specSize;
        return result;
    }

}
