/*
 * Shows text on a single line that scrolls as a marquee when it overflows, repeating without end
 * by default. It reports itself as always focused, so the marquee runs without real focus.
 */
package cn.com.lorrania.edu.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class marqueeTextView extends AppCompatTextView {
    /**
     * -1 is the platform's value for repeating without end.
     */
    private int marqueeNum = -1;//marqueeNum控制文字滚动的次数

    public marqueeTextView(Context context) {
        super(context);
        setAttr();
    }

    public marqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttr();
    }

    public marqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAttr();
    }

    public void setMarqueeNum(int num) {
        this.marqueeNum = num;
        setMarqueeRepeatLimit(marqueeNum);
    }

    public void setAttr() {
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(marqueeNum);
        setSingleLine(true);
    }

    /**
     * TextView animates a marquee only while focused or selected. Always returning true keeps it
     * scrolling.
     */
    @Override
    public boolean isFocused() {

        return true;
    }
}
