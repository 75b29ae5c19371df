// Stands in for the TUIKit title bar of the tablet layout; it behaves as the phone one.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;

public class TitleBarLayoutPad extends TitleBarLayout {
    public TitleBarLayoutPad(Context context) {
        super(context);
    }

    public TitleBarLayoutPad(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
