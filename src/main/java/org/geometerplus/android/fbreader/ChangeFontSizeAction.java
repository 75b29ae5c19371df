/*
 * Changes the base text style's font size by a fixed step, or resets it, and then refreshes the
 * reader. A zero delta sets the size to 50. Any other delta is added only if the result stays
 * within 46 to 54 inclusive; otherwise a toast is shown and nothing changes. After a change the
 * text view's style is reset, the text caches are cleared and the view widget is repainted.
 */
package org.geometerplus.android.fbreader;

import android.util.Log;
import android.widget.Toast;

import org.geometerplus.fbreader.fbreader.FBAction;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;
import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;

class ChangeFontSizeAction extends FBAction {
    private final int myDelta;
    /**
     * The bounds are inclusive. With delta +2, a size of 52 becomes 54 and is accepted, while 54
     * would become 56 and is refused.
     */
    private final int maxSize = 54;
    private final int minSize = 46;
    private FBReader mActivity;

    ChangeFontSizeAction(FBReaderApp fbreader, int delta, FBReader activity) {
        super(fbreader);
        myDelta = delta;
        mActivity = activity;
    }

    @Override
    protected void run(Object... params) {
        ZLIntegerRangeOption option = ZLTextStyleCollection.Instance().getBaseStyle().FontSizeOption;
        Log.d("fontSize", "default font size=" + option.getValue());
        if (myDelta == 0) {
            option.setValue(50);
        } else {
            int currenSize = option.getValue() + myDelta;
            if (currenSize > maxSize) {
                Toast.makeText(mActivity, "字体已经最大", Toast.LENGTH_LONG).show();
                // Returning here skips the style reset and the repaint, because the option was not
                // changed.
                return;
            } else if (currenSize < minSize) {
                Toast.makeText(mActivity, "字体已经最小", Toast.LENGTH_LONG).show();
                return;
            }
            option.setValue(option.getValue() + myDelta);
        }
        ((FBReaderApp) FBReaderApp.Instance()).getTextView().resetTextStyle();

        Reader.clearTextCaches();
        Reader.getViewWidget().repaint();
    }

}
