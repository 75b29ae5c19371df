// Stands in for the FBReader core's SimplePopupWindow: the panel view a popup shows over the text.
package org.geometerplus.android.fbreader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SimplePopupWindow extends LinearLayout {
    public SimplePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
