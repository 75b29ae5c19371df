/*
 * A TextView that adds no behaviour of its own and keeps the two standard constructors, so it can
 * be built in code or inflated from XML.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** 摘录文字标签 */
public class PinView extends TextView {
    public PinView(Context context) {
        super(context);
    }

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
