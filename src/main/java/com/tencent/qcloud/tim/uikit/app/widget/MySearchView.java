/*
 * Edit text that draws a search icon and a label, centred together as one block, on top of its
 * normal drawing on every frame. The label is the text passed to setSearchHint, or the fixed hint
 * 搜索 while that text is empty. Icon size, label colour and label size come from the searchedit
 * attributes. The icon drawable is loaded when the view is attached and released when it is
 * detached.
 */
package com.tencent.qcloud.tim.uikit.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.tencent.qcloud.tim.R;

public class MySearchView extends AppCompatEditText {
    private float searchSize = 0 ;
    private Drawable mDrawable ;
    private float textSize = 0 ;
    private int textColor = Color.BLACK ;
    private String textSearch = "";
    private Paint paint ;
    public MySearchView(Context context , AttributeSet attributeSet) {
        super(context,attributeSet);
        InitResource(context,attributeSet);
        InitPaint();
    }

    private void InitResource(Context context , AttributeSet attributeSet){
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.searchedit);
        float scale = context.getResources().getDisplayMetrics().density;
        // The default converts 18 dp to pixels with a +0.5 rounding bias; for example, density 2
        // gives 36.5, which setBounds later truncates to 36.
        searchSize = typedArray.getDimension(R.styleable.searchedit_imagewidth,(float) 18.0 * scale  + 0.5f );
        // 0xff848484 is an opaque gray, used when the attribute is not set.
        textColor = typedArray.getColor(R.styleable.searchedit_textColor,0xff848484);
        textSize = typedArray.getDimension(R.styleable.searchedit_textSize,(float)14.0 * scale + 0.5f);
        typedArray.recycle();
    }
    private void InitPaint(){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(this.textColor);
        paint.setTextSize(textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The overlay is painted after the EditText draws, so it sits on top of the field's own
        // text and hint.
        super.onDraw(canvas);
        DrawSearchIcon(canvas);
    }
    private void DrawSearchIcon(Canvas canvas){
        if(textSearch.length() == 0){
            String hint = "搜索";
            float fontWidth = paint.measureText(hint);
            float fontHeight = getFontLeading(paint);
            // Centres a block made of the icon, the label and 8 px across the width; for example,
            // width 400, icon 36 and label 56 give (400-36-56-8)/2 = 150.
            float leftPadding = (getWidth() - searchSize - fontWidth - 8) / 2 ;
            // Despite its name, this is the vertical offset that centres the icon; for example,
            // height 100 and icon 36 give 32.
            float rightPadding =  (getHeight() - searchSize) / 2 ;
            // save and restore keep this translate from shifting anything drawn later on the
            // canvas.
            canvas.save();
            // Adding the scroll offsets keeps the overlay in the visible area when the field's
            // content scrolls.
            canvas.translate(this.getScrollX() +leftPadding , this.getScrollY() + rightPadding);
            if(mDrawable != null)
                mDrawable.draw(canvas);
            // Baseline: bottom of a font-height box centred vertically, minus the metrics bottom,
            // minus rightPadding to cancel the translate; e.g. height 100, font 40, bottom 8,
            // offset 32 give 100-30-8-32 = 30.
            canvas.drawText(hint,this.getScrollX() + searchSize + 18 ,this.getScrollY() + (getHeight() - ( (getHeight() - fontHeight) / 2) - paint.getFontMetrics().bottom  - rightPadding ),paint);
            canvas.restore();
        }else{
            float fontWidth = paint.measureText(textSearch);
            float fontHeight = getFontLeading(paint);
            float leftPadding = (getWidth() - searchSize - fontWidth - 8) / 2 ;
            float rightPadding =  (getHeight() - searchSize) / 2 ;
            canvas.save();
            canvas.translate(this.getScrollX() +leftPadding , this.getScrollY() + rightPadding);
            if(mDrawable != null)
                mDrawable.draw(canvas);
            canvas.drawText(textSearch,this.getScrollX() + searchSize + 18 ,this.getScrollY() + (getHeight() - ( (getHeight() - fontHeight) / 2) - paint.getFontMetrics().bottom  - rightPadding ),paint);
            canvas.restore();
        }
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Bounds must be set because Drawable.draw paints inside its bounds; a load failure is
        // swallowed and leaves mDrawable null, which the draw path checks.
        if(mDrawable == null){
            try {
                mDrawable = this.getContext().getResources().getDrawable(R.drawable.search);
                mDrawable.setBounds(0,0,(int)searchSize,(int)searchSize);
            } catch (Exception e){

            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if(mDrawable != null){
            // This drops the drawable's link back to the view and the view's reference to it; the
            // next attach loads it again.
            mDrawable.setCallback(null);
            mDrawable = null ;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Returns bottom minus top of the font metrics, the full font height, since top is negative;
     * for example, top -37 and bottom 9 give 46.
     */
    public float getFontLeading(Paint paint )
    {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.bottom - metrics.top;
    }
    /**
     * Nothing calls invalidate here, so the new label appears only when the view next draws.
     */
    public void setSearchHint(String searchHint){
        this.textSearch = searchHint ;
    }
}
