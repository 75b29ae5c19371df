// Stands in for the FBReader core's ZLTextStyleCollection: the base text style (font size, line spacing in tenths).
package org.geometerplus.zlibrary.text.view.style;

import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;

public final class ZLTextStyleCollection {
    private static final ZLTextStyleCollection ourInstance = new ZLTextStyleCollection();
    private final BaseStyle myBaseStyle = new BaseStyle();

    public static ZLTextStyleCollection Instance() {
        return ourInstance;
    }

    public BaseStyle getBaseStyle() {
        return myBaseStyle;
    }

    public static final class BaseStyle {
        public final ZLIntegerRangeOption FontSizeOption = new ZLIntegerRangeOption(10, 100, 50);
        public final ZLIntegerRangeOption LineSpaceOption = new ZLIntegerRangeOption(5, 20, 12);
    }
}
