package cn.com.lorrania.edu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Bottom tab (icon over text). setXPercentage(1) shows it selected, 0 unselected; the children's
 * selectors pick their state from it.
 */
public class TabView extends LinearLayout {
    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(android.view.Gravity.CENTER);
    }

    public void setXPercentage(float percentage) {
        setSelected(percentage >= 0.5f);
        setAlpha(0.6f + 0.4f * Math.max(0f, Math.min(1f, percentage)));
    }
}
