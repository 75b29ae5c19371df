/*
 * Edit text that shifts its whole drawing to the right so that a left compound drawable and the
 * hint appear centred together across the width. The shift applies only when a left drawable is
 * set.
 */
package com.tencent.qcloud.tim.uikit.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MyEditText extends AppCompatEditText {
    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = this.getCompoundDrawables();
        if (null != drawables) {
            Drawable drawableLeft = drawables[0];
            if (null != drawableLeft) {
                // The width is measured from the hint, not from the typed text, so the offset
                // stays the same as the user types.
                float textWidth = getPaint().measureText(getHint().toString());   //这里我获取了hint的长度
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = 0;
                drawableWidth = drawableLeft.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // For example, a 300 px view with a hint of 60, an icon of 24 and padding of 8
                // gives a body of 92 and a shift of (300-92)/2 = 104 px.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);//平移
            }
        }
        super.onDraw(canvas);
    }
}
