/*
 * Sets the base text style's line spacing and then redraws the reader by clearing the caches,
 * resetting the view widget and repainting it.
 */
package org.geometerplus.android.fbreader;

import android.util.Log;

import org.geometerplus.fbreader.fbreader.FBAction;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;
import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;

class ChangeLineSpaceAction extends FBAction {
    private final int myDelta;

    ChangeLineSpaceAction(FBReaderApp fbreader, int delta) {
        super(fbreader);
        myDelta = delta;
    }

    @Override
    protected void run(Object... params) {
        ZLIntegerRangeOption option = ZLTextStyleCollection.Instance().getBaseStyle().LineSpaceOption;
        Log.d("lineSpace", "default line Space=" + option.getValue());
        // The delta is stored as the new spacing value itself, not added to the current one, so
        // repeated calls with the same delta leave the spacing unchanged.
        option.setValue(myDelta);

        Reader.clearTextCaches();
        Reader.getViewWidget().reset();
        Reader.getViewWidget().repaint();
    }


}
